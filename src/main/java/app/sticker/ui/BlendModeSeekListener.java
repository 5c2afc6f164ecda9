/*
 * On release of the blend seek bar, stores its progress as the fragment's blend mode, applies that
 * mode to the base bitmap, combines the result with the shape bitmap and shows it in the touch
 * view while the progress bar is visible.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import app.sticker.util.BitmapUtils;

class BlendModeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ShapeFragment fragment;

    BlendModeSeekListener(ShapeFragment shapeFragment) {
        fragment = shapeFragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.blendMode = seekBar.getProgress();
        // Progress 0 is raised to 1, so applyBlendMode never receives 0.
        if (fragment.blendMode == 0) {
            fragment.blendMode = 1;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapUtils.blendBitmaps(BitmapUtils.applyBlendMode(fragment.baseBitmap, fragment.blendMode), fragment.shapeBitmap);
        fragment.touchView.setImageBitmap(bitmap);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
