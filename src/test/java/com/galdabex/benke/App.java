package com.galdabex.benke;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdabex.benke.dbhelper.SQLController;
import com.galdabex.benke.model.MySingleton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the main looper while the stand-in answers, read the list, store rows. */
final class App {

    /** As in a new process: MySingleton's ImageLoader may hold a batch posted to the last test's looper, and would wait on it. */
    static void newProcess() {
        ReflectionHelpers.setStaticField(MySingleton.class, "mInstance", null);
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms looper time plus 25 ms real sleep, about 10 s of wall time,
        // so background threads can finish. On timeout it returns quietly and the caller's
        // assertion reports it.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // A final idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the news list as they show, from the top. */
    static List<TextView> rows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list carries header views, so its adapter is wrapped; rows come from the inner one.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<TextView> rows = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            // Each row is built anew with no convertView, so its text and typeface are exactly as
            // the adapter sets them.
            rows.add((TextView) adapter.getView(p, null, list));
        }
        return rows;
    }

    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (TextView row : rows(activity)) {
            titles.add(row.getText().toString());
        }
        return titles;
    }

    static void store(int webpid, String name, int isread, int del) {
        SQLController db = new SQLController(RuntimeEnvironment.getApplication()).open();
        // Every stored row gets photo p1.jpg and the description name + " तपशील".
        db.insertData(webpid, name, "p1.jpg", name + " तपशील", isread, del);
        db.close();
    }

    /** Whether a shown text view under view says text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // A matching view counts only while it and all its parents are visible.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                if (shows(((ViewGroup) view).getChildAt(c), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
