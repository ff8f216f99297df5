/*
 * Shows the activity_about_creators layout in a window with no title bar, requested before
 * setContentView as the platform requires.
 */
package com.galdabex.benke;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutCreators extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_creators);
	}
}
