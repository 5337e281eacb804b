/*
 * Shows duration choices as CheckedTextView rows, ticking and tinting each entry whose
 * ItemDuration reports checked and painting the rest white.
 */
package com.video.birthday;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.video.birthday.lib.ItemDuration;

import java.util.ArrayList;

public class AdpaterDuration extends BaseAdapter {
	private Context mContext;
	private final ArrayList<ItemDuration> imageLink;
	AssetManager manager;
	/**
	 * Holder of the row bound last, reassigned on every getView call.
	 */
	ViewHolder holder;
	private LayoutInflater mInflater;
	boolean change;

	public AdpaterDuration(Context c, ArrayList<ItemDuration> durations) {
		mContext = c;
		this.imageLink = durations;
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return imageLink.size();
	}

	public Object getItem(int position) {
		return imageLink.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = null;
		// New rows are inflated and tagged with a holder, and recycled rows reuse that tag, so
		// findViewById runs once per row view.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_item_duration, parent,
					false);

			holder = new ViewHolder();
			holder.text = convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(imageLink.get(position).getName());
		holder.text.setChecked(imageLink.get(position).getCheck());
		// Both branches set a color because a recycled row may still carry the highlight from an
		// earlier position.
		if(imageLink.get(position).getCheck()){
			holder.text.setBackgroundColor(Color.parseColor("#acefe0"));
		}else{
			holder.text.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	protected class ViewHolder {
		public CheckedTextView text;
	}
}
