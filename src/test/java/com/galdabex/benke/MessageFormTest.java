/*
 * Tests the nav_fb message form end to end. Each test resets MySingleton and starts a
 * WebServerStub. openForm builds MainActivity, selects nav_fb and idles the main looper so the
 * form is in place. send fills name, mobile and message, then clicks bSendMail. Results are read
 * from field errors, the tvErr status line, the messages the server recorded, or a snackbar text
 * found among shown views.
 */
package com.galdabex.benke;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.galdabex.benke.stub.WebServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message form (drawer item nav_fb), posting to the web server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageFormTest {
    private WebServerStub server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        App.newProcess();
        server = WebServerStub.start();
    }

    /**
     * aFailedSendSaysSoAndKeepsTheFields has already stopped the server, so this second stop must
     * not throw for that test to pass.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private void openForm() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fb));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView field(int id) {
        return (TextView) activity.findViewById(id);
    }

    private void send(String name, String mobile, String message) {
        field(R.id.tvName).setText(name);
        field(R.id.tvMobNumber).setText(mobile);
        field(R.id.tvMessage).setText(message);
        activity.findViewById(R.id.bSendMail).performClick();
    }

    /**
     * App.until polls for up to 400 rounds, each 50 ms of looper time plus 25 ms of real sleep,
     * until the server holds a message and tvErr has text. The posted fields arrive under the keys
     * name, mobile and msg, the thanks line shows, and all three fields are emptied.
     */
    @Test
    public void aFilledFormReachesTheServerThenThanksAndClears() throws Exception {
        openForm();
        send("सुनील पाटील", "9876543210", "रस्त्याचे काम लवकर करा");
        App.until(() -> !server.messages().isEmpty() && field(R.id.tvErr).length() > 0);
        Map<String, String> sent = server.messages().get(0);
        assertEquals("सुनील पाटील", sent.get("name"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("रस्त्याचे काम लवकर करा", sent.get("msg"));
        assertEquals("तुमचा संदेश पाठवण्यात आला आहे. धन्यवाद.", field(R.id.tvErr).getText().toString());
        for (int id : new int[] {R.id.tvName, R.id.tvMobNumber, R.id.tvMessage}) {
            assertEquals("", field(id).getText().toString());
        }
    }

    /**
     * Validation stops at the first empty field, in the order name, message, mobile. With
     * everything empty only the name gets an error and the message has none. With a name given,
     * the message gets its error while the mobile still has none. The 500 ms sleep then gives any
     * stray request time to arrive, and App.until with an always-true condition skips its loop and
     * idles once before the server is checked for nothing received.
     */
    @Test
    public void fieldsAreCheckedNameThenMessageThenMobileAndNothingIsSent() throws Exception {
        openForm();
        send("", "", "");
        assertEquals("कृपया तुमचे नाव इंटर करा.", field(R.id.tvName).getError().toString());
        assertNull(field(R.id.tvMessage).getError());
        send("सुनील", "", "");
        assertEquals("कृपया तुमचा मेसेज इंटर करा.", field(R.id.tvMessage).getError().toString());
        assertNull(field(R.id.tvMobNumber).getError());
        send("सुनील", "", "संदेश");
        assertEquals("कृपया तुमचा मोबाईल नंबर इंटर करा.", field(R.id.tvMobNumber).getError().toString());
        Thread.sleep(500);
        App.until(() -> true);
        assertTrue(server.messages().isEmpty());
    }

    /**
     * With the server stopped before sending, the request fails: tvErr shows the failure line and
     * the message field keeps its text.
     */
    @Test
    public void aFailedSendSaysSoAndKeepsTheFields() throws Exception {
        openForm();
        server.stop();
        send("सुनील पाटील", "9876543210", "रस्त्याचे काम लवकर करा");
        App.until(() -> field(R.id.tvErr).length() > 0);
        assertEquals("तुमचा संदेश पाठवता आला नाही. कृपया पुन्हा प्रयत्न करा.", field(R.id.tvErr).getText().toString());
        assertEquals("रस्त्याचे काम लवकर करा", field(R.id.tvMessage).getText().toString());
    }

    /**
     * With no active network, the send shows a snackbar and the server records nothing. This text
     * ends in one dot, while the start-up toast in NewsTest ends in two.
     */
    @Test
    public void offlineASnackbarSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        openForm();
        send("सुनील", "9876543210", "संदेश");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.shows(activity.getWindow().getDecorView(), "इंटरनेट कनेक्शन नाही."));
        assertTrue(server.messages().isEmpty());
    }
}
