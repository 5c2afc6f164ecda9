// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: an empty view (layouts may
// name it, hence the (Context, AttributeSet) constructor).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
