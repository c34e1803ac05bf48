/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves. The app
 * calls nothing of its own on it, so a plain Activity does.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
