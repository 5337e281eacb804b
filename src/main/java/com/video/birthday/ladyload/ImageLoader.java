package com.video.birthday.ladyload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an image from an http URL, a file path or an asset path (e.g. "bother/icon_a.png") in an
 * ImageView, sampled to size. Glide loads it off the main thread and caches it.
 */
public class ImageLoader {
	protected Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String path, ImageView imageView, int size) {
		Object source = path;
		if (!path.startsWith("http") && !path.startsWith("/")) {
			source = "file:///android_asset/" + path;
		}
		Glide.with(context).load(source).override(size).into(imageView);
	}
}
