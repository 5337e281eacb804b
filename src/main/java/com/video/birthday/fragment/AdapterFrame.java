/*
 * Builds the grid cells for a list of borders, one freshly inflated cell per position, sized sizex
 * by sizey with a centered square image. The image comes from the bundled assets if the border
 * ships with the app, else from the local theme folder if it was downloaded, else from the server
 * through Glide with a download badge added. Tapping the image opens MainMagazineActivity when the
 * border's source file is on disk; otherwise, if the cell carries a badge, it shows a progress
 * dialog and starts DownloadFileBorder. When that dialog is dismissed, an unfinished download is
 * cancelled and its files are removed, while a finished one refreshes the grid.
 */
package com.video.birthday.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.video.birthday.AppUtil;
import com.video.birthday.DialogMessageDown;
import com.video.birthday.InforBorder;
import com.video.birthday.LOADERCACHE;
import com.video.birthday.MenuActivity;
import com.video.birthday.R;
import com.video.birthday.collagephoto.MainMagazineActivity;
import com.video.birthday.lib.Util;
import com.video.birthday.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

public class AdapterFrame extends BaseAdapter {
    /**
     * Static, so all instances share it, and each constructor overwrites it with an inflater from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    private Context activity;
    /**
     * Cell width in pixels; it also sets the image size, the decode size and the badge geometry.
     */
    int sizex;
    int sizey;
    /**
     * Picks the server URL family: "video_frame" uses the plain theme URLs and any other value the
     * "MORE" ones. It is also passed on to MainMagazineActivity.
     */
    String style;
    ArrayList<InforBorder> listArray;
    /**
     * Holds the download badge from the most recent getView that added one. Each cell keeps its
     * own badge as its image's tag, and a tap only starts a download on a cell that has one.
     */
    ImageView imageDownload = null;

    public AdapterFrame(Context a, String style, ArrayList<InforBorder> mData, int sizex, int sizey) {
        activity = a;
        this.sizex = sizex;
        this.style = style;
        this.sizey = sizey;
        this.listArray = mData;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listArray.size();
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

    public View getView(final int index, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new cell and children added below never
        // pile up on a reused view.
        View vi = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundResource(R.drawable.item_background_photo);
        layoutRoot.getLayoutParams().width = sizex;
        layoutRoot.getLayoutParams().height = sizey;

        final ImageView image = new ImageView(activity);

        // Both sides come from sizex, so the image is square: sizex 300 gives 270 by 270, and
        // sizey only affects the outer cell.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) (sizex * 0.9), (int) (sizex * 0.9));
        para.gravity = Gravity.CENTER;
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(para);

        layoutRoot.addView(image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same path is built for the check and for the extra, so the activity receives
                // a file that was just found to exist.
                if (Util.checkExitFile(AppUtil.get_Path_Border_Theme() + "/" + listArray.get(index).source_link)) {
                    String url = listArray.get(index).source_link;
                    Intent intent = new Intent(activity, MainMagazineActivity.class);
                    intent.putExtra("current_index_frame", AppUtil.get_Path_Border_Theme() + "/" + url);
                    intent.putExtra("style", style);
                    activity.startActivity(intent);
                } else {
                    // The tag is set only when the cell was bound with neither an asset nor a
                    // local file, so cells showing a bundled border that is not on disk ignore
                    // taps.
                    if (view.getTag() != null) {

                        CircularProgressBar c_bar = new CircularProgressBar(activity);
                        int witdhFolder = (int) (MenuActivity.witdhScreen * 0.9);
                        // The dialog is 90% of the screen width, with its height equal to that
                        // width times 3/4.5. A screen width of 1000 gives a dialog of 900 by 600.
                        final Dialog mDialog = DialogMessageDown.createDialogDownload(activity, c_bar, witdhFolder, (int) (MenuActivity.witdhScreen * 0.9 * 3.0 / 4.5));
                        mDialog.show();

                        c_bar.setProgress(0.0f);
                        // Layout metadata is stored as "W:H:PADX:PADY" in a file named after the
                        // icon, for example "a.png" becomes "a_tst". The old entry is deleted
                        // before writing.
                        String file = listArray.get(index).icon_link.replace(".png", "_tst");
                        String tst = listArray.get(index).SIZE_W + ":" + listArray.get(index).SIZE_H + ":" + listArray.get(index).PAD_X + ":" + listArray.get(index).PAD_Y;
                        Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(file)));
                        Util.writeToFile(activity, AppUtil.get_Path_Border_Theme(file), tst);

                        String linkDown;
                        if (style.equals("video_frame")) {
                            linkDown = AppUtil.getURL_SEVER_DATA_THEME(listArray.get(index).source_link);
                        } else {
                            linkDown = AppUtil.getURL_SEVER_DATA_THEME_MORE(listArray.get(index).source_link);
                        }

                        // The badge view, taken from the image's tag, is handed to the task
                        // together with the dialog and the progress bar it drives.
                        final DownloadFileBorder task = new DownloadFileBorder(activity, listArray, index, (View) view.getTag(), mDialog, c_bar, linkDown, listArray.get(index).source_link);

                        task.execute();

                        // Saves what the image is showing now as the icon file in the theme
                        // folder, so later binds can take the local-file branch and read the icon
                        // from disk.
                        Util.savePhotoBitmapFullPaht(Util.getBitmapFromView(image), AppUtil.get_Path_Border_Theme(), listArray.get(index).icon_link);


                        final String finalLink = linkDown;
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // After a finished download, notifyDataSetChanged rebinds the
                                // cell, so it is drawn from the local file and gets no badge.
                                if (task.isFinish() == false) {
                                    task.cancelDow();
                                    Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
                                    Util.deleteDir(new File(finalLink));
                                    Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listArray.get(index).icon_link)));
                                } else {
                                    AdapterFrame.this.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Bundled borders live under the "bother/" asset folder. The icon is decoded at half the
        // cell width.
        if (Util.assetExists(activity, "bother/" + listArray.get(index).source_link)) {
            LOADERCACHE.getInstance(activity).DisplayImage("bother/" + listArray.get(index).icon_link, image, sizex / 2);
        } else if (Util.checkExitFile(AppUtil.get_Path_Border_Theme(listArray.get(index).source_link))) {
            LOADERCACHE.getInstance(activity).DisplayImage(AppUtil.get_Path_Border_Theme(listArray.get(index).icon_link), image, sizex / 2);

        } else {

            if (style.equals("video_frame")) {
                Glide.with(activity)
                        .load(AppUtil.getURL_SEVER_ICON_THEME(listArray.get(index).icon_link))
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder2)
                        .into(image);
            } else {
                Glide.with(activity)
                        .load(AppUtil.getURL_SEVER_ICON_THEME_MORE(listArray.get(index).icon_link))
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder2)
                        .into(image);
            }
            /*------add download-----*/
            imageDownload = new ImageView(activity);
            image.setTag(imageDownload);
            // The badge is a square one-eighth of sizex, set in from the top-left corner: sizex
            // 240 gives a 30 px badge, a 30 px top margin and an 18 px left margin.
            FrameLayout.LayoutParams para2 = new FrameLayout.LayoutParams(sizex / 8, sizex / 8);
            para2.topMargin = sizex / 8;
            para2.leftMargin = sizex / 13;
            imageDownload.setLayoutParams(para2);
            para2.gravity = Gravity.TOP | Gravity.LEFT;
            imageDownload.setBackgroundResource(R.drawable.icon_download_2);
            layoutRoot.addView(imageDownload);

            imageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return vi;
    }

}
