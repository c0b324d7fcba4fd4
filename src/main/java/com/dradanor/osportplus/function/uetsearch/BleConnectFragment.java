/*
 * Lets the user pick a scanned Bluetooth device from a list and connect to it, then switches the
 * shared container R.id.fragment_uet_srarch to a success, failure or scan screen. The device list
 * is the ArrayList held by UETConnectActivity, which the activity fills during scanning. A row tap
 * stores its index, and Next passes that device to UETBleService. Connection results come back
 * through a listener that is added to the service in onCreateView and removed in onDestroyView, so
 * the fragment stops listening once its view is gone.
 */
package com.dradanor.osportplus.function.uetsearch;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.BluetoothDeviceAdapter;
import com.dradanor.osportplus.Adapter.DividerItemDecoration;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.blesearch.BLEConnectFailFragment;
import com.dradanor.osportplus.function.blesearch.BLEConnectSuccessFragment;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class BleConnectFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Button tryAgainButton;
    private Button nextButton;
    private RecyclerView deviceRecycler;
    private BluetoothDeviceAdapter deviceAdapter;
    private ArrayList<BluetoothDevice> devices;
    /**
     * Index into devices of the tapped row. The value -1 means nothing has been picked yet, and
     * Next then starts no connection.
     */
    private int selectedIndex = -1;
    /**
     * Set to this in onCreateView, and used by the success transactions to remove this fragment.
     */
    private BleConnectFragment selfFragment;
    /**
     * Created on the first connection attempt and reused after that. Both connection callbacks
     * dismiss it only if it exists.
     */
    private SpotsDialog progressDialog = null;

    /**
     * Routes the service callbacks to the two screen switches. This single instance is what
     * registerCallback adds and onDestroyView removes, so it must stay the same object between
     * those two calls.
     */
    private UETBleService.ConnectionStateListener connectCallback = new UETBleService.ConnectionStateListener() {
        @Override
        public void onConnected() {
            onConnectSuccess();
        }

        @Override
        public void onDisconnected() {
            onConnectFail();
        }
    };

    /**
     * Unlike onConnectFail, this removes the fragment and records no back-stack entry, so Back
     * cannot return to the device list after a success.
     */
    private void onConnectSuccess() {
        Log.e("ContentValues", "connectSuccess: 蓝牙连接成功" );
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        BLEConnectSuccessFragment bleConnectSuccess = new BLEConnectSuccessFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_uet_srarch, bleConnectSuccess);
        transaction.remove(selfFragment);
        // commitAllowingStateLoss lets the switch go through even if the callback arrives after
        // the activity has saved its state. A plain commit would throw in that case.
        transaction.commitAllowingStateLoss();

    }

    private void registerCallback() {
        UETBleService.getInstance().addConnectionListener(connectCallback);
    }

    private void initView(View rootView) {
        //try_again, next
        tryAgainButton = (Button) rootView.findViewById(R.id.bt_ble_connect_try_again);
        nextButton = (Button) rootView.findViewById(R.id.bt_ble_connect_next);
        tryAgainButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        deviceRecycler = (RecyclerView) rootView.findViewById(R.id.rv_ble_connect_device);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceRecycler.setLayoutManager(layoutManager);
        // The cast assumes the host is UETConnectActivity. The list is the activity's own
        // instance, so devices the activity adds later land in this same list.
        devices = ((UETConnectActivity)getActivity()).getDeviceList();
        Log.e("ContentValues", "initView: arrayList.size = "+ devices.size() );

        deviceAdapter = new BluetoothDeviceAdapter(getActivity(), devices);
        deviceRecycler.setAdapter(deviceAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(1,
                2, Color.parseColor("#FF4081"), 2);
        deviceRecycler.addItemDecoration(itemDecoration);

        // Row taps only record the selection; connecting waits for Next.
        deviceAdapter.addOnItemClickListener(new DeviceClickListener());

    }

    /**
     * Dismisses the spinner, then shows BLEConnectFailFragment in the same container.
     */
    private void onConnectFail() {
        Log.e("ContentValues", "connectSuccess: 蓝牙连接失败" );
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        BLEConnectFailFragment bleCon = new BLEConnectFailFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_uet_srarch, bleCon);
        // Unlike the success path, this is added to the back stack, so Back from the failure
        // screen returns to this device list.
        transaction.addToBackStack((String) null);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Try again shows a fresh scan screen, which clears the activity's device list before
            // scanning again.
            case R.id.bt_ble_connect_try_again: {
                BleSearchFragment scanFragment = new BleSearchFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_uet_srarch, scanFragment);
                transaction.remove(this);
                transaction.commit();
                break;
            }
            case R.id.bt_ble_connect_next: {
                // When the UET service reports state 1 (connected), Next goes straight to the
                // success screen without starting a connection.
                if (UETBleService.getInstance().getDeviceState() == 1) {
                    BLEConnectSuccessFragment bleConnectSuccess = new BLEConnectSuccessFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_uet_srarch, bleConnectSuccess);
                    transaction.remove(selfFragment);
                    transaction.commit();
                } else {
                    // Example: after a tap on the third row, selectedIndex is 2 and devices.get(2)
                    // is sent. With no tap it stays -1 and the click does nothing. The result
                    // arrives later through connectCallback, which dismisses the spinner.
                    if (selectedIndex >= 0) {
                        if (progressDialog == null)
                        {
                            progressDialog = new SpotsDialog(getActivity());
                        }
                        progressDialog.show();
                        BluetoothDevice bluetoothDevice = devices.get(selectedIndex);
                        BluetoothOperation operation = new BluetoothOperation(true, bluetoothDevice);
                        UETBleService.getInstance().bluetoothOperation(operation);
                    }
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ble_connect, container, false);
        selfFragment = this;
        initView(rootView);
        registerCallback();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerCallback in onCreateView, so the listener is added once for each
        // view's lifetime.
        UETBleService.getInstance().removeConnectionListener(connectCallback);
    }

    class DeviceClickListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // Stores the index and tells the adapter to highlight that row; Next reads the stored
            // index.
            selectedIndex = position;
            deviceAdapter.setSelectedPosition(selectedIndex);
        }
    }

}
