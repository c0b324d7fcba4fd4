/*
 * Reads stored sport records for the currently set-up wearable from local greenDAO tables and
 * passes them to a SportListView. Each device type code has its own table and its own view
 * callback. onFailure2 reads the device type, device address and GPS flag from UserSettings and
 * shows that device's unfiltered list. loadSportType0Data, and the entry points that delegate to
 * it, turn the user's chosen filter into a device-specific mode code kept in sportMode, then run
 * the matching mode query. Most queries match on bleMac, which only onFailure2 sets, so it needs
 * to run before those queries can match the device.
 */
package app.activity.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import client.sport.core.util.AppContextHolder;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.WdbSportDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Presenter holding the per-device state that every query reads: device type, address, GPS flag
 * and the mapped mode.
 */
public class ActivityPresenter implements SportListPresenter {

    /**
     * Receives every query result through one of its show callbacks; it is set once, in the
     * constructor.
     */
    private SportListView view;
    private Context context;
    /**
     * Device-specific mode code used by the mode queries. Only the switch in loadSportType0Data
     * assigns it, and only for device types 0, 1, 2, 4 and 5, so otherwise it keeps its last
     * value, starting at -1.
     */
    private int sportMode = -1;
    /**
     * Cached by onFailure2; other methods call UserSettings.getInstance() directly instead.
     */
    private UserSettings settings = null;
    /**
     * Device type code from settings. Branches here handle 0, 1, 2, 3, 4, 5 and 8, but no single
     * method handles all of them.
     */
    private int deviceType = 0;

    /**
     * Address every address-filtered query matches against. onFailure2 takes it from
     * getDeviceAddress for types 0 and 5, and from getBleDeviceAddress for the rest.
     */
    private String bleMac = "";
    /**
     * Chooses between the GPS table and the plain table for device type 1 queries.
     */
    private boolean gpsEnabled = false;

