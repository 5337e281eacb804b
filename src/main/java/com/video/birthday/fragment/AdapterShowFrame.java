/*
 * Shows saved results whose source_link is a local file path, each as a padded square layer
 * holding a centered thumbnail. A path containing "mp4" is treated as a video: it gets a play
 * icon, and a tap opens SaveActivity2 with "KEY_LINK_VIDEO", while other paths open SaveActivity
 * with "linksave". The thumbnail is loaded from the file through Glide only if that file exists,
 * so a missing file leaves the image empty.
 */
package com.video.birthday.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.birthday.InforBorder;
import com.video.birthday.R;
import com.video.birthday.SaveActivity2;
import com.video.birthday.collagephoto.SaveActivity;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterShowFrame extends BaseAdapter {
    /**
     * Static, so it is shared by all instances and replaced by each constructor.
     */
    private static LayoutInflater inflater = null;
    ArrayList<InforBorder> listArray;
    int sizex;
    int sizey;
    ImageView imageDownload = null;
    private Context activity;

    public AdapterShowFrame(Context a, ArrayList<InforBorder> mData, int sizex, int sizey) {
        activity = a;
        this.sizex = sizex;
        this.sizey = sizey;
        this.listArray = mData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listArray.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        // Each call inflates a new cell, since convertView is not reused.
        View vi = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().width = sizex;
        layoutRoot.getLayoutParams().height = sizey;

        // The layer is a sizex square at the cell's origin, and its 1 px padding lets the
        // background show as a thin edge.
        FrameLayout flImageRoot = Util.createLayer(activity, 0, 0, sizex, sizex);
        layoutRoot.addView(flImageRoot);
        flImageRoot.setPadding(1, 1, 1, 1);
        layoutRoot.setBackgroundResource(R.drawable.item_background_photo);

        final ImageView image = new ImageView(activity);

        // The thumbnail is 86% of sizex, for example 258 px in a 300 px cell.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) (sizex * 0.86), (int) (sizex * 0.86));
        para.gravity = Gravity.CENTER;
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(para);

        flImageRoot.addView(image);

        // This matches "mp4" anywhere in the path, not only as the extension, and the click
        // handler uses the same test.
        if (listArray.get(index).source_link.contains("mp4")) {
            ImageView iconplay = Util.createImageView(activity, 0, 0, (int) (sizex * 0.3), (int) (sizex * 0.3));
            Glide.with(activity).load(Uri.parse("file:///android_asset/icon/icon_play.png")).into(iconplay);

            // Added to the cell root after the layer, so the play icon is drawn on top of the
            // thumbnail.
            layoutRoot.addView(iconplay);

        }


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!listArray.get(index).source_link.contains("mp4")) {
                    Intent intent = new Intent(activity.getApplicationContext(), SaveActivity.class);
                    intent.putExtra("linksave", listArray.get(index).source_link);
                    activity.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(activity, SaveActivity2.class);
                    intent2.putExtra("KEY_LINK_VIDEO", listArray.get(index).source_link);
                    activity.startActivity(intent2);
                }
            }
        });

        // Glide is given a file URI built from the raw path.
        if (Util.checkExitFile(listArray.get(index).source_link)) {
            Glide.with(activity).load(Uri.fromFile(new File(listArray.get(index).source_link))).into(image);
        }

        return vi;
    }

}
