package com.video.birthday;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.video.birthday.ladyload.JSONParser;
import com.video.birthday.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches birthday themes, keeps those not yet on disk, and, when show is true, adds them to the
 * grid's list.
 */
public class LoadInforBorder extends AsyncTask<String, String, String> {

	// Creating JSON Parser object
	JSONParser						jParser		= new JSONParser();

	public ArrayList<HashMap<String, String>> adsList;

	// url to get all products list
	private static String			url_all_products;

	// JSON Node names
	public static final String		TAG_SUCCESS	= "success";

	public static final String		TAG_ICON	= "icon";

	public static final String		TAG_PID		= "id";

	public static final String		TAG_LINK	= "link";

	public static final String		TAG_TABLE_ADS	= "table_theme_birthday";

	

	// products JSONArray
	JSONArray						table_ads	= null;

	boolean							show;

	ArrayList<InforBorder>			listData;

	Activity						context;

	GridView						lv;

	public LoadInforBorder(Activity context, ArrayList<InforBorder> listData,
			GridView lv, boolean show) {
		this.context = context;
		this.lv = lv;
		this.show = show;
		this.listData = listData;
		// The URL is stored in a field shared by all instances and is set again on every
		// construction.
		url_all_products = AppUtil.getURL_SEVER_THEME_PHP();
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
		if (json == null) {
			// adsList is already empty here, so onPostExecute shows "No New Item!".
			return "";
		}

		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Any success value other than 1 counts as a failed load.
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

					String link = c.getString(TAG_LINK);

					// The app folders are created before each local theme path is looked up.
					AppUtil.createAllFolderIfNotExit();
					// The theme's local path comes from the same helper the frame loaders use,
					// keyed by link.
					String path_icon =AppUtil.get_Path_Border_Theme(link);

					// only themes that are not downloaded yet
					if (!Util.checkExitFile(path_icon)) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						// adding each child node to HashMap key => value
						map.put(TAG_PID, pid);
						map.put(TAG_ICON, icon);
						map.put(TAG_LINK, link);

						
				

						// adding HashList to ArrayList
						adsList.add(map);
					}
				}

			} else {
				// no products found; toasts must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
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
		 * Updating parsed JSON data into the grid
		 * */
		try {
			// This message shows even when show is false.
			if (adsList.size() == 0) {
				Toast.makeText(context,
						"No New Item!",
						Toast.LENGTH_SHORT).show();
			}

			// The grid is made visible only if at least one new theme exists.
			if (show) {
				if (adsList.size() == 0) {
					return;
				}
				lv.setVisibility(View.VISIBLE);

				
				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);

					String icon = adsList.get(i).get(TAG_ICON);

					// Themes carry no layout, so size and padding are zero.
					InforBorder infor = new InforBorder(link, icon,0,0,0,0);
					listData.add(infor);

				}
				// The activity's static adapter is refreshed once after the whole batch is added.
				ThemeActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}
	}

}
