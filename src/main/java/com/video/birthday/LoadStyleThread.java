/*
 * Sends a GET for the frame styles off the UI thread and copies each row's style, link and icon
 * into adsList. onPostExecute then merges those rows into the caller's listItem on the UI thread,
 * using the style name as the key. It refreshes ListStyleFrameActivity's static adapterFrame even
 * when nothing was added.
 */
package com.video.birthday;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.birthday.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the frame styles and adds those not listed yet to the style list.
 */
public class LoadStyleThread extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();

	/**
	 * Recreated at the start of each run, filled in doInBackground, and read in onPostExecute.
	 */
	public ArrayList<HashMap<String, String>> adsList;

	/**
	 * Keys of the server's JSON; TAG_TABLE_ADS names the array that holds the rows.
	 */
	public static final String TAG_SUCCESS = "success";

	public static final String TAG_STYLE = "style";

	public static final String TAG_LINK = "link";

	public static final String TAG_ICON = "icon";

	public static final String TAG_TABLE_ADS = "table_style_frame";

	ListStyleFrameActivity context;

	ArrayList<InforStyle> listItem;

	public LoadStyleThread(ListStyleFrameActivity context, ArrayList<InforStyle> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	@Override
	protected String doInBackground(String... args) {
		adsList = new ArrayList<HashMap<String, String>>();
		JSONObject json = jParser.makeHttpRequest(AppUtil.getURL_SEVER_STYLE_PHP(), "GET",
				new ArrayList<NameValuePair>());
		// With no response, adsList stays empty, so onPostExecute adds nothing but still refreshes
		// the adapter.
		if (json == null) {
			return "";
		}
		Log.d("All Styles: ", json.toString());
		try {
			if (json.getInt(TAG_SUCCESS) == 1) {
				JSONArray table = json.getJSONArray(TAG_TABLE_ADS);
				for (int i = 0; i < table.length(); i++) {
					JSONObject c = table.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_STYLE, c.getString(TAG_STYLE));
					map.put(TAG_LINK, c.getString(TAG_LINK));
					map.put(TAG_ICON, c.getString(TAG_ICON));
					adsList.add(map);
				}
			} else {
				// Sent to the UI thread because doInBackground runs on a worker thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			// A parse error keeps the rows read before it.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		for (int i = 0; i < adsList.size(); i++) {
			String style = adsList.get(i).get(TAG_STYLE);
			boolean listed = false;
			for (int j = 0; j < listItem.size(); j++) {
				// Matching is by style text, and the inner loop checks the whole list. If the
				// server sends "Love" twice and the list lacks it, the first copy is added and the
				// second is then found and skipped.
				if (listItem.get(j).style.equals(style)) {
					listed = true;
				}
			}
			if (!listed) {
				listItem.add(new InforStyle(style, adsList.get(i).get(TAG_LINK),
						adsList.get(i).get(TAG_ICON)));
			}
		}
		// A static field of the style screen, so that screen must have set it before this runs.
		ListStyleFrameActivity.adapterFrame.notifyDataSetChanged();
	}
}
