/*
 * Binds three list adapters to a RecyclerView in a plain Activity and reads the text of their
 * rows: a sport history row built from a stored SportSummary and its track points, a connect list
 * of two Bluetooth devices, and a blood-pressure row. show() attaches the adapter and lays the
 * list out. The sport test lays it out again after setNewData, since rows only bind during layout.
 * setUp empties the database and builds a fresh activity before each test.
 */
package com.dradanor.osportplus.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.sport.BloodPressureRecord2;
import app.ble.sport.SportLocation;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.TestDatabase;
import app.data.UserSettings;

/** List adapters bound in a RecyclerView as their screens set them up. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    /**
     * Position last reported by the item click listener; -1 until a row is clicked.
     */
    private int clicked = -1;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sportHistoryRowShowsTheStoredSportAndItsTrack() {
        UserSettings.getInstance().setDeviceType(0);
        SportSummary sport = new SportSummary();               // as DataProcessingService stores a watch sport
        sport.setDateTime("2025-03-05 08:30");
        sport.setMonth(3);
        sport.setDay(5);
        sport.setMode(1);
        // 3725 s is 1 h 2 min 5 s, shown as "1h 2min"; the pace of 305 s is shown as 5'05", and
        // 4236 m as "4.24km".
        sport.setTotalTime(3725);
        sport.setAvgPace(305);
        sport.setTotalDistance(4236);
        sport.setTotalCalories(250);
        // The two track points below carry 77 as their sportId; loadTrackPoints finds them through
        // that value.
        sport.setCreateTime(77L);
        DaoManager manager = DaoManager.getInstance(activity);
        manager.insertSport(sport);
        for (double lat : new double[]{52.1, 52.2}) {
            SportLocation point = new SportLocation();
            point.setSportId(77L);
            point.setLatitude(lat);
            point.setLongitude(13.4);
            manager.insertSportLocation(point);
        }
        SportRecordAdapter adapter = new SportRecordAdapter(activity, new ArrayList<SportSummary>());
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                clicked = position;
            }
        });
        RecyclerView list = show(adapter);
        // The data arrives after the list is attached, so the list is laid out again before its
        // row is read.
        adapter.setNewData(new ArrayList<>(Arrays.asList(sport)));
        layout(list);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Running", text(row, R.id.tv_motion_mode_type));
        // Day 5 and month 3 give "5.03", followed by the time from the date string.
        assertEquals("5.03 08:30", text(row, R.id.tv_motion_mode_date));
        assertEquals("1h 2min", text(row, R.id.tv_motion_mode_time));
        assertEquals("5'05\"", text(row, R.id.tv_motion_mode_speed));
        assertEquals("4.24km", text(row, R.id.tv_motion_mode_distance));
        assertEquals("250kcal", text(row, R.id.tv_motion_mode_calor));
        assertEquals(2, adapter.loadTrackPoints(sport).size());
        row.performClick();
        // The click reaches the listener with adapter position 0.
        assertEquals(0, clicked);
    }

    @Test
    public void connectListMarksAPairedWatch() {
        // Reading a device name needs BLUETOOTH_CONNECT on newer Android, so it is granted first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        List<BluetoothDeviceInfo> devices = new ArrayList<>();
        devices.add(new BluetoothDeviceInfo(1, device("AA:BB:CC:DD:EE:01", "Watch A"), -60, new byte[]{99, 1}));
        devices.add(new BluetoothDeviceInfo(1, device("AA:BB:CC:DD:EE:02", "Watch B"), -70, new byte[]{2, 1}));
        RecyclerView list = show(new DeviceConnectAdapter(activity, devices));

        View paired = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Watch A", text(paired, R.id.tv_list_connect_name));
        // Only the first of the two devices gets " (paired)" after its address.
        assertEquals("AA:BB:CC:DD:EE:01 (paired)", text(paired, R.id.tv_list_connect_address));
        assertEquals("AA:BB:CC:DD:EE:02", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_list_connect_address));
    }

    @Test
    public void bloodPressureRowShowsTimeAndSystolicOverDiastolic() {
        List<BloodPressureRecord2> records = new ArrayList<>();
        // The row shows the record's time string and its two pressures, 120 and 80.
        records.add(new BloodPressureRecord2(1L, "110", "AA", "2025-03-05", "1741160000", "08:00", 120, 80));
        RecyclerView list = show(new BloodPressureAdapter(R.layout.item_blood_pressure, records));

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("08:00", text(row, R.id.tv_bp_time));
        assertEquals("120/80", text(row, R.id.tv_bp_data));
    }

    /**
     * Attaches the adapter with a vertical LinearLayoutManager, sets the list as the activity's
     * content and lays it out once, so the first rows get view holders.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * Fixed 480 by 1600 pixel bounds give the list room for its rows; a row's holder exists only
     * after layout.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /**
     * Remote device with the given address, with its name set on its Robolectric shadow.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
