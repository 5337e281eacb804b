/*
 * onCreate shows a progress dialog, picks the time per photo and starts CopyFile. Its background
 * step rewrites each photo as a numbered square JPEG in the input folder. Then, on the main
 * thread, it runs ffmpeg over those files and shows ffmpeg's output in the dialog. Success opens
 * the editor with the video path and the per-photo duration; an unreadable photo or an ffmpeg
 * failure goes to failed.
 */
package com.video.birthday.slideshow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.video.birthday.AppConst;
import com.video.birthday.AppUtil;
import com.video.birthday.EditVideoActivity;
import com.video.birthday.FFMPEG;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.collagephoto.Util;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Makes the chosen photos (AppConst.dataLinkInputImage, in that order) into a slideshow video,
 * one still per photo, then opens it in EditVideoActivity.
 */
public class EncodingActivity extends Activity {
	ProgressDialog progressStatus;
	/**
	 * Seconds each photo stays on screen; it is also passed on to the editor.
	 */
	float duration_frame = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		progressStatus = ProgressDialog.show(this, "Create video", "Processing", true);
		// one second per photo up to 20 photos, 0.6 s above that
		duration_frame = AppConst.dataLinkInputImage.size() <= 20 ? 1 : 0.6f;
		new CopyFile().execute();
	}

	/**
	 * Saves the photos as numbered JPEGs in the input folder, then runs ffmpeg over them.
	 */
	class CopyFile extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Photos are decoded no wider than the screen, and never wider than 1080 pixels.
			int widthScreen = Math.min(MenuActivity.witdhScreen, 1080);
			// Old temp output and input images are removed first, so no file from an earlier run
			// joins the slideshow.
			Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
			Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
			AppUtil.createAllFolderIfNotExit();
			for (int i = 0; i < AppConst.dataLinkInputImage.size(); i++) {
				Bitmap bitmap = Util.getBitmapGallery(AppConst.dataLinkInputImage.get(i), widthScreen);
				if (bitmap == null) {
					// One unreadable photo stops the whole run; files already written stay until
					// the next run clears them.
					return false;
				}
				// ffmpeg starts the slideshow's clock again at a picture of another size, so each
				// photo is made a 480x480 centre square, as GridChangeActivity.CopyFile does
				Bitmap square = Util.getResizedBitmap(Util.cropBitmapCenter(bitmap), 480, 480);
				Util.savePhotoBitmapFullPaht(square, AppUtil.get_PathInput_Image(),
						(i + 1) + AppConst.prefixImageJPG);
				Util.recyleBitmap(bitmap);
				Util.recyleBitmap(square);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (!success) {
				failed("Can't pick photo");
				return;
			}
			final String nameOutput = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
			// -framerate 1/d shows one picture every d seconds: "1/1.0" gives one per second, and
			// "1/0.6" gives about 1.67 per second, so 0.6 s each.
			String commandVideo = "-framerate 1/" + duration_frame + " -start_number 0 -i "
					+ AppUtil.getPrefixInputImage()
					+ " -vcodec mpeg4 -q:v 1 -r 15 -preset ultrafast -pix_fmt yuv420p -filter_complex zoompan=z='zoom+0.002':d=25:s=640x640 "
					+ nameOutput;
			FFMPEG.getInstance(EncodingActivity.this);
			// The command is split on single spaces, so no path in it may contain a space.
			FFMPEG.ffmpeg.execute(commandVideo.split(" "), new ExecuteBinaryResponseHandler() {
				@Override
				public void onProgress(String message) {
					progressStatus.setMessage("Processing\n" + message);
				}

				@Override
				public void onSuccess(String message) {
					progressStatus.dismiss();
					Intent intent = new Intent(EncodingActivity.this, EditVideoActivity.class);
					intent.putExtra("KEY_LINK_VIDEO", nameOutput);
					intent.putExtra("KEY_DURATION", duration_frame);
					startActivity(intent);
					finish();
				}

				@Override
				public void onFailure(String message) {
					failed("Can't create video");
				}
			});
		}
	}

	/**
	 * Shared end for both failures: it closes the dialog, tells the user and leaves the screen.
	 */
	void failed(String message) {
		progressStatus.dismiss();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
	}
}
