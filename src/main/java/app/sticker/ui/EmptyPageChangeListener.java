package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that ignores every event.
 */
class EmptyPageChangeListener implements ViewPager.f_2 {
    final StickerPagerFragment adHost;

    EmptyPageChangeListener(StickerPagerFragment adHost) {
        this.adHost = adHost;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void a(int i, float f, int i2) {
    }
}
