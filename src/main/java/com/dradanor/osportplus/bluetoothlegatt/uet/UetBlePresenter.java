/*
 * Presenter that keeps the bound device address, binding flag and manual-disconnect flag in fields
 * mirrored to UserSettings, and turns connect, disconnect and drop events into view updates.
 * onSuccess2 must run first: it assigns settings, loads the saved state and tries an automatic
 * reconnect. A reconnect starts a one-shot Timer; when it fires, or when the bound device drops, a
 * what-0 message reaches timeoutHandler, which reports failure to the view and cancels the timer.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtils;
import app.util.DateUtils;

import com.dradanor.osportplus.bean.BluetoothOperation;

import java.util.Timer;
import java.util.TimerTask;

public class UetBlePresenter implements UetBlePresenterApi {

    private DaoManager dataStore = null;
    private UserSettings settings;
    private UetBleView view;

    /**
     * Address of the bound device; empty means none, which makes autoReconnect return early.
     */
    private String deviceAddress = "";
    //手动断开连接和禁用连接
    private boolean handDisconnect = true;
    //是否在连接中
    private boolean connecting = false;
    //是否绑定成功
    private boolean bindingSuccess = false;

    /**
     * One-shot timeout timer, replaced on each scheduleReconnect and cancelled on timeout or
     * before a new one is scheduled.
     */
    private Timer reconnectTimer;
    /**
     * 20 * 60 * 1000 = 1200000 ms, that is 20 minutes.
     */
    private int reconnectDelay = 20 * 60 * 1000;

    /**
     * 重连超时处理
     */
    private Handler timeoutHandler = new Handler() {
        // Created without a looper argument, the handler uses the constructing thread's looper, so
        // messages sent from the Timer thread are handled there; what 0 reports failure to the
        // view and stops any pending timer.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //连接失败
                view.bluetoothOperation(new BluetoothOperation(false,false));
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On success records the sync time, then marks the device bound and persists the view's
     * current device address and name; on failure only tells the view.
     */
    private void bindDevice(boolean success) {
        if (success) {
            syncTime();
            bindingSuccess = true;
            deviceAddress = view.getBluetoothDevice().getAddress();
            settings.setBleDeviceAddress(deviceAddress);
            settings.setBleDeviceName(view.getBluetoothDevice().getName());
            settings.setBleBindingSuccess(bindingSuccess);
        } else {
            view.onConnectFailed();
        }
    }

    public UetBlePresenter(UetBleView view) {
        this.view = view;
        view.onResult(this);
    }

    /**
     * Weight and height text are parsed by taking the part before the first '-' as an integer,
     * e.g. "170-cm" gives 170; non-numeric text throws NumberFormatException. Then restores the
     * three fields that autoReconnect checks.
     */
    private void loadSavedState() {
        int gender = settings.getGenderValue();
        String weight = settings.getUserWeight();
        String height = settings.getUserHeight();
        int w = Integer.valueOf(weight.split("-")[0].trim());
        int h = Integer.valueOf(height.split("-")[0].trim());
        int stepNum = settings.getGoalSteps();
        String id = settings.getUserId();

        handDisconnect = settings.getBleHandDisconnect();
        deviceAddress = settings.getBleDeviceAddress();
        bindingSuccess = settings.getBleBindingSuccess();
    }

    //重连超时计时
    private void scheduleReconnect() {
        // Fires once: after reconnectDelay the task posts a what-0 message from the timer thread
        // to timeoutHandler.
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                timeoutHandler.sendMessage(message);
            }
        }, reconnectDelay);
    }

    @Override
    public void autoReconnect() {
        Log.e("UETBlePresenter", "bleAutoReconnection: isHandDisconnect = " + handDisconnect);
        Log.e("UETBlePresenter", "bleAutoReconnection: isBindingSuccess = " + bindingSuccess);

        // Proceeds only when the configured device type is 3, the last disconnect was not manual,
        // an address is saved and binding succeeded.
        if (settings.getDeviceType() != 3) {
            return;
        }

        if (handDisconnect || deviceAddress.equals("") || !bindingSuccess) {
            return;
        }

        view.bluetoothOperation(new BluetoothOperation(false,true));

        // Cancelling any earlier timer first keeps a single timeout pending.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        scheduleReconnect();
    }

    @Override
    public void recordSyncTime() {
        // Stored as text in yyyy-MM-dd HH:mm form.
        String timeStamp = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        settings.setDeviceLastSynced(timeStamp);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice mDevice) {
        // Ignored unless the dropped device is the bound one; the queued what-0 message reports
        // failure and cancels the reconnect timer when handled, and the view also gets a
        // device-specific update.
        if (deviceAddress.equals(mDevice.getAddress()) && bindingSuccess) {

            Message message = new Message();
            message.what = 0;
            timeoutHandler.sendMessage(message);
            view.bluetoothOperation(new BluetoothOperation(false,mDevice));
        }
    }

    @Override
    public void disconnect(boolean isHand) {
        connecting = false;
        handDisconnect = isHand;
        settings.setBleConnect(false);
        settings.setBleHandDisconnect(handDisconnect);

        Log.e("UETBlePresenter", "disconnect: isHand = " + isHand);
        // A manual disconnect clears the binding and the saved address and name, so autoReconnect
        // returns early until a manual connect binds again.
        if (isHand) {
            //手动断开
            bindingSuccess = false;
            settings.setBleBindingSuccess(bindingSuccess);
            settings.setBleDeviceAddress("");
            settings.setBleDeviceName("");
        } else {
            //意外断开
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With an enabled adapter the view is told of the drop, and after a 200 ms sleep on
            // the calling thread autoReconnect runs.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !connecting) {
                view.bluetoothOperation(new BluetoothOperation(false,false));
                try {
                    Thread.sleep(200);
                    autoReconnect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void connect(boolean isHand) {
        connecting = true;
        handDisconnect = false;
        settings.setBleConnect(true);
        settings.setBleHandDisconnect(handDisconnect);

        Log.e("UETBlePresenter", "connect: isBindingSuccess = " + bindingSuccess);
        Log.e("UETBlePresenter", "connect: isHand = " + isHand);
        // When bound, a sync time is recorded only if the view's device matches the saved address;
        // when not bound, only a manual connect binds the view's current device.
        if (bindingSuccess) {
            if (view.getBluetoothDevice().getAddress().equals(deviceAddress)) {
                syncTime();
                AppLog.logMessage(" connect  同步信息到手环 ");
            }
        } else {
            if (isHand) {
                //手动重新绑定
                bindDevice(true);
            }
        }
    }

    @Override
    public boolean isBindingSuccess() {
        return bindingSuccess;
    }

    @Override
    public void onSuccess2() {
        // Must run before loadSavedState and autoReconnect, which read settings; the other methods
        // that touch settings throw NullPointerException if called before this one.
        settings = UserSettings.getInstance();
        if (dataStore == null) {
            dataStore = DaoManager.getInstance(AppUtils.getContext());
        }

        UETBleService.getInstance();

        loadSavedState();

        autoReconnect();
    }

    @Override
    public void onFailure2() {

    }

    //同步时间
    public void syncTime() {
        // Only records the sync time in settings; nothing is sent to the device here.
        recordSyncTime();
    }

}
