/*
 * Turns one BleSwimRecord into chart points, axis labels and summary strings, and pushes them into
 * SwimReportView. The constructor registers itself with the view. setReport must then run before
 * onSuccess2, which builds the pace, stroke and swolf charts in that order. Strokes are read from
 * "|"-separated "name:value" entries and swolfs from "|"-separated numbers. Time labels are spread
 * across the record's duration, counting back from its date.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.util.Log;

import app.util.AppUtils;

import app.ble.sport.BleSwimRecord;

import com.dradanor.silvercrest.R;

import java.text.SimpleDateFormat;

public class SwimReportPresenterImpl implements SwimReportPresenter {

    /**
     * Stays null until setReport is called; onSuccess2 on a null report throws
     * NullPointerException.
     */
    private BleSwimRecord report;
    private SwimReportView view;

    public SwimReportPresenterImpl(SwimReportView view) {
        this.view = view;
        // Registers this presenter with the view right away, so the view must not be null.
        view.setPresenter(this);
    }


    /**
     * 游泳姿势图
     */
    private void buildStrokeChart(BleSwimRecord report) {   //游泳数据记录 划水次数
        Log.d("BleSportDetailsPresente", "initChartStroke:  \n   游泳姿势数组 " + report.getStrokes());
        // Each "|"-separated entry is split at ":" and the text after the first colon is parsed,
        // so "a:12|b:30" becomes [12, 30]. An entry without a colon throws
        // ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
        String[] Stroke = report.getStrokes().split("[|]");

        float[] float_Stroke = new float[Stroke.length];
        for (int i = 0; i < Stroke.length; i++) {
            float_Stroke[i] = Float.parseFloat(Stroke[i].split("[:]")[1]);
        }

        // The maximum starts at 0, so negative counts never raise it.
        float max_Stroke = 0;
        float sumStroke = 0;
        for (int i = 0; i < float_Stroke.length; i++) {
            if (float_Stroke[i] > max_Stroke) {
                max_Stroke = float_Stroke[i];
            }
            sumStroke = sumStroke + float_Stroke[i];
        }
        // These five labels are the only x labels. The view reads one label per stroke value, so a
        // record with more than five stroke entries overruns this array.
        String[] x_stroke = new String[]{AppUtils.getString(R.string.swimming_backstroke),
                AppUtils.getString(R.string.swimming_breaststroke),
                AppUtils.getString(R.string.swimming_butterfly_stroke),
                AppUtils.getString(R.string.swimming_freestyle),
                AppUtils.getString(R.string.swimming_medley_stroke)};
        view.showStrokeChart(Stroke.length, float_Stroke, x_stroke);
        // For [12, 30] this shows a max of "30.0" and an average of "21.0".
        view.showStrokeSummary(String.valueOf(max_Stroke), String.valueOf(sumStroke / float_Stroke.length));
    }


    /**
     * Swolf
     */
    private void buildSwolfChart(BleSwimRecord report) {   //是划水次数和时间的综合
        String swolfs_tr = report.getSwolfs();

        // If there are no swolf values, neither the swolf chart nor its summary is touched.
        if (swolfs_tr != null) {
            String[] swolfs = swolfs_tr.split("[|]");
            float[] float_swolfs = new float[swolfs.length];

            //游泳姿势

            String[] Stroke = report.getStrokes().split("[|]");

            float[] float_Stroke = new float[Stroke.length];
            for (int i = 0; i < Stroke.length; i++) {
                float_Stroke[i] = Float.parseFloat(Stroke[i].split("[:]")[1]);
            }

            float max_Stroke = 0;
            float sumStroke = 0;
            for (int i = 0; i < float_Stroke.length; i++) {
                if (float_Stroke[i] > max_Stroke) {
                    max_Stroke = float_Stroke[i];
                }

                sumStroke = sumStroke + float_Stroke[i];
            }

            Log.d("BleSportDetailsPresente", "initChartSwolf:   " + report.getDate());
            // If the date fails to parse, start_time stays 0 and the labels are computed from the
            // epoch instead.
            Long start_time = 0L;
            SimpleDateFormat formatter_my = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter_my_2 = new SimpleDateFormat("HH:mm:ss");

            try {
                start_time = formatter_my.parse(report.getDate()).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] x_swolfs = new String[swolfs.length];
            // The report date is treated as the end time in seconds. Labels start one duration
            // earlier and advance by duration / count. Example: with a date of 10:30:00, a
            // duration of 600 and 4 swolfs, the labels are 10:20:00, 10:22:30, 10:25:00 and
            // 10:27:30.
            Long time = (start_time / 1000) - report.getDuration();
            Long step_time = (long) (report.getDuration() / swolfs.length);
            int k = 0;
            for (int i = k; i < swolfs.length; i++) {
                // With a stroke mean of 21, a swolf entry of "40" is plotted as 61.0.
                float_swolfs[i] = Float.parseFloat(swolfs[i]) + (float) sumStroke / float_Stroke.length; //计算swolf加区间均值
                x_swolfs[i] = formatter_my_2.format(time * 1000);
                time = time + step_time;
            }
            view.showSwolfChart(swolfs.length, float_swolfs, x_swolfs);
            // The summary shows the record's own average swolf, not the mean of the plotted
            // points.
            view.showSwolfSummary(String.valueOf(report.getAvgSwolf()));
        }
    }


    /**
     * 配速图
     */
    private void buildPaceChart(BleSwimRecord report) {     //是速度的综合
        // Integer division truncates, so 395 becomes 6.
        int max_pace = report.getMaxPace() / 60;//最大配速
        int min_pace = report.getMinPace() / 60;//最小配速
        int average_pace = report.getAvgPace() / 60;

        Log.d("BleSportDetailsPresente", "initChartPace:  配速  \n   maxPace" + max_pace + "\t minPace" + min_pace + "\t avgPace" + average_pace);
        // Three points are plotted in the order minimum, average, maximum.
        float[] y_pace = new float[]{min_pace, average_pace, max_pace};

        Long start_time = 0L;
        SimpleDateFormat formatter_my = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter_my_2 = new SimpleDateFormat("HH:mm:ss");

        try {
            start_time = formatter_my.parse(report.getDate()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] x_swolfs = new String[3];
        // Labels sit at the date minus the duration, then one third and two thirds of the way on.
        // With a duration of 600, a date of 10:30:00 gives 10:20:00, 10:23:20 and 10:26:40.
        Long time = (start_time / 1000) - report.getDuration();
        Long step_time = (long) (report.getDuration() / 3);
        int k = 0;
        for (int i = k; i < 3; i++) {
            x_swolfs[i] = formatter_my_2.format(time * 1000);
            time = time + step_time;
        }
        view.showPaceChart(3, y_pace, x_swolfs);
        view.showPaceSummary(String.valueOf(max_pace), String.valueOf(average_pace));
    }

    @Override
    public void setReport(BleSwimRecord report) {
        this.report = report;
    }

    @Override
    public void onSuccess2() {
        // The charts are built in sequence, so an exception in one builder, such as a malformed
        // stroke string, stops every builder after it.
        buildPaceChart(report);
        buildStrokeChart(report);
        buildSwolfChart(report);
    }

    @Override
    public void onFailure2() {

    }

}
