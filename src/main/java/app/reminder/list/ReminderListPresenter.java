/*
 * Defines the calls the reminder list makes into its presenter to reload reminders by device kind
 * and to push single-entry edits, deletions and alarm toggles back; BaseCallback provides the
 * onSuccess2 and onFailure2 hooks.
 */
package app.reminder.list;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;
import com.dradanor.osportplus.base.BaseCallback;

public interface ReminderListPresenter extends BaseCallback {
    void loadLocalReminders();

    void updateLocalReminder(HeartRateRecord record);

    void deleteBleReminder(SportSettings settings);

    void updateBleReminder(SportSettings settings, int pos);

    void updateBleAlarm(String name, int pos, int hour, int min, boolean enable);

    void deleteLocalReminder(HeartRateRecord record);

    void loadBleReminders();

    void loadSwitchReminders();
}
