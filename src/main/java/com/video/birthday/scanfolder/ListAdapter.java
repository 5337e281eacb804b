/*
 * Binds GridViewItem entries to list rows, each with a square thumbnail and a title, through the
 * supplied ImageLoader. Directory rows show their cover image and their name with a child count.
 * Other rows show the file itself and hide the title. The list is kept by reference, and all sizes
 * come from the widht given at construction.
 */
package com.video.birthday.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.birthday.R;
import com.video.birthday.ladyload.ImageLoader;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<GridViewItem> items;
	ImageLoader imageLoader;
	int widht;
	public ListAdapter(Context context, ImageLoader imageLoader, List<GridViewItem> items, int widht) {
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
			convertView = inflater.inflate(R.layout.list_item, null);
		}
		ImageView image = convertView.findViewById(R.id.imageTitle);
		TextView title = convertView.findViewById(R.id.nameTitle);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Every row's image is widht/4 square, whichever row its view was recycled from.
		image.getLayoutParams().width = widht/4;
		image.getLayoutParams().height = widht/4;
		// Visibility is set in both branches because a recycled row may come from the other kind.
		// A directory named Photos with 12 children shows "Photos (12)" and loads its cover with
		// widht/6.
		if(items.get(position).isDirectory()){
			title.setVisibility(View.VISIBLE);
			GridViewItem itemNow = items.get(position);
			imageLoader.DisplayImage(items.get(position).getPathImage(), image, widht/6);
			title.setText(items.get(position).getName() + " ("+ itemNow.getNumberSub() +")");
		}else{
			imageLoader.DisplayImage(items.get(position).getPath(), image, 250);
			title.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
