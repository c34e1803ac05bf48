package com.talvelor.screenlockcat;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, with Robolectric as the host: the launcher, then the screen it
 * opens. Not a test (mvn test skips it); the README says how to run it beside the ad-config server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent next = SplashScreenTest.startApp();
        System.out.println("Ads " + (Splash_screen.res_ads ? "on, network " + Splash_screen.adsModel.getAdtype() : "off"));
        ScreenLockSettingActivity settings = Robolectric.buildActivity(ScreenLockSettingActivity.class, next).setup().get();
        System.out.println("Opened " + settings.getLocalClassName());
    }
}
