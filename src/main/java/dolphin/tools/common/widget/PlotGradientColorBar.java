/*
 * Fills the view's full width with a horizontal rounded bar shaded by a three-colour linear
 * gradient. Its thickness comes from the trackWidth attribute and it is centred vertically.
 * onLayout works out the rectangle and onDraw paints it.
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
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;

import lib.android.util.DensityUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PlotGradientColorBar extends View {
    private RectF barRect = new RectF();
    private int trackWidth;
    private int barHeight;
    /**
     * Package-visible, so other classes in the package can replace these stops. They are spread
     * evenly because no positions are passed to the gradient.
     */
    int[] gradientColors = {Color.rgb(0xf1, 0x88, 0xc2),  Color.rgb(0x54, 0xc4, 0xf1), Color.rgb(0x30, 0xdf,0x4a)};

    public PlotGradientColorBar(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressBar);
        trackWidth = ta.getDimensionPixelSize(
                R.styleable.ProgressBar_trackWidth,
                DensityUtils.dpToPx(getContext(), 18));
        ta.recycle();
    }

    private void drawGradientBar(Canvas canvas, RectF rect){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Start and end share rect.top, so the gradient runs only from left to right, and CLAMP
        // holds the edge colours beyond its ends.
        LinearGradient linearGradient = new LinearGradient(rect.left, rect.top,
                rect.right, rect.top, gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // A corner radius of half the height gives fully rounded ends.
        float rx = rect.height()/2;
        float ry = rx;
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGradientBar(canvas,barRect);
    }

    @Override
    protected void onLayout (boolean changed,
                             int  left,
                             int  top,
                             int  right,
                             int  bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int barWidth = getWidth();
        // The thickness is the smaller of trackWidth and the view height; with height 40 and track
        // 18, the bar spans 11 to 29.
        barHeight = (trackWidth < getHeight())? trackWidth : getHeight();
        barRect.left = 0;
        barRect.top  = (getHeight()- barHeight)/2;
        barRect.right = barWidth;
        barRect.bottom =barRect.top +  barHeight;
    }

    /**
     * Only stored; the bar rectangle is rebuilt at the next onLayout.
     */
    public void setTrackWidth(int trackWidth) {
        this.trackWidth = trackWidth;
    }
}
