/*
 * Draws a grey full ring, then a coloured arc over it whose sweep follows the last progress set;
 * setProgress asks for a redraw.
 */
package com.video.birthday.libbarcirle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class CircularProgressBar extends View {
	float progress;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, and the oval is inset by a whole stroke, e.g.
		// 100x100 gives stroke 10 and oval 10..90.
		float stroke = Math.min(getWidth(), getHeight()) * 0.1f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#1cf2cc"));
		// Starts at -90 degrees, the top; progress 25 sweeps 90 degrees to the right side.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
