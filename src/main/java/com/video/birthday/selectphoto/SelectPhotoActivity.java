/*
 * Builds its screen in code: a title bar with a NEXT control, and one grid that shows either the
 * album list or one folder's photos, switched by showImages. A background scan feeds the shared
 * albums list while the user browses. The selected list keeps paths in marking order and survives
 * moving between folders, so photos from several folders can be picked together. Back in the photo
 * view returns to the albums instead of closing.
 */
package com.video.birthday.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.birthday.AppConst;
import com.video.birthday.GridChangeActivity;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.lib.Util;
import com.video.birthday.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.video.birthday.selectphoto.adapter.CustomImageSelectAdapter;
import com.video.birthday.selectphoto.model.Album;
import com.video.birthday.selectphoto.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Photo picker: the folders of external storage that hold photos, then a folder's photos. A tap
 * marks or unmarks a photo; Next hands the marked paths on in the order they were marked: to
 * GridChangeActivity, or back to the caller when started with "for_result".
 */
public class SelectPhotoActivity extends Activity {
	GridView gridView;
	TextView textTitle;
	ArrayList<Album> albums = new ArrayList<Album>();
	ArrayList<Image> images = new ArrayList<Image>();
	/**
	 * A path appears here at most once, since a tap on a marked photo removes it.
	 */
	ArrayList<String> selected = new ArrayList<String>();
	/**
	 * True while the grid shows photos; decides how taps and Back act and whether a new album
	 * refreshes the grid.
	 */
	boolean showImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		// Portrait is requested on every Android version except 8.0 (API 26).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);
		// The bar is a twelfth of the screen high, as createTitleBar makes it; the grid fills the
		// rest below it.
		int barHeight = MenuActivity.heightScreen / 12;

		textTitle = Util.createTitleBar(this, layoutRoot, "Albums");
		// NEXT goes into the title bar's own frame at its right edge, two bar heights wide.
		FrameLayout frameNext = Util.createButton(this, (FrameLayout) textTitle.getParent(),
				Util.createFrameRight(this, 0, 0, barHeight * 2, barHeight), "NEXT");

		gridView = new GridView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, MenuActivity.heightScreen - barHeight);
		params.gravity = Gravity.TOP;
		params.topMargin = barHeight;
		gridView.setLayoutParams(params);
		layoutRoot.addView(gridView);

		frameNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				next();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showImages) {
					String path = images.get(position).path;
					// remove returns false when the path was not marked, so one tap toggles: a new
					// path is added at the end, and a marked one is dropped.
					if (!selected.remove(path)) {
						selected.add(path);
					}
					textTitle.setText(selected.size() + " selected");
					((CustomImageSelectAdapter) gridView.getAdapter()).notifyDataSetChanged();
				} else {
					// The album opens through its cover's parent folder, which is the scanned
					// folder itself.
					showAlbum(new File(albums.get(position).cover).getParentFile());
				}
			}
		});
		// The empty album grid is shown first and fills as LoadAlbums publishes folders.
		showAlbums();
		new LoadAlbums().execute();
	}

	void showAlbums() {
		showImages = false;
		textTitle.setText("Albums");
		gridView.setNumColumns(1);
		// A fresh adapter over the same albums list picks up folders found while photos were
		// shown.
		gridView.setAdapter(new CustomAlbumSelectAdapter(this, albums, MenuActivity.witdhScreen / 4));
	}

	void showAlbum(File folder) {
		showImages = true;
		// The photo list is rebuilt for each folder; the selection is kept.
		images.clear();
		File[] photos = photosOf(folder);
		for (int i = 0; i < photos.length; i++) {
			images.add(new Image(photos[i].getPath()));
		}
		textTitle.setText(selected.size() + " selected");
		gridView.setNumColumns(3);
		gridView.setAdapter(new CustomImageSelectAdapter(this, images, MenuActivity.witdhScreen / 3) {
			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				View cell = super.getView(i, view, viewGroup);
				// a marked photo is dimmed
				cell.setAlpha(selected.contains(images.get(i).path) ? 0.4f : 1f);
				return cell;
			}
		});
	}

	public void next() {
		if (selected.size() == 0) {
			Toast.makeText(this, "Select photos first", Toast.LENGTH_SHORT).show();
			return;
		}
		// With for_result, the marked paths go back to the caller under "images"; otherwise they
		// go to AppConst for GridChangeActivity, and this screen stays open beneath it.
		if (getIntent().getBooleanExtra("for_result", false)) {
			Intent data = new Intent();
			data.putStringArrayListExtra("images", selected);
			setResult(RESULT_OK, data);
			finish();
		} else {
			AppConst.setDataImageInput(selected);
			startActivity(new Intent(this, GridChangeActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		if (showImages) {
			showAlbums();
		} else {
			finish();
		}
	}

	/**
	 * The photos of a folder, sorted by name.
	 */
	static File[] photosOf(File folder) {
		File[] photos = folder.listFiles(new java.io.FileFilter() {
			@Override
			public boolean accept(File file) {
				// Extensions are matched in lower case, so .JPG counts too.
				String name = file.getName().toLowerCase();
				return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
						|| name.endsWith(".png"));
			}
		});
		// listFiles gives null for an unreadable folder or a non-folder; an empty array lets
		// callers loop without a null check.
		if (photos == null) {
			return new File[0];
		}
		Arrays.sort(photos);
		return photos;
	}

	/**
	 * Walks external storage for the folders that hold photos, skipping hidden folders and those
	 * a .nomedia file hides from galleries.
	 */
	class LoadAlbums extends AsyncTask<Void, Album, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			scan(Environment.getExternalStorageDirectory());
			return null;
		}

		void scan(File folder) {
			if (new File(folder, ".nomedia").exists()) {
				return;
			}
			File[] photos = photosOf(folder);
			if (photos.length > 0) {
				// The folder's first photo by name becomes its cover; the album name is only the
				// folder's name, so two albums may share one.
				publishProgress(new Album(folder.getName(), photos[0].getPath()));
			}
			File[] children = folder.listFiles();
			if (children == null) {
				return;
			}
			// Sorted children make the album order a depth-first walk in path order.
			Arrays.sort(children);
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory() && !children[i].getName().startsWith(".")) {
					scan(children[i]);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Album... values) {
			// Runs on the main thread, so albums changes only there; the cast holds only while the
			// album adapter is set, hence the showImages check.
			albums.add(values[0]);
			if (!showImages) {
				((CustomAlbumSelectAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
