/*
 * Runs a timed device scan through WearableManager while the fragment is visible. onResume starts
 * it: the mode is switched to 0 if needed, already connected or bonded devices are added first,
 * and a stop is scheduled 10 seconds later. Scan callbacks add found devices on the UI thread,
 * without duplicates. When the timer fires or cancel is pressed, the list is posted on EventBus
 * for the host activity and DeviceListFragment replaces this fragment. onPause stops the scan and
 * clears the list.
 */
package com.dradanor.osportplus.function.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ScanDeviceFragment extends Fragment {
    private View rootView;

    /**
     * Holds this fragment so that the click listener and the runnable, where this means
     * themselves, can remove it in their transactions.
     */
    private ScanDeviceFragment scanFragment;
    /**
     * Posted as-is on the event bus. The host copies its contents, so clearing it in onPause does
     * not empty the host's list.
     */
    private ArrayList<BluetoothDevice> devices;
    /**
     * Created on the main thread, so stopScanRunnable runs there.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_device3, container, false);
        scanFragment = this;

        Button buttonCancle = (Button) rootView.findViewById(R.id.bt_connect3_cancle);
        ImageView image = (ImageView) rootView.findViewById(R.id.img_connect_device3_scan);
        ((AnimationDrawable) image.getBackground()).start();
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the scan early with whatever was found so far. The list is posted
                // before the transaction, so the host list is filled by the time
                // DeviceListFragment reads it. The pending stop is dropped in onPause as this
                // fragment leaves.
                EventBus.getDefault().post(devices);
                Log.e("ConnectDevice3Fragment", "onClick: mDevices" + devices.size());

                DeviceListFragment deviceListFragment = new DeviceListFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_connect_device, deviceListFragment);
                transaction.remove(scanFragment);
                transaction.commit();
            }
        });

        // Unregistered only in onDestroy.
        WearableManager.getInstance().registerWearableListener(wearableListener);
        handler = new Handler();
        // The handler and the list must exist before onResume calls setScanning, which uses both.
        devices = new ArrayList<>();

        return rootView;

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }

    @Override
    public void onPause() {
        Log.d("ConnectDevice3Fragment", "DeviceScanActivity onPause");
        super.onPause();
        // The list is cleared here, so a later resume starts an empty 10-second scan.
        setScanning(false);
        devices.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        setScanning(true);

    }

    private void setScanning(boolean toScan) {
        if (toScan) {

            // Scanning runs in working mode 0
            if ((WearableManager.getInstance()).getWorkingMode() != 0) {
                (WearableManager.getInstance()).switchMode();
            }
            // Stops scanning after a pre-defined scan period.
            handler.removeCallbacks(stopScanRunnable);
            // removeCallbacks just before keeps at most one stop pending, so each start restarts
            // the full 10,000 ms timer.
            handler.postDelayed(stopScanRunnable, 10000L);
            // Add already connected device (firstly)
            addConnectedDevices();
            WearableManager.getInstance().scanDevice(true);
        } else {
            // Stopping also drops the pending timer, so a paused fragment never runs the list
            // transition.
            handler.removeCallbacks(stopScanRunnable);
            WearableManager.getInstance().scanDevice(false);
        }
    }


    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ConnectDevice3Fragment", "mStopRunnable begin");
            // Same hand-off as the cancel button, but with commitAllowingStateLoss, because the
            // timer can fire after state is saved.
            WearableManager.getInstance().scanDevice(false);

            EventBus.getDefault().post(devices);
            Log.e("ConnectDevice3Fragment", "onClick: mDevices" + devices.size());

            DeviceListFragment deviceListFragment = new DeviceListFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_connect_device, deviceListFragment);
            transaction.remove(scanFragment);
            transaction.commitAllowingStateLoss();
        }
    };

    private WearableListener wearableListener = new WearableListener() {
        @Override
        public void onDeviceChange(BluetoothDevice deviceChanged) {
        }

        @Override
        public void onDeviceScan(final BluetoothDevice deviceFound) {
            Log.d("ConnectDevice3Fragment", "onDeviceScan " + deviceFound.getName());
            // The devices list is also read and cleared on the main thread, so additions are
            // posted there too.
            ScanDeviceFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(deviceFound);
                }
            });

        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.d("ConnectDevice3Fragment", "onConnectChange old = " + oldState + " new = " + newState);
        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d("ConnectDevice3Fragment", "onModeSwitch newMode = " + newMode);

        }
    };

    /**
     * BluetoothDevice.equals compares addresses, so a device reported again by a later scan
     * callback, or already added from the connected list, is stored only once.
     */
    public void addDevice (BluetoothDevice device){
        if (!devices.contains(device)){
            devices.add(device);
            Log.e("ConnectDevice3Fragment", "addConnectedDevice " + device.getAddress());
        }
    }

    /**
     * In mode 1 it adds GATT-connected devices of LE type. In mode 0 it adds bonded devices that
     * are not LE-only. In any other mode it adds nothing.
     */
    public void addConnectedDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager)getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            if ((WearableManager.getInstance()).getWorkingMode() == 1) {
                List<BluetoothDevice> btConnectedList = bluetoothManager.getConnectedDevices(
                        BluetoothProfile.GATT);
                for (BluetoothDevice device : btConnectedList) {
                    // filter remote device that is only satisfied with the working mode
                    if (device == null) {
                        continue;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        addDevice(device);
                        Log.d("ConnectDevice3Fragment",
                                "addConnectedDevice GATT < 18 " + device.getAddress());
                    } else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                        addDevice(device);
                        Log.d("ConnectDevice3Fragment",
                                "addConnectedDevice GATT " + device.getAddress());

                    }
                }
            }
        }

        // The bonded set is read on every call but used only in mode 0.
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (bondedDevices != null
                && (WearableManager.getInstance()).getWorkingMode() == 0) {
            for (BluetoothDevice device : bondedDevices) {
                if (device == null) {
                    continue;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    addDevice(device);
                    Log.d("ConnectDevice3Fragment",
                            "addConnectedDevice BondedDevices " + device.getAddress());
                } else if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE){
                    // filter remote device which is of Bluetooth LE type
                    Log.d("ConnectDevice3Fragment",
                            "addConnectedDevice BondedDevices " + device.getAddress() + " " + device.getType());
                    addDevice(device);
                }
            }
        }
    }





}
