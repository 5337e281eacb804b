/*
 * LoadMusic fills links and the adapter's names in the same row order, so a tapped position
 * indexes links directly. A tap cuts a song that is already on the device; otherwise it starts
 * DownloadFileMusic with a 0–100 dialog, and a later tap finds the file. DEVICE opens
 * ScanMusicActivity, and the path it returns is cut in the same way. CutMusicActivity's result
 * intent is passed back unchanged, so the caller receives whatever extras that screen set.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.birthday.fragment.CustomGridMagazine;
import com.video.birthday.fragment.DownloadFileMusic;
import com.video.birthday.ladyload.JSONParser;
import com.video.birthday.lib.Util;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's songs. A song not on the device yet is downloaded; a downloaded one, or a file
 * picked on the device, opens CutMusicActivity, whose trimmed range goes back to the caller.
 */
public class ListMusicActivity extends Activity {
	/**
	 * Set in onCreate from the display width; it is static, so it holds the value from the latest
	 * onCreate.
	 */
	public static int width;
	/**
	 * Separate codes tell the scanner's reply from the cutter's in onActivityResult.
	 */
	static final int REQUEST_CUT = 1, REQUEST_SCAN = 2;
	/**
	 * Filled by LoadMusic in the same order as the adapter's names.
	 */
	ArrayList<String> links = new ArrayList<String>();
	ListView listView;
	CustomGridMagazine adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		FrameLayout layoutRoot = findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);

		TextView title = Util.createTitleBar(this, layoutRoot, "Music");
		FrameLayout frameDevice = Util.createButton(this, (FrameLayout) title.getParent(),
				Util.createFrameRight(this, 0, 0, height / 6, height / 12), "DEVICE");

		listView = new ListView(this);
		// The list fills the screen below the title bar; on a 1920-pixel screen the top margin is
		// 160 and the height is 1760.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height - height / 12);
		params.gravity = Gravity.TOP;
		params.topMargin = height / 12;
		listView.setLayoutParams(params);
		layoutRoot.addView(listView);

		frameDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(ListMusicActivity.this, ScanMusicActivity.class),
						REQUEST_SCAN);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String link = links.get(position);
				// The song counts as downloaded when the file at its local music path exists.
				if (Util.checkExitFile(AppUtil.get_Path_Music(link))) {
					cut(AppUtil.get_Path_Music(link));
				} else {
					ProgressDialog dialog = new ProgressDialog(ListMusicActivity.this);
					dialog.setMessage("Downloading " + link);
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// 100 matches the percent values the download reports.
					dialog.setMax(100);
					new DownloadFileMusic(ListMusicActivity.this, adapter, dialog,
							AppUtil.getURL_SEVER_MUSIC_DATA(link), link).execute();
				}
			}
		});
		new LoadMusic().execute();
	}

	void cut(String pathAudio) {
		Intent intent = new Intent(this, CutMusicActivity.class);
		intent.putExtra("audio", pathAudio);
		startActivityForResult(intent, REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves this screen open, and the caller receives nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SCAN) {
			cut(data.getStringExtra("link_audio"));
		} else if (requestCode == REQUEST_CUT) {
			// The same intent goes back to the caller, and this screen closes, so control returns
			// to the screen that opened the list.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Fetches the song list: rows of name and link (the file name under sound/).
	 */
	class LoadMusic extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			// A GET with no parameters.
			return new JSONParser().makeHttpRequest(AppUtil.getURL_SEVER_MUSIC_PHP(), "GET",
					new ArrayList<NameValuePair>());
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			ArrayList<String> names = new ArrayList<String>();
			try {
				// A null response or a missing table falls into the catch; the adapter is still
				// set, and in that case it has no rows.
				JSONArray table = json.getJSONArray("table_music");
				for (int i = 0; i < table.length(); i++) {
					names.add(table.getJSONObject(i).getString("name"));
					links.add(table.getJSONObject(i).getString("link"));
				}
			} catch (Exception e) {
				Toast.makeText(ListMusicActivity.this, "No music", Toast.LENGTH_SHORT).show();
			}
			adapter = new CustomGridMagazine(ListMusicActivity.this,
					names.toArray(new String[names.size()]), true);
			listView.setAdapter(adapter);
		}
	}
}
