/*
 * Shows a full-screen, portrait, two-column grid of "video_frame" frames under a shorter title,
 * with a banner ad placed just below the title. The list is filled by the fragment's
 * LoadFrameThread, which receives both the adapter and the shared listItem. Once the banner loads,
 * its listener shrinks the grid so that the banner and the grid do not overlap.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.birthday.fragment.AdapterFrame;
import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ListOnlineFrameActivity extends Activity {

    AdView adView;
    FrameLayout layoutRoot;
    GridView gridView;
    int witdhScreen, heightScreen;
    public static AdapterFrame adapterFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.list_frame_layout);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        layoutRoot = findViewById(R.id.layoutRoot);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        // The title is width × 155 / 1080 pixels high: a 1080-pixel screen gives 155.
        FrameLayout layoutTop = Util.createLayerTop(ListOnlineFrameActivity.this, 0, 0, witdhScreen, witdhScreen * 155 / 1080);
        layoutTop.setBackgroundResource(R.drawable.title_library);
        layoutRoot.addView(layoutTop);

        gridView = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - (witdhScreen * 155) / 1080);
        // The grid is anchored to the bottom and sized to the height left under the title, so its
        // top meets the title without a margin.
        params.gravity = Gravity.BOTTOM;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(2);

        layoutRoot.addView(gridView);


        // add banner
        {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConst.id_baner_amod22);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            adView.loadAd(adRequest);
            layoutRoot.addView(adView);
            FrameLayout.LayoutParams paramm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            paramm.gravity = Gravity.TOP;
            // The banner sits directly under the title, using the title height as its top margin.
            paramm.topMargin = (witdhScreen * 155) / 1080;
            adView.setLayoutParams(paramm);


        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // shrink the grid so the banner below the title stays visible
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - (witdhScreen * 155) / 1080 - convertDipToPixels(AdSize.BANNER.getHeight()));
                params.gravity = Gravity.BOTTOM;
                gridView.setLayoutParams(params);

            }
        });
        // end add banner



        adapterFrame = new AdapterFrame(this, "video_frame", listItem, witdhScreen / 2, witdhScreen / 2);
        gridView.setAdapter(adapterFrame);


        // Here the only source of entries is this loader; loadBorderFromSdcard is not called in
        // onCreate.
        new com.video.birthday.fragment.LoadFrameThread(this, adapterFrame, listItem).execute();


    }

    /**
     * Rounds dips × density to the nearest pixel, e.g. 50 dp at density 2 gives 100.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }


    ArrayList<InforBorder> listItem = new ArrayList<>();


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds entries straight from icon files: any .png or .jpg whose name contains "icon_" is
     * decoded at full size. A readable icon "icon_a.png" yields the frame name "a.png", and an
     * unreadable icon file is deleted on its own.
     */
    public void loadBorderFromSdcard() {

        String link = AppUtil.get_Path_Border_Theme();

        File newFolder = new File(link);
        newFolder.mkdir();
        File[] files = newFolder.listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (name.contains("icon_") && (name.contains(".png") || name.contains(".jpg"))) {

                    Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
                    if (bitmap != null) {

                        String fileName = name.replace("icon_", "");

                        InforBorder infor = new InforBorder(fileName, files[i].getName(), 0, 0, 0, 0);
                        listItem.add(infor);
                        adapterFrame.notifyDataSetChanged();
                    } else {
                        Util.deleteDir(new File(files[i].getPath()));
                    }


                }
            }
        }
    }

}
