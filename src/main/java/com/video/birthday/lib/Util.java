package com.video.birthday.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.birthday.AppUtil;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File, bitmap and view helpers shared by the screens. The view builders return views with
 * FrameLayout.LayoutParams(w, h), the gravity their name says, and x/y as margins.
 */
public class Util {

	/**
	 * Creates a folder below the app's root folder, e.g. "/sticker".
	 */
	public static boolean createDirIfNotExists(String path) {
		return createDirIfNotExistsFullPaht(AppUtil.rootFilePath + path);
	}

	public static boolean createDirIfNotExistsFullPaht(String path) {
		File file = new File(path);
		return file.exists() || file.mkdirs();
	}

	/**
	 * A name made of the current time to the millisecond, e.g. "20261217_193600_123".
	 */
	public static String createNameTime() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteDir(children[i]);
			}
		}
		return dir.delete();
	}

	public static boolean checkExitFile(String path) {
		return new File(path).exists();
	}

	/**
	 * Returns the file's text, or "" when it can't be read.
	 */
	public static String readFromFile(Context context, String path) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
			reader.close();
		} catch (Exception e) {
		}
		return text.toString();
	}

	public static void writeToFile(Context context, String path, String text) {
		try {
			FileWriter writer = new FileWriter(path);
			writer.write(text);
			writer.close();
		} catch (Exception e) {
		}
	}

	public static boolean assetExists(Context context, String path) {
		try {
			context.getAssets().open(path).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Decodes the file sampled down by powers of two while it stays wider or taller than size.
	 * Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeFile(File file, int size) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int scale = 1;
			while (bounds.outWidth / scale / 2 >= size && bounds.outHeight / scale / 2 >= size) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A gallery photo no wider than size, or null when it can't be decoded.
	 */
	public static Bitmap getBitmapGallery(String path, int size) {
		Bitmap bitmap = decodeFile(new File(path), size);
		if (bitmap != null && bitmap.getWidth() > size) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size,
					bitmap.getHeight() * size / bitmap.getWidth(), true);
			recyleBitmap(bitmap);
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * The largest centred square of the bitmap.
	 */
	public static Bitmap cropBitmapCenter(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Draws the view as it is laid out now into a new bitmap.
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Writes the bitmap as folder/name: a JPEG when the name ends in ".jpg", a PNG otherwise.
	 */
	public static String savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
		createDirIfNotExistsFullPaht(folder);
		File file = new File(folder, name);
		try {
			OutputStream output = new FileOutputStream(file);
			bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, output);
			output.close();
		} catch (Exception e) {
			return "";
		}
		return file.getPath();
	}

	/**
	 * Extracts every entry of the zip file into folder.
	 */
	public static void unzip(String zipPath, String folder) throws Exception {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File file = new File(folder, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			file.getParentFile().mkdirs();
			OutputStream output = new FileOutputStream(file);
			int count;
			while ((count = zip.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.close();
		}
		zip.close();
	}

	public static void copy(InputStream input, File to) throws Exception {
		OutputStream output = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
		output.close();
		input.close();
	}

	private static FrameLayout.LayoutParams params(int x, int y, int w, int h, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			params.rightMargin = x;
		} else {
			params.leftMargin = x;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = y;
		} else {
			params.topMargin = y;
		}
		return params;
	}

	private static FrameLayout frame(Context context, int x, int y, int w, int h, int gravity) {
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(params(x, y, w, h, gravity));
		return layout;
	}

	private static TextView text(Context context, int x, int y, int w, int h, int gravity) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(params(x, y, w, h, gravity));
		return textView;
	}

	/**
	 * Centred; x and y move it from the centre.
	 */
	public static FrameLayout createLayer(Context context, int x, int y, int w, int h) {
		return frame(context, x, y, w, h, Gravity.CENTER);
	}

	public static FrameLayout createLayerTop(Context context, int x, int y, int w, int h) {
		return frame(context, x, y, w, h, Gravity.TOP | Gravity.LEFT);
	}

	public static FrameLayout createLayerBottom(Context context, int x, int y, int w, int h) {
		return frame(context, x, y, w, h, Gravity.BOTTOM | Gravity.LEFT);
	}

	public static FrameLayout createFrameTop(Context context, int x, int y, int w, int h) {
		return frame(context, x, y, w, h, Gravity.TOP | Gravity.LEFT);
	}

	public static FrameLayout createFrameRight(Context context, int x, int y, int w, int h) {
		return frame(context, x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public static ImageView createImageView(Context context, int x, int y, int w, int h) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params(x, y, w, h, Gravity.CENTER));
		return imageView;
	}

	public static ImageView createImageViewLeft(Context context, int x, int y, int w, int h) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params(x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		return imageView;
	}

	public static TextView createTextViewCenter(Context context, int x, int y, int w, int h) {
		return text(context, x, y, w, h, Gravity.CENTER);
	}

	public static TextView createTextViewCentral(Context context, int x, int y, int w, int h) {
		return text(context, x, y, w, h, Gravity.CENTER);
	}

	public static TextView createTextViewCENTERLEFT(Context context, int x, int y, int w, int h) {
		return text(context, x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * A title bar across the top of root, a twelfth of the screen high: a BACK icon that acts as
	 * the Back key, and the title in the middle, which is returned.
	 */
	public static TextView createTitleBar(final Activity activity, FrameLayout root, String title) {
		int width = MenuActivity.witdhScreen, height = MenuActivity.heightScreen;
		FrameLayout layoutTop = createLayerTop(activity, 0, 0, width, height / 12);
		layoutTop.setBackgroundColor(Color.parseColor("#e4e4e4"));
		root.addView(layoutTop);
		ImageView imageBack = createImageViewLeft(activity, width / 40, 0, height / 15, height / 15);
		imageBack.setBackgroundResource(R.drawable.back_change);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.onBackPressed();
			}
		});
		layoutTop.addView(imageBack);
		TextView textTitle = createTextViewCenter(activity, 0, 0,
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textTitle.setText(title);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textTitle.setTextColor(Color.parseColor("#3b393a"));
		layoutTop.addView(textTitle);
		return textTitle;
	}

	/**
	 * A labelled control: the frame, coloured and added to parent, with the label in its middle.
	 */
	public static FrameLayout createButton(Context context, FrameLayout parent, FrameLayout frame,
			String label) {
		frame.setBackgroundColor(Color.parseColor("#069bad"));
		parent.addView(frame);
		TextView text = createTextViewCenter(context, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		text.setText(label);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		frame.addView(text);
		return frame;
	}
}
