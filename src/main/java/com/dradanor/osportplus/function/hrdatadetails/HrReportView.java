/*
 * Declares the calls a heart-rate report screen accepts: switching between day, week and month
 * layouts, and drawing each period's chart with its x-axis dividers. It also covers filling the
 * date labels and the highest, lowest and average rate texts. It takes HrReportPresenter as
 * ValueCallback's type argument.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.text.SpannableString;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.HeartRateChartDay;

import java.util.ArrayList;

public interface HrReportView extends ValueCallback<HrReportPresenter> {

    void showDayMode();

    void showWeekMode();

    void showMonthMode();

    void setDayViewsVisibility(int visibility);

    void showDayChart(int periodType, ArrayList<HeartRateChartDay> chartDays, int[] xDividers);

    void showWeekChart(int periodType, float[] values, int[] xDividers);

    void showMonthChart(int periodType, float[] average, int[] xDividers);

    void showDateLabel(String dateText);

    void showDateSubLabel(String rangeText);

    void showHighestRate(SpannableString headerText);

    void showYear(String unitText);

    void showLowestRate(SpannableString value);

    void showMonth(String timeText);

    void showAverageRate(SpannableString footerText);

    void showDay(String statusText);

}
