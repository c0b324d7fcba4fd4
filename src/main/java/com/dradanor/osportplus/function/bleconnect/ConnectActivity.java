/*
 * Scans for a watch or band of the protocol the caller chose, lists it, connects to it and then
 * opens a result screen. The "device_protocol" extra is read once in initProtocol and sets
 * deviceType, targetUuid, useWearable and fixedMode. setScanning then uses these to pick the
 * WearableManager scanner, the LE scanner or none, and onDeviceFound uses them to filter LE
 * results before rows reach the adapter. Tapping a row either connects through WearableManager or
 * posts the row's info on EventBus. Connection outcomes from the DeviceEventDispatcher listener
 * become delayed handler messages, and the WeakHandler also drives the scan timeout, the
 * empty-list hint, the connect dialog and the bond timeout; onResume gates scanning on Bluetooth
 * and location being on.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.UserSettings;
import app.events.DataCallback;
import app.events.DeviceEventDispatcher;
import app.events.LifecycleListener;
import util.log.AppLog;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DeviceHelper;
import app.util.LocationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Adapter.DeviceConnectAdapter;
import com.dradanor.osportplus.Adapter.DividerItemDecoration;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BondState;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTK2503BluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.function.apphelp.HelpActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectActivity extends BaseActivity {
    /**
     * Index 0 must stay ACCESS_COARSE_LOCATION, since permissionCallback looks it up by position.
     */
    private static String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.rv_ble_connect_list)
    RecyclerView rvDevice;
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarHelp;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarReload;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarScan;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created lazily on the first row tap and reused afterwards; handler messages 1, 2 and 6 and
     * onStop show or dismiss it.
     */
    private SpotsDialog connectDialog = null; //连接弹框
    /**
     * Later drives bonded-entry typing in setScanning, the services stopped in onConnectSuccess
     * and the result screen chosen.
     */
    private int protocolType;       //携带过来的协议值
    /**
     * Stays null for protocols 1000–1002, 1008, 1009, 1011 and any unlisted value; onDeviceFound
     * then falls back to the manufacturer check instead of a service match.
     */
    private UUID targetUuid;        //传过来的服务Uuid
    private boolean useWearable;
    /**
     * Each service UUID is a 16-bit value inside the Bluetooth base UUID, the same form
     * parseServiceUuids builds from a 16-bit advert entry, so equals() can match them.
     */
    private final UUID bba0ServiceUuid = UUID.fromString("0000BBA0-0000-1000-8000-00805f9b34fb");
    private final UUID fea0ServiceUuid = UUID.fromString("0000FEA0-0000-1000-8000-00805f9b34fb");
    private final UUID c5554ServiceUuid = UUID.fromString("00005554-0000-1000-8000-00805f9b34fb");
    private final UUID ccdbServiceUuid = UUID.fromString("0000CCDB-0000-1000-8000-00805f9b34fb");
    private final UUID dataServiceUuid = UUID.fromString("00002503-0000-1000-8000-00805f9b34fb");  // MTK2503
    private final UUID feeaServiceUuid = UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb");
    /**
     * Written to UserSettings in initProtocol and stamped onto every scanned or wearable-reported
     * row; the item click listener branches on the row's copy of it.
     */
    private int deviceType;
    private BluetoothAdapter defaultAdapter = null;
    /**
     * setScanning clears and reseeds it with bonded devices before passing it to setNewData; the
     * append paths reassign it from the adapter's getData() before adding.
     */
    private ArrayList<BluetoothDeviceInfo> deviceInfoList = null;
    private DeviceConnectAdapter deviceAdapter = null;
    private UserSettings connectManager = null;
    /**
     * After this delay scanTimeoutTask sends message 0, which stops the scan and swaps the toolbar
     * back to the reload text.
     */
    private int scanTimeout = 30 * 1000; // 30秒
    /**
     * Holds every named device seen during the current scan, even ones later rejected by the
     * service filter; it is cleared each time a scan starts.
     */
    private List<BluetoothDevice> scannedDevices; // 已扫描的蓝牙设备
    /**
     * Only assigned in onResume once Bluetooth and location are on; while it is null, setScanning
     * skips starting and stopping the LE scan.
     */
    private BluetoothAdapter bleManagerAdapter; // 蓝牙适配器（扫描用）
    /**
     * Set only for protocols 1008 and 1009; setScanning then starts and stops no scanner, so the
     * list holds only bonded and connected devices.
     */
    private boolean fixedMode;// 固定模式，不需要扫描，直接块连接

    /**
     * 消息处理
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Dispatches on msg.what: 0 ends the scan UI, 1 and 2 dismiss the connect dialog, 3 opens
        // the failure screen, 4 runs onConnectSuccess, 5 offers Bluetooth settings, 6 shows the
        // dialog and 7 handles a bond timeout. Every path returns false.
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("ConnectActivity_Log", "handleMessage:   " + msg.what);
            switch (msg.what) {
                case 0:     //扫描结束
                    tvToolbarReload.setVisibility(View.VISIBLE);
                    imgToolbarScan.setVisibility(View.GONE);
                    setScanning(false);
                    break;
                case 1:     //连接成功
                    // Both 1 and 2 return early when no dialog is showing; onStop dismisses it, so
                    // a late outcome after the screen stops changes nothing.
                    if (connectDialog == null || !connectDialog.isShowing()) {
                        return false;
                    }
                    connectDialog.dismiss();
                    break;
                case 2:    //连接失败
                    if (connectDialog == null || !connectDialog.isShowing()) {
                        return false;
                    }
                    connectDialog.dismiss();
                    break;
                // Sent 3 s after a connection stop via connectCallback; showConnectFailed itself
                // sends 2 to close the dialog before opening the result screen.
                case 3:
                    showConnectFailed();
                    break;
                // Sent 1 s after a connection start via connectCallback.
                case 4:
                    onConnectSuccess();     //回调
                    break;
                case 5:     //扫描不到设备提示
                    // Shows the hint only if the list is still empty when the 10 s message fires;
                    // setScanning queues it only when the list was empty at scan start.
                    if (deviceAdapter.getData().size() <= 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConnectActivity.this);
                        builder.setTitle(R.string.cant_find_title);
                        builder.setMessage(R.string.cant_find_msg);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConnectActivity.this.startActivity(new Intent(
                                        Settings.ACTION_BLUETOOTH_SETTINGS));
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }
                    break;
                case 6:    //显示连接弹框
                    // Posted by row taps after connectDialog is created; any exception from show()
                    // is caught and logged instead of reaching the looper.
                    try {
                        if (!connectDialog.isShowing() && ConnectActivity.this != null
                                || !isDestroyed() || !isFinishing()) {
                            connectDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ConnectActivity_Log", " 连接弹框弹出失败，页面已关闭 ");
                    }
                    break;

                // Queued 20 s after a Bindding bond state; BindSuccess and BindFail remove it
                // first, so it only runs if neither arrives in time. On expiry it calls notifyStop
                // on the dispatcher and disconnects the BLE service.
                case 7:     //授权超时
                    Log.d("ConnectActivity_Log", "授权超时  ");
                    Toast.makeText(appContext, AppUtils.getString(R.string.bond_overtime), Toast.LENGTH_SHORT).show();
                    DeviceEventDispatcher.getInstance().notifyStop();
                    BLEBluetoothService.getInstance().disconnect();
                    break;
            }
            return false;
        }
    });

    /**
     * Posted with scanTimeout when a scan starts and removed on every setScanning call, so only
     * the most recent scan's timer can fire.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    private DataCallback permissionCallback = new DataCallback() {
        @Override
        public void onResult(List<String> permissions) {
            // Finishes the activity when the list handed back by requestPermissionsIfNeeded
            // contains coarse location; a result without it leaves the screen open.
            if (permissions.contains(ConnectActivity.permissions[0])) {
                ConnectActivity.this.finish();
            }
        }

        @Override
        public void onRefresh() {
            ConnectActivity.this.setScanning(false);
            // Stops any running scan, then 500 ms later starts a new one, which clears the list
            // again, and begins location updates. This is the only caller of requestLocation.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ConnectActivity.this.setScanning(true);
                    requestLocation();
                }
            }, 500);

            Log.e("ConnectActivity_Log", "onGranted: 授权成功搜索");
        }
    };


    /**
     * 扫描得到的回调函
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Locks the callback object itself, so LE results are handled one at a time;
            // addDeviceInfo locks the activity instead.
            synchronized (this) {
                onDeviceFound(device, rssi, scanRecord);
            }
        }
    };
    /**
     * Last device reported through onDeviceChange; kept so a WearableManager state change from 2
     * to 5 can reconnect to it.
     */
    BluetoothDevice remoteDevice = null;

    /**
     * 2503蓝牙监听
     */
    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.d("ConnectActivity_Log", "WearableListener onConnectChange: oldState " + oldState + "    newState " + newState);
            // Only that exact transition, with a device already known, schedules a reconnect; all
            // other state changes are just logged.
            if (null != remoteDevice && 2 == oldState && 5 == newState) {
                // The reconnect runs 500 ms later on the main looper, whatever thread reports
                // the change.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        try {
                            WearableManager.getInstance().setRemoteDevice(remoteDevice);
                            WearableManager.getInstance().connect();
                        } catch (Exception e) {
                            // A failing setRemoteDevice or connect only shows a toast; the
                            // exception does not leave the posted runnable.
                            Toast.makeText(AppUtils.getContext(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 500);

            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
            Log.d("ConnectActivity_Log", "WearableListener onDeviceChange: ");
            remoteDevice = device;
        }

        @Override
        public void onDeviceScan(final BluetoothDevice device) {
            Log.d("ConnectActivity_Log", "WearableListener onDeviceScan " + device.getName());


            // Wearable scan reports skip onDeviceFound, so there is no name, duplicate or service
            // filter; each report appends a row with RSSI 0 and no scan record, on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(deviceType, device, 0, null);
                    Log.d("ConnectActivity_Log", "WearableListener addBleDevice: MTK device = " + device.getAddress());
                    Log.d("ConnectActivity_Log", "WearableListener addBleDevice: MTK device = " + device.getName());
                    // Unlike addDeviceInfo this append takes no lock; it relies on running on the
                    // UI thread.
                    deviceInfoList = (ArrayList<BluetoothDeviceInfo>) deviceAdapter.getData();
                    deviceInfoList.add(deviceInfo);
                    deviceAdapter.setData(deviceInfoList);
                }
            });

        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d("ConnectActivity_Log", "WearableListener onModeSwitch newMode = " + newMode);
        }
    };

    /**
     * Order matters: views are bound before initToolbar and initViews, and initProtocol creates
     * scannedDevices. initViews then creates the list and adapter that setScanning and every
     * listener use. The three listeners registered at the end are removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        ButterKnife.bind(this);

        initToolbar();

        initProtocol();

        OsportApplication.getInstance().addActivity(ConnectActivity.this);
        initViews();

        DeviceEventDispatcher.getInstance().addListener(connectCallback);
        WearableManager.getInstance().registerWearableListener(wearableListener);
        EventBus.getDefault().register(this);
    }


    /**
     * setScanning(false) removes the timeout runnable and stops whichever scanner is active before
     * the listeners are unregistered.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(5);
        }
        // locationManager is assigned only once requestLocation has run after a permission
        // refresh, so it may still be null here.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        setScanning(false);
        EventBus.getDefault().unregister(this);
        DeviceEventDispatcher.getInstance().removeListener(connectCallback);
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        super.onDestroy();
    }

    /**
     * Bindding arms the 20 s timeout (message 7) and returns so it is not cancelled; BindSuccess
     * and BindFail fall through to removeMessages(7); any other state returns without touching it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BondState state) {
        Log.d("ConnectActivity_Log", "onEventMainThread conn : 绑定状态  \n" + state.toString());
        switch (state.getBondState()) {
            case BondState.Bindding:
                Log.d("ConnectActivity_Log", " Bindding ");
                Toast.makeText(appContext, AppUtils.getString(R.string.bond_bindding), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessageDelayed(7, 20000);
                return;
            case BondState.BindSuccess:
                Log.d("ConnectActivity_Log", " BindSuccess ");
                Toast.makeText(appContext, AppUtils.getString(R.string.bond_success), Toast.LENGTH_LONG).show();
                break;
            case BondState.BindFail:
                Log.d("ConnectActivity_Log", " BindFail ");
                Toast.makeText(appContext, AppUtils.getString(R.string.bond_failed), Toast.LENGTH_LONG).show();
                // A failed bond also drops the BLE connection.
                BLEBluetoothService.getInstance().disconnect();
                break;
            default:
                return;
        }
        handler.removeMessages(7);
    }


    /**
     * 按协议设置服务Uuid和设备类型
     */
    @SuppressLint("MissingPermission")
    private void initProtocol() {


        connectManager = UserSettings.getInstance();
        scannedDevices = new ArrayList<>();
        // A missing extra defaults to 1000, the wearable path; a value outside 1000–1011 matches
        // no case and leaves deviceType 0, targetUuid null and both flags false.
        protocolType = getIntent().getIntExtra("device_protocol", 1000);
        // Maps the protocol to scanner and filter. 1000–1002 use the wearable scanner with type 0;
        // 1003–1006 and 1010 LE-scan for one service UUID each; 1007 LE-scans for dataServiceUuid;
        // 1008–1009 scan nothing; 1011 LE-scans with no UUID, relying on the manufacturer check.
        switch (protocolType) {
            case 1000:
            case 1001:
            case 1002:
                useWearable = true;
                deviceType = 0;
                // The wearable protocols call switchMode only when WearableManager's working mode
                // is non-zero.
                if (0 != WearableManager.getInstance().getWorkingMode()) {
                    WearableManager.getInstance().switchMode();
                }
                break;
            case 1003:
                useWearable = false;
                targetUuid = fea0ServiceUuid;
                deviceType = 1;
                break;
            case 1004:
                useWearable = false;
                targetUuid = bba0ServiceUuid;
                deviceType = 2;
                break;
            case 1005:
                useWearable = false;
                targetUuid = c5554ServiceUuid;
                deviceType = 3;
                break;
            case 1006:
                useWearable = false;
                targetUuid = ccdbServiceUuid;
                deviceType = 4;
                break;
            case 1007:
                useWearable = false;
                targetUuid = dataServiceUuid;
                deviceType = 5;
                // The reverse of the wearable case: switchMode is called only when the working
                // mode is 0.
                if (WearableManager.getInstance().getWorkingMode() == 0) {
                    WearableManager.getInstance().switchMode();
                }
                break;
            case 1008:
            case 1009:
                useWearable = false;
                // fixedMode is never cleared for protocols other than 1010 and 1011, but it starts
                // false and this method runs once per activity.
                fixedMode = true;
                deviceType = 6;
                break;
            case 1010:
                useWearable = false;
                fixedMode = false;
                targetUuid = feeaServiceUuid;
                deviceType = 7;
                break;
            case 1011:
                useWearable = false;
                fixedMode = false;
                targetUuid = null;
                deviceType = 8;
                break;
        }

        // Persisted right away, so onDeviceFound's unfinished-update check, which reads
        // UserSettings' device type, sees this value; onConnectSuccess writes it again on success.
        connectManager.setDeviceType(deviceType);
    }

    /**
     * The toolbar's own title is blanked so only the custom title TextView shows text; presses on
     * the navigation icon arrive as android.R.id.home in onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        TextView tvToolBarMainTitle = (TextView) findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvToolBarMainTitle.setText(AppUtils.getString(R.string.connect_current_device));
    }


    /**
     * 6.0版本以后授权
     */
    private void requestPermissions() {
        // Below API 23 nothing is requested, so permissionCallback never runs and location updates
        // are never started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsIfNeeded(permissions, permissionCallback);
        }
    }

    /**
     * 6.0版本以后位置信息
     */
    private void showLocationDialog() {
        // Not cancelable, so the dialog closes only through the settings button; returning from
        // settings re-enters onResume, which checks location mode again.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setCancelable(false);
        normalDialog.setTitle(R.string.enable_start_prompt_title);
        normalDialog.setMessage(R.string.enable_start_prompt_content);
        normalDialog.setPositiveButton(R.string.ok,
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                });
        normalDialog.show();
    }

    /**
     * 解析广播包中的服务列表
     */
    public static List<UUID> parseServiceUuids(byte[] adv_data) {
        // Walks advertising structures (length byte, type byte, payload) in little-endian order,
        // collecting 16- and 128-bit service UUIDs. 16-bit ones are placed in the Bluetooth base
        // UUID; %08x formats a negative short as unsigned. E.g. bytes 03 03 A0 FE yield
        // 0000fea0-0000-1000-8000-00805f9b34fb.
        List<UUID> serviceUuids = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // The length byte counts the type byte plus the payload, which is why skips below
            // advance length − 1.
            int length = buffer.get() & 0xFF;
            // Stops at a zero length, or when fewer bytes remain than the declared length, so a
            // structure is read only if at least as many bytes follow as it claims.
            if (buffer.remaining() < length || length == 0)
                break;
            byte type = buffer.get();
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // length still includes the type byte, so the loop reads (length − 1) / 2
                    // entries; e.g. length 5 reads two UUIDs and stops at 1.
                    while (length >= 2) {
                        serviceUuids.add(
                                UUID.fromString(String.format(
                                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    // Each 128-bit entry is stored least significant half first, so lsb is read
                    // before msb.
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        serviceUuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                // Manufacturer data of length 9 adds its first two payload bytes as a 16-bit UUID
                // and skips the other 6 (1 + 2 + 6 = 9); any other length is skipped whole.
                case (byte) 0xff:
                    if (length == 9) {
                        serviceUuids.add(
                                UUID.fromString(String.format(
                                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        buffer.position(buffer.position() + 6);
                    } else
                        buffer.position(buffer.position() + length - 1);
                    break;
                default:
                    // Types not handled above are skipped whole, keeping the buffer aligned on the
                    // next length byte.
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
        }
        return serviceUuids;
    }

    /**
     * 扫描到设备之后的回调处理
     */
    private void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Drops unnamed devices and addresses already seen in this scan. A device whose address
        // equals the stored unfinished-update address while the device type is 1 opens
        // FirmwareUpdateActivity. Others are listed only if their advert lists targetUuid, or if
        // targetUuid is null and the parsed manufacturer is 0x5448.
        if (CommonUtils.isEmpty(device.getName())) {
            return;
        }
        // 重复忽略
        boolean isExisting = false;
        for (BluetoothDevice dev : scannedDevices) {
            if (dev.getAddress().equals(device.getAddress())) {
                isExisting = true;
                break;
            }
        }
        if (isExisting) {
            return;
        }
        // NEW_TASK with CLEAR_TASK starts the update screen in a fresh task, which launching from
        // the application context requires. The method carries on afterwards, so the device can
        // still be filtered and listed.
        if (connectManager.getUdfDeviceAddress().equals(device.getAddress()) && UserSettings.getInstance().getDeviceType() == 1) {  //未升级完成的设备
            setScanning(false);
            Log.d("ConnectActivity_Log", "addDevice: 发现未升级完成的设备");
            Intent startMain = new Intent(AppUtils.getContext(), FirmwareUpdateActivity.class);
            startMain.putExtra("IsUnfinished", true);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppUtils.getContext().startActivity(startMain);
        }


        // Recorded before filtering, so a device rejected by the UUID check is not parsed again
        // during this scan.
        scannedDevices.add(device);
        boolean serviceUuidMatched = false;
        for (UUID uuid : parseServiceUuids(scanRecord)) {
            if (uuid.equals(targetUuid)) {
                serviceUuidMatched = true;
                break;
            }
        }
        BluetoothDeviceInfo deviceInfo;
        if (serviceUuidMatched) {
            deviceInfo = new BluetoothDeviceInfo(deviceType, device, rssi, scanRecord);
        } else if (targetUuid == null && AppUtil.parseAdvertisement(scanRecord).getManufacturer() == 0x5448) {
            // Only reached with a null targetUuid, which during LE scanning means protocol 1011 or
            // an unlisted protocol.
            deviceInfo = new BluetoothDeviceInfo(deviceType, device, rssi, scanRecord);
        } else {
            return;
        }
        addDeviceInfo(deviceInfo);

    }


    /**
     * 添加已经添加的设备数据
     */
    private void addDeviceInfo(BluetoothDeviceInfo deviceInfo) {
        // Locks the activity so LE-result appends do not interleave, then hands the grown list
        // back through setData.
        synchronized (this) {
            deviceInfoList = (ArrayList<BluetoothDeviceInfo>) deviceAdapter.getData();
            deviceInfoList.add(deviceInfo);
            deviceAdapter.setData(deviceInfoList);
        }
    }

    /**
     * 开始扫描设备
     *
     * @param scanning true标识开始，否则停止
     */
    @SuppressLint("MissingPermission")
    private void setScanning(boolean scanning) {
        // Starting clears both lists, seeds bonded and connected devices (except for 1007), arms
        // the 30 s timeout and 10 s empty-list hint, then starts the wearable or LE scanner unless
        // fixedMode is set. Stopping removes the timeout and stops the matching scanner.
        // initProtocol and initViews must have run first.
        if (scanning) {
            scannedDevices.clear();
            deviceInfoList.clear();
            // Local type for the bonded entries, shadowing the field; protocols not listed here,
            // such as 1000–1002, get 0.
            int deviceType = 0;
            switch (protocolType) {
                case 1003:
                    deviceType = 1;
                    break;
                case 1004:
                    deviceType = 2;
                    break;
                case 1005:
                    deviceType = 3;
                    break;
                case 1006:
                    deviceType = 4;
                    break;
                case 1007:
                    deviceType = 5;
                    break;
                case 1008:
                case 1009:
                    deviceType = 6;
                    break;
                case 1010:
                    deviceType = 7;
                    break;
                case 1011:
                    deviceType = 8;
                    break;
            }
            Log.d("ConnectActivity_Log", "搜索蓝牙界面");
            // Protocol 1007 lists only devices found by the LE scan.
            if (protocolType != 1007) {
                // Bonded and currently connected devices appear without scanning; as a Set, the
                // merge keeps one entry for a device in both. They are not added to
                // scannedDevices, so the LE scan can list the same device again.
                Set<BluetoothDevice> boundDevices = DeviceHelper.getBondedDeviceSet();
                Log.d("ConnectActivity_Log", "开始获取配对设备   " + boundDevices.size());
                Set<BluetoothDevice> deviceSet = DeviceHelper.getConnectedDevices();
                boundDevices.addAll(deviceSet);
                for (BluetoothDevice device : boundDevices) {
                    // Seeded rows carry RSSI 1 and a one-byte record {99}, which sets them apart
                    // from scanned rows built from real advert data.
                    BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(deviceType, device, 1, new byte[]{99});
                    deviceInfoList.add(deviceInfo);
                    Log.d("ConnectActivity_Log", "显示配对设备   " + device.toString());
                }
            }
            deviceAdapter.setNewData(deviceInfoList);
            deviceAdapter.notifyDataSetChanged();

            // 扫描超时设置
            handler.removeCallbacks(scanTimeoutTask);
            handler.postDelayed(scanTimeoutTask, scanTimeout);
            handler.removeMessages(5);
            Message message = new Message();
            message.what = 5;
            // Queued only if the list is still empty after seeding; e.g. with two bonded devices
            // no hint is scheduled even if the scan finds nothing.
            if (deviceAdapter != null && deviceAdapter.getData().size() <= 0) {
                handler.sendMessageDelayed(message, 10000);
            }
            if (!fixedMode) {
                if (useWearable) {
                    WearableManager.getInstance().scanDevice(true);
                } else if (null != bleManagerAdapter) {
                    // Uses the LeScanCallback API, which reports every advert to onDeviceFound
                    // with no scan filter.
                    bleManagerAdapter.startLeScan(leScanCallback);
                }
            }
        } else {
            handler.removeCallbacks(scanTimeoutTask);
            if (!fixedMode) {
                if (useWearable) {
                    WearableManager.getInstance().scanDevice(false);
                } else {
                    // Returns early when no LE adapter was obtained, since no LE scan can be
                    // running.
                    if (null == bleManagerAdapter)
                        return;
                    bleManagerAdapter.stopLeScan(leScanCallback);
                }
            }
        }
    }

    /**
     * 连接失败
     */
    public void showConnectFailed() {
        // Closes the connect dialog through message 2 and opens ConnectResultActivity with state
        // false in the connect_result bundle; unlike onConnectSuccess this screen stays open
        // underneath.
        handler.sendEmptyMessage(2);
        Intent intent = new Intent(this, ConnectResultActivity.class);
        Bundle connectBundle = new Bundle();
        connectBundle.putBoolean("state", false);
        intent.putExtra("connect_result", connectBundle);
        startActivity(intent);
    }

    /**
     * 数据初始化
     */
    public void initViews() {
        // Builds the list and adapter that setScanning and every scan callback append to, so it
        // must run before any scan; it assumes the scan icon's drawable is an AnimationDrawable.
        connectManager = UserSettings.getInstance();
        /*设置扫描动画播放*/
        AnimationDrawable anim = (AnimationDrawable) imgToolbarScan.getDrawable();
        anim.start();
        /*扫描到设备界面*/
        imgToolbarHelp.setVisibility(View.VISIBLE);
        imgToolbarHelp.setImageResource(R.mipmap.bleconnect_scan_help);
        imgToolbarHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectActivity.this.startActivity(new Intent(ConnectActivity.this, HelpActivity.class));
            }
        });
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        deviceInfoList = new ArrayList<>();
        deviceAdapter = new DeviceConnectAdapter(this, deviceInfoList);
        rvDevice.setAdapter(deviceAdapter);
        rvDevice.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#666666"), 1));
        deviceAdapter.addOnItemClickListener(new DeviceItemClickListener());
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        // Pull-to-refresh restarts the scan and hides the spinner after 2 s whatever the scan
        // finds.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setScanning(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Runs from message 4. It stores protocolType as the app UI version and the matching device
     * type, stops the services of other device families, closes the dialog through message 1, then
     * opens the result screen and finishes.
     */
    public void onConnectSuccess() {
        Log.d("ConnectActivity_Log", "回调  success");
        connectManager.setAppUiVersion(protocolType);
        // 关闭与当前设备类型无关的服务
        switch (protocolType) {
            case 1000:
            case 1001:
            case 1002:
                connectManager.setDeviceType(0);
                BLEBluetoothService.stopBleService();
                UETBleService.stopBleService();
                AlphaBleService.shutdown();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1003:
                connectManager.setDeviceType(1);
                DataProcessingService.stopService();
                UETBleService.stopBleService();
                AlphaBleService.shutdown();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1004:
                connectManager.setDeviceType(2);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                UETBleService.stopBleService();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1005:
                connectManager.setDeviceType(3);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1006:
                connectManager.setDeviceType(4);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                UETBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1007:
                connectManager.setDeviceType(5);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                UETBleService.stopBleService();
                WDBBleService.stopBleService();
                break;
            case 1008:
            case 1009:
                connectManager.setDeviceType(6);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                UETBleService.stopBleService();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1010:
                connectManager.setDeviceType(7);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                UETBleService.stopBleService();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
            case 1011:
                connectManager.setDeviceType(8);
                BLEBluetoothService.stopBleService();
                DataProcessingService.stopService();
                AlphaBleService.shutdown();
                UETBleService.stopBleService();
                WDBBleService.stopBleService();
                MTK2503BluetoothService.stopInstance();
                break;
        }
        handler.sendEmptyMessage(1);

        Intent intent;
        // Protocol 1007 goes to ConnectResultConnBTActivity and every other protocol to
        // ConnectResultActivity; both receive state true in connect_result.
        if (protocolType == 1007)
            intent = new Intent(ConnectActivity.this, ConnectResultConnBTActivity.class);
        else
            intent = new Intent(ConnectActivity.this, ConnectResultActivity.class);

        Log.d("ConnectActivity_Log", "跳转回调界面");
        Bundle connectBundle = new Bundle();
        connectBundle.putBoolean("state", true);
        intent.putExtra("connect_result", connectBundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the enable-Bluetooth prompt from onResume; declining closes the
        // screen, while accepting lets the next onResume pass that check.
        if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the screen, so each resume starts a fresh scan. Checks go in order:
     * BLE feature, Bluetooth enabled (else prompt and return), location mode on (else dialog and
     * return), then both adapters, permissions and the scan.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();

        // 判断是否支持蓝牙
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // 判断蓝牙是否开启
        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (!ba.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 2);
            return;
        } else if (!LocationUtils.isLocationModeEnabled(this)) { //判断位置定位是否开启
            showLocationDialog();
            return;
        }
        // 准备适配器等
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // 判断蓝牙设备是否支持
        bleManagerAdapter = bluetoothManager.getAdapter();
        if (bleManagerAdapter == null) {
            finish();
            return;
        }
        //获取默认蓝牙适配器
        defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            finish();
            return;
        }
        requestPermissions();
        // Acts as a tap on reload, which hides it, shows the scan icon and starts scanning.
        onViewClicked(tvToolbarReload);
    }

    /**
     * Drops a pending show request (6) and dismisses the dialog so it is not left over a stopped
     * screen; later messages 1 and 2 then find it not showing.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onStop() {
        handler.removeMessages(6);
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * The reload text and scan icon replace each other: the icon stops scanning and brings back
     * reload, while reload hides itself and starts scanning.
     */
    @OnClick({R.id.tv_toolbar_connect_reload, R.id.img_toolbar_connect_scan})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_toolbar_connect_scan) {
            tvToolbarReload.setVisibility(View.VISIBLE);
            imgToolbarScan.setVisibility(View.GONE);
            setScanning(false);
        } else if (id == R.id.tv_toolbar_connect_reload) {
            tvToolbarReload.setVisibility(View.GONE);
            imgToolbarScan.setVisibility(View.VISIBLE);
            imgToolbarScan.setVisibility(View.VISIBLE);
            setScanning(true);
        }
    }

    /**
     * 地理位置监听
     */
    public LocationListener locationListener = new LocationListener() {
        // Each non-null fix is saved to UserSettings as latitude and longitude strings; the
        // listener is removed in onDestroy.
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                UserSettings.getInstance().setLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } else {
                AppLog.logMessage("经纬度为空");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    };
    private LocationManager locationManager;
    private String locationProvider;

    @SuppressLint("MissingPermission")
    private void  requestLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getProviders(true);
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        // 没有可用的位置提供器
        if (locationProvider == null) {
            return;
        }
        // From API 23 both location permissions must already be granted; otherwise the method
        // returns without subscribing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                UserSettings.getInstance().setLocation(latitude, longitude);
            } else {
                AppLog.logMessage("获取所有可用的位置提供器  location==null  ");
            }
        } else {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                UserSettings.getInstance().setLocation(latitude, longitude);
            } else {
                AppLog.logMessage("监视地理位置变化  location==null  ");
            }
        }
    }

    /**
     * 连接状态回调
     */
    private LifecycleListener connectCallback = new LifecycleListener() {
        // A start and a stop each cancel pending messages 3 and 4, so only the latest outcome is
        // delivered: a start schedules onConnectSuccess after 1 s, a stop the failure screen after
        // 3 s. E.g. a stop followed within 3 s by a start leaves only the success message.
        @Override
        public void onVisibilityChanged(boolean handy) {
            Log.d("ConnectActivity_Log", "deviceConnecthing: isHand  " + handy);
        }

        @Override
        public void onStart() {
            Log.d("ConnectActivity_Log", "connectSuccess: 回调连接成功");
            handler.removeMessages(3);
            handler.removeMessages(4);
            Message message = new Message();
            message.what = 4;
            Log.d("ConnectActivity_Log", "handler 延时发送回调  " + message.what);
            handler.sendMessageDelayed(message, 1000);
        }

        @Override
        public void onStop() {
            Log.d("ConnectActivity_Log", "connectFail: 回调连接失败 ");
            handler.removeMessages(3);
            handler.removeMessages(4);
            Message message = new Message();
            message.what = 3;
            handler.sendMessageDelayed(message, 3000);

        }
    };

    /**
     * 对设备Item点击监听
     */
    @SuppressLint("MissingPermission")
    class DeviceItemClickListener extends OnItemClickListener {

        /**
         * Creates the dialog once, asks the handler to show it and stops scanning, then branches
         * on the row's device type. Types 0 and 5 connect through WearableManager, the other types
         * below 6 are posted on EventBus, and 6, 7 and 8 use neither.
         */
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            if (connectDialog == null) {
                connectDialog = new SpotsDialog(ConnectActivity.this);
                connectDialog.setCustomTitle(AppUtils.getString(R.string.connect_connecting));
            }

            handler.sendEmptyMessage(6);
            setScanning(false);
            if (deviceAdapter.getItem(position).getDeviceType() == 8) {
                Log.d("ConnectActivity_Log", "onItemClick:  connection fitcloud  device ");
                UserSettings.getInstance().getSpareCount();
                Integer.valueOf(UserSettings.getInstance().getUserHeight().split("-")[0].trim()).intValue();
                Integer.valueOf(UserSettings.getInstance().getUserWeight().split("-")[0].trim()).intValue();
            } else if (deviceAdapter.getItem(position).getDeviceType() == 7) {
                Log.d("ConnectActivity_Log", "onItemClick:  connection crrepa device ");
            } else if (deviceAdapter.getItem(position).getDeviceType() != 6) {
                // Rows of every type other than 0 and 5 that reach here are posted as
                // BluetoothDeviceInfo events for a subscriber to connect.
                if (deviceAdapter.getItem(position).getDeviceType() != 0
                        && deviceAdapter.getItem(position).getDeviceType() != 5) {
                    EventBus.getDefault().post(deviceAdapter.getItem(position));
                } else {
                    BluetoothDevice device = deviceAdapter.getItem(position).getDevice();
                    if (device == null) {
                        return;
                    }
                    try {
                        // remoteDevice is also set through onDeviceChange, which the reconnect in
                        // wearableListener uses. Exceptions from setRemoteDevice or connect are
                        // logged and shown as a toast.
                        WearableManager.getInstance().setRemoteDevice(device);

                        WearableManager.getInstance().connect();
                    } catch (Exception e) {
                        Log.d("ConnectActivity_Log", "连接失败  e  " + e.toString());
                        Toast.makeText(AppUtils.getContext(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }
}
