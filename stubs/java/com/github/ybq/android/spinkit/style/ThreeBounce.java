// Stand-in for SpinKit's ThreeBounce: three dots side by side across the bounds, each growing
// and shrinking in turn as the Sprite's progress advances.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) {
            return;
        }
        float cell = b.width() / 3f;
        float maxRadius = Math.min(cell, b.height()) / 2f;
        float cy = b.exactCenterY();
        for (int i = 0; i < 3; i++) {
            // Each dot lags the previous one by a fifth of the cycle.
            float phase = (getProgress() + 1f - i * 0.2f) % 1f;
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            float cx = b.left + cell * (i + 0.5f);
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
    }
}
