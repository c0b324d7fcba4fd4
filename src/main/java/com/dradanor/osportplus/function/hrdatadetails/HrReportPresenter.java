/*
 * Contract for stepping the report between periods and holding its date string.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import com.dradanor.osportplus.base.BaseCallback;

public interface HrReportPresenter extends BaseCallback {

    void nextPeriod();

    void previousPeriod();

    void setDate(String date);

    String getDate();
}
