package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change callbacks required by the interface; all three are no-ops.
 */
class OverlayPageListener implements ViewPager.OnPageChangeListener {
    final OverlayTabsFragment owner;

    OverlayPageListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
