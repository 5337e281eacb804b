/*
 * Fills the grid of video files in MyVideoActivity, inflating a new cell for every position. Each
 * cell is a square half of MyVideoActivity.width wide, holding a padded layer with a centered
 * thumbnail that Glide loads from the file's path. There is no click handling in this adapter, and
 * getItem returns the File itself.
 */
package com.video.birthday.fragment;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.birthday.MyVideoActivity;
import com.video.birthday.R;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter {
    private MyVideoActivity mContext;
    private final ArrayList<File> imageLink;
    boolean change;
    private LayoutInflater mInflater;

    public AdapterVideo(MyVideoActivity c, ArrayList<File> imageLink, boolean change) {
        mContext = c;
        this.change = change;
        this.imageLink = imageLink;

        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return imageLink.size();
    }

    public Object getItem(int position) {
        return imageLink.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    ViewHolder holder = null;

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = mInflater.inflate(R.layout.item_list_frame, null);

        FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);

        // Both sides use half the width, giving square cells: a width of 1080 gives 540 px cells
        // and 464 px thumbnails.
        int sizex = MyVideoActivity.width / 2;
        int sizey = MyVideoActivity.width / 2;
        layoutRoot.getLayoutParams().width = MyVideoActivity.width / 2;
        layoutRoot.getLayoutParams().height = MyVideoActivity.width / 2;

        FrameLayout flImageRoot = Util.createLayer(mContext, 0, 0, sizex, sizex);
        layoutRoot.addView(flImageRoot);
        flImageRoot.setPadding(1, 1, 1, 1);
        layoutRoot.setBackgroundResource(R.drawable.item_background_photo);

        final ImageView image = new ImageView(mContext);

        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) (sizex * 0.86), (int) (sizex * 0.86));
        para.gravity = Gravity.CENTER;
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(para);
        flImageRoot.addView(image);


        // The thumbnail is loaded from the File's path as a file URI, so a video file gets
        // whatever frame Glide extracts.
        Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath()))).into(image);


        return vi;
    }

    protected class ViewHolder {
        public ImageView imageframe;
    }


}
