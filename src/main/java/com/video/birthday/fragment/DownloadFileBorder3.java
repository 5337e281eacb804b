/*
 * Downloads a zip archive for an animated GIF theme, saves it as name.ip inside a folder named
 * after the theme under AppUtil.getPath_Ani_Theme_GIF(), then extracts it into that base folder
 * and deletes the archive, all on the worker thread. A caller-supplied ProgressDialog shows
 * percent progress and is dismissed in onPostExecute. cancelDow sets the flag the copy loop checks
 * and calls cancel(true). A failure shows a toast and deletes the path
 * AppUtil.getPath_Ani_Theme_GIF(name) returns.
 */
package com.video.birthday.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.video.birthday.AppUtil;
import com.video.birthday.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileBorder3 extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	boolean cancelDownload;
	boolean finishdownload;

	public DownloadFileBorder3(Context context, ProgressDialog dialog,
			String urlString, String name) {

		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;
		AppUtil.createAllFolderIfNotExit();
		this.cancelDownload = false;
		this.finishdownload = false;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		this.cancelDownload = true;
		// Because cancelDownload is set before cancel(true), an exception from the interrupted
		// read leaves finishdownload false.
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.show();
		flag = true;

	}

	boolean flag = true;

	@Override
	protected Void doInBackground(Void... aurl) {
		int count;
		try {
			// Only spaces are percent-encoded before building the URL.
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			String pathSave = AppUtil.getPath_Ani_Theme_GIF() + "/" + name
					+ "/" + name + ".ip";
			// The theme folder must exist before FileOutputStream opens the archive inside it.
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme_GIF()
					+ "/" + name);
			OutputStream output = new FileOutputStream(pathSave);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1 && !this.cancelDownload) {
				total += count;
				// Integer percent, e.g. 256 of 1024 bytes gives 25600 / 1024 = 25; a reported
				// length of 0 throws ArithmeticException and ends in the catch.
				int progress = (int) (total * 100 / lenghtOfFile);
				this.publishProgress(progress + "");

				output.write(data, 0, count);
			}
			// Set before close and extraction; an exception from the steps below lands in the
			// catch, which sets flag false.
			if (!this.cancelDownload) {
				this.finishdownload = true;
			}
			output.flush();
			output.close();
			input.close();

			// Extraction runs here on the worker thread, so onPostExecute only runs after unzip
			// returns.
			if (this.cancelDownload) {
				Util.deleteDir(new File(pathSave));
			} else {
				// the downloaded archive is extracted and then removed
				Util.unzip(pathSave, AppUtil.getPath_Ani_Theme_GIF());
				Util.deleteDir(new File(pathSave));
			}

		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
			if (!this.cancelDownload) {
				this.finishdownload = true;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));

	}

	@Override
	protected void onPostExecute(Void result) {

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}

		if (flag && finishdownload) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});

		}

		if (flag == false) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			// Deletes the path from the one-argument getPath_Ani_Theme_GIF(name), not the archive
			// path built in doInBackground.
			String pathError = AppUtil.getPath_Ani_Theme_GIF(name);

			Util.deleteDir(new File(pathError));
		}

	}
}
