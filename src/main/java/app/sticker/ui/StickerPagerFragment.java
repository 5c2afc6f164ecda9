/*
 * Builds a tabbed pager of sticker categories: each category gets a StickerGridFragment page and a
 * custom tab with its icon and name. onViewCreated sets up the tabs, then the pager, marks the
 * fragment retained, and with a network starts a banner chain like the border grid's. The tab
 * provider is set before setViewPager, which creates the tab views through it. The categories list
 * is the single source for page count, tab icons and tab names.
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

import lib.photo.editor.core.common.listener.StickerSelectCallback;
import app.sticker.network.NetworkUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;
import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AdManager;
import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.StickerResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class StickerPagerFragment extends Fragment {

    /**
     * Passed unchanged to every StickerGridFragment page.
     */
    private StickerSelectCallback listener;
    private ArrayList<StickerResponse.StickerCategory> categories;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Built in the constructor and used only for tab icons.
     */
    private DisplayImageOptions imageOptions;
    private FragmentActivity activity;
    /**
     * Chooses the landscape or portrait tab layout and is passed on to each page.
     */
    private boolean landscape;
    private RelativeLayout adContainer;

    @SuppressLint("ValidFragment")
    public StickerPagerFragment(StickerSelectCallback listener, ArrayList<StickerResponse.StickerCategory> categories, boolean landscape) {
        this.listener = listener;
        this.categories = categories;
        // Uses the same image settings as the border grid: placeholders, memory and disk caching,
        // EXIF orientation and ARGB_8888.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.img_loading);
        optionsBuilder.showImageForEmptyUri(R.drawable.no_image);
        optionsBuilder.showImageOnFail(R.drawable.no_image);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptions = optionsBuilder.build();
        this.landscape = landscape;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adContainer = view.findViewById(R.id.adView);
        tabLayout = view.findViewById(R.id.viewpager_tab);
        viewPager = view.findViewById(R.id.viewpager);
        setupTabs();
        setupViewPager();

        // A retained fragment keeps this instance and its constructor fields when the activity is
        // recreated.
        setRetainInstance(true);
        if (NetworkUtils.isNetworkAvailable()) {
            showAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first true flag loads a banner, and all false adds nothing; onViewCreated starts
     * with the first flag. Any exception hides the container.
     */
    final void showAd(boolean isFbBanner, boolean isGoogleBanner, boolean isStartAppBanner) {
        try {
            if (isFbBanner) {
                adContainer.addView(AdManager.loadFacebookBanner(getActivity(), new StickerPagerFacebookAdListener(StickerPagerFragment.this)));
            } else if (isGoogleBanner) {
                adContainer.addView(AdManager.loadAdMobBanner(getActivity(), new StickerPagerGoogleAdListener(StickerPagerFragment.this)));
            } else if (isStartAppBanner) {
                adContainer.addView(AdManager.createStartAppBanner(getActivity()));
            }
        } catch (Exception ex) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setupTabs() {
        // The adapter argument is ignored; tab content comes from categories at the same position.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position));
        tabLayout.setOnPageChangeListener(new EmptyPageChangeListener(this));
    }

    private View createTabView(ViewGroup container, int position) {
        View tab;
        // The landscape flag picks between two tab layouts that share the imageView and textView
        // ids.
        if (landscape) {
            tab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon_landscape, container, false);
        } else {
            tab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        }
        ImageView imageView = tab.findViewById(R.id.imageView);
        TextView textView = tab.findViewById(R.id.textView);
        // The icon URL is the fixed asset host followed by the category's getIcon(); position must
        // be a valid index into categories.
        String imageUrl = "http://assets.example/" + categories.get(position).getIcon();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, new NoOpImageLoadListener(StickerPagerFragment.this), null);
        textView.setText(categories.get(position).getCategoryName());
        return tab;
    }

    private void setupViewPager() {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < categories.size(); i++) {
            // Every page gets the same title; visible tab text comes from createTabView instead.
            adapter.addFragment(createFragment(i), "FragmentSticker");
        }
        viewPager.setAdapter(adapter);
        // The tabs get one view per page, so there is one tab for each category.
        tabLayout.setViewPager(viewPager);
    }

    private Fragment createFragment(int position) {
        // The third argument is always false here.
        return new StickerGridFragment(listener, categories.get(position), false, landscape);
    }

    /**
     * Holds pre-built page fragments in a list, with a parallel list of titles at the same
     * indexes.
     */
    static class StickerPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so each position always maps to the fragment added at
            // that index.
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            // The two lists are appended together, so index i in each refers to the same page.
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
