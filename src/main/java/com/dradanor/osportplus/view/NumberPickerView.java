/*
 * Keeps an integer value in minValue..maxValue and draws only three rows: the items before, at and
 * after the value, with the middle one larger and darker. Touch input is turned into value steps
 * through changeValue, which clamps the value and tells the listener of real changes. setValue
 * instead rejects out-of-range values and notifies no one. The row height is always a third of the
 * view's height, both for drawing and for reading touches.
 */
package com.dradanor.osportplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradanor.silvercrest.R;

/**
 * Wheel picker: shows the selected item with its neighbours above and below. Dragging up or down
 * moves the selection by one item per row height; a tap above or below the middle row steps once.
 * The value is an index into the displayed values (or a plain number between min and max when no
 * values are given).
 */
public class NumberPickerView extends View {

    /**
     * Told when the selected value changes through a touch.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * When set, entry i is the text for value minValue + i. Values with no entry are drawn as
     * their number.
     */
    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private OnValueChangeListener listener;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    /**
     * Moves by whole rows as the drag steps the value, so the part of the drag not yet turned into
     * a step is carried on to the next move event.
     */
    private float dragStartY;
    /**
     * Set once a move has changed the value, so the lifting of the finger is then not read as a
     * tap.
     */
    private boolean dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(15 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
            CharSequence[] values = a.getTextArray(R.styleable.NumberPickerView_npv_DisplayedValues);
            a.recycle();
            if (values != null) {
                String[] strings = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    strings[i] = values[i].toString();
                }
                refreshByNewDisplayedValues(strings);
            }
        }
    }

    /**
     * Replaces the items; the range becomes 0..length-1 and the value is kept inside it.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        // A null or empty array leaves a range of 0..0, and the current value is pulled into the
        // new range.
        maxValue = values == null || values.length == 0 ? 0 : values.length - 1;
        value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        // Unlike touch changes, an out-of-range value throws here instead of being clamped, and
        // the listener is not told.
        if (value < minValue || value > maxValue) {
            throw new IllegalArgumentException("value " + value + " out of range " + minValue + ".." + maxValue);
        }
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private String textOf(int index) {
        if (displayedValues != null && index - minValue >= 0 && index - minValue < displayedValues.length) {
            return displayedValues[index - minValue];
        }
        return String.valueOf(index);
    }

    private void changeValue(int newValue) {
        // Clamping means a drag past either end stops at minValue or maxValue, and the listener
        // only hears about values that really change.
        newValue = Math.max(minValue, Math.min(maxValue, newValue));
        if (newValue == value) {
            return;
        }
        int old = value;
        value = newValue;
        invalidate();
        if (listener != null) {
            listener.onValueChange(this, old, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is three rows, each twice the selected text size, and a width of four
        // times that text size.
        int rowHeight = (int) (selectedPaint.getTextSize() * 2);
        int width = resolveSize((int) (selectedPaint.getTextSize() * 4), widthMeasureSpec);
        int height = resolveSize(rowHeight * 3, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / 3f;
        float x = getWidth() / 2f;
        for (int row = -1; row <= 1; row++) {
            int index = value + row;
            if (index < minValue || index > maxValue) {
                continue;
            }
            Paint paint = row == 0 ? selectedPaint : normalPaint;
            // Baseline for the centre of row (row + 1). Ascent is negative, so subtracting half of
            // descent plus ascent centres the glyphs vertically in the row.
            float y = rowHeight * (row + 1) + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(index), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / 3f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragStartY = downY;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight > 0 && Math.abs(event.getY() - dragStartY) >= rowHeight) {
                    // Dragging up gives positive steps, so the value rises as items below move to
                    // the middle. With a 60 px row, a drag from 300 to 170 gives (300 - 170) / 60
                    // = 2 steps, truncated.
                    int steps = (int) ((dragStartY - event.getY()) / rowHeight);
                    changeValue(value + steps);
                    // Moves the reference by the rows already used, 120 px in that example, so the
                    // 10 px left over counts toward the next step.
                    dragStartY -= steps * rowHeight;
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap on the top row selects the item shown above, value - 1, and a tap on
                    // the bottom row selects value + 1. A tap on the middle row changes nothing.
                    if (downY < rowHeight) {
                        changeValue(value - 1);
                    } else if (downY > rowHeight * 2) {
                        changeValue(value + 1);
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
