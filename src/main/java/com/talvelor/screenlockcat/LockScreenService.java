/*
 * Puts a full-screen PIN lock over other apps on each screen-off broadcast while PreferenceData
 * reports the locker as on. onCreate registers the screen-off receiver, and onDestroy unregisters
 * it and removes any lock still shown, so a destroyed service leaves no overlay behind. lockView
 * is the state the receiver, showLock and removeLock share: it is non-null while an overlay is up,
 * so a second screen-off does not stack another one. The overlay's wallpaper comes from
 * "selecttheme" in "SettingPreference". Entering the stored "pin" removes the overlay, and a wrong
 * entry clears the field.
 */
package com.talvelor.screenlockcat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Puts the lock over other apps, as an overlay window, each time the screen turns off while the
 * locker flag is on. The stored PIN takes it down.
 */
public class LockScreenService extends Service {
    WindowManager windowManager;
    /**
     * Set by showLock and cleared by removeLock. Null means no overlay is up.
     */
    View lockView;
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is read at each broadcast, so turning the locker off takes effect without
            // restarting the service. The null check ignores a screen-off while a lock is already
            // shown.
            if (PreferenceData.getLockerStatus(context) && lockView == null) {
                showLock();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, since locks only
        // appear while the receiver is registered.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and offers nothing to bind to.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // Removing the overlay here stops a destroyed service from leaving up a window that
        // nothing can take down.
        removeLock();
        super.onDestroy();
    }

    private void showLock() {
        final SharedPreferences prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        lockView = LayoutInflater.from(this).inflate(R.layout.pin_code, null);
        ImageView wallpaper = lockView.findViewById(R.id.wallpaper);
        // Values 0 to 2 index WALLPAPERS and 10 marks a gallery photo. For example, 1 shows
        // wallpaper2, and an unset value shows wallpaper1.
        int theme = prefs.getInt("selecttheme", 0);
        if (theme == 10) {
            // The gallery pick saved by ScreenLockSettingActivity.
            wallpaper.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Screen lock/photo.jpeg"));
        } else {
            wallpaper.setImageResource(WalpaperActivity.WALLPAPERS[theme]);
        }
        final EditText pin = lockView.findViewById(R.id.pin);
        lockView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default is null and the entered text never is, so with no stored PIN no
                // entry unlocks.
                if (pin.getText().toString().equals(prefs.getString("pin", null))) {
                    if (prefs.getBoolean("sound", false)) {
                        // Beeps on the system stream at volume 100 for 150 ms, only when "sound"
                        // is on, before the lock is removed.
                        new ToneGenerator(AudioManager.STREAM_SYSTEM, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                    }
                    removeLock();
                } else {
                    pin.setText("");
                    Toast.makeText(LockScreenService.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY. Earlier releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // MATCH_PARENT in both directions with FLAG_LAYOUT_IN_SCREEN covers the whole screen.
        // FLAG_NOT_FOCUSABLE is not set, so the PIN field can take typing.
        windowManager.addView(lockView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.OPAQUE));
    }

    private void removeLock() {
        // The guard makes this a no-op when nothing is shown, so both onDestroy and a correct PIN
        // can call it.
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
        }
    }
}
