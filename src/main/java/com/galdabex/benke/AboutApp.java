/*
 * Shows a static about screen without a title bar and with an empty options menu, and closes
 * itself when the Home/Up action is chosen.
 */
package com.galdabex.benke;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class AboutApp extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_app);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Home/Up button closes this screen.
		boolean valueReturn;
		if(item.getItemId() == android.R.id.home) {
			finish();
			valueReturn = true;
		}
		else
			valueReturn = super.onOptionsItemSelected(item);
		return valueReturn;
	}
}
