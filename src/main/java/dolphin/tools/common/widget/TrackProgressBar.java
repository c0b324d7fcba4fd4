/*
 * Draws a racetrack-shaped progress bar as a custom View: a background track made of a left half
 * ellipse, a top strip, a right half ellipse and a bottom strip, with a gradient fill laid over it
 * clockwise from the left middle point. onLayout fits a box with a 0.4 height-to-width ratio into
 * the view and insets it by the halo radius. onDraw derives the four segment rectangles from that
 * box and passes them to drawTrack and then drawProgress. setProgress only records a target; a
 * Handler raises the drawn value by one every 10 ms and invalidates, so the fill animates. The
 * fill maps the value onto fixed bands that add up to 100, and at exactly 100 the track gets a
 * glow.
 */
package dolphin.tools.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;

import common.ui.utils.ColorUtils;
import common.ui.utils.DisplayUtils;

/**
 * 异形进度条
 */
@TargetApi(3)
public class TrackProgressBar extends View {

    /**
     * Value actually drawn; only frameHandler changes it, one step at a time, so it lags behind
     * targetProgress while the animation runs.
     */
    private int currentProgress = 0;
    /**
     * Latest value passed to setProgress; the tick loop stops once currentProgress has reached it.
     */
    private int targetProgress = 0;

    /**
     * Height-to-width ratio of the bar box; onLayout keeps the box at this shape whatever the
     * view's own aspect.
     */
    private static final double BAR_HEIGHT_PERCENT = 0.4;

    /**
     * Colour fields are nullable so that null means not set; each getter fills in a default the
     * first time it is read.
     */
    private Integer barBgColor;
    private Integer fillColor;
    private Integer fillShadeColor;
    private Integer barBgBorderColor;

    /**
     * Size in pixels of the ratio-locked box, recomputed in every onLayout call.
     */
    private int barHeight;
    private int barWidth;

    private int maxProgress;
    /**
     * Outer bounds of the track: the bar box shrunk by haloRadius on each side, so the glow drawn
     * at 100 has room inside the view.
     */
    private RectF trackRect = new RectF();
    /**
     * Stroke thickness in pixels; also the height of the straight top and bottom strips.
     */
    private int trackWidth;
    /**
     * Blur radius of the glow, and also the inset applied around trackRect.
     */
    private int haloRadius;

