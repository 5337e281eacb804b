// Stand-in for Google Mobile Ads' AdSize: only carries a size in dp (no ad service behind it).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Width marker meaning "as wide as the screen". */
    private static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in dp. */
    public int getHeight() {
        return heightDp;
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (heightDp * density + 0.5f);
    }

    /** Always a 50 dp tall banner of the given width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
