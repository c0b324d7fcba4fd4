/*
 * Runs the settings screen for a connected watch or band. It binds the row views and decides which
 * rows appear from the UI version, the app package, the device type and the BLE platform code. Row
 * clicks start other screens or send commands to the device. A SettingsView presenter supplies the
 * connection state code and pushes device name, battery, status and sync time back through the
 * SettingsPresenterView callbacks, while most device actions branch on that code to reach the
 * matching Bluetooth stack. EventBus registration in onCreate and the fit-history receiver from
 * initView are both released in onDestroy; Bluetooth state events and delayed posts after a
 * disconnect or unbind ask the presenter to recheck the connection.
 */
package app.settings.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.UserSettings;
import app.fitness.write.StepDataWriter;
import util.log.AppLog;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.app.notification.NotificationAppListActivity;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bean.MusicApp;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.function.about.AboutActivity;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.function.antilost.AntiLostActivity;
import com.dradanor.osportplus.function.apphelp.HelpActivity;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;
import com.dradanor.osportplus.function.clenovo.LenovoActivity;
import com.dradanor.osportplus.function.disconnect.WatchDisconnectActivity;
import com.dradanor.osportplus.function.feedback.FeedbackActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.goalset.GoalSetActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.notifications.BleNotificationsActivity;
import com.dradanor.osportplus.function.skinpeeler.SkinPeelerActivity;
import com.dradanor.osportplus.function.sound.SoundSettingsActivity;
import com.dradanor.osportplus.function.stable.StableActivity;
import com.dradanor.osportplus.function.syncAgps.SyncAgpsActivity;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.view.ListViewDialog;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the shared click listener for the rows; onClick tells rows
 * apart by view id, so a new row needs both a setOnClickListener(this) call and a case there.
 */
public class SettingsFragment extends Fragment implements  SettingsPresenterView, View.OnClickListener {


    private LinearLayout profileLayout;
    private LinearLayout goalsLayout;
    private LinearLayout notificationsLayout;
    private LinearLayout bleNotificationsLayout;
    private LinearLayout findMeLayout;
    private LinearLayout cameraLayout;
    private LinearLayout musicLayout;
    private LinearLayout antiLostLayout;
    private LinearLayout advancedLayout;
    private LinearLayout soundLayout;
    private LinearLayout weatherLayout;
    private LinearLayout dialLayout;
    private LinearLayout skinLayout;
    private LinearLayout connectLayout;
    private LinearLayout stableLayout;
    private LinearLayout resetLayout;
    private LinearLayout helpLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout dfuLayout;
    private LinearLayout is12HourLayout;
    private LinearLayout agpsLayout;
    private LinearLayout layoutPrivacyPolicy;
    private LinearLayout layoutInstructions;

    /**
     * Assigned only in setPresenter. Its getConnectionState() code picks which Bluetooth stack
     * each action below talks to, and the same code value is compared separately in every method.
     */
    private SettingsView presenter;

    private ImageView electricityImage;

    private TextView deviceNameText;
    private TextView connectionStatusText;
    private TextView electricityText;
    private TextView electricityPrefixText;
    private TextView lastSyncedText ;
    private TextView connectionText;
    private ToggleButton googleFitToggle;
    private ToggleButton is12HourToggle;
    private LocalBroadcastManager localBroadcastManager;
    private FitHistoryReceiver fitReceiver;
    private ThemeTextView aboutText;

    private LinearLayout layoutLenovoWechat;
    /**
     * Null until onCreateView stores the UserSettings singleton, so the dialogs and onConnectClick
     * that use this field can only run after the view was created; other methods call
     * UserSettings.getInstance() directly instead.
     */
    private UserSettings deviceSettings = null;
    /**
     * Also assigned only in onCreateView; toggleFindMe and the reset dialog use this field while
     * other places call WdbBluetoothManager.getInstance() themselves.
     */
    private WdbBluetoothManager wdbManager;
    private View rootView;


    public SettingsFragment() {
        // Field initializers run before the constructor body, so handler is already assigned when
        // this listener's callback uses it. The listener object is not kept in any field of this
        // class.
        new PxpFmStatusChangeListener() {
            @Override
            public void onStatusChange() {
                // 更新状态
                handler.removeMessages(0);
                // Removing any pending message 0 before posting a new one keeps at most one of
                // these messages queued when status changes arrive in quick succession.
                handler.obtainMessage(0).sendToTarget();
            }
        };
    }

