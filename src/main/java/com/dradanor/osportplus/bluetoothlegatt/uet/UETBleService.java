/*
 * Android service that owns the connection to a wristband through the yc pedometer SDK. It scans
 * for devices, connects and retries, pushes commands and notification text to the band, stores
 * incoming step, rate and blood pressure readings, and rings and vibrates the phone when the band
 * asks. A sync chain runs through the SDK status callback: a time-sync result reads the battery,
 * and the battery broadcast starts step sync. Step sync then leads to sleep sync, sleep sync leads
 * to rate sync, and rate sync records the sync time. Callers reach the service through the static
 * instance that onCreate sets, so getInstance may return null until onCreate has run. The
 * presenter, the EventBus subscription and the listener list pass connection state to the rest of
 * the app.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import app.util.AppUtil;
import app.util.AppUtils;

import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.executor.ExecutorHolder;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.silvercrest.R;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BloodPressureChangeListener;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.OnServerCallbackListener;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.SleepChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GlobalVariable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view half of the presenter pairing (onResult, bluetoothOperation,
 * getBluetoothDevice, onConnectFailed) and also receives SDK service status through
 * OnServiceStatuslt.
 */
public class UETBleService extends BaseService implements UetBleView,
        ServiceStatusCallback,
        OnServerCallbackListener {

    /**
     * Captured when the class is initialised, so the service can be started and broadcasts sent
     * before any instance exists.
     */
    private static final Context appContext = AppUtils.getContext();
    /**
     * Used with repeat index 0, so the vibration loops (500 ms off, 500 ms on) until the vibrator
     * is cancelled.
     */
    private static final long[] vibratePattern = {500, 500};
    private static UETBleService instance = null;
    /**
     * Gaining focus resumes the paused player and vibration, losing it pauses them, and NONE or
     * GAIN_TRANSIENT stops and releases everything through stopRingAndVib.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("UETBleService", "onAudioFocusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    stopRingAndVib();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Assigned only through onResult; every use below depends on that call having happened during
     * onCreate.
     */
    private UetBlePresenterApi presenter;
    /**
     * True while a user-started connection is pending; it allows retries in onBleDisconnected and
     * is cleared once onBleConnected runs.
     */
    private boolean handConnect = false;
    /**
     * Chooses where scan results go in addScannedDevice: the EventBus when true, the presenter
     * otherwise.
     */
    private boolean handSearch = false;
    /**
     * Marks an intended disconnect (set in onConnectFailed) so the next disconnect callback skips
     * the retry logic; both connect and disconnect handling reset it.
     */
    private boolean disconnecting = false;
    /**
     * Holds each device address at most once per search; bluetoothOperation clears it before each
     * new scan.
     */
    private List<BluetoothDevice> scannedDevices;
    // 1: connected, 3: not connected
    private int deviceState = 3;
    /**
     * Counts retries for the current user-started connection; it is reset to 0 after the third
     * retry or after a successful connect.
     */
    private int reconnectAttempts = 0;
    /**
     * Last heart rate from rateListener, returned by getRateValue and recorded as sport data type
     * 2.
     */
    private int rateValue;
    /**
     * Only the third argument of onBloodPressureChange is kept here.
     */
    private int bloodPressureValue;
    private int rateExtra;
    /**
     * Drops null devices before the address check in onDeviceScanned.
     */
    private final DeviceScanInterfacer scanCallback = new DeviceScanInterfacer() {
        @Override
        public void LeScanCallback(final BluetoothDevice device, final int i) {
            if (device != null) {
                onDeviceScanned(device, i);
            }
        }
    };
    /**
     * Attached to the SDK service only in OnServiceStatuslt. Cases that set msg break out to the
     * shared log line, while cases that act return early.
     */
    private final ICallback bleCallback = new ICallback() {
        @Override
        public void OnResult(boolean result, int status) {
            String msg = "";
            Log.i("UETBleService", "result=" + result + ",status=" + status);
            // The sync chain runs through here: status 6 reads the battery, 2 starts sleep sync, 5
            // starts rate sync, and 23 ends the chain by recording the sync time and broadcasting
            // the today action.
            switch (status) {
                case 0:
                    Log.d("UETBleService", "OnResult: ···实时步数同步完成");
                    handler.sendEmptyMessage(37);
                    return;
                case 2:
                    Log.d("UETBleService", "OnResult: ···步数同步完成");
                    syncSleepData();
                    handler.sendEmptyMessage(37);
                    return;
                case 8:
                    msg = "OnResult: ···个人信息同步完成";
                    break;
                case 23:
                    Log.d("UETBleService", "OnResult: ···心率同步完成");
                    handler.sendEmptyMessage(21);
                    presenter.recordSyncTime();
                    sendActionBroadcast("com.dradanor.today");
                    return;
                case 5:
                    Log.d("UETBleService", "OnResult: ···睡眠同步完成");
                    syncRateData();
                    return;
                case 6:
                    Log.d("UETBleService", "OnResult: ···时间同步完成");
                    readBattery();
                    return;
                // Statuses 36 and 37 are answered by sending commands back to the band instead of
                // being logged.
                case 36:
                    writeCommand.sendQQWeChatVibrationCommand(3);
                    return;
                case 37:
                    writeCommand.sendIncallCommand(5);
                    return;
                // Statuses 19 and 20 carry the connection changes that drive deviceState, the
                // presenter and the listeners.
                case 19:
                    onBleDisconnected();
                    return;
                case 20:
                    onBleConnected();
                    return;
                // Statuses 21 and 62 both make the phone ring and vibrate through startRingAndVib.
                case 21:
                    Log.d("UETBleService", "摇一摇拍照");
                    startRingAndVib();
                    return;
                case 25:
                    msg = "久坐提醒已打开";
                    break;
                case 26:
                    msg = "久坐提醒已关闭";
                    break;
                case 27:
                    msg = "OnResult: ···公制单位成功";
                    break;
                case 28:
                    msg = "OnResult: ···英制单位成功";
                    break;
                case 29:
                    msg = "OnResult: ···第1个闹钟OK";
                    break;
                case 30:
                    msg = "OnResult: ···第2个闹钟OK";
                    break;
                case 31:
                    msg = "OnResult: ···第3个闹钟OK";
                    break;
                case 44:
                    msg = "游泳数据同步中";
                    break;
                case 45:
                    Log.d("UETBleService", "游泳数据同步完成");
                    handler.sendEmptyMessage(25);
                    return;
                case 46:
                    msg = "血压数据同步中";
                    break;
                case 47:
                    Log.d("UETBleService", "血压数据同步完成");
                    handler.sendEmptyMessage(30);
                    return;
                case 52:
                    msg = "音乐播放/暂停";
                    break;
                case 53:
                    msg = "音乐下一首";
                    break;
                case 54:
                    msg = "音乐上一首";
                    break;
                case 55:
                    msg = "跳绳数据同步中";
                    break;
                case 56:
                    Log.d("UETBleService", "跳绳数据同步完成");
                    handler.sendEmptyMessage(32);
                    return;
                case 57:
                    msg = "打开相机ok";
                    break;
                case 58:
                    msg = "关闭相机ok";
                    break;
                case 59:
                    msg = "表示按键1长按下，一键拒接来电";
                    break;
                case 60:
                    msg = "表示按键2短按下，用来做一键拍照";
                    break;
                case 61:
                    Log.d("UETBleService", "表示按键3短按下，用来做一键SOS");
                    handler.sendEmptyMessage(36);
                    return;
                case 62:
                    Log.d("UETBleService", "表示按键按下，手环查找手机的功能。");
                    startRingAndVib();
                    return;
                case 63:
                    Log.d("UETBleService", "表示按键1短按下，用来做切换屏,表示切换了手环屏幕");
                    handler.sendEmptyMessage(35);
                    return;
                case 70:
                    msg = "读取当前气压传感器气压值和温度值成功，数据已保存到数据库，查询请调用查询数据库接口，返回的数据中，最新的一条为本次读取的数据";
                    break;
                case 71:
                    msg = "同步当天历史数据成功，包括气压传感器气压值和温度值，数据已保存到数据库，查询请调用查询数据库接口";
                    break;
                case 72:
                    msg = "同步当天历史数据失败，数据不保存";
                    break;
                // Unlisted statuses return without logging anything.
                default:
                    return;
            }
            Log.d("UETBleService", msg);
        }

        @Override
        public void OnDataResult(boolean b, int i, byte[] bytes) {
        }

        // Logs the wearing side from i and the display mode from i1; an unlisted i1 returns before
        // the final log line.
        @Override
        public void onControlDialCallback(boolean b, int i, int i1) {
            switch (i) {
                case 0:
                    Log.d("UETBleService", "设置左手佩戴成功");
                    break;
                case 1:
                    Log.d("UETBleService", "设置右手佩戴成功");
                    break;
                case 255:
                    Log.d("UETBleService", "不设置，保持上次佩戴方式成功");
                    break;
            }
            String msg;
            switch (i1) {
                case 0:
                    msg = "设置显示横屏成功";
                    break;
                case 1:
                    msg = "设置显示竖屏英文界面成功";
                    break;
                case 2:
                    msg = "设置显示竖屏中文界面成功";
                    break;
                case 255:
                    msg = "不设置，默认上次显示的屏幕成功";
                    break;
                default:
                    return;
            }
            Log.d("UETBleService", msg);
        }

        @Override
        public void onQueryDialModeCallback(boolean result, int screenWidth, int screenHeight, int screenCount) {
            Log.d("UETBleService", "result =" + result + ",screenWith =" + screenWidth + ",screenHeight =" + screenHeight + ",screenCount =" + screenCount);
        }

        // Only i1 values 1 and 2 are logged and post message 38; other values do nothing.
        @Override
        public void onSportsTimeCallback(boolean b, String s, int i, int i1) {
            StringBuilder sb = new StringBuilder();
            switch (i1) {
                case 1:
                    Log.d("UETBleService", "今天的运动时间  calendar =" + s + ",sportsTime =" + i);
                    sb.append("\n").append(s).append(",").append(i).append(AppUtils.getString(R.string.fminute));
                    handler.sendEmptyMessage(38);
                    break;
                case 2:
                    Log.d("UETBleService", "7天的运动时间  calendar =" + s + ",sportsTime =" + i);
                    sb.append("\n").append(s).append(",").append(i).append(AppUtils.getString(R.string.fminute));
                    handler.sendEmptyMessage(38);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

        }

        @Override
        public void onCharacteristicWriteCallback(int i) {
            Log.d("UETBleService", "Write System callback status = " + i);
        }
    };
    /**
     * Runs for every step update from DataProcessing. It records steps, distance (type 1) and
     * calories (type 0), then broadcasts the today action.
     */
    private final StepChangeListener stepListener = new StepChangeListener() {
        @Override
        public void onStepChange(StepOneDayAllInfo step) {
            int mSteps = 0;
            float mDistance = 0;
            float mCalories = 0;
            int mRunSteps = 0, mWalkSteps = 0;
            float mRunCalories = 0, mRunDistance = 0;
            int mRunDurationTime = 0, mWalkDurationTime = 0;
            float mWalkCalories = 0, mWalkDistance = 0;

            // A null step leaves every value at 0 and records nothing, but the log, broadcast and
            // handler message below still run.
            if (step != null) {
                mSteps = step.getStep();
                mDistance = step.getDistance();
                mCalories = step.getCalories();
                mRunSteps = step.getRunSteps();
                mRunCalories = step.getRunCalories();
                mRunDistance = step.getRunDistance();
                mRunDurationTime = step.getRunDurationTime();
                mWalkSteps = step.getWalkSteps();
                mWalkCalories = step.getWalkCalories();
                mWalkDistance = step.getWalkDistance();
                mWalkDurationTime = step.getWalkDurationTime();

                // While settings report a first start, the step count goes to recordEvent; after
                // that it is stored with the current time through recordTimedData.
                if(settings.getFirstStart()){
                    recordEvent(mSteps);
                }else{
                    recordTimedData(mSteps,new Date());
                }
                //将步数数据记录下来
                recordSportData(1,mDistance,new Date());
                recordSportData(0,mCalories,new Date());
            }
            Log.d("UETBleService", "mSteps =" + mSteps
                    + ",mDistance =" + mDistance
                    + ",mCalories =" + mCalories
                    + ",mRunSteps =" + mRunSteps
                    + ",mRunCalories =" + mRunCalories
                    + ",mRunDistance =" + mRunDistance
                    + ",mRunDurationTime =" + mRunDurationTime
                    + ",mWalkSteps =" + mWalkSteps
                    + ",mWalkCalories =" + mWalkCalories
                    + ",mWalkDistance =" + mWalkDistance
                    + ",mWalkDurationTime =" + mWalkDurationTime);
            sendActionBroadcast("com.dradanor.today");
            handler.sendEmptyMessage(0);
        }
    };
    private final SleepChangeListener sleepListener = new SleepChangeListener() {
        @Override
        public void onSleepChange() {
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Stores rate and extra, broadcasts the today action, and records the rate as sport data type
     * 2 with the current time.
     */
    private final RateChangeListener rateListener = new RateChangeListener() {
        @Override
        public void onRateChange(int rate, int extra) {
            Log.d("UETBleService", "onRateChange: 心率测试完成 rate = " + rate);
            rateValue = rate;
            rateExtra = extra;
            sendActionBroadcast("com.dradanor.today");
            handler.sendEmptyMessage(20);
            recordSportData(2,rateValue,new Date());
        }
    };
    /**
     * The first two arguments are discarded; only i2 is stored before message 29 is posted.
     */
    private final BloodPressureChangeListener bloodPressureListener = new BloodPressureChangeListener() {
        @Override
        public void onBloodPressureChange(int i, int i1, int i2) {
            bloodPressureValue = i2;
            handler.sendEmptyMessage(29);
        }
    };
    private BLEServiceOperate bleServiceOperate;
    private BluetoothLeService bleService;
    private BluetoothDevice connectedDevice = null;
    private WriteCommandToBLE writeCommand;
    private ArrayList<ConnectionStateListener> connectionListeners = null;
    /**
     * When the adapter reports STATE_ON it calls presenter.onSuccess2 again, the same call that
     * ends onCreate; other states, and a missing extra (read as 0), are ignored.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON)
                    presenter.onSuccess2();
            }
        }
    };
    /**
     * Registered for both the battery and the version actions, but it acts only on the battery
     * action. There it stores the level, starts step sync to continue the sync chain, and
     * broadcasts the setting action.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(GlobalVariable.READ_BATTERY_ACTION)) {
                // When the extra is missing, -1 is stored as the electricity value unchanged.
                int battery = intent.getIntExtra("get_ble_battery", -1);
                settings.setDeviceElectricity(battery);
                syncStepData();
                sendActionBroadcast("com.dradanor.setting");
                Log.d("UETBleService", "onReceive: battery = " + battery);
                ExecutorHolder.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service. Only 19 (toast) and 24 (close the BLE channel) act; the other listed codes only
     * log.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 19:
                    Toast.makeText(appContext, R.string.notification_ticker_text,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 24:
                    writeCommand.closeBLEchannel();
                    break;
                case 1:
                    Log.d("UETBleService", "UPDATE_SLEEP_UI_MSG");
                    break;
                case 25:
                    Log.d("UETBleService", "handleMessage: 游泳数据同步完成");
                    break;
                case 30:
                    Log.d("UETBleService", "handleMessage: 血压同步完成");
                    break;
                case 32:
                    Log.d("UETBleService", "handleMessage: 跳绳数据同步完成");
                    break;
                case 102:
                    Log.i("UETBleService", "(Boolean) msg.obj=" + (Boolean) msg.obj);
                    break;
            }
        }
    };
    private UserSettings settings;
    private DeviceEventDispatcher stateManager;
    private MediaPlayer mediaPlayer = null;
    private Vibrator vibrator = null;
    private AssetFileDescriptor alarmFileDescriptor = null;
    private Runnable stopScanTask = null;
    private UTESQLOperate sqlOperate;
    private DataProcessing dataProcessing;


    /**
     * Starting the service is asynchronous, so the first call after a cold start still returns
     * null; instance becomes non-null only once onCreate runs.
     */
    public static UETBleService getInstance() {
        if (instance == null) {
            startBleService();
        }
        return instance;
    }
    /**
     * From Android O on, a background app must use startForegroundService, which obliges the
     * service to post a foreground notification soon after; onStartCommand calls
     * showDefaultNotification for that.
     */
    private static void startBleService() {
        Intent i = new Intent(appContext, UETBleService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(i);
        } else {
            appContext.startService(i);
        }
    }
    /**
     * Does nothing unless an instance exists. It clears instance immediately, so getInstance
     * starts a fresh service on its next call.
     */
    public static void stopBleService() {
        if(instance!=null){
            Intent i = new Intent(appContext, UETBleService.class);
            appContext.stopService(i);
            instance = null;
        }

    }

    /**
     * Sends an implicit broadcast that carries only the action, with no extras; receivers must
     * reload their data themselves.
     */
    private void sendActionBroadcast(String action) {
        Intent action_music = new Intent();
        // 为Intent设置Action属性
        action_music.setAction(action);
        //发送广播
        AppUtils.getContext().sendBroadcast(action_music);
    }

    /**
     * Converts the date with AppUtil.toCompactDate before the database lookup and returns null
     * when no run/walk record exists for that day.
     */
    public ArrayList<StepOneHourInfo> queryStepHourly(String date) {
        String time = AppUtil.toCompactDate(date);
        StepOneDayAllInfo record = sqlOperate.queryRunWalkInfo(time);
        ArrayList<StepOneHourInfo> hourlyInfo = null;
        if (record != null) {
            hourlyInfo = record.getStepOneHourArrayInfo();
        }
        return hourlyInfo;
    }

    /**
     * The query methods below share one pattern: they convert the date with AppUtil.toCompactDate
     * and return whatever UTESQLOperate gives back.
     */
    public List<RateOneDayInfo> queryRateDetails(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.queryRateOneDayDetailInfo(time);
    }

    public RateOneDayInfo queryRateSummary(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.queryRateOneDayMainInfo(time);
    }

    public int queryLastSleepDate(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.querySleepDate(time);
    }

    public SleepTimeInfo querySleepDetail(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.querySleepInfo(time);
    }

    public int queryStepDate(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.queryStepDate(time);
    }

    public StepInfo queryStepDetail(String date) {
        String time = AppUtil.toCompactDate(date);
        return sqlOperate.queryStepInfo(time);
    }

    /**
     * Checks the address against every device found so far, so repeated advertisements of one band
     * are reported once per search.
     */
    private void onDeviceScanned(BluetoothDevice device, int i) {
        boolean exists = false;
        for (BluetoothDevice entry : scannedDevices) {
            if (entry.getAddress().equals(device.getAddress())) {
                exists = true;
                break;
            }
        }
        if (exists) return;
        addScannedDevice(device);
    }


    /**
     * A retry happens only when handConnect is set, no disconnect was intended, and a device is
     * known. Example: disconnects one, two and three reconnect to the same address; the fourth
     * resets the counter to 0 and falls through to report the disconnect. Since onBleConnected
     * clears handConnect, retries apply only until a user-started connection succeeds.
     */
    private void onBleDisconnected() {
        Log.d("UETBleService", "OnResult: 蓝牙已断开---");
        //异常断开自动回连
        if (handConnect && !disconnecting) {
            if (connectedDevice != null) {
                if (++reconnectAttempts <= 3) {
                    bleServiceOperate.connect(connectedDevice.getAddress());
                    return;
                } else reconnectAttempts = 0;
            }
        }

        // disconnecting is passed to the presenter before it is cleared, so the presenter learns
        // whether this disconnect was intended.
        deviceState = 3;
        presenter.disconnect(disconnecting);
        notifyDisconnected();
        stateManager.notifyStop();
        disconnecting = false;
        handler.sendEmptyMessage(18);
    }

    public int getDeviceState() {
        return deviceState;
    }

    /**
     * When the connection was user-started, the retry counter and the flag are reset here, so
     * later drops report a disconnect straight away.
     */
    private void onBleConnected() {
        deviceState = 1;
        disconnecting = false;
        presenter.connect(handConnect);
        notifyConnected();
        stateManager.notifyStart();
        if (handConnect) {
            reconnectAttempts = 0;
            handConnect = false;
        }
        handler.sendEmptyMessage(19);
        sendActionBroadcast("com.dradanor.reminder");
    }

    private void registerStateReceiver() {
        IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, f);
    }

    /**
     * With handSearch set, the device goes to EventBus subscribers; otherwise it is handed to
     * presenter.onDeviceDisconnected.
     */
    private void addScannedDevice(BluetoothDevice device) {
        scannedDevices.add(device);
        if (handSearch) EventBus.getDefault().post(device);
        else presenter.onDeviceDisconnected(device);
    }

    /**
     * Listeners are called in the order they were added; a null or empty list returns at once.
     */
    private void notifyConnected() {
        if (connectionListeners == null || connectionListeners.size() < 1) return;
        for (int i = 0; i < connectionListeners.size(); i++) {
            connectionListeners.get(i).onConnected();
        }
    }

    private void notifyDisconnected() {
        if (connectionListeners == null || connectionListeners.size() < 1) return;
        for (int i = 0; i < connectionListeners.size(); i++) {
            connectionListeners.get(i).onDisconnected();
        }
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        registerReceiver(batteryReceiver, filter);
    }

    /**
     * Any pending auto-stop is cancelled first, so at most one timer exists. true starts a scan
     * that stops itself after 10 seconds; false stops scanning at once.
     */
    private void scanDevices(final boolean sc) {
        if (stopScanTask != null) {
            handler.removeCallbacks(stopScanTask);
            stopScanTask = null;
        }
        if (sc) {
            stopScanTask = new Runnable() {
                @Override
                public void run() {
                    bleServiceOperate.stopLeScan();
                }
            };
            handler.postDelayed(stopScanTask, 10000);//扫描设备时间
            bleServiceOperate.startLeScan();
        } else bleServiceOperate.stopLeScan();
    }

    /**
     * The player is paused but kept for replayRingAndVib; the vibrator is cancelled and dropped,
     * and replay fetches it again.
     */
    private void pauseRingAndVib() {
        Log.d("UETBleService", "pauseRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Both flags are constant true, so playback resumes whenever a player exists and vibration
     * always restarts.
     */
    private void replayRingAndVib() {
        Log.d("UETBleService", "replayRingAndVib");
        final boolean ringToneEnabler = true;
        if (ringToneEnabler && mediaPlayer != null) {
            mediaPlayer.start();
        }
        final boolean vibEnabler = true;
        if (vibEnabler) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(vibratePattern, 0);
        }
    }

    /**
     * Stops and releases any previous alarm first. It sets the alarm stream volume to 10, plays
     * the bundled asset once, and stops vibration too when playback completes or errors. Vibration
     * starts even if preparing the player threw.
     */
    public void startRingAndVib() {
        stopRingAndVib();
        Log.d("UETBleService", "applyRingAndVib: " + "ringToneEnabler:" + true + ", vibEnabler:" + true);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(alarmFileDescriptor.getFileDescriptor()
                    , alarmFileDescriptor.getStartOffset(), alarmFileDescriptor.getLength());
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRingAndVib();
                }
            });

            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 10, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("UETBleService", "Media Player onError:" + what);
                    stopRingAndVib();
                    return false;
                }
            });
            mediaPlayer.prepare();
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e("UETBleService", "Media Player IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("UETBleService", "Media Player IOException");
            e.printStackTrace();
        }
        final boolean vibEnabler = true;
        if (vibEnabler) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(vibratePattern, 0);
        }
    }

    /**
     * Audio focus is abandoned only when a player existed, since focus is requested only after a
     * player is prepared.
     */
    private void stopRingAndVib() {
        Log.d("UETBleService", "stopRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusListener);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void OnServerCallback(int i) {

    }

    /**
     * On status 39 it fetches the SDK's BluetoothLeService once and attaches bleCallback; the null
     * check keeps later status 39 calls from replacing it.
     */
    @Override
    public void OnServiceStatuslt(int i) {
        if (i == 39) {
            if (bleService == null) {
                bleService = bleServiceOperate.getBleService();
                bleService.setICallback(bleCallback);
            }
        }
    }

    public boolean isSyncReady() {
        return presenter.isBindingSuccess();
    }

    /**
     * When connected, reading the battery also starts the full sync chain through batteryReceiver.
     */
    public void reconnectOrReadBattery() {
        if (getDeviceState() != 1) {
            presenter.autoReconnect();
        } else {
            readBattery();
        }
    }

    public int getRateValue() {
        return rateValue;
    }

    public void readBattery() {
        writeCommand.sendToReadBLEBattery();
    }

    public void findBand() {
        writeCommand.findBand(2);
    }

    public void syncRateData() {
        writeCommand.syncAllRateData();
    }

    public void deleteAllDeviceData() {
        writeCommand.deleteDevicesAllData(); //Reset all data
    }

    public void syncSleepData() {
        writeCommand.syncAllSleepData();
    }

    public void syncStepData() {
        writeCommand.syncAllStepData();
    }

    /**
     * Forwards the alarm fields unchanged and always passes 5 as the last argument.
     */
    public void sendAlarm(int time, byte repeat, int hour, int minute, boolean isOn) {
        writeCommand.sendToSetAlarmCommand(time, repeat, hour, minute, isOn, 5);
    }

    public void sendStepAndWeight(int i, int i1, int i2, int i3, boolean b, boolean b1, int i4, boolean b2, int i6, boolean b3) {
        writeCommand.sendStepLenAndWeightToBLE(i, i1, i2, i3, b, b1, i4, b2, i6, b3);
    }

    /**
     * Type 0 is sent only if call notifications are enabled and type 1 only if SMS notifications
     * are enabled. Type 2 picks the band code from the package name, and other types are dropped.
     * packageName is dereferenced only for type 2.
     */
    public void sendNotification(int type, String packageName, String messague) {
        // text types sent to the band: call = 0, qq = 1, wechat = 2, sms = 3, other = 4
        if (type == 0) {
            if (settings.getBleNotifyCall())
                writeCommand.sendTextToBle(messague, 0);
        } else if (type == 1) {
            if (settings.getBleNotifySms())
                writeCommand.sendTextToBle(messague, 3);
        } else if (type == 2) {
            if (packageName.contains("com.tencent.mobileqq")) {
                writeCommand.sendTextToBle(messague, 1);
            } else if (packageName.contains("com.tencent.mm")) {
                writeCommand.sendTextToBle(messague, 2);
            } else {
                writeCommand.sendTextToBle(messague, 4);
            }
        }
    }

    @Override
    public void onResult(UetBlePresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the city name from the forecast reaches the SDK.
     */
    public void syncWeather(WeatherFutureEntity result) {
        writeCommand.syncWeatherToBLE(appContext, result.getCity().getName());
    }

    /**
     * Null listeners are ignored and the list is created lazily; adding the same listener twice
     * makes it fire twice.
     */
    public void addConnectionListener(ConnectionStateListener l) {
        if (l == null) return;
        if (connectionListeners == null) connectionListeners = new ArrayList<>();
        connectionListeners.add(l);
    }

    public void removeConnectionListener(ConnectionStateListener l) {
        if (connectionListeners != null) connectionListeners.remove(l);
    }

    /**
     * Connect stops any scan before dialling the device's address. Search first stops the current
     * scan, and starts a fresh 10-second scan only when asked to search and not connected.
     */
    @Override
    public void bluetoothOperation(BluetoothOperation operation) {
        switch (operation.getOperationType()) {
            case BluetoothOperation.BLE_ACTION_CONNECT:
                scanDevices(false);
                handConnect = operation.isHandConnect();
                connectedDevice = operation.getDevice();
                bleServiceOperate.connect(connectedDevice.getAddress());
                stateManager.notifyVisibility(handConnect);
                break;
            case BluetoothOperation.BLE_ACTION_SEARCH:
                scanDevices(false);
                if (operation.isSearch() && getDeviceState() != 1) {
                    handSearch = operation.isHandSearch();
                    scannedDevices.clear();
                    scanDevices(true);
                }
                break;
        }
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return connectedDevice;
    }

    /**
     * Setting disconnecting before disConnect makes the following disconnect callback skip
     * retries. Both flags are saved to settings so the state survives restarts.
     */
    @Override
    public void onConnectFailed() {
        disconnecting = true;
        deviceState = 3;
        presenter.disconnect(true);
        bleServiceOperate.disConnect();
        settings.setBleHandDisconnect(disconnecting);
        settings.setBleBindingSuccess(false);
    }

    public void setShakeMode(boolean set) {
        if (set) writeCommand.openShakeMode();
        else writeCommand.closeShakeMode();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * instance is set first so getInstance returns this service during the rest of setup. The SDK
     * callbacks, the data listeners and both receivers are registered before presenter.onSuccess2
     * runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        scannedDevices = new ArrayList<>();
        settings = UserSettings.getInstance();
        stateManager = DeviceEventDispatcher.getInstance();
        sqlOperate = UTESQLOperate.getInstance(appContext);
        bleServiceOperate = BLEServiceOperate.getInstance(appContext);
        bleServiceOperate.setServiceStatusCallback(this);
        bleServiceOperate.setDeviceScanListener(scanCallback);
        registerBatteryReceiver();
        bleServiceOperate.isSupportBle4_0();
        writeCommand = WriteCommandToBLE.getInstance(appContext);
        dataProcessing = DataProcessing.getInstance(appContext);
        dataProcessing.setOnStepChangeListener(stepListener);
        dataProcessing.setOnSleepChangeListener(sleepListener);
        dataProcessing.setOnRateListener(rateListener);
        dataProcessing.setOnBloodPressureListener(bloodPressureListener);
        registerStateReceiver();
        registerEventBus(this);
        AssetManager asset = getAssets();
        try {
            // If opening the asset fails, alarmFileDescriptor stays null, and startRingAndVib and
            // onDestroy both use it.
            alarmFileDescriptor = asset.openFd("music/Alarm_Beep_03.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The new presenter is not kept here. presenter is assigned only through onResult,
        // which must have run before onSuccess2 is called next.
        new UetBlePresenter(this);
        presenter.onSuccess2();
    }

    /**
     * Releases playback, unbinds the SDK service, and unregisters both receivers and the EventBus
     * subscription; the static instance is cleared only by stopBleService.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRingAndVib();
        bleServiceOperate.unBindService();
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(stateReceiver);
        unregisterEventBus(this);
        try {
            alarmFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls showDefaultNotification on every start command, including the first one that
     * startForegroundService triggers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UETBleService","onStartCommand()");
        showDefaultNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Delivered on the main thread by EventBus; only device type 3 leads to a connect, through the
     * same path as a presenter connect request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo info) {
        if (info.getDeviceType() == 3) {
            final BluetoothDevice device = info.getDevice();
            bluetoothOperation(new BluetoothOperation(true, device));
        }
    }


    /**
     * Called through notifyConnected and notifyDisconnected on each reported connect or
     * disconnect, including the disconnect reported after retries run out.
     */
    public interface ConnectionStateListener {
        void onConnected();

        void onDisconnected();
    }
}
