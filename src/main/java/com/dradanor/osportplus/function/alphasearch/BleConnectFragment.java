/*
 * Lists the devices found by the preceding scan, lets the user pick one, and drives the connection
 * through the shared AlphaBleService. Tapping a row only records its position. The next button
 * skips straight to the success screen when the service already reports state 2; otherwise it
 * shows a progress dialog and asks the service to connect to the chosen device. A listener
 * registered while the view exists receives the outcome and swaps this fragment for the success or
 * failure screen inside the host's search container. The try-again button goes back to a fresh
 * scan fragment.
 */
package com.dradanor.osportplus.function.alphasearch;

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
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.function.blesearch.BLEConnectFailFragment;
import com.dradanor.osportplus.function.blesearch.BLEConnectSuccessFragment;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class BleConnectFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Kept so the anonymous connection listener can name this fragment when removing it from a
     * transaction.
     */
    private BleConnectFragment selfFragment;
    private Button tryAgainButton;
    private Button nextButton;
    private RecyclerView deviceList;

    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * Same list object the host activity returns, so the adapter shows whatever the scan stored
     * there.
     */
    private ArrayList<BluetoothDevice> devices;
    /**
     * Position of the tapped row. It stays -1 until a row is tapped, and while it is negative the
     * next button does nothing unless the service is already connected.
     */
    private int selectedIndex = -1;

    /**
     * Created lazily on the first connect attempt and reused afterwards; either connection
     * callback dismisses it.
     */
    private SpotsDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ble_connect, container, false);
        selfFragment = this;
        initView(rootView);

        // Registered here and removed in onDestroyView, so outcomes are only delivered while this
        // view exists.
        AlphaBleService.getInstance().addListener(connectionCallback);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AlphaBleService.getInstance().removeListener(connectionCallback);
    }

    private void initView(View root) {
        tryAgainButton = (Button) root.findViewById(R.id.bt_ble_connect_try_again);
        nextButton = (Button) root.findViewById(R.id.bt_ble_connect_next);
        tryAgainButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        deviceList = root.findViewById(R.id.rv_ble_connect_device);
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Requires the host to be AlphaBleConnectActivity; under any other activity the cast
        // throws ClassCastException.
        devices = ((AlphaBleConnectActivity)getActivity()).getDeviceList();
        Log.e("ContentValues", "initView: arrayList.size = " + devices.size());
        deviceAdapter = new BluetoothDeviceAdapter(getActivity(), devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.addItemDecoration(new DividerItemDecoration(1, 2, Color.parseColor("#FF4081"),2));
        deviceAdapter.addOnItemClickListener(new DeviceClickListener());
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.bt_ble_connect_try_again: {
                BleSearchFragment searchFragment = new BleSearchFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_alpha_srarch, searchFragment);
                transaction.remove(this);
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, at the cost of that change not being restored.
                transaction.commitAllowingStateLoss();
            }break;
            case R.id.bt_ble_connect_next: {
                // state 2: a device is already connected
                if (AlphaBleService.getInstance().getConnectionState() == 2) {
                    BLEConnectSuccessFragment successFragment = new BLEConnectSuccessFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_alpha_srarch, successFragment);
                    transaction.remove(selfFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    // With no row picked the tap is ignored and no dialog appears.
                    if (selectedIndex>=0) {
                        if (progressDialog ==null) {
                            progressDialog = new SpotsDialog(getActivity());
                        }
                        progressDialog.show();
                        // The index is a row position from the adapter, so it matches this list
                        // only while the list is unchanged since the tap.
                        BluetoothDevice device = devices.get(selectedIndex);
                        // The request carries the chosen device; the outcome arrives later through
                        // connectionCallback, not from this call.
                        AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true,device));
                    }

                }
            }break;
        }
    }

    /**
     * Row tap handler: records the position and tells the adapter to mark that row as selected; it
     * does not start a connection.
     */
    class DeviceClickListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
            selectedIndex = position;
            deviceAdapter.setSelectedPosition(selectedIndex);
        }
    }


    /**
     * Success replaces this screen without a back-stack entry, so back does not return here;
     * failure adds its screen to the back stack, so back returns to this list.
     */
    private AlphaBleService.ConnectionListener connectionCallback = new AlphaBleService.ConnectionListener() {

        @Override
        public void onConnectSuccess() {
            Log.e("ContentValues", "connectSuccess: 蓝牙连接成功" );
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            BLEConnectSuccessFragment successFragment = new BLEConnectSuccessFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_alpha_srarch, successFragment);
            transaction.remove(selfFragment);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onConnectFail() {
            Log.e("ContentValues", "connectSuccess: 蓝牙连接失败" );
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            BLEConnectFailFragment failFragment = new BLEConnectFailFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_alpha_srarch, failFragment);
            transaction.addToBackStack((String) null);
            transaction.commitAllowingStateLoss();
        }
    };

}
