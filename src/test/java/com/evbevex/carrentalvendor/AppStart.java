package com.evbevex.carrentalvendor;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from its manifest (App, then the
 * launcher Splash) against the stand-in backend, and follows the screens the app opens, printing
 * each one's texts and saving a PNG under target/screens.
 * -Dstart.mobile=... -Dstart.password=... start from a saved login, as LoginActivity stores it (the
 * vendor is first registered, verified and activated with the stand-in backend).
 * -Dstart.screens=N follows at most N screens (default 4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.awaitBackend();
        String mobile = System.getProperty("start.mobile", "");
        String password = System.getProperty("start.password", "");
        if (!mobile.isEmpty()) {
            // The stand-in backend starts empty: the vendor is registered with it first.
            TestVendor.register("Start Vendor", mobile, password, true);
            RuntimeEnvironment.getApplication().getSharedPreferences("VenderID", Context.MODE_PRIVATE).edit()
                    .putString("S_mobile", mobile).putString("S_pass", password).commit();
        }
        AppDriver driver = new AppDriver(true);
        driver.start();
        driver.follow(Integer.getInteger("start.screens", 4), 12000);
    }
}
