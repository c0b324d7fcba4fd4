/*
 * Draws a round button in one of two states held in running: idle, a grey ring with a down arrow;
 * running, the ring plus a coloured arc and a percentage. The three public methods only change
 * running and progress and call invalidate. onDraw rebuilds the whole picture from those two
 * fields on each pass.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button: idle it shows a down arrow; once startAnimating() is called it shows a
 * progress ring and the percentage set by setProgress(); reset() returns it to idle.
 */
public class ArrowDownloadButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path arrow = new Path();
    private boolean running;
    private int progress;

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimating() {
        running = true;
        progress = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 shows as 100%. A value set while idle is kept but not drawn,
        // and startAnimating puts it back to 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        running = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 8 px wide and centred on the circle, so pulling the radius in by 8 keeps
        // the ring inside the smaller side of the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - 8;
        // The style is reset to STROKE on every pass because the running branch leaves the shared
        // paint on FILL after drawing the text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        if (running) {
            paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
            ring.set(cx - r, cy - r, cx + r, cy + r);
            // Starts at 12 o'clock and sweeps clockwise 3.6 degrees per percent, so 25 gives a
            // quarter ring of 90 degrees.
            canvas.drawArc(ring, -90, 360f * progress / 100f, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 5);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(progress + "%", cx, cy + size / 15, paint);
        } else {
            paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
            arrow.reset();
            // A shaft from half a radius above the centre to half below it, then two strokes that
            // meet at its lower end to form the head.
            arrow.moveTo(cx, cy - r / 2);
            arrow.lineTo(cx, cy + r / 2);
            arrow.moveTo(cx - r / 3, cy + r / 6);
            arrow.lineTo(cx, cy + r / 2);
            arrow.lineTo(cx + r / 3, cy + r / 6);
            canvas.drawPath(arrow, paint);
        }
    }
}
