package com.dradanor.osportplus.function.sportmode.fundo.swim;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * Receives its presenter through setPresenter. Chart methods take a point count, y values and x
 * labels.
 */
public interface SwimReportView extends ValueCallback<SwimReportPresenter> {

    void showSwolfChart(int lengths, float[] y, String[] x);

    void showStrokeSummary(String max, String average);

    void showStrokeChart(int lengths, float[] y, String[] x);

    void showPaceChart(int lengths, float[] y, String[] x);

    void showPaceSummary(String max, String average);

    void showSwolfSummary(String average);

}
