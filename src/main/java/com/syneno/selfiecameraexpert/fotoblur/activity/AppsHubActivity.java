/*
 * Builds the hub screen by hand: tabs go into categoryBar and rows into appList, and openCategory
 * rebuilds both from the static homeResponse. onCreate starts a looping fade on the loading view,
 * reads the cached reply, shows it if there is one, and then asks the server. Each path that fills
 * the list or gives up on it stops the fade and hides the loading view.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.HomeResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiClient;
import com.syneno.selfiecameraexpert.fotoblur.jd3.rest.ApiInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.sticker.network.NetworkUtils;
import app.sticker.util.StorageUtils;
import app.utils.LinkUtils;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * The promoted apps of the hub by category (Home, Top, New, then the server's categories). The
 * cached reply shows first; the server's reply replaces it when it arrives. A tap opens the app's
 * store page or link.
 */
public class AppsHubActivity extends BaseActivity {
    /**
     * This field is static, so it outlives the activity. If the cache file is missing, a reply
     * left from an earlier visit is still shown at once.
     */
    static HomeResponse homeResponse;
    /**
     * The loading view; it fades out and in while the apps load.
     */
    View hubLayout;
    /**
     * Index of the selected tab. openCategory resets it to 0 when it is out of range.
     */
    int pendingCategory;
    /**
     * StorageUtils.getCachePath turns this into apps_hub.json in the app's cache directory.
     */
    String cacheKey = "apps_hub";
    private LinearLayout categoryBar, appList;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        hubLayout = findViewById(R.id.hubLayout);
        categoryBar = findViewById(R.id.hubCategories);
        appList = findViewById(R.id.hubAppList);
        messageView = findViewById(R.id.hubMessage);
        findViewById(R.id.hubBack).setOnClickListener(view -> finish());
        // Each listener starts the other animation, so the fade repeats until the view is hidden.
        Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOut.setAnimationListener(new AppsHubFadeOutListener(this, fadeIn));
        fadeIn.setAnimationListener(new AppsHubFadeInListener(this, fadeOut));
        hubLayout.startAnimation(fadeOut);

        File cache = StorageUtils.getCachePath(cacheKey);
        // A cache file that cannot be read or parsed is only logged, and homeResponse keeps
        // whatever it held before.
        if (cache.isFile()) {
            try (FileReader reader = new FileReader(cache)) {
                homeResponse = new Gson().fromJson(reader, HomeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (homeResponse != null) {
            openCategory(pendingCategory);
        }
        // The request is sent even when a cache was shown. Offline with nothing cached is the only
        // case that shows the load error here.
        if (NetworkUtils.isOnline()) {
            ApiClient.getClient().create(ApiInterface.class).getStoreAdsData().enqueue(new AppsHubCallback(this));
        } else if (homeResponse == null) {
            showLoadError();
        }
    }

    /**
     * Shows the tabs of every category, the chosen one highlighted, and the apps of that category:
     * each group with its banner, followed by its apps with their icons.
     */
    void openCategory(int category) {
        // Tab order is Home, Top, New, then the server categories in reply order. names and lists
        // are filled in step, so tab i shows lists.get(i). With two server categories there are
        // five tabs, and index 3 is the first server category.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<ArrayList<HomeResponse.AppGroup>> lists = new ArrayList<>();
        names.add("Home");
        lists.add(homeResponse.getHomeApps());
        names.add("Top");
        lists.add(homeResponse.getTopApps());
        names.add("New");
        lists.add(homeResponse.getNewApps());
        if (homeResponse.getCategoryDetails() != null) {
            for (HomeResponse.CategoryDetail detail : homeResponse.getCategoryDetails()) {
                names.add(detail.getCatName());
                lists.add(detail.getCatArray());
            }
        }
        // With five tabs, a pending index of 7 falls back to 0 (Home).
        pendingCategory = category < names.size() ? category : 0;
        // Clearing the animation stops the fade loop before the view is hidden.
        hubLayout.clearAnimation();
        hubLayout.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        // Tabs are rebuilt on each call. Each click handler captures its own index, so tapping a
        // tab calls openCategory with that index.
        categoryBar.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(names.get(i));
            tab.setPadding(32, 24, 32, 24);
            tab.setTextColor(i == pendingCategory ? getResources().getColor(R.color.color_theme) : Color.WHITE);
            tab.setOnClickListener(view -> openCategory(index));
            categoryBar.addView(tab);
        }

        appList.removeAllViews();
        ArrayList<HomeResponse.AppGroup> groups = lists.get(pendingCategory);
        // appList was just emptied, so showMessage always shows the no-data text here, whether the
        // list is missing from the reply or empty.
        if (groups == null || groups.isEmpty()) {
            showNoData();
            return;
        }
        // Each group adds a banner row that links to the group's appPackage, followed by one row
        // per app.
        for (HomeResponse.AppGroup group : groups) {
            addRow(group.getBanner(), group.getAppName(), group.getAppPackage());
            if (group.getApps() != null) {
                for (HomeResponse.AppGroup.GroupApp app : group.getApps()) {
                    addRow(app.getIcon(), app.getName(), app.getLink());
                }
            }
        }
    }

    private void addRow(String image, String name, String link) {
        View row = getLayoutInflater().inflate(R.layout.apps_hub_item, appList, false);
        // Image names from the reply are relative and are appended to a fixed media host.
        ImageLoader.getInstance().displayImage("http://media.example/" + image, (ImageView) row.findViewById(R.id.hubItemImage));
        ((TextView) row.findViewById(R.id.hubItemName)).setText(name);
        // The link may be a URL or a package name. LinkUtils.openLink tells them apart by "://".
        row.setOnClickListener(view -> LinkUtils.openLink(this, link));
        appList.addView(row);
    }

    void showLoadError() {
        showMessage(R.string.hub_load_error);
    }

    void showNoData() {
        showMessage(R.string.hub_no_data);
    }

    /**
     * Apps already on screen (from the cache) stay; the message only fills an empty list.
     */
    private void showMessage(int text) {
        // Stops the fade loop even when the message itself is not shown.
        hubLayout.clearAnimation();
        hubLayout.setVisibility(View.GONE);
        if (appList.getChildCount() == 0) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
