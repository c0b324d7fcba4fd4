package app.reminder.list;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;
import com.dradanor.osportplus.base.ValueCallback;

import java.util.ArrayList;

/**
 * Screen side of the reminder list. The presenter reaches this view through setPresenter.
 */
public interface ReminderListView extends ValueCallback<ReminderListPresenter> {
    void showLocalReminders(ArrayList<HeartRateRecord> list);

    void showBleReminders(ArrayList<SportSettings> list);

    void checkConnectionStatus(boolean isConnection);
}
