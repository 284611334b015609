/*
 * Shows an animated splash for about five seconds, then opens LoginActivity if a mobile number and
 * password are saved, or SelectionActivity otherwise. onCreate clears the "assign_one" preferences
 * and reads S_mobile and S_pass from "VenderID". It stores the Firebase Messaging token under
 * "fcm" when the token arrives, wakes the screen, and starts the animations. StartAnimations also
 * starts the timer thread that does the routing, so the saved credentials must be read before it
 * runs. The wake lock and keyguard lock taken in wakeDevice stay in fields until onDestroy
 * releases them.
 */
package com.evbevex.carrentalvendor.Activitys.First;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.firebase.messaging.FirebaseMessaging;

public class Splash extends BaseActivity {

    /**
     * Set in StartAnimations; runs the five-second wait and chooses the next screen.
     */
    Thread splashTread;
    ActionBar actionBar;
    /**
     * Filled in onCreate before the timer thread starts, and default to "" so the thread's checks
     * never see null.
     */
    String S_mobile, S_pass;
    /**
     * Held from wakeDevice until onDestroy.
     */
    WakeLock screenLock;
    KeyguardManager.KeyguardLock keyguardLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // hide status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The action bar is hidden before super.onCreate and before the layout is inflated.
        actionBar = getSupportActionBar();
        actionBar.hide();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // commit writes synchronously, so "assign_one" is already empty on disk when onCreate goes
        // on.
        SharedPreferences sharedPreferences = getSharedPreferences("assign_one", MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();

        SharedPreferences sharedPreferences1 = getSharedPreferences("VenderID", MODE_PRIVATE);
        // A missing key reads as "", which the splash thread treats as not saved.
        S_mobile = sharedPreferences1.getString("S_mobile", "");
        S_pass = sharedPreferences1.getString("S_pass", "");

        // The token arrives asynchronously, and the listener may run before or after routing. A
        // failed or null result stores nothing and keeps any earlier "fcm_token".
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult();
                SharedPreferences pref = getSharedPreferences("fcm", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("fcm_token", token);
                editor.commit();

            }
        });

        // Done before the animations so the screen is on and unlocked while the splash plays.
        wakeDevice();

        StartAnimations();


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Same image setup as the selection screen but with the cloud animations; the routing thread
     * is started last.
     */
    private void StartAnimations() {
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.right);
        anim1.reset();
        ImageView iv1 = (ImageView) findViewById(R.id.carimage);
        iv1.clearAnimation();
        iv1.startAnimation(anim1);

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.cloudleft);
        anim2.reset();
        ImageView iv2 = (ImageView) findViewById(R.id.clour1);
        iv2.clearAnimation();
        iv2.startAnimation(anim2);

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.cloudleft3);
        anim3.reset();
        ImageView iv3 = (ImageView) findViewById(R.id.cloud2);
        iv3.clearAnimation();
        iv3.startAnimation(anim3);

        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.cloudleft2);
        anim4.reset();
        ImageView iv4 = (ImageView) findViewById(R.id.cloud3);
        iv4.clearAnimation();
        iv4.startAnimation(anim4);


        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.cloudleft);
        anim5.reset();
        ImageView iv5 = (ImageView) findViewById(R.id.cloud4);
        iv5.clearAnimation();
        iv5.startAnimation(anim5);


        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.cloudleft3);
        anim6.reset();
        ImageView iv6 = (ImageView) findViewById(R.id.cloud5);
        iv6.clearAnimation();
        iv6.startAnimation(anim6);


        // Waits in 100 ms steps: 50 steps of 100 ms give the 5000 ms pause. An interrupt skips
        // routing and goes straight to finally.
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 5000) {
                        sleep(100);
                        waited += 100;
                    }

                    // If both mobile and password are saved it goes to LoginActivity; if either is
                    // empty it goes to SelectionActivity. setFlags replaces any flags on the
                    // intent rather than adding to them.
                    if (!S_mobile.equals("") && !S_pass.equals("")) {
                        Intent intent = new Intent(Splash.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Splash.this, SelectionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs on every path, so the splash closes even when the sleep is interrupted.
                    finish();
                }
            }
        };
        splashTread.start();

    }

    public void wakeDevice() {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on even if it was off when the splash started.
        // The lock has no timeout; onDestroy releases it and re-enables the keyguard.
        screenLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire();

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The keyguard stays disabled until onDestroy calls reenableKeyguard on this same lock
        // object.
        keyguardLock = keyguardManager.newKeyguardLock("TAG");
        keyguardLock.disableKeyguard();

        // wakeDevice is called from onCreate on the UI thread, so runOnUiThread runs this block at
        // once. The flags show the window over the lock screen, turn the screen on, keep it on,
        // and dismiss the keyguard.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // isHeld guards release, since releasing a wake lock that is not held throws.
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

}
