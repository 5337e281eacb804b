/*
 * Lets the user browse external storage folder by folder and pick an audio file, which is returned
 * to the caller. The list shows the entries of currentRoot, loaded in the background by LoadFile.
 * Tapping a folder opens it. Tapping a file with a known audio extension returns its path and name
 * with RESULT_OK and closes the screen. The path bar and the back key go up one folder, or close
 * the screen at the storage root.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.birthday.fragment.CustomGridScan;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ScanMusicActivity extends Activity {

	FrameLayout layoutRoot;
	TextView text_directio_root;
	public static int width, height;
	File rootFile;
	/**
	 * Static, so the last folder browsed carries over to the next launch of this screen; initGrid
	 * reuses it if it still passes Util.checkExitFile.
	 */
	static File currentRoot;
	ArrayList<File> listDirectionCurrent = new ArrayList<File>();
	CustomGridScan adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scan_music);
		
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		layoutRoot = findViewById(R.id.layout_root);
		initTitle();
		initGrid();

	}

	public void initTitle() {

		// A dark strip height/18 tall, e.g. 106 px on a 1920 px screen, with a y value of -960 +
		// 53 = -907 passed to Util.createLayer.
		FrameLayout frame = Util.createLayer(ScanMusicActivity.this, 0,
				-height / 2 + ((height / 36)), width, height / 18);
		frame.setBackgroundColor(Color.parseColor("#282828"));
		layoutRoot.addView(frame);

		// The path bar is height/15 tall (128 px on 1920 px) and is placed below the dark strip;
		// its text shows currentRoot.
		final FrameLayout layoutDirectionRoot = Util.createLayer(
				ScanMusicActivity.this,
				0,
				-height / 2 + ((height / 18))
						+ ((height / 30)), width, ((height / 15)));
		layoutDirectionRoot.setBackgroundColor(Color.parseColor("#dde7eb"));
		layoutRoot.addView(layoutDirectionRoot);
		text_directio_root = Util.createTextViewCenter(ScanMusicActivity.this,
				0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		text_directio_root.setTextColor(Color.parseColor("#7f8688"));
		text_directio_root.setTextSize(18);
		layoutDirectionRoot.addView(text_directio_root);
		// Tapping the path bar goes up one folder, or closes at the storage root
		layoutDirectionRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int actionId = event.getAction();
				switch (actionId) {
				case MotionEvent.ACTION_DOWN: {
					layoutDirectionRoot.setBackgroundColor(Color
							.parseColor("#d6f893"));
				}
					break;
				case MotionEvent.ACTION_UP: {
					layoutDirectionRoot.setBackgroundColor(Color
							.parseColor("#dde7eb"));
					// Setting currentRoot after execute() still works: progress callbacks run on
					// this same UI thread, so none can run before this handler returns, and the
					// guard in onProgressUpdate sees the new folder.
					if (rootFile.getPath().equals(currentRoot.getPath())) {
						finish();
					} else {
						File parent = currentRoot.getParentFile();
						listDirectionCurrent.clear();
						adapter.notifyDataSetChanged();
						new LoadFile(parent).execute();
						currentRoot = parent;
						text_directio_root
								.setText(currentRoot.getPath());
					}

				}
					break;
				}
				return true;

			}
		});

	}

	@Override
	public void onBackPressed() {

		// Back behaves like the path bar: it goes up one folder, or takes the normal back action
		// at the storage root.
		if (rootFile.getPath().equals(currentRoot.getPath())) {
			super.onBackPressed();
		} else {
			File parent = currentRoot.getParentFile();
			listDirectionCurrent.clear();
			adapter.notifyDataSetChanged();
			new LoadFile(parent).execute();
			currentRoot = parent;
			text_directio_root.setText(currentRoot.getPath());
		}

	}

	public void initGrid() {
		ListView gridView = new ListView(this);

		// This is a ListView despite the variable name. Its height leaves out both bars, e.g. 1920
		// - 106 - 128 = 1686 px; it is centred and pushed down by a 6% top margin.
		FrameLayout.LayoutParams pagrams = new FrameLayout.LayoutParams(
				width * 1, height - (height / 18)
						- (height / 15));
		pagrams.gravity = Gravity.CENTER;
		pagrams.topMargin = (int) (height * (0.06));
		gridView.setLayoutParams(pagrams);
		layoutRoot.addView(gridView);
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath());

		rootFile = file;
		// currentRoot must be set before the path text and the first load below use it.
		if (currentRoot == null) {
			currentRoot = file;
		} else {
			if (!Util.checkExitFile(currentRoot.getPath())) {
				currentRoot = file;
			}
		}
		// text_directio_root is created in initTitle, so initTitle has to run before this method.
		text_directio_root.setText(currentRoot.getPath());

		adapter = new CustomGridScan(this, listDirectionCurrent, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		

				if (listDirectionCurrent.get(position).isDirectory()) {
					currentRoot = listDirectionCurrent.get(position);
					listDirectionCurrent.clear();
					adapter.notifyDataSetChanged();
					new LoadFile(currentRoot).execute();
					text_directio_root.setText(currentRoot.getPath());
				} else {
					// For a file, the browsing folder becomes the file's parent, which is the
					// folder already shown.
					currentRoot = listDirectionCurrent.get(position)
							.getParentFile();

					String name = listDirectionCurrent.get(position).getName();
					
					// Extensions are matched by substring anywhere in the name, so "song.mp3.bak"
					// is also accepted.
					if (name.contains(".mp3") || name.contains(".aac")
							|| name.contains(".m4a") || name.contains(".3gp")
							|| name.contains(".ogg") || name.contains(".wav")) {

						Intent intent = new Intent();
						intent.putExtra("link_audio", listDirectionCurrent
								.get(position).getPath());
						intent.putExtra("name_audio", listDirectionCurrent
								.get(position).getName());
						setResult(RESULT_OK, intent);
						finish();

					} else {
						Toast.makeText(ScanMusicActivity.this,"Don't support format",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		new LoadFile(currentRoot).execute();
	}

	public class LoadFile extends AsyncTask<File, File, Void> {
		File root;

		public LoadFile(File root) {
			this.root = root;
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// entries of a folder the user has already left are dropped
			if (!root.equals(currentRoot))
				return;
			// Entries are appended in listFiles order, with no sorting and with folders and files
			// mixed.
			listDirectionCurrent.add(values[0]);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(File... params) {
			// Publishes every entry, hidden ones included; a null result, e.g. for an unreadable
			// folder, leaves the list empty.
			File[] files = root.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					publishProgress(files[i]);
				}
			}
			return null;
		}
	}

	/**
	 * Returns a folder's direct entries as a new list, which is empty when listFiles gives null or
	 * no entries.
	 */
	public ArrayList<File> getfile(File file) {
		ArrayList<File> list = new ArrayList<File>();
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {

				list.add(files[i]);
			}
		}
		return list;
	}

}
