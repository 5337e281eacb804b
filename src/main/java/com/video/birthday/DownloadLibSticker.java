/*
 * Runs the download off the UI thread while the caller's dialog shows the percent done, then
 * extracts the file into the sticker folder. The boolean flag carries the outcome between threads:
 * doInBackground clears it on any exception, and onPostExecute reads it to choose what happens
 * next. On success the row at index leaves the shared listData and the adapter is refreshed. On
 * failure only a toast appears. Either way the downloaded file is deleted before the task returns.
 */
package com.video.birthday;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.birthday.fragment.AdapterList;
import com.video.birthday.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads a sticker group's zip into the sticker folder, unzips it there and deletes the zip,
 * then removes the group from the list.
 */
public class DownloadLibSticker extends AsyncTask<Void, String, Void> {
	ThemeLibrarySticker mContext;
	AdapterList adapter;
	ArrayList<InforListNew> listData;
	int index;
	ProgressDialog dialog;
	String urlString;
	String souce;
	String name;
	/**
	 * Starts true and is cleared only in doInBackground's catch; onPostExecute runs after
	 * doInBackground, so it sees the final value.
	 */
	boolean flag = true;

	public DownloadLibSticker(ThemeLibrarySticker context, AdapterList adapter,
			ArrayList<InforListNew> listData, int index, ProgressDialog dialog, String urlString,
			String souce, String name) {
		this.mContext = context;
		this.adapter = adapter;
		this.listData = listData;
		this.index = index;
		this.dialog = dialog;
		this.urlString = urlString;
		this.souce = souce;
		this.name = name;
		// Runs on the calling thread when the task is built, so the sticker folder exists before
		// doInBackground opens its output file there.
		AppUtil.createAllFolderIfNotExit();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		String pathSave = AppUtil.getPath_Main_Sticker() + "/" + souce;
		try {
			// Spaces in the link are percent-encoded so that a group name with spaces still gives
			// a usable URL.
			URL url = new URL(urlString.replace(" ", "%20"));
			URLConnection connection = url.openConnection();
			connection.connect();
			int lenghtOfFile = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			OutputStream output = new FileOutputStream(pathSave);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// The percent of the content length read so far, passed as text and parsed back in
				// onProgressUpdate; for example, 512 of 2048 bytes gives "25".
				publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			output.close();
			input.close();
			// The downloaded file sits in the sticker folder itself, and its contents are
			// extracted into that same folder.
			Util.unzip(pathSave, AppUtil.getPath_Main_Sticker());
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
		}
		// Sits outside the try, so the downloaded file is deleted after a failure as well as after
		// success.
		Util.deleteDir(new File(pathSave));
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void unused) {
		// Checked first so that a dialog that is already closed is left alone.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (flag) {
			// If the list has shrunk below index, no row is removed, but the adapter is still
			// refreshed and the success toast still shows.
			if (index < listData.size()) {
				listData.remove(index);
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, name + " downloaded", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
		}
	}
}
