/*
 * Shows a grid cell for each InforBorder entry: a fixed-size black frame with a preview image and
 * a bouncing spinner, whose preview link is built from the entry's source_link and icon_link. When
 * Glide delivers the preview bitmap, the UI-thread step shows it, hides the spinner and lays a
 * download icon over the cell. Tapping that icon opens a progress dialog and starts a
 * DownloadFileBorderAni for the entry. Dismissing the dialog then either cancels an unfinished
 * download and deletes its unzip path, or refreshes the whole grid. The inflater is static, so
 * each new adapter replaces the one every other instance uses.
 */
package com.video.birthday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.video.birthday.lib.Util;
import com.video.birthday.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoderAni extends BaseAdapter {

    /**
     * Context used for inflating, building views, starting Glide loads and showing toasts and
     * dialogs.
     */
    private Context activity;
    private ArrayList<InforBorder> listData;
    private static LayoutInflater inflater = null;
    /**
     * Cell width and height in pixels; the preview, spinner and download icon sizes are all
     * derived from them.
     */
    int sizex, sizey;

    public LazyAdapterBoderAni(Context a, ArrayList<InforBorder> listdata, int widthElement, int heightElement) {
        activity = a;
        this.listData = listdata;
        sizex = widthElement;
        sizey = heightElement;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Returns the position itself rather than the entry, so callers must read listData directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        View currentView = inflater.inflate(R.layout.item_frame1, null);
        final FrameLayout layoutItem = currentView.findViewById(R.id.layout_item);
        layoutItem.setBackgroundColor(Color.WHITE);
        layoutItem.getLayoutParams().width = sizex;
        layoutItem.getLayoutParams().height = sizey;

        layoutItem.setBackgroundColor(Color.parseColor("#000000"));

        final ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams parmas2 = new FrameLayout.LayoutParams(sizex, sizey);
        parmas2.gravity = Gravity.CENTER;
        image.setLayoutParams(parmas2);
        layoutItem.addView(image);

        final SpinKitView loadingMainImage = new SpinKitView(activity);
        // The spinner is a square 20% of the cell width: a 540-pixel cell gives 108 by 108.
        FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams((int) (sizex * 0.2), (int) (sizex * 0.2));
        parmas.gravity = Gravity.CENTER;
        loadingMainImage.setLayoutParams(parmas);
        ThreeBounce threeBounce = new ThreeBounce();
        loadingMainImage.setIndeterminateDrawable(threeBounce);
        layoutItem.addView(loadingMainImage);


        String link_theme = AppUtil.getURL_SEVER_ICON_THEME_ANIMATION(listData.get(index).source_link, listData.get(index).icon_link);

        // The same link is also handed to LOADERCACHE for this image view, alongside the Glide
        // request below.
        LOADERCACHE.getInstance(activity).DisplayImage(link_theme, image, sizex);

        Glide.with(activity)
                .asBitmap()
                .load(link_theme)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        // Glide calls this on its own thread: the views are changed on the UI thread.
                        image.post(new Runnable() {
                        @Override
                        public void run() {
                        image.setImageBitmap(bitmap);
                        loadingMainImage.setVisibility(View.INVISIBLE);

                        // download button shown over the preview once it is loaded
                        final ImageView imageDownload = new ImageView(activity);
                        // The download icon is 70% of the cell width on each side: 540 gives 378.
                        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(
                                (int) (sizex * 0.7), (int) (sizex * 0.7));
                        imageDownload.setLayoutParams(pa);
                        pa.gravity = (Gravity.CENTER);
                        Glide.with(activity).load(Uri.parse("file:///android_asset/icon/icon_download2.png")).into(imageDownload);

                        layoutItem.addView(imageDownload);
                        imageDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                final CircularProgressBar progressBarCircle = new CircularProgressBar(activity);
                                // The dialog is 90% of MenuActivity's screen width wide and 0.9 ×
                                // 3 / 4.5 = 60% of it high: a 1080-pixel screen gives 972 by 648.
                                final Dialog dialog = DialogMessageDown.createDialogDownload(activity, progressBarCircle, (int) (MenuActivity.witdhScreen * 0.90), (int) (MenuActivity.witdhScreen * 0.90 * 3 / 4.5));

                                dialog.show();
                                progressBarCircle.setProgress(0);
                                String link_unzip = AppUtil.getURL_SEVER_DATA_THEME_ANIMATION(listData.get(index).source_link);
                                // The downloader gets the whole list, the index, the icon, the
                                // dialog and the progress bar, so it can report progress and
                                // change this entry's state.
                                final DownloadFileBorderAni downloader = new DownloadFileBorderAni(activity, listData, index, imageDownload, dialog, progressBarCircle, link_unzip, listData.get(index).source_link);
                                downloader.execute();

                                // closing the dialog before the download finishes cancels it
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // isFinish tells a finished download from a dismissal in
                                        // the middle of one.
                                        if (!downloader.isFinish()) {
                                            downloader.cancelDow();
                                            Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                                            Util.deleteDir(new File(link_unzip));
                                        } else {
                                            // After a finished download the whole grid is redrawn
                                            // from listData.
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        });
                        }
                        });

                        // Returning false lets Glide go on and deliver the bitmap to its target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean b) {

                        // On failure nothing in the cell changes: the spinner keeps running and no
                        // download icon is added.
                        return false;
                    }
                }).submit();

        return currentView;
    }
}
