/*
 * Downloads a file from a URL into a folder under external storage named after the app package,
 * showing percent progress in a ProgressDialog and refreshing a list adapter when done. The target
 * path is built from the package name, the relative folder given to the constructor and the file
 * name, once in doInBackground to write the file and again in onPostExecute to delete it after a
 * failure. cancelDow only sets a flag that the copy loop checks between chunks, so onPostExecute
 * still runs, and it calls notifyDataSetChanged on the adapter whatever the result.
 */
package com.video.birthday.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.video.birthday.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	String name;
	String pathSave;
	BaseAdapter parent;
	boolean cancelDownload;
	public DownloadFile(Context context, BaseAdapter parentAdapter,
			ProgressDialog dialog, String urlString, String name, String path) {
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;
		this.pathSave = path;
		this.parent = parentAdapter;
		// Called with the relative folder exactly as passed, not with the full external-storage
		// path the file is later written to.
		Util.createDirIfNotExists(path);
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.show();
		flag = true;

	}

	/**
	 * True after a normal finish or after an exception without a cancel; callers read it through
	 * isFinish.
	 */
	boolean finishdownload;
	boolean flag = true;

	@Override
	protected Void doInBackground(Void... aurl) {
		int count;
		try {
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			// target file: <external storage>/<package name><pathSave>/<name>
			String pathSave = Environment.getExternalStorageDirectory()
					.getPath() + "/" + mContext.getPackageName();
			// This local pathSave shadows the field; the field keeps the relative folder, which
			// onPostExecute needs to rebuild the same path.
			pathSave += this.pathSave + "/" + name;
			OutputStream output = new FileOutputStream(pathSave);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1 && !cancelDownload) {
				total += count;
				// Integer percent, e.g. 300 of 1200 bytes gives 30000 / 1200 = 25; a reported
				// length of 0 throws ArithmeticException, handled as a failure.
				int progress = (int) (total * 100 / lenghtOfFile);
				this.publishProgress(progress + "");

				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();

			if (!cancelDownload) {
				this.finishdownload = true;
			}
			if (cancelDownload) {
				// Removes the partial file at the full path built above.
				Util.deleteDir(new File(pathSave));
			}

		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
			if (!cancelDownload) {
				this.finishdownload = true;
			}
		}
		return null;
	}
    public boolean isFinish(){
    	return this.finishdownload;
    }

    public void cancelDow(){
    	this.cancelDownload = true;
    }
	@Override
	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));

	}

	@Override
	protected void onPostExecute(Void result) {

		// On failure the target path is rebuilt from the same three parts as in doInBackground and
		// that file is deleted.
		if (flag == false) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			Util.deleteDir(new File(Environment.getExternalStorageDirectory().getPath() + "/"
					+ mContext.getPackageName() + pathSave + "/" + name));
		}
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}
		// Runs on every outcome, including a cancel or a failure.
		parent.notifyDataSetChanged();
	}
}
