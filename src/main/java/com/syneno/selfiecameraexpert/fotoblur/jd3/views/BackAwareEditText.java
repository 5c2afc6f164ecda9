/*
 * EditText that tells a listener when Back is released while its input method is showing, before
 * the input method sees the key.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that reports the Back key pressed while the keyboard is up.
 */
public class BackAwareEditText extends AppCompatEditText {

    public interface BackPressedListener {
        void onImeBack(BackAwareEditText editText);
    }

    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one press reports once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onImeBack(this);
        }
        // The listener only observes: the key is passed to super either way, so the default
        // handling is unchanged.
        return super.onKeyPreIme(keyCode, event);
    }
}
