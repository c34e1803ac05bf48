/*
 * Changes the PIN in two steps on the shared pin_code layout. currentChecked records whether an
 * entry has matched the stored "pin" in "SettingPreference", and the hint switches from current to
 * new once one has. After that, a non-empty entry is saved as the new "pin" and the screen closes.
 */
package com.talvelor.screenlockcat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the PIN: the current PIN first, then the new one. A wrong current PIN changes nothing.
 */
public class PinCodeActivity extends AppCompatActivity {
    /**
     * Stays false until the current PIN matches and is never reset, so after one match every later
     * tap counts as the new PIN.
     */
    boolean currentChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_code);
        final SharedPreferences prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        final EditText pin = findViewById(R.id.pin);
        pin.setHint("Current PIN");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String entered = pin.getText().toString();
                if (!currentChecked) {
                    // Example: with "1234" stored, an entry of "9999" gives a toast and the screen
                    // keeps asking for the current PIN. With no stored PIN, the "" default lets an
                    // empty entry pass.
                    if (entered.equals(prefs.getString("pin", ""))) {
                        currentChecked = true;
                        pin.setHint("New PIN");
                    } else {
                        Toast.makeText(PinCodeActivity.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                    }
                    // The field is cleared after either outcome, so the next entry starts empty.
                    pin.setText("");
                } else if (entered.isEmpty()) {
                    Toast.makeText(PinCodeActivity.this, "Enter a PIN", Toast.LENGTH_SHORT).show();
                } else {
                    // apply writes to disk in the background, but the new value can be read from
                    // the preferences at once.
                    prefs.edit().putString("pin", entered).apply();
                    Toast.makeText(PinCodeActivity.this, "PIN changed", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
