/*
 * Page-change listener for a ViewPager whose three callbacks are all empty, so attaching it reacts
 * to no scroll, selection or state change.
 */
package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerPagerFragment adHost;

    EmptyPageChangeListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
