/*
 * Drives the Settings tab of MainActivity for a MediaTek watch (type 0), with Bluetooth switched
 * on through the adapter's shadow. Tests either connect a watch object through Tabs or leave none
 * linked, then click rows. They read back the visible texts, the activity started, the toasts and
 * dialogs, the values kept in UserSettings and the messages the watch received. The effects of a
 * click are read after Tabs.idle, or after advancing the main looper's clock where work is
 * delayed.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.data.UserSettings;
import app.today.Tabs;
import app.util.AppConstants;

import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.about.AboutActivity;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.function.apphelp.HelpActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.disconnect.WatchDisconnectActivity;
import com.dradanor.osportplus.function.goalset.GoalSetActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.sound.SoundSettingsActivity;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.jalrarel.app.notification.NotificationAppListActivity;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import watch.MtkWatch;

/** The Settings tab of a MediaTek watch (device type 0): status lines, rows opening screens, find, reset, connect, music player, Google Fit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() throws Exception {
        Tabs.freshApp();
        UserSettings.getInstance().setDeviceType(0);
        // Bluetooth reads as enabled in every test; nothing here covers the adapter switched off.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Clicks a row and returns the class name of the activity it started, or null if it started
     * none. getNextStartedActivity takes the intent off Robolectric's queue, so each call sees
     * only the intent of its own click.
     */
    private static String started(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void statusFollowsTheWatchConnectionAndBattery() {
        // Both values are stored before the tab opens, so its first display already has them.
        UserSettings.getInstance().setDeviceElectricity(80);
        UserSettings.getInstance().setDeviceLastSynced("2024-05-01 10:20");
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);
        assertEquals("Disconnected|", Tabs.text(activity, R.id.tv_settings_connection_status));
        assertEquals("Connect|", Tabs.text(activity, R.id.tv_settings_connection));
        // The last-synced line shows only the time of day of the stored value, in 12-hour form.
        assertEquals("10:20 AM|", Tabs.text(activity, R.id.tv_settings_last_synced));

        MtkWatch watch = Tabs.connectMtkWatch();
        // The remote device gets a name through its shadow before the connect callback, so the
        // name line has something to show.
        Shadows.shadowOf(WearableManager.getInstance().getRemoteDevice()).setName("Silvercrest SW");
        WearableManager.getInstance().setConnectState(WearableManager.STATE_NONE);
        // The connect callback, followed by Tabs.idle, switches the status and button texts to the
        // connected state.
        watch.onConnect(null);
        Tabs.idle();
        assertEquals("Connected|", Tabs.text(activity, R.id.tv_settings_connection_status));
        assertEquals("Disconnect|", Tabs.text(activity, R.id.tv_settings_connection));
        assertEquals("Silvercrest SW|", Tabs.text(activity, R.id.tv_settings_device_name));
        // The battery level of 80, stored before the tab opened, shows as a percentage once the
        // watch is connected.
        assertEquals("80%|", Tabs.text(activity, R.id.tv_settings_electricity));

        UserSettings.getInstance().setDeviceElectricity(15);
        // A new battery value is stored and then the "com.dradanor.setting" broadcast is sent; the
        // line is read again after the broadcast has been handled.
        activity.sendBroadcast(new Intent("com.dradanor.setting"));
        Tabs.idle();
        assertEquals("15%|", Tabs.text(activity, R.id.tv_settings_electricity));
    }

    @Test
    public void rowsOpenTheirScreens() {
        // The watch is connected first, because rows such as the dial need the link, as
        // watchRowsNeedTheConnection shows.
        Tabs.connectMtkWatch();
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);

        assertEquals(MyProfileActivity.class.getName(), started(activity, R.id.ll_settings_profile));
        assertEquals(GoalSetActivity.class.getName(), started(activity, R.id.ll_settings_goals));
        assertEquals(NotificationAppListActivity.class.getName(), started(activity, R.id.ll_settings_notifications));
        assertEquals(WeatherSelectActivity.class.getName(), started(activity, R.id.ll_setting_weather));
        assertEquals(SoundSettingsActivity.class.getName(), started(activity, R.id.ll_setting_sound));
        assertEquals(WatchFaceActivity.class.getName(), started(activity, R.id.ll_setting_dial));
        assertEquals(AdvancedSettingActivity.class.getName(), started(activity, R.id.ll_settings_advanced));
        assertEquals(HelpActivity.class.getName(), started(activity, R.id.ll_settings_help));
        assertEquals(AboutActivity.class.getName(), started(activity, R.id.ll_settings_about));
        // The privacy row opens the in-app web view, with the policy address passed under
        // KEY_WEB_URL.
        activity.findViewById(R.id.ll_settings_lidl_Privacypolicy).performClick();
        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstants.PRIVACY_POLICY_URL, web.getStringExtra(AppConstants.KEY_WEB_URL));
    }

    @Test
    public void watchRowsNeedTheConnection() {
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);

        // With no watch, the dial row starts nothing and shows the "No device connected" toast.
        assertNull(started(activity, R.id.ll_setting_dial));
        assertEquals("No device connected", ShadowToast.getTextOfLatestToast());
        // Reset also starts nothing without the watch, while the connect row opens the device
        // screen.
        assertNull(started(activity, R.id.ll_settings_reset));
        assertEquals(CustomizedDeviceActivity.class.getName(), started(activity, R.id.ll_settings_connect));
    }

    @Test
    public void findResetAndDisconnectGoToTheWatch() {
        MtkWatch watch = Tabs.connectMtkWatch();
        // Find-me starts at status 0. The first click sets it to 2 with the "Find watch" toast,
        // and the second sets it back to 0, so the row toggles.
        PxpFmStatusRegister.getInstance().setFindMeStatus(0);
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);

        activity.findViewById(R.id.ll_settings_findme).performClick();
        assertEquals(2, PxpFmStatusRegister.getInstance().getFindMeStatus());
        assertEquals("Find watch", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_settings_findme).performClick();
        assertEquals(0, PxpFmStatusRegister.getInstance().getFindMeStatus());

        // Cleared so that the check below sees only the reset's message.
        watch.received().clear();
        activity.findViewById(R.id.ll_settings_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tabs.idle();
        // The reset is sent only after the confirm dialog's positive button is pressed, and it
        // reaches the watch as one message.
        assertEquals("SET,17,1", String.join("", watch.received()));

        // While a watch is connected, the connect row starts the disconnect screen instead.
        activity.findViewById(R.id.ll_settings_connect).performClick();
        Intent disconnect = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchDisconnectActivity.class.getName(), disconnect.getComponent().getClassName());
        // The disconnect screen is built from that intent; it drops the watch link and finishes at
        // once, which the two asserts below check.
        WatchDisconnectActivity screen = Robolectric.buildActivity(WatchDisconnectActivity.class, disconnect).setup().get();
        assertFalse(WearableManager.getInstance().isAvailable());
        assertTrue(screen.isFinishing());
        // Robolectric does not deliver the screen's result by itself, so it is handed back to the
        // tab by hand; afterwards the status lines return to disconnected.
        Shadows.shadowOf(activity).receiveResult(disconnect, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        Tabs.idle();
        assertEquals("Disconnected|", Tabs.text(activity, R.id.tv_settings_connection_status));
        assertEquals("Connect|", Tabs.text(activity, R.id.tv_settings_connection));
    }

    /** The watch's GET,0 handshake (firmware 2.01) leaves the rows of the UI version its connect stored (1000): dial shown, advanced not. */
    @Test
    public void handshakeKeepsTheRowsOfTheConnectsUiVersion() {
        // Stored before the connect; the test checks that the rows after the handshake still match
        // this value.
        UserSettings.getInstance().setAppUiVersion(1000);
        MtkWatch watch = Tabs.connectMtkWatch();
        // Created before the watch sends, so the service is running when the handshake arrives.
        Robolectric.buildService(DataProcessingService.class).create();
        watch.send("GET,0,1,2.01,W2502,0|0|9000|480|70|170|5000|300|3600|1990-01-02,0|0,0,0,0,1,0,0,7");
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);

        // With UI version 1000, the dial row shows and the advanced row stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_dial).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_settings_advanced).getVisibility());
    }

    @Test
    public void googleFitToggleTurnsTheSyncOn() {
        // No watch is connected: the Google Fit switch works without one.
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);

        // The switch state is kept in UserSettings once the posted work has run.
        activity.findViewById(R.id.tb_fragment_settings_google_fit).performClick();
        Tabs.idle();
        assertTrue(UserSettings.getInstance().getGoogleFitOpen());
    }

    @Test
    public void musicRowStoresThePlayerTheWatchControls() {
        Tabs.connectMtkWatch();
        // Builds a media player entry whose label "Player" comes from nonLocalizedLabel. It is
        // registered below for ACTION_MEDIA_BUTTON, so the package manager lists it as a player.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.example.player";
        player.activityInfo.name = "org.example.player.MediaButtonReceiver";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = "org.example.player";
        player.activityInfo.applicationInfo.nonLocalizedLabel = "Player";
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);
        // Registered after the tab opens, on the activity's package manager, and before the music
        // row is clicked.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), player);

        activity.findViewById(R.id.ll_settings_music).performClick();
        // The remote device version starts below 320 in this setup, so this click opens no dialog.
        assertNull("watch firmware below 320 has no music control", ShadowDialog.getLatestDialog());

        // From version 320, the row opens a dialog whose content view is a list of the players
        // found for ACTION_MEDIA_BUTTON.
        WearableManager.getInstance().setRemoteDeviceVersion(320);
        activity.findViewById(R.id.ll_settings_music).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView players = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, players.getAdapter().getCount());
        assertEquals("Player", players.getAdapter().getItem(0));
        // Tapping entry 0 stores that player's package as the music app in RemoteMusicController.
        players.performItemClick(null, 0, 0);
        assertEquals("org.example.player", RemoteMusicController.getInstance(activity).getMusicApp());
    }

    /** A bound watch that is not linked offers Unbind; confirming forgets the watch and offers Connect again. */
    @Test
    public void unbindForgetsTheBoundWatch() {
        // A binding and an address are stored but no watch is linked, so the connect button reads
        // Unbind rather than Connect or Disconnect.
        UserSettings.getInstance().setBleBindingSuccess(true);
        UserSettings.getInstance().setBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        MainActivity activity = Tabs.openTab(R.id.main_tab_settings);
        assertEquals("Unbind|", Tabs.text(activity, R.id.tv_settings_connection));

        // The connect row asks first; only the positive button unbinds.
        activity.findViewById(R.id.ll_settings_connect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor moves the main looper's clock one second ahead, so tasks posted with a delay run
        // too, not only those due now.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(UserSettings.getInstance().getBleBindingSuccess());
        // Unbinding clears both the flag and the stored address, which becomes an empty string.
        assertEquals("", UserSettings.getInstance().getBleDeviceAddress());
        assertEquals("Connect|", Tabs.text(activity, R.id.tv_settings_connection));
        // Unbinding starts no screen, unlike the connect row with nothing bound.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
