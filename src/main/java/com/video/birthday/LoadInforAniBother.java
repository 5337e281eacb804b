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
 * Fetches animated themes, keeps those whose first frame d1.png is not on disk, and, when show is
 * true, fills the grid list.
 */
public class LoadInforAniBother extends AsyncTask<String, String, String> {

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

	public static final String		TAG_TABLE_ADS	= "table_theme_creativesong_ani";

	

	// products JSONArray
	JSONArray						table_ads	= null;

	boolean							show;

	ArrayList<InforBorder>			listData;

	Activity	context;

	GridView						lv;

	public LoadInforAniBother(Activity context,
			ArrayList<InforBorder> listData,
			GridView lv, boolean show) {
		this.context = context;
		this.lv = lv;
		this.show = show;
		this.listData = listData;
		// The URL is stored in a field shared by all instances and is set again on every
		// construction.
		url_all_products = AppUtil.getURL_SEVER_THEME_ANI_PHP();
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

			// On failure this loader only logs and shows no message.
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

					AppUtil.createAllFolderIfNotExit();
					// The theme folder is named after link; for example, link "t5" checks
					// getPath_Ani_Theme("t5/d1.png").
					String path_icon =AppUtil.getPath_Ani_Theme(link + "/d1.png");

					// only themes whose first frame is not downloaded yet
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
				// no products found
				Log.d("All Products: ", "Errror Load");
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
			// The toast appears even when show is false.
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

					// Size and padding are zero because theme entries carry no layout values.
					InforBorder infor = new InforBorder(link, icon,0,0,0,0);
					listData.add(infor);

				}
				// The activity's static adapter is refreshed once after all items are added.
				ThemeAnimationActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}
	}

}
