/*
 * Downloads a zip archive from a URL into a folder named after the item under the animated theme
 * root, on a background thread. It then checks that every entry stays inside that root, unpacks it
 * there, deletes the archive and writes a .nomedia marker. The copy loop publishes percentage
 * strings to a ProgressDialog, which is shown in onPreExecute and dismissed in onPostExecute. The
 * shared flags decide the outcome: cancelDownload, set by cancelDow, stops the loop and removes
 * the partial file. flag turns false on any exception, and onPostExecute then shows a toast and
 * deletes the item's folder.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadFileBorder5 extends AsyncTask<Void, String, Void> {

    String urlString;
    String name;
    Context mContext;
    ProgressDialog dialog;
    /**
     * Stays true unless doInBackground catches an exception; onPostExecute reads it to pick the
     * failure path.
     */
    boolean flag = true;
    /**
     * Written on the caller's thread by cancelDow and polled by the copy loop between chunks.
     */
    boolean cancelDownload;
    boolean finishdownload;

    public DownloadFileBorder5(Context ctx, ProgressDialog dialog,
                               String path, String nameFile) {
        super();
        this.dialog = dialog;
        this.urlString = path;
        this.mContext = ctx;
        this.name = nameFile;
        AppUtil.createAllFolderIfNotExit();
        cancelDownload = false;
        finishdownload = false;
    }

    public boolean isFinish() {
        return finishdownload;
    }

    /**
     * Besides setting the polled flag, this asks AsyncTask to cancel with interruption. A
     * cancelled AsyncTask runs onCancelled instead of onPostExecute, so the dismissal and cleanup
     * there do not happen for this task.
     */
    public void cancelDow() {
        cancelDownload = true;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
        // Reset so the outcome depends only on this run's exceptions.
        flag = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // Only spaces are escaped, so "a b.zip" becomes "a%20b.zip"; other unsafe characters
            // reach URL unchanged.
            String temp = urlString.replace(" ", "%20");
            URL url = new URL(temp);
            URLConnection conection = url.openConnection();
            conection.connect();

            // getContentLength gives -1 when the server sends no length, which makes the published
            // percentages negative. A length of 0 makes the division throw ArithmeticException,
            // which the catch treats as a failed download.
            int lenghtOfFile = conection.getContentLength();

            // The bytes come from a second stream opened by url.openStream, so the length above
            // belongs to the first connection.
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // The archive is written to <theme root>/<name>/<name>.ip, and its directory is
            // created before the output stream is opened.
            String name_file = AppUtil.getPath_Ani_Theme() + "/" + name + "/" + name
                    + ".ip";
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme() + "/" + name);
            OutputStream output = new FileOutputStream(name_file);

            byte data[] = new byte[1024];

            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {

                if (cancelDownload)
                    break;

                total += count;
                // total is a long, so total * 100 cannot overflow for large files. For example,
                // 512000 of 1024000 bytes publishes "50".
                publishProgress(""
                        + (int) ((total * 100) / lenghtOfFile));
                output.write(data, 0, count);
            }

            // This is set before the archive is unpacked, so isFinish can return true while
            // extraction is still running.
            if (cancelDownload == false) {
                finishdownload = true;
            }

            output.flush();
            output.close();
            input.close();
            // On cancel, the partial archive is removed and extraction is skipped.
            if (cancelDownload == true) {
                Util.deleteDir(new File(name_file));
                return null;
            }
            // The check runs before unzip. An entry resolving outside the theme root throws
            // IOException, and the catch marks failure before anything is extracted.
            checkArchiveEntries(name_file, AppUtil.getPath_Ani_Theme());
            Util.unzip(name_file, AppUtil.getPath_Ani_Theme());
            Util.deleteDir(new File(name_file));
            AppUtil.createNewFile(AppUtil.getPath_Ani_Theme() + "/" + name, ".nomedia");

        } catch (Exception e) {
            // Every failure lands here. finishdownload is still set unless the task was cancelled,
            // so callers polling isFinish learn that the task has ended.
            Log.e("Error: ", "" + e.getMessage());
            flag = false;
            if (cancelDownload == false) {
                finishdownload = true;
            }
        }

        return null;
    }

    /**
     * Resolves each entry name against targetDir canonically and requires the result to equal base
     * or to start with base plus a separator. With base /x/ani, the entry "../evil" resolves to
     * /x/evil and throws. The separator suffix also rejects a sibling such as /x/anim.
     */
    private static void checkArchiveEntries(String zipPath, String targetDir) throws IOException {
        String base = new File(targetDir).getCanonicalPath();
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = new File(targetDir, entry.getName()).getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Invalid archive entry: " + entry.getName());
                }
            }
        } finally {
            // Closed in finally, so the zip handle is released even when an entry is rejected.
            zip.close();
        }
    }

    protected void onProgressUpdate(String... progress) {
        // Parses the percentage string from publishProgress back to an int for the dialog.
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Void unused) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        } finally {
            // Cleared whether or not dismiss threw, so the task holds no reference to the dialog
            // afterwards.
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
            Toast.makeText(mContext, "Can't download",
                    Toast.LENGTH_SHORT).show();
            // On failure, the whole per-item folder under the animated theme root is deleted, not
            // just the archive.
            String nameFolder = AppUtil.getPath_Ani_Theme(name);
            File folder = new File(nameFolder);
            Util.deleteDir(folder);

        }

    }
}
