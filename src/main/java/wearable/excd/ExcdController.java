/*
 * Extends the MediaTek wearable Controller for command type 9 and routes text commands from the
 * watch to one of two handlers. A connection change goes to an MtkBluetoothPresenter when the
 * stored device type is 5; otherwise a connect fires DeviceEventDispatcher.notifyStart. An
 * incoming command is skipped when a registered type-9 controller lists its second word as a
 * receiver tag. A GET,0 reply updates the version before routing: 2.02 and above use the
 * presenter, and lower versions use DataProcessingService. The presenter is created lazily and
 * shared by both paths.
 */
package wearable.excd;

import android.util.Log;

import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.util.AppUtils;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothPresenter;

import java.util.HashSet;

public class ExcdController extends Controller {

    private static ExcdController instance;
    /**
     * The starting value 2.01 is below the 2.02 threshold, but the constructor replaces it at
     * once.
     */
    private float version = 2.01f;

    private MtkBluetoothPresenter dataHandler = null;

    private ExcdController() {
        // The 9 passed here is the command type that onReceive compares other controllers against.
        super("EXCDController", 9);
        AppUtils.init();
        // Uses the last version the watch reported until a new GET,0 arrives.
        version = UserSettings.getInstance().getDeviceVersion();
    }

    public static ExcdController getInstance() {
        if (instance != null) {
            return instance;
        } else {
            // Created on first use, and init runs once before the instance is returned.
            instance = new ExcdController();
            instance.init();
            return instance;
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onConnectionStateChange(int connectionStatus) {
        super.onConnectionStateChange(connectionStatus);

        // A 2503 (device type 5) gets the link state in its presenter, which tells the listeners; a
        // first pairing has no version yet, as the watch's GET,0 comes after the link. A 2502 link
        // is told to the listeners here when it comes up.
        if (UserSettings.getInstance().getDeviceType() == 5) {
            // The same dataHandler field serves onReceive, so one presenter handles both the link
            // state and the commands.
            if (dataHandler == null) {
                dataHandler = new MtkBluetoothPresenter();
            }
            dataHandler.onBtStateChanged(connectionStatus);
        } else if (connectionStatus == WearableManager.STATE_CONNECTED) {
            DeviceEventDispatcher.getInstance().notifyStart();
        }
    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        // Decodes with the platform default charset. The split on spaces makes parse[1] the
        // command's second word, which is matched against receiver tags.
        String cmd = new String(data);
        String[] parse = cmd.split(" ");
        HashSet<Controller> tmpControllers = WearableManager.getInstance().getControllers();
        for (Controller controller : tmpControllers) {
            if (controller.getCmdType() == 9) {
                HashSet<String> receiverTags = controller.getReceiverTags();
                // Another controller of this type already handles the tag
                if (receiverTags != null && receiverTags.size() > 0 && parse.length > 1 && receiverTags.contains(parse[1])) {
                    return;
                }
            }
        }
        Log.d("AppManager/EXCDController", "onReceive(), command :" + cmd);

        // Example: a command whose fourth comma field is 2.05 sets version to 2.05, which routes
        // to the presenter. With fewer than four fields, versionStr is empty, parsing throws, and
        // version keeps its old value.
        if (cmd.contains("GET,0")) {
            final String[] values = cmd.split("\\,");
            String versionStr = values.length > 3 ? values[3] : "";
            try {
                version = Float.valueOf(versionStr.trim());
                UserSettings.getInstance().setDeviceVersion(version);
            } catch (NumberFormatException e) {
                Log.e("AppManager/EXCDController", "onReceive: 获取版本号异常 = " + versionStr);
            }
        }

        Log.e("AppManager/EXCDController", "onReceive: version = " + version);

        // The float comparison sends 2.02 and above to the presenter; for example, 2.01 goes to
        // DataProcessingService.
        if (version >= 2.02f) {
            if (dataHandler == null) {
                dataHandler = new MtkBluetoothPresenter();
            }
            dataHandler.sendMtkCommand(cmd);
        } else {
            // When DataProcessingService has no instance, the command is dropped.
            if (DataProcessingService.getInstance() != null) {
                DataProcessingService.getInstance().receiveData(cmd);
            }
        }


    }

    @Override
    public void send(String tag, byte[] value, boolean isBatch, boolean isInterim, int batchID) {
        // Any exception from the base send is caught and printed, so it never reaches the caller.
        try {
            super.send(tag, value, isBatch, isInterim, batchID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }
}
