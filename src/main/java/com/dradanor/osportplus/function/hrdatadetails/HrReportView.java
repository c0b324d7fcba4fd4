package com.dradanor.osportplus.function.hrdatadetails;

import android.text.SpannableString;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.HeartRateChartDay;

import java.util.ArrayList;

/**
 * View side of the heart-rate report. Each chart method takes the period type and x-axis divider
 * positions along with its data, so every draw call carries both.
 */
public interface HrReportView extends ValueCallback<HrReportPresenter> {

    void showLoading();

    void hideLoading();

    void showError();

    void setTabIndex(int index);

    void showChartDays(int periodType, ArrayList<HeartRateChartDay> chartDays, int[] xDividers);

    void showChartValues(int periodType, float[] values, int[] xDividers);

    void showChartAverage(int periodType, float[] average, int[] xDividers);

    void setDateText(String dateText);

    void setRangeText(String rangeText);

    void setHeaderText(SpannableString headerText);

    void setUnitText(String unitText);

    void setValueText(SpannableString value);

    void setTimeText(String timeText);

    void setFooterText(SpannableString footerText);

    void setStatusText(String statusText);

}
