package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.sticker.network.NetworkUtils;
import app.sticker.util.BitmapUtils;

/**
 * Softens the edges of the cut-out made by CutPasteActivity (BitmapUtils.finalBitmap); Done shows
 * an ad and then opens the editor with the result.
 */
public class FeatherActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView featherView;
    private Bitmap featheredBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        // The cut-out arrives through the static BitmapUtils.finalBitmap. Without it there is
        // nothing to feather, so the screen closes.
        if (BitmapUtils.finalBitmap == null) {
            finish();
            return;
        }
        featherView = findViewById(R.id.featherView);
        findViewById(R.id.btnFeatherBack).setOnClickListener(this);
        findViewById(R.id.btnFeatherDone).setOnClickListener(this);
        SeekBar featherSeek = findViewById(R.id.featherSeek);
        // The blur radius ranges from 0 to 40 pixels and starts at 8. A value of 0 shows the
        // cut-out unchanged.
        featherSeek.setMax(40);
        featherSeek.setProgress(8);
        featherSeek.setOnSeekBarChangeListener(this);
        // This builds the first preview with the starting radius, as if the bar had just been
        // released.
        onStopTrackingTouch(featherSeek);
    }

    /**
     * The cut-out keeps its colours; its opacity is multiplied by a blurred copy of itself, so the
     * edges fade out over about radius pixels.
     */
    private Bitmap feather(int radius) {
        Bitmap result = BitmapUtils.copyBitmap(BitmapUtils.finalBitmap);
        if (radius > 0) {
            Paint paint = new Paint();
            // DST_IN keeps the cut-out's colours and scales their alpha by the blurred copy's
            // alpha. For example, alpha 255 under a blurred alpha of 128 becomes about 128.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            new Canvas(result).drawBitmap(BitmapUtils.blurBitmap(BitmapUtils.finalBitmap, radius), 0, 0, paint);
        }
        return result;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Feathering runs only on release, not on every progress step, because each run copies and
        // blurs the whole bitmap.
        featheredBitmap = feather(seekBar.getProgress());
        featherView.setImageBitmap(featheredBitmap);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnFeatherDone) {
            showInterstitialAd();
        } else {
            finish();
        }
    }

    /**
     * Online, AdMob and StartApp take turns with the other screens' ads; each continues to the
     * editor when the ad is gone or was not shown.
     */
    private void showInterstitialAd() {
        // When offline, no ad is tried and the editor opens at once.
        if (!NetworkUtils.isOnline()) {
            proceedAfterAd();
            return;
        }
        if (AdManager.adSourceIndex == 0) {
            AdManager.showAdMobInterstitial(new FeatherAdListener(this));
        } else {
            AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new FeatherStartAppListener(this));
        }
        // The counter cycles through 0, 1 and 2, giving AdMob one turn in three and StartApp two.
        // The counter is static, so other screens move it too.
        AdManager.adSourceIndex = (AdManager.adSourceIndex + 1) % 3;
    }

    final void proceedAfterAd() {
        // The result reaches the editor through the static BitmapUtils.pendingBitmap. finish()
        // then takes this screen off the back stack.
        BitmapUtils.pendingBitmap = featheredBitmap;
        startActivity(new Intent(this, ImageEditingActivity.class));
        finish();
    }
}
