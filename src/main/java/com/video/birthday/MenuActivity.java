/*
 * The entry screen. It reads the display size into the static fields other screens size their
 * views from, creates the app folders, and then builds a centred column of labelled controls that
 * each open one screen. Orientation is locked to portrait on every Android level except Android
 * 8.0 (O).
 */
package com.video.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.birthday.selectphoto.SelectPhotoActivity;

/**
 * The start screen: one labelled control per screen of the app.
 */
public class MenuActivity extends Activity {
	/**
	 * The screen size, read by the other screens, so this screen sets it before any of them
	 * opens.
	 */
	public static int witdhScreen, heightScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);
		// On exactly API level O the request is skipped; every other level gets portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel sizes of the default display, stored before any control can open another screen.
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		// The app folders exist before any screen that writes to them opens.
		AppUtil.createAllFolderIfNotExit();

		FrameLayout layoutRoot = findViewById(R.id.layout_root);
		layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		// The column is 80% of the screen width; a 1080 screen gives 864.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (witdhScreen * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		menu.setLayoutParams(params);
		layoutRoot.addView(menu);

		// The controls appear top to bottom in the order of these calls.
		addControl(menu, "Create video", SelectPhotoActivity.class);
		addControl(menu, "Theme Studio", ThemeActivity.class);
		addControl(menu, "Theme Ani Studio", ThemeAnimationActivity.class);
		addControl(menu, "Frames", ListStyleFrameActivity.class);
		addControl(menu, "Online frames", ListOnlineFrameActivity.class);
		addControl(menu, "Stickers", ThemeLibrarySticker.class);
		addControl(menu, "My Photo", MyPhotoActivity.class);
		addControl(menu, "My Video", MyVideoActivity.class);
	}

	/**
	 * Each control is 7% of the screen height tall, with a 1.5% gap below it; on a 1920 screen,
	 * (int) truncation gives 134 and 28.
	 */
	void addControl(LinearLayout menu, String label, final Class<?> screen) {
		TextView control = new TextView(this);
		control.setText(label);
		control.setGravity(Gravity.CENTER);
		control.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		control.setTextColor(Color.WHITE);
		control.setBackgroundColor(Color.parseColor("#069bad"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightScreen * 0.07));
		params.bottomMargin = (int) (heightScreen * 0.015);
		control.setLayoutParams(params);
		control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The class parameter is final so that this listener can capture it.
				startActivity(new Intent(MenuActivity.this, screen));
			}
		});
		menu.addView(control);
	}
}
