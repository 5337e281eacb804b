/*
 * Builds grid cells for border items. Each cell gets a fixed-size white frame, a centred image and
 * a bouncing spinner while Glide fetches the item's icon. When the bitmap arrives, the spinner is
 * hidden and a download overlay is added. Tapping the overlay opens a circular progress dialog,
 * starts DownloadFileBorder2 for the item's source link and saves the shown icon into the border
 * theme folder. Dismissing the dialog either cancels an unfinished download and deletes its files,
 * or refreshes the adapter after a finished one.
 */
package com.video.birthday.fragment;

import android.app.Activity;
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
import com.video.birthday.AppUtil;
import com.video.birthday.DialogMessageDown;
import com.video.birthday.InforBorder;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.lib.Util;
import com.video.birthday.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoder extends BaseAdapter {

    private Activity activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static, and reassigned by every constructor call, so all instances share the latest
     * inflater.
     */
    private static LayoutInflater inflater = null;
    int sizex, sizey;

    public LazyAdapterBoder(Activity a, ArrayList<InforBorder> d, int sizex, int sizey) {
        activity = a;
        this.listData = d;
        this.sizex = sizex;
        this.sizey = sizey;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listData.size();
    }

    /**
     * Returns the position itself, not the InforBorder at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View vi, ViewGroup parent) {

        // A fresh view is inflated on every call and the recycled vi is ignored. Each call
        // therefore rebuilds the cell and issues a new Glide request.
        View view = inflater.inflate(R.layout.item_frame1, null);
        final FrameLayout layoutRot = view.findViewById(R.id.layout_item);
        layoutRot.setBackgroundColor(Color.WHITE);
        layoutRot.getLayoutParams().width = sizex;
        layoutRot.getLayoutParams().height = sizey;
        layoutRot.setBackgroundColor(Color.parseColor("#ffffff"));
        // The image is a square of 90% of sizex and the spinner 20%; with sizex 200 that is
        // 180x180 and 40x40.
        final FrameLayout.LayoutParams lpNumb = new FrameLayout.LayoutParams(
                (int) (sizex * 0.9), (int) (sizex * 0.9));
        lpNumb.gravity = Gravity.CENTER;
        final ImageView image = new ImageView(activity);

        image.setLayoutParams(lpNumb);

        layoutRot.addView(image);

        final SpinKitView loadingMainImage = new SpinKitView(activity);

        final FrameLayout.LayoutParams lpNumb1 = new FrameLayout.LayoutParams(
                (int) (sizex * 0.2), (int) (sizex * 0.2));
        lpNumb1.gravity = Gravity.CENTER;
        loadingMainImage.setLayoutParams(lpNumb1);
        ThreeBounce drawable = new ThreeBounce();
        loadingMainImage.setIndeterminateDrawable(drawable);
        layoutRot.addView(loadingMainImage);
        String url = AppUtil.getURL_SEVER_ICON_THEME(listData.get(index).icon_link);

        // submit() delivers the bitmap only through this listener, which then posts the view
        // updates to the UI thread.
        Glide.with(activity).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                // Returning false on failure leaves the spinner showing and adds no overlay, so a
                // cell whose icon fails cannot start a download.
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            image.setImageBitmap(resource);
                            loadingMainImage.setVisibility(View.INVISIBLE);
                            final ImageView imageDownload = new ImageView(activity);
                            final FrameLayout.LayoutParams lpNumbDownload = new FrameLayout.LayoutParams(
                                    (int) (sizex * 0.7), (int) (sizex * 0.7 * 350.0 / 250.0));

                            imageDownload.setLayoutParams(lpNumbDownload);
                            lpNumbDownload.gravity = Gravity.CENTER;

                            // Skips the Glide call once the activity is finishing.
                            if (!activity.isFinishing()) {
                                Glide.with(activity).load(Uri.parse("file:///android_asset/icon/icon_download2.png")).into(imageDownload);
                            }
                            layoutRot.addView(imageDownload);

                            imageDownload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CircularProgressBar circularProgressBar = new CircularProgressBar(activity);
                                    final Dialog dialog = DialogMessageDown.createDialogDownload(
                                            activity, circularProgressBar,
                                            (int) (MenuActivity.witdhScreen * 0.9),
                                            (int) (MenuActivity.witdhScreen * 0.9 * 3.0 / 4.5));
                                    dialog.show();
                                    circularProgressBar.setProgress(0f);

                                    final String link = AppUtil.getURL_SEVER_DATA_THEME(listData.get(index).source_link);
                                    final DownloadFileBorder2 d = new DownloadFileBorder2(activity,
                                            listData, index, imageDownload,
                                            dialog, circularProgressBar, link, listData.get(index).source_link);
                                    d.execute();

                                    // The icon is saved from what the ImageView currently shows,
                                    // named by icon_link, at the moment the download starts.
                                    Bitmap b = Util.getBitmapFromView(image);
                                    Util.savePhotoBitmapFullPaht(b, AppUtil.get_Path_Border_Theme(), listData.get(index).icon_link);
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        public void onDismiss(DialogInterface dialog) {
                                            // An unfinished task is cancelled. Then both the path
                                            // named by link and the icon saved at click time are
                                            // deleted.
                                            if (!d.isFinish()) {
                                                d.cancelDow();
                                                Toast.makeText(activity, "Download is canceled",
                                                        Toast.LENGTH_SHORT).show();
                                                Util.deleteDir(new File(link));
                                                Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listData.get(index).icon_link)));

                                            } else {
                                                // After a finished download, a refresh lets the
                                                // cells be rebuilt from listData.
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });


                        } catch (Exception e) {

                        }
                    }
                });

                // Returning false lets Glide carry on with its normal handling of the submitted
                // request.
                return false;
            }
        }).submit();

        return view;
    }
}
