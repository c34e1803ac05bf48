/*
 * Shows a single line thanking the user by the app's name. About 1.5 seconds later it closes this
 * screen and every screen below it in the task.
 */
package com.talvelor.screenlockcat;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A short goodbye screen that then closes the app.
 */
public class ExitActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView goodbye = new TextView(this);
        goodbye.setText("Thank you for using " + getResources().getString(R.string.app_name));
        setContentView(goodbye);
        // The Handler is made on the main thread in onCreate, so finishAffinity runs there after
        // 1500 milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 1500);
    }
}
