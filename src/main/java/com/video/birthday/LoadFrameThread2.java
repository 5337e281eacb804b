/*
 * Fetches frame entries from a server URL in the background and appends to a caller-supplied
 * InforBorder list only those entries that are not yet downloaded and whose style matches the
 * style given to the constructor. doInBackground sends a GET request, checks the "success" flag,
 * and walks the array. It first skips entries whose border file exists, then skips entries with a
 * different style. Each kept entry becomes a string map. onPostExecute parses those maps into
 * InforBorder objects on the UI thread and notifies ListFrameActivity.adapterFrame after each one.
 */
package com.video.birthday;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.birthday.ladyload.JSONParser;
import com.video.birthday.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFrameThread2 extends AsyncTask<String, String, String> {

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	public ArrayList<HashMap<String, String>> adsList;

	// url to get all products list
	private static String url_all_products;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";

	public static final String TAG_ICON = "icon";

	public static final String TAG_PAD_X = "pad_x";
	public static final String TAG_PAD_Y = "pad_y";
	public static final String TAG_SIZE_W = "size_w";
	public static final String TAG_SIZE_H = "size_h";

	public static final String TAG_PID = "id";

	public static final String TAG_LINK = "link";
	
	/**
	 * Key for the per-entry style field that is compared with the constructor's style.
	 */
	public static final String TAG_PAD_STYLE = "style";
	
	/**
	 * Name of the JSON array in the server response that holds the frame entries.
	 */
	public static final String TAG_TABLE_ADS = "table_theme_music_editor_pip_2";

	// products JSONArray
	JSONArray table_ads = null;

	Activity				context;
	ArrayList<InforBorder>	listItemFrame;

	String					style;

	/**
	 * The URL goes into a static field shared by all instances, so the latest constructor call
	 * decides which URL every instance requests.
	 */
	public LoadFrameThread2(Activity activity, String style,
			String url_all_products, ArrayList<InforBorder> listItemFrame) {
		this.context = activity;
		this.style = style;
		this.listItemFrame = listItemFrame;
		LoadFrameThread2.url_all_products = url_all_products;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			adsList = new ArrayList<HashMap<String, String>>();

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jParser.makeHttpRequest(url_all_products,
					"GET", params);
			// A null response ends the task with adsList empty, so onPostExecute shows the
			// update-soon toast.
			if (json == null) {
				return "";
			}

			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Any success value other than 1 counts as a load error.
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
					
					
					String size_w = c.getString(TAG_SIZE_W);
					String size_h = c.getString(TAG_SIZE_H);
					final String pad_x = c.getString(TAG_PAD_X);
					 String pad_y = c.getString(TAG_PAD_Y);
					 
		
					// An entry without a style field makes getString throw JSONException, which
					// ends the loop through the catch below.
					String pad_style = c.getString(TAG_PAD_STYLE);
					
					AppUtil.createAllFolderIfNotExit();
					// The downloaded-file check comes before the style test, so an existing file
					// skips the entry whatever its style.
					String foder_frame = AppUtil.get_Path_Border_Theme(link);
					
					// skip frames that are already downloaded
					if (Util.checkExitFile(foder_frame)){
						continue;
					}
					
					// Exact, case-sensitive match, e.g. a constructor style "1" keeps only entries
					// whose style is exactly "1", not "01".
					if (pad_style.equals(style))
					{
							
							
						
							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();
							// adding each child node to HashMap key => value
							map.put(TAG_PID, pid);
							map.put(TAG_ICON, icon);
							map.put(TAG_LINK, link);
						
							map.put(TAG_SIZE_W, ""+size_w);
							map.put(TAG_SIZE_H, ""+size_h);
							map.put(TAG_PAD_X, ""+pad_x);
							map.put(TAG_PAD_Y, ""+pad_y);
							// The style is kept in the map, but onPostExecute does not pass it to
							// InforBorder.
							map.put(TAG_PAD_STYLE, ""+pad_style);				
						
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
		} catch (Exception e) {
			// An exception stops the loop; entries added before it remain and are still shown.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		{

			// Runs on the UI thread, so the toast is shown directly without runOnUiThread.
			if (adsList.size() == 0) {
				Toast.makeText(context,
						"Update Soon!. Please comeback A few days!",
						Toast.LENGTH_SHORT).show();
			}

			if (adsList.size() == 0) {
				return;
			}
			for (int i = 0; i < adsList.size(); i++) 
			{
					String link = adsList.get(i).get(TAG_LINK);
	
					String icon = adsList
							.get(i)
							.get(TAG_ICON);
					
					
				
					// Each size and padding string must parse as a float, e.g. "0.5" becomes 0.5f.
					float size_w = Float.parseFloat(adsList.get(i).get(TAG_SIZE_W));
					float size_h = Float.parseFloat(adsList.get(i).get(TAG_SIZE_H));
					float pad_x = Float.parseFloat(adsList.get(i).get(TAG_PAD_X));
					float pad_y = Float.parseFloat(adsList.get(i).get(TAG_PAD_Y));
					
				
					InforBorder infor = new InforBorder(link, icon,size_w,size_h,pad_x,pad_y);
					listItemFrame.add(infor);
					// Notified once per appended entry, so with three kept entries the adapter is
					// refreshed three times.
					ListFrameActivity.adapterFrame.notifyDataSetChanged();
				}
			

		}
	}

}
