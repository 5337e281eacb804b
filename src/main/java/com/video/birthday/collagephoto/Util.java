package com.video.birthday.collagephoto;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.File;

/**
 * The collage screens' helpers: those of lib.Util plus resizing and copying assets.
 */
public class Util extends com.video.birthday.lib.Util {

	public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Copies every file of the asset folder into dest, keeping the names.
	 */
	public static void doCopyAssets(Context context, AssetManager assets, String folder,
			String dest) throws Exception {
		String[] names = assets.list(folder);
		createDirIfNotExistsFullPaht(dest);
		for (int i = 0; i < names.length; i++) {
			copy(assets.open(folder + "/" + names[i]), new File(dest, names[i]));
		}
	}
}
