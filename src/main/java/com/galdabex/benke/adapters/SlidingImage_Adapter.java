/*
 * Supplies a ViewPager with one page per entry in the name list, each page an ImageView inflated
 * from slidingimages_layout. instantiateItem reads the named file from the files directory through
 * ImageAndId.readBitmap and scales any bitmap to the width and height given at construction. It
 * adds that view to the container and returns the view itself as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes the same object.
 */
package com.galdabex.benke.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdabex.benke.R;
import com.galdabex.benke.model.ImageAndId;

import java.io.File;
import java.util.ArrayList;

/**
 * The advert slider: one page per file name, showing the photo that MainActivity.loadAdSlider
 * saved under that name in the files directory, or the placeholder until it is there.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> images;
    private int width, height;

    public SlidingImage_Adapter(Context context, ArrayList<String> images, int width, int height) {
        this.context = context;
        this.images = images;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        // The adapter holds the caller's list, not a copy, so names added to it reach the pager
        // only after notifyDataSetChanged.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.slidingimages_layout, view, false);
        Bitmap bitmap = ImageAndId.readBitmap(new File(context.getFilesDir(), images.get(position)));
        if (bitmap != null) {
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
        view.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