    public TrackProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads track width, halo radius and max progress, falling back to 18 dp, 5 dp and 100;
        // recycle sits in finally so the TypedArray is released even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
        try {
            trackWidth = a.getDimensionPixelSize(R.styleable.ProgressBar_trackWidth, DisplayUtils.dpToPx(getContext(), 18.0F));
            haloRadius = a.getDimensionPixelSize(R.styleable.ProgressBar_haloRadius, DisplayUtils.dpToPx(getContext(), 5.0F));
            maxProgress = a.getInt(R.styleable.ProgressBar_maxProgress, 100);
        } finally {
            a.recycle();
        }
    }

    /**
     * EXACTLY takes the given size; otherwise the wanted height is only the vertical padding,
     * capped by the spec under AT_MOST. For example, padding 8 + 8 under AT_MOST 200 gives 16.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = heightMeasureSpec;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Posts a tick only if none is pending, so repeated setProgress calls don't start parallel
     * loops that would each advance currentProgress and speed up the animation.
     */
    private synchronized void scheduleFrame() {
        if (!frameHandler.hasMessages(0)) {
            frameHandler.sendEmptyMessageDelayed(0, 10L);
        }
    }

    /**
     * Sweeps clockwise from 9 o'clock (-180°) toward the top, reaching 90° at progress 1.0. The
     * vertical gradient is built exactly as in drawBottomLeftArc, so colour depends only on y and
     * the two left quarters join without a seam.
     */
    private void drawTopLeftArc(Canvas canvas, Paint barPaint, RectF trackRect, float trackWidth, int startColor, int endColor, double progress){
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setShader(new LinearGradient(0, trackRect.top + trackWidth + trackRect.height() / 3, 0, trackRect.bottom - trackWidth, startColor, endColor, Shader.TileMode.CLAMP));

        canvas.drawArc(trackRect, -180, (float) (90 * progress), false, barPaint);
    }

    /**
     * Paints the track in four pieces: the left half from bottom through left to top (start 90°,
     * sweep 180°), the top strip, the right half from top through right to bottom, and the bottom
     * strip. The style switches because the arcs are stroked while the strips are filled
     * rectangles.
     */
    private void drawTrack(Canvas canvas, RectF[] trackRects) {
        Paint barTrackPaint = new Paint();
        barTrackPaint.setAntiAlias(true);

        // The glow is a shadow layer on the track paint, so it shows only while the drawn value is
        // exactly 100 and follows every track piece.
        if (this.currentProgress == 100) {
            barTrackPaint.setShadowLayer(haloRadius, 0, 0, Color.rgb(229, 255, 147));
        }

        barTrackPaint.setStrokeWidth(trackWidth);

        barTrackPaint.setStyle(Paint.Style.STROKE);
        barTrackPaint.setColor(getBarBgColor());
        canvas.drawArc(trackRects[0], 90, 180, false, barTrackPaint);

        barTrackPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(trackRects[1], barTrackPaint);

        barTrackPaint.setStyle(Paint.Style.STROKE);
        barTrackPaint.setColor(getBarBgColor());
        canvas.drawArc(trackRects[2], -90, 180, false, barTrackPaint);

        barTrackPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(trackRects[3], barTrackPaint);
    }

    /**
     * Splits a 0–100 value into five bands and draws each piece with its own local fraction: 0–10
     * top-left quarter, 10–40 top strip, 40–60 right half, 60–90 bottom strip, 90–100 bottom-left
     * quarter. Passed bands are drawn in full. For example, 25 draws the first quarter in full and
     * the top strip at (25 - 10) / 30 = 0.5.
     */
    private void drawProgress(Canvas canvas, RectF[] trackRects, int progress) {
        Paint barPaint = new Paint();
        barPaint.setAntiAlias(true);

        // One Paint serves all five pieces; each helper resets style, cap and shader itself, so
        // only the stroke width carries over from here.
        float trackWidth = this.trackWidth;
        barPaint.setStrokeWidth(trackWidth);

        // Adjacent pieces meet in the same colour: the top strip ends in yellow where the right
        // half starts, and the right half ends in green where the bottom strip starts.
        final int FILL_COLOR_START_DEFAULT = Color.rgb(248, 163, 150);
        final int FILL_COLOR_END_DEFAULT = Color.rgb(41, 226, 128);
        int yellow =  Color.rgb(189, 210, 89);
        int green = Color.rgb(161, 227, 71);

        // top left corner
        if (progress > 0) {
            // Progress 4, for example, gives 0.4, which is a 36° sweep.
            double arc1Progress = progress < 10 ? progress / 10.0 : 1.0;
            drawTopLeftArc(canvas, barPaint, trackRects[0], trackWidth,  FILL_COLOR_START_DEFAULT, FILL_COLOR_END_DEFAULT, arc1Progress);
        }

        // top
        if (progress > 10) {
            double topProgress = progress < 40 ? (progress - 10) / 30.0 : 1.0;
            drawTopBar(canvas, barPaint, trackRects[1], trackWidth, FILL_COLOR_START_DEFAULT, yellow, topProgress); // 248, 163, 150. 189, 210, 89
        }

        // top end corner
        if (progress > 40) {
            double topEndProgress = progress < 60 ? (progress - 40) / 20.0 : 1.0;
            drawRightCap(canvas, barPaint, trackRects[2], trackWidth, yellow, green, topEndProgress);
        }

        // end
        if (progress > 60) {
            double endProgress = progress < 90 ? (progress - 60) / 30.0 : 1.0;
            drawBottomBar(canvas, barPaint, trackRects[3], trackWidth, green, FILL_COLOR_END_DEFAULT, endProgress);
        }

        // bottom left corner
        if (progress > 90) {
            double endBottomProgress = progress < 100 ? (progress - 90) / 10.0 : 1.0;
            drawBottomLeftArc(canvas, barPaint, trackRects[0], trackWidth, FILL_COLOR_START_DEFAULT, FILL_COLOR_END_DEFAULT, endBottomProgress);
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = widthMeasureSpec;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Widens the strip by half the stroke on each side so its rounded ends cover the joints with
     * the arcs. The right edge then grows from a trackWidth-wide dot at 0 to the full strip at 1.
     * With the strip at 115..385 and trackWidth 18, the box is 106..394, and 0.5 gives right = 106
     * + 270 × 0.5 + 18 = 259.
     */
    private void drawTopBar(Canvas canvas, Paint barPaint, RectF trackRect, float trackWidth, int startColor, int endColor, double progress){
        float rectCap = trackWidth / 2f;

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.BUTT);

        RectF barRect = new RectF(trackRect);
        barRect.left = trackRect.left  - rectCap;
        barRect.right = trackRect.right + rectCap;

        // The gradient is set before the right edge is cut, so its stops stay at one quarter and
        // three quarters of the full strip as the fill grows; CLAMP holds the end colours beyond
        // them.
        barPaint.setShader(new LinearGradient(barRect.left + barRect.width() / 4, 0, barRect.right - barRect.width() / 4, 0, startColor, endColor, Shader.TileMode.CLAMP));
        barRect.right = barRect.left + (float) ((barRect.width() - rectCap * 2) *  progress) + rectCap * 2;

        canvas.drawRoundRect(barRect, rectCap, rectCap, barPaint);
    }

    /**
     * Sweeps clockwise from the top (-90°) through 3 o'clock and reaches the bottom at progress
     * 1.0.
     */
    private void drawRightCap(Canvas canvas, Paint barPaint, RectF trackRect, float trackWidth, int startColor, int endColor, double progress){
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setShader(new LinearGradient(0, trackRect.top, 0, trackRect.bottom, startColor, endColor, Shader.TileMode.CLAMP));

        canvas.drawArc(trackRect, -90, (float) (180 * progress), false, barPaint);
    }

    /**
     * Mirror of drawTopBar running right to left: the right edge stays fixed and the left edge
     * moves in by the full width times (1 - progress), so this strip starts at zero width. With
     * the same 106..394 box, 0.5 gives 250..394.
     */
    private void drawBottomBar(Canvas canvas, Paint barPaint, RectF trackRect, float trackWidth, int startColor, int endColor, double progress){
        float rectCap = trackWidth / 2f;

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.BUTT);

        RectF barRect = new RectF(trackRect);
        barRect.left = trackRect.left  - rectCap;
        barRect.right = trackRect.right + rectCap;

        // Gradient ends are swapped so startColor sits on the right, where this fill begins.
        barPaint.setShader(new LinearGradient(barRect.right - barRect.width() / 4, 0, barRect.left + barRect.width() / 4, 0, startColor, endColor, Shader.TileMode.CLAMP));
        barRect.left = barRect.left + (float) (barRect.width() *  (1 - progress));

        canvas.drawRoundRect(barRect, rectCap, rectCap, barPaint);
    }

    /**
     * Sweeps clockwise from the bottom (90°) to 9 o'clock, closing the loop where drawTopLeftArc
     * began.
     */
    private void drawBottomLeftArc(Canvas canvas, Paint barPaint, RectF trackRect, float trackWidth, int startColor, int endColor, double progress){
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setShader(new LinearGradient(0, trackRect.top + trackWidth + trackRect.height() / 3, 0, trackRect.bottom - trackWidth, startColor, endColor, Shader.TileMode.CLAMP));

        canvas.drawArc(trackRect, 90, (float) (90 * progress), false, barPaint);
    }

    /**
     * Defaults to white at alpha 180; setting null restores the default on the next read.
     */
    public Integer getBarBgBorderColor() {
        if (barBgBorderColor == null) {
            barBgBorderColor = Color.argb(180, 255, 255, 255);
        }

        return barBgBorderColor;
    }

    /**
     * Track colour used by drawTrack; light grey unless set.
     */
    public Integer getBarBgColor() {
        if (barBgColor == null)
            barBgColor = Color.rgb(243, 243, 243);

        return barBgColor;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getFillColor() {
        if (fillColor == null)
            fillColor = Color.rgb(252, 42, 151);

        return fillColor;
    }

    /**
     * Reads the fill colour through getFillColor, which stores its default, and passes it with -50
     * to ColorUtils.adjustBrightness.
     */
    public int getFillColor2() {
        return ColorUtils.adjustBrightness(fillColor = getFillColor(), -50);
    }

    /**
     * The default is the fill colour adjusted by -50 twice, once in getFillColor2 and once here,
     * and it is cached after the first read.
     */
    public Integer getFillShadeColor() {
        if (fillShadeColor == null)
            fillShadeColor = ColorUtils.adjustBrightness(getFillColor2(), -50);

        return fillShadeColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Returns the trackRect field itself, which onLayout rewrites; changing it moves the track on
     * the next onDraw.
     */
    public RectF getRect() {
        return trackRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Locks the same monitor as setProgress and scheduleFrame.
        synchronized (this) {
            super.onDraw(canvas);

            RectF[] trackRects = new RectF[4];

            // top-left arc-rect
            trackRects[0] = new RectF();
            // Left arc box, inset by half the stroke so the stroke stays inside trackRect, and 0.4
            // of the track width wide. With trackRect (10, 60, 490, 240) and trackWidth 18, this
            // is (19, 69, 211, 231).
            trackRects[0].left = trackRect.left + trackWidth / 2;
            trackRects[0].right = (float) (trackRects[0].left + trackRect.width() * 0.4);
            trackRects[0].top = trackRect.top + trackWidth / 2;
            trackRects[0].bottom = trackRect.bottom - trackWidth / 2;

            // bottom-right arc-rect
            trackRects[2] = new RectF();
            // The right arc box mirrors the left one: (289, 69, 481, 231) in the same example.
            trackRects[2].right = trackRect.right - trackWidth / 2;
            trackRects[2].left = (float) (trackRects[2].right - trackRect.width() * 0.4);
            trackRects[2].top = trackRects[0].top;
            trackRects[2].bottom = trackRects[0].bottom;

            // top-right rect
            trackRects[1] = new RectF();
            // The strips run between the centres of the two arc boxes, where the half ellipses
            // end: 115..385 in the example. The top strip is the top trackWidth of trackRect,
            // 60..78.
            trackRects[1].left = trackRects[0].right - trackRects[0].width() / 2;
            trackRects[1].right = trackRects[2].left + trackRects[2].width() / 2;
            trackRects[1].top = trackRect.top;
            trackRects[1].bottom = trackRects[1].top + trackWidth;

            // bottom-left rect
            trackRects[3] = new RectF();
            trackRects[3].left = trackRects[1].left;
            trackRects[3].right = trackRects[1].right;
            // The bottom strip is the lowest trackWidth of trackRect, 222..240 in the example,
            // which is where the arcs' strokes reach.
            trackRects[3].top = trackRect.bottom - trackWidth;
            trackRects[3].bottom = trackRects[3].top + trackWidth;

            // Track first, then progress, so the fill is painted over the background.
            drawTrack(canvas, trackRects);
            drawProgress(canvas, trackRects, this.currentProgress);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fits a 0.4-ratio box inside the view: if the view is relatively taller, the width
        // limits; otherwise the height does. A 500 × 300 view gives 500 <= 750, so the box is 500
        // × 200.
        if (getWidth() <= getHeight() / BAR_HEIGHT_PERCENT) {
            barWidth = getWidth();
            barHeight = (int) (barWidth * BAR_HEIGHT_PERCENT);
        } else {
            barHeight = getHeight();
            barWidth = (int) (barHeight / BAR_HEIGHT_PERCENT);
        }
        // Centres the box and insets it by haloRadius on every side; with a halo of 10, the 500 ×
        // 300 example gives trackRect (10, 60, 490, 240).
        trackRect.left = (getWidth() - barWidth) / 2 + haloRadius;
        trackRect.top = (getHeight() - barHeight) / 2 + haloRadius;
        trackRect.right = trackRect.left + barWidth - haloRadius * 2;
        trackRect.bottom = trackRect.top + barHeight - haloRadius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setBarBgBorderColor(Integer barBgBorderColor) {
        this.barBgBorderColor = barBgBorderColor;
    }

    public void setBarBgColor(Integer barBgColor) {
        this.barBgColor = barBgColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setFillShadeColor(int fillShadeColor) {
        this.fillShadeColor = fillShadeColor;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Records the target and starts the tick loop if it is idle; the drawn value catches up by one
     * unit per tick.
     */
    public synchronized void setProgress(int progress) {
        this.targetProgress = progress;
        scheduleFrame();
    }

    // Steps the drawn progress towards the target by one every 10 ms.
    private Handler frameHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Each tick adds one, redraws and reposts itself. When the drawn value is at or above
            // the target, nothing more is posted and the loop ends, so a lower target leaves the
            // drawn value where it is. Going from 0 to 100 takes at least 100 ticks of 10 ms.
            if (currentProgress < targetProgress) {
                currentProgress++;
                TrackProgressBar.this.invalidate();
                frameHandler.sendEmptyMessageDelayed(0, 10);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
