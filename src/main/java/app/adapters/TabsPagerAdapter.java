package app.adapters;

import c.k.a.C;
import c.k.a.h_2;
import c.k.a.o;

import app.sticker.ui.EmptyStickerFragment;
import app.sticker.ui.FontFragment;

/**
 * Two fixed pages: position 0 is the sticker page, position 1 the font page.
 */
public class TabsPagerAdapter extends C {
    private final int pageCount = 2;

    public TabsPagerAdapter(o fm) {
        super(fm);
    }
    @Override
    public h_2 c(int position) {
        switch (position) {
            case 0:
                return new EmptyStickerFragment();
            case 1:
                return new FontFragment();
        }
        // Any position outside 0..1 yields null.
        return null;
    }

    @Override
    public int a() {
        return pageCount;
    }
}
