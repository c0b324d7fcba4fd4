/*
 * Loads, edits and deletes reminders for the wearable whose integer type UserSettings currently
 * reports, and branches on that type throughout. Type 0 reads records from DataProcessingService.
 * Types 1 to 4, 7 and 8 query the greenDAO reminder table for the current device address with
 * Remind false, and some of them seed defaults when nothing is stored. Edits and deletes change
 * the table, then push to the device through the service that matches the type. For type 1 the
 * whole stored list is re-read and packed into one alarm command, so each table write must come
 * before that query.
 */
package app.reminder.list;

import android.bluetooth.BluetoothProfile;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.core.main.util.AppContextHolder;
import util.log.AppLog;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;

import data.greendao.dao.BLERemindDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BleReminderPresenter implements ReminderListPresenter {

    private ReminderListView view;

    public BleReminderPresenter(ReminderListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess2() {
        // Picks the loader by device type, which is reread for each comparison: 0 loads local
        // records, 1 to 4, 7 and 8 load the stored BLE reminders, and 6 goes to the switch loader.
        // Any other type loads nothing and leaves the view as it is.
        if (getDeviceType() == 0) {
            loadLocalReminders();
        } else if (getDeviceType() == 1 ||
                getDeviceType() == 2 ||
                getDeviceType() == 3 ||
                getDeviceType() == 4 ||
                getDeviceType() == 7 ||
                getDeviceType() == 8) {
            loadBleReminders();
        } else if (getDeviceType() == 6) {
            loadSwitchReminders();
        }
    }

    @Override
    public void onFailure2() {
        if (view != null) {
            // isDeviceConnected reports 1 or 0, and this turns it into a flag. When the view is
            // null, no status is reported.
            boolean isConnected = isDeviceConnected() == 1;
            view.checkConnectionStatus(isConnected);
        }
    }

    /**
     * 加载本地提醒数据并返回给视图
     */
    @Override
    public void loadLocalReminders() {
        // Without a DataProcessingService instance the method returns and the view keeps what it
        // had.
        if (DataProcessingService.getInstance() == null) {
            return;
        }
        List mList = DataProcessingService.getInstance().loadReminders();
        ArrayList<HeartRateRecord> feedList = new ArrayList<>(); //定义一个数据源(接口回调的结果集)
        // Each element is cast to HeartRateRecord, so an element of any other type throws
        // ClassCastException.
        for (int i = 0; i < mList.size(); i++) {
            feedList.add((HeartRateRecord) mList.get(i));
        }
        view.showLocalReminders(feedList);
    }

    /**
     * 修改本地提醒数据
     */
    @Override
    public void updateLocalReminder(HeartRateRecord bean) {
        DataProcessingService.getInstance().updateReminder(bean);
    }

    /**
     * 删除本地提醒数据
     */
    @Override
    public void deleteLocalReminder(HeartRateRecord bean) {
        DataProcessingService.getInstance().saveReminder(bean);
    }

    /**
     * 拉取数据库中存储的提醒数据 紧接着更新视图
     */
    @Override
    public void loadBleReminders() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleRemindDao().queryBuilder();
        // Both where calls add conditions, so rows must match the current device address and also
        // have Remind false.
        qb.where(BLERemindDao.Properties.BleMac.eq(getDeviceMac()), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
        // Every type except 1 is capped at five rows by the query itself. Type 1 reads all rows so
        // that the surplus can be trimmed and taken off the device below.
        if (getDeviceType() != 1) {
            qb.limit(5);
        }
        List mList = qb.build().list();  //查询返回的提醒数据
        AppLog.logMessage("setBleListValue  "+mList.size()+"  getAddress() "+getDeviceMac());
        ArrayList<SportSettings> feedList = new ArrayList<>(); //定义一个数据源(接口回调的结果集)
        if (mList != null && !mList.isEmpty()) {
            AppLog.logMessage("初始化查询所有闹钟  "+mList.size());
            for (int i = 0; i < mList.size(); i++) {
                feedList.add((SportSettings) mList.get(i));
            }
            // 设备只保留5个提醒，删除多余的提醒
            if (getDeviceType() == 1 && feedList.size() > 5) {
                int excess = feedList.size() - 5;//多余个数
                for (int i = excess; i > 0; i--) {
                    int j;
                    for (j = excess + 4; j > 4; j--) {
                    }
                    // Worked example: 7 stored rows give an excess of 2, so the outer loop runs
                    // twice. Each pass takes the last list entry, deletes its row and resends the
                    // rest, which leaves the first five in query order.
                    SportSettings removed = feedList.remove(feedList.size() - 1);
                    resendRemindersExcept(removed);
                }
            }
        } else if (mList != null) { //没有查询到 就弄出默认的 设置到本地 并显示出来
            // Only types 3, 4, 7 and 8 get defaults. Types 3 and 7 get three, 4 gets four and 8
            // gets five, while types 1 and 2 show an empty list.
            if (getDeviceType() == 3) {
                addDefaultReminders(feedList, 3);
            } else if (getDeviceType() == 4) {
                addDefaultReminders(feedList, 4);
            } else if (getDeviceType() == 7) {
                addDefaultReminders(feedList, 3);
            } else if (getDeviceType() == 8) {
                addDefaultReminders(feedList, 5);
            }
        }
        // Reached whether or not rows were found, so the view receives a list even when that list
        // is empty.
        view.showBleReminders(feedList);
    }

    /**
     * 增加一组提醒 默认数值
     *
     * @param feedList      数据源
     * @param defaultCount 创建的默认个数
     */
    private void addDefaultReminders(ArrayList<SportSettings> feedList, int defaultCount) {

        // Each default is appended to the list and also written with insertOrReplaceBleRemind, so
        // it is stored as well as shown.
        for (int i = 0; i < defaultCount; i++) {
            SportSettings record = new SportSettings();
            // The laps field takes the device type and the name field the device address. Heart
            // rate and cadence, which the type-1 send path packs as hour and minute, start at 0.
            record.setLaps(getDeviceType());
            record.setLocked(false);
            record.setHeartRate(0);
            record.setCadence(0);
            // Five defaults get the note "0000000", and four or three defaults get "0111110".
            // Every branch sets the step limit to 0 and active to false.
            if (defaultCount == 5) {
                record.setNote("0000000");
                record.setStepLimit(0);
            } else if (defaultCount == 4) {
                record.setNote("0111110");
                record.setStepLimit(0);
            } else {
                record.setStepLimit(0);
                record.setNote("0111110");
            }
            record.setActive(false);
            record.setName(getDeviceMac());
            feedList.add(record);
            DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(record);
        }
    }

    /**
     * 修改一条提醒
     */
    @Override
    public void updateBleReminder(SportSettings bean, int position) {
        // The edited record is stamped with the current device address in its name field before
        // any write.
        bean.setName(UserSettings.getInstance().getBleDeviceAddress());
        if (getDeviceType() == 1) {
            AppLog.logMessage(" reviseBleReminderData    ");
            List<HashMap<String, Object>> alarmArray = new ArrayList();  //创建一个容器保存要发送给手表的数据
            // The bean is written first so this query returns the edited values.
            DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(bean);
            QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleRemindDao().queryBuilder();
            qb.where(BLERemindDao.Properties.BleMac.eq(getDeviceMac()), new WhereCondition[0]);
            qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
            List mList = qb.build().list();  //查询返回的提醒数据
            if (mList != null && mList.size() <= 5) {//杰讯老手表只支持5组 6组时不发送
                for (int i = 0; i < mList.size(); i++) {
                    SportSettings record = (SportSettings) mList.get(i);
                    // The note's first character is moved to its end below, so "0111110" is sent
                    // as "1111100". An empty note throws StringIndexOutOfBoundsException.
                    String selectWeek = record.getNote();
                    //把第一天移到最后
                    selectWeek = selectWeek.substring(1) + selectWeek.substring(0,1);
                    HashMap<String, Object> map = new HashMap();  //设置给设备的的数据封装在map集合中
                    // Locked is sent as enable, heart rate as hour and cadence as minute. Type is
                    // fixed at 1 on this path.
                    map.put("enable", record.getLocked());
                    map.put("hour", record.getHeartRate());
                    map.put("minute", record.getCadence());
                    map.put("repeat", selectWeek);  //重复天数
                    map.put("type", 1);  //默认
                    alarmArray.add(map);
                    AppLog.logMessage("发送闹钟  ");
                }
                // All matching rows go out in one packed command, so the device gets the full list
                // rather than only the edited entry.
                byte[] response = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarmArray);
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(response));
            }
        } else if (getDeviceType() == 2){
            boolean enable = bean.getLocked();
            // Alpha devices get status 1 for a locked record and 2 otherwise.
            int status = !enable ? 2 : 1;
            AlphaBleService.getInstance().sendSedentaryAlarm(bean, status);
        }else if (getDeviceType() == 4) {
            // Type 4 sends its reminders and profile without passing the bean.
            WdbBluetoothManager.getInstance().sendRemindAndProfile();
        } else if(getDeviceType()== 3){
        }

        // Every type ends with this write. For type 1 it repeats the earlier write of the same
        // bean.
        DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(bean);
    }

    /**
     * 修改一条闹钟
     */
    @Override
    public void updateBleAlarm(String repeatStr,int index,int hour,int min,boolean enabled) {
        // Packs a day string into a bit mask, setting bit i when character i is "1". For example,
        // "1010001" gives 1 | 4 | 64 = 69. A string shorter than six characters throws, and the
        // last bit is set only when the seventh character is the final one.
        byte repeat = 0;
        if (repeatStr.substring(0, 1).equals("1")) {
            repeat = (byte) (repeat | 1);
        }
        if (repeatStr.substring(1, 2).equals("1")) {
            repeat = (byte) (repeat | 2);
        }
        if (repeatStr.substring(2, 3).equals("1")) {
            repeat = (byte) (repeat | 4);
        }
        if (repeatStr.substring(3, 4).equals("1")) {
            repeat = (byte) (repeat | 8);
        }
        if (repeatStr.substring(4, 5).equals("1")) {
            repeat = (byte) (repeat | 16);
        }
        if (repeatStr.substring(5, 6).equals("1")) {
            repeat = (byte) (repeat | 32);
        }
        if (repeatStr.substring(6).equals("1")) {
            repeat = (byte) (repeat|64);
        }
        // The device index is one-based, so list position 0 is sent as 1.
        UETBleService.getInstance().sendAlarm(index+1,repeat,hour,min,enabled);
    }

    /**
     * 删除一条闹钟
     *
     * @param reminder 要删除闹钟数据
     */
    @Override
    public void deleteBleReminder(SportSettings reminder) {
        // The row is deleted before the device update, so the type-1 resend below re-reads the
        // table without it.
        DaoManager.getInstance(AppContextHolder.getContext()).deleteBleRemind(reminder);  //从数据库中删除数据
        if (getDeviceType() == 2) {
            // Alpha devices get status 0 for a deletion, against 1 or 2 for an update.
            AlphaBleService.getInstance().sendSedentaryAlarm(reminder, 0);
        } else if (getDeviceType() == 1) {
            deleteReminder(reminder);  //删除手环提醒
        }
    }

    /**
     * Read from UserSettings on every call, so nothing about the device is cached in this
     * presenter.
     */
    private int getDeviceType() {
        return UserSettings.getInstance().getDeviceType();
    }

    /**
     * Returns 1 when the service for the current type reports connected, otherwise 0. Any type
     * without a case, such as 5 to 8, gives 0, and an exception from the type-3 service is printed
     * and also gives 0.
     */
    private int isDeviceConnected() {
        int mode = getDeviceType();
        boolean connect = false;
        switch (mode) {
            case 0:
                if (WearableManager.getInstance().isAvailable()) {
                    connect = true;
                }
                break;
            case 4:
                if (WdbBluetoothManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED)
                    connect = true;
                break;
            case 2:
                if (AlphaBleService.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    connect = true;
                }
                break;
            case 1:
                if (KCTBluetoothManager.getInstance().getConnectState() == 3){
                    connect = true;
                }
                break;
            case 3:
                try {
                    if (UETBleService.getInstance().getDeviceState() == 1) {
                        connect = true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return connect ? 1 : 0;
    }

    /**
     * Left empty, so type 6 loads nothing and the view is not updated.
     */
    @Override
    public void loadSwitchReminders() {

    }

    /**
     * 发送闹钟
     */
    private void deleteReminder(SportSettings bean) {
        // Re-reads every remaining row for the device address after the delete and sends them all
        // as one command with type 1. An empty table still sends a command built from an empty
        // list.
        AppLog.logMessage("删除分动闹钟");
        List<HashMap<String, Object>> alarmArray = new ArrayList();
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(UserSettings.getInstance().getBleDeviceAddress()), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
        List mList = qb.build().list();
        if (mList == null) {
            return;
        } else {
            for (int i = 0; i < mList.size(); i++) {
                SportSettings record = (SportSettings) mList.get(i);
                String selectWeek = record.getNote();
                //把第一天移到最后
                selectWeek = selectWeek.substring(1) + selectWeek.substring(0, 1);
                HashMap<String, Object> map = new HashMap();
                map.put("enable", record.getLocked());
                map.put("hour", record.getHeartRate());
                map.put("minute", record.getCadence());
                map.put("repeat", selectWeek);
                map.put("type", 1);
                alarmArray.add(map);
            }
            byte[] response = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarmArray);
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(response));
        }
    }

    /**
     * 发送除了删除闹钟外所有闹钟
     *
     * @param bean
     */
    private void resendRemindersExcept(SportSettings bean) {
        // Deletes the given row first, then resends the rows that remain, taking type from the
        // step limit. Unlike deleteReminder, it sends nothing when no rows remain.
        DaoManager.getInstance(AppContextHolder.getContext()).deleteBleRemind(bean);
        List<HashMap<String, Object>> alarmArray = new ArrayList();
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(getDeviceMac()), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
        List mList = qb.build().list();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                SportSettings record = (SportSettings) mList.get(i);
                if (bean.getId() != record.getId()) {


                    HashMap<String, Object> map = new HashMap();
                    map.put("enable", record.getLocked());
                    map.put("hour", record.getHeartRate());
                    map.put("minute", record.getCadence());
                    // Unlike the other two send paths, type comes from the step limit.
                    String selectWeek = record.getNote();
                    //把第一天移到最后
                    selectWeek = selectWeek.substring(1) + selectWeek.substring(0, 1);
                    map.put("repeat", selectWeek);
                    map.put("type", record.getStepLimit());
                    alarmArray.add(map);
                }
            }
            byte[] response = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAlarmClock_pack(alarmArray);
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(response));
        }
    }

    /**
     * Reads the same UserSettings address that deleteReminder reads directly, so every reminder
     * query filters on one value.
     */
    private String getDeviceMac() {
        return UserSettings.getInstance().getBleDeviceAddress();
    }

}