    /**
     * The callback's switch has no cases and it returns false for every message, so the Handler
     * then falls back to its own handleMessage for whatever is posted, including message 0 from
     * toggleFindMe and the listener above.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

            }
            return false;
        }
    });

    /**
     * 设备是否连接属性
     */
    private boolean isDeviceConnected(){
        // Each state code is checked against the link state of its own stack, and a code with no
        // branch here (for example 6, 7 or 8) counts as not connected. Example: with state 4 the
        // result is true only while the Wdb manager reports connect state 2.
        if(presenter.getConnectionState()== 1){
            if(KCTBluetoothManager.getInstance().getConnectState() == 3) {
                return true;
            }
        }else if(presenter.getConnectionState()== 3){
            if(UETBleService.getInstance().isSyncReady()){
                return true;
            }
        }else if(presenter.getConnectionState() == 4){
            if(WdbBluetoothManager.getInstance().getConnectState() == 2){
                return true;
            }
        }else if(presenter.getConnectionState() == 2){
            if(AlphaBleService.getInstance().getConnectionState() == 2){
                return true;
            }
        }else if(presenter.getConnectionState() == 0){
            // States 0 and 5 share the same test, so both count as connected whenever
            // WearableManager reports the link available.
            if(WearableManager.getInstance().isAvailable()){
                return true;
            }
        }else if(presenter.getConnectionState() == 5){
            if(WearableManager.getInstance().isAvailable()){
                return true;
            }
        }
        return false;
    }


    // 链接时复位
    private void onResetClick() {
        // Reset needs a live link; without one only a short toast is shown and no dialog opens.
        if (isDeviceConnected()) {
            showResetDialog();
        } else {
            Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
        }

    }

