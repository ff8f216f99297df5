/*
 * Supplies six fixed pages to a ViewPager. getItem builds a new fragment for each index from 0 to
 * 5, getPageTitle returns the matching fixed Marathi title, and getCount sets the total at six.
 * FragmentStatePagerAdapter calls getItem only when it needs a page, so each call yields a fresh
 * instance.
 */
package com.galdabex.benke.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.galdabex.benke.fragments.Avahan_Fragment;
import com.galdabex.benke.fragments.Contact_fragment;
import com.galdabex.benke.fragments.Manogat_fragment;
import com.galdabex.benke.fragments.Person_Fragment;
import com.galdabex.benke.fragments.Social_Networking_Fragment;
import com.galdabex.benke.fragments.Socialwork_Fragment;

import java.util.Locale;

public class PagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// An index outside 0 to 5 matches no case and returns null.
		Fragment fragment = null;
		switch(index) {
			case 0: {
				fragment = new Manogat_fragment();
				break;
			}
			case 1: {
				fragment = new Person_Fragment();
				break;
			}
			case 2: {
				fragment = new Socialwork_Fragment();
				break;
			}
			case 3: {
				fragment = new Avahan_Fragment();
				break;
			}
			case 4: {
				fragment = new Contact_fragment();
				break;
			}
			case 5: {
				fragment = new Social_Networking_Fragment();
				break;
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of cases in getItem and getPageTitle, or the pager will
		// ask for indexes that return null.
		return 6;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		String title = null;
		switch(position) {
			case 0: {
				title = "मनोगत";
				break;
			}
			case 1: {
				title = "व्यक्ती";
				break;
			}
			case 2: {
				title = "समाजकार्य";
				break;
			}
			case 3: {
				title = "आवाहन";
				break;
			}
			case 4: {
				title = "संपर्क";
				break;
			}
			case 5: {
				title = "सोसिअल नेटवर्किंग";
				break;
			}
		}
		return title;
	}

	public View getTabView(int i)
	{
		Fragment fragment = getItem(i);
		return fragment.getView();
	}
}
