/*
 * Lists ImgDetail articles newest first and opens one when tapped. Each row is inflated fresh and
 * shows the article name, and its typeface is set to normal once the record's isread flag is 1.
 * Tapping a row writes the record back through SQLController with isread set to 1 and its other
 * fields unchanged. It then starts ArticleView with the web id and image passed in a Bundle.
 */
package com.galdabex.benke;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.galdabex.benke.dbhelper.SQLController;
import com.galdabex.benke.model.ImageAndId;
import com.galdabex.benke.model.ImgDetail;
import com.galdabex.benke.model.MySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends ArrayAdapter<ImgDetail> {

    Context context;
    int layoutResourceId;
    List<ImgDetail> data = null;
    TextView tv;
    private byte[] imgByte;
    ImgDetail imagedata;
    private RequestQueue queue;
    ImageLoader mImageLoader;
    public static List<ImageAndId> imageAndIds = new ArrayList<ImageAndId>();

    File cacheDir;

    public ImageAdapter(Context context, int layoutResourceId, List<ImgDetail> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        queue = MySingleton.getInstance(context).getRequestQueue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item, parent, false);

        tv = (TextView) view.findViewById(R.id.tvArtName);
        // Items are shown newest first, so the list is read from its end.
        tv.setText(data.get(data.size() - position - 1).getName());

        // With 5 items, position 0 reads data.get(4) and position 4 reads data.get(0). Only read
        // articles get the normal typeface; unread rows keep whatever style the list_item layout
        // gives tvArtName.
        if(data.get(data.size() - position - 1).getIsread() == 1)
        	tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle passdata = new Bundle();

                passdata.putInt("keyid", data.get(data.size() - position - 1)
                        .getWebpid());
                passdata.putString("img", data.get(data.size() - position - 1)
                        .getImage());

                // Mark the article as read
                SQLController dbcon = new SQLController(context);
                // updateData needs an open database, so open comes first and close follows once
                // the row is written. Every column is passed because the update overwrites all of
                // them, so only isread changes, to 1.
                dbcon.open();
                dbcon.updateData(data.get(data.size() - position - 1)
                                .getPid(),
                        data.get(data.size() - position - 1)
                                .getWebpid(), data.get(data.size()
                                        - position - 1).getName(), data.get(data
                        .size()
                        - position - 1).getImage(), data.get(data.size()
                        - position - 1).getDescription(), 1, data.get(
                        data.size() - position - 1).getDel());
                dbcon.close();

                android.content.Intent passIntent = new android.content.Intent(
                        context, ArticleView.class);
                // The adapter may hold a non-Activity Context, and starting an activity from one
                // requires FLAG_ACTIVITY_NEW_TASK.
                passIntent
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                passIntent.putExtras(passdata);
                context.startActivity(passIntent);
            }
        });


        return view;

    }



}
