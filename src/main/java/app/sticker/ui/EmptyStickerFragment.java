/*
 * Shows a fixed empty-state layout, inflated without attaching it to the container, so the
 * fragment manager attaches it.
 */
package app.sticker.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

public class EmptyStickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }
}
