/*
 * Shows the models of one device series as a two-column grid, and on a tap prepares the BLE
 * service singleton for that model's protocol number and opens ConnectActivity with the number in
 * the "device_protocol" extra. The series arrives as a string resource id in the "select_series"
 * extra, and loadDevices maps it to one per-series loader. Each loader appends to deviceList,
 * which loadDevices must create first. onCreate binds views before setupRecyclerView, which uses
 * rvSelectDevice.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.UserSettings;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.Adapter.DeviceTypeAdapter;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class SelectDeviceActivity extends BaseActivity {

  @BindView(R.id.rv_select_device_list)
  RecyclerView rvSelectDevice;

  /**
   * Rebuilt by loadDevices; the adapter receives this same list, and item clicks index into it by
   * position.
   */
  private ArrayList<DeviceType> deviceList = null;
  private DeviceTypeAdapter deviceAdapter = null;

  /**
   * Each DeviceType holds a display name, an image resource and a protocol number that the click
   * handler switches on. deviceList must already exist, so this is reached only through
   * loadDevices.
   */
  private void loadBraceletDevices() {
    deviceList.add(
            new DeviceType("SB1018H", R.mipmap.device_sb1018h, 1003));
    deviceList.add(
            new DeviceType("SB1017H", R.mipmap.device_sb1017h, 1003));
    deviceList.add(
            new DeviceType("SB1016H", R.mipmap.device_sb1016h, 1003));
    deviceList.add(
            new DeviceType("SB1014H", R.mipmap.device_sb1014h, 1003));
    deviceList.add(
            new DeviceType("SB1005H", R.mipmap.device_sb1005h, 1003));
    deviceList.add(
            new DeviceType("SB1003H", R.mipmap.device_sb1003h, 1003));
    deviceList.add(
            new DeviceType("SB1001H", R.mipmap.device_sb1001h, 1003));
    deviceList.add(
            new DeviceType("SB1002H", R.mipmap.device_sb1002h, 1003));
    deviceList.add(
            new DeviceType("SB1019H", R.mipmap.device_sb1019h, 1005));
    deviceList.add(
            new DeviceType("SB1021H", R.mipmap.device_sb1021h, 1005));

    deviceList.add(
            new DeviceType("SB1020H OLD", R.mipmap.device_sb1020h_old, 1003));
  }

  /**
   * The order of adds is the order of indexes that the click handler reads by position.
   */
  private void loadGpsWatchDevices() {
    deviceList.add(
            new DeviceType("SW1315HN", R.mipmap.device_sw1315hn_ble, 1003));
    deviceList.add(
            new DeviceType("SW1315H", R.mipmap.device_sw1315h, 1007));
    deviceList.add(
            new DeviceType("SW1314H", R.mipmap.device_sw1314h, 1007));
    deviceList.add(
            new DeviceType("SW1305H", R.mipmap.device_sw1305h, 1000));
    deviceList.add(
            new DeviceType("SW1105H", R.mipmap.device_sw1105h, 1004));
    deviceList.add(
            new DeviceType("SW1311H", R.mipmap.device_sw1311h, 1003));
    deviceList.add(
            new DeviceType("SW1312H", R.mipmap.device_sw1312h, 1003));
    deviceList.add(
            new DeviceType("SW1104H", R.mipmap.device_sw1104h, 1003));
    deviceList.add(
            new DeviceType("SB1040H", R.mipmap.device_sb1040h, 1006));
    deviceList.add(
            new DeviceType("SB1012H", R.mipmap.device_sb1012h, 1006));
  }

  /**
   * All three models carry protocol 1008, for which the click switch has no case, so a tap only
   * starts ConnectActivity.
   */
  private void loadEcgDevices() {
    deviceList.add(
        new DeviceType("SB1041H", R.mipmap.device_sb1041, 1008));
    deviceList.add(
        new DeviceType("SB1037H", R.mipmap.device_sb1037, 1008));
    deviceList.add(
        new DeviceType("SB1043H", R.mipmap.device_sb1043, 1008));
  }

  /**
   * SW1328h carries 1011, whose click case only logs; the other models use 1000, 1001, 1002 or
   * 1003.
   */
  private void loadRoundWatchDevices() {
    deviceList.add(
            new DeviceType("SW1328h", R.mipmap.device_sb1328, 1011));
    deviceList.add(
            new DeviceType("SW1302H", R.mipmap.device_sw1302h, 1000));
    deviceList.add(
            new DeviceType("SW1306H", R.mipmap.device_sw1306h, 1000));
    deviceList.add(
            new DeviceType("SB1027H", R.mipmap.device_sb1027h, 1003));
    deviceList.add(
            new DeviceType("SB1026H", R.mipmap.device_sb1026h, 1003));
    deviceList.add(
            new DeviceType("SB1033H", R.mipmap.device_sb1033h, 1003));
    deviceList.add(
            new DeviceType("SB1024H", R.mipmap.device_sb1024h, 1003));
    deviceList.add(
            new DeviceType("SW1204H", R.mipmap.device_sw1204h, 1002));
    deviceList.add(
            new DeviceType("SW1202H", R.mipmap.device_sw1202h, 1002));
    deviceList.add(
            new DeviceType("SW1102H", R.mipmap.device_sw1102h, 1001));
  }

  private void loadSquareWatchDevices() {
    deviceList.add(
            new DeviceType("SB1035H", R.mipmap.device_sb1035h, 1003));
    deviceList.add(
            new DeviceType("SB1034H", R.mipmap.device_sb1034h, 1003));
    deviceList.add(
            new DeviceType("SB1032H", R.mipmap.device_sb1032h, 1003));
    deviceList.add(
            new DeviceType("SW1402", R.mipmap.device_sw1402, 1001));
    deviceList.add(
            new DeviceType("SW1605DH", R.mipmap.device_sw1605dh, 1002));
    deviceList.add(
            new DeviceType("SW1603H", R.mipmap.device_sw1603h, 1001));
  }

  /**
   * The toolbar's own title is cleared and a separate TextView shows the heading; taps on the
   * navigation icon reach onOptionsItemSelected as android.R.id.home.
   */
  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar_main);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.mipmap.back);

    TextView toolbarTitle = findViewById(R.id.toolbar_main_title);
    toolbarTitle.setText(AppUtils.getString(R.string.settings));
  }

  /**
   * Replaces deviceList with a fresh list on every call, so repeated calls never duplicate
   * entries. An id matching no case leaves the list empty and the grid blank. After the Smart_Ecg
   * loader, control reaches default, which does nothing.
   */
  private void loadDevices(int series) {
    deviceList = new ArrayList<DeviceType>();
    switch (series) {
      case R.string.GPS_Watch:
        loadGpsWatchDevices();
        break;
      case R.string.smart_watch_round:
        loadRoundWatchDevices();
        break;
      case R.string.smart_watch_square:
        loadSquareWatchDevices();
        break;
      case R.string.Smart_Bracelet:
        loadBraceletDevices();
        break;
      case R.string.Smart_Ecg:
        loadEcgDevices();
      default:
        break;
    }
  }

  public void setupRecyclerView() {
    Intent intent = getIntent();
    // A missing extra falls back to the GPS series.
    int seriesResID = intent.getIntExtra("select_series", R.string.GPS_Watch);
    loadDevices(seriesResID);
    // With the ten GPS models this gives five rows.
    rvSelectDevice.setLayoutManager(new GridLayoutManager(this, 2));
    deviceAdapter = new DeviceTypeAdapter(this, deviceList);
    rvSelectDevice.setAdapter(deviceAdapter);
    deviceAdapter.addOnItemClickListener(new DeviceItemClickListener());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_device);
    ButterKnife.bind(this);
    OsportApplication.getInstance().addActivity(this);
    UserSettings.getInstance();
    initToolbar();
    setupRecyclerView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar back arrow closes this screen and returns to the previous one.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }


  private class DeviceItemClickListener extends OnItemClickListener {
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
      // position indexes deviceList directly, which assumes the adapter shows the list in its
      // stored order.
      int protocol = deviceList.get(position).getProtocol();
      Intent intent = new Intent(SelectDeviceActivity.this, ConnectActivity.class);
      intent.putExtra("device_protocol", protocol);

      // prepare the BLE service matching the chosen device's protocol
      switch (protocol) {
        // 1000, 1001 and 1002 have no break: they create the DataProcessingService instance and
        // then continue into the 1007 case, so all four set the hand-disconnect flag to false,
        // while 1007 alone skips the service.
        case 1000:
        case 1001:
        case 1002:
          DataProcessingService.getInstance();
        case 1007:
          UserSettings.getInstance().setBleHandDisconnect(false);
          break;
        case 1003:
          // Protocol 1003 also initializes the Bluetooth manager singleton with the application
          // context before ConnectActivity opens.
          BLEBluetoothService.getInstance();
          KCTBluetoothManager.getInstance().init(AppUtils.getContext());
          break;
        case 1004:
          AlphaBleService.getInstance();
          break;
        case 1005:
          UETBleService.getInstance();
          break;
        case 1006:
          WDBBleService.getInstance();
          break;
        // 1010 and 1011 only log; 1008 and any other number reach default and open ConnectActivity
        // without preparing a service.
        case 1010:
        case 1011:
          Log.d("SelectDeviceActivity", "onItemClick:  init crrrepa service ");
          break;
        default:
          break;
      }
      // Started after the switch, so the chosen service singleton exists before ConnectActivity
      // opens.
      startActivity(intent);
    }
  }
}
