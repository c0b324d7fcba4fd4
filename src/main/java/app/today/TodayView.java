/*
 * Extends BaseCallback with loading, error and empty states, city display and lookup, unit
 * queries, and refresh and resume requests.
 */
package app.today;

import com.dradanor.osportplus.base.BaseCallback;

public interface TodayView extends BaseCallback {
    void showLoading();

    void hideLoading();

    void showCity (String city);

    void showError();

    void showEmpty();

    String getCity ();

    int getUnit ();

    boolean isMetric ();

    void refresh();

    void resume();
}
