/*
 * Keeps at most one spinner ProgressDialog in a static field. getNewIntast dismisses and drops any
 * earlier one before creating and showing a new one, and dimissedDialog dismisses it and clears
 * the field.
 */
package com.video.birthday;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {
    public static ProgressDialog progressStatus;
    public static ProgressDialog getNewIntast(Context context,String message,boolean canBack) {
        try {
            if (progressStatus != null) {
                if (progressStatus.isShowing())
                    progressStatus.dismiss();
            }
        }catch (Exception ex){

        }finally {
            progressStatus =null;
        }
        progressStatus = new ProgressDialog(context);
        progressStatus.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressStatus.setMessage(message);
        progressStatus.setIndeterminate(true);
        // A touch outside never closes it, and the back key closes it only when canBack is true.
        progressStatus.setCanceledOnTouchOutside(false);
        progressStatus.show();
        progressStatus.setCancelable(canBack);
        return progressStatus;
    }

    public static  void dimissedDialog(){
        try {
            if (progressStatus != null) {
                if (progressStatus.isShowing())
                    progressStatus.dismiss();
            }
        }catch (Exception ex){

        }finally {
            progressStatus =null;
        }
    }
}
