/*
 * A Robolectric Canvas shadow whose drawBitmap blends each source pixel over the target bitmap,
 * weighted by source alpha, and otherwise falls back to the legacy shadow.
 */
package com.video.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/** Android draws a bitmap over what is there (source over); the legacy canvas copies it in. */
@Implements(Canvas.class)
public class SourceOverCanvas extends ShadowLegacyCanvas {
	@Implementation
	protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
		// Starting at -left skips source columns that would land left of the target, and the
		// second bound stops at its right edge. A null target skips both loops.
		for (int x = Math.max(0, (int) -left); target != null && x < bitmap.getWidth()
				&& x + (int) left < target.getWidth(); x++) {
			for (int y = Math.max(0, (int) -top); y < bitmap.getHeight() && y + (int) top < target.getHeight(); y++) {
				int s = bitmap.getPixel(x, y), d = target.getPixel(x + (int) left, y + (int) top), a = s >>> 24;
				// Source-over alpha: a source alpha of 128 over an opaque pixel gives 128 + 255 *
				// 127 / 255 = 255.
				int out = (a + (d >>> 24) * (255 - a) / 255) << 24;
				for (int shift = 0; shift <= 16; shift += 8) {
					// Shifts 0, 8 and 16 select blue, green and red. For example, red 200 at alpha
					// 128 over red 0 gives 200 * 128 / 255 = 100.
					out |= ((s >> shift & 0xFF) * a + (d >> shift & 0xFF) * (255 - a)) / 255 << shift;
				}
				target.setPixel(x + (int) left, y + (int) top, out);
			}
		}
		if (target == null) {
			super.drawBitmap(bitmap, left, top, paint);
		}
	}
}
