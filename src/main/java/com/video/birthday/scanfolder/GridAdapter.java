/*
 * Binds a list of GridViewItem entries to a grid with one square thumbnail per cell, loaded
 * through the supplied ImageLoader. The list is kept by reference rather than copied, and every
 * cell is sized from the single widht given at construction.
 */
package com.video.birthday.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.birthday.R;
import com.video.birthday.ladyload.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter{
	LayoutInflater inflater;
	List<GridViewItem> items;
	ImageLoader imageLoader;
	int widht;
	public GridAdapter(Context context, ImageLoader imageLoader, List<GridViewItem> items, int widht) {
		this.items = items;
		this.widht = widht;
		this.imageLoader =imageLoader;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A view is inflated only when none is offered for reuse, so a recycled cell is
			// rebound by the lines below on every call.
			convertView = inflater.inflate(R.layout.grid_item, null);
		}
		ImageView image = convertView.findViewById(R.id.imageView);
		image.setAlpha(0.8f);
		// Each cell is widht/4 square and the loader receives widht/8, so widht 1080 gives a
		// 270-pixel cell and 135 for the loader.
		image.getLayoutParams().width = widht/4;
		image.getLayoutParams().height = widht/4;
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.DisplayImage(items.get(position).getPath(), image, widht/8);
		return convertView;
	}

}
