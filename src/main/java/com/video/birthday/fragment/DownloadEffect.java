/*
 * Downloads one effect video from a URL into the path AppUtil.get_Path_Effect_Video gives for the
 * name, on an AsyncTask worker thread, while a caller-supplied ProgressDialog shows percent
 * progress. onPreExecute shows the dialog, doInBackground streams the bytes and sets the two
 * flags, and onPostExecute reads those flags on the UI thread to dismiss the dialog and report the
 * result. cancelDow only raises a flag that the copy loop checks between 1024-byte chunks; it
 * never calls AsyncTask.cancel, so onPostExecute still runs after a cancel.
 */
package com.video.birthday.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

public class DownloadEffect extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	View markdownload;
	/**
	 * True after a normal finish, and also after an exception unless a cancel came first; stays
	 * false after a cancel.
	 */
	boolean finishdownload;
	boolean cancelDownload;
	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		this.cancelDownload = true;
	}

	public DownloadEffect(Context context, View markdownload,
			ProgressDialog dialog, String urlString, String name) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;
		this.markdownload = markdownload;
		AppUtil.createAllFolderIfNotExit();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.show();
		flag = true;

	}

	/**
	 * Cleared only in the catch block; onPostExecute treats false as a failed download and deletes
	 * the file.
	 */
	boolean flag = true;

	@Override
	protected Void doInBackground(Void... aurl) {
		int count;
		try {
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			// The length comes from this first connection, while the bytes are read from a second
			// stream opened by url.openStream().
			int lenghtOfFile = conexion.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			String pathSave = AppUtil.get_Path_Effect_Video(name);
			OutputStream output = new FileOutputStream(pathSave);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1 && !this.cancelDownload) {
				total += count;
				// Integer percent of the reported length, e.g. 512 of 2048 bytes gives 51200 /
				// 2048 = 25; a reported length of 0 throws ArithmeticException here, which the
				// catch turns into a failure.
				int progress = (int) (total * 100 / lenghtOfFile);
				this.publishProgress(progress + "");

				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();

			if (!this.cancelDownload) {
				this.finishdownload = true;
			}
			if (this.cancelDownload) {
				// a cancelled download leaves a partial file behind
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

		// After a cancel, flag is still true and finishdownload false, so neither branch runs and
		// only the dialog is dismissed.
		if (flag == false) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			String pathError = AppUtil.get_Path_Effect_Video(name);
			Util.deleteDir(new File(pathError));

		} else if (finishdownload) {

			 markdownload.setVisibility(View.INVISIBLE);
			Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT)
					.show();

		}
	}
}
