/*
 * Shows the splash layout edge to edge and, 5000 ms later, runs a SplashRunnable bound to this
 * activity. onDestroy clears the handler so the runnable cannot fire once the activity is gone.
 */
package com.cylatia.newtvapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.EdgeToEdge;

import unnamed.BaseActivity;
import unnamed.SplashRunnable;

/** @noinspection ALL*/
public final class SplashActivity extends BaseActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout is drawn behind the system bars from the
        // start.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);
        final SplashRunnable delayed = new SplashRunnable(this,9);
        long DELAY = 5000;
        handler.postDelayed(delayed, DELAY);

    }
    @Override
    public void onDestroy() {
        // If the user leaves within 5 s, this removes the pending runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
