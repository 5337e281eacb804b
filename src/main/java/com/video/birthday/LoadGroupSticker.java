package com.video.birthday;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.birthday.fragment.AdapterList;
import com.video.birthday.ladyload.JSONParser;
import com.video.birthday.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sticker groups, keeps those whose group icon is not on disk, and, when show is true,
 * adds them as InforListNew items to the caller's list.
 */
public class LoadGroupSticker extends AsyncTask<String, String, String> {

	public static final String TAG_TABLE_ADS = "table_group_sticker";

	// products JSONArray
	JSONArray						table_ads	= null;

	// Creating JSON Parser object
	JSONParser						jParser		= new JSONParser();

	/**
	 * Static, so all instances share it; each run replaces the list with a new one.
	 */
	public static ArrayList<HashMap<String, String>> adsList;

	// url to get all products list
	private static String			url_all_products;

	// JSON Node names
	public static final String		TAG_SUCCESS	= "success";

	public static final String		TAG_ICON	= "icon";

	public static final String		TAG_STYLE	= "style";

	public static final String		TAG_NAME	= "name";

	public static final String		TAG_PID		= "id";

	public static final String		tag_LINK	= "link";

	boolean							show;
	ThemeLibrarySticker				parentActivity;
	View							lv;

	AdapterList						adapterList;

	ArrayList<InforListNew>	list;

	public LoadGroupSticker(ThemeLibrarySticker parentActivity,
			AdapterList adapterGroup,
			ArrayList<InforListNew> list, View lv,
			boolean show) {
		this.parentActivity = parentActivity;
		this.lv = lv;
		this.adapterList = adapterGroup;
		this.list = list;
		this.show = show;
		// The URL is read from AppUtil each time an instance is built and stored in a shared
		// static field.
		url_all_products = AppUtil.getURL_SEVER_GROUP_STICKER_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All adsList from url
	 * */
	@Override
	protected String doInBackground(String... args) {

		// Building Parameters
		adsList = new ArrayList<HashMap<String, String>>();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
				params);
		// Returns before the try block, leaving adsList empty.
		if (json == null) {
			return "";
		}

		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		// Only JSONException is caught; any other exception from parsing is not handled here.
		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// adsList found
				// Getting Array of adsList
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				// looping through All adsList
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// // Storing each json item in variable
					String pid = c.getString(TAG_PID);

					String icon = c.getString(TAG_ICON);

					String style = c.getString(TAG_STYLE);
					String name = c.getString(TAG_NAME);
					String link = c.getString(tag_LINK);
					

					// only groups whose icon is not downloaded yet
					if (!Util.checkExitFile(AppUtil
							.getPath_Main_Sticker()
							+ "/"
							+ style
							+ "/icon_style.png")) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						// adding each child node to HashMap key => value
						map.put(TAG_PID, pid);
						map.put(TAG_ICON, icon);
						map.put(TAG_STYLE, "" + style);
						map.put(TAG_NAME, "" + name);
						map.put(tag_LINK, "" + link);

						// adding HashList to ArrayList
						adsList.add(map);
					}
				}

			} else {
				// no products found; toasts must be shown on the UI thread
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(parentActivity, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		/**
		 * Updating parsed JSON data into the list
		 * */
		try {
			// When nothing is new, it returns without any message and the view stays as it was.
			if (adsList.size() == 0) {
				return;
			}

			// With show false the parsed groups stay in adsList, but nothing is added to the list
			// or the view.
			if (show) {
				if (adsList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);

				// The bound equals adsList.size(), so the loop covers every kept group.
				for (int i = 0; i < adsList.size(); i++) {

					list.add(new InforListNew(
							adsList.get(i).get(TAG_ICON),
							adsList.get(i).get(TAG_STYLE),
							adsList.get(i).get(TAG_NAME),
							adsList.get(i).get(tag_LINK)));

					// The adapter is refreshed after each group is added.
					adapterList.notifyDataSetChanged();

				}
			}
		} catch (Exception ex) {

		}
	}

}
