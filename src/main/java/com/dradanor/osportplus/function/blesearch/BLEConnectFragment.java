/*
 * Lists scanned Bluetooth devices and drives the connect step of the search flow. The list object
 * belongs to the host BLESearchActivity and is filled by its event subscriber. Found-device events
 * also reach this fragment's adapter. Tapping a row records a position, and the next button then
 * either jumps to the success screen or sends a connect operation for that device. The result
 * arrives through a DeviceEventDispatcher listener: onStart swaps in the success fragment and
 * onStop the failure fragment. The event bus and listener registrations made in onCreateView are
 * undone in onDestroyView.
 */
package com.dradanor.osportplus.function.blesearch;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.DeviceEventDispatcher;
import app.events.LifecycleListener;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.dradanor.osportplus.Adapter.BluetoothDeviceAdapter;
import com.dradanor.osportplus.Adapter.DividerItemDecoration;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLEConnectFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Kept so the anonymous listener below can pass this fragment to FragmentTransaction.remove,
     * where a bare this would mean the listener object.
     */
    private BLEConnectFragment thisFragment;

    //Button 1&2 -- UI
    private Button nextButton;
    private Button tryAgainButton;

    //RecyclerView, adapter & device list
    private RecyclerView recyclerView;
    private BluetoothDeviceAdapter adapter;
    /**
     * Row chosen in the list, -1 until a tap. While it stays negative the next button sends no
     * connect request.
     */
    private int selectedPostition = -1;
    /**
     * The same list object the activity returns from getDevices, so it changes as the activity
     * receives devices and is emptied when a new scan starts.
     */
    private ArrayList<BluetoothDevice> devices;
    private DeviceEventDispatcher connectManager;

    //SpotsDialog -- Blue tooth Loading Dialog
    private SpotsDialog spotsDialog = null;

    /***
     * initialize RecyclerView & buttons
     */
    private void initView(View rootView) {
        tryAgainButton = (Button) rootView
                .findViewById(R.id.bt_ble_connect_try_again);
        nextButton = (Button) rootView.findViewById(R.id.bt_ble_connect_next);
        ImageView imgBackGround = (ImageView) rootView.findViewById(R.id.img_ble_connect_loading);
        tryAgainButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.rv_ble_connect_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Requires the host activity to be BLESearchActivity, and the adapter is built over that
        // shared list.
        devices = ((BLESearchActivity) getActivity()).getDevices();
        adapter = new BluetoothDeviceAdapter(getActivity(), devices);
        recyclerView.setAdapter(adapter);
        recyclerView
                .addItemDecoration(new DividerItemDecoration(1, 2, Color.parseColor("#FF4081"), 2));
        adapter.addOnItemClickListener(new DeviceItemClickListener());
        // The loading image's drawable must be an AnimationDrawable for this cast and start() to
        // work.
        AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) imgBackGround.getDrawable();
        loadingAnimationDrawable.start();
    }

    /**
     * Runs on the main thread for each BluetoothLeDevice posted on the default EventBus, the same
     * event the activity stores into devices. Only the wrapped BluetoothDevice goes to the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothLeDevice device) {
        adapter.add(device.getDevice());
    }

    class DeviceItemClickListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int postion) {
            // This position is later used as an index into devices in onClick, and the adapter is
            // told about it as well.
            selectedPostition = postion;
            adapter.setSelectedPosition(selectedPostition);
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.bt_ble_connect_try_again:
                // Starts a fresh scan: BLEScanFragment empties the shared list and, after its
                // timer, puts a new connect fragment back in the container.
                BLEScanFragment bleScanFragment = new BLEScanFragment();
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.fragment_ble_srarch,
                        bleScanFragment);
                transaction.remove(this);
                transaction.commit();
                break;
            // Connect state 3 from the manager skips the connect request and goes straight to the
            // success screen. Otherwise a selected row is needed.
            case R.id.bt_ble_connect_next:
                //是有有设备已经连接 check
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    BLEConnectSuccessFragment blEConnectSuccessFragment = new BLEConnectSuccessFragment();
                    FragmentTransaction bleConnectSuccessTransaction = getFragmentManager()
                            .beginTransaction();
                    bleConnectSuccessTransaction.replace(R.id.fragment_ble_srarch,
                            blEConnectSuccessFragment);
                    bleConnectSuccessTransaction.remove(thisFragment);
                    bleConnectSuccessTransaction.commit();
                    //当前没有连接设备 , listview 中选中指定设备
                } else {
                    if (selectedPostition >= 0) {
                        // The dialog is created once and reused for later taps, and both
                        // connectCallback paths dismiss it.
                        if (spotsDialog == null) {
                            spotsDialog = new SpotsDialog(getActivity());
                        }
                        spotsDialog.show();
                        BluetoothDevice bluetoothDevice = devices
                                .get(selectedPostition);
                        BluetoothOperation bluetoothOperation = new BluetoothOperation(
                                true, bluetoothDevice);
                        // Only starts the attempt; the outcome comes later through
                        // connectCallback, not as a return value.
                        BLEBluetoothService.getInstance().bluetoothOperation(
                                bluetoothOperation);
                    }
                }
                break;

            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ble_connect, container,
                false);
        thisFragment = this;
        //connect successfully listener
        connectManager = DeviceEventDispatcher.getInstance();
        // register on the event bus for found devices
        EventBus.getDefault().register(this);
        // EventBus rejects a second register of the same subscriber. Pairing this with the
        // unregister in onDestroyView keeps each recreation of the view, such as after the fail
        // screen pops back, at one registration.
        initView(rootView);
        connectManager.addListener(connectCallback);
        return rootView;
    }

    /***
     * Callback of the connection result
     */
    private LifecycleListener connectCallback = new LifecycleListener() {
        // onStart is handled as a successful connection and onStop as a failure, while
        // onVisibilityChanged is ignored.
        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onStart() {
            Log.e("BleConnectFragment", "connectSuccess: 蓝牙连接成功");
            if (spotsDialog != null) {
                spotsDialog.dismiss();
            }

            BLEConnectSuccessFragment bleConnectSuccessFragment = new BLEConnectSuccessFragment();
            FragmentTransaction transaction1 = getFragmentManager()
                    .beginTransaction();
            transaction1.replace(R.id.fragment_ble_srarch,
                    bleConnectSuccessFragment);
            transaction1.remove(thisFragment);
            // Allows state loss because the callback can arrive after the activity has saved its
            // state, when commit() would throw. The success fragment replaces this one without a
            // back-stack entry.
            transaction1.commitAllowingStateLoss();
        }

        @Override
        public void onStop() {
            //connection failure
            Log.e("BleConnectFragment", "connectSuccess: 蓝牙连接失败");
            if (spotsDialog != null) {
                spotsDialog.dismiss();
            }
            BLEConnectFailFragment bleConnectFailFragment = new BLEConnectFailFragment();
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment_ble_srarch,
                    bleConnectFailFragment);
            // Unlike the success path, this replacement is recorded on the back stack, so popping
            // it brings this device list back.
            transaction.addToBackStack((String) null);
            transaction.commitAllowingStateLoss();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the (true, false) counterpart of the (true, true) operation BLEScanFragment issues
        // when a scan starts. This happens each time this view is torn down, including when the
        // fail screen replaces it.
        BluetoothOperation bluetoothOperation = new BluetoothOperation(
                true, false);
        BLEBluetoothService.getInstance().bluetoothOperation(
                bluetoothOperation);
        EventBus.getDefault().unregister(this);
        // Once removed, later connection results no longer start fragment transactions from this
        // torn-down view.
        connectManager.removeListener(connectCallback);
    }
}
