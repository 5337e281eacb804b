// Stand-in for SpinKit's SpinKitView: a plain indeterminate ProgressBar; callers supply the
// drawable (e.g. ThreeBounce) with setIndeterminateDrawable. No XML attributes are read.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
