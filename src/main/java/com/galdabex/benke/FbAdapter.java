/*
 * Binds a list of FbDetail records to list rows. For each position it inflates a new list_item_fb
 * view and fills its story and user text fields from the record at that position. The request
 * queue taken in the constructor comes from the shared MySingleton.
 */
package com.galdabex.benke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.galdabex.benke.model.FbDetail;
import com.galdabex.benke.model.ImageAndId;
import com.galdabex.benke.model.MySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FbAdapter extends ArrayAdapter<FbDetail> {

    Context context;
    int layoutResourceId;
    List<FbDetail> data = null;
    TextView tvStory, tvUser;
    private byte[] imgByte;
    FbDetail imagedata;
    private RequestQueue queue;
    ImageLoader mImageLoader;
    public static List<ImageAndId> imageAndIds = new ArrayList<ImageAndId>();

    File cacheDir;

    /**
     * The adapter takes the app's one Volley queue.
     */
    public FbAdapter(Context context, int layoutResourceId, List<FbDetail> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        queue = MySingleton.getInstance(context).getRequestQueue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused, so each row's text
        // views are looked up again.
        View view = inflater.inflate(R.layout.list_item_fb, parent, false);

        tvStory = (TextView) view.findViewById(R.id.tvStory);
        tvUser = (TextView) view.findViewById(R.id.tvUser);



        // Rows follow the list order directly: position 0 shows data.get(0), unlike ImageAdapter,
        // which reads from the end.
        tvStory.setText(data.get(position).getstory());
        tvUser.setText(data.get(position).getid());



        return view;

    }



}
