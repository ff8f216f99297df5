package com.galdabex.benke;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdabex.benke.dbhelper.SQLController;
import com.galdabex.benke.model.ImageAndId;

import java.io.File;

/**
 * Shows one article: keyid is its web id, img the name of its photo in the cache directory.
 */
public class ArticleView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_article_view);
		Bundle extras = getIntent().getExtras();
		// The row is looked up by the web id that the list passed. Column 2 is shown as the title
		// and column 4 as the description.
		Cursor c = new SQLController(this).readFieldData(extras.getInt("keyid"));
		// With no row for keyid, the layout's own texts stay in place.
		if (c.moveToFirst()) {
			((TextView) findViewById(R.id.tvTitle)).setText(c.getString(2));
			((TextView) findViewById(R.id.tvDescription)).setText(c.getString(4));
		}
		c.close();
		// Until getImages has cached the photo, the layout's placeholder stays.
		Bitmap photo = ImageAndId.readBitmap(new File(getCacheDir(), extras.getString("img")));
		if (photo != null) {
			((ImageView) findViewById(R.id.ivPhoto)).setImageBitmap(photo);
		}
	}
}