    private void toggleFindMe() {
        // States 0 and 5 flip the find-me status: if PxpFmStatusRegister reports 2, c_2.a is
        // called with 0, otherwise with 2. The other states send a one-shot find command on their
        // own stack, and any other state sends nothing.
        if (presenter.getConnectionState() == 0 ||
                presenter.getConnectionState() == 5) {
            if (PxpFmStatusRegister.getInstance().getFindMeStatus() == 2) {
                com.jalrarel.bluetoothle.c_2.a(0);
            } else {
                com.jalrarel.bluetoothle.c_2.a(2);
            }
            // Posts message 0 so the handler sees the find-me change; as in the constructor's
            // listener, a queued message 0 is dropped first.
            handler.removeMessages(0);
            handler.obtainMessage(0).sendToTarget();
        } else if (presenter.getConnectionState() == 1) {
            byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack();
            BLEBluetoothService.getInstance().bluetoothOperation(
                            new BluetoothOperation(bytes));
        } else if (presenter.getConnectionState() == 3) {
            UETBleService.getInstance().findBand();
        } else if (presenter.getConnectionState() == 4) {
            wdbManager.sendBooleanSwitch(true);
        }
        // The toast is shown for every state, including states that matched no branch above and
        // sent nothing.
        Toast.makeText(getActivity(), AppUtils.getString(R.string.settings_find_me), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides every device-dependent row plus the battery views, which is the starting point for
     * each UI-version case in updateVisibleItems. Feedback, skin, privacy policy, instructions and
     * the extra package row are not touched here.
     */
    private void hideAllItems() {
        bleNotificationsLayout.setVisibility(View.GONE);
        findMeLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        advancedLayout.setVisibility(View.GONE);
        soundLayout.setVisibility(View.GONE);
        notificationsLayout.setVisibility(View.GONE);
        antiLostLayout.setVisibility(View.GONE);
        weatherLayout.setVisibility(View.GONE);
        dialLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.GONE);
        dfuLayout.setVisibility(View.GONE);
        setElectricityVisibility(View.GONE);
    }

    private void showMusicAppPicker(){
        ArrayList<MusicApp> musicApps = new ArrayList<>();
        final PackageManager pm = getActivity().getPackageManager();
        // Lists every broadcast receiver that handles ACTION_MEDIA_BUTTON. Each receiver becomes
        // one entry, so an app with two matching receivers appears twice, and an empty result
        // still opens an empty dialog.
        List<ResolveInfo> info1 = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON),
                PackageManager.GET_INTENT_FILTERS |
                        PackageManager.GET_RESOLVED_FILTER);
        for (int i = 0; i < info1.size(); i++) {
            ActivityInfo activity = info1.get(i).activityInfo;
            String pkg = activity.packageName;//包名
            // The label comes from the receiver's owning application, not from the receiver
            // itself, so all entries for one app show the same title.
            String title = activity.applicationInfo.loadLabel(pm).toString();//应用程序名
            musicApps.add(new MusicApp(pkg,title));
        }
        ListViewDialog listViewDialog = new ListViewDialog(getActivity(),musicApps);
        listViewDialog.show();
        listViewDialog.setOnItemClickListener(new ListViewDialog.OnItemClickListenerInterface() {
            @Override
            public void onItemClick(MusicApp musicApp) {
                // Only the package name is passed on; the title is used just for display in the
                // list.
                RemoteMusicController.getInstance(AppUtils.getContext()).setMusicApp(musicApp.getAppPackageName());
            }
        });
    }


    /**
     * Confirms a manual disconnect. On OK it calls the disconnect or unbind routine of the stack
     * for the current state, then asks the presenter to recheck the connection one second later.
     */
    private void showDisconnectDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.disconnect_dialog_title);
        builder.setMessage(R.string.disconnect_dialog_message);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // States 6, 7 and 8 skip every stack call, but the delayed recheck below still
                // runs for them.
                if(presenter.getConnectionState() != 8
                        && presenter.getConnectionState() != 7
                        && presenter.getConnectionState() != 6){
                    if(presenter.getConnectionState() == 1){
                        BLEBluetoothService.getInstance().disconnect();
                    }else if(presenter.getConnectionState() == 2){
                        AlphaBleService.getInstance().unbindDevice();
                    }else if(presenter.getConnectionState() == 3){
                        UETBleService.getInstance().onConnectFailed();
                    }else if(presenter.getConnectionState() == 4){
                        // State 4 calls sendConnectRequest on the Wdb manager; no other call is
                        // made for that state here.
                        WdbBluetoothManager.getInstance().sendConnectRequest();
                    }else if(presenter.getConnectionState() == 5){

                        KCTBluetoothManager.getInstance().disConnect_a2d();
                        // Before the wearable link is dropped, the hand-disconnect flag is set and
                        // the stored device address and version are cleared (empty string and 0).
                        deviceSettings.setBleHandDisconnect(true);
                        deviceSettings.setDeviceAddress("");
                        deviceSettings.setDeviceVersion(0);
                        if(WearableManager.getInstance().isConnecting() ||
                                WearableManager.getInstance().isAvailable() ||
                                WearableManager.getInstance().getConnectState() == 2){
                            // The outer test also passes while a connection is still being set up;
                            // disconnect is called only if the link is available, but the
                            // disconnect screen opens in either case. Its result comes back to
                            // onActivityResult with request code 1.
                            if (WearableManager.getInstance().isAvailable()){
                                WearableManager.getInstance().disconnect();
                            }
                            Intent intent = new Intent(getActivity(), WatchDisconnectActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
                // The one-second delay gives the stack time to change state before the presenter
                // reads it again. The presenter is checked for null because the fragment may be
                // gone by the time the post runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(presenter != null) {
                            presenter.onConnectionChecked();
                        }
                    }
                },1000);

            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Confirms a device reset. Each stack has its own reset action, and the dialog can only be
     * reached through onResetClick, which first checks the link.
     */
    private void showResetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.disconnect_dialog_title1);
        builder.setMessage(R.string.disconnect_dialog_message1);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // State 0 sends a fixed text command as bytes in a broadcast intent instead of
                // calling a stack object; getBytes uses the platform default charset.
                if (presenter.getConnectionState() == 0) {
                    final Intent intent = new Intent();
                    intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,17,1".getBytes());
                    getActivity().sendBroadcast(intent);
                } else if (presenter.getConnectionState() != 5) {
                    if (presenter.getConnectionState() == 3) {
                        UETBleService.getInstance().deleteAllDeviceData();
                    } else if (presenter.getConnectionState() == 1) {
                        // The send-remind flag is set before resetDevice is called, so it is
                        // already stored while the reset runs.
                        UserSettings.getInstance().setSendRemind(true);
                        BLEBluetoothService.getInstance().resetDevice();
                    } else if (presenter.getConnectionState() == 4) {
                        wdbManager.sendSportGoal();
                    }
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Removes the stored BLE binding. Only state 1 also drops the live link; the presenter recheck
     * after 500 ms updates the screen for every state.
     */
    private void showUnbindDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.device_unbind_title);
        builder.setMessage(R.string.device_unbind_message);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the binding flag together with the BLE address and name, so
                // getBleBindingSuccess() is false the next time onConnectClick runs and the unbind
                // dialog is no longer offered.
                deviceSettings.setBleBindingSuccess(false);
                deviceSettings.setBleDeviceAddress("");
                deviceSettings.setBleDeviceName("");

                if(presenter.getConnectionState() == 1){
                    KCTBluetoothManager.getInstance().disConnect_a2d();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(presenter != null) {
                            presenter.onConnectionChecked();
                        }
                    }
                },500);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



    /**
     * Runs on every onResume. The UI-version switch first resets the device rows with hideAllItems
     * and then shows that version's rows; a version not listed leaves the rows as they already
     * are.
     */
    private void updateVisibleItems() {

        switch (AppUtil.getApplicationUiVersion()){
            case 1000:
                hideAllItems();
                setElectricityVisibility(View.VISIBLE);
                notificationsLayout.setVisibility(View.VISIBLE);
                dialLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.VISIBLE);
                break;
            case 1001:
                hideAllItems();
                notificationsLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                break;
            case 1002:
                hideAllItems();
                notificationsLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
                break;
            case 1003:
                hideAllItems();
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                dfuLayout.setVisibility(View.VISIBLE);
                // Example: version 1003 ends with advanced, battery, find-me, BLE notifications,
                // firmware and reset visible, and notifications, music, sound, weather, watch face
                // and anti-lost hidden.
                resetLayout.setVisibility(View.VISIBLE);
                break;
            case 1004:
                hideAllItems();
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                break;
            case 1005:
            case 1006:
                hideAllItems();
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.VISIBLE);
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                break;
            case 1007:
                hideAllItems();
                setElectricityVisibility(View.VISIBLE);
                notificationsLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                break;
            case 1008:
            case 1009:
                hideAllItems();
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                dfuLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.VISIBLE);
                break;
            case 1010:
                hideAllItems();
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                dfuLayout.setVisibility(View.VISIBLE);
                break;
            case 1011:
                hideAllItems();
                bleNotificationsLayout.setVisibility(View.VISIBLE);
                findMeLayout.setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.VISIBLE);
                advancedLayout.setVisibility(View.VISIBLE);
                setElectricityVisibility(View.VISIBLE);
                dfuLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The package switch runs after the version switch, so its changes override the version
        // result. Example: a package case that hides reset hides it even for version 1000.
        switch (getActivity().getPackageName()) {
            case "com.noblex.noblexsw":
                resetLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                break;
            case "com.dradanor.gojiactive":
                // This case falls through on purpose, so this package hides the firmware row as
                // well as feedback.
                feedbackLayout.setVisibility(View.GONE);
                // falls through
            case "com.dradanor.everisapp":
                dfuLayout.setVisibility(View.GONE);
                break;
            case "com.dradanor.lenovo":
                advancedLayout.setVisibility(View.VISIBLE);
                layoutLenovoWechat.setVisibility(View.VISIBLE);
                // This row's click listener is set only here, so it responds to clicks only in
                // this package.
                layoutLenovoWechat.setOnClickListener(this);
                feedbackLayout.setVisibility(View.GONE);
                break;
            case "com.dradanor.silvercrest":
                // These two rows are never hidden again by hideAllItems, so once shown they stay
                // visible for the life of the view.
                layoutPrivacyPolicy.setVisibility(View.VISIBLE);
                layoutInstructions.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.GONE);
                skinLayout.setVisibility(View.GONE);
                break;
            case "com.thinkrace.oplay_watch":
            case "com.pactinfo.weeplug":
            case "com.dradanor.xwatch4":
            case "com.dradanor.osport":
                feedbackLayout.setVisibility(View.GONE);
                break;
            case "com.sncoia.qilive.watch2":
                feedbackLayout.setVisibility(View.GONE);
                musicLayout.setVisibility(View.GONE);
                break;
            case "com.dasq.tigersmartapp":
                weatherLayout.setVisibility(View.GONE);
                musicLayout.setVisibility(View.GONE);
                break;
            case "com.seculus.smart":
                dialLayout.setVisibility(View.VISIBLE);
                aboutText.setText(AppUtils.getString(R.string.about_ss));
                break;
        }
    }

    /**
     * The two strings are stored under "param1" and "param2"; onCreate reads them back but does
     * not keep them.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view and click listener, sets the initial toggle states from UserSettings, shows
     * or hides the camera, AGPS and 12-hour rows, and registers the fit-history receiver. Called
     * once per onCreateView.
     */
    private void initView(View view) {

        profileLayout = (LinearLayout) view.findViewById(R.id.ll_settings_profile);
        goalsLayout = (LinearLayout) view.findViewById(R.id.ll_settings_goals);
        notificationsLayout = (LinearLayout) view.findViewById(R.id.ll_settings_notifications);
        bleNotificationsLayout = (LinearLayout) view.findViewById(R.id.ll_settings_ble_notifications);
        findMeLayout = (LinearLayout) view.findViewById(R.id.ll_settings_findme);
        cameraLayout = (LinearLayout) view.findViewById(R.id.ll_settings_camera);
        musicLayout = (LinearLayout) view.findViewById(R.id.ll_settings_music);
        antiLostLayout = (LinearLayout) view.findViewById(R.id.ll_settings_anti_lost);
        advancedLayout = (LinearLayout) view.findViewById(R.id.ll_settings_advanced);
        soundLayout = (LinearLayout) view.findViewById(R.id.ll_setting_sound);
        weatherLayout = (LinearLayout) view.findViewById(R.id.ll_setting_weather);
        dialLayout = (LinearLayout) view.findViewById(R.id.ll_setting_dial);
        skinLayout = (LinearLayout) view.findViewById(R.id.ll_setting_skin);
        connectLayout = (LinearLayout) view.findViewById(R.id.ll_settings_connect);
        dfuLayout = (LinearLayout) view.findViewById(R.id.ll_settings_dfu);
        resetLayout = (LinearLayout) view.findViewById(R.id.ll_settings_reset);
        helpLayout = (LinearLayout) view.findViewById(R.id.ll_settings_help);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_settings_feedback);
        aboutLayout = (LinearLayout) view.findViewById(R.id.ll_settings_about);
        is12HourLayout = (LinearLayout)view.findViewById(R.id.ll_settings_is12hour);
        agpsLayout = (LinearLayout) view.findViewById(R.id.ll_setting_agps);
        stableLayout = (LinearLayout) view.findViewById(R.id.ll_settings_stable);
        layoutPrivacyPolicy = view.findViewById(R.id.ll_settings_lidl_Privacypolicy);
        layoutInstructions = view.findViewById(R.id.ll_settings_lidl_instructions);
        layoutPrivacyPolicy.setOnClickListener(this);
        layoutInstructions.setOnClickListener(this);

        electricityImage = (ImageView) view.findViewById(R.id.img_settings_electricity);

        deviceNameText = (TextView) view.findViewById(R.id.tv_settings_device_name);
        connectionStatusText = (TextView) view.findViewById(R.id.tv_settings_connection_status);
        electricityText = (TextView) view.findViewById(R.id.tv_settings_electricity);
        electricityPrefixText = (TextView)view.findViewById(R.id.tv_settings_electricity_prefix);
        lastSyncedText = (TextView) view.findViewById(R.id.tv_settings_last_synced);
        connectionText = (TextView) view.findViewById(R.id.tv_settings_connection);
        ThemeTextView profileText = view.findViewById(R.id.tv_profile);
        layoutLenovoWechat = view.findViewById(R.id.ll_lenovo_wechat);
        aboutText = (ThemeTextView) view.findViewById(R.id.tv_about);
        googleFitToggle = (ToggleButton) view.findViewById(R.id.tb_fragment_settings_google_fit);
        // The Fit toggle starts from the stored flag; checking it later only requests permissions,
        // and any change to the stored flag reaches this toggle through FitHistoryReceiver.
        googleFitToggle.setChecked(UserSettings.getInstance().getGoogleFitOpen());
        is12HourToggle = (ToggleButton)view.findViewById(R.id.tb_fragment_settings_is12hour);
        // Time format 0 means checked here, so any other stored value shows the toggle unchecked.
        is12HourToggle.setChecked(UserSettings.getInstance().getTimeFormat() == 0);
        profileLayout.setOnClickListener(this);
        goalsLayout.setOnClickListener(this);
        notificationsLayout.setOnClickListener(this);
        bleNotificationsLayout.setOnClickListener(this);
        findMeLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        antiLostLayout.setOnClickListener(this);
        advancedLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        dialLayout.setOnClickListener(this);
        skinLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        dfuLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        stableLayout.setOnClickListener(this);
        agpsLayout.setOnClickListener(this);

        // Device types 1 and 7 show the camera row; this only ever makes the row visible, and the
        // platform-code switch below can still hide it.
        if (UserSettings.getInstance().getDeviceType() == 1
                || UserSettings.getInstance().getDeviceType() == 7
                ) {
            cameraLayout.setVisibility(View.VISIBLE);
        }

        // The platform code is compared as a string. "937" hides the camera even for device type 1
        // or 7, because this switch runs afterwards; "937" and any code not listed below also fall
        // into no AGPS case or the default, so "937" leaves AGPS as it is while unknown codes hide
        // it.
        switch (UserSettings.getInstance().getBlePlatformCode()) {
            case "937":
                cameraLayout.setVisibility(View.GONE);
                break;
            case "885":
            case "823":
            case "825":
            case "786":
            case "577":
            case "787":
            case "874":
            case "886":
            case "916":
            case "720":
            case "887":
            case "1028":
                agpsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                agpsLayout.setVisibility(View.GONE);
                break;
        }
        // This reads the UI version from UserSettings, not from AppUtil as updateVisibleItems
        // does, and it only ever shows the row.
        if (UserSettings.getInstance().getAppUiVersion() == 1003) {
            is12HourLayout.setVisibility(View.VISIBLE);
        }
        googleFitToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing here; the permission request is made only when the
                // toggle turns on.
                if (isChecked) {
                    StepDataWriter.getInstance().requestFitnessPermissions(getActivity());
                }

            }
        });
        is12HourToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When no device is connected, the stored format is not changed and nothing is
                // sent, and the toggle is put back to its previous checked state.
                if(!isDeviceConnected()){
                    Toast.makeText(getActivity(),R.string.no_connect,Toast.LENGTH_SHORT).show();
                    // The listener is detached during the revert because setChecked would
                    // otherwise call this method again with the flipped value, show a second toast
                    // and flip the toggle back, over and over.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    return;
                }

                // Example: checking the toggle stores 0 and sends true with the time sync;
                // unchecking stores 1 and sends false. The stored value and the sent flag are
                // written together, so they agree.
                UserSettings.getInstance().setTimeFormat(isChecked ? 0 : 1);
                // The time sync is always sent through the BLE service, whatever stack the
                // connection state selects.
                BLEBluetoothService.getInstance().syncTimeWithFlag(isChecked);

                AppLog.logMessage("设置小时制 b "+isChecked);
            }
        });
        // The Fit history receiver is registered on every view creation, replacing the one from
        // the previous view, and the last one is unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if(fitReceiver != null){
            localBroadcastManager.unregisterReceiver(fitReceiver);
        }
        fitReceiver = new FitHistoryReceiver();
        localBroadcastManager.registerReceiver(fitReceiver,new IntentFilter("GOOGLE_FIT_HISTORY"));
    }

    private void onConnectClick() {
        //蓝牙没开关
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth must be on before any connect or disconnect path; when it is off, only a toast
        // is shown.
        if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), R.string.pls_switch_bt_on, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isBleBinded = deviceSettings.getBleBindingSuccess();

        // The unbind dialog is offered only when a binding exists and getBleConnect() is false; in
        // every other case the code goes on to the per-state handling below.
        if(deviceSettings.getBleConnect() || !isBleBinded){
        }
        else {
            // 不是主动连接，并且绑定了
            showUnbindDialog();
            return;
        }
        Intent intent;
        if (presenter.getConnectionState() == 0) {
            // When the link is available, the inner test passes as well, so the disconnect screen
            // opens for a result and no picker is started.
            if (WearableManager.getInstance().isAvailable()) {
                if(WearableManager.getInstance().isConnecting() ||
                        WearableManager.getInstance().isAvailable() ||
                        WearableManager.getInstance().getConnectState() == 2){
                    intent = new Intent(getActivity(), WatchDisconnectActivity.class);
                    startActivityForResult(intent, 1);
                }
                return;
            }
            else if(DeviceTypeFactory.isOsportplusPackage()){
                intent = new Intent(getActivity(), SelectSeriesActivity.class);
            } else {
                intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
            }
        } else if (presenter.getConnectionState() == 1) {
            // A live link (connect state 3) offers the disconnect dialog instead of opening the
            // picker.
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                showDisconnectDialog();
                return;
            }

            if (DeviceTypeFactory.isOsportplusPackage()) {
                intent = new Intent(getActivity(), SelectSeriesActivity.class);
            } else {
                intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
            }

        } else if (presenter.getConnectionState() == 5) {
            if (WearableManager.getInstance().isAvailable()) {
                if(WearableManager.getInstance().isConnecting() ||
                        WearableManager.getInstance().isAvailable() ||
                        WearableManager.getInstance().getConnectState() == 2){
                    // The hand-disconnect flag is set before the dialog opens, so it stays set
                    // even if the user cancels.
                    deviceSettings.setBleHandDisconnect(true);
                    showDisconnectDialog();
                    return;
                }
                return;
            }else {
                // With state 5 and no link, the flag is set too before the picker opens.
                deviceSettings.setBleHandDisconnect(true);
                if (DeviceTypeFactory.isOsportplusPackage()) {
                    intent = new Intent(getActivity(), SelectSeriesActivity.class);
                } else {
                    intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
                }
            }


        } else if (presenter.getConnectionState() == 3) {
            // UET device state 1 counts as connected for this purpose; any other state opens the
            // picker.
            if (UETBleService.getInstance().getDeviceState() == 1) {
                showDisconnectDialog();
                return;
            }

            if (DeviceTypeFactory.isOsportplusPackage()) {
                intent = new Intent(getActivity(), SelectSeriesActivity.class);
            } else {
                intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
            }

        } else if (presenter.getConnectionState() == 4) {
            if (WdbBluetoothManager.getInstance().getConnectState() == 2){
                showDisconnectDialog();
                return;
            }else if (DeviceTypeFactory.isOsportplusPackage()){
                intent = new Intent(getActivity(), SelectSeriesActivity.class);
            }else {
                intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
            }

        } else if (presenter.getConnectionState() == 2) {
            if (AlphaBleService.getInstance().getConnectionState() == 2) {
                showDisconnectDialog();
                return;
            }

            if (DeviceTypeFactory.isOsportplusPackage()) {
                intent = new Intent(getActivity(), SelectSeriesActivity.class);
            } else {
                intent = new Intent(getActivity(), CustomizedDeviceActivity.class);
            }
        } else {
            // A state with no branch above, such as 6, 7 or 8, ignores the click.
            return;
        }
        // Reached only on the paths that assigned an intent; every path that showed a dialog or
        // another screen has already returned.
        startActivity(intent);
    }

    @Override
    public void showDeviceName(String name) {
        deviceNameText.setText(name);
    }

    @Override
    public void showBattery(final Bitmap bitmap, final String battery) {
        electricityImage.setImageBitmap(bitmap);
        electricityText.setText(battery);
    }

    @Override
    public void setPresenter(SettingsView presenter) {
        this.presenter = presenter;
    }

    /**
     * Battery image, text and prefix always change together, so they never show partly.
     */
    public void setElectricityVisibility(int visibility){
        electricityImage.setVisibility(visibility);
        electricityText.setVisibility(visibility);
        electricityPrefixText.setVisibility(visibility);
    }

    @Override
    public void setConnectionEnabled(boolean enable){
        // Changes the same three views as setElectricityVisibility, so whichever of the two runs
        // last decides whether the battery shows.
        int visibility = enable ? View.VISIBLE:View.GONE;
        electricityText.setVisibility(visibility);
        electricityPrefixText.setVisibility(visibility);
        electricityImage.setVisibility(visibility);

    }

    @Override
    public void clearDeviceInfo() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; result code 0 with non-null data is treated as a finished
        // disconnect and reported to the presenter.
        if (resultCode == 0 && data != null) {
            presenter.onDisconnected();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_settings_profile:
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_goals:
                intent = new Intent(getActivity(), GoalSetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_notifications:
                intent = new Intent(getActivity(), NotificationAppListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_ble_notifications:
                intent = new Intent(getActivity(), BleNotificationsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_help:
                intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_findme:
                if(!isDeviceConnected()){
                    Toast.makeText(getActivity(),R.string.no_connect,Toast.LENGTH_SHORT).show();
                    return;
                }
                toggleFindMe();
                break;
            case R.id.ll_settings_music:
                // Below remote device version 320 the music row does nothing when clicked,
                // whatever the connection state.
                if (WearableManager.getInstance().getRemoteDeviceVersion() >= 320) {
                    showMusicAppPicker();
                }
                break;
            case R.id.ll_settings_connect:
                onConnectClick();
                break;
            case R.id.ll_settings_reset:
                onResetClick();
                break;
            case R.id.ll_settings_feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_dfu:
                // Firmware update is offered only in state 1: state 6 and every other state return
                // without a message, and state 1 without KCT connect state 3 shows the no-connect
                // toast.
                if (presenter.getConnectionState() == 6) {
                    return;
                }
                if (presenter.getConnectionState() != 1) {
                    return;
                }
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
                // The extra is false here, so the update screen starts as a new update rather than
                // a resumed one.
                intent.putExtra("IsUnfinished", false);
                startActivity(intent);
                break;
            case R.id.ll_settings_lidl_Privacypolicy:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(AppConstants.KEY_WEB_URL, AppConstants.PRIVACY_POLICY_URL);
                startActivity(intent);
                break;
            case R.id.ll_settings_lidl_instructions:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(AppConstants.KEY_WEB_URL, AppConstants.INSTRUCTIONS_URL);
                startActivity(intent);
                break;
            case R.id.ll_settings_anti_lost:
                intent = new Intent(getActivity(), AntiLostActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_advanced:
                if(!isDeviceConnected()){
                    Toast.makeText(getActivity(),R.string.no_connect,Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), AdvancedSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_sound:
                intent = new Intent(getActivity(), SoundSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_weather:
                intent = new Intent(getActivity(), WeatherSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_dial:
                if (!isDeviceConnected()){
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), WatchFaceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_skin:
                intent = new Intent(getActivity(), SkinPeelerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_camera:
                if (!isDeviceConnected()) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), CameraActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_agps:
                // This row checks the KCT manager's connect state 3 directly, not
                // isDeviceConnected, so it works only for that stack whatever state code the
                // presenter reports.
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), SyncAgpsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settings_stable:
                intent = new Intent(getActivity(), StableActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_lenovo_wechat:
                // Uses the same direct KCT check as the AGPS row.
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(getActivity(), LenovoActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // Paired with the unregister call in onDestroy; registration happens once per fragment
        // instance, not once per view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        initView(rootView);

        // A presenter is created only when none is set, and this fragment is passed to it. The
        // next line calls presenter directly, so it has to be non-null by then.
        if (presenter == null) new SettingsPresenter(this);

        presenter.onSuccess2();

        // Assigned after initView and the presenter call, so listeners bound in initView read this
        // field only when clicked later, not during setup.
        deviceSettings = UserSettings.getInstance();

        wdbManager = WdbBluetoothManager.getInstance();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the last receiver registered by initView is unregistered here; earlier ones were
        // already removed when initView replaced them.
        if(localBroadcastManager != null){
            localBroadcastManager.unregisterReceiver(fitReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BTStateEvent event) {
        AppLog.logMessage("onEventMainThread: 蓝牙状态更新  \n" + event.toString());
        if (presenter!=null){
            presenter.onConnectionChecked();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Row visibility is rebuilt before the presenter refresh, so any visibility change the
        // presenter makes through the view callbacks is applied on top of it.
        updateVisibleItems();

        presenter.onFailure2();

    }

    @Override
    public void showActionText(String action) {
        connectionText.setText(action);
    }

    @Override
    public void showStatusText(String statusText){
        connectionStatusText.setText(statusText);
    }

    @Override
    public void showSyncTime(String str) {


        // The last sync time is parsed with "yyyy-MM-dd HH:mm" and replaces the text from the
        // presenter. If parsing gives null, the presenter's text is shown as it is.
        Date date = DateUtils.parseDateLogged(UserSettings.getInstance().getDeviceLastSynced(),"yyyy-MM-dd HH:mm");
        String pattern = "HH:mm";
        // On a 12-hour phone a sync at 14:05 is shown as 02:05 PM.
        if(!DateUtils.is24HourFormat()){
            pattern = "hh:mm a";
        }
        // SimpleDateFormat uses the device's default locale, so the AM/PM marker of "hh:mm a"
        // appears in that locale's form.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        AppLog.logMessage("转换时间  str "+str);
        if (date!=null){
            str = sdf.format(date);
        }
        AppLog.logMessage("转换时间后  str "+str);
        lastSyncedText.setText(str);
    }

    /**
     * Keeps the Fit toggle in line with the stored flag after the fit-history broadcast arrives.
     */
    private class FitHistoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.isEmpty also covers a null action, so an intent without an action is
            // ignored.
            if(!TextUtils.isEmpty(intent.getAction())){
                if("GOOGLE_FIT_HISTORY".equals(intent.getAction())){
                    // setChecked here does fire the toggle's listener, which asks for permissions
                    // again if the stored flag is true.
                    googleFitToggle.setChecked(UserSettings.getInstance().getGoogleFitOpen());
                }
            }
        }
    }
}
