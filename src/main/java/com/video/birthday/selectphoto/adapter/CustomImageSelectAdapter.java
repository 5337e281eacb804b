/*
 * Shows images in a selection grid with one Glide-loaded, center-cropped thumbnail per cell and a
 * placeholder while it loads. Cell size is read on every bind from the static
 * MenuActivity.witdhScreen. Each inflated view carries a ViewHolder in its tag so recycled cells
 * reuse their lookups. releaseResources drops the image list and context, and since getCount and
 * getView read the list, the adapter must not be used afterwards.
 */
package com.video.birthday.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.selectphoto.model.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends BaseAdapter {
    Context context;
    ArrayList<Image> images;
    protected LayoutInflater layoutInflater;
    int sizeItem;

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;

        private ViewHolder() {
        }
    }

    public int getCount() {
        return this.images.size();
    }

    public Image getItem(int position) {
        return this.images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images, int sizeItem) {
        this.sizeItem = sizeItem;
        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Exceptions during inflation or binding are swallowed, and convertView is returned as it
        // stands.
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.image_view_image_select);
                holder.layoutItem = convertView.findViewById(R.id.layoutItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each cell is a third of witdhScreen square, so three fill a row; 1080 gives 360
            // pixels, and recycled cells are reset to this size too.
            holder.layoutItem.getLayoutParams().width = MenuActivity.witdhScreen / 3;
            holder.layoutItem.getLayoutParams().height = MenuActivity.witdhScreen / 3;

            // Positions past the end of the list keep whatever image their recycled view last
            // showed.
            if (position < this.images.size()) {
                Glide.with(this.context)
                        .load(this.images.get(position).path).placeholder(R.drawable.image_placeholder)
                        .centerCrop().into(holder.imageView);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    public void setLayoutParams(int sizeItem) {
        this.sizeItem = sizeItem;
    }

    public void releaseResources() {
        this.images = null;
        this.context = null;
    }
}
