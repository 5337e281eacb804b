// Stand-in for jaygoo's RangeSeekBar: a simple two-thumb range bar. Draws a line and two circle
// thumbs; a touch drags the nearer thumb (value = min + (max - min) * x / width). XML attributes
// are not read; no tick marks, labels, steps or styling.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0f;
    private float maxValue = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private boolean trackingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(4f);
        thumbPaint.setColor(0xFF4A90E2);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the bounds and puts the thumbs at both ends. */
    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        leftValue = min;
        rightValue = max;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float valueToX(float value) {
        if (maxValue == minValue) {
            return 0f;
        }
        // Values map straight onto 0..getWidth() with no padding or inset for the thumbs, so a
        // thumb at either end is drawn half outside the view, unlike jaygoo's RangeSeekBar, which
        // insets its track by the thumb size.
        return (value - minValue) / (maxValue - minValue) * getWidth();
    }

    private float xToValue(float x) {
        if (getWidth() <= 0) {
            return minValue;
        }
        float v = minValue + (maxValue - minValue) * x / getWidth();
        return Math.max(minValue, Math.min(maxValue, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float radius = Math.max(1f, Math.min(getHeight() / 4f, getWidth() / 20f));
        canvas.drawLine(0, cy, getWidth(), cy, linePaint);
        canvas.drawCircle(valueToX(leftValue), cy, radius, thumbPaint);
        canvas.drawCircle(valueToX(rightValue), cy, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(x - valueToX(leftValue));
                float dr = Math.abs(x - valueToX(rightValue));
                trackingLeft = dl < dr || (dl == dr && x < valueToX(leftValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, trackingLeft);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float v = xToValue(x);
                if (trackingLeft) {
                    leftValue = Math.min(v, rightValue);
                } else {
                    rightValue = Math.max(v, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onStopTrackingTouch(this, trackingLeft);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
