/*
 * Runs the settings screen for the lock-screen feature, where most buttons send a fixed action
 * code to checkads. checkads runs the chosen action and shows an interstitial ad afterwards when
 * one is ready. Lock state is kept in two stores: the private "SettingPreference" file
 * (LockScreen, finishActivity, sound, selecttheme) and the default preferences reached through
 * PreferenceData. LockScreenService is started or stopped to match. PIN setup and gallery picks
 * both come back through onActivityResult under request code 1, where the lock button, the service
 * and the picked background are refreshed. The back key asks for confirmation and then goes
 * through exit_apps, which may show an ad before ExitActivity.
 */
package com.talvelor.screenlockcat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;
import com.talvelor.screenlockcat.Utils.CustomNativeAds;
import com.talvelor.screenlockcat.Utils.LoadingDialog;
import com.talvelor.screenlockcat.Utils.NoInternetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenLockSettingActivity extends AppCompatActivity {
    /**
     * The order matters: isPermissionGranted looks only at the first grant result, and that result
     * belongs to READ_PHONE_STATE.
     */
    private static final String[] PERMISSIONS_array = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * background starts as the activity's button, but showCustomDialog reassigns it to the
     * dialog's view. gallery is set only there.
     */
    RelativeLayout defaultlock, sound, changekey, offdefaultlock, background, gallery,shareapp,rateapp,moreapp;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Cached copy of the stored "finishActivity" int, default 1. A value of 2 makes onCreate and
     * onActivityResult start LockScreenService, and turning the lock off writes 1 back.
     */
    int finishActivity;
    LoadingDialog loadingDialog;
    /**
     * Image decoded from a gallery pick. onActivityResult sets it just before calling saveImage,
     * which reads it.
     */
    Bitmap bitmap = null;
    NoInternetDialog noInternetDialog;
    CustomNativeAds customNativeAds;
    CustomInterstitialAds customInterstitialAds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_screen_lock_setting);
        loadingDialog = new LoadingDialog(this);
        customNativeAds = new CustomNativeAds(this);
        customInterstitialAds = new CustomInterstitialAds(this);
        // Loading starts here so that an ad may already be ready when the first button press
        // reaches checkads.
        customInterstitialAds.loadInterstitialAds();
        noInternetDialog = new NoInternetDialog(this);
        // The boolean result is not used here. The same call is made again at the end of onCreate,
        // where it decides whether native ads load.
        noInternetDialog.checkConnection();


        // ask for permission to draw over other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission, this opens the system page for this package. The result
            // comes back under code 1234, which onActivityResult does not act on.
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, 1234);

            }
        }

        // Runs before the preferences are read. On Android M and above it may raise the permission
        // prompt while the screen is still being set up.
        checkRuntimePermissions(this);
        // This private settings file is separate from the default preferences that PreferenceData
        // uses, so the lock state is tracked in both.
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        finishActivity = prefs.getInt("finishActivity", 1);
        defaultlock = findViewById(R.id.screenlock);
        sound = findViewById(R.id.sound);
        changekey = findViewById(R.id.changekey);
        offdefaultlock = findViewById(R.id.default_lock);
        background = findViewById(R.id.background);
        shareapp = findViewById(R.id.shareapp);
        // Action codes sent to checkads: 1 toggles the lock, 2 toggles sound, 3 changes the PIN, 6
        // opens the system password settings and 7 shares. The background button opens a dialog
        // instead, and that dialog sends 4 or 5.
        defaultlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkads(1);
            }
        });
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkads(2);
            }
        });
        changekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkads(3);
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();

            }
        });

        offdefaultlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkads(6);
            }
        });
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkads(7);
            }
        });

        // Restores the running state on each launch. A stored 2 marks the locker as on in the
        // default preferences and starts the service, so both stores agree before the button shows
        // "on".
        if (finishActivity == 2) {
            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, true);
            startService(new Intent(this,
                    LockScreenService.class));
            defaultlock.setBackgroundResource(R.drawable.btn_lock_on);
        } else {
            defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
        }

        // The button images mirror the stored flags. An unset "sound" flag shows as off.
        if (prefs.getBoolean("sound", false)) {
            sound.setBackgroundResource(R.drawable.btn_sound_on);
        } else {
            sound.setBackgroundResource(R.drawable.btn_sound_off);
        }

        // Native ads are requested only when a connection is reported.
        if (noInternetDialog.checkConnection()) {
            customNativeAds.loadNativeAds();
        }

    }



    /**
     * Shows a two-choice picker for the lock background in a window with a transparent background,
     * so only the inflated layout is visible. Either choice dismisses the dialog before calling
     * checkads: 4 opens WalpaperActivity and 5 opens the system image picker.
     */
    private void showCustomDialog() {


        View dialogView = LayoutInflater.from(this).inflate(R.layout.background_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // This overwrites the activity's background field with the dialog's view of the same id.
        // Any later use of the field refers to this dialog view.
        background = dialogView.findViewById(R.id.background);
        gallery = dialogView.findViewById(R.id.gallery);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                checkads(4);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                checkads(5);
            }
        });


    }


    /**
     * Runs the action for code pos, from 1 to 7, depending on network and ad state. With no
     * network, a dialog that cannot be cancelled offers Retry, which calls checkads again with the
     * same code. When Splash_screen.res_ads is false, the action runs directly. Otherwise the ad
     * type chooses between interstitialAd ("facebook" or empty) and ginterstitialAd ("admob"); any
     * other type does nothing. A loaded ad is shown after the action. If an ad is still loading
     * (CustomInterstitialAds.ads is true), the call repeats every second. Otherwise the action
     * runs without an ad.
     */
    private void checkads(final int pos) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that is the only case
        // treated as offline here.
        if (null == activeNetwork) {
            new AlertDialog.Builder(ScreenLockSettingActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkads(pos);
                }
            }).show().setCancelable(false);
        } else if (Splash_screen.res_ads) {
            if (Splash_screen.adsModel.getAdtype().equals("facebook") || Splash_screen.adsModel.getAdtype().equals("")) {
                // Ad ready: the action runs first, then the ad is shown over whatever screen the
                // action opened.
                if (CustomInterstitialAds.interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    // Code 1 toggles the lock. When no PIN lock is stored, PIN setup opens under
                    // request code 1 and the method returns early, so no ad is shown.
                    // onActivityResult then updates the button and the service.
                    if (pos == 1) {
                        if (!prefs.getBoolean("LockScreen", false)) {
                            startActivityForResult(new Intent(context, FirstPinCodeActivity.class), 1);
                            return;
                        } else {
                            // Turning the lock off clears both stores and stops the service:
                            // LockScreen becomes false, finishActivity goes back to 1 and the
                            // locker status becomes false. Each of the two edits is applied
                            // separately.
                            editor = prefs.edit();
                            editor.putBoolean("LockScreen", false);
                            editor.apply();
                            defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
                            editor = prefs.edit();
                            editor.putInt("finishActivity", 1);
                            editor.apply();
                            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, false);
                            stopService(new Intent(context, LockScreenService.class));
                        }
                    } else if (pos == 2) {
                        // Sound toggle. Turning sound on returns before the ad is shown, while
                        // turning it off falls through to the ad.
                        if (!prefs.getBoolean("sound", false)) {
                            editor = prefs.edit();
                            editor.putBoolean("sound", true);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_on);
                            return;
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("sound", false);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_off);
                        }
                    } else if (pos == 3) {
                        startActivity(new Intent(context, PinCodeActivity.class));
                    } else if (pos == 4) {
                        startActivity(new Intent(context, WalpaperActivity.class));
                    } else if (pos == 5) {

                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

                    } else if (pos == 6) {
                        try {

                            // Opens the system screen for setting a device password. Any exception
                            // while starting it, such as no activity to handle the intent, is
                            // caught and dropped.
                            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }else if (pos == 7) {
                        String myAppName = context.getPackageName();
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The shared text is a store link built from this app's package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + myAppName);
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached for codes 3 to 7, for turning the lock off and for turning sound
                    // off. The two early returns above skip it.
                    CustomInterstitialAds.interstitialAd.show();
                } else if (CustomInterstitialAds.ads) {
                    // Ad still loading: the same code is retried after 1000 ms through a Handler.
                    // This repeats once a second until the ad loads or CustomInterstitialAds.ads
                    // turns false.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads(pos);
                        }
                    }, 1000);
                } else {
                    // No ad loaded and none loading: the same actions run without an ad. Codes 1
                    // and 2 need no early return here because no ad follows.
                    loadingDialog.dismiss();
                    if (pos == 1) {
                        if (!prefs.getBoolean("LockScreen", false)) {
                            startActivityForResult(new Intent(context, FirstPinCodeActivity.class), 1);
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("LockScreen", false);
                            editor.apply();
                            defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
                            editor = prefs.edit();
                            editor.putInt("finishActivity", 1);
                            editor.apply();
                            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, false);
                            stopService(new Intent(context, LockScreenService.class));
                        }
                    } else if (pos == 2) {
                        if (!prefs.getBoolean("sound", false)) {
                            editor = prefs.edit();
                            editor.putBoolean("sound", true);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_on);
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("sound", false);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_off);
                        }
                    } else if (pos == 3) {
                        startActivity(new Intent(context, PinCodeActivity.class));
                    } else if (pos == 4) {
                        startActivity(new Intent(context, WalpaperActivity.class));
                    } else if (pos == 5) {

                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

                    } else if (pos == 6) {
                        try {

                            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (pos == 7) {
                        String myAppName = context.getPackageName();
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + myAppName);
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else if (Splash_screen.adsModel.getAdtype().equals("admob")) {
                // Same flow as the branch above, but for the "admob" ad type, using
                // ginterstitialAd and its isLoaded check.
                if (CustomInterstitialAds.ginterstitialAd.isLoaded()) {
                    loadingDialog.dismiss();
                    if (pos == 1) {
                        if (!prefs.getBoolean("LockScreen", false)) {
                            startActivityForResult(new Intent(context, FirstPinCodeActivity.class), 1);
                            return;
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("LockScreen", false);
                            editor.apply();
                            defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
                            editor = prefs.edit();
                            editor.putInt("finishActivity", 1);
                            editor.apply();
                            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, false);
                            stopService(new Intent(context, LockScreenService.class));
                        }
                    } else if (pos == 2) {
                        if (!prefs.getBoolean("sound", false)) {
                            editor = prefs.edit();
                            editor.putBoolean("sound", true);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_on);
                            return;
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("sound", false);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_off);
                        }
                    } else if (pos == 3) {
                        startActivity(new Intent(context, PinCodeActivity.class));
                    } else if (pos == 4) {
                        startActivity(new Intent(context, WalpaperActivity.class));
                    } else if (pos == 5) {

                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

                    } else if (pos == 6) {
                        try {

                            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (pos == 7) {
                        String myAppName = context.getPackageName();
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + myAppName);
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Shown after the action, except where codes 1 and 2 returned early.
                    CustomInterstitialAds.ginterstitialAd.show();
                } else if (CustomInterstitialAds.ads) {
                    // Polls every 1000 ms while this ad loads, the same way as the other ad
                    // branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads(pos);
                        }
                    }, 1000);
                } else {
                    // No ad of this type is loaded or loading, so the action runs without one.
                    loadingDialog.dismiss();
                    if (pos == 1) {
                        if (!prefs.getBoolean("LockScreen", false)) {
                            startActivityForResult(new Intent(context, FirstPinCodeActivity.class), 1);
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("LockScreen", false);
                            editor.apply();
                            defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
                            editor = prefs.edit();
                            editor.putInt("finishActivity", 1);
                            editor.apply();
                            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, false);
                            stopService(new Intent(context, LockScreenService.class));
                        }
                    } else if (pos == 2) {
                        if (!prefs.getBoolean("sound", false)) {
                            editor = prefs.edit();
                            editor.putBoolean("sound", true);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_on);
                        } else {
                            editor = prefs.edit();
                            editor.putBoolean("sound", false);
                            editor.apply();
                            sound.setBackgroundResource(R.drawable.btn_sound_off);
                        }
                    } else if (pos == 3) {
                        startActivity(new Intent(context, PinCodeActivity.class));
                    } else if (pos == 4) {
                        startActivity(new Intent(context, WalpaperActivity.class));
                    } else if (pos == 5) {

                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

                    } else if (pos == 6) {
                        try {

                            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (pos == 7) {
                        String myAppName = context.getPackageName();
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + myAppName);
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else {
            // Splash_screen.res_ads is false, so the action runs at once with no ad and no ad-type
            // check.
            loadingDialog.dismiss();
            if (pos == 1) {
                if (!prefs.getBoolean("LockScreen", false)) {
                    startActivityForResult(new Intent(context, FirstPinCodeActivity.class), 1);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("LockScreen", false);
                    editor.apply();
                    defaultlock.setBackgroundResource(R.drawable.btn_lock_off);
                    editor = prefs.edit();
                    editor.putInt("finishActivity", 1);
                    editor.apply();
                    PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, false);
                    stopService(new Intent(context, LockScreenService.class));
                }
            } else if (pos == 2) {
                if (!prefs.getBoolean("sound", false)) {
                    editor = prefs.edit();
                    editor.putBoolean("sound", true);
                    editor.apply();
                    sound.setBackgroundResource(R.drawable.btn_sound_on);
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("sound", false);
                    editor.apply();
                    sound.setBackgroundResource(R.drawable.btn_sound_off);
                }
            } else if (pos == 3) {
                startActivity(new Intent(context, PinCodeActivity.class));
            } else if (pos == 4) {
                startActivity(new Intent(context, WalpaperActivity.class));
            } else if (pos == 5) {

                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);

            } else if (pos == 6) {
                try {

                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (pos == 7) {
                String myAppName = context.getPackageName();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + myAppName);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Runs the runtime-permission check. The activity argument is not used.
     */
    public void checkRuntimePermissions(Activity activity) {
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 covers both PIN setup and the gallery pick, so this refresh runs after
        // either one. An unset "LockScreen" reads as false, as in checkads.
        if (requestCode == 1) {
            if (prefs.getBoolean("LockScreen", false)) {
                defaultlock.setBackgroundResource(R.drawable.btn_lock_on);
            }
            // The stored value is read again because the screen that just returned may have
            // changed it. A 2 marks the locker on and starts the service, as onCreate does.
            finishActivity = prefs.getInt("finishActivity", 1);
            if (finishActivity == 2) {
                PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, true);
                startService(new Intent(this,
                        LockScreenService.class));
            }
        }

        // Only a successful result that carries a content Uri is treated as an image pick. A
        // cancelled picker, or any result without a data Uri, skips the save.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            editor = prefs.edit();

            Uri selectedImage = data.getData();
            try {
                // If decoding fails, nothing is saved and the theme stays as it was.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // saveImage catches its own write errors, so the selecttheme value below is written
            // even when the file could not be saved.
            saveImage();

            // Fetches the same private file again before writing selecttheme. The new editor
            // replaces the one opened above, which holds no changes.
            prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("selecttheme", 10);
            editor.apply();


        }
        // A result under request code 12 runs the permission check again.
        if (requestCode == 12) {
            checkPermissions();
        }
    }

    private void saveImage() {
        // The folder sits at a fixed path under the external storage root and is created with any
        // missing parents. If it still does not exist, the write below fails with
        // FileNotFoundException, which is caught.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/Screen lock");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The file name never changes, so each pick overwrites the previous background image.
        File file = new File(myDir, "photo.jpeg");

        // try-with-resources closes the stream on every path. The toast appears only when compress
        // and flush finish without an exception. bitmap must already be set, which
        // onActivityResult ensures before calling this method.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top of the 0 to 100 JPEG quality range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Toast.makeText(context, "Background Selected", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * Checks the permission for android M & above version device
     * phone state
     * read and write external storage
     * */

    private void checkPermissions() {
        // Runtime permissions exist only from Android M; below that, nothing is asked here. All
        // three permissions are requested whenever phone-state access is missing, even if storage
        // is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canReadPhoneState(this)) {
                requestPermissions(PERMISSIONS_array, PERMISSION_REQUEST);
            }
        }
    }

    /*
     * handle request permission result
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any request code other than PERMISSION_REQUEST are ignored.
        if (requestCode == PERMISSION_REQUEST) isPermissionGranted(grantResults);
    }

    private void isPermissionGranted(int[] grantResults) {
        // Only the first result decides, and by the array order it is READ_PHONE_STATE. A denied
        // storage permission alone has no effect. An empty result array, as when the request is
        // interrupted, is also ignored.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.alertAndFinish(this);
        }
    }


    /**
     * super.onBackPressed is never called, so the back key does not close the screen on its own.
     * The lint warning for the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // This confirmation cannot be cancelled, so only Yes or No closes it. Yes finishes this
        // activity and then runs exit_apps; No only closes the dialog.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(ScreenLockSettingActivity.this);
        builder1.setMessage("Are you sure you want to exit?").setTitle("Exit App").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                exit_apps();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }


    /**
     * Decides how the app leaves after the back confirmation. With CustomInterstitialAds.ads
     * false, it opens ExitActivity directly. Otherwise, a loaded ad of the configured type is
     * shown after Splash_screen.exit is set to 1. An ad still loading makes the method retry every
     * 1000 ms. If neither holds, it falls back to ExitActivity. Ad types other than "facebook" and
     * "admob" do nothing here, whereas checkads also accepts an empty type.
     */
    private void exit_apps() {
        if (!CustomInterstitialAds.ads) {
            startActivity(new Intent(this, ExitActivity.class));
            finish();
        } else if (Splash_screen.adsModel.getAdtype().equals("facebook")) {
            if (CustomInterstitialAds.interstitialAd.isAdLoaded()) {
                // Set before show, so the value is already 1 when the ad's own callbacks run.
                Splash_screen.exit = 1;
                CustomInterstitialAds.interstitialAd.show();
            } else if (CustomInterstitialAds.ads) {
                // Ad still loading: the whole exit decision is retried after one second. The
                // posted retry still runs even though finish() has already been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit_apps();
                    }
                }, 1000);
            } else {
                startActivity(new Intent(this, ExitActivity.class));
                finish();

            }
        } else if (Splash_screen.adsModel.getAdtype().equals("admob")) {
            if (CustomInterstitialAds.ginterstitialAd.isLoaded()) {
                // As in the other branch, the flag is set before the ad is shown.
                Splash_screen.exit = 1;
                CustomInterstitialAds.ginterstitialAd.show();
            } else if (CustomInterstitialAds.ads) {
                // Same one-second retry for the "admob" ad type while its interstitial is loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit_apps();
                    }
                }, 1000);
            } else {
                startActivity(new Intent(this, ExitActivity.class));
                finish();
            }
        }
    }
}
