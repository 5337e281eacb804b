/*
 * Builds a download dialog that the back key cannot close. It places the caller's circular bar at
 * the top, a "Download..." label under it, a cancel box at the bottom and a banner ad above that
 * box. The dialog, the cancel label and the ad are kept in static fields. DownloadFileBorderAni
 * sets that label to "OK Completed", and the cancel box's click handler reads the ad. Tapping the
 * box dismisses the dialog, clears the field and destroys the ad.
 */
package com.video.birthday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.video.birthday.libbarcirle.CircularProgressBar;

public class DialogMessageDown {
   /**
    * Replaced on each createDialogDownload call and set to null by the cancel box.
    */
   static Dialog dialog;
    /**
     * Static so the download task can change its text once a theme is installed.
     */
    public  static   TextView cancelTextDownload;
   static AdView ad ;

    public static Dialog createDialogDownload(Context context, CircularProgressBar barCirle, int witdhScreen, int heightScreen) {
        dialog = new Dialog(context,R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        // The window takes the exact width and height passed in.
        dialog.getWindow().setLayout(witdhScreen, heightScreen);
        // Only the cancel box closes the dialog.
        dialog.setCancelable(false);
        FrameLayout layoutDialog = dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams paramsDialog = new FrameLayout.LayoutParams(witdhScreen,heightScreen);
        layoutDialog.setBackgroundResource(R.drawable.corner_background);
        // The bar is a square 20% of witdhScreen, e.g. 1000 gives 200 px. Its top margin comes
        // from MenuActivity's width instead.
        FrameLayout.LayoutParams paramsCircleBarDialog = new FrameLayout.LayoutParams((int) (witdhScreen*0.2),(int) (witdhScreen*0.2));
        paramsCircleBarDialog.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        paramsCircleBarDialog.topMargin = (int) (MenuActivity.witdhScreen*0.03);
        barCirle.setLayoutParams(paramsCircleBarDialog);
        layoutDialog.addView(barCirle);

        TextView textViewDowning = new TextView(context);
        FrameLayout.LayoutParams paramDowning = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramDowning.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // 24% of the width puts the label just under the bar, which ends at 3% + 20% = 23% when
        // both widths match.
        paramDowning.topMargin = (int) (witdhScreen*0.24);
        textViewDowning.setLayoutParams(paramDowning);
        textViewDowning.setTextAppearance(context,android.R.style.TextAppearance_Small);
        textViewDowning.setTextColor(Color.parseColor("#1cf2cc"));
        textViewDowning.setText("Download...");
        layoutDialog.addView(textViewDowning);

        FrameLayout frameCancel = new FrameLayout(context);
        // 60% by 10% of the width, 3% up from the bottom.
        FrameLayout.LayoutParams paramsFrameCancel = new FrameLayout.LayoutParams((int)(witdhScreen*0.6),(int) (witdhScreen*0.1));
        frameCancel.setBackgroundColor(Color.parseColor("#58c556"));
        paramsFrameCancel.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        paramsFrameCancel.bottomMargin = (int) (witdhScreen*0.03);
        frameCancel.setLayoutParams(paramsFrameCancel);
        cancelTextDownload = new TextView(context);
        FrameLayout.LayoutParams paramCancelDow = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        paramCancelDow.gravity = Gravity.CENTER;
        cancelTextDownload.setLayoutParams(paramCancelDow);
        cancelTextDownload.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        cancelTextDownload.setTextColor(Color.parseColor("#ffffff"));
        cancelTextDownload.setText("Cancel Download");
        frameCancel.addView(cancelTextDownload);
        layoutDialog.addView(frameCancel);

        frameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            dialog =null;
                        }
                    }
                } catch (IllegalArgumentException e) {
                }catch (Exception e){
                    dialog =null;
                }finally {
                    // The finally block clears the field and destroys the ad whichever branch ran.
                    dialog =null;
                    ad.destroy();
                }
            }
        });


        // Created after the listener is set. The listener reads the static ad only when the box is
        // clicked, by which time it is assigned.
        ad = new AdView(context);
        ad.setAdSize(AdSize.SMART_BANNER);
        ad.setAdUnitId(AppConst.id_baner_amod22);
        AdRequest adRequest = new AdRequest.Builder()
                  .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        ad.loadAd(adRequest);
        FrameLayout.LayoutParams paramsAd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsAd.gravity = Gravity.BOTTOM;
        // A 14% bottom margin puts the banner above the cancel box, which reaches 3% + 10% = 13%
        // of the width.
        paramsAd.bottomMargin=(int) (witdhScreen*0.14);
        ad.setLayoutParams(paramsAd);
        layoutDialog.addView(ad);
        return dialog;
    }

}
