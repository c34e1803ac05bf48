/*
 * Robolectric test of the launcher's ad switch: startApp builds Splash_screen and polls until it
 * starts another activity, while a MockWebServer on localhost:8787 serves one queued answer per
 * launch, in order. Splash_screen.res_ads and CustomInterstitialAds.ads are statics that outlive
 * each launch, so every step asserts on the values the previous launch left.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    /** Starts the launcher and waits until it opens the next screen. */
    static Intent startApp() throws InterruptedException {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // Up to 200 rounds with a 50 ms sleep each, so about ten seconds plus idling before the
        // test gives up.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // The splash must finish itself when it hands off, not just start the next screen.
                assertTrue(splash.isFinishing());
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void adsAreOnOnlyWhenTheServerAnswersSuccess() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":1,\"adtype\":\"admob\"}"));
        server.enqueue(new MockResponse().setBody("{\"success\":0,\"adtype\":\"admob\"}"));
        server.enqueue(new MockResponse().setBody("{\"adtype\":\"admob\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(InetAddress.getByName("localhost"), 8787);
        // Reset because the static keeps whatever an earlier test left.
        CustomInterstitialAds.ads = true; // as at a fresh start
        try {
            assertEquals(ScreenLockSettingActivity.class.getName(), startApp().getComponent().getClassName());
            RecordedRequest request = server.takeRequest();
            assertEquals("/addmob_admin/api.php", request.getPath());
            assertEquals("package_name=com.talvelor.screenlockcat", request.getBody().readUtf8());
            assertTrue(Splash_screen.res_ads);
            assertTrue(CustomInterstitialAds.ads);
            assertEquals("admob", Splash_screen.adsModel.getAdtype());
            // Launches two to four get success 0, no success key, then HTTP 500; each must turn
            // ads off.
            for (int answer = 2; answer <= 4; answer++) {
                startApp();
                assertFalse(Splash_screen.res_ads);
                assertFalse(CustomInterstitialAds.ads);
            }
        } finally {
            server.shutdown();
        }
        // Set true so the launch against the stopped server shows that a failed request clears it.
        Splash_screen.res_ads = true;
        assertEquals(ScreenLockSettingActivity.class.getName(), startApp().getComponent().getClassName());
        assertFalse(Splash_screen.res_ads);
    }
}
