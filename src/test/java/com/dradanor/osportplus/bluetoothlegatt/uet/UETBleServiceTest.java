/*
 * Robolectric tests drive UETBleService for a device-type-3 band through UteWatch, which records
 * the SDK calls it gets and answers with the battery, steps, sleep and heart-rate values set on it
 * beforehand. Each test sets UserSettings, starts the service itself or through UetBand.connect,
 * then posts an event or calls a callback and drains the main looper before checking settings, the
 * service's query methods, broadcasts, toasts or the Today tab's text. Settings must be written
 * before the service starts, and the looper idled after each step, because each sync step starts
 * from the previous answer. tearDown destroys whatever service was built and stops UetBand, so no
 * link survives into the next test.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.UserSettings;
import app.today.Tabs;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dradanor.osportplus.function.timeset.UetBand;
import watch.UteWatch;

/** UTE band (device type 3): the service as the app starts it, with the stand-in band behind the UTE SDK. */
@RunWith(RobolectricTestRunner.class)
public class UETBleServiceTest {
    private static final String MAC = "C0:11:22:33:44:03";
    /**
     * Set only by tests that build the service themselves; the others go through UetBand.connect,
     * so it stays null there.
     */
    private ServiceController<UETBleService> service;

    @After
    public void tearDown() {
        // The null check covers tests that never assigned the controller.
        if (service != null) service.destroy();
        UetBand.stop();
    }

    /** Connect from the connect screen's event: bind, then time → battery → steps → sleep → heart rate, each started by the last one's answer; Today shows the steps. */
    @Test
    public void connectRunsSyncChainIntoSdkStoreAndSettings() {
        Application app = RuntimeEnvironment.getApplication();
        UserSettings settings = UserSettings.getInstance();
        settings.setDeviceType(3);
        // Starting unbound and with an empty last-synced value means the asserts on the address
        // and the sync time can only pass if this connect wrote them.
        settings.setBleBindingSuccess(false);
        settings.setDeviceLastSynced("");
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        UteWatch watch = new UteWatch(app, band);
        // The band's data is keyed by a yyyyMMdd day, while the service's query methods and the
        // last-synced value use yyyy-MM-dd; both come from the current date.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        watch.setBattery(64);
        watch.setSteps(day, 4321, 150.5f, 3.2f);
        watch.setSleep(day, 60, 420, new int[]{1, 0}, new int[]{200, 160});
        // Two rate entries, 70 and 90, give the highest rate of 90 and the two detail rows
        // asserted below.
        watch.setRates(day, new int[]{480, 540}, new int[]{70, 90});

        UETBleService.stopBleService();
        UETBleService.getInstance();
        // startCommand with flags 0 and start id 1 runs onStartCommand as the app's own start
        // would.
        service = Robolectric.buildService(UETBleService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Posting a type-3 BluetoothDeviceInfo for the band, with RSSI -50 and an empty scan
        // record, acts as the connect screen's choice.
        EventBus.getDefault().post(new BluetoothDeviceInfo(3, band, -50, new byte[0]));
        // One idle runs the whole chain, since each step is started from the last one's answer on
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first four recorded calls are compared, so their order shows the chain and
        // later calls don't matter.
        assertEquals(Arrays.asList("sendToReadBLEBattery", "syncAllStepData", "syncAllSleepData", "syncAllRateData"),
                watch.received().subList(0, 4));
        assertEquals(MAC, settings.getBleDeviceAddress());
        assertEquals(64, settings.getDeviceElectricity());
        // The stored value holds a time after the date, so only its date prefix is checked.
        assertTrue(settings.getDeviceLastSynced().startsWith(date));
        UETBleService uet = service.get();
        assertEquals(4321, uet.queryStepDetail(date).getStep());
        assertEquals(420, uet.querySleepDetail(date).getEndTime());
        assertEquals(90, uet.queryRateSummary(date).getHighestRate());
        assertEquals(2, uet.queryRateDetails(date).size());
        assertTrue(ShadowToast.showedToast("The watch is connected"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean today = false;
        // The OR keeps the flag true once any sent broadcast has the Today action.
        for (Intent intent : sent) today |= "com.dradanor.today".equals(intent.getAction());
        assertTrue(today);
        // Today reads the day's steps from the SDK's store.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's text is also the failure message, so a failed check shows what was actually on
        // screen.
        assertTrue(Tabs.text(main, R.id.av_step), Tabs.text(main, R.id.av_step).contains("4321|"));
        assertTrue(Tabs.text(main, R.id.av_dis), Tabs.text(main, R.id.av_dis).contains("3.2|km|"));
    }

    /** Pulling Today down reads the band's battery, which runs the sync chain again: a reading taken after the connect shows. */
    @Test
    public void todayPullDownFetchesReadingTakenAfterConnect() {
        UteWatch watch = UetBand.connect(RuntimeEnvironment.getApplication(), MAC);
        MainActivity main = Tabs.openTab(R.id.main_tab_today);
        // The reading is set only after the connect's sync has run, so it can reach the tab only
        // through a new sync; 600 minutes shows as 10:00.
        watch.setRates(new SimpleDateFormat("yyyyMMdd").format(new Date()), new int[]{600}, new int[]{104});

        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_today)).startRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Tabs.text(main, R.id.pv_Hert), Tabs.text(main, R.id.pv_Hert).contains("10:00|104 bpm|"));
    }

    /** Unbind from the settings screen: the link is dropped on purpose, with no reconnect, and the binding is cleared. */
    @Test
    public void unbindDropsLinkAndClearsBinding() {
        UserSettings settings = UserSettings.getInstance();
        settings.setDeviceType(3);
        settings.setBleBindingSuccess(false);
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        new UteWatch(RuntimeEnvironment.getApplication(), band);
        UETBleService.stopBleService();
        UETBleService.getInstance();
        service = Robolectric.buildService(UETBleService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new BluetoothDeviceInfo(3, band, -50, new byte[0]));
        shadowOf(Looper.getMainLooper()).idle();
        // State 1 is what a finished connect leaves, the starting point for the unbind.
        assertEquals(1, service.get().getDeviceState());

        // The unbind goes through the instance's onConnectFailed directly, with no band event.
        UETBleService.getInstance().onConnectFailed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, service.get().getDeviceState());
        assertEquals("", settings.getBleDeviceAddress());
        assertTrue(settings.getBleHandDisconnect());
        assertTrue(!settings.getBleBindingSuccess());
    }

    /** The band's find-phone key rings the phone: the alarm sound plays on the alarm stream with the phone vibrating, until the sound ends. */
    @Test
    public void findPhoneKeyRingsThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone plays sounds: Robolectric's media player is told how long each lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        UteWatch watch = UetBand.connect(app, MAC);

        watch.findPhone();

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(audio).getLastAudioFocusRequest().streamType);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Advancing past the 2000 ms sound lets its end stop the vibration.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!shadowOf(vibrator).isVibrating());
        UetBand.stop();
    }
}
