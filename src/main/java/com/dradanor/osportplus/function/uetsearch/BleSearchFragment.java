/*
 * Shows an animated scanning screen, then hands over to BleConnectFragment in the same container.
 * On creation it empties the activity's device list, sends BluetoothOperation(true, true) and
 * posts timeoutTask on a Handler. Either the timeout or the cancel button sends
 * BluetoothOperation(true, false), removes the pending task and swaps in the device list.
 * onDestroyView also removes the task so it cannot fire after the view is gone.
 */
package com.dradanor.osportplus.function.uetsearch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtil;

import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.silvercrest.R;

public class BleSearchFragment extends Fragment {
    private View rootView;
    private BleSearchFragment selfFragment;
    private Handler handler;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            sendOperation(true, false);
            handler.removeCallbacks(timeoutTask);
            showDeviceList();
        }
    };

    private void sendOperation(boolean close, boolean cancel) {
        BluetoothOperation operation = new BluetoothOperation(close, cancel);
        UETBleService.getInstance().bluetoothOperation(operation);
    }

    private void showDeviceList() {
        BleConnectFragment bleConnect = new BleConnectFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_uet_srarch, bleConnect);
        transaction.remove(selfFragment);
        // commitAllowingStateLoss is used because the timeout can fire after the activity has
        // saved its state, when a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blesearch, container, false);
        selfFragment = this;

        Button cancle = (Button) rootView.findViewById(R.id.bt_blesearch_cancle);
        ImageView scanBase = (ImageView) rootView.findViewById(R.id.img_blesearch_scan);
        ImageView icon = (ImageView) rootView.findViewById(R.id.img_blesearch_icon);
        icon.setImageResource(AppUtil.getSearchingBackground());

        // The cast requires the image's background to be an AnimationDrawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable scanDrawable = (AnimationDrawable) scanBase.getBackground();
        scanDrawable.start();

        // handler is assigned further down. No click can be handled before onCreateView returns,
        // so handler is set by the time this runs.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOperation(true, false);
                handler.removeCallbacks(timeoutTask);
                showDeviceList();
            }
        });

        ((UETConnectActivity) getActivity()).clearDevices();
        sendOperation(true, true);

        // Created on the main thread that runs onCreateView, so timeoutTask also runs there and
        // may change fragments. 10 * 1000 gives 10000 ms.
        handler = new Handler();
        //维持10s后展示界面
        handler.postDelayed(timeoutTask, 10 * 1000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(timeoutTask);
    }

}
