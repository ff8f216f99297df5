/*
 * Drives MainActivity through Robolectric against three stored rows: one read, one unread and one
 * marked deleted. Each test resets MySingleton, stores the rows, builds the activity with setup()
 * and then inspects what the UI shows: the toolbar title, the list and container visibility
 * checked by listShows, dialogs, toasts and started intents. Navigation helpers run the main
 * looper for 1.5 s of simulated time so drawer and fragment work can finish. The slider test also
 * counts live timer threads.
 */
package com.galdabex.benke;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.galdabex.benke.fragments.Avahan_Fragment;
import com.galdabex.benke.fragments.Contact_fragment;
import com.galdabex.benke.fragments.Facebook_Fragment;
import com.galdabex.benke.fragments.Manogat_fragment;
import com.galdabex.benke.fragments.Person_Fragment;
import com.galdabex.benke.fragments.Social_Networking_Fragment;
import com.galdabex.benke.fragments.Socialwork_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, menu, drawer, back and recreation, on rows already stored (web ids the server doesn't hold). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The rows are stored before setup() so they are in the table when the activity first reads
     * it. The order is read, unread, then deleted, each with del and isread passed last.
     */
    @Before
    public void launch() {
        App.newProcess();
        App.store(101, "वाचलेली बातमी", 1, 0);
        App.store(102, "नवी बातमी", 0, 0);
        App.store(103, "काढलेली बातमी", 0, 1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Advances the main looper's clock by 1500 ms without real waiting, so posted drawer and
     * fragment work runs.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Calls the activity's listener directly with the real menu item instead of tapping the
     * drawer, then settles.
     */
    private void navigate(int id) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        settle();
    }

    /**
     * The list counts as shown only when the swipe layout is visible and flContent is gone; drawer
     * pages swap the two, so one check alone could pass while a page is still up.
     */
    private boolean listShows() {
        return activity.findViewById(R.id.swipe_refresh_layout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.flContent).getVisibility() == View.GONE;
    }

    /**
     * Of the three stored rows, the one with del 1 is left out. The unread row 102 comes first in
     * bold and the read row 101 second in normal type, which means the order is by web id, highest
     * first.
     */
    @Test
    public void startListsStoredRowsNewestFirstUnreadInBold() {
        List<TextView> rows = App.rows(activity);
        assertEquals(2, rows.size());
        assertEquals("नवी बातमी", rows.get(0).getText().toString());
        assertEquals(Typeface.BOLD, rows.get(0).getTypeface().getStyle());
        assertEquals("वाचलेली बातमी", rows.get(1).getText().toString());
        assertEquals(Typeface.NORMAL, rows.get(1).getTypeface().getStyle());
        assertTrue(listShows());
    }

    /**
     * The tutorial dialog is found by its okButton. If none was shown, overlay stays null and the
     * click throws, failing the test. A second launch must then show no dialog with okButton among
     * the dialogs added after the count taken here.
     */
    @Test
    public void tutorialShowsOnTheFirstLaunchOnlyAndOkClosesIt() {
        Dialog overlay = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.okButton) != null) {
                overlay = d;
            }
        }
        overlay.findViewById(R.id.okButton).performClick();
        assertFalse(overlay.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(d.findViewById(R.id.okButton));
        }
    }

    /**
     * The mapping crosses over: the about item opens AboutCreators and the creators item opens
     * AboutApp. Sharing must start a chooser that wraps an ACTION_SEND whose text begins with the
     * same words the toolbar shows on the list. AboutApp's home item must be handled and finish
     * the activity.
     */
    @Test
    public void menuOpensAboutScreensAndSharesTheApp() {
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(AboutCreators.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.creators);
        assertEquals(AboutApp.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.app_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("नमुना नेता"));

        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(about.isFinishing());
    }

    /**
     * Each drawer item must put its fragment class into flContent, show that fragment's view, set
     * the toolbar title and hide the list. Only nav_ghadamodi brings the list back, with its own
     * title. The titles for nav_manogat, nav_vyakti and nav_social_networking differ from the
     * PagerAdapter titles checked in AdaptersTest.
     */
    @Test
    public void drawerShowsEachPageWithItsTitleAndReturnsToTheList() {
        Object[][] pages = {
                {R.id.nav_manogat, "व्यक्तिमत्व", Manogat_fragment.class},
                {R.id.nav_vyakti, "परिचय", Person_Fragment.class},
                {R.id.nav_samajkarya, "समाजकार्य", Socialwork_Fragment.class},
                {R.id.nav_aavahan, "आवाहन", Avahan_Fragment.class},
                {R.id.nav_social_networking, "सोशिअल नेटवर्किंग", Social_Networking_Fragment.class},
                {R.id.nav_fb, "संदेश पाठवा", Facebook_Fragment.class},
                {R.id.nav_sampark, "संपर्क", Contact_fragment.class}};
        for (Object[] page : pages) {
            navigate((Integer) page[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
            assertEquals(page[2], shown.getClass());
            assertTrue(shown.getView().isShown());
            assertEquals(page[1], activity.toolbar.getTitle().toString());
            assertFalse(listShows());
        }
        navigate(R.id.nav_ghadamodi);
        assertEquals("ताज्या घडामोडी", activity.toolbar.getTitle().toString());
        assertTrue(listShows());
    }

    /**
     * Back works in layers. With the drawer open it only closes the drawer. On a drawer page it
     * returns to the list, restores the toolbar title and shows the exit toast without finishing.
     * The next press finishes the activity; it comes at once, with no looper time passing, so the
     * second press lands within any time limit.
     */
    @Test
    public void backClosesTheDrawerThenReturnsToTheListThenLeaves() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle();
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        navigate(R.id.nav_sampark);
        activity.onBackPressed();
        settle();
        assertTrue(listShows());
        assertEquals("नमुना नेता", activity.toolbar.getTitle().toString());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The page index and the count of live timer threads are taken before destroy. Then 8 s of
     * looper time must not move the pager, and exactly one timer thread must end. Real time is
     * polled for up to 40 × 25 ms = 1 s, because a cancelled Timer's thread exits on its own
     * schedule.
     */
    @Test
    public void destroyedTheSliderStopsTurningAndItsTimerEnds() throws Exception {
        ViewPager pager = (ViewPager) activity.header.findViewById(R.id.pager);
        long timers = timers();
        controller.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(shown, pager.getCurrentItem());
        for (int i = 0; i < 40 && timers() == timers; i++) {
            Thread.sleep(25);
        }
        assertEquals(timers - 1, timers());
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so this counts every such timer alive
     * in the JVM, including those left by other tests.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * A recreate after choosing a drawer page must keep that page: the same toolbar title,
     * flContent shown and the list hidden.
     */
    @Test
    public void recreationKeepsTheTitleAndThePage() {
        navigate(R.id.nav_samajkarya);
        controller.recreate();
        activity = controller.get();
        assertEquals("समाजकार्य", activity.toolbar.getTitle().toString());
        assertFalse(listShows());
        assertTrue(activity.findViewById(R.id.flContent).isShown());
    }
}
