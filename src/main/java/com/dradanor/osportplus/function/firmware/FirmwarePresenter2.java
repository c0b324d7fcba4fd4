/*
 * Runs the firmware check and upgrade screen for a paired band and forwards every result to a
 * FirmwareView through one Handler. A version check either asks KCTBluetoothManager for a newer
 * build or, through startDownload, fetches a server time and then posts a signed update query with
 * Retrofit and RxJava. Upgrades either hand a URL or platform code to BLEBluetoothService, or, via
 * continueUpgrade, pick a local zip, scan for the band and start the DFU library's service.
 * onSuccess2 must run first, because it assigns settings and registers the progress listeners.
 * Device type 6 uses the DFU library listener registered in onResume and removed in onPause; other
 * types use the KCT listener.
 */
package com.dradanor.osportplus.function.firmware;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.data.UserSettings;
import app.events.EventCallback;
import util.log.AppLog;
import app.shared.core.thread.ExecutorHolder;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.Md5Util;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.dradanor.osportplus.bean.FirmAuthorization;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.ProtocolHandler;
import com.dradanor.osportplus.function.dfu.CommonDfuService;
import com.dradanor.osportplus.function.firmware.network.server.FirmwareUpdateApi;
import com.dradanor.osportplus.function.firmware.ota.bean.FirmVersionBean;
import com.dradanor.silvercrest.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.internal.http.HttpHeaders;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirmwarePresenter2 implements FirmwarePresenter {

    /**
     * Assigned only in onSuccess2, so loadFirmwareFile, startUpgrade, loadFirmwareByCode and both
     * completion callbacks rely on that call having run.
     */
    private UserSettings settings;
    /**
     * Shared by every Retrofit API built in startDownload, so all firmware server traffic passes
     * through the logging interceptor below.
     */
    private OkHttpClient client;


    /**
     * Logs request headers, the URL and each line of the response body, then returns a response
     * the converters can still read.
     */
    public class HttpLoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            // The request goes out first, so the headers and URL are logged only after the server
            // has answered.
            Response response2 = chain.proceed(request);

            for (String name : request.headers().toMultimap().keySet()) {
                AppLog.logMessage("header: {" + name + " : " + String.valueOf(request.headers().toMultimap().get(name)) + "}");
            }

            AppLog.logMessage("url: " + request.url().url().toString());

            ResponseBody responseBody = response2.body();
            boolean hasBody = HttpHeaders.hasBody(response2);

            if (hasBody && responseBody != null) {

                // string() reads and closes the body stream, which is why the response is rebuilt
                // below from the buffered text.
                String content = responseBody.string();
                BufferedReader reader = new BufferedReader(new StringReader(content));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    AppLog.logMessage("response: " + line);

                }
                reader.close();

                // Without this new body, the Gson converter would get a spent stream. The original
                // content type is kept so parsing is unchanged.
                response2 = response2.newBuilder().body(ResponseBody.create(responseBody.contentType(), content)).build();
            }

            return response2.newBuilder().build();
        }
    }


    private FirmwareView view;
    /**
     * Version reported by the band with its first character dropped. It stays empty until
     * deviceCallback fires, and checkFirmwareVersion does nothing while it is empty.
     */
    private String currentVersion = "";
    /**
     * Starts at -1 and is overwritten by deviceCallback and by startDownload from the stored
     * platform code.
     */
    private int platformCode = -1;
    /**
     * 0 means a zip package is expected; any other value means a HEX or BIN file, as checked in
     * updateFileInfo.
     */
    private int fileType = 0;

    private BluetoothAdapter bluetoothAdapter = null;
    private String serverFilePath;
    private String zipPath;                     //自定义的zip路径
    /**
     * Result of the last file check. uploadDevice refuses to start DFU while it is false.
     */
    private boolean fileMatched;
    private int dfuMode;                       //dfu模式
    /**
     * Static, so shared by every instance: set from the server time in startDownload and reused as
     * the signing timestamp in checkLastVersion.
     */
    public static String accessTime = "";
    public static String firmwareVersion = "";
    public static String firmwareId = "";

    // what: 0 version, 1 toast, 2 upgrade dialog, 3 progress, 4 success, 5 fail, 6 start
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    AppLog.logMessage("检测到手环版本  " + message.obj);
                    view.showVersion((String) message.obj);
                    break;

                case 1:
                    AppLog.logMessage("handleMessage: WHAT_SHOW_TOAST");
                    view.showToast((String) message.obj);
                    break;

                case 2:
                    view.showUpgradeDialog();
                    break;

                case 3:
                    AppLog.logMessage("handleMessage: WHAT_SHOW_PROGRESS");
                    view.updateProgress(message.arg1);
                    break;

                case 4:
                    AppLog.logMessage("handleMessage: WHAT_UPDATE_SUCCESS");
                    view.onUpgradeResult(true);
                    break;

                case 5:
                    AppLog.logMessage("handleMessage: WHAT_UPDATE_FAIL");
                    view.onUpgradeResult(false);
                    break;

                case 6:
                    AppLog.logMessage("handleMessage: WHAT_UPDATE_START");
                    view.showLoadingDialog();
                    break;
            }
        }
    };

    // args: version string, dfu mode, platform code
    private EventCallback deviceCallback = new EventCallback() {
        @Override
        public void onEvent(Object... args) {
            // substring(1) drops the first character, so "x1.2.3" is stored as "1.2.3", while the
            // message below still carries the full string for display.
            currentVersion = ((String) args[0]).substring(1);
            dfuMode = (Integer) args[1];
            platformCode = (Integer) args[2];

            // Stored so checkLastVersion and startDownload can fall back to these values when the
            // in-memory fields are empty.
            UserSettings.getInstance().setBlePlatformCode(String.valueOf(platformCode));
            UserSettings.getInstance().setBleVersion(currentVersion);

            Message message = new Message();
            message.what = 0;
            message.obj = args[0];
            handler.sendMessage(message);
        }
    };


    /**
     * Builds the HTTP client once, then hands this presenter back to the view through onResult.
     */
    public FirmwarePresenter2(FirmwareView view) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HttpLoggingInterceptor());
        client = builder.build();
        this.view = view;
        view.onResult(this);
    }

    private void checkLastVersion(FirmwareUpdateApi firmwareUpdateApi) {

        // Taken before the fallback below, so an empty in-memory version still ends in the
        // "already latest" branch even if a stored version exists.
        String firmVer1 = currentVersion;

        // Falls back to device time in seconds when startDownload produced no server time, or
        // produced "0".
        if (accessTime.isEmpty() || accessTime.equals("0")) {
            accessTime = "" + DateUtils.currentTimeSeconds();
        }

        currentVersion = currentVersion.isEmpty() ? UserSettings.getInstance().getBleVersion() : currentVersion;

        // The signature covers version, "0", stored platform code, "1" and time in the same order
        // as the matching arguments of checkUpdate. Changing either side alone breaks the match.
        String sign = Md5Util.md5(currentVersion + "0" + UserSettings.getInstance().getBlePlatformCode() + "1" + accessTime);

        AppLog.logMessage("AccessTimeLimit " + accessTime + " platformCode " + platformCode + " ver  " + firmVer1 + "  md5 " + sign);


        // platformCode here is the in-memory field, while the request sends the stored code
        // string. A zero field skips the request entirely.
        if (accessTime.isEmpty() || accessTime.equals("0") || platformCode == 0 || sign.isEmpty() || firmVer1.isEmpty()) {

            showAlreadyLatest();

        } else {

            firmwareUpdateApi.checkUpdate(firmVer1, "0", UserSettings.getInstance().getBlePlatformCode(), "1", accessTime, "", sign)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FirmVersionBean>() {

                @Override
                public void onNext(FirmVersionBean bean) {
                    AppLog.logMessage("新服务器  " + "返回" + bean.toString());
                    // needUpdate is compared as the text "true", so any other value, or missing
                    // data, takes the no-update branch.
                    if (bean.getData() != null && bean.getData().getNeedUpdate().equals("true")) {
                        //接口有返回，检测到新版本
                        AppLog.logMessage("新服务器 checkLastVersion   BluetoothServicePresenter 检测到新版本  \n " + bean.toString());

                        firmwareId = bean.getData().getFirmwareId();
                        firmwareVersion = bean.getData().getVersion();
                        // Kept for startUpgrade, which downloads from this path when OTA is
                        // enabled.
                        serverFilePath = bean.getData().getFilePath();

                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        //接口有返回，检测到不需要更新
                        AppLog.logMessage("新服务器  " + "没有新版本 ");
                        // Only a successful "no update" answer records the band as up to date.
                        UserSettings.getInstance().setLastVersion(true);

                        Message message = new Message();
                        message.what = 1;
                        message.obj = AppUtils.getString(R.string.update_isnew);
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onComplete() {
                    AppLog.logMessage("新服务器  " + "请求结束");
                }

                // A failed request is reported as "no newer version", but the last-version flag is
                // not set.
                @Override
                public void onError(Throwable e) {
                    AppLog.logMessage("新服务器  " + "请求失败 " + e.toString());

                    //接口请求失败，检测到不需要更新

                    AppLog.logMessage("新服务器  " + "没有新版本 ");

                    Message message = new Message();
                    message.what = 1;
                    message.obj = AppUtils.getString(R.string.update_isnew);
                    handler.sendMessage(message);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    AppLog.logMessage("新服务器  " + "订阅成功");
                }
            });
        }
    }


    /**
     * upgrade file info
     */
    private boolean updateFileInfo(String name, long size, int type) {
        boolean statusOk;

        if (fileType == 0) {
            // getFileExtensionFromUrl takes the text after the last dot, so "P22.zip" gives "zip",
            // and (?i) accepts any letter case.
            statusOk = MimeTypeMap.getFileExtensionFromUrl(name).matches("(?i)ZIP");
        } else {
            final String pattern = "(?i)HEX|BIN";
            statusOk = MimeTypeMap.getFileExtensionFromUrl(name).matches(pattern);
        }
        this.fileMatched = statusOk;
        if (statusOk) {
            // For HEX or BIN files, also opens the system file picker with request code 2.
            if (type != 0) { // HEX or BIN
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/octet-stream");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                view.startActivityForResult(intent, 2);
            }
        }
        AppLog.logMessage("updateFileInfo:   statusOk  " + statusOk);
        if (statusOk) {
            // Posts to the creating thread's Looper. The 500 ms delay comes before
            // toggleLeScan(true).
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {
                    toggleLeScan(true);
                }
            }, 500L);
        }
        return statusOk;
    }

    /**
     * Needs bluetoothAdapter, which only continueUpgrade assigns. With the adapter off, it waits
     * for STATE_ON and then calls itself again.
     */
    private void toggleLeScan(boolean enable) {
        if (enable) {
            if (!bluetoothAdapter.isEnabled()) {
                AppUtils.getContext().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                            // The receiver removes itself on the first STATE_ON broadcast, so the
                            // retry happens only once per enable request.
                            AppUtils.getContext().unregisterReceiver(this);
                            toggleLeScan(true);
                        }
                    }
                }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                bluetoothAdapter.enable();
                return;
            }
            // The stop is scheduled before the scan starts, so every scan ends after 20 seconds
            // even if no device matches.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
            }, 20000L);
            bluetoothAdapter.startLeScan(scanCallback);
            return;
        }
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            // the bound device is matched on the first 14 characters of its address
            if (UserSettings.getInstance().getBleDeviceAddress().substring(0, 14).equals(bluetoothDevice.getAddress().substring(0, 14))) {
                // The scan stops as soon as the bound device is found, before DFU is started for
                // it.
                toggleLeScan(false);
                uploadDevice(bluetoothDevice);
            }
        }
    };

    /**
     * Starts the DFU library's service with the zip at zipPath. Progress then reaches the view
     * through dfuProgressListener, which onResume registers for device type 6.
     */
    void uploadDevice(BluetoothDevice bluetoothDevice) {
        AppLog.logMessage("uploadDevice:  开始升级");
        if (!fileMatched){
            AppLog.logMessage("uploadDevice: DFU 失败");
            return;
        }
        // Packet receipt notifications are on only below Android 6.0 (API 23); on newer systems
        // the value of 12 is passed but not enabled.
        boolean enablePacketReceiptNotifications = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        int numberOfPacketsBeforeReceipt = 12;
        String packetsValue = String.valueOf(numberOfPacketsBeforeReceipt);
        try {
            // Parses the text "12" back into 12, so the value stays 12 and the catch is never
            // taken for it.
            numberOfPacketsBeforeReceipt = Integer.parseInt(packetsValue);
        } catch (NumberFormatException e) {
        }
        DfuServiceInitiator initiator = new DfuServiceInitiator(bluetoothDevice.getAddress()).setDeviceName(bluetoothDevice.getName());

        initiator.setKeepBond(false).setForceDfu(false).setPacketsReceiptNotificationsEnabled(enablePacketReceiptNotifications).setPacketsReceiptNotificationsValue(numberOfPacketsBeforeReceipt).setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        // A null Uri makes the initiator use the file path instead.
        initiator.setZip(null, zipPath);

        initiator.start(AppUtils.getContext(), CommonDfuService.class);

    }

    /**
     * fileType and zipPath are set before the check, because updateFileInfo reads fileType and
     * uploadDevice later reads zipPath.
     */
    public boolean selectZipFile(String path, String macAddress) {
        this.fileType = 0;
        File file = new File(path);
        this.zipPath = path;
        return updateFileInfo(file.getName(), file.length(), this.fileType);
    }

    /**
     * 下载固件
     */
    @Override
    public void loadFirmwareFile(String url) {
        // Marks a DFU as in progress. Only the two onDfuCompleted callbacks set it back to false.
        settings.setBleDfuState(true);

        BLEBluetoothService.getInstance().downloadFirmwareFromUrl(url, dfuMode);

        // Message 6 opens the loading dialog as soon as the download is requested, without waiting
        // for it to finish.
        handler.sendEmptyMessage(6);
    }

    /**
     * Shows the "already up to date" toast.
     */
    private void showAlreadyLatest() {
        Message message = new Message();
        message.what = 1;
        message.obj = AppUtils.getString(R.string.update_isnew);
        handler.sendMessage(message);
    }

    /**
     * Compares dotted versions numerically and pads the shorter one with zeros. "1.10" vs "1.9"
     * returns 1 at the second part; "1.2" vs "1.2.0" returns 0. Any part that is not a number,
     * including an empty string, throws NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public void startDownload() {
        String platform = UserSettings.getInstance().getBlePlatformCode();
        if (platform != null && !platform.isEmpty()) {
            // Overrides the in-memory code with the stored one when present, so checkLastVersion
            // sees the last known platform.
            platformCode = Integer.parseInt(platform);
        }
        // The server comes from system property "app.firmwareBase", so a run can point it at a
        // local server.
        final FirmwareUpdateApi firmwareUpdateApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.firmwareBase", "https://otaserver.example")).client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(FirmwareUpdateApi.class);
        AppLog.logMessage("checkNewVersionOplayer");
        // fetch the server time first, then ask for the latest firmware
        firmwareUpdateApi.getTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FirmAuthorization>() {
            @Override
            public void onNext(FirmAuthorization authorization) {
                // Becomes the signing time for checkLastVersion. If the stream completes without
                // an item, the previous value, or device time, is used instead.
                accessTime = "" + authorization.getTime();
                AppLog.logMessage("检查版本 ：AccessTimeLimit   onnext  " + accessTime);
            }

            @Override
            public void onComplete() {
                // The update query runs only after the time request completes, so the signature
                // always uses the freshest accessTime available.
                checkLastVersion(firmwareUpdateApi);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logMessage("检查版本 ：checkNewVersionOplayer   onerror  " + e.toString());
                AppLog.logError("onerror  " + e.toString());
                Message message = new Message();
                message.what = 1;
                message.obj = AppUtils.getString(R.string.update_isnew);
                handler.sendMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    @Override
    public void checkFirmwareVersion() {
        // Runs on a background executor because checkDFU_upgrade blocks. Results return to the
        // view through the handler.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            public void run() {
                // With no band version known yet, the check ends silently, without any toast.
                if (!CommonUtils.isEmpty(currentVersion)) {
                    String result = null;
                    try {
                        AppLog.logMessage("KCT 检测固件升级");
                        // A thrown exception leaves result null, which falls through to the
                        // "already latest" toast.
                        result = KCTBluetoothManager.getInstance().checkDFU_upgrade(platformCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logMessage(" firm 检查新版本出错  e " + e.toString());
                    }

                    if (!CommonUtils.isEmpty(result)) {
                        // Drops the first character of the reply, the same way deviceCallback
                        // trims the band version.
                        String firmNewVersion = result.substring(1);
                        AppLog.logMessage("检查到新版本 firm newVersion " + firmNewVersion);
                        try {
                            // Dots are removed for the log value; the versions are compared
                            // segment by segment as numbers.
                            String replace = firmNewVersion.replaceAll("\\.", "").trim();
                            // Throws for a version with non-digit parts, such as "1.2a". The catch
                            // then only logs, and no message is sent to the view.
                            int v1 = Integer.valueOf(replace).intValue();
                            AppLog.logMessage("checkNewVersion: v1 = " + v1);
                            if (compareVersions(firmNewVersion, currentVersion) > 0) {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            } else {
                                showAlreadyLatest();
                            }
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                            AppLog.logMessage("获取服务器版本异常  " + nfe.toString());
                        }
                    } else {
                        showAlreadyLatest();
                    }
                }
            }
        });
    }

    @Override
    public void startUpgrade() {
        settings.setBleDfuState(true);
        // Device type 7 skips the download, but the loading dialog below is still shown.
        if (UserSettings.getInstance().getDeviceType() != 7) {
            AppLog.logMessage("开始升级固件    isOplayerOTAServer  " + UserSettings.getInstance().getOtaEnabled());

            if (UserSettings.getInstance().getOtaEnabled()) {
                // serverFilePath is filled only by a successful checkLastVersion, so this branch
                // depends on startDownload having found an update.
                BLEBluetoothService.getInstance().downloadFirmwareFromUrl(serverFilePath, dfuMode);
            } else {
                // Without OTA, the firmware is selected by platform code rather than by URL.
                BLEBluetoothService.getInstance().downloadFirmware(platformCode, dfuMode);
            }

        }
        handler.sendEmptyMessage(6);
    }

    /**
     * 根据 平台code 下载固件文件
     */
    @Override
    public void loadFirmwareByCode(int platformCode) {
        settings.setBleDfuState(true);

        BLEBluetoothService.getInstance().downloadFirmware(platformCode, dfuMode);

        handler.sendEmptyMessage(6);
    }

    @Override
    public void handleUpgradeState() {

    }

    @Override
    public void restartUpgrade() {
        String udfu_macAddress = UserSettings.getInstance().getUdfDeviceAddress();
        AppLog.logMessage("reTryUpdate: dfuAddress  " + udfu_macAddress);
        if (!udfu_macAddress.isEmpty()) {
            AppLog.logMessage("reTryUpdate: ");

        }
    }

    /**
     * 继续升级
     */
    @Override
    public void continueUpgrade() {
        // The only place bluetoothAdapter is assigned, so the local zip path is the only one that
        // scans.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Expects a fixed P22.zip at the root of external storage. The chain then runs
        // selectZipFile, updateFileInfo, the delayed scan, scanCallback and finally uploadDevice.
        String path = Environment.getExternalStorageDirectory().getPath() + "/P22.zip";
        String macAddress = UserSettings.getInstance().getBleDeviceAddress();
        String name = UserSettings.getInstance().getBleDeviceName();
        AppLog.logMessage("startZHECGUpdate:   path  " + path);

        AppLog.logMessage(" dfu_macAddress  " + macAddress + " dfu_name  " + name + " isExit  " + fileExists(path));

        if (fileExists(path) && selectZipFile(path, macAddress)) {
            AppLog.logMessage("startZHECGUpdate:  进入DFU ");
        } else {
            AppLog.logMessage("startZHECGUpdate:  返回错误 ");
        }

    }


    /**
     * Returns false both for a missing file and when the existence check throws, for example a
     * SecurityException.
     */
    public boolean fileExists(String path) {
        boolean exist;
        try {
            File file = new File(path);
            exist = file.exists();
        } catch (Exception e) {
            AppLog.logMessage("是否存在  e  " + e.toString());
            return false;
        }
        if (!exist) {
            return false;
        }
        return true;
    }

    /**
     * 初始化
     */
    @Override
    public void onSuccess2() {
        settings = UserSettings.getInstance();
        if (UserSettings.getInstance().getDeviceType() != 6) {
            // Device types other than 6 get version reports through ProtocolHandler and upgrade
            // progress through KCTBluetoothManager.
            ProtocolHandler.setEventCallback(deviceCallback);
            KCTBluetoothManager.getInstance().registerDFUProgressListener(kctProgressCallback);
        }
        prepareDfu();

    }

    private void prepareDfu() {

        // Despite the variable name, the value is the stored device address, which is what the
        // view shows.
        String filePath = settings.getBleDeviceAddress();
        if (UserSettings.getInstance().getDeviceType() != 6 && BLEBluetoothService.getInstance() != null) {
            // For types other than 6, the bond check is turned off before firmware data is
            // requested from the BLE service, when that service exists.
            UserSettings.getInstance().setBleBondCheck(false);
            BLEBluetoothService.getInstance().requestFirmwareData();
        }

        //显示链接信息
        view.showFilePath(filePath);
    }


    @Override
    public void onResume() {
        if (UserSettings.getInstance().getDeviceType() == 6) {
            // Type 6 uses the DFU library listener, tied to the screen's visible lifetime by
            // onResume and onPause.
            DfuServiceListenerHelper.registerProgressListener(AppUtils.getContext(), dfuProgressListener);
        }
    }


    @Override
    public void onPause() {
        if (UserSettings.getInstance().getDeviceType() == 6) {
            DfuServiceListenerHelper.unregisterProgressListener(AppUtils.getContext(), dfuProgressListener);
        }
    }


    @Override
    public void release() {
        // Also done in onDfuCompleted, so this covers a screen closed before the upgrade finished.
        KCTBluetoothManager.getInstance().unregisterDFUProgressListener();
    }

    @Override
    public void onFailure2() {

    }

    /**
     * Most callbacks only log. Completion, error and progress are forwarded to the view as
     * messages 4, 5 and 3.
     */
    private IDFUProgressCallback kctProgressCallback = new IDFUProgressCallback() {

        @Override
        public void onDeviceConnected(String address) {
            AppLog.logMessage("固件升级设备已连接  ");
            AppLog.logMessage("onDeviceConnected: ");
        }

        @Override
        public void onDeviceConnecting(String address) {
            AppLog.logMessage("固件升级设备连接中  ");
            AppLog.logMessage("onDeviceConnecting: ");
        }

        @Override
        public void onDeviceDisconnected(String address) {
            AppLog.logMessage("固件设备已断开");
            AppLog.logMessage("onDeviceDisconnected: 固件设备已断开");
        }

        @Override
        public void onDeviceDisconnecting(String address) {
            AppLog.logMessage("固件设备断开中");
            AppLog.logMessage("onDeviceDisconnecting: 固件设备断开中");
        }

        @Override
        public void onDfuAborted(String address) {
            AppLog.logMessage("固件升级退出");
            AppLog.logMessage("onDfuAborted: 固件升级退出");
        }

        @Override
        public void onDfuCompleted(String address) {
            AppLog.logMessage("固件升级已完成");
            // Unregisters itself on completion, so no later KCT events reach this presenter.
            KCTBluetoothManager.getInstance().unregisterDFUProgressListener();
            handler.sendEmptyMessage(4);
            settings.setBleDfuState(false);
        }

        @Override
        public void onDfuProcessStarted(String address) {
            AppLog.logMessage("onDfuProcessStarted:   s " + address);
        }

        @Override
        public void onDfuProcessStarting(String address) {
            AppLog.logMessage("开始固件升级中  ");
            AppLog.logMessage("onDfuProcessStarting: ");
        }

        @Override
        public void onEnablingDfuMode(String address) {
            AppLog.logMessage("dfu模式  s " + address);
            AppLog.logMessage("onEnablingDfuMode: ");
        }

        @Override
        public void onError(String address, int errorType, int errorCode, String message) {
            AppLog.logMessage("固件升级失败----start---");
            AppLog.logMessage("固件升级失败    i  " + errorType);
            AppLog.logMessage("固件升级失败    i1  " + errorCode);
            AppLog.logMessage("固件升级失败    s1  " + message);
            AppLog.logMessage("固件升级失败----end---");
            // The DFU flag stays set on error, because only completion clears it.
            handler.sendEmptyMessage(5);
        }

        @Override
        public void onFirmwareValidating(String address) {
            AppLog.logMessage("固件校验中。。");
            AppLog.logMessage("onFirmwareValidating: 固件校验中");
        }

        @Override
        public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            AppLog.logMessage("onProgressChanged: i = " + percent);

            Message message = new Message();
            message.what = 3;
            // Percent travels in arg1, which handleMessage passes to updateProgress.
            message.arg1 = percent;
            handler.sendMessage(message);
        }
    };


    /**
     * Mirrors the KCT callback for device type 6, but without unregistering on completion, since
     * onPause does that.
     */
    private DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnected(String address) {
            AppLog.logMessage("onDeviceConnected: ");
        }

        @Override
        public void onDeviceConnecting(String address) {
            AppLog.logMessage("onDeviceConnecting: ");
        }

        @Override
        public void onDeviceDisconnected(String address) {
            AppLog.logMessage("onDeviceDisconnected:ZH 固件设备已断开");
        }

        @Override
        public void onDeviceDisconnecting(String address) {
            AppLog.logMessage("onDeviceDisconnecting: ZH 固件设备断开中");
        }

        @Override
        public void onDfuAborted(String address) {
            AppLog.logMessage("onDfuAborted:ZH 固件升级退出");
        }

        @Override
        public void onDfuCompleted(String address) {
            AppLog.logMessage("onDfuCompleted:ZH  固件升级已完成");
            // Reports success and then clears the flag that loadFirmwareFile, startUpgrade or
            // loadFirmwareByCode set.
            handler.sendEmptyMessage(4);
            settings.setBleDfuState(false);
        }

        @Override
        public void onDfuProcessStarted(String address) {
            AppLog.logMessage("onDfuProcessStarted: ");
        }

        @Override
        public void onDfuProcessStarting(String address) {
            AppLog.logMessage("onDfuProcessStarting: ");
        }

        @Override
        public void onEnablingDfuMode(String address) {
            AppLog.logMessage("onEnablingDfuMode: ");
        }

        @Override
        public void onError(String address, int errorType, int errorCode, String message) {
            AppLog.logMessage("onError:ZH 固件升级失败");
            // Any DFU error, whatever its type or code, is shown as a failed upgrade.
            handler.sendEmptyMessage(5);
        }

        @Override
        public void onFirmwareValidating(String address) {
            AppLog.logMessage("onFirmwareValidating: 固件校验中");
        }

        @Override
        public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.d("DfuProgress", "onProgressChanged: i = " + percent);
            Message message = new Message();
            message.what = 3;
            // Progress is forwarded through the handler because these callbacks are not on the
            // view's thread.
            message.arg1 = percent;
            handler.sendMessage(message);

        }
    };


}
