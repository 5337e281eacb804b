/*
 * Adapts a list for the BaseDynamicGridAdapter of org.askerov.dynamicgrid, showing each entry as a
 * numbered square thumbnail with an edit icon. The list and column count go to that base class,
 * which supplies getItem and getContext. The toString of each entry is used as the image path.
 * getView inflates a cell only once and keeps a ViewHolder in its tag, and it calls build on every
 * bind so recycled cells get a fresh size, number and image.
 */
package com.video.birthday.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class GridViewAdapter extends BaseDynamicGridAdapter {
    Context context;

    private class ViewHolder {
        private ImageView image;
        private FrameLayout layout;
        private ImageView editIcon;
        private TextView textNumber;

        /**
         * Sizes come from the static witdhScreen, so 1080 gives a 360-pixel cell and a 90-pixel
         * icon. In pos + 1 + "" the addition runs before the string concatenation, so position 0
         * is labelled 1.
         */
        void build(String path, int pos) {
            this.layout.getLayoutParams().width = MenuActivity.witdhScreen / 3;
            this.layout.getLayoutParams().height = MenuActivity.witdhScreen / 3;
            this.editIcon.getLayoutParams().width = MenuActivity.witdhScreen / 12;
            this.editIcon.getLayoutParams().height = MenuActivity.witdhScreen / 12;
            this.editIcon.setBackgroundResource(R.drawable.icon_edit_change);
            this.textNumber.setText(pos + 1 + "");
            // Both the disk and memory caches are skipped, so each bind decodes the file again and
            // a file replaced at the same path shows its new content.
            Glide.with(GridViewAdapter.this.context)
                    .load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .placeholder(R.drawable.image_placeholder).centerCrop()
                    .into(this.image);
        }

        private ViewHolder(View view) {
            this.editIcon = view.findViewById(R.id.text_name);
            this.layout = view.findViewById(R.id.layout_item);
            this.image = view.findViewById(R.id.icon);
            textNumber = view.findViewById(R.id.text_num);
        }
    }

    public GridViewAdapter(Context context, List<?> list, int columnCount) {
        super(context, list, columnCount);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_change, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem(position).toString() must yield a path or URI that Glide can load.
        viewHolder.build(getItem(position).toString(), position);
        return convertView;
    }
}
