package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.ShapeResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database.BwShapesDao;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import app.sticker.network.NetworkUtils;
import app.sticker.ui.ShapeGridFragment;
import app.sticker.util.AdCache;
import app.sticker.util.DialogUtils;

import java.util.ArrayList;

/**
 * Downloads new black-and-white shapes: the server's BWShape list opens in a ShapeGridFragment
 * (source type 1), where a tap saves the shape to the black-and-white shape table.
 */
public class ShapeBwActivity extends BaseActivity {
    /**
     * True from the request until the grid is committed or the empty dialog shows; never set when
     * offline.
     */
    boolean shapesLoading;
    View progressLayout;
    private ShapeGridFragment shapeGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_bw);
        progressLayout = findViewById(R.id.progressLayout);
        // Offline, only the toast appears: no request is made and the container stays empty.
        if (!NetworkUtils.isOnline()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            return;
        }
        // The ids of the shapes saved before are sent, so only new ones come back.
        shapesLoading = true;
        // Empty when nothing has been saved yet; the request is still sent, with the "BWShapes"
        // key.
        ArrayList<Integer> shapeIds = new ArrayList<>();
        for (ShapeResponse.ShapeItem shape : new BwShapesDao().getAll(this)) {
            shapeIds.add(shape.getId());
        }
        // The URL is absolute, so Retrofit ignores ApiClient's base URL for this call.
        ApiClient.getClient().create(ApiInterface.class).getUrlData("https://content.example/api/public/" + getPackageName() + "/BWShape",
                AdCache.buildIdsBody("BWShapes", shapeIds)).enqueue(new ShapeBwCallback(this, new Gson()));
    }

    /**
     * Called with the fetched list in AdCache.shapeResponse: the grid opens after an ad; an empty
     * list shows a dialog.
     */
    void loadShapes() {
        // AdCache.shapeResponse must already be set; getBwShapes returns null if the response had
        // no such list.
        ArrayList<ShapeResponse.ShapeItem> shapes = AdCache.shapeResponse.getBwShapes();
        progressLayout.setVisibility(View.GONE);
        // Null and empty both mean nothing new, and no ad is shown for them.
        if (shapes == null || shapes.isEmpty()) {
            shapesLoading = false;
            DialogUtils.showFailureDialog(this, "Shapes ", new ShapeBwDialogListener(this));
            return;
        }
        // Built before the ad starts so onAdFinished can commit it; onAdFinished must never run
        // before this assignment.
        shapeGrid = new ShapeGridFragment(null, false, 1, shapes, false);
        AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new ShapeBwAdDisplayListener(this));
    }

    /**
     * commitAllowingStateLoss lets the commit go through even if state was saved while the ad was
     * up, at the cost of losing it on restore.
     */
    void onAdFinished() {
        shapesLoading = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.shapeContainer, shapeGrid).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, "Do you want to exit?", new ShapeBwExitListener(this));
    }
}
