/*
 * Builds a toast whose view is a rounded, padded TextView in place of the standard toast layout,
 * shown briefly and centred near the bottom of the screen.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with the app's own look: white text on a rounded dark panel, near the bottom.
 */
public class CustomToast {

    public static void show(Activity activity, String message) {
        // Every size below is in dp, turned into pixels with the screen density.
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD333333);
        background.setCornerRadius(20 * density);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // 12 dp at top and bottom and 24 dp at the sides.
        int padding = (int) (12 * density);
        text.setPadding(2 * padding, padding, 2 * padding, padding);
        text.setBackground(background);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Lifted 64 dp above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        toast.show();
    }
}
