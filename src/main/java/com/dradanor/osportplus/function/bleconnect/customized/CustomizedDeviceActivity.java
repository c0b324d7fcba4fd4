/*
 * Shows a two-column grid of selectable devices built by DeviceTypeFactory for the running app's
 * package. A tap starts ConnectActivity with that device's protocol code in the "device_protocol"
 * extra. Before that activity starts, launchProtocolActivity calls getInstance on the service
 * class chosen by the protocol code, so that service already exists when ConnectActivity runs.
 * onCreate binds views first, then sets up the toolbar and the grid. The deviceTypes list is
 * shared by the adapter and the click listener, which reads it by adapter position.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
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
import com.dradanor.osportplus.function.bleconnect.ConnectActivity;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import java.util.List;

public class CustomizedDeviceActivity extends BaseActivity {
    @BindView(R.id.rv_select_device_list)
    RecyclerView rvSelectDevice;

    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;

    /**
     * The same list instance the adapter shows; the click listener indexes it by position, so the
     * two must stay in step.
     */
    private List<DeviceType> deviceTypes = null;

    private DeviceTypeAdapter deviceAdapter = null;

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView textView = ((TextView)findViewById(R.id.toolbar_main_title));
        textView.setText(AppUtils.getString(R.string.settings));
    }

    private void launchProtocolActivity(int protocol){
        Intent intent = new Intent(CustomizedDeviceActivity.this, ConnectActivity.class);
        intent.putExtra("device_protocol", protocol);
        // Prepare the BLE service that handles the selected protocol
        switch (protocol){
            // Codes 1000 to 1002 share one service, and 1003 also initialises KCTBluetoothManager
            // with the app context. A code with no case, such as 1007 or 1009 from
            // DeviceTypeFactory, starts ConnectActivity with no service call.
            case 1000:
            case 1001:
            case 1002:
                DataProcessingService.getInstance();
                break;
            case 1003:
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
        }

        startActivity(intent);
    }

    public void initDeviceList(){
        deviceTypes = DeviceTypeFactory.getDeviceTypes();

        rvSelectDevice.setLayoutManager(new GridLayoutManager(this, 2));
        deviceAdapter = new DeviceTypeAdapter(this, deviceTypes);
        rvSelectDevice.setAdapter(deviceAdapter);

        deviceAdapter.addOnItemClickListener(new DeviceClickListener());

        boolean needBackgroundChange = false;

        // Only one package name matches here; it gets a gray_e6 background on ll_bg, and every
        // other package keeps the layout's own background.
        switch (AppUtils.getContext().getPackageName()){
            case "com.seculus.smart":
                needBackgroundChange = true;
                break;
        }

        if(needBackgroundChange){
            ll_bg.setBackgroundColor(getResources().getColor(R.color.gray_e6));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_device);
        // Must run before initToolbar and initDeviceList, because rvSelectDevice and ll_bg are
        // null until they are bound.
        ButterKnife.bind(this);
        // The return value is discarded, so the call is made only for what getInstance does on
        // first use.
        UserSettings.getInstance();

        initToolbar();

        initDeviceList();
    }


    private class DeviceClickListener extends OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            // The position comes from the adapter built on deviceTypes; for example, tapping the
            // second cell reads index 1 and passes that entry's protocol on.
            DeviceType type = deviceTypes.get(position);
            launchProtocolActivity(type.getProtocol());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon arrives as android.R.id.home and closes this screen; the
        // item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            CustomizedDeviceActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Does nothing beyond the superclass, so the list is built once in onCreate and is not rebuilt
     * when the user returns from ConnectActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
