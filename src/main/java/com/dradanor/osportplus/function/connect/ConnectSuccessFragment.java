/*
 * Final screen after a connection: its button leads to profile setup while "first_start" is true
 * or unset, and otherwise to MainActivity in a new cleared task. The host activity is finished in
 * both cases.
 */
package com.dradanor.osportplus.function.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.core.common.util.SharedPrefs;

import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

public class ConnectSuccessFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_device5, container, false);
        initView();
        return rootView;

    }


    private void initView() {
        //绑定控件
        Button buttonNext = (Button) rootView.findViewById(R.id.bt_connect5_next);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The default of true means a missing key counts as a first start.
                if (SharedPrefs.getBoolean2(AppUtils.getContext(), "first_start", true)) {
                    intent = new Intent(getActivity(), MyProfileActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MainActivity.class);
                    // The flags clear the existing task, so MainActivity becomes the only activity
                    // in it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                // Ends the host connection activity in both branches, so the flow is not left
                // under the next screen.
                getActivity().finish();
            }
        });
    }



}
