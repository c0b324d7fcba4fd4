/*
 * Shows a scanning animation while AlphaBleService scans for devices, then hands over to
 * BleConnectFragment. The scan starts as soon as the view is created, and a handler timeout ends
 * it after ten seconds, or the cancel button ends it earlier. Both paths send the same stop
 * request, cancel the pending timeout and replace this fragment with the device list.
 */
package com.dradanor.osportplus.function.alphasearch;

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

import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.silvercrest.R;

public class BleSearchFragment extends Fragment {

    private View rootView;
    private BleSearchFragment selfFragment;
    /**
     * Assigned later in onCreateView than the cancel listener is attached, but before any click
     * can be handled, so the listener can use it.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_alpha_blesearch, container, false);
        selfFragment = this;
        Button cancleButton = (Button) rootView.findViewById(R.id.bt_blesearch_cancle);
        ImageView scanImageView = (ImageView) rootView.findViewById(R.id.img_blesearch_scan);
        // Requires the image's background to be an AnimationDrawable, or the cast throws.
        AnimationDrawable ad= (AnimationDrawable) scanImageView.getBackground();
        ad.start();

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true,false));
                handler.removeCallbacks(timeoutTask);
                BleConnectFragment connectFragment = new BleConnectFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_alpha_srarch, connectFragment);
                transaction.remove(selfFragment);
                transaction.commit();
            }
        });

        ((AlphaBleConnectActivity)getActivity()).onScanStart();
        // Requires the host to be AlphaBleConnectActivity; the host is told about the scan before
        // the scan request is sent.
        AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true,true));

        handler = new Handler();
        // 10*1000 ms gives ten seconds of scanning before timeoutTask ends it.
        handler.postDelayed(timeoutTask, 10*1000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps the timeout from firing after the view is gone and trying to
        // replace a fragment that is already leaving.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Mirrors the cancel button but commits with commitAllowingStateLoss, because it can fire
     * after the activity has saved its state.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true,false));
            handler.removeCallbacks(timeoutTask);

            BleConnectFragment connectFragment = new BleConnectFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_alpha_srarch, connectFragment);
            transaction.remove(selfFragment);
            transaction.commitAllowingStateLoss();
        }
    };
}
