/*
 * Page-change listener set on the overlay tab strip; all three callbacks are empty, so paging
 * causes no extra work here.
 */
package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

class OverlayPageListener implements ViewPager.OnPageChangeListener {
    final OverlayTabsFragment owner;

    OverlayPageListener(OverlayTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
