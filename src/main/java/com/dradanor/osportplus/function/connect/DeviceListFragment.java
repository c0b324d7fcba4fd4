/*
 * Lists the devices found by the scan, lets the user pick one, and connects to it through
 * WearableManager. Rows come from a private copy of the host activity's list. Taps store the row
 * in selectedIndex, which the adapter reads to mark that row. The next button either opens the
 * success screen at once, when the manager reports it is available, or connects to the picked
 * device behind a progress dialog. The wearable listener then turns connection state changes into
 * the success or failure screen and dismisses the dialog. Try again swaps a new scan fragment back
 * in.
 */
package com.dradanor.osportplus.function.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class DeviceListFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private ListView listView;

    private DeviceAdapter adapter;

    private SpotsDialog progressDialog = null;

    /**
     * -1 means nothing is picked. The connect branch of the next button returns at once while it
     * stays negative.
     */
    private int selectedIndex = -1;

    /**
     * Stays null when the host list is empty, and in that case no adapter or item click listener
     * is set.
     */
    private  ArrayList<BluetoothDevice> devices;

    private Button tryAgainButton;
    private Button nextButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_device4, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        tryAgainButton = (Button) rootView.findViewById(R.id.bt_connect4_try_again);
        nextButton = (Button) rootView.findViewById(R.id.bt_connect4_next);
        listView = (ListView) rootView.findViewById(R.id.list_connect4_device);

        tryAgainButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Registered when the view is built, and unregistered in onDestroyView and again in
        // onDestroy.
        WearableManager.getInstance().registerWearableListener(wearableListener);

        // The host must be ConnectDeviceActivity, or the cast fails. Its list was filled by the
        // scan fragment's event before that fragment swapped this one in.
        ArrayList<BluetoothDevice> mDevices = ((ConnectDeviceActivity) getActivity()).getDevices();
        Log.e("ConnectDevice4Fragment", "initView: mDevices"+mDevices.size());
        if (mDevices != null && mDevices.size()>0){
            // Copied so that a later event refilling the host list does not change the rows under
            // the adapter.
            devices = new ArrayList<>();
            devices.addAll(mDevices);
            adapter = new DeviceAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Stores the position and redraws so other rows hide their mark. The tapped row's mark is
     * also shown here directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            ImageView imageView = (ImageView) view.findViewById(R.id.img_list_device);
            imageView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
    }

    @Override
    public void onClick(View v) { //绑定控件的点击事件监听器
        switch (v.getId()){

            // Not added to the back stack, so Back does not come back to this list.
            case R.id.bt_connect4_try_again:

                ScanDeviceFragment scanFragment = new ScanDeviceFragment();
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                transaction2.replace(R.id.fragment_connect_device, scanFragment);
                transaction2.remove(this);
                transaction2.commit();
                break;

            case R.id.bt_connect4_next:

                // When isAvailable returns true, the success screen opens without connecting, so
                // no row has to be picked.
                if (WearableManager.getInstance().isAvailable()){

                    ConnectSuccessFragment successFragment= new ConnectSuccessFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_connect_device, successFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    if (selectedIndex < 0) {
                        return;
                    }

                    // Created once and reused on later taps. The connection callbacks below
                    // dismiss it.
                    if (progressDialog == null) {
                        progressDialog = new SpotsDialog(getActivity());
                    }
                    progressDialog.show();
                    // Reads devices.get(selectedIndex), the row last tapped.
                    BluetoothDevice device = adapter.getDevice(selectedIndex);
                    if (device == null) return;
                    // A thrown exception dismisses the dialog and shows a toast.
                    try {
                        (WearableManager.getInstance()).setRemoteDevice(device);
                        (WearableManager.getInstance()).connect();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),
                                R.string.connect_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
    }

    /**
     * Reacts to connection state changes that follow the connect call in onClick.
     */
    private WearableListener wearableListener = new WearableListener() {
        @Override
        public void onDeviceChange(BluetoothDevice deviceChanged) {

        }

        @Override
        public void onDeviceScan(BluetoothDevice deviceFound) {

        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.e("ConnectDevice4Fragment", "onModeSwitch newState = " + newState);
            // Success is taken only on a change into 3 from another state, so a repeated report
            // does not stack a second success screen. For example, (2, 3) opens it, (3, 3) does
            // nothing, and any (x, 4) opens the failure screen.
            if (oldState != 3 && newState == 3){
                Log.e("ConnectDevice4Fragment", "连接成功");
                ConnectSuccessFragment successFragment = new ConnectSuccessFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_connect_device, successFragment);
                transaction.addToBackStack(null);
                // commitAllowingStateLoss is used because the callback can arrive after state is
                // saved, when a plain commit throws IllegalStateException.
                transaction.commitAllowingStateLoss();

                // The dialog exists only if the connect branch of the next button ran.
                if (progressDialog != null){
                    progressDialog.dismiss();
                }

            }else if (newState == 4){
                Log.e("ConnectDevice4Fragment", "连接失败");
                ConnectFailFragment failFragment = new ConnectFailFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_connect_device, failFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            }

        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d("ConnectDevice4Fragment", "onModeSwitch newMode = " + newMode);

        }
    };


    /**
     * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    private class DeviceViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * Reads the fragment's devices field directly. The item id is simply the position.
     */
    private class DeviceAdapter extends BaseAdapter{
        public DeviceAdapter() {
        }
        public BluetoothDevice getDevice(int position){
            return devices.get(position);
        }
        @Override
        public int getCount() {
            return devices.size();
        }
        @Override
        public Object getItem(int arg0) {
            return devices.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            // A null convertView needs a new inflated row. Otherwise the recycled row's holder
            // comes from its tag.
            if (convertView == null) {
                convertView = AppUtils.inflate(R.layout.list_device_item);
                viewHolder = new DeviceViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_list_device_name);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_list_device);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) convertView.getTag();
            }

            // Unselected rows hide the mark. The selected row shows it.
            if (selectedIndex != position) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }

            BluetoothDevice device = null;
            // A position past the end of the list gets the unknown-device label instead of
            // throwing.
            if (position < devices.size()) {
                device = devices.get(position);
            }



            if (device == null) {
                viewHolder.nameView.setText(R.string.unknown_device);
            } else {
                Log.e("ConnectDevice4Fragment", "device.getName():"+device.getName());
                String name = device.getName();
                // A null or empty Bluetooth name also shows the unknown-device label.
                if (name == null || name.length() <= 0) {
                    viewHolder.nameView.setText(R.string.unknown_device);
                } else {
                    viewHolder.nameView.setText(name);
                }


            }
            return convertView;
        }
    }
}
