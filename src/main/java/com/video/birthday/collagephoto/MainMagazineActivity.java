/*
 * Builds an on-screen preview: the frame bitmap and its window rectangle, in frame pixels, are
 * scaled by screen width over frame width. The photo ImageView sits at the scaled window, and the
 * frame ImageView lies over it. Save rebuilds the picture at the frame's own resolution from
 * frame, window and linkPhoto, independent of the preview's views. frame, window and scale are set
 * once in onCreate; linkPhoto is set in onActivityResult and read by save.
 */
package com.video.birthday.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.birthday.AppUtil;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.selectphoto.SelectPhotoActivity;

import java.io.File;

/**
 * A frame ("current_index_frame") over a photo picked with the photo picker. The photo fills the
 * frame's window, given by the frame's "icon_<name>_tst" file as "SIZE_W:SIZE_H:PAD_X:PAD_Y" in
 * fractions of the frame; without a window the photo fills the whole frame. Save writes the
 * collage as a JPEG and shows it.
 */
public class MainMagazineActivity extends Activity {
	static final int REQUEST_PHOTO = 1;
	String linkFrame;
	String linkPhoto;
	Bitmap frame;
	/**
	 * The photo's area in frame pixels, not in screen pixels.
	 */
	Rect window;
	/**
	 * Screen width over frame width; it maps frame pixels to preview pixels.
	 */
	float scale;
	ImageView imagePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		int width = MenuActivity.witdhScreen, height = MenuActivity.heightScreen;
		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);

		linkFrame = getIntent().getStringExtra("current_index_frame");
		frame = BitmapFactory.decodeFile(linkFrame);
		// The extension is stripped to find the window file; for example, "rose.png" leads to
		// "icon_rose_tst".
		String name = new File(linkFrame).getName().replace(".png", "").replace(".jpg", "");
		window = window(Util.readFromFile(this, AppUtil.get_Path_Border_Theme("icon_" + name + "_tst")),
				frame.getWidth(), frame.getHeight());
		// A 1080 screen and a 540-wide frame give 2.0.
		scale = (float) width / frame.getWidth();

		// The layer keeps the frame's shape; a 540×720 frame becomes 1080×1440.
		FrameLayout layoutCollage = Util.createLayer(this, 0, 0, width,
				(int) (frame.getHeight() * scale));
		layoutRoot.addView(layoutCollage);
		imagePhoto = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (window.width() * scale), (int) (window.height() * scale));
		params.leftMargin = (int) (window.left * scale);
		params.topMargin = (int) (window.top * scale);
		imagePhoto.setLayoutParams(params);
		imagePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layoutCollage.addView(imagePhoto);
		// The frame is added after the photo, so it is drawn over it, and the photo shows only
		// where the frame's pixels let it through.
		ImageView imageFrame = new ImageView(this);
		imageFrame.setImageBitmap(frame);
		imageFrame.setScaleType(ImageView.ScaleType.FIT_XY);
		layoutCollage.addView(imageFrame);

		TextView title = Util.createTitleBar(this, layoutRoot, "Collage");
		FrameLayout save = Util.createButton(this, (FrameLayout) title.getParent(),
				Util.createFrameRight(this, 0, 0, height / 6, height / 12), "SAVE");
		FrameLayout layoutBottom = Util.createLayerBottom(this, 0, 0, width, height / 10);
		layoutRoot.addView(layoutBottom);
		FrameLayout photo = Util.createButton(this, layoutBottom,
				Util.createLayer(this, 0, 0, width / 2, height / 14), "PHOTO");

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainMagazineActivity.this, SelectPhotoActivity.class);
				intent.putExtra("for_result", true);
				startActivityForResult(intent, REQUEST_PHOTO);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
	}

	/**
	 * The window in frame pixels from "SIZE_W:SIZE_H:PAD_X:PAD_Y"; the whole frame when the
	 * sizes are zero or the text can't be read.
	 */
	static Rect window(String tst, int width, int height) {
		try {
			String[] values = tst.split(":");
			float sizeW = Float.parseFloat(values[0]), sizeH = Float.parseFloat(values[1]);
			float padX = Float.parseFloat(values[2]), padY = Float.parseFloat(values[3]);
			if (sizeW > 0 && sizeH > 0) {
				return new Rect((int) (padX * width), (int) (padY * height),
						(int) ((padX + sizeW) * width), (int) ((padY + sizeH) * height));
			}
		} catch (Exception e) {
		}
		return new Rect(0, 0, width, height);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
			// Only the first of the returned images is used.
			linkPhoto = data.getStringArrayListExtra("images").get(0);
			// Decoded for the preview box's width.
			imagePhoto.setImageBitmap(Util.decodeFile(new File(linkPhoto), imagePhoto.getLayoutParams().width));
		}
	}

	/**
	 * The photo cut to the window's shape from its centre and scaled into the window, the frame
	 * drawn over it.
	 */
	void save() {
		Bitmap photo = linkPhoto == null ? null
				: Util.decodeFile(new File(linkPhoto), Math.max(window.width(), window.height()));
		if (photo == null) {
			Toast.makeText(this, "Choose a photo first", Toast.LENGTH_SHORT).show();
			return;
		}
		// The larger ratio makes the crop cover the whole window. For a 432×576 window and an
		// 800×600 photo, fill = max(0.54, 0.96) = 0.96, cropW = min(800, 450) = 450, cropH =
		// min(600, 600) = 600, and the crop starts at (175, 0).
		float fill = Math.max((float) window.width() / photo.getWidth(),
				(float) window.height() / photo.getHeight());
		// min keeps a rounded-up size within the photo's bounds.
		int cropW = Math.min(photo.getWidth(), Math.round(window.width() / fill));
		int cropH = Math.min(photo.getHeight(), Math.round(window.height() / fill));
		Bitmap crop = Bitmap.createBitmap(photo, (photo.getWidth() - cropW) / 2,
				(photo.getHeight() - cropH) / 2, cropW, cropH);
		Bitmap collage = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
				Bitmap.Config.ARGB_8888);
		// White shows wherever neither the photo nor the frame covers the canvas.
		collage.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(collage);
		canvas.drawBitmap(Util.getResizedBitmap(crop, window.width(), window.height()),
				window.left, window.top, null);
		// The frame is drawn last, so it covers the photo's edges as it does in the preview.
		canvas.drawBitmap(frame, 0, 0, null);
		// The file takes its name from a newly generated .jpg path in the collage folder and is
		// saved in that folder.
		String pathSave = Util.savePhotoBitmapFullPaht(collage, AppUtil.getPaht_Out_Collage(),
				new File(AppUtil.getPaht_Out_Collage(".jpg")).getName());
		Intent intent = new Intent(this, SaveActivity.class);
		intent.putExtra("linksave", pathSave);
		startActivity(intent);
	}
}
