/*
 * Callbacks for stepping the sleep-details date back or forward, or setting it directly.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import com.dradanor.osportplus.base.BaseCallback;

public interface SleepDetailsPresenter extends BaseCallback {

    void onDateNext();

    void setDate(String date);

    void onDatePrevious();
}
