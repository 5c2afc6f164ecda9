package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that ignores every event.
 */
class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerPagerFragment adHost;

    EmptyPageChangeListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }
}
