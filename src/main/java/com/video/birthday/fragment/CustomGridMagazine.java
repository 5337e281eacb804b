/*
 * Adapter over a plain string array, where each row shows the string beside an image sized from
 * ListMusicActivity.width. Rows are recycled through a ViewHolder kept as the view's tag: a new
 * row caches its image and text views once, and a reused row looks them up and reapplies the size
 * and text. getItem returns the string, and every id is 0.
 */
package com.video.birthday.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.birthday.ListMusicActivity;
import com.video.birthday.R;

public class CustomGridMagazine extends BaseAdapter {
    private Context mContext;
    private final String[] imageLink;
    boolean change;
    AssetManager manager;
    private LayoutInflater mInflater;

    public CustomGridMagazine(Context c, String[] imageLink, boolean change) {
        mContext = c;
        this.change = change;
        this.imageLink = imageLink;
        manager = mContext.getAssets();
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return imageLink.length;
    }

    public Object getItem(int position) {
        return imageLink[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means a new row must be built. Otherwise the row's tag is known to
        // hold a ViewHolder from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.magazine_item_list, parent, false);
            ViewHolder vh = new ViewHolder();

            vh.imageframe = convertView.findViewById(R.id.grid_image);
            vh.textGrid = convertView.findViewById(R.id.grid_text);
            // The image is a square 10% of ListMusicActivity.width, for example 108 px at a width
            // of 1080.
            vh.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width * 0.1);
            vh.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width * 0.1);

            vh.textGrid.setText(imageLink[position]);

            convertView.setTag(vh);
        } else {
            ViewHolder vh2 = (ViewHolder) convertView.getTag();

            vh2.imageframe.getLayoutParams().width = (int) (ListMusicActivity.width * 0.1);
            vh2.imageframe.getLayoutParams().height = (int) (ListMusicActivity.width * 0.1);
            vh2.textGrid.setText(imageLink[position]);
        }


        return convertView;
    }

    /**
     * Takes the current state of the image's drawable, tints it light grey with SRC_ATOP so only
     * its opaque pixels change, and sets it as the view's background.
     */
    public void changeColor(ImageView imV, Bitmap bitmap) {
        Drawable drawable = imV.getDrawable();
        Drawable wrappedDrawable = drawable.getCurrent();
        wrappedDrawable.setColorFilter(Color.parseColor("#d3d3d3"), PorterDuff.Mode.SRC_ATOP);
        imV.setBackgroundDrawable(wrappedDrawable);
    }

    /**
     * Caches one row's image and text views so a reused row skips findViewById.
     */
    protected class ViewHolder {
        public ImageView imageframe;
        public TextView textGrid;
    }


}
