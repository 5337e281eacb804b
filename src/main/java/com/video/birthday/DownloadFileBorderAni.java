/*
 * Downloads a theme archive from urlString into the theme folder as name plus ".ip" and shows the
 * percentage on the circular bar. After a finished download it unzips the archive into the same
 * folder, deletes the archive and adds a ".nomedia" file in the name folder. It then removes the
 * entry at index from listData, refreshes ThemeAnimationActivity.adapter and relabels the dialog's
 * cancel text. cancelDownload is set by cancelDow and read by the copy loop. flag and
 * finishdownload together choose between installing and cleaning up. mContext must be an Activity,
 * since it is cast to one.
 */
package com.video.birthday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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

public class DownloadFileBorderAni extends AsyncTask<Void, String, Void> {
    CircularProgressBar bar;
    String urlString;
    Context mContext;
    String name;
    View parent;
    int index;
    private ArrayList<InforBorder> listData;
    Dialog dialog;
    /**
     * Read once per chunk by the copy loop, so a cancel takes effect at the next read.
     */
    boolean cancelDownload;
    /**
     * True when the loop ends without a cancel, or after an error that was not a cancel.
     */
    boolean finishdownload;
    /**
     * Cleared by any exception while downloading, unzipping or writing the marker.
     */
    boolean flag = true;

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * The flag is set before cancel(true). A cancelled AsyncTask skips onPostExecute, so the loop
     * deletes its own partial file.
     */
    public void cancelDow() {
        cancelDownload = true;
        cancel(true);
    }

    public DownloadFileBorderAni(Context context, ArrayList<InforBorder> inforAnimation,
                                 int index, View parent, Dialog dialogDownload, CircularProgressBar barCircle, String urlString, String nameFile) {
        dialog = dialogDownload;
        bar = barCircle;
        this.urlString = urlString;
        mContext = context;
        name = nameFile;
        this.parent = parent;
        AppUtil.createAllFolderIfNotExit();
        cancelDownload = false;
        finishdownload = false;
        this.index = index;
        listData = inforAnimation;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread, so the dialog shows before the download starts.
        dialog.show();
        flag = true;

    }


    protected Void doInBackground(Void... arg0) {
        try {
            // Only spaces are escaped, e.g. "a b.zip" becomes "a%20b.zip".
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            connection.connect();
            // -1 when the server gives no length, and then no progress is published.
            int lenghtOfFile = connection.getContentLength();
            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            String pathSave = AppUtil.getPath_Ani_Theme() + "/" + name + ".ip";
            OutputStream output = new FileOutputStream(pathSave);
            byte data[] = new byte[1024];
            long total = 0;
            int count = 0;
            while ((count = input.read(data)) != -1) {
                if (cancelDownload)
                    break;
                total += count;
                // publishing the progress....
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }
            // A cancelled download leaves finishdownload false, so onPostExecute installs nothing.
            if (!cancelDownload) {
                finishdownload = true;
            }
            output.flush();
            // closing streams
            output.close();
            input.close();
            if (cancelDownload) {
                // The partial archive is removed after the streams close.
                Util.deleteDir(new File(pathSave));
            }
        } catch (Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            // On an error flag becomes false, and onPostExecute then takes the cleanup branch.
            flag = false;
            if (!cancelDownload) {
                finishdownload = true;
            }
        }
        return null;
    }


    protected void onProgressUpdate(String... progress) {
        // The string is always an integer percentage built in doInBackground.
        bar.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
        try {
            // Installs only when the copy finished and no exception was raised.
            if (flag && finishdownload) {
                String zipPath = AppUtil.getPath_Ani_Theme() + "/" + name + ".ip";
                Util.unzip(zipPath, AppUtil.getPath_Ani_Theme());
                Util.deleteDir(new File(zipPath));
                AppUtil.createNewFile(AppUtil.getPath_Ani_Theme() + "/" + name, ".nomedia");
            }
        } catch (Exception e) {
            Log.e("xx", "" + e.getMessage());
            flag = false;
        }

        if (flag && finishdownload) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The entry is removed only while index is still inside the list.
                    if (index < listData.size()) {
                        listData.remove(index);
                    }
                    ThemeAnimationActivity.adapter.notifyDataSetChanged();
                }
            });
            // Null until a download dialog has been built.
            if (DialogMessageDown.cancelTextDownload != null) {
                DialogMessageDown.cancelTextDownload.setText("OK Completed");
            }
        }
        // After any download, save or unzip error, the user is told and the archive and theme
        // folder for this name are deleted.
        if (!flag) {
            Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
            String path = AppUtil.getPath_Ani_Theme() + "/" + name + ".ip";
            Util.deleteDir(new File(path));
            Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(name)));
        }

    }

}
