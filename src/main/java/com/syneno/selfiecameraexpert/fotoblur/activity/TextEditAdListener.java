/*
 * Puts the typed text on the editing canvas once a StartApp ad is gone, whether the user closed it
 * or it was never shown. Either way the text is added. Clicks and display events are ignored.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.views.BackAwareEditText;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class TextEditAdListener implements AdDisplayListener {
    final BackAwareEditText editText;
    final ImageEditingActivity imageEditor;

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    /**
     * Holds the editor and the edit text whose contents are placed when the ad ends.
     */
    TextEditAdListener(ImageEditingActivity imageEditingActivity, BackAwareEditText backAwareEditText) {
        this.imageEditor = imageEditingActivity;
        this.editText = backAwareEditText;
    }

    @Override
    public void adHidden(Ad ad) {
        this.imageEditor.addTextToCanvas(this.editText);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.imageEditor.addTextToCanvas(this.editText);
    }
}
