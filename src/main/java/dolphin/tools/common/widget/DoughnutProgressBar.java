/*
 * Draws a circular progress ring whose stroke is coloured by a sweep gradient, and adds a glowing
 * halo ring once the drawn value reaches the maximum. setProgress records a target and starts a
 * handler loop that raises the drawn value by one every 10 ms, invalidating each time, so onDraw
 * renders every intermediate value. onLayout fits the ring into the largest centred square and
 * insets it so the stroke and halo stay inside the view. The colour getters supply defaults that
 * are created lazily.
 */
package dolphin.tools.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;

import lib.android.util.ColorUtils;
import lib.android.util.DensityUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DoughnutProgressBar  extends View {
    private Integer barBgColor;
    private Integer barBgBorderColor;
    private int trackWidth;
    private int maxProgress;
    private int currentProgress = 0;
    private int targetProgress = 0;
    private int diameter;
    private int squareSize;
    private RectF arcRect = new RectF();
    private int haloRadius;
    private Integer fillColor;
    private Integer fillShadeColor;

    public DoughnutProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
        // Reads track width, halo radius and maximum from the ProgressBar styleable, falling back
        // to 18 dp, 5 dp and 100. The TypedArray is recycled in finally even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressBar);
        try {
            trackWidth = ta.getDimensionPixelSize(
                    R.styleable.ProgressBar_trackWidth,
                    DensityUtils.dpToPx(getContext(), 18));
            haloRadius = ta.getDimensionPixelSize(
                    R.styleable.ProgressBar_haloRadius,
                    DensityUtils.dpToPx(getContext(), 5));
            maxProgress = ta.getInt(
                    R.styleable.ProgressBar_maxProgress, 100);
        } finally{
            ta.recycle();
        }
    }
    /**
     * Under EXACTLY the offered size is used. Otherwise the height is the vertical padding alone,
     * capped by the offered size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            int wrapContentSize = getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(wrapContentSize, specSize);
            } else {
                result = wrapContentSize;
            }
        } else {
            result = specSize;
        }
        return result;
    }

   // Advances the drawn progress one step every 10 ms until it reaches the target
   private Handler animationHandler = new Handler(new Handler.Callback() {
       @Override
       public boolean handleMessage(Message msg) {
           // Only counts upward. When the target is at or below the drawn value, the loop ends
           // without reposting and the drawn value stays where it is.
           if (currentProgress < targetProgress) {
               currentProgress++;
               invalidate();
               animationHandler.sendEmptyMessageDelayed(0, 10);
           }
           return false;
       }
   });

    /**
     * Posting only when no step message is queued keeps a single 10 ms chain running. Without this
     * check, repeated setProgress calls would start parallel chains and speed up the count.
     */
    private synchronized void startAnimation(){
       if (!animationHandler.hasMessages(0)) {
           animationHandler.sendEmptyMessageDelayed(0, 10);
       }

    }
    private void drawProgress(Canvas canvas,RectF arcRect, int progress){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(trackWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Only when the value passed equals maxProgress, a full 360° ring with a shadow halo is drawn
        // underneath. The shadow is cleared afterward so the gradient arc drawn next has none.
        if (progress == maxProgress){
            paint.setShadowLayer(haloRadius, 0F,0F, Color.rgb(0xe2,0xff,0x84));
            canvas.drawArc(arcRect, -90, 360, false, paint);
            paint.clearShadowLayer();
        }

        // The ninth stop repeats the first, so the colour matches on both sides of the seam where
        // the sweep wraps around.
        int[] shadeColor = new int[9];
        shadeColor[0] = Color.rgb(0xd0, 0x8c, 0x9a);
        shadeColor[1] = Color.rgb(0xfb, 0xa4, 0x4c);
        shadeColor[2] = Color.rgb(0x8c, 0xc0,0x91);
        shadeColor[3] = Color.rgb(0x21,0xce,0xea);
        shadeColor[4] = Color.rgb(0x96, 0xae, 0xc9);
        shadeColor[5] = Color.rgb(0xff, 0x8b, 0xa7);
        shadeColor[6] = Color.rgb(0xd6, 0x7e,0xcb);
        shadeColor[7] = Color.rgb(0x8d, 0x77, 0xfd);
        shadeColor[8] = shadeColor[0];

        // The sweep gradient is centred on the ring and begins at the positive x axis, while the
        // arc begins at -90 degrees. The arc therefore starts three quarters of the way through
        // the colour cycle.
        paint.setShader(new SweepGradient(arcRect.left + arcRect.width() /2,
                arcRect.top + arcRect.height()/2, shadeColor, null));
        // The sweep angle uses integer arithmetic: progress 50 with max 100 gives 18000 / 100 =
        // 180 degrees, and progress 1 with max 7 gives 360 / 7 = 51 degrees.
        canvas.drawArc(arcRect, -90, progress * 360/maxProgress, false, paint);

    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            int wrapContentSize = getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(wrapContentSize, specSize);
            } else {
                result = wrapContentSize;
            }
        } else {
            result = specSize;
        }
        return result;
    }

    public Integer getBarBgBorderColor() {
        if (barBgBorderColor == null){
            barBgBorderColor = Color.argb(180, 0xff, 0xff, 0xff);
        }
        return barBgBorderColor;
    }

    public Integer getBarBgColor() {
        if (barBgColor == null){
            barBgColor = Color.rgb(0x31, 0x31, 0x31);
        }
        return barBgColor;
    }

    public int getFillColor() {
        if (fillColor == null){
            fillColor = Color.rgb(0xfc,0x2a, 0x97);
        }
        return fillColor;
    }

    /**
     * Makes sure the default fill colour is stored first, then returns it adjusted by -0x32
     * through ColorUtils.
     */
    public int getFillColor2(){
        fillColor = getFillColor();
        return ColorUtils.adjustColor(fillColor, -0x32);
    }

    /**
     * Computed from getFillColor2 on the first call and then cached, so later fill-colour changes
     * leave it as is unless setFillShadeColor is called.
     */
    public Integer getFillShadeColor() {
        if (fillShadeColor == null){
            fillShadeColor = ColorUtils.adjustColor(getFillColor2(), -50);
        }
        return fillShadeColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas, arcRect, currentProgress);

    }

    @Override
    protected void onLayout (boolean changed,
                             int  left,
                             int  top,
                             int  right,
                             int  bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The ring uses the smaller side so that it is always a circle; the square's width and
        // height are the same value.
        if (getWidth() < getHeight()) {
            diameter = getWidth();
            squareSize = diameter;
        } else {
            squareSize = getHeight();
            diameter = squareSize;
        }
        // Each edge is inset by haloRadius plus trackWidth. For a 200 x 150 view with halo 5 and
        // track 18, the side is 150, left = 25 + 23 = 48, top = 23, right = 48 + 150 - 46 = 152,
        // and bottom = 127.
        arcRect.left = (getWidth() - diameter)/2 + haloRadius + trackWidth;
        arcRect.top  = (getHeight() - squareSize)/2 + haloRadius + trackWidth;
        arcRect.right = arcRect.left + diameter - (haloRadius + trackWidth) * 2;
        arcRect.bottom =arcRect.top + squareSize - (haloRadius + trackWidth) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    public void setBarBgBorderColor(Integer color) {
        barBgBorderColor = color;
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
     * Only sets the target; the drawn value catches up one unit every 10 ms through the animation
     * handler.
     */
    public synchronized void setProgress(int progress) {
        this.targetProgress = progress;
        startAnimation();
    }
}
