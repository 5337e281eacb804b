/*
 * Lists the .mp4 and .jpg files of the collage output folder in a two-column grid under a title
 * bar that has a back icon and "MY VIDEO" text. An adaptive banner is placed just under that title
 * bar. The LoadFile task reads the folder off the main thread and passes each match back to the UI
 * thread, where it goes into listDirectionCurrent and the AdapterVideo is refreshed. Tapping a
 * cell opens SaveActivity with the file's path. update clears the grid and reloads it from the
 * output path.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.AdapterVideo;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity {
	public AdapterVideo adapter;
	GridView gridView;
	public ArrayList<File> listDirectionCurrent = new ArrayList<File>();
	FrameLayout layoutRoot;
	/**
	 * Static screen size in pixels, set in onCreate and read by init, initGrid and the banner
	 * listener.
	 */
	public static int width, height;
	AdView adView;

	/**
	 * Returns the screen width in dp for the adaptive banner, e.g. 1080 px / 3.0 = 360.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for
		// the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
				adWidth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Hides the title bar and makes the window full screen; every view then goes into the
		// layout root from code.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myvideo_layout);
		// Portrait is locked on every release except API 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		listDirectionCurrent.clear();
		layoutRoot = findViewById(R.id.layoutRoot);
		// The title bar takes the top 10% of the height. It must exist before init() adds the icon
		// and text to it. initGrid follows so that gridView exists by the time onAdLoaded resizes
		// it.
		layoutTitle = Util.createLayerTop(MyVideoActivity.this, 0, 0, width,
				(int) (height * 0.1));
		layoutRoot.addView(layoutTitle);
		layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
		init();
		initGrid();
		adView = new AdView(this);
		final AdSize adsize = getAdSize();
		adView.setAdSize(adsize);

		adView.setAdUnitId(AppConst.id_baner_amod22);
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("FBDBE2333BA9D7B375597C762B412CD7").build();
		adView.loadAd(adRequest);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The banner sits right under the title bar, at the same 10% mark where the grid starts,
		// so it covers the top of the grid until it loads.
		params.gravity = Gravity.TOP;
		params.topMargin = (int) (height * 0.1);
		adView.setLayoutParams(params);
		layoutRoot.addView(adView);
		// Pushes the grid below the banner: on a 1920 px screen with a 150 px banner, the top
		// margin becomes 192 + 150 = 342 and the height becomes 1920 - 192 - 150 = 1578.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Move the grid below the banner shown under the title
				FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						(int) (height - height * 0.1-adsize.getHeightInPixels(MyVideoActivity.this)));
				pa.gravity = Gravity.TOP;
				pa.topMargin = (int) (height * 0.1)+adsize.getHeightInPixels(MyVideoActivity.this);
				gridView.setLayoutParams(pa);
				Log.d("x", "load");
			}
		});

	}

	public int convertDipToPixels(float dips) {
		return (int) (dips * this.getResources().getDisplayMetrics().density
				+ 0.5f);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Walks a view tree depth first. It detaches background drawable callbacks and clears
	 * ImageView images. It visits the children of ordinary ViewGroups and then removes them.
	 * AdapterViews are skipped, because removeAllViews is not supported on them.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			} else if (view instanceof ViewGroup
					&& !(view instanceof AdapterView<?>)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof AbsSpinner)
						&& !(view instanceof AbsListView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	FrameLayout layoutTitle;

	public void init() {
		// The back icon sits 3% of the width from the left and is square, 6% of the height per
		// side, e.g. 115 x 115 px on a 1920 px screen.
		int x = (int) (width * 0.03), x1 = (int) (width * 0.0);
		int y = height * 0, y1 = (int) (height * 0.0);
		int with = (int) (height * 0.06), height1 = (int) (height * 0.06);
		final ImageView imageView = Util.createImageViewLeft(MyVideoActivity.this, x,
				y, with, height1);
		imageView.setBackgroundResource(R.drawable.back_change);
		layoutTitle.addView(imageView);

		TextView textTitle = Util.createTextViewCenter(MyVideoActivity.this, x1,
				y1, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textTitle.setTextColor(Color.parseColor("#3b393a"));
		textTitle.setText("MY VIDEO");
		layoutTitle.addView(textTitle);
		// Returning true consumes ACTION_DOWN, which lets this listener receive the matching
		// ACTION_UP. The highlight colour shows on down, and the activity closes on up.
		imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int actionId = event.getAction();
				switch (actionId) {
				case MotionEvent.ACTION_DOWN: {
					imageView.setBackgroundColor(Color.parseColor("#e6f131"));
				}
					break;
				case MotionEvent.ACTION_UP: {
					imageView.setBackgroundColor(Color.parseColor("#ffffff"));
					finish();
				}
					break;
				}
				return true;
			}
		});
		// The title text works as a second back button with the same down and up handling.
		textTitle.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int actionId = event.getAction();
				switch (actionId) {
				case MotionEvent.ACTION_DOWN: {
					textTitle.setTextColor(Color.parseColor("#e6f131"));
				}
					break;
				case MotionEvent.ACTION_UP: {
					textTitle.setTextColor(Color.parseColor("#ffffff"));
					finish();
				}
					break;
				}
				return true;
			}
		});

	}

	/**
	 * Clears the grid at once, then refills it in the background from AppUtil.getPath_Out_Put();
	 * initGrid reads from AppUtil.getPaht_Out_Collage() instead.
	 */
	public void update() {
		listDirectionCurrent.clear();
		adapter.notifyDataSetChanged();
		File file = new File(AppUtil.getPath_Out_Put());
		new LoadFile(file).execute();
	}

	public void doThing(View v) {
		finish();
	}
	
   
	/**
	 * The grid starts below the 10% title bar and fills the rest of the height. It is backed by
	 * listDirectionCurrent, which LoadFile fills.
	 */
	public void initGrid() {
		gridView = new GridView(this);
		FrameLayout.LayoutParams pagrams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (height - height * 0.1 ));
		pagrams.gravity = Gravity.TOP;
		pagrams.topMargin = (int) (height * 0.1);
		gridView.setLayoutParams(pagrams);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);
		String paht_Out_Collage = AppUtil.getPaht_Out_Collage();
		// The folder is not created here; if it is missing, listFiles returns null and the grid
		// stays empty.
		File home = new File(paht_Out_Collage);
		
		adapter = new AdapterVideo(this, listDirectionCurrent,true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int p, long id) {

				// Names that contain "mp4" anywhere are passed under KEY_LINK_VIDEO, and all
				// others under linksave. SaveActivity opens in both cases, and a failed launch
				// shows a toast.
				File f = new File(listDirectionCurrent.get(p).getPath());
				if (f.getName().contains("mp4")) {

					try {

						Intent intent = new Intent(MyVideoActivity.this,
								SaveActivity.class);
						intent.putExtra(
								"KEY_LINK_VIDEO",
								listDirectionCurrent.get(p).getPath());
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MyVideoActivity.this,
								"Can't open video ", Toast.LENGTH_SHORT).show();
					}
				} else {
					try {
						Intent intent = new Intent(MyVideoActivity.this,
								SaveActivity.class);
						intent.putExtra("linksave", listDirectionCurrent.get(p)
								.getPath());
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MyVideoActivity.this,
								"Can't open video ", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		new LoadFile(home).execute();
	}

	/**
	 * Reads a folder off the main thread and hands each .mp4 or .jpg entry to the UI thread, one
	 * at a time, through publishProgress. It uses the folder given to the constructor and ignores
	 * the arguments given to execute().
	 */
	public class LoadFile extends AsyncTask<File, File, Void> {
		File root;

		public LoadFile(File root) {
			this.root = root;
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread; inserting at index 0 shows the entries in the reverse of
			// listFiles order.
			listDirectionCurrent.add(0, values[0]);
			adapter.notifyDataSetChanged();

		}

		@Override
		protected Void doInBackground(File... params) {
			File[] lstFile = root.listFiles();
			if (lstFile != null && lstFile.length > 0) {
				for (int i = 0; i < lstFile.length; i++) {
					String name = lstFile[i].getName();
					if (name.contains(".mp4") || name.contains(".jpg")) {
						File file = lstFile[i];
						publishProgress(file);
					}

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			// Runs after every entry has been published, so an empty list here means no matching
			// file was found.
			if (listDirectionCurrent.size() == 0) {
				Toast.makeText(MyVideoActivity.this, "No Video Create",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
