/*
 * Robolectric checks of two adapters, run against a FragmentActivity built once per test instance.
 * The first test expects the PagerAdapter to have six positions, each returning a fragment of the
 * listed class with the listed title, in the same order. The second builds a FbAdapter over two
 * FbDetail rows and checks that the second row puts the story in tvStory and the id in tvUser.
 */
package com.galdabex.benke;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdabex.benke.adapters.PagerAdapter;
import com.galdabex.benke.fragments.Avahan_Fragment;
import com.galdabex.benke.fragments.Contact_fragment;
import com.galdabex.benke.fragments.Manogat_fragment;
import com.galdabex.benke.fragments.Person_Fragment;
import com.galdabex.benke.fragments.Social_Networking_Fragment;
import com.galdabex.benke.fragments.Socialwork_Fragment;
import com.galdabex.benke.model.FbDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void pagerAdapterGivesSixPagesWithTheirTitles() {
        PagerAdapter pages = new PagerAdapter(activity.getSupportFragmentManager());
        Class<?>[] kinds = {Manogat_fragment.class, Person_Fragment.class, Socialwork_Fragment.class,
                Avahan_Fragment.class, Contact_fragment.class, Social_Networking_Fragment.class};
        // Titles are compared character for character, so any spelling change in the adapter's
        // titles fails this test.
        String[] titles = {"मनोगत", "व्यक्ती", "समाजकार्य", "आवाहन", "संपर्क", "सोसिअल नेटवर्किंग"};
        assertEquals(6, pages.getCount());
        for (int p = 0; p < 6; p++) {
            assertEquals(kinds[p], pages.getItem(p).getClass());
            assertEquals(titles[p], pages.getPageTitle(p));
        }
    }

    @Test
    public void fbAdapterRowShowsStoryAndId() {
        FbAdapter rows = new FbAdapter(activity, R.layout.list_item_fb, Arrays.asList(
                new FbDetail("पहिली पोस्ट", "11"), new FbDetail("दुसरी पोस्ट", "22")));
        // A null convertView asks for a fresh row instead of a recycled one; the FrameLayout only
        // serves as the parent for layout parameters.
        View row = rows.getView(1, null, new FrameLayout(activity));
        assertEquals("दुसरी पोस्ट", ((TextView) row.findViewById(R.id.tvStory)).getText().toString());
        assertEquals("22", ((TextView) row.findViewById(R.id.tvUser)).getText().toString());
    }
}
