/*
 * Adapts a caller-owned list of File objects to list rows. Each row is built anew on every call,
 * and its coloured mark depends only on whether the path is a directory.
 */
package com.video.birthday.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of a folder browser: a mark telling a folder from a file, then the name.
 */
public class CustomGridScan extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; the caller's changes show after notifyDataSetChanged.
	 */
	private final ArrayList<File> files;
	boolean change;

	public CustomGridScan(Context c, ArrayList<File> files, boolean change) {
		mContext = c;
		this.files = files;
		this.change = change;
	}

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return files.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids follow the rows rather than the files.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so no state carries over from one row to another.
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The padding values are raw pixels.
		row.setPadding(16, 24, 16, 24);
		TextView mark = new TextView(mContext);
		mark.setPadding(12, 4, 12, 4);
		mark.setTextColor(Color.WHITE);
		TextView name = new TextView(mContext);
		name.setPadding(24, 0, 0, 0);
		name.setTextColor(Color.parseColor("#282828"));
		name.setTextSize(16);
		File file = files.get(position);
		// A path that no longer exists counts as a file here.
		if (file.isDirectory()) {
			mark.setText("FOLDER");
			mark.setBackgroundColor(Color.parseColor("#e08e0b"));
		} else {
			mark.setText("FILE");
			mark.setBackgroundColor(Color.parseColor("#069bad"));
		}
		name.setText(file.getName());
		row.addView(mark);
		row.addView(name);
		return row;
	}
}