    /**
     * Registers itself with the view but loads nothing; data arrives only when onFailure2 or a
     * load method is called.
     */
    public ActivityPresenter(SportListView view) {
        this.context = AppContextHolder.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Device type 8 rows for this address with the current sportMode, newest id first. The list
     * goes to showSportType8 even when it is empty, so the view is cleared.
     */
    private void loadFitCloudSportsByMode() {
        QueryBuilder<FitCloudSport> builder = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        builder.where(FitCloudSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.where(FitCloudSportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
        builder.orderDesc(FitCloudSportDao.Properties.Id);
        List<FitCloudSport> SP2 = builder.build().list();
        if (SP2 != null) {
            int size = SP2.size();
        }
        this.view.showSportType8(SP2);
    }

    /**
     * Device type 8 rows for this address, sorted by year, then month, then day, all descending.
     * Rows on the same day have no set order among them.
     */
    private void loadFitCloudSportsByDate() {
        QueryBuilder<FitCloudSport> builder = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        builder.where(FitCloudSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.orderDesc(FitCloudSportDao.Properties.DateYear);
        builder.orderDesc(FitCloudSportDao.Properties.DateMonth);
        builder.orderDesc(FitCloudSportDao.Properties.DateDay);
        List<FitCloudSport> SP2 = builder.build().list();
        if (SP2 == null && SP2.size() == 0) {
            return;
        }
        this.view.showSportType8(SP2);
    }

    /**
     * SportSummary rows filtered only by mode, with no address condition. Every stored row with
     * that mode is shown, whichever device wrote it.
     */
    private void loadSportsByMode() {
        QueryBuilder<SportSummary> builder = DaoManager.getInstance(context).getSportDao().queryBuilder();
        builder.where(SportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
        builder.orderDesc(SportDao.Properties.Id);
        List<SportSummary> SP = builder.build().list();
        if (SP != null) {
            int size = SP.size();
        }
        this.view.showSportType0(SP);
    }

    /**
     * All WdbSport sessions for this address, newest id first, sent to showSportType4.
     */
    private void loadWdbSportsWinter() {
        QueryBuilder<BleSportSession> builder = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        builder.where(WdbSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> SP2 = builder.build().list();
        if (SP2 == null && SP2.size() == 0) {
            return;
        }
        this.view.showSportType4(SP2);
    }

    /**
     * Same table as loadWdbSportsWinter, narrowed to the current sportMode. Filter 4 maps to mode
     * 18 here, and that is matched as a plain Mode value.
     */
    private void loadWdbSportsByMode() {
        QueryBuilder<BleSportSession> builder = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        builder.where(WdbSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.where(WdbSportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
        builder.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> SP2 = builder.build().list();
        if (SP2 != null) {
            int size = SP2.size();
        }
        this.view.showSportType4(SP2);
    }

    /**
     * Every SportSummary row, with no address filter. When the table is empty it returns before
     * calling the view, so the view keeps whatever list it last showed.
     */
    private void loadSports() {
        QueryBuilder<SportSummary> builder = DaoManager.getInstance(context).getSportDao().queryBuilder();
        builder.orderDesc(SportDao.Properties.Id);
        List<SportSummary> SP = builder.build().list();
        if (SP == null || SP.size() == 0) {
            return;
        }
        this.view.showSportType0(SP);
    }

    /**
     * Sport2503 rows for this address in day order, newest date first, sent to showSportType5.
     */
    private void loadSport2503ByDate() {
        QueryBuilder<SportRecord2> builder = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        builder.where(Sport2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.orderDesc(Sport2503Dao.Properties.Dateyear);
        builder.orderDesc(Sport2503Dao.Properties.Datemonth);
        builder.orderDesc(Sport2503Dao.Properties.Dateday);
        List<SportRecord2> SP2 = builder.build().list();
        Log.d("ActivityPresenter", "查询2503运动数据:   " + SP2.size());
        if (SP2 == null && SP2.size() == 0) {
            return;
        }
        this.view.showSportType5(SP2);
    }

    /**
     * Matches the SportType column, not a Mode column, against the mapped sportMode.
     */
    private void loadSport2503ByType() {
        QueryBuilder<SportRecord2> builder = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        builder.where(Sport2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.where(Sport2503Dao.Properties.SportType.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
        builder.orderDesc(Sport2503Dao.Properties.Id);
        List<SportRecord2> SP2 = builder.build().list();
        Log.d("ActivityPresenter", "查询2503运动数据根据运动模式:   " + SP2.size());
        if (SP2 == null && SP2.size() == 0) {
            return;
        }
        this.view.showSportType5(SP2);
    }

    /**
     * All Alpha rows for this address, newest id first, sent to showSportType2.
     */
    private void loadAlphaSports() {
        QueryBuilder<SportRecord> builder = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        builder.where(AlphaSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> SP = builder.build().list();
        if (SP != null) {
            int size = SP.size();
        }
        this.view.showSportType2(SP);
    }

    /**
     * Alpha rows for this address and the current mode; an empty result still reaches
     * showSportType2.
     */
    private void loadAlphaSportsByMode() {
        QueryBuilder<SportRecord> builder = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        builder.where(AlphaSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.where(AlphaSportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
        builder.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> SP = builder.build().list();
        if (SP != null) {
            int size = SP.size();
        }
        this.view.showSportType2(SP);
    }

    /**
     * Builds one mixed list for device type 1. It takes either GPS rows or plain segment rows,
     * chosen by gpsEnabled, and then always adds every swim row for the address. Each item is
     * wrapped in a BleSportSwimBean with exactly one non-null slot: first for GPS, second for
     * segment, third for swim. The result lists sport rows newest id first, with swim rows after
     * them in table order.
     */
    private void loadBleSportsAndSwim() {
        List<BleSportSegment> swims = new ArrayList<>();
        List<BleGpsSport> swims2 = new ArrayList<>();
        List<BleSwimRecord> swims3 = new ArrayList<>();
        List<BleSportSwimBean> swims4 = new ArrayList<>();
        if (this.gpsEnabled) {
            QueryBuilder<BleGpsSport> qb2 = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
            qb2.where(BleGPSSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
            qb2.orderDesc(BleGPSSportDao.Properties.Id);
            // greenDAO joins every where condition with AND, whatever its position relative to
            // orderDesc. A GPS row with distance 0 but a positive time, calorie and step count is
            // dropped.
            qb2.where(BleGPSSportDao.Properties.SportTime.gt(0), new WhereCondition[0]);
            qb2.where(BleGPSSportDao.Properties.SportDistance.gt(0), new WhereCondition[0]);
            qb2.where(BleGPSSportDao.Properties.SportCalorie.gt(0), new WhereCondition[0]);
            qb2.where(BleGPSSportDao.Properties.SportStep.gt(0), new WhereCondition[0]);
            swims2 = qb2.build().list();
        } else {
            // Plain rows need positive times, distance and calories; steps are not checked, unlike
            // the GPS branch.
            QueryBuilder<BleSportSegment> qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
            qb.where(BleSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
            qb.orderDesc(BleSportDao.Properties.Id);
            qb.where(BleSportDao.Properties.Times.gt(0), new WhereCondition[0]);
            qb.where(BleSportDao.Properties.Distance.gt(0), new WhereCondition[0]);
            qb.where(BleSportDao.Properties.Calories.gt(0), new WhereCondition[0]);
            swims = qb.build().list();
            Log.d("ActivityPresenter", "getBleGpsSwimData:  查询非GPS数据   " + swims.size());
        }
        // Swim rows are filtered only by address and are not ordered, so they keep the database's
        // own order.
        QueryBuilder<BleSwimRecord> qb3 = DaoManager.getInstance(context).getBleSwimDao().queryBuilder();
        qb3.where(BleSwimDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        swims3 = qb3.build().list();
        if (swims2 != null) {
            for (BleGpsSport swim : swims2) {
                AppLog.logMessage("查询AGPS Ble数据  " + swim.toString());
                swims4.add(new BleSportSwimBean(swim, null, null));
            }
        }
        if (swims != null) {
            for (BleSportSegment swim2 : swims) {
                AppLog.logMessage("查询Ble数据  " + swim2.toString());
                swims4.add(new BleSportSwimBean(null, swim2, null));
            }
        }
        if (swims3 != null) {
            for (BleSwimRecord swim3 : swims3) {
                AppLog.logMessage("查询游泳 Ble数据  " + swim3.toString());
                swims4.add(new BleSportSwimBean(null, null, swim3));
            }
        }
        this.view.showBleSwims(swims4);
    }

    /**
     * Mode-filtered form of loadBleSportsAndSwim. Only one of the three source lists is filled, so
     * the other two loops add nothing. Unlike the unfiltered load, it has no positive-value
     * checks.
     */
    private void loadBleSportsByMode() {
        List<BleSportSegment> swims1 = new ArrayList<>();
        List<BleGpsSport> swims2 = new ArrayList<>();
        List<BleSwimRecord> swims3 = new ArrayList<>();
        List<BleSportSwimBean> swims4 = new ArrayList<>();
        // Mode 18 is the swim selection for device type 1: filter 7 maps to 18, and that reads the
        // whole swim table for the address whatever its mode.
        if (this.sportMode == 18) {
            QueryBuilder<BleSwimRecord> qb = DaoManager.getInstance(context).getBleSwimDao().queryBuilder();
            qb.where(BleSwimDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
            swims3 = qb.build().list();
        } else if (this.gpsEnabled) {
            QueryBuilder<BleGpsSport> qb2 = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
            qb2.where(BleGPSSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
            qb2.where(BleGPSSportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
            qb2.orderDesc(BleGPSSportDao.Properties.Id);
            swims2 = qb2.build().list();
        } else {
            QueryBuilder<BleSportSegment> qb3 = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
            qb3.where(BleSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
            qb3.where(BleSportDao.Properties.Mode.eq(Integer.valueOf(this.sportMode)), new WhereCondition[0]);
            qb3.orderDesc(BleSportDao.Properties.Id);
            swims1 = qb3.build().list();
        }
        if (swims3 != null) {
            for (BleSwimRecord swim : swims3) {
                swims4.add(new BleSportSwimBean(null, null, swim));
            }
        }
        if (swims2 != null) {
            for (BleGpsSport swim2 : swims2) {
                swims4.add(new BleSportSwimBean(swim2, null, null));
            }
        }
        if (swims1 != null) {
            for (BleSportSegment swim3 : swims1) {
                swims4.add(new BleSportSwimBean(null, swim3, null));
            }
        }
        this.view.showBleSwims(swims4);
    }

    /**
     * Unfiltered device type 8 list ordered by id, used by filter 0. onFailure2 shows the same
     * rows in date order instead.
     */
    private void loadFitCloudSports() {
        QueryBuilder<FitCloudSport> builder = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        builder.where(FitCloudSportDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        builder.orderDesc(FitCloudSportDao.Properties.Id);
        List<FitCloudSport> SP2 = builder.build().list();
        if (SP2 != null) {
            int size = SP2.size();
        }
        this.view.showSportType8(SP2);
    }

    /**
     * Re-runs the shared filter logic; the device type decides which table is read, not this entry
     * point.
     */
    @Override
    public void loadSportType4Data() {
        loadSportType0Data();
    }

    @Override
    public void loadSportType2Data() {
        loadSportType0Data();
    }

    /**
     * Returns the device type code, which is 0 until onFailure2 has read it from settings.
     */
    @Override
    public int getSportType() {
        return this.deviceType;
    }

    /**
     * Reports true exactly when checkConnectState finds the current device connected. For example,
     * type 8 always gives false, because checkConnectState returns 0 for it.
     */
    @Override
    public boolean isLoading() {
        if (checkConnectState(this.deviceType) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Asks the connected device to resend sport data; a UET band (type 3) reconnects or, connected,
     * starts its sync chain. Type 2 and unlisted types send nothing.
     */
    @Override
    public void refreshData() {
        // Local copy of the field; all branches read this copy.
        int deviceType = this.deviceType;
        if (deviceType == 0) {
            // Type 0 asks for data by broadcasting a fixed command string, as bytes under
            // EXTRA_DATA, through the application context.
            Intent intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,17".getBytes());
            AppContextHolder.getContext().sendBroadcast(intent);
        } else if (deviceType != 2) {
            if (deviceType == 1) {
                BLEBluetoothService.getInstance().getHistoryData();
            } else if (deviceType == 3) {
                UETBleService.getInstance().reconnectOrReadBattery();
            } else if (deviceType == 4) {
                Log.d("ActivityPresenter", "onPullDownToRefresh:  下拉刷新请求运动数据");
                WDBBleService.getInstance().getSportData();
            } else if (deviceType == 5) {
                // Type 5 builds its request packet with BLEBluetoothManager and sends it through
                // MtkBluetoothManager.
                MtkBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack());
            }
        }
    }

    /**
     * Delegates like the other type entry points, so all of them share the filter mapping.
     */
    @Override
    public void loadSportType1Data() {
        loadSportType0Data();
    }

    /**
     * Empty; only onFailure2 reloads settings and data.
     */
    @Override
    public void onSuccess2() {
    }

    /**
     * Returns 1 for connected and 0 otherwise. Each type compares its own manager's state with a
     * different code: type 1 needs 3, types 2 and 4 need 2, and type 3 needs a device state of 1.
     * Types 0 and 5 fall through to WearableManager.isAvailable, and any other type returns 0.
     */
    public int checkConnectState(int type) {
        boolean connectState = false;
        if (type != 0) {
            if (type == 1) {
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    connectState = true;
                }
                return connectState ? 1 : 0;
            } else if (type == 2) {
                if (AlphaBleService.getInstance().getConnectState() == 2) {
                    connectState = true;
                }
                return connectState ? 1 : 0;
            } else if (type == 3) {
                // Only the type 3 check is guarded; any exception while reading the UET state
                // counts as disconnected.
                try {
                    if (UETBleService.getInstance().getDeviceState() == 1) {
                        connectState = true;
                    }
                    return connectState ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else if (type == 4) {
                if (WdbBluetoothManager.getInstance().getConnectState() == 2) {
                    connectState = true;
                }
                return connectState ? 1 : 0;
            } else if (type != 5) {
                return 0;
            }
        }
        return WearableManager.getInstance().isAvailable() ? 1 : 0;
    }

    /**
     * Refreshes all per-device state from UserSettings, then shows that device's default list.
     * Type 3 has no branch, so nothing is sent to the view for it. Type 8 uses the date-ordered
     * query here.
     */
    @Override
    public void onFailure2() {
        this.settings = UserSettings.getInstance();
        this.deviceType = this.settings.getDeviceType();
        // Types 0 and 5 keep their address in a separate setting from the other BLE devices, so
        // the wrong choice would match no rows.
        this.bleMac = (this.deviceType == 0 || this.deviceType == 5) ? this.settings.getDeviceAddress() : this.settings.getBleDeviceAddress();
        this.gpsEnabled = UserSettings.getInstance().getBleSupportGps();
        int deviceType = this.deviceType;
        if (deviceType == 0) {
            loadSports();
        } else if (deviceType == 2) {
            loadAlphaSports();
        } else if (deviceType == 1) {
            loadBleSportsAndSwim();
        } else if (deviceType == 4) {
            Log.d("ActivityPresenter", "resumeStart:  设备类型威冬贝  ");
            loadWdbSportsWinter();
        } else if (deviceType == 5) {
            loadSport2503ByDate();
        } else if (deviceType == 8) {
            loadFitCloudSportsByDate();
        }
    }

    /**
     * Refreshes only the GPS flag, not the device type or address.
     */
    @Override
    public void loadGpsSportData() {
        // The list asks for GPS data once the GPS flag is set, which a sync may have done since onFailure2 read it.
        this.gpsEnabled = UserSettings.getInstance().getBleSupportGps();
        loadSportType0Data();
    }

    /**
     * Loads the list for the filter stored in settings. Filter 0 runs the device's unfiltered
     * query. Filters 1 to 7 set sportMode from a per-device table and then run the mode query. For
     * example, filter 5 on type 1 sets mode 4, and loadBleSportsByMode then reads GPS or plain
     * rows with Mode 4.
     */
    @Override
    public void loadSportType0Data() {
        int selectorType = UserSettings.getInstance().getSportMode();
        // Map the selected filter to the device-specific sport mode; filter 0 loads everything
        switch (selectorType) {
            // Unfiltered view. Type 3 is not listed here, so it shows nothing.
            case 0:
                if (this.deviceType == 0) {
                    loadSports();
                } else if (this.deviceType == 2) {
                    loadAlphaSports();
                } else if (this.deviceType == 1) {
                    loadBleSportsAndSwim();
                } else if (this.deviceType == 4) {
                    loadWdbSportsWinter();
                } else if (this.deviceType == 5) {
                    loadSport2503ByDate();
                } else if (this.deviceType == 8) {
                    loadFitCloudSports();
                }
                break;
            // Each case maps one filter to each device's own mode code; the same filter can mean
            // different codes on different devices.
            case 1:
                if (this.deviceType == 0) {
                    this.sportMode = 0;
                } else if (this.deviceType == 2) {
                    this.sportMode = 3;
                } else if (this.deviceType == 1) {
                    this.sportMode = 1;
                } else if (this.deviceType == 4) {
                    this.sportMode = 0;
                } else if (this.deviceType == 5) {
                    this.sportMode = 1;
                }
                break;
            case 2:
                if (this.deviceType == 0) {
                    this.sportMode = 1;
                } else if (this.deviceType == 2 || this.deviceType == 1) {
                    this.sportMode = 2;
                } else if (this.deviceType == 4) {
                    this.sportMode = 1;
                } else if (this.deviceType == 5) {
                    this.sportMode = 2;
                }
                break;
            case 3:
                if (this.deviceType == 0) {
                    this.sportMode = 5;
                } else if (this.deviceType == 2) {
                    this.sportMode = 0;
                } else if (this.deviceType == 1) {
                    this.sportMode = 5;
                } else if (this.deviceType == 4) {
                    this.sportMode = 1;
                } else if (this.deviceType == 5) {
                    this.sportMode = 3;
                }
                break;
            // For type 4 this selects mode 18, which loadWdbSportsByMode matches as a plain mode
            // value.
            case 4:
                if (this.deviceType == 0) {
                    this.sportMode = 4;
                } else if (this.deviceType == 2) {
                    this.sportMode = 1;
                } else if (this.deviceType == 1) {
                    this.sportMode = 3;
                } else if (this.deviceType == 4) {
                    this.sportMode = 18;
                } else if (this.deviceType == 5) {
                    this.sportMode = 3;
                }
                break;
            case 5:
                if (this.deviceType == 0) {
                    this.sportMode = 3;
                } else if (this.deviceType == 2) {
                    this.sportMode = 6;
                } else if (this.deviceType == 1) {
                    this.sportMode = 4;
                } else if (this.deviceType == 4) {
                    this.sportMode = 8;
                } else if (this.deviceType == 5) {
                    this.sportMode = 4;
                }
                break;
            case 6:
                if (this.deviceType == 0) {
                    this.sportMode = 2;
                } else if (this.deviceType == 2) {
                    this.sportMode = 5;
                } else if (this.deviceType == 1) {
                    this.sportMode = 11;
                } else if (this.deviceType == 4) {
                    this.sportMode = 2;
                } else if (this.deviceType == 5) {
                    this.sportMode = 11;
                }
                break;
            // Filter 7 selects the swim-only path for type 1 through mode 18; for types 0 and 5 it
            // gives mode 0, the same as filter 1.
            case 7:
                if (this.deviceType == 0) {
                    this.sportMode = 0;
                } else if (this.deviceType == 2) {
                    this.sportMode = 4;
                } else if (this.deviceType == 1) {
                    this.sportMode = 18;
                } else if (this.deviceType == 4) {
                    this.sportMode = 10;
                } else if (this.deviceType == 5) {
                    this.sportMode = 0;
                }
                break;
            // A filter outside 0 to 7 leaves sportMode unchanged, yet the mode query below still
            // runs with the previous value.
            default:
                break;
        }
        // Every non-zero filter runs a mode query, even when no case above assigned sportMode for
        // this device.
        if (selectorType != 0) {
            int deviceType = this.deviceType;
            if (deviceType == 0) {
                loadSportsByMode();
            } else if (deviceType == 2) {
                loadAlphaSportsByMode();
            } else if (deviceType == 1) {
                loadBleSportsByMode();
            } else if (deviceType == 4) {
                loadWdbSportsByMode();
            } else if (deviceType == 5) {
                loadSport2503ByType();
            }
            // Kept outside the else-if chain, so type 8 also runs its mode query here, using
            // whatever sportMode holds.
            if (this.deviceType == 8) {
                loadFitCloudSportsByMode();
            }
        }
    }
}
