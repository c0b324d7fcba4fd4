/*
 * Draws a rounded bar in two passes on every frame: a light-gray track across the whole view, then
 * a colored fill from the left edge whose width is the stored percentage of the view width.
 */
package com.dradanor.osportplus.view.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with rounded ends, 0 to 100.
 */
public class RoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 draws a full bar and -5 an empty one; invalidate schedules a
        // redraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses the track rectangle, keeping its top, bottom and left, and only pulls in the
        // right edge: at width 200 and progress 30 the fill ends at 60.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
