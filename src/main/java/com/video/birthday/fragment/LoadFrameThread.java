/*
 * Fetches the theme list from the server's PHP endpoint as JSON on a background thread and keeps
 * only entries whose link file is not yet in the border theme folder. doInBackground fills adsList
 * with id, icon and link maps. onPostExecute turns each map into an InforBorder appended to the
 * shared listItemFrame and notifies the adapter. A success value other than 1 shows "Load Error",
 * and an empty result shows "No New Item!".
 */
package com.video.birthday.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.birthday.AppUtil;
import com.video.birthday.InforBorder;
import com.video.birthday.ladyload.JSONParser;
import com.video.birthday.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadFrameThread extends AsyncTask<String, String, String> {
    /**
     * Static, so every constructor call overwrites it for all instances.
     */
    private static String url_all_products;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_TABLE_ADS = "table_theme_birthday";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String TAG_LINK = "link";
    // products JSONArray
    JSONArray table_ads = null;
    // Hashmap for ListView
    public ArrayList<HashMap<String, String>> adsList;
    Activity context;
    JSONParser jParser = new JSONParser();
    AdapterFrame adapter;
    ArrayList<InforBorder> listItemFrame;

    public LoadFrameThread(Activity context, AdapterFrame adapter, ArrayList<InforBorder> listItemFrame) {
        this.context = context;
        this.adapter = adapter;
        this.listItemFrame = listItemFrame;
        url_all_products = AppUtil.getURL_SEVER_THEME_PHP();
    }

    @Override
    protected String doInBackground(String... args) {
        // Created before any early return, so onPostExecute always finds a non-null list, empty
        // when the request failed.
        adsList = new ArrayList<HashMap<String, String>>();
        // getting JSON string from URL
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
        // With no JSON, the task ends with an empty list and onPostExecute shows "No New Item!".
        if (json == null) {
            return "";
        }
        // Check your log cat for JSON reponse
        Log.d("All Products: ", json.toString());

        try {
            int success = json.getInt(TAG_SUCCESS);
            // Only a success value of exactly 1 is read as a list; any other value shows the toast
            // from the UI thread.
            if (success == 1) {
                // products found
                // Getting Array of Products
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                // looping through All Files List
                for (int i = 0; i < table_ads.length(); i++) {
                    // A missing key makes getString throw JSONException, which ends the loop; maps
                    // added before it are kept.
                    JSONObject c = table_ads.getJSONObject(i);

                    // Storing each json item in variable
                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(TAG_LINK);

                    // Called for each entry, so the folders exist before the file check below.
                    AppUtil.createAllFolderIfNotExit();
                    String url = AppUtil.get_Path_Border_Theme() + "/" + link;
                    // Entries whose link file already exists under the border theme folder are
                    // skipped, so only new items are returned.
                    if (Util.checkExitFile(url)) {
                        continue;
                    }
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);

                    // adding HashList to ArrayList
                    adsList.add(map);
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

        // The return value is ignored by onPostExecute, which works only from adsList.
        return null;
    }

    /**
     * Adds the newly found items to the list and refreshes the adapter.
     */
    protected void onPostExecute(String file_url) {
        // An empty list covers three cases: the request failed, no entries were listed, or every
        // entry was already downloaded.
        if (adsList.size() == 0) {
            Toast.makeText(context,
                    "No New Item!", Toast.LENGTH_SHORT).show();
        }

        if (adsList.size() == 0)
            return;
        // onPostExecute already runs on the UI thread, so runOnUiThread executes this runnable at
        // once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adsList.size(); i++) {
                    String icon = adsList.get(i).get(TAG_ICON);
                    String link = adsList.get(i).get(TAG_LINK);
                    // link is passed before icon, the reverse of the map's read order.
                    listItemFrame.add(new InforBorder(link, icon, 0, 0, 0, 0));

                    // The adapter is notified after each add rather than once after the loop.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }
}
