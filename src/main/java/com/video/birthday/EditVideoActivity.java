/*
 * Plays a video in a square view and lets music be laid under it through two ffmpeg jobs chained
 * by callbacks: the song is trimmed into its own file, and then that file is merged with the
 * current video into a new temporary mp4. linkVideo is the shared state: it starts from the
 * intent, is replaced by each merge's output, and is read by play, by the merge and by save.
 * Because the merge takes only the video stream of the current file, adding a second song replaces
 * the first one rather than mixing with it. progressStatus is also shared, with the Handler
 * callbacks of both jobs.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.birthday.lib.Util;

import java.io.File;
import java.io.FileInputStream;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Plays the video ("KEY_LINK_VIDEO"); Music puts a trimmed song under it, Save keeps it in the
 * collage folder and shows it in SaveActivity.
 */
public class EditVideoActivity extends Activity {
	/**
	 * Matched in onActivityResult to recognise the music picker's reply.
	 */
	static final int REQUEST_MUSIC = 1;
	String linkVideo;
	VideoView videoView;
	ProgressDialog progressStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
		int width = MenuActivity.witdhScreen, height = MenuActivity.heightScreen;
		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.BLACK);

		videoView = new VideoView(this);
		// A width-by-width box centred on the black root; on a 1080-wide screen it is 1080×1080,
		// whatever the video's shape.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		params.gravity = Gravity.CENTER;
		videoView.setLayoutParams(params);
		layoutRoot.addView(videoView);

		TextView title = Util.createTitleBar(this, layoutRoot, "Edit Video");
		// The button is sized from the screen height; a 1920-pixel screen gives a 320×160 SAVE
		// button.
		FrameLayout save = Util.createButton(this, (FrameLayout) title.getParent(),
				Util.createFrameRight(this, 0, 0, height / 6, height / 12), "SAVE");
		FrameLayout layoutBottom = Util.createLayerBottom(this, 0, 0, width, height / 10);
		layoutRoot.addView(layoutBottom);
		FrameLayout music = Util.createButton(this, layoutBottom,
				Util.createLayer(this, 0, 0, width / 2, height / 14), "MUSIC");

		music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(EditVideoActivity.this, ListMusicActivity.class),
						REQUEST_MUSIC);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		play();
	}

	void play() {
		videoView.setVideoPath(linkVideo);
		videoView.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to an OK result with data, so backing out of the picker leaves the video
		// unchanged; missing seconds default to 0.
		if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
			addMusic(data.getStringExtra("trim_link"), data.getIntExtra("start_sec", 0),
					data.getIntExtra("end_sec", 0));
		}
	}

	/**
	 * Trims the song to [startSec, endSec] into the background-music folder, then puts it under
	 * the video; the new video replaces the current one.
	 */
	void addMusic(String linkMusic, int startSec, int endSec) {
		// Indeterminate, and kept in a field so the Handler callbacks of both ffmpeg jobs can
		// update and dismiss it.
		progressStatus = ProgressDialog.show(this, "Add music", "Processing", true);
		// The trimmed copy is named by Util.createNameTime's text followed by the song's file
		// name, inside the background-music folder.
		final String pathMusic = AppUtil.getPath_Music_Background() + "/" + Util.createNameTime()
				+ new File(linkMusic).getName();
		final String pathOutput = AppUtil.getPath_Out_Temp(".mp4");
		// Refreshes the static FFMPEG.ffmpeg field before it is used below.
		FFMPEG.getInstance(this);
		// The seconds are passed as text; for example, 5 and 20 become "-ss 5 -to 20".
		FFMPEG.ffmpeg.execute(CalulatorRender.getTrimAudioCommand(linkMusic, pathMusic,
				startSec + "", endSec + ""), new Handler() {
			@Override
			public void onSuccess(String message) {
				// The merge starts only from the trim's success callback, so it always reads a
				// finished trimmed file; if the trim fails, Handler.onFailure ends the run
				// instead.
				FFMPEG.ffmpeg.execute(CalulatorRender.getMergeAudioCommand(linkVideo, pathMusic,
						pathOutput), new Handler() {
					@Override
					public void onSuccess(String message) {
						progressStatus.dismiss();
						// From here on, play, save and any further music use the merged file.
						linkVideo = pathOutput;
						play();
					}
				});
			}
		});
	}

	/**
	 * Shows ffmpeg's lines in the dialog and reports a failure.
	 */
	class Handler extends ExecuteBinaryResponseHandler {
		/**
		 * Both jobs use this class, and each overrides only onSuccess; a failure in either job
		 * shows the same toast.
		 */
		@Override
		public void onProgress(String message) {
			progressStatus.setMessage("Processing\n" + message);
		}

		@Override
		public void onFailure(String message) {
			progressStatus.dismiss();
			Toast.makeText(EditVideoActivity.this, "Can't add music", Toast.LENGTH_SHORT).show();
		}
	}

	void save() {
		// The video is copied, not moved, so the current linkVideo file stays where it was.
		String pathSave = AppUtil.getPaht_Out_Collage(".mp4");
		try {
			// The collage folder is created before the copy so the copy has a place to write.
			Util.createDirIfNotExistsFullPaht(AppUtil.getPaht_Out_Collage());
			Util.copy(new FileInputStream(linkVideo), new File(pathSave));
		} catch (Exception e) {
			// Returning here means SaveActivity opens only after a completed copy.
			Toast.makeText(this, "Can't save video", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, SaveActivity.class);
		intent.putExtra("KEY_LINK_VIDEO", pathSave);
		startActivity(intent);
	}
}
