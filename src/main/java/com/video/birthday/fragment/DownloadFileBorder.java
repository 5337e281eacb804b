/*
 * Downloads one border file from a URL into the path AppUtil.get_Path_Border_Theme gives for the
 * name, showing percent progress on a CircularProgressBar inside a caller-supplied Dialog. On
 * success onPostExecute hides the given view and, when DialogMessageDown holds a cancel text view,
 * changes its text; on failure it shows a toast and deletes the file. cancelDow sets the flag the
 * copy loop checks and also calls cancel(true), after which AsyncTask runs onCancelled instead of
 * onPostExecute. The class never dismisses the dialog itself.
 */
package com.video.birthday.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.video.birthday.AppUtil;
import com.video.birthday.DialogMessageDown;
import com.video.birthday.InforBorder;
import com.video.birthday.lib.Util;
import com.video.birthday.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder extends AsyncTask<Void, String, Void> {
	Dialog dialog;
	String urlString;
	Context mContext;
	String name;
	CircularProgressBar bar;
	View parent;
	boolean cancelDownload;
	boolean finishdownload;
	int index;
	public DownloadFileBorder(Context context, ArrayList<InforBorder>listData,int index,View par,Dialog dialog,
			CircularProgressBar bar, String urlString, String name) {
		
		this.dialog = dialog;
		this.urlString = urlString;
		this.mContext = context;
		this.name = name;
		this.bar = bar;
		this.parent = par;
		AppUtil.createAllFolderIfNotExit();
		this.cancelDownload = false;
		this.finishdownload = false;
		this.index = index;
		this.listData = listData;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		this.cancelDownload = true;
		// cancel(true) also requests interruption of the worker thread, so a blocking read may end
		// in an exception; since cancelDownload is set first, the catch leaves finishdownload
		// false.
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
			// Only spaces are percent-encoded; every other character passes into URL unchanged.
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conexion = url.openConnection();
			conexion.connect();

			int lenghtOfFile = conexion.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			String pathSave = AppUtil.get_Path_Border_Theme(name);
			OutputStream output = new FileOutputStream(pathSave);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1 && !this.cancelDownload) {
				total += count;
				int progress = (int) (total * 100 / lenghtOfFile);
				// Skips publishing when the length is unknown (-1), which would give negative
				// percents; a length of 0 has already thrown in the division above.
				if (lenghtOfFile > 0)
					this.publishProgress(progress + "");

				output.write(data, 0, count);
			}

			
			// Set before the streams close; if a close throws, the catch sets flag false and
			// onPostExecute reports a failure.
			if (!this.cancelDownload) {
				this.finishdownload = true;
			}
			output.flush();
			output.close();
			input.close();
			if (this.cancelDownload) {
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
		bar.setProgress(Integer.parseInt(progress[0]));

	}

	@Override
	protected void onPostExecute(Void result) {

		
		// Success path: the view passed as par is hidden and redrawn; cancelTextDownload is a
		// static field and is skipped when null.
		if(flag && finishdownload){
			parent.setVisibility(View.INVISIBLE);
			parent.invalidate();
			if(DialogMessageDown.cancelTextDownload != null){
				DialogMessageDown.cancelTextDownload.setText("OK Completed");
			}
			
		}

		if (flag == false) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
					.show();
			// Same border path the download wrote to, so no partial file remains after a failure.
			String pathError = AppUtil.get_Path_Border_Theme(name);

			Util.deleteDir(new File(pathError));
		}
	}
	private ArrayList<InforBorder> listData;
}
