/*
 * Builds a list of style thumbnails, each a fixed sizex-by-sizey white cell holding one ImageView.
 * For each row the icon comes from the app assets under style/, or else from the local style_icon
 * folder. Failing both, Glide fetches it from the style server, and the bitmap is then written
 * into that folder with a small text file beside it, so later rows can load it locally. Tapping a
 * cell opens ListFrameActivity with that item's link and style. isInsideDir checks every path
 * built from an icon name before that path is read, deleted or written.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView.ScaleType;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.birthday.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterFrameStyle extends BaseAdapter {
    ImageView imageDownload = null;
    private ListStyleFrameActivity activity;
    /**
     * Static, so every instance shares the inflater set by the most recently built adapter.
     */
    private static LayoutInflater inflater = null;
    /**
     * Pixel width and height, applied both to each cell root and to its image view.
     */
    int sizex, sizey;
    ArrayList<InforStyle> listArray;

    public AdapterFrameStyle(ListStyleFrameActivity ListStyleFrameActivity,
                             ArrayList<InforStyle> listArray, int sizex, int sizey) {
        activity = ListStyleFrameActivity;
        this.sizex = sizex;
        this.sizey = sizey;
        this.listArray = listArray;

        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listArray.size();
    }

    /**
     * Returns the position itself rather than the InforStyle stored at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int index, View view, ViewGroup parent) {
        // Inflates a new row on each call, so the ImageView added below is the only child added to
        // its root.
        View vi = inflater.inflate(R.layout.item_list_frame, null);

        FrameLayout layoutRoot = vi.findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.WHITE);
        layoutRoot.getLayoutParams().width = sizex;
        layoutRoot.getLayoutParams().height = sizey;

        // The image is created in code and sized like the root; FIT_CENTER keeps the whole icon
        // visible inside the cell.
        final ImageView image = new ImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizex, sizey);
        params.gravity = Gravity.CENTER;
        image.setScaleType(ScaleType.FIT_CENTER);
        image.setLayoutParams(params);
        layoutRoot.addView(image);

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // index is captured as final, so a click reads the entry at the position this row
                // was built for.
                Intent intent = new Intent(activity, ListFrameActivity.class);
                intent.putExtra("link", listArray.get(index).link);
                intent.putExtra("style", listArray.get(index).style);
                activity.startActivity(intent);
            }
        });
        // Lookup order: the bundled asset first, then a cached file under getPath_Style_icon(),
        // then the network.
        if (Util.assetExists(activity,"style/" + listArray.get(index).icon)) {

            Glide.with(activity).load(Uri.parse("file:///android_asset/style/"
                    + listArray.get(index).icon)).into(image);

        } else if
                (isInsideDir(AppUtil.getPath_Style_icon(), AppUtil.getPath_Style_icon() + "/" + listArray.get(index).icon)
                        && Util.checkExitFile(AppUtil.getPath_Style_icon() + "/" + listArray.get(index).icon))

        {
            // Reached only when the icon path resolves inside the style_icon folder and
            // Util.checkExitFile accepts it.
            File f = new File(AppUtil.getPath_Style_icon() + "/" + listArray.get(index).icon);
            Glide.with(activity).load(f).into(image);
        } else {

            // download the icon, then cache it together with its style info file
            Glide.with(activity)
                    .asBitmap()
                    .load(AppUtil.getURL_SEVER_ICON_STYLE_FRAME(listArray.get(index).icon))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling, and
                            // the cell stays white.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Glide calls this on its own thread: the view is changed on the UI thread.
                            image.post(new Runnable() {
                                @Override
                                public void run() {
                                    image.setImageBitmap(resource);
                                }
                            });

                            // The text file joins style, link and icon with "::". For example,
                            // style 2, link a.zip and icon b.jpg give "2::a.zip::b.jpg".
                            String name = listArray.get(index).style + "::"
                                    + listArray.get(index).link + "::"
                                    + listArray.get(index).icon;

                            // Removes every "jpg" in the icon name and appends _ts, so cake.jpg
                            // becomes cake._ts.
                            String nameDir = (listArray.get(index).icon.replace("jpg", "")) + "_ts";

                            // If either target resolves outside the style_icon folder, as an icon
                            // named ../x.jpg would, nothing is deleted or saved, though the bitmap
                            // is still shown.
                            if (!isInsideDir(AppUtil.getPath_Style_icon(), AppUtil.getPath_Style_icon() + "/" + nameDir)
                                    || !isInsideDir(AppUtil.getPath_Style_icon(), AppUtil.getPath_Style_icon() + "/" + listArray.get(index).icon)) {
                                return false;
                            }

                            // Existing entries at both paths are deleted first, so the text file
                            // and the bitmap are written fresh.
                            Util.deleteDir(new File(AppUtil.getPath_Style_icon() + "/" + nameDir));
                            Util.deleteDir(new File(AppUtil.getPath_Style_icon() + "/" + listArray.get(index).icon));
                            Util.writeToFile(activity, AppUtil.getPath_Style_icon() + "/" + nameDir,
                                    name);
                            Util.savePhotoBitmapFullPaht(resource, AppUtil.getPath_Style_icon(),
                                    listArray.get(index).icon);
                            // Returning false lets Glide still deliver the bitmap to the target
                            // created by submit().
                            return false;
                        }
                    }).submit();
        }
        return vi;

    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. The separator suffix
     * demands a strict child: base/a passes, while base itself and a sibling such as base2/a fail.
     * An IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }



}
