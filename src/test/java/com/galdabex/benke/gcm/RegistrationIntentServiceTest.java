/*
 * Runs RegistrationIntentService twice on a resumed MainActivity. The first run must store a token
 * and the sent flag in the default preferences and hide the screen's progress bar; the second run
 * must leave the stored token unchanged.
 */
package com.galdabex.benke.gcm;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.galdabex.benke.MainActivity;
import com.galdabex.benke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void registrationStoresTheTokenAndTheResumedScreenHearsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar3);
        // Made visible first, so that finding it GONE later proves the screen reacted to the
        // registration.
        progress.setVisibility(View.VISIBLE);

        // The service is only created, and onHandleIntent runs directly on this thread with a null
        // intent.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(null);
        // Runs whatever work the registration posted to the main thread before the asserts check
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String token = prefs.getString("token", null);
        assertNotNull(token);
        assertTrue(prefs.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
        assertEquals(View.GONE, progress.getVisibility());

        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(null);
        assertEquals(token, prefs.getString("token", null));
    }
}
