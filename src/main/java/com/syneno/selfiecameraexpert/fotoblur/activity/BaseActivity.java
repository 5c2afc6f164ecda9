/*
 * Base for full-screen activities. It hides the status bar on creation. After each lifecycle step
 * it sets the activityexit and activitystart animations as the pending transition. Subclasses that
 * override these methods must call super, or they lose the flag and the animations.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN is passed as both the value and the mask, so the status bar stays hidden
        // for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // overridePendingTransition affects only a transition that has just been started or
        // finished. Calling it after every lifecycle step puts the pair in place for whichever
        // transition this activity takes part in.
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(R.anim.activityexit, R.anim.activitystart);
    }
}
