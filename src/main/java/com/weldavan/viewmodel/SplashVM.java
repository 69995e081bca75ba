/*
 * Signals the end of the splash delay: on the owner's ON_CREATE it posts true to splashFinished
 * after 3000 ms. The screen observes that value through getSplashFinished.
 */
package com.weldavan.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * For finishing splash screen delay.
 */
public class SplashVM extends AndroidViewModel implements LifecycleObserver {
    private MutableLiveData<Boolean> splashFinished;

    public SplashVM(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getSplashFinished() {
        if (splashFinished == null) {
            splashFinished = new MutableLiveData<>();
        }
        return splashFinished;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initHandler() {
        int delay = 3000;

        // new Handler() binds to the calling thread's Looper, and postValue delivers the value to
        // observers on the main thread. The runnable posts to the field that getSplashFinished
        // creates lazily.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashFinished.postValue(true);
            }
        }, delay);
    }
}
