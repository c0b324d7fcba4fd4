// Stand-in for com.maning.mndialoglibrary.view.MProgressWheel (MNProgressHUD, not served): a spinning
// arc over a rim, with the setters MProgressDialog calls.
package com.maning.mndialoglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress wheel: a full circle (the rim) with a 90-degree bar turning round it while spinning.
 */
public class MProgressWheel extends View {
    private static final float DEGREES_PER_SECOND = 230f;
    /**
     * The bar stays a fixed 90 degrees here, unlike the library wheel, whose bar grows and shrinks
     * while it spins.
     */
    private static final float BAR_LENGTH = 90f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int barWidth = 4;
    private int rimWidth = 4;
    private boolean spinning = false;
    private long lastTime;
    private float angle = 0f;

    public MProgressWheel(Context context) {
        this(context, null);
    }

    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.TRANSPARENT);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        barWidth = width;
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setRimWidth(int width) {
        rimWidth = width;
        invalidate();
    }

    /** Starts turning the bar; it keeps turning while the view is drawn. */
    public void spin() {
        spinning = true;
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(barWidth, rimWidth) / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        rimPaint.setStrokeWidth(rimWidth);
        barPaint.setStrokeWidth(barWidth);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            angle = (angle + (now - lastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
            lastTime = now;
            canvas.drawArc(bounds, angle - 90, BAR_LENGTH, false, barPaint);
            postInvalidateOnAnimation();
        }
    }
}
