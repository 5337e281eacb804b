/*
 * Fetches a JSON list of frame entries from a server URL on a background thread and appends the
 * ones not yet on disk to a caller-supplied InforBorder list. doInBackground sends a GET request,
 * reads the "success" flag, and walks the array. It turns each entry into a string map in adsList,
 * skipping any entry whose border file already exists. onPostExecute then runs on the UI thread,
 * parses the size and padding strings to floats, and adds one InforBorder per map. It notifies
 * ListFrameActivity.adapterFrame after each add.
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

public class LoadFrameThread extends AsyncTask<String, String, String> {

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	/**
	 * Replaced at the start of each doInBackground run and read afterwards by onPostExecute; every
	 * map is keyed by the TAG_ constants below.
	 */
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
	 * Name of the JSON array in the server response that holds the frame entries.
	 */
	public static final String TAG_TABLE_ADS = "table_theme_music_editor_pip";

	// products JSONArray
	JSONArray table_ads = null;

	Activity				context;
	ArrayList<InforBorder>	listItemFrame;

	String					style;

	/**
	 * The URL goes into a static field, so every instance reads whichever URL was passed to the
	 * most recent constructor.
	 */
	public LoadFrameThread(Activity activity,
			String url_all_products, ArrayList<InforBorder> listItemFrame) {
		this.context = activity;
		this.listItemFrame = listItemFrame;
		LoadFrameThread.url_all_products = url_all_products;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			adsList = new ArrayList<HashMap<String, String>>();

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jParser.makeHttpRequest(url_all_products,
					"GET", params);
			// A null response ends the task early with adsList still empty, so onPostExecute shows
			// the no-new-item toast.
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
					
				
					if (true)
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
							
							
							// Folders are ensured before the path is checked; an entry whose file
							// at get_Path_Border_Theme(link) already exists is skipped by the
							// continue even though its map was already filled.
							AppUtil.createAllFolderIfNotExit();
							String foder_frame = AppUtil.get_Path_Border_Theme(link);
							
							// skip frames that are already downloaded
							if (Util.checkExitFile(foder_frame)){
								continue;
							}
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
			// An exception stops the loop; entries collected before it stay in adsList and are
			// still shown.
			e.printStackTrace();
		}
		// The returned value is not read by onPostExecute.
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		{

			// Runs on the UI thread, so this toast is shown directly.
			if (adsList.size() == 0) {
				Toast.makeText(context,
						"No New Item!",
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
					
					
				
					// Each stored string must parse as a float, e.g. "120" becomes 120.0f.
					float size_w = Float.parseFloat(adsList.get(i).get(TAG_SIZE_W));
					float size_h = Float.parseFloat(adsList.get(i).get(TAG_SIZE_H));
					float pad_x = Float.parseFloat(adsList.get(i).get(TAG_PAD_X));
					float pad_y = Float.parseFloat(adsList.get(i).get(TAG_PAD_Y));
					
					
					InforBorder infor = new InforBorder(link, icon,size_w,size_h,pad_x,pad_y);
					listItemFrame.add(infor);
					// Called once per appended entry, so the adapter is notified adsList.size()
					// times.
					ListFrameActivity.adapterFrame.notifyDataSetChanged();
				}
			

		}
	}

}
