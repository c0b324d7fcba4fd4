/*
 * Methods the presenter calls to hand loaded records to the screen, one per record kind. The view
 * receives its presenter through the inherited ValueCallback contract.
 */
package app.activity.presenter;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.BleSportSwimBean;

import app.ble.sport.BleSportSession;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import java.util.List;

public interface SportListView extends ValueCallback<SportListPresenter> {
    void showSportType0(List<SportSummary> list);
    void showSportType8(List<FitCloudSport> list);
    void showSportType4(List<BleSportSession> list);
    void showSportType2(List<SportRecord> list);
    /**
     * Each bean may wrap a segment, GPS or swim record.
     */
    void showBleSwims(List<BleSportSwimBean> list);
    void showSportType5(List<SportRecord2> list);
}
