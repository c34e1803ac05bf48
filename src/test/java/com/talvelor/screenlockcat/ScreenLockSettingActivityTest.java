/*
 * Robolectric tests of the settings screen, judged by what it leaves behind: row backgrounds,
 * started intents and services, requested permissions, dialogs, toasts and "SettingPreference"
 * values. They cover opening with saved state and missing permissions, and the lock, sound, share,
 * system-lock and background rows. They also cover the exit flow, ads with Facebook or AdMob keys
 * or an empty key, being offline and a denied phone-state permission. AppTest turns ads off before
 * each test, and adsOn turns them on where a test needs them.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScreenLockSettingActivityTest extends AppTest {

    /**
     * Returns the drawable resource the row's background was created from, so tests can tell on
     * from off.
     */
    static int shownBackground(ScreenLockSettingActivity activity, int row) {
        return shadowOf(activity.findViewById(row).getBackground()).getCreatedFromResId();
    }

    /**
     * AdMob keeps its interstitial in ginterstitialAd. Every other adtype, null included, uses
     * interstitialAd.
     */
    static boolean adLoaded(String adtype) {
        return "admob".equals(adtype) ? CustomInterstitialAds.ginterstitialAd.isLoaded()
                : CustomInterstitialAds.interstitialAd.isAdLoaded();
    }

    @Test
    public void opensShowingStateAskingPermissionsAndRunningTheLock() {
        // finishActivity 2 is enough for the lock row to open as on and for the service to start,
        // even with "LockScreen" unset.
        settings().edit().putInt("finishActivity", 2).putBoolean("sound", true).apply();
        ShadowSettings.setCanDrawOverlays(false);
        // Overlay drawing and phone state are both denied, so opening should ask for both.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ScreenLockSettingActivity activity = open();
        assertEquals(R.drawable.btn_lock_on, shownBackground(activity, R.id.screenlock));
        assertEquals(R.drawable.btn_sound_on, shownBackground(activity, R.id.sound));
        // Each call to next consumes one intent, so this checks that the permission request comes
        // first and the overlay settings screen second.
        assertEquals(Arrays.asList("android.content.pm.action.REQUEST_PERMISSIONS", Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
                Arrays.asList(next(activity).getAction(), next(activity).getAction()));
        // The requested set must include phone state and both storage permissions, in any order.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PreferenceData.getLockerStatus(app));
        // Ads are off from AppTest, so no native ad is added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With SDK_INT set to N, overlays still disallowed and phone state now granted, the first
        // intent is the overlay settings screen and no permission request comes before it. The
        // finally puts SDK_INT back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next(open()).getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void lockRowTurnsTheLockOff() {
        // Starts with the lock on, as FirstPinCodeActivity leaves it.
        settings().edit().putInt("finishActivity", 2).putBoolean("LockScreen", true).apply();
        ScreenLockSettingActivity activity = open();
        // One tap sets "LockScreen" false and finishActivity 1, turns the locker status off and
        // stops the service.
        tap(activity, R.id.screenlock);
        assertEquals(R.drawable.btn_lock_off, shownBackground(activity, R.id.screenlock));
        assertFalse(settings().getBoolean("LockScreen", true));
        assertEquals(1, settings().getInt("finishActivity", 2));
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void soundRowFlipsTheSound() {
        // "sound" is unset, so the row opens as off. Each tap flips both the stored value and the
        // background.
        ScreenLockSettingActivity activity = open();
        assertEquals(R.drawable.btn_sound_off, shownBackground(activity, R.id.sound));
        tap(activity, R.id.sound);
        assertTrue(settings().getBoolean("sound", false));
        assertEquals(R.drawable.btn_sound_on, shownBackground(activity, R.id.sound));
        tap(activity, R.id.sound);
        assertFalse(settings().getBoolean("sound", true));
        assertEquals(R.drawable.btn_sound_off, shownBackground(activity, R.id.sound));
    }

    @Test
    public void shareAndSystemLockRowsStartTheirScreens() {
        ScreenLockSettingActivity activity = open();
        tap(activity, R.id.shareapp);
        // The share intent is wrapped in a chooser, so the plain-text intent and its store link
        // are read from EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.talvelor.screenlockcat",
                share.getStringExtra(Intent.EXTRA_TEXT));
        tap(activity, R.id.default_lock);
        // The system-lock row opens the device's own new-password screen.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, next(activity).getAction());
    }

    @Test
    public void galleryPickSavesThePhotoAndACancelSavesNothing() {
        // The same path LockScreenService decodes when selecttheme is 10.
        File photo = new File(Environment.getExternalStorageDirectory(), "Screen lock/photo.jpeg");
        ScreenLockSettingActivity activity = open();
        tap(activity, R.id.background);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing the gallery closes the dialog and starts a chooser around ACTION_GET_CONTENT.
        dialog.findViewById(R.id.gallery).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A cancel saves no file, leaves selecttheme unset (read with a default of -1) and keeps
        // the lock row off.
        shadowOf(activity).receiveResult(chooser, ScreenLockSettingActivity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertEquals(-1, settings().getInt("selecttheme", -1));
        assertEquals(R.drawable.btn_lock_off, shownBackground(activity, R.id.screenlock));

        // The content resolver returns a 4 by 4 PNG for this Uri, which is delivered as the picked
        // image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // On RESULT_OK the photo is written, selecttheme becomes 10 and a toast confirms. The lock
        // row stays off.
        shadowOf(activity).receiveResult(chooser, ScreenLockSettingActivity.RESULT_OK, new Intent().setData(picked));
        assertTrue(photo.exists());
        assertEquals(10, settings().getInt("selecttheme", -1));
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_lock_off, shownBackground(activity, R.id.screenlock));
    }

    @Test
    public void exitReachesExitActivityWithAdsOffAndAfterTheExitAd() {
        // Runs once with ads off, then once per network. The first round skips adsOn, so it keeps
        // the off state that AppTest set.
        for (String adtype : new String[] {null, "facebook", "admob"}) {
            if (adtype != null) {
                adsOn(adtype, "exit-key");
            }
            ScreenLockSettingActivity activity = open();
            activity.onBackPressed();
            // The negative button keeps the screen open. The exit dialog is then opened again, and
            // the positive button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle lets the exit ad's show and dismiss callbacks run before ExitActivity is
            // checked.
            idle();
            assertTrue(activity.isFinishing());
            assertEquals(ExitActivity.class.getName(), next(activity).getComponent().getClassName());
            // exit must be back at 0 after each round, so the next round starts clean.
            assertEquals(0, Splash_screen.exit);
        }
    }

    @Test
    public void withAdsOnATapRunsItsActionThenShowsTheInterstitial() {
        // A null adtype leaves the field out of the JSON, and the native ad and Facebook
        // interstitial are still expected to load.
        for (String adtype : new String[] {"facebook", "admob", null}) {
            adsOn(adtype, "ad-key");
            ScreenLockSettingActivity activity = open();
            // The native ad's headline is expected as "Ad " followed by the key.
            assertEquals("Ad ad-key", ((TextView) ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0)).getText());
            assertTrue(adLoaded(adtype));
            // Clicked without idle. The share chooser starts at once and the interstitial is
            // already showing, so it reads as not loaded until idle runs its close and reload.
            activity.findViewById(R.id.shareapp).performClick();
            assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
            assertFalse("the interstitial is shown", adLoaded(adtype));
            idle();
            assertTrue("a new interstitial loads after it is closed", adLoaded(adtype));
        }
    }

    @Test
    public void withTheAdFailedTheActionRunsWithoutIt() {
        for (String adtype : new String[] {"facebook", "admob"}) {
            // An empty key makes the ad loads fail. No native ad is added, ads are turned off, and
            // a tap still starts the share chooser.
            adsOn(adtype, "");
            ScreenLockSettingActivity activity = open();
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
            assertFalse(CustomInterstitialAds.ads);
            tap(activity, R.id.shareapp);
            assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        }
    }

    @Test
    public void offlineATapAsksToRetry() {
        // Without an active network, opening already shows the no-internet alert.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ScreenLockSettingActivity activity = open();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Offline, a row tap shows a non-cancelable retry alert instead of running the row's
        // action. Sound stays off and no activity starts.
        tap(activity, R.id.sound);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection.", shadowOf(retry).getMessage());
        assertFalse(shadowOf(retry).isCancelable());
        assertFalse(settings().getBoolean("sound", false));
        assertNull(next(activity));
    }

    @Test
    public void deniedPhoneStateClosesTheScreen() {
        ScreenLockSettingActivity activity = open();
        // Request code 100 with phone state denied. The screen stays open until the alert's OK is
        // pressed, which finishes it.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
