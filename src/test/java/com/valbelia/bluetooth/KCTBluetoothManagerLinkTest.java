/*
 * Drives the KCTBluetoothManager singleton over Robolectric's Bluetooth shadows, with a FundoWatch
 * that a GATT connection interceptor attaches whenever the SDK opens a GATT link to the test
 * device. The listener appends each state, scan result, connected device and incoming frame to a
 * list, and waitFor pumps every looper and advances time until a condition over those lists, the
 * SDK's state or the frames the watch received holds. Each test destroys and re-inits the SDK
 * first, and most call connectWatch before exercising one feature: commands, notifications, flash
 * pushes, dial switches and deletes, rejected authorisation and scanning. authAnswer must be set
 * before connecting, because the interceptor copies it into the watch it creates.
 */
package com.valbelia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.command.BLEBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import watch.FundoWatch;

/**
 * The KCT link as BLEBluetoothService drives it (kct-listen, kct-scan, kct-connect, kct-state, kct-send, kct-disconnect,
 * notify-push, flash-push, dial), with the stand-in FunDo watch on Robolectric's GATT shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class KCTBluetoothManagerLinkTest {
    /**
     * A process-wide singleton, which is why setup destroys it before init and teardown destroys
     * it again.
     */
    private final KCTBluetoothManager sdk = KCTBluetoothManager.getInstance();
    /**
     * Connection states in the order the listener received them; the error argument is not kept.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Frames the SDK passes up from the watch through onCommand_d2a.
     */
    private final List<byte[]> commands = new ArrayList<>();
    private final List<BluetoothDevice> connected = new ArrayList<>();
    private final List<BluetoothLeDevice> found = new ArrayList<>();
    /**
     * The callbacks only append, so the tests read the outcome through these lists in their
     * waitFor conditions.
     */
    private final IConnectListener listener = new IConnectListener() {
        @Override public void onConnectState(int error, int state) { states.add(state); }
        @Override public void onScanDevice(BluetoothLeDevice device) { found.add(device); }
        @Override public void onConnectDevice(BluetoothDevice device) { connected.add(device); }
        @Override public void onCommand_d2a(byte[] frame) { commands.add(frame); }
    };
    private BluetoothDevice device;
    /**
     * Created by the interceptor, so it stays null until the SDK opens a GATT connection in the
     * test.
     */
    private FundoWatch watch;
    /**
     * Copied into each new watch, so a test has to change it before calling connect.
     */
    private int authAnswer = 1;

    /**
     * Lets the main and the SDK's worker loopers run until none has work left, and only then lets 5 ms of Robolectric
     * time pass, so the SDK's time-outs count the watch's answer time, not the host's speed.
     */
    private static void waitFor(BooleanSupplier done) {
        // At most 6000 rounds of 5 ms, that is 30 seconds of Robolectric time, before the
        // assertion below fails.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            // Passes repeat until one finds every looper idle, capped at 100, because running one
            // looper can post work to another.
            for (int pass = 0, busy = 1; busy > 0 && pass < 100; pass++) {
                busy = 0;
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    // Loopers whose thread has ended are skipped, since they cannot run any more
                    // messages.
                    if (looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
                        busy++;
                        try {
                            shadowOf(looper).idle();
                        } catch (RuntimeException quitting) {
                            // a worker that was quit meanwhile
                        }
                    }
                }
            }
            // The clock moves only while the condition is still false, and this is what lets
            // delayed messages such as the SDK's time-outs fire.
            if (!done.getAsBoolean()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Before
    public void connect() {
        // Scan and connect permissions are granted before init, so the SDK can use both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The adapter is switched on before the SDK starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
        // The interceptor runs when a GATT connection is opened to this device and receives the
        // shadowed BluetoothGatt.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            watch = new FundoWatch(gatt, shadowOf(gatt).getGattCallback(), 7);
            watch.setAuthAnswer(authAnswer);
            // Service discovery on this link will find the watch's service.
            shadowOf(gatt).addDiscoverableService(FundoWatch.service());
            // The watch, built around the SDK's original callback, is installed in its place, so
            // every GATT event for this link passes through it.
            shadowOf(gatt).setGattCallback(watch);
            // Posted rather than run at once, so the connection event arrives after connectGatt
            // has returned to the SDK.
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
        });
        sdk.destroy();                                   // an engine left by an earlier test keeps its context
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.registerListener(listener);
    }

    @After
    public void close() {
        sdk.destroy();
    }

    /** Connects as BLEBluetoothService does after a scan; the watch accepts bond auth and answers compat info. */
    private void connectWatch() {
        // Arguments as BLEBluetoothService passes them after a scan.
        sdk.connect(device, KCTBluetoothManager.DEVICE_BLE, false, true, true);
        // Waiting for at least two written frames ensures the compat query has gone out as well as
        // the authorisation.
        waitFor(() -> sdk.getConnectState() == KCTBluetoothManager.STATE_CONNECTED && watch.written().size() >= 2);
    }

    @Test
    public void connectAuthorisesQueriesCompatInfoAndSendsCommands() {
        connectWatch();
        // Exactly one onConnectDevice call, for the test device.
        assertEquals(Arrays.asList(device), connected);
        // The message prints the whole state list if the check fails.
        assertTrue(states.toString(), states.containsAll(Arrays.asList(2, 3)));
        // The watch's compat info reports an MTU of 185; with the 3-byte ATT header the link MTU
        // becomes 188.
        waitFor(() -> sdk.getBluetoothGattMtu() == 185 + 3);
        byte[] goal = BLEBluetoothManager.BLE_COMMAND_a2d_setGoal_pack(8000);
        sdk.sendCommand_a2d(goal);
        // Matching the whole array checks the goal frame reached the watch byte for byte.
        waitFor(() -> watch.written().stream().anyMatch(f -> Arrays.equals(f, goal)));
        watch.send(4, 0x41, 9, (byte) 1, (byte) 80);     // battery report
        // Byte 10 holds the command, 0x41 as the watch just sent it.
        waitFor(() -> commands.stream().anyMatch(f -> f[10] == 0x41));   // after the watch's ack of the goal
        sdk.disConnect_a2d();
        // After disconnecting the SDK reports STATE_CONNECT_FAIL rather than returning to its
        // initial state.
        waitFor(() -> sdk.getConnectState() == KCTBluetoothManager.STATE_CONNECT_FAIL);
    }

    @Test
    public void typedNotificationIsAcknowledged() {
        List<Boolean> results = new ArrayList<>();
        // With no link the SDK reports false through the callback rather than throwing.
        sdk.sendNotification(3, "Hi", results::add);     // before connecting: refused
        waitFor(() -> !results.isEmpty());
        connectWatch();
        sdk.sendNotification(3, "Hi", results::add);
        waitFor(() -> results.size() == 2);
        // The order of results matches the order of the calls: refused first, accepted second.
        assertEquals(Arrays.asList(false, true), results);
        byte[] last = watch.written().get(watch.written().size() - 1);
        // From byte 13 the payload is the type 3 followed by "Hi" in UTF-16LE: 'H', 0, 'i', 0.
        assertEquals(Arrays.toString(new byte[]{3, 'H', 0, 'i', 0}), Arrays.toString(Arrays.copyOfRange(last, 13, last.length)));
    }

    @Test
    public void longNotificationIsCutTo500CharactersAndSentInParts() {
        connectWatch();                                  // the watch takes long messages
        waitFor(() -> sdk.getBluetoothGattMtu() == 188);  // once its compat info (MTU 185) is read
        char[] text = new char[600];
        Arrays.fill(text, 'a');
        // 600 characters, more than the SDK sends in one notification.
        sdk.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(1, new String(text)));
        // The wait ends on a kind-6 frame whose byte-1 bit 0x40 is clear, which the test treats as
        // the last part.
        waitFor(() -> watch.written().stream().anyMatch(f -> f[8] == 6 && (f[1] & 0x40) == 0));
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Payloads, from byte 13 of each kind-6 frame in the order the watch received them, are
        // joined while the parts are counted.
        long parts = watch.written().stream().filter(f -> f[8] == 6).peek(f -> payload.write(f, 13, f.length - 13)).count();
        assertTrue(parts > 1);                           // MTU 185: one frame cannot carry it
        byte[] sent = payload.toByteArray();
        // One type byte plus 500 characters at two bytes each in UTF-16 makes 1 + 1000 = 1001
        // bytes.
        assertEquals(1 + 500 * 2, sent.length);
        // The last 8 bytes decode as four characters, "a...", so the dots count within the 500.
        assertEquals("a...", new String(sent, sent.length - 8, 8, StandardCharsets.UTF_16LE));
    }

    @Test
    public void flashDataIsPushedInCheckedPacks() throws Exception {
        connectWatch();
        byte[] data = new byte[1000];
        // i × 7 truncated to a byte gives a varied, repeating pattern, so lost or reordered packs
        // show up in the comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        List<String> events = new ArrayList<>();
        sdk.pushFlashData(8, 1, data, new PushFlashDataCallback() {
            @Override public void onPrePush(PushFlashDataController c, long offset, long length) { events.add("pre " + length); }
            @Override public void onProgress(PushFlashDataController c, int pos, int count, long offset, long length) { events.add("pack " + count); }
            @Override public void onSuccess(PushFlashDataController c) { events.add("done"); }
            @Override public void onError(PushFlashDataController c, Throwable err) { events.add("error " + err); }
            @Override public void onCancelled(PushFlashDataController c) { events.add("cancelled"); }
        });
        // The wait also ends on an error, so a failed push fails the assertion below at once, with
        // its events printed.
        waitFor(() -> events.contains("done") || events.stream().anyMatch(e -> e.startsWith("error")));
        assertEquals(events.toString(), "done", events.get(events.size() - 1));
        // More than one pack event shows the 1000 bytes were split.
        assertTrue(events.toString(), events.stream().filter(e -> e.startsWith("pack")).count() > 1);
        // The watch's reassembled flash data must match the source exactly.
        assertEquals(Arrays.toString(data), Arrays.toString(watch.flashData()));
    }

    @Test
    public void clockDialSwitchIsConfirmedByTheWatch() throws Exception {
        connectWatch();
        List<Boolean> results = new ArrayList<>();
        sdk.customClockDialSwitchTo(7, results::add);
        sdk.customClockDialSwitchTo(9, results::add);
        waitFor(() -> results.size() == 2);
        // Results come back in call order: the switch to 7 is confirmed and the switch to 9
        // refused.
        assertEquals(Arrays.asList(true, false), results);
        try {
            sdk.customClockDialDownloadDialItemList(null);   // the dial server needs the appKey the manifest lacks
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void dialBackgroundDeleteAsksTheWatchForOperation2() throws Exception {
        connectWatch();
        List<Boolean> results = new ArrayList<>();
        sdk.customClockDialDeleteBackground(results::add);
        waitFor(() -> !results.isEmpty());
        // The first frame with byte 8 at 22 and byte 10 at 3 is the delete request; get() throws
        // if none was written.
        byte[] sent = watch.written().stream().filter(f -> f[8] == 22 && f[10] == 3).findFirst().get();
        assertEquals(2, sent[14]);                       // payload [0, operation, ...]: 2 deletes the background, 0 would switch dials
    }

    @Test
    public void rejectedBondAuthDropsTheLink() {
        // Set before connecting, so the watch created during this connect refuses authorisation.
        authAnswer = 0;
        sdk.connect(device, KCTBluetoothManager.DEVICE_BLE, false, true, true);
        waitFor(() -> states.contains(KCTBluetoothManager.STATE_BOND_AUTH_REJECTED)
                && sdk.getConnectState() == KCTBluetoothManager.STATE_CONNECT_FAIL);
        // With authorisation refused, no compat query, a frame with byte 8 at 1 and byte 10 at
        // 0x14, is written.
        assertTrue(watch.written().stream().noneMatch(f -> f[8] == 1 && f[10] == 0x14));  // no compat query
    }

    @Test
    public void scanReportsFunDoWatchesOnly() {
        // the shadow scanner hands its results to each scan started after they were added
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // flags, 16-bit service 0xFEA0, service data of 0xFEA0 = 01 (pair first)
        byte[] adv = {2, 1, 6, 3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 1};
        // ScanRecord.parseFromBytes is not public API, so it is reached through reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, adv));
        scanner.addScanResult(new ScanResult(device, record, -60, 1L));
        ScanRecord other = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, new byte[]{2, 1, 6, 3, 3, 0x0D, 0x18}));
        scanner.addScanResult(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:66"), other, -50, 2L));
        sdk.scanDevice(true);
        waitFor(() -> !found.isEmpty());
        // Only the device advertising 0xFEA0 is reported; the other scan result is filtered out.
        assertEquals(1, found.size());
        assertEquals(device, found.get(0).getDevice());
        assertEquals(1, found.get(0).getDeviceType());
        // The service-data byte 01 in the advertisement is what sets the pair-first flag.
        assertTrue(found.get(0).shouldPairBeforeConnectGatt());
        sdk.scanDevice(false);
        // Stopping the scan unregisters the SDK's callback from the shadow scanner.
        waitFor(() -> scanner.getScanCallbacks().isEmpty());
    }
}
