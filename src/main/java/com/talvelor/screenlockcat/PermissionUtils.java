/*
 * Helpers for the phone-state permission. One checks whether READ_PHONE_STATE is granted. The
 * other shows a dialog explaining the denial and finishes the given activity once OK is pressed.
 */
package com.talvelor.screenlockcat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean canReadPhoneState(Context context) {
        // True only when the permission is currently granted to this app.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the user why the denied permission is needed, then closes the screen.
     */
    public static void alertAndFinish(final Activity activity) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. OK is the
        // only way out, and it finishes the activity.
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("The screen lock needs the phone state permission to work. The app will close now.")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
