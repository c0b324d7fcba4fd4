/*
 * Draws a horizontal progress bar made of a reached segment, an unreached segment and, when
 * enabled, a percentage label placed just after the reached end. Each onDraw recomputes the
 * rectangles and label position from the current size, padding, max and progress, so setters only
 * store values, update the matching Paint and invalidate. Animated updates go through a Handler
 * that steps progress by one toward a target every 100 ms. Styled attributes set the initial look.
 * The colours, sizes, max and progress are saved to and restored from a Bundle.
 */
package dolphin.tools.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class NumberProgressBar extends View implements Handler.Callback {

    /**
     * Stored in the attribute as its ordinal; any value other than Visible's ordinal hides the
     * label.
     */
    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    private final int defaultTextColor = Color.rgb(66, 145, 241);

    private final int defaultReachedColor = Color.rgb(66, 145, 241);

    private final int defaultUnreachedColor = Color.rgb(204, 204, 204);

    private float textSize;

    private float reachedBarHeight;

    private float unreachedBarHeight;

    private int textColor;

    private int reachedBarColor;

    private int unreachedBarColor;

    private Paint reachedPaint;

    private Paint unreachedPaint;

    private Paint textPaint;

    private float textWidth;

    private float textX;

    private float textY;

    private RectF unreachedRect = new RectF(0, 0, 0, 0);

    private RectF reachedRect = new RectF(0, 0, 0, 0);

    private boolean drawUnreached = true;

    private boolean drawReached = true;

    private String progressText;

    private boolean textVisible = true;

    private float textOffset;

    /**
     * Created with this view as its callback, so delayed messages come back to handleMessage on
     * the thread that built the view.
     */
    private Handler handler = new Handler(this);

    private int max = 100;

    private int progress = 0;

    /**
     * Field initialisers run after the View constructor, so getResources is available to these
     * conversions. The constructor then uses these values as fallbacks for the styled attributes.
     */
    private final float defaultReachedBarHeight = dpToPx(1.5f);

    private final float defaultUnreachedBarHeight = dpToPx(1.0f);

    private final float defaultTextSize = spToPx(10);

    private final float defaultTextOffset = dpToPx(3.0f);

    /**
     * Adds 0.5 for rounding but returns a float, so the result is not truncated here: 1.5 dp at
     * density 2 gives 3.5.
     */
    public float dpToPx(float dp) {
        return (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Zero or negative steps are ignored. A step that goes past max is rejected by setProgress and
     * leaves progress unchanged.
     */
    public void incrementProgress(int step) {
        if (step > 0)
            setProgress(getProgress() + step);
    }

    /**
     * With animate, posts a what=1 message after 100 ms, and handleMessage then walks toward the
     * value one unit per message. Without animate, progress jumps at once and pending step
     * messages are removed, which ends any running walk.
     */
    public void setProgressWithDelay(boolean animate, int progress) {
        if (animate) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = progress;
            handler.sendMessageDelayed(msg, 100);
        } else {
            setProgress(progress);
            handler.removeMessages(1);
        }
    }

    public float spToPx(float sp) {
        return (getResources().getDisplayMetrics().scaledDensity * sp);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public float getProgressTextSize() {
        return textSize;
    }

    public int getReachedBarColor() {
        return reachedBarColor;
    }

    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The minimum height is the largest of the text size and the two bar heights, each
        // truncated to int.
        return Math.max((int) textSize, Math.max((int) reachedBarHeight,
                (int) unreachedBarHeight));
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getUnreachedBarColor() {
        return unreachedBarColor;
    }

    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    /**
     * EXACTLY takes the offered size; otherwise the size is padding plus the suggested minimum.
     * Under AT_MOST the width takes the larger of the two, so the bar spreads to the offered
     * width, while the height takes the smaller.
     */
    private int measureDimension(int measureSpec, boolean horizontal) {
        int size;

        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = horizontal ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();

        if (mode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else {
            int size2 = padding
                    + (horizontal ? getSuggestedMinimumWidth()
                    : getSuggestedMinimumHeight());
            if (mode == MeasureSpec.AT_MOST) {
                if (horizontal)
                    size = Math.max(size2, specSize);
                else
                    size = Math.min(size2, specSize);
            } else {
                size = size2;
            }
        }
        return size;
    }

    private void updateTextLayout() {

        // The percentage is an integer and truncated: progress 1 with max 3 gives 100 / 3 = 33,
        // shown as 33%.
        progressText = String.format("%d%%", getProgress() * 100
                / getMax());

        textWidth = textPaint.measureText(progressText);

        // At zero no reached segment is drawn, and the label starts at the left padding.
        if (getProgress() == 0) {
            drawReached = false;
            textX = getPaddingLeft();
        } else {
            drawReached = true;
            reachedRect.left = getPaddingLeft();
            reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
            // The reached end is progress's share of the content width, pulled back by textOffset
            // to leave a gap before the label. With width 300, no padding, max 100, progress 50
            // and offset 3, right = 147 and the label starts at 150.
            reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight())
                    / (getMax() * 1.0f) * getProgress() - textOffset + getPaddingLeft();
            reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
            textX = reachedRect.right + textOffset;
        }

        // Ascent is negative, so subtracting half of descent plus ascent places the baseline where
        // the glyphs are vertically centred.
        textY = (int) ((getHeight() / 2.0f) - ((textPaint.descent() + textPaint
                .ascent()) / 2.0f));

        // Near the end, the label is pinned against the right padding and the reached segment is
        // shortened to keep the gap before it.
        if ((textX + textWidth) >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedRect.right = textX - textOffset;
        }

        float unreachedBarStart = textX + textWidth + textOffset;
        // When the label leaves no room after it, the unreached segment is skipped.
        if (unreachedBarStart >= getWidth() - getPaddingRight()) {
            drawUnreached = false;
        } else {
            drawUnreached = true;
            unreachedRect.left = unreachedBarStart;
            unreachedRect.right = getWidth() - getPaddingRight();
            unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
            unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }
    }

    private void updateBarLayout() {
        drawReached = true;
        drawUnreached = true;
        reachedRect.left = getPaddingLeft();
        reachedRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        reachedRect.right = (getWidth() - getPaddingLeft() - getPaddingRight())
                / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        reachedRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;

        // With no label, the unreached segment starts exactly where the reached one ends.
        unreachedRect.left = reachedRect.right;
        unreachedRect.right = getWidth() - getPaddingRight();
        unreachedRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    private void initPaints() {
        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedBarColor);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    /**
     * Layout attributes win over values from the numberProgressBarStyle theme attribute, and
     * anything still unset falls back to the defaults assigned below.
     */
    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults
        reachedBarHeight = defaultReachedBarHeight;
        unreachedBarHeight = defaultUnreachedBarHeight;
        textSize = defaultTextSize;
        textColor = defaultTextColor;
        reachedBarColor = defaultReachedColor;
        unreachedBarColor = defaultUnreachedColor;
        textOffset = defaultTextOffset;

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.NumberProgressBar, defStyle, 0);

        reachedBarColor = attributes
                .getColor(R.styleable.NumberProgressBar_progress_reached_color,
                        reachedBarColor);
        unreachedBarColor = attributes.getColor(
                R.styleable.NumberProgressBar_progress_unreached_color,
                unreachedBarColor);
        textColor = attributes.getColor(
                R.styleable.NumberProgressBar_progress_text_color, textColor);
        textSize = attributes.getDimension(
                R.styleable.NumberProgressBar_progress_text_size, textSize);

        reachedBarHeight = attributes.getDimension(
                R.styleable.NumberProgressBar_progress_reached_bar_height,
                reachedBarHeight);
        unreachedBarHeight = attributes
                .getDimension(
                        R.styleable.NumberProgressBar_progress_unreached_bar_height,
                        unreachedBarHeight);
        textOffset = attributes.getDimension(
                R.styleable.NumberProgressBar_progress_text_offset, textOffset);

        int textVisible = attributes.getInt(
                R.styleable.NumberProgressBar_progress_text_visibility,
                ProgressTextVisibility.Visible.ordinal());
        if (textVisible != ProgressTextVisibility.Visible.ordinal()) {
            this.textVisible = false;
        }

        // Max is applied before progress so the progress is checked against the max attribute.
        setMax(attributes.getInt(R.styleable.NumberProgressBar_max,
                100));
        setProgress(attributes.getInt(R.styleable.NumberProgressBar_progress,
                0));

        attributes.recycle();

        // Paints are built last so they pick up the resolved colours and text size; the setters
        // that touch a Paint need this to have run.
        initPaints();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Steps by one toward arg1 and reposts until it is reached or a step is rejected.
            case 1:
                int before = getProgress();
                // The step is the sign of the distance. From 10 toward 13, progress goes 11, 12,
                // 13 over three messages. Toward a target above max, it stops at max when the next
                // step is rejected.
                setProgress(before + Integer.signum(msg.arg1 - before));
                if (getProgress() != before && msg.arg1 != getProgress())
                    setProgressWithDelay(true, msg.arg1);
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Layout is recomputed on every draw because it depends on the current size, padding, max
        // and progress.
        if (textVisible) {
            updateTextLayout();
        } else {
            updateBarLayout();
        }

        if (drawReached) {
            canvas.drawRect(reachedRect, reachedPaint);
        }
        if (drawUnreached) {
            canvas.drawRect(unreachedRect, unreachedPaint);
        }

        if (textVisible)
            canvas.drawText(progressText, textX, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked here; any other state goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            reachedBarHeight = bundle.getFloat("reached_bar_height");
            unreachedBarHeight = bundle.getFloat("unreached_bar_height");
            reachedBarColor = bundle.getInt("reached_bar_color");
            unreachedBarColor = bundle.getInt("unreached_bar_color");
            // Paints are rebuilt so the restored colours and text size take effect. Max is
            // restored before progress so the progress is checked against the saved max.
            initPaints();
            setMax(bundle.getInt("max"));
            setProgress(bundle.getInt("progress"));
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so onRestoreInstanceState can hand it
        // back.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", getTextColor());
        bundle.putFloat("text_size", getProgressTextSize());
        bundle.putFloat("reached_bar_height", getReachedBarHeight());
        bundle.putFloat("unreached_bar_height", getUnreachedBarHeight());
        bundle.putInt("reached_bar_color", getReachedBarColor());
        bundle.putInt("unreached_bar_color", getUnreachedBarColor());
        bundle.putInt("max", getMax());
        bundle.putInt("progress", getProgress());
        return bundle;
    }


    /**
     * Non-positive values are ignored, which keeps the divisions by getMax in the layout methods
     * away from zero.
     */
    public void setMax(int maxNumber) {
        if (maxNumber > 0) {
            max = maxNumber;
            invalidate();
        }
    }

    /**
     * Values outside 0 to max are dropped rather than clamped, leaving the previous progress in
     * place.
     */
    public void setProgress(int number) {
        if (number <= getMax() && number >= 0) {
            progress = number;
            invalidate();
        }
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    /**
     * Any value other than Visible, including null, hides the label and switches onDraw to the
     * bar-only layout.
     */
    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public void setReachedBarColor(int barColor) {
        reachedBarColor = barColor;
        reachedPaint.setColor(reachedBarColor);
        invalidate();
    }

    public void setUnreachedBarColor(int barColor) {
        unreachedBarColor = barColor;
        unreachedPaint.setColor(unreachedBarColor);
        invalidate();
    }
}
