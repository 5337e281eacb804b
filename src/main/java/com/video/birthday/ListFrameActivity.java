/*
 * Shows a full-screen, portrait, two-column grid of frames under a title image, filling a shared
 * listItem that an AdapterFrame reads. The "style" extra picks between listing every frame image
 * in the border theme folder and only those whose name contains that style. A "link" extra, when
 * present, also starts a background loader that is given the same list. The adapter is created
 * before the folder scan because each entry the scan adds calls notifyDataSetChanged on it.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.AdapterFrame;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ListFrameActivity extends Activity {

    AdView adView;
    FrameLayout layoutRoot;
    GridView gridView;
    int witdhScreen, heightScreen;
    /**
     * Static, so other code can reach the adapter that is currently showing.
     */
    public static AdapterFrame adapterFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.list_frame_layout);

        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        // The title is width × 219 / 1440 pixels high: a 1080-pixel screen gives 164.
        FrameLayout layoutTop = Util.createLayerTop(ListFrameActivity.this, 0, 0, witdhScreen, witdhScreen * 219 / 1440);
        layoutTop.setBackgroundResource(R.drawable.title_library);
        layoutRoot.addView(layoutTop);

        gridView = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - (witdhScreen * 219) / 1440);
        params.gravity = Gravity.TOP;
        params.topMargin = (witdhScreen * 219) / 1440;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(2);

        layoutRoot.addView(gridView);

        // The "style" extra must be present, since the equals calls below run on it without a null
        // check.
        String versionApp = getIntent().getStringExtra("style");
        String checkNewLibrary = getIntent().getStringExtra("link");

        // Each cell is a square half the screen width, matching the two columns.
        adapterFrame = new AdapterFrame(this, versionApp, listItem, witdhScreen / 2, witdhScreen / 2);

        gridView.setAdapter(adapterFrame);

        if (versionApp.equals("video_frame")) {
            loadBorderFromSdcard();
        } else {
            loadBorderFromSdcard(versionApp);
        }


        // With a "link" extra, "video_frame" uses the fragment's LoadFrameThread; any other style
        // uses LoadFrameThread2, which also gets the style and link.
        if (checkNewLibrary != null && versionApp.equals("video_frame")) {
            new com.video.birthday.fragment.LoadFrameThread(this, adapterFrame, listItem).execute();
        }

        if (checkNewLibrary != null && !versionApp.equals("video_frame")) {
            new LoadFrameThread2(this, versionApp, checkNewLibrary, listItem).execute();
        }

    }

    /**
     * Rounds dips × density to the nearest pixel: 50 dp at density 3 gives 150.5, truncated to
     * 150.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Shared with the adapter and the loader threads, which read and append entries in the same
     * list.
     */
    ArrayList<InforBorder> listItem = new ArrayList<>();


    /**
     * Scans the border theme folder for .png or .jpg files whose name holds versionApp but not
     * "icon". Each match needs a readable companion named "icon_" plus its name, decoded at 20% of
     * the screen width capped at 1080 (at most 216). mkdir makes sure the folder exists first; if
     * listing still fails, nothing is added.
     */
    public void loadBorderFromSdcard(String versionApp) {

        String link = AppUtil.get_Path_Border_Theme();

        File newFolder = new File(link);
        newFolder.mkdir();
        File[] files = newFolder.listFiles();

        int width = witdhScreen;

        if (width > 1080) {
            width = 1080;
        }

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (!name.contains("icon") && (name.contains(".png") || name.contains(".jpg")) && name.contains(versionApp)) {

                    File f1 = new File(AppUtil.get_Path_Border_Theme("icon_" + name));

                    Bitmap bitmap = Util.decodeFile(f1, (int) (width * 0.2));
                    if (bitmap != null) {
                        // The entry stores the frame file name and its icon name; the four numeric
                        // fields are left at zero.
                        InforBorder infor = new InforBorder(files[i].getName(), "icon_" + files[i].getName(), 0, 0, 0, 0);
                        listItem.add(infor);
                        adapterFrame.notifyDataSetChanged();
                    } else {
                        // icon unreadable: remove the frame, its icon and its data folder
                        String folderNamee = files[i].getName().replace(".png", "").replace(".jpg", "");
                        Util.deleteDir(new File(files[i].getPath()));
                        Util.deleteDir(new File(AppUtil.get_Path_Border_Theme("icon_" + name)));
                        Util.deleteDir(new File(AppUtil.get_Path_Border_Theme("icon_" + folderNamee + "_tst")));
                    }


                }
            }
        }
    }


    /**
     * Adds ten fixed entries, bother1.png to bother10.png, each paired with its "icon_" name.
     */
    public void loadAsset() {
        for (int i = 1; i <= 10; i++) {
            InforBorder infor = new InforBorder("bother" + i + ".png", "icon_bother" + i + ".png", 0, 0, 0, 0);
            listItem.add(infor);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the banner only if one was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Same scan as the style variant, but it keeps every .png or .jpg frame without "icon" in its
     * name, whatever the style.
     */
    public void loadBorderFromSdcard() {

        String link = AppUtil.get_Path_Border_Theme();

        File newFolder = new File(link);
        newFolder.mkdir();
        File[] files = newFolder.listFiles();

        int width = witdhScreen;

        if (width > 1080) {
            width = 1080;
        }

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (!name.contains("icon") && (name.contains(".png") || name.contains(".jpg"))) {

                    File f1 = new File(AppUtil.get_Path_Border_Theme("icon_" + name));

                    Bitmap bitmap = Util.decodeFile(f1, (int) (width * 0.2));
                    if (bitmap != null) {


                        InforBorder infor = new InforBorder(files[i].getName(), "icon_" + files[i].getName(), 0, 0, 0, 0);
                        listItem.add(infor);
                        adapterFrame.notifyDataSetChanged();
                    } else {
                        // icon unreadable: remove the frame, its icon and its data folder
                        String folderNamee = files[i].getName().replace(".png", "").replace(".jpg", "");
                        Util.deleteDir(new File(files[i].getPath()));
                        Util.deleteDir(new File(AppUtil.get_Path_Border_Theme("icon_" + name)));
                        Util.deleteDir(new File(AppUtil.get_Path_Border_Theme("icon_" + folderNamee + "_tst")));
                    }


                }
            }
        }
    }


}
