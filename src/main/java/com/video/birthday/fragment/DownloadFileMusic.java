/*
 * Copies a music file from a URL to the path AppUtil.get_Path_Music gives for name, on a
 * background thread, publishing percentages to a ProgressDialog. cancelDow only sets a flag that
 * the copy loop polls; the loop then stops and the partial file is deleted. On any exception,
 * onPostExecute shows a toast and deletes the target file. On every outcome it dismisses the
 * dialog and refreshes the parent adapter.
 */
package com.video.birthday.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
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

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
    String urlString;
    Context mContext;
    ProgressDialog dialog;
    /**
     * Goes false only when doInBackground catches an exception.
     */
    boolean flag = true;
    String name;
    boolean cancelDownload;
    boolean finishdownload;
    BaseAdapter parent;

    public DownloadFileMusic(Context ctx, BaseAdapter parent, ProgressDialog dialog, String path,
                             String nameFile) {
        super();
        this.dialog = dialog;
        this.urlString = path;
        this.mContext = ctx;
        this.name = nameFile;
        this.parent = parent;
        AppUtil.createAllFolderIfNotExit();
    }


    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Only the polled flag is set, with no AsyncTask.cancel. The task therefore still reaches
     * onPostExecute, which refreshes the adapter.
     */
    public void cancelDow() {
        cancelDownload = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
        flag = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // The URL is used exactly as given, with no space escaping.
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            conection.connect();

            // A missing length (-1) gives negative percentages. A length of 0 throws in the
            // division and is handled as a failure.
            int lenghtOfFile = conection.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            String name_file = AppUtil.get_Path_Music(name);

            OutputStream output = new FileOutputStream(name_file);

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {

                if (cancelDownload)
                    break;


                total += count;
                // Example: 300000 of 1200000 bytes publishes "25"; the long total keeps total *
                // 100 from overflowing.
                publishProgress(""
                        + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);

            }


            output.flush();
            output.close();
            input.close();
            // Set only after the streams are closed, so isFinish is true only once the file is
            // fully written or the task has failed.
            if (cancelDownload == false) {
                finishdownload = true;
            }
            if (cancelDownload == true) {
                Util.deleteDir(new File(name_file));
            }
        } catch (Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            flag = false;
            if (cancelDownload == false) {
                finishdownload = true;
            }
        }

        return null;
    }

    protected void onProgressUpdate(String... progress) {
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
        // Failure removes the target file, so a partly written song does not stay at the music
        // path.
        if (flag == false) {
            Toast.makeText(mContext, "Can't download",
                    Toast.LENGTH_SHORT).show();
            Util.deleteDir(new File(AppUtil.get_Path_Music(name)));
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        } finally {
            dialog = null;
        }
        // Runs on every outcome, after the dialog is dismissed, so the list can reflect the file
        // that was added or removed.
        parent.notifyDataSetChanged();

    }
}
