/*
 * Instruction step whose next button swaps ScanDeviceFragment into the activity's fragment
 * container. No other behavior is set up.
 */
package com.dradanor.osportplus.function.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.silvercrest.R;

public class ConnectStep2Fragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_device2, container, false);
        initView();
        return rootView;

    }


    private void initView() {
        //绑定控件
        Button buttonNext = (Button) rootView.findViewById(R.id.bt_connect2_next);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh scan fragment is made on each tap. Its onResume starts a new 10-second
                // scan.
                ScanDeviceFragment scanFragment = new ScanDeviceFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_connect_device, scanFragment);
                // Kept on the back stack so that Back pops this transaction and brings this step
                // back.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }



}
