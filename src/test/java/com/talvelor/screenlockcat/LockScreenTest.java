/*
 * Robolectric tests that drive the lock end to end. The settings screen starts
 * FirstPinCodeActivity, its RESULT_OK is fed back to turn the locker on, and startedLock starts
 * LockScreenService from the intent that left queued. Screen-off broadcasts then raise the
 * overlay. The tests find it among the window manager's views and type PINs into it. The tests
 * cover the empty first PIN, built-in and gallery wallpapers, wrong and right PINs, the sound
 * setting, turning the locker off, destroying the service and changing the PIN.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LockScreenTest extends AppTest {

    /**
     * Consumes the settings screen's next started intent, checks that it targets this screen, and
     * builds the screen from that same intent.
     */
    static <T extends Activity> T openFrom(ScreenLockSettingActivity settings, Class<T> screen) {
        Intent intent = next(settings);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Works on any view tree that holds pin and ok, whether an activity's decor view or the
     * overlay itself.
     */
    static void enter(View screen, String pin) {
        ((EditText) screen.findViewById(R.id.pin)).setText(pin);
        screen.findViewById(R.id.ok).performClick();
    }

    /** Turns the lock on with this PIN, from the settings screen through FirstPinCodeActivity. */
    ScreenLockSettingActivity lockOn(String pin) {
        ScreenLockSettingActivity settings = open();
        tap(settings, R.id.screenlock);
        // Peeked rather than consumed, so openFrom can still take the intent. The request is kept
        // to deliver RESULT_OK back to the settings screen.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        FirstPinCodeActivity first = openFrom(settings, FirstPinCodeActivity.class);
        enter(first.getWindow().getDecorView(), pin);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // The first screen's result is handed to the settings screen here, and the locker then
        // turns on and the service is asked to start.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        return settings;
    }

    /** Starts LockScreenService as the settings screen asked for it. */
    ServiceController<LockScreenService> startedLock() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // create registers the screen-off receiver. startCommand returns START_STICKY.
        return Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
    }

    void screenOff() {
        // Sent through the application so the service's registered receiver gets it. idle runs the
        // delivery on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
    }

    /** The overlay windows shown over other apps (the app's own screens are windows too). */
    List<View> shownLocks() {
        List<View> overlays = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Only TYPE_APPLICATION_OVERLAY windows count, which filters out the activities' own
            // windows. That is the type the service uses from Android O on.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    View shownLock() {
        // Exactly one overlay is expected, which also checks that screen-offs do not stack locks.
        assertEquals(1, shownLocks().size());
        return shownLocks().get(0);
    }

    @Test
    public void firstPinTurnsTheLockOnAndAnEmptyPinIsRefused() {
        FirstPinCodeActivity first = Robolectric.buildActivity(FirstPinCodeActivity.class).setup().get();
        // An empty PIN gives a toast, keeps the screen open and writes no preference at all.
        enter(first.getWindow().getDecorView(), "");
        assertEquals("Enter a PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        assertTrue(settings().getAll().isEmpty());

        ScreenLockSettingActivity settings = lockOn("1234");
        assertEquals(R.drawable.btn_lock_on, ScreenLockSettingActivityTest.shownBackground(settings, R.id.screenlock));
        assertTrue(settings().getBoolean("LockScreen", false));
        // The default of 1 makes the assert fail unless 2 was actually written.
        assertEquals(2, settings().getInt("finishActivity", 1));
        assertTrue(PreferenceData.getLockerStatus(app));
        // Turning the lock on must also have asked for LockScreenService.
        startedLock();
    }

    @Test
    public void screenOffPutsUpTheChosenWallpaperAndOnlyTheStoredPinTakesItDown() {
        ScreenLockSettingActivity settings = lockOn("1234");
        ServiceController<LockScreenService> service = startedLock();
        // The background row opens a dialog whose own background item leads to the wallpaper list.
        tap(settings, R.id.background);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.background).performClick();
        idle();
        WalpaperActivity wallpapers = openFrom(settings, WalpaperActivity.class);
        ((ViewGroup) ((ViewGroup) wallpapers.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The second image in the column was tapped, so selecttheme becomes 1 and the lock should
        // show wallpaper2.
        assertTrue(wallpapers.isFinishing());
        assertEquals(1, settings().getInt("selecttheme", 0));

        screenOff();
        View lock = shownLock();
        assertEquals(R.drawable.wallpaper2, shadowOf(((ImageView) lock.findViewById(R.id.wallpaper)).getDrawable()).getCreatedFromResId());
        // A wrong PIN keeps the same overlay, clears the field and shows a toast.
        enter(lock, "0000");
        assertEquals(lock, shownLock());
        assertEquals("", ((EditText) lock.findViewById(R.id.pin)).getText().toString());
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // The stored PIN removes the overlay. "sound" is still unset, so no tone plays.
        enter(lock, "1234");
        assertTrue(shownLocks().isEmpty());
        assertTrue("no sound while it is off", ShadowToneGenerator.getPlayedTones().isEmpty());

        // The sound row turns "sound" on, so the next correct PIN plays exactly one tone.
        tap(settings, R.id.sound);
        screenOff();
        enter(shownLock(), "1234");
        assertTrue(shownLocks().isEmpty());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        screenOff();
        shownLock();
        // Destroying the service removes the shown lock and unregisters the receiver, so a later
        // screen-off shows nothing.
        service.destroy();
        assertTrue(shownLocks().isEmpty());
        screenOff();
        assertTrue(shownLocks().isEmpty());
    }

    @Test
    public void theGalleryPhotoShowsAndNoLockShowsWithTheLockerOff() throws Exception {
        ScreenLockSettingActivity settings = lockOn("1234");
        startedLock();
        File photo = new File(Environment.getExternalStorageDirectory(), "Screen lock/photo.jpeg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 3 by 5 JPEG to the path the service decodes for selecttheme 10. Its size
            // proves the photo, not a drawable, is on the lock.
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        settings().edit().putInt("selecttheme", 10).apply();
        screenOff();
        Bitmap shown = ((BitmapDrawable) ((ImageView) shownLock().findViewById(R.id.wallpaper)).getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(5, shown.getHeight());
        // Unlocks so no overlay is left before the locker is turned off.
        enter(shownLock(), "1234");

        // Tapping the lock row again turns the locker off. The flag is read at each screen-off, so
        // no lock appears.
        tap(settings, R.id.screenlock);
        screenOff();
        assertTrue(shownLocks().isEmpty());
    }

    @Test
    public void changedPinUnlocksAndAWrongCurrentPinChangesNothing() {
        ScreenLockSettingActivity settings = lockOn("1234");
        startedLock();
        tap(settings, R.id.changekey);
        PinCodeActivity change = openFrom(settings, PinCodeActivity.class);
        View screen = change.getWindow().getDecorView();
        // 9999 fails the current-PIN step, so the following 5678 is still checked as a current PIN
        // and the stored PIN stays 1234.
        enter(screen, "9999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        enter(screen, "5678");
        assertEquals("1234", settings().getString("pin", null));
        // 1234 passes the first step, then 5678 is saved and the screen closes. After that, only
        // 5678 takes the lock down.
        enter(screen, "1234");
        enter(screen, "5678");
        assertTrue(change.isFinishing());

        screenOff();
        View lock = shownLock();
        enter(lock, "1234");
        assertEquals(lock, shownLock());
        enter(lock, "5678");
        assertTrue(shownLocks().isEmpty());
    }
}
