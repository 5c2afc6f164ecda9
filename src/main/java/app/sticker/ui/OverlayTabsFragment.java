/*
 * Shows overlay categories as swipeable pages under icon tabs, with a banner ad below them. The
 * constructor takes the callback and the category list and builds the icon display options.
 * onViewCreated then wires the tabs, fills the pager with one OverlayGridFragment per category and
 * starts the ad. The ad tries Facebook first, and the listener classes call loadAd again with the
 * next network on failure: Facebook, then AdMob, then StartApp.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.OverlayResponse;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import lib.photo.editor.core.common.listener.OverlayCallback;
import app.sticker.network.NetworkUtils;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OverlayTabsFragment extends Fragment {
    private DisplayImageOptions imageOptions;

    private ViewPager viewPager;
    private FragmentActivity activity;
    private SmartTabLayout tabLayout;
    private ArrayList<OverlayResponse.OverlayCategory> categories;

    private RelativeLayout adContainer;

    private OverlayCallback listener;

    /**
     * Keeps the callback and the categories; every tab and page takes them by position.
     */
    @SuppressLint("ValidFragment")
    public OverlayTabsFragment(OverlayCallback listener, ArrayList<OverlayResponse.OverlayCategory> categories) {
        super();
        this.listener = listener;
        this.categories = categories;

        // Icons show img_loading while loading and no_image for an empty or failed URI, and are
        // cached in memory and on disk with EXIF orientation applied.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageOnLoading(R.drawable.img_loading);
        options.showImageForEmptyUri(R.drawable.no_image);
        options.showImageOnFail(R.drawable.no_image);
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.considerExifParams(true);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptions = options.build();
    }

    private void setupTabs() {
        // Tabs are built per position from categories rather than from the page titles, which are
        // all the same.
        tabLayout.setCustomTabView((viewGroup, i, pagerAdapter) -> createTabView(viewGroup, i));
        tabLayout.setOnPageChangeListener(new OverlayPageListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = view.findViewById(R.id.adView);
        tabLayout = view.findViewById(R.id.viewpager_tab);
        viewPager = view.findViewById(R.id.viewpager);
        // setupTabs runs first, so the custom tab view and the page listener are set before
        // setupPager attaches the pager.
        setupTabs();
        setupPager();
        // Retaining the instance keeps the constructor-supplied callback and categories across
        // configuration changes.
        setRetainInstance(true);
        // An offline device hides the ad area instead of trying any network.
        if (NetworkUtils.isOnline()) loadAd(true, false, false);
        else adContainer.setVisibility(View.GONE);
    }

    /**
     * Only the first true flag is used, in the order Facebook, AdMob, StartApp. Example: a
     * Facebook error calls loadAd(false, true, false), which adds an AdMob banner; an AdMob
     * failure then calls loadAd(false, false, true) for StartApp. Any exception hides the ad
     * container.
     */
    final void loadAd(boolean loadFb, boolean loadAdmob, boolean loadStartapp) {
        try {
            if (loadFb) adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new OverlayFacebookAdListener(this)));
            else if (loadAdmob) adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new OverlayAdMobListener(this)));
            else if (loadStartapp) adContainer.addView(AdManager.createStartAppBanner(getActivity()));
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private View createTabView(ViewGroup container, int position) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        final ImageView tabImage = tabView.findViewById(R.id.imageView);
        TextView tabText = tabView.findViewById(R.id.textView);

        // The icon URL is the fixed asset base followed by the category's icon name.
        String url = "http://assets.example/" + categories.get(position).getIcon();
        ImageLoader.getInstance()
                .displayImage(url, tabImage, imageOptions, new OverlayIconLoadListener(this), null);
        tabText.setText(categories.get(position).getCategoryName());
        return tabView;
    }

    private void setupPager() {
        // Uses the child fragment manager, since the pages live inside this fragment.
        OverlayPagerAdapter adapter = new OverlayPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < categories.size(); i++) {
            // Every page gets the same title; tab text comes from createTabView instead.
            String title = "FragmentOverlay";
            adapter.addFragment(createPage(i), title);
        }

        viewPager.setAdapter(adapter);
        // Attached after the adapter is set, so the tab strip has pages to build tabs for.
        tabLayout.setViewPager(viewPager);
    }

    private Fragment createPage(int position) {
        // Each page receives the shared listener and the overlay category at its own index.
        return new OverlayGridFragment(listener, categories.get(position), true);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment keeps aligned; the page count is
     * the fragment count.
     */
    static class OverlayPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        OverlayPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
