package com.talvelor.screenlockcat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the first PIN and turns the lock on: the PIN, "LockScreen" true and "finishActivity" 2
 * go to "SettingPreference", and the result is RESULT_OK. An empty PIN is refused.
 */
public class FirstPinCodeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_code);
        final EditText pin = findViewById(R.id.pin);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pin.getText().length() == 0) {
                    Toast.makeText(FirstPinCodeActivity.this, "Enter a PIN", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit()
                        .putString("pin", pin.getText().toString())
                        .putBoolean("LockScreen", true)
                        .putInt("finishActivity", 2)
                        .apply();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
