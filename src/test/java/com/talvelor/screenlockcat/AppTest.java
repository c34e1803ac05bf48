package com.talvelor.screenlockcat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvelor.screenlockcat.Utils.AdsModel;
import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * What the app's tests share: ads start off, as the splash leaves them without a server, and the
 * permissions the settings screen asks for are granted unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void adsOff() {
        Splash_screen.res_ads = false;
        Splash_screen.adsModel = null;
        Splash_screen.exit = 0;
        CustomInterstitialAds.ads = false;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Ads on, as the splash leaves them after a success answer naming this network (null: none) and key. */
    static void adsOn(String adtype, String key) {
        Splash_screen.res_ads = true;
        Splash_screen.adsModel = new Gson().fromJson("{" + (adtype == null ? "" : "adtype:'" + adtype + "',") + "fb_interstitial:'" + key
                + "',interstitial_key:'" + key + "',fb_native:'" + key + "',native_key:'" + key + "',success:1}", AdsModel.class);
        CustomInterstitialAds.ads = true;
    }

    SharedPreferences settings() {
        return app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings screen and lets its ads load. */
    static ScreenLockSettingActivity open() {
        ScreenLockSettingActivity activity = Robolectric.buildActivity(ScreenLockSettingActivity.class).setup().get();
        idle();
        return activity;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
