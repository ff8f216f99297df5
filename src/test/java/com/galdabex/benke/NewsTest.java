/*
 * Exercises MainActivity's news jobs against a WebServerStub that starts after MySingleton is
 * reset. Of the ten newest ids, 16 to 25, article 23 is deleted, so a first load shows nine titles
 * (NEWEST) but stores ten rows. Tests wait with App.until on what the list or files show. They
 * read the table through SQLController, article photos from the cache directory and slider photos
 * from the files directory.
 */
package com.galdabex.benke;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdabex.benke.dbhelper.SQLController;
import com.galdabex.benke.stub.WebServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news jobs against the web server stand-in, which holds articles 1 to 25 (8 and 23 deleted). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The list a first load should show, top to bottom; its size, 9, is the row count firstLoad
     * waits for.
     */
    private static final List<String> NEWEST = Arrays.asList("विकास आढावा बैठक", "कृषी प्रदर्शन",
            "पत्रकार परिषद", "गणेशोत्सव भेट", "शेततळे योजना", "ज्येष्ठ नागरिक संवाद", "रोजगार मेळावा",
            "वाचनालयाचे उद्घाटन", "पूर मदत");
    private WebServerStub server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        App.newProcess();
        server = WebServerStub.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * A null intent starts the activity plainly; the notification test passes one carrying
     * isNotification.
     */
    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity firstLoad() throws InterruptedException {
        MainActivity activity = launch(null);
        App.until(() -> App.rows(activity).size() == NEWEST.size());
        return activity;
    }

    /**
     * readForAllData returns deleted rows too, which is why a first load counts 10 here but shows
     * 9 list rows.
     */
    private int storedRows() {
        Cursor all = new SQLController(app).readForAllData();
        return all.getCount();
    }

    /**
     * Once the list has settled, p1 to p3 are awaited one at a time in the cache directory, where
     * ArticleView later reads them.
     */
    @Test
    public void firstLoadStoresTheNewestTenListsThemNewestFirstAndCachesTheirPhotos() throws Exception {
        MainActivity activity = firstLoad();
        assertEquals(NEWEST, App.titles(activity));
        assertEquals(10, storedRows());
        for (String photo : new String[] {"p1.jpg", "p2.jpg", "p3.jpg"}) {
            App.until(() -> new File(app.getCacheDir(), photo).exists());
            assertTrue(photo, new File(app.getCacheDir(), photo).exists());
        }
    }

    /**
     * Offline, the start shows a toast and stores nothing. The 500 ms sleep and one second of
     * looper time leave room for any background fetch before the rows are counted.
     */
    @Test
    public void offlineTheStartSaysSoAndFetchesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(null);
        assertEquals("इंटरनेट कनेक्शन नाही..", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, storedRows());
    }

    /**
     * Ten stale rows with ids 16 to 25 are stored first. The start must replace their titles with
     * the server's and drop row 23, leaving exactly NEWEST.
     */
    @Test
    public void storedRowsAreRefreshedFromTheServerAtStart() throws Exception {
        for (int pid = 16; pid <= 25; pid++) {
            App.store(pid, "जुनी बातमी " + pid, 0, 0);
        }
        MainActivity activity = launch(null);
        App.until(() -> App.titles(activity).equals(NEWEST));
        assertEquals(NEWEST, App.titles(activity));
    }

    /**
     * Adds one live and one deleted article. The refresh listener is taken from
     * SwipeRefreshLayout's private mListener and called directly, as a pull gesture would do. The
     * new article must head the list above NEWEST, and the deleted one is stored but hidden. That
     * gives 10 + 2 = 12 rows in the table and 12 entries in imgAllDetailList, but only 10 list
     * rows.
     */
    @Test
    public void pullToRefreshAddsNewArticlesAndKeepsDeletedOnesHidden() throws Exception {
        MainActivity activity = firstLoad();
        server.addArticle("नवी घडामोड", "p2.jpg", "नवी घडामोड तपशील", 0);
        server.addArticle("रद्द घडामोड", "p3.jpg", "रद्द घडामोड तपशील", 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        App.until(() -> App.titles(activity).contains("नवी घडामोड"));
        List<String> titles = App.titles(activity);
        assertEquals("नवी घडामोड", titles.get(0));
        assertEquals(NEWEST, titles.subList(1, titles.size()));
        assertEquals(12, storedRows());
        assertEquals(12, activity.imgAllDetailList.size());
    }

    /**
     * One tap appends eight rows below NEWEST, with the newest nine kept on top; the first and
     * last appended titles pin the order of the older batch.
     */
    @Test
    public void theOlderButtonAddsOlderArticlesBelow() throws Exception {
        MainActivity activity = firstLoad();
        activity.findViewById(R.id.buttonLoadOlder).performClick();
        App.until(() -> App.rows(activity).size() == NEWEST.size() + 8);
        List<String> titles = App.titles(activity);
        assertEquals(NEWEST, titles.subList(0, NEWEST.size()));
        assertEquals("स्वच्छता अभियान", titles.get(NEWEST.size()));
        assertEquals("महिला बचत गट मेळावा", titles.get(titles.size() - 1));
    }

    /**
     * The older button is clicked after create() but before start, while rows 16 to 25 are stale.
     * After the start refresh the button must still be visible and progressBar2 gone. Then,
     * offline and scrolled to the last row, a second tap must show the no-connection snackbar.
     */
    @Test
    public void theOlderButtonTappedWhileTheStartRefreshRunsOrOfflineStaysUsable() throws Exception {
        for (int pid = 16; pid <= 25; pid++) {
            App.store(pid, "जुनी बातमी " + pid, 0, 0);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        View older = activity.findViewById(R.id.buttonLoadOlder);
        older.performClick();
        controller.start().resume().visible();
        App.until(() -> App.titles(activity).equals(NEWEST));
        assertEquals(View.VISIBLE, older.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        older.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.shows(activity.getWindow().getDecorView(), "इंटरनेट कनेक्शन नाही."));
    }

    /**
     * After p1.jpg is cached, tapping the top row, id 25, must set column 5 of that row (isread)
     * to 1 and start ArticleView with keyid 25 and img p1.jpg. Built from that intent, ArticleView
     * shows the row's title and description and the cached photo as a BitmapDrawable.
     */
    @Test
    public void tappingARowMarksItReadAndOpensTheArticleWithItsPhoto() throws Exception {
        MainActivity activity = firstLoad();
        App.until(() -> new File(app.getCacheDir(), "p1.jpg").exists());
        App.rows(activity).get(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleView.class.getName(), open.getComponent().getClassName());
        assertEquals(25, open.getIntExtra("keyid", 0));
        assertEquals("p1.jpg", open.getStringExtra("img"));
        Cursor row = new SQLController(app).readFieldData(25);
        assertEquals(1, row.getInt(5));

        ArticleView article = Robolectric.buildActivity(ArticleView.class, open).setup().get();
        assertEquals("विकास आढावा बैठक", ((TextView) article.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("विकास आढावा बैठक या कार्यक्रमाची सविस्तर बातमी.",
                ((TextView) article.findViewById(R.id.tvDescription)).getText().toString());
        assertTrue(((ImageView) article.findViewById(R.id.ivPhoto)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * The test first waits for the timer's first slider save, 1.jpg or 2.jpg. It then calls the
     * private loadAdSlider by reflection for 1 to 3, setting sliderPhotoNumber[0] to the same
     * number first, and waits for each file. For 4 no file is saved and the counter goes back to
     * 0. The pager must then move within 8 s. It holds 7 pages: page 2 decodes a saved photo,
     * while page 3 keeps the layout's image.
     */
    @Test
    public void theSliderSavesTheServersPhotosShowsThemAfterTheMissingOneAndTurns() throws Exception {
        MainActivity activity = firstLoad();
        File files = app.getFilesDir();
        // The slider's timer has made its first call; later calls come every 30 s, so they are made here.
        App.until(() -> new File(files, "1.jpg").exists() || new File(files, "2.jpg").exists());
        Method loadAdSlider = MainActivity.class.getDeclaredMethod("loadAdSlider", int.class);
        loadAdSlider.setAccessible(true);
        for (int n = 1; n <= 3; n++) {
            final File saved = new File(files, n + ".jpg");
            activity.sliderPhotoNumber[0] = n;
            loadAdSlider.invoke(activity, n);
            App.until(saved::exists);
            assertTrue(saved.exists());
        }
        activity.sliderPhotoNumber[0] = 4;
        loadAdSlider.invoke(activity, 4);
        App.until(() -> activity.sliderPhotoNumber[0] == 0);
        assertFalse(new File(files, "4.jpg").exists());

        ViewPager pager = (ViewPager) activity.header.findViewById(R.id.pager);
        int shown = pager.getCurrentItem();
        // Each 4 s tick moves to currentPage, which onPageSelected sets back: a turn takes two ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNotEquals(shown, pager.getCurrentItem());
        PagerAdapter slider = pager.getAdapter();
        assertEquals(7, slider.getCount());
        FrameLayout pages = new FrameLayout(activity);
        assertTrue(((ImageView) slider.instantiateItem(pages, 2)).getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) slider.instantiateItem(pages, 3)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Ten stored rows with ids 16 to 25 plus one new server article: launched with isNotification
     * true, the activity must fetch that article and list it first.
     */
    @Test
    public void openedFromANotificationItFetchesNewArticles() throws Exception {
        for (int pid = 16; pid <= 25; pid++) {
            App.store(pid, "बातमी " + pid, 0, 0);
        }
        server.addArticle("सूचनेतील बातमी", "p1.jpg", "सूचनेतील बातमी तपशील", 0);
        MainActivity activity = launch(new Intent(app, MainActivity.class).putExtra("isNotification", true));
        App.until(() -> App.titles(activity).contains("सूचनेतील बातमी"));
        assertEquals("सूचनेतील बातमी", App.titles(activity).get(0));
    }
}
