/*
 * Shows the connection-success screen, whose next button leaves the Bluetooth search flow. The
 * button reads the first_start preference, which defaults to true when unset. On a first start it
 * opens MyProfileActivity; otherwise it opens MainActivity as the root of a cleared task. In both
 * cases the host activity then finishes, so back does not return to the search screens.
 */
package com.dradanor.osportplus.function.blesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.util.PrefsHelper;
import app.core.common.util.AppContextHolder;
import app.util.AppUtil;

import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

public class BLEConnectSuccessFragment extends Fragment {
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ble_connect_success,
                container, false);
        ImageView iv_icon= (ImageView) rootView.findViewById(R.id.img_blesearch_success_icon);
        // Uses the same icon resource that the scan and fail screens pick through AppUtil.
        iv_icon.setImageResource(AppUtil.getSearchingBackground());
        Button bt_success_next = (Button) rootView
                .findViewById(R.id.bt_ble_connect_success_next);

        bt_success_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //判断是否为第一次启动
                boolean isFronStart = PrefsHelper.getBoolean2(AppContextHolder.getContext(), "first_start", true);
                //第一次启动
                if (isFronStart) {
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                } else {
                    //进入主界面
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the activities already in the task, so
                    // MainActivity becomes its only entry.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });

        return rootView;
    }


}
