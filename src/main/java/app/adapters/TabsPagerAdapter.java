/*
 * Supplies the two pages of a fragment pager: position 0 gets an EmptyStickerFragment and position
 * 1 gets a FontFragment, each created new whenever the pager asks for it.
 */
package app.adapters;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sticker.ui.EmptyStickerFragment;
import app.sticker.ui.FontFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final int pageCount = 2;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EmptyStickerFragment();
            case 1:
                return new FontFragment();
        }
        // getCount caps positions at 2, so the pager never asks for a position that reaches this
        // null.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
