/*
 * Shows a full-screen, portrait, single-column list of frame styles under a white title bar with a
 * label and a back button. The shared listItem is filled in a fixed order. It starts with the
 * built-in "video_frame" style, then adds styles described by files in the style icon folder, and
 * LoadStyleThread adds the rest in the background. The adapter is created first, because each
 * entry from the folder scan notifies it.
 */
package com.video.birthday;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.birthday.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ListStyleFrameActivity extends Activity {


    private LinearLayout adView;
    FrameLayout layoutRoot;
    GridView gridView;
    int witdhScreen, heightScreen;
    /**
     * Static, so other code can reach the style adapter that is currently showing.
     */
    public static AdapterFrameStyle adapterFrame;

    /**
     * Rounds dips × density to the nearest pixel: 40 dp at density 2.5 gives 100.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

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

        FrameLayout layoutTop = Util.createLayerTop(this, 0, 0, witdhScreen, witdhScreen * 219 / 1440);
        layoutTop.setBackgroundColor(Color.WHITE);
        layoutRoot.addView(layoutTop);

        final TextView textView = Util.createTextViewCenter(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.parseColor("#3b393a"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText("Libary Frame");
        layoutTop.addView(textView);


        // The back button is a square 7% of the screen height, inset 5% of the width from the
        // left: a 2400 by 1080 screen gives 168 pixels at a 54-pixel inset.
        final ImageView imageBack = Util.createImageViewLeft(this, (int) (witdhScreen * 0.05), 0, (int) (heightScreen * 0.07), (int) (heightScreen * 0.07));
        imageBack.setBackgroundResource(R.drawable.back_change);
        layoutTop.addView(imageBack);
        imageBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });


        gridView = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightScreen - (witdhScreen * 219) / 1440);
        params.gravity = Gravity.TOP;
        params.topMargin = (witdhScreen * 219) / 1440;
        gridView.setLayoutParams(params);
        gridView.setNumColumns(1);
        // Rows are spaced by 1% of the screen height.
        gridView.setVerticalSpacing((int) (heightScreen * 0.01));


        layoutRoot.addView(gridView);

        // Each row is the full screen width and half of it high.
        adapterFrame = new AdapterFrameStyle(this, listItem, witdhScreen, witdhScreen / 2);
        gridView.setAdapter(adapterFrame);

        // The built-in style is added first so it always stays the first row; the thread appends
        // after the local entries.
        loadAsset();
        loadBorderFromSdcard();

        new LoadStyleThread(this, listItem).execute();


    }


    ArrayList<InforStyle> listItem = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * For each file whose name contains "_icon.jpg", reads a companion file and adds a style from
     * it. The companion name comes from replacing "jpg" with "_ts", so "party_icon.jpg" becomes
     * "party_icon._ts". Files without a companion are skipped.
     */
    public void loadBorderFromSdcard() {

        String link = AppUtil.getPath_Style_icon();

        File newFolder = new File(link);
        newFolder.mkdir();
        File[] files = newFolder.listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (name.contains("_icon.jpg")) {


                    // Any failure, such as a companion with fewer than three "::" parts, skips
                    // only that file and leaves the list as it was.
                    try {

                        // style info is stored beside the icon as "title::resource::icon"
                        String name1 = name.replace("jpg", "_ts");

                        if (Util.checkExitFile(AppUtil.getPath_Style_icon() + "/" + name1)) {
                            String infor = Util.readFromFile(this, AppUtil.getPath_Style_icon() + "/" + name1);

                            String[] arrays = infor.split("::");

                            String title = arrays[0];
                            String resource = arrays[1];
                            String icon = arrays[2];
                            InforStyle inforStyle = new InforStyle(title, resource, icon);

                            listItem.add(inforStyle);
                            adapterFrame.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void loadAsset() {
        // The built-in style uses AppUtil's theme URL as its resource and a fixed icon name.
        InforStyle infor = new InforStyle("video_frame", AppUtil.getURL_SEVER_THEME_PHP(), "video_frame_icon.jpg");
        listItem.add(infor);
    }


}
