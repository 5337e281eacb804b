/*
 * Shows albums in a grid, each cell holding a Glide-loaded cover and the album name. One sizeItem
 * value sets both the cover size and the name's left margin. setLayoutParams changes that value,
 * and later getView calls apply it to new and recycled cells alike. A ViewHolder in each view's
 * tag spares repeated lookups. releaseResources drops the list and context, and since getCount and
 * getView read the list, the adapter must not be used afterwards.
 */
package com.video.birthday.selectphoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.birthday.R;
import com.video.birthday.selectphoto.model.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    protected ArrayList<Album> arrayList;
    Context context;
    protected LayoutInflater layoutInflater;
    int sizeItem;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList, int sizeItem) {
        this.sizeItem = sizeItem;
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public Album getItem(int position) {
        return this.arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is caught here or in the inner block, and
        // convertView is returned in whatever state it has reached.
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.image_view_album_image);
                holder.textView = convertView.findViewById(R.id.text_view_album_name);
                convertView.setTag(holder);

                // These text layout params are built only when a view is inflated; their
                // leftMargin follows sizeItem on every call below.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = this.sizeItem;
                holder.textView.setLayoutParams(layoutParams);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The cover is 98% of sizeItem on each side, truncated, so sizeItem 300 gives 294
                // pixels.
                holder.imageView.getLayoutParams().width = (int) ((this.sizeItem) * 0.98);
                holder.imageView.getLayoutParams().height = (int) ((this.sizeItem) * 0.98);
                ((FrameLayout.LayoutParams) holder.textView.getLayoutParams()).leftMargin = this.sizeItem;
                // A position past the end of the list leaves the cell unbound but still returns
                // it.
                if (position < this.arrayList.size()) {
                    holder.textView.setText(this.arrayList.get(position).name);
                    Glide.with(this.context).load(this.arrayList.get(position).cover).centerCrop()
                            .into(holder.imageView);
                }
            } catch (Exception e) {

            }
        } catch (Exception e2) {

        }
        return convertView;
    }

    /**
     * Only stores the size, so cells on screen keep their old size until getView runs for them
     * again.
     */
    public void setLayoutParams(int sizeItem) {
        this.sizeItem = sizeItem;
    }

    public void releaseResources() {
        this.arrayList = null;
        this.context = null;
    }
}
