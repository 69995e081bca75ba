/*
 * Splash screen that attaches SplashVM to its lifecycle and observes its splash-finished flag.
 * When the flag is true, it opens HomeActivity and finishes itself, so pressing back from home
 * does not return here.
 */
package com.weldavan.view.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.weldavan.viewmodel.SplashVM;
import com.fenvilin.edgelighting.R;

public class SplashActivity extends BaseActivity {

    private Observer<Boolean> navigationObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object booleanObj) {
            Boolean nav = (Boolean) booleanObj;
            // Null and false updates are ignored, and the splash stays on screen.
            if (nav != null && nav) {
                HomeActivity.start(SplashActivity.this);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bo);
        SplashVM splashVM = android.arch.lifecycle.a_2.a_3.a(this).get(SplashVM.class);
        getLifecycle().addObserver(splashVM);
        splashVM.getSplashFinished().observe(this, navigationObserver);
    }
}
