/*
 * Hides the text sticker's soft keyboard whenever the pager settles on any page but the first,
 * using the input manager and text field that TextStickerFragment holds statically; the scroll
 * callbacks do nothing.
 */
package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

class FontPageChangeListener implements ViewPager.OnPageChangeListener {

    final TextStickerFragment tab;

    FontPageChangeListener(TextStickerFragment tabFragment) {
        tab = tabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != 0) {
            tab.hideKeyboard(TextStickerFragment.inputManager, TextStickerFragment.textInput);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
