/*
 * Chooses what to show by which extra is present: a video path wins, and otherwise the image path
 * is loaded with Glide. Both appear in the same centred width-by-width square on black. The title
 * bar is added last.
 */
package com.video.birthday;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.video.birthday.lib.Util;

import java.io.File;

/**
 * Shows a saved photo ("linksave") or plays a saved video ("KEY_LINK_VIDEO").
 */
public class SaveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		int width = MenuActivity.witdhScreen, height = MenuActivity.heightScreen;
		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.BLACK);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		params.gravity = Gravity.CENTER;
		String linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
		// When both extras are present, the video is shown and the image path is ignored.
		if (linkVideo != null) {
			VideoView videoView = new VideoView(this);
			videoView.setLayoutParams(params);
			layoutRoot.addView(videoView);
			videoView.setVideoPath(linkVideo);
			videoView.start();
		} else {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			layoutRoot.addView(imageView);
			// The "linksave" extra is required whenever no video path is given.
			Glide.with(this).load(new File(getIntent().getStringExtra("linksave"))).into(imageView);
		}

		// Added after the content so the FrameLayout draws the bar on top of it.
		Util.createTitleBar(this, layoutRoot, "Saved");
	}
}
