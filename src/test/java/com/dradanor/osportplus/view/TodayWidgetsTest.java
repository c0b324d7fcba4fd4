/*
 * Inflates the Today fragment's layout under the app theme and checks three of its widgets: the
 * step ring's texts and arcs, the order of the sleep bar's segments, and the weight card's goal
 * text. Drawing is checked without pixels: each test hands the view a Canvas subclass that records
 * the arcs or lines it is asked to draw, then asserts on the recorded angles, positions and paint
 * colours. The weight test sets the unit in the UserSettings singleton before it inflates the
 * layout.
 */
package com.dradanor.osportplus.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.view.MainArc.ArcMainView;
import com.dradanor.osportplus.view.ProgressView.ProMainView;
import com.dradanor.silvercrest.R;

/** The Today tab's widgets, inflated from its layout with their styleable attributes: the step ring and a progress card. */
@RunWith(RobolectricTestRunner.class)
public class TodayWidgetsTest {

    /**
     * Wrapping the application in AppTheme lets attributes that the layout's views read from the
     * theme resolve during inflation.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Records the arcs a view draws: start, sweep and colour of each. */
    private static class ArcRecorder extends Canvas {
        /**
         * Parallel lists: entry i of arcs and entry i of colours come from the same drawArc call.
         */
        final List<float[]> arcs = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();

        /**
         * Only drawArc is overridden, so other drawing calls reach the plain Canvas and are not
         * recorded.
         */
        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcs.add(new float[]{startAngle, sweepAngle});
            colours.add(paint.getColor());
        }
    }

    @Test
    public void stepRingShowsStepsAndFillsToThePercentOfGoal() {
        // Inflated with no parent, so the tree is not attached to any window; the tests look views
        // up and draw them by hand.
        View today = LayoutInflater.from(context).inflate(R.layout.fragment_today, null);
        ArcMainView steps = today.findViewById(R.id.av_step);
        // Judging by the assertions below, the goal is passed first and the step count second.
        steps.refresh(10000, 2500);
        // Advancing the main looper by a second runs any posted or timed update before the texts
        // and arcs are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("2500", ((TextView) steps.findViewById(R.id.tv_curr_step)).getText().toString());
        assertEquals(AppUtils.getString(R.string.main_today_goal) + " 10000",
                ((TextView) steps.findViewById(R.id.tv_str_goal)).getText().toString());

        ArcRecorder canvas = new ArcRecorder();
        // Only the arc view is drawn, so the recorder sees its arcs alone and not those of sibling
        // views.
        steps.findViewById(R.id.arcProgress).draw(canvas);
        // The grey 270-degree track, then 25 % of it in the colour the layout gives the ring.
        assertEquals(2, canvas.arcs.size());
        // Angles follow Android's convention, 0 at three o'clock and growing clockwise.
        assertEquals(270f, canvas.arcs.get(0)[1], 0.01f);
        // Starting at 135 degrees and sweeping 270 puts the track from lower left round to lower
        // right, with the gap at the bottom.
        assertEquals(135f, canvas.arcs.get(1)[0], 0.01f);
        // 2500 of 10000 steps is 25 %, and 0.25 × 270 = 67.5 degrees of sweep.
        assertEquals(67.5f, canvas.arcs.get(1)[1], 0.01f);
        // Index 1 is the progress arc, drawn over the track.
        assertEquals(ContextCompat.getColor(context, R.color.progress_steps_color), canvas.colours.get(1).intValue());
    }

    @Test
    public void sleepBarSegmentsFollowEachOther() {
        View today = LayoutInflater.from(context).inflate(R.layout.fragment_today, null);
        ProMainView sleep = today.findViewById(R.id.pv_Sleep);
        // Colour resource ids, not colour values; the drawLine override resolves each through
        // ContextCompat before comparing it with a paint.
        int[] colours = {R.color.colorBblue, R.color.colorDblue, R.color.colorLorenge};
        List<SleepChart> charts = new ArrayList<>();
        // Sleep times 2, 3 and 4 give the three segments shares of 2/9, 3/9 and 4/9 of the total.
        for (int i = 0; i < 3; i++) {
            SleepChart chart = new SleepChart();
            chart.setSleepTimes(2 + i);
            chart.setSleepStateColor(colours[i]);
            charts.add(chart);
        }
        sleep.setSleepList(charts, new String[]{"2h", "3h", "4h"});
        View bar = sleep.findViewById(R.id.level_progress_bar);
        // An exact width of 660 with an unspecified height lets the bar choose its own height;
        // without measure and layout the bar would draw at zero size.
        bar.measure(View.MeasureSpec.makeMeasureSpec(660, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 660, bar.getMeasuredHeight());
        List<float[]> segments = new ArrayList<>();
        bar.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // segments.size() % 3 selects the colour expected next, so a line is kept only
                // when it is the next segment in order; lines in any other colour, such as a
                // background, are skipped.
                if (paint.getColor() == ContextCompat.getColor(context, colours[segments.size() % 3])) {
                    segments.add(new float[]{startX, stopX});
                }
            }
        });
        // Deep, light and awake sleep in turn: each segment starts where the one before it stopped.
        assertEquals(segments.get(1)[0], segments.get(0)[1], 0.5f);
        // A half-pixel tolerance absorbs float rounding in the segment positions.
        assertEquals(segments.get(2)[0], segments.get(1)[1], 0.5f);
    }

    @Test
    public void weightCardShowsTheGoalInTheStoredUnit() {
        // Set before inflation; with unit 1 the card's goal ends in "lb".
        UserSettings.getInstance().setCurrentUnit(1);
        View today = LayoutInflater.from(context).inflate(R.layout.fragment_today, null);
        ProMainView weight = today.findViewById(R.id.pv_Weight);

        assertEquals(AppUtils.getString(R.string.str_main_weight),
                ((TextView) weight.findViewById(R.id.tv_title)).getText().toString());
        // The expected value is "--" followed by the unit, with two spaces after the goal label.
        assertEquals(AppUtils.getString(R.string.main_today_goal) + "  --lb",
                ((TextView) weight.findViewById(R.id.tv_ll_right)).getText().toString());
    }
}
