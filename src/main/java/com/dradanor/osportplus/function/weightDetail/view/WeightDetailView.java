package com.dradanor.osportplus.function.weightDetail.view;

/**
 * What WeightDetailPresenter shows: the chart values of the period and its date (type 0 week, 1
 * month, 2 year).
 */
public interface WeightDetailView {
    void showWeightData(float[] values, int count);

    void showDate(String date, int type);
}
