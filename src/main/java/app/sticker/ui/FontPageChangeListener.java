package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

class FontPageChangeListener implements ViewPager.OnPageChangeListener {

    final TextStickerFragment tab;

    FontPageChangeListener(TextStickerFragment tabFragment) {
        tab = tabFragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page 0 is the text input page. Switching to any other page hides the keyboard so it does
        // not cover the font or colour panels.
        if (arg0 != 0) {
            tab.hideKeyboard(TextStickerFragment.inputManager, TextStickerFragment.textInput);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
