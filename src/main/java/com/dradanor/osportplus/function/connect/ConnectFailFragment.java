/*
 * Failure screen opened by the device list after a failed connection, with one button that pops
 * the back stack to bring back the screen it replaced.
 */
package com.dradanor.osportplus.function.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dradanor.silvercrest.R;

public class ConnectFailFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_device8, container, false);
        initView();
        return rootView;

    }


    private void initView() {
        //绑定控件
        Button buttonNext = (Button) rootView.findViewById(R.id.bt_connect8_cancel);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the replace that opened this screen with addToBackStack, so the device
                // list shows again.
                getFragmentManager().popBackStack();
            }
        });
    }



}
