/*
 * Copies the records given to setEcgData into its own list and redraws. onDraw divides the width
 * into one equal slot per record and centers a filled rectangle in each, scaled to the view's
 * height. An empty or null list draws nothing.
 */
package com.dradanor.osportplus.view.AccumulationView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ble.sport.BloodPressureRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood-pressure chart of one day: for each record a column from the diastolic to the systolic
 * value, on a 0..200 mmHg scale, in record order.
 */
public class AccumulationView extends View {
    private static final float MAX_PRESSURE = 200f;
    private final List<BloodPressureRecord2> records = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AccumulationView(Context context) {
        this(context, null);
    }

    public AccumulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(229, 57, 53));
    }

    public void setEcgData(List<BloodPressureRecord2> data) {
        records.clear();
        if (data != null) {
            records.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (records.isEmpty()) {
            return;
        }
        float slot = (float) getWidth() / records.size();
        // The bar takes 60% of its slot but at most 12dp. Example: width 300px, 10 records,
        // density 2 gives slot 30 and bar min(18, 24) = 18, starting 6px into the slot.
        float barWidth = Math.min(slot * 0.6f, 12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < records.size(); i++) {
            BloodPressureRecord2 record = records.get(i);
            // A missing value counts as 0, which puts that end of the bar at the bottom edge.
            int high = record.getSystolic() == null ? 0 : record.getSystolic();
            int low = record.getDiastolic() == null ? 0 : record.getDiastolic();
            float left = i * slot + (slot - barWidth) / 2;
            // Values above 200 are clamped to the top edge; y grows downward, so 200 gives 0 and
            // 100 gives half the height.
            float top = getHeight() * (1 - Math.min(high, MAX_PRESSURE) / MAX_PRESSURE);
            float bottom = getHeight() * (1 - Math.min(low, MAX_PRESSURE) / MAX_PRESSURE);
            // At least one pixel tall, so equal values, or a diastolic above the systolic, still
            // show a thin line at the systolic height.
            canvas.drawRect(left, top, left + barWidth, Math.max(bottom, top + 1), barPaint);
        }
    }
}
