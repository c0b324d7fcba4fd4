package com.dradanor.osportplus.view.ecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws an ECG trace over a light grid. The samples come as a string of numbers separated by
 * commas (or other non-numeric characters); the trace is scaled between the lowest and highest
 * sample and spread over the view's width.
 */
public class EcgShowView extends View {
    private static final int GRID_STEP_DP = 10;

    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<Float> samples = new ArrayList<>();

    public EcgShowView(Context context) {
        this(context, null);
    }

    public EcgShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.argb(50, 255, 0, 0));
        gridPaint.setStrokeWidth(1);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the samples of data from the start-th one on.
     */
    public void setData(String data, int start) {
        samples.clear();
        String[] parts = data.split("[^0-9.+-]+");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            try {
                samples.add(Float.parseFloat(parts[i]));
            } catch (NumberFormatException e) {
                // a lone sign or dot is no sample
            }
        }
        if (start > 0) {
            samples.subList(0, Math.min(start, samples.size())).clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float step = GRID_STEP_DP * getResources().getDisplayMetrics().density;
        for (float x = 0; x <= w; x += step) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = 0; y <= h; y += step) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        if (samples.size() < 2) {
            return;
        }
        float min = samples.get(0);
        float max = samples.get(0);
        for (float v : samples) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float range = max - min == 0 ? 1 : max - min;
        float dx = (float) w / (samples.size() - 1);
        path.reset();
        for (int i = 0; i < samples.size(); i++) {
            float x = i * dx;
            float y = h - (samples.get(i) - min) / range * h;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
