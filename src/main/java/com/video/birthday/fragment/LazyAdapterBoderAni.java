/*
 * Builds grid cells for animated border items. Each cell has a square preview loaded through the
 * LOADERCACHE singleton, under a clickable overlay that covers the whole cell. The overlay is
 * added straight away, so a tap works before the preview has loaded. Tapping opens a circular
 * progress dialog and runs DownloadFileBorderAni for the item's animation source link. Dismissing
 * the dialog cancels an unfinished download and deletes the path named by link, or refreshes the
 * grid after a finished one.
 */
package com.video.birthday.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.birthday.AppUtil;
import com.video.birthday.DialogMessageDown;
import com.video.birthday.DownloadFileBorderAni;
import com.video.birthday.InforBorder;
import com.video.birthday.LOADERCACHE;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.lib.Util;
import com.video.birthday.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoderAni extends BaseAdapter {

    private Context activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static and replaced by each constructor call, so instances share the latest inflater.
     */
    private static LayoutInflater inflater = null;
    int sizex, sizey;

    public LazyAdapterBoderAni(Context a, ArrayList<InforBorder> d, int sizex, int sizey) {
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
     * Returns the position, not the list element.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View vi, ViewGroup parent) {
        // Inflated anew on every call; the recycled view vi is not reused.
        final View view = inflater.inflate(R.layout.item_frame1, null);
        final FrameLayout layoutRot = view.findViewById(R.id.layout_item);
        layoutRot.setBackgroundColor(Color.WHITE);

        layoutRot.getLayoutParams().width = sizex;
        layoutRot.getLayoutParams().height = sizey;

        final ImageView img = new ImageView(activity);
        // The preview is 85% of sizex and shifted up and left; with sizex 200 it is 170x170 with
        // margins of -10 left and -20 top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (sizex * 0.85), (int) (sizex * 0.85));
        lp.leftMargin = -(int) (sizex * 0.05);
        lp.topMargin = -(int) (sizex * 0.1);
        lp.gravity = Gravity.CENTER;

        img.setLayoutParams(lp);


        layoutRot.addView(img);

        final ImageView imageDownload = new ImageView(activity);
        // The overlay spans the full sizex by sizey cell, so a tap anywhere in the cell starts the
        // download.
        final FrameLayout.LayoutParams lpNumbDownload = new FrameLayout.LayoutParams(
                sizex, sizey);
        imageDownload.setLayoutParams(lpNumbDownload);
        lpNumbDownload.gravity = Gravity.LEFT | Gravity.TOP;
        imageDownload.setBackgroundResource(R.drawable.item_background1);

        layoutRot.addView(imageDownload);

        // The preview URL depends on both source_link and icon_link.
        String url = AppUtil.getURL_SEVER_ICON_THEME_ANIMATION(listData.get(index).source_link,
                listData.get(index).icon_link);

        LOADERCACHE.getInstance(activity).DisplayImage(url, img, sizex);

        imageDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CircularProgressBar circularProgressBar = new CircularProgressBar(activity);
                final Dialog dialog = DialogMessageDown.createDialogDownload(
                        activity, circularProgressBar,
                        (int) (MenuActivity.witdhScreen * 0.9),
                        (int) (MenuActivity.witdhScreen * 0.9 * 3.0 / 4.5));
                dialog.show();
                circularProgressBar.setProgress(0f);

                final String link = AppUtil.getURL_SEVER_DATA_THEME_ANIMATION(listData.get(index).source_link);

                final DownloadFileBorderAni d = new DownloadFileBorderAni(activity,
                        listData, index, imageDownload, dialog, circularProgressBar,
                        link, listData.get(index).source_link);

                d.execute();


                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialog) {
                        // A download that has not finished is cancelled and its link path deleted;
                        // otherwise the grid is redrawn.
                        if (!d.isFinish()) {
                            d.cancelDow();
                            Toast.makeText(activity, "Download is canceled",
                                    Toast.LENGTH_SHORT).show();
                            Util.deleteDir(new File(link));
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        return view;
    }

}
