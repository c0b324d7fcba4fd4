/*
 * View half of the goal screen. It shows five goal rows and forwards row clicks to the presenter,
 * which answers by calling showValuePicker. The picker popup reports the chosen index and the
 * row's viewFlag back through onPickerValueChanged. The presenter arrives through onResult and
 * must be present before onCreateView, which calls onSuccess2 to load and display stored goals;
 * onResume calls onFailure2 each time the fragment resumes.
 */
package com.dradanor.osportplus.function.goalset;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

public class GoalSetFragment extends Fragment implements GoalSetView, View.OnClickListener {

    private LinearLayout stepsLayout;
    private LinearLayout distanceLayout;
    private LinearLayout timeLayout;
    private LinearLayout caloriesLayout;
    private LinearLayout sleepLayout;
    private TextView stepsValue;
    private TextView distanceValue;
    private TextView timeValue;
    private TextView caloriesValue;
    private TextView sleepValue;
    /**
     * Kept as the anchor the picker popup is shown against.
     */
    private View rootView;
    private NumberPickerView valuePicker;
    private TextView unitLabel;
    /**
     * Set by onResult from the presenter's constructor; every click handler and picker result goes
     * through it.
     */
    private GoalSetPresenter presenter;

    //新的实例
    public static GoalSetFragment newInstance(String param1, String param2) {
        // The two arguments are stored in the bundle, but onCreate reads them without keeping
        // them.
        GoalSetFragment fragment = new GoalSetFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        stepsLayout =            (LinearLayout) view.findViewById(R.id.ll_goal_set_steps);
        distanceLayout =         (LinearLayout) view.findViewById(R.id.ll_goal_set_distance);
        timeLayout =             (LinearLayout) view.findViewById(R.id.ll_goal_set_time);
        caloriesLayout =         (LinearLayout) view.findViewById(R.id.ll_goal_set_calories);
        sleepLayout =            (LinearLayout) view.findViewById(R.id.ll_goal_set_sleep);
        stepsValue =             (TextView) view.findViewById(R.id.tv_goal_set_steps_value);
        distanceValue =          (TextView) view.findViewById(R.id.tv_goal_set_distance_value);
        timeValue =              (TextView) view.findViewById(R.id.tv_goal_set_time_value);
        caloriesValue =          (TextView) view.findViewById(R.id.tv_goal_set_calories_value);
        sleepValue =             (TextView) view.findViewById(R.id.tv_goal_set_sleep_value);
        stepsLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        caloriesLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);

        int type = AppUtil.getApplicationUiVersion();
        // The activity-time row is shown only on UI version 1000, and the sleep row is hidden only
        // on 1004.
        if (type != 1000) {
            timeLayout.setVisibility(View.GONE);
        }
        if (type == 1004) {
            sleepLayout.setVisibility(View.GONE);
        } else {
            sleepLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCaloriesValue(String value) {
        caloriesValue.setText(value);
    }

    @Override
    public void setSleepValue(String value) {
        sleepValue.setText(value);
    }

    @Override
    public void setTimeValue(String value) {
        timeValue.setText(value);
    }

    @Override
    public void onResult(GoalSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showValuePicker(String[] values,int position,String unit,final int viewFlag) {
        ((GoalSetActivity) getActivity()).setWindowAlpha(0.3f);
        View contentView = AppUtils.inflate(R.layout.popupwindow_goal_set);
        valuePicker = (NumberPickerView) contentView.findViewById(R.id.picker_goal_set);
        unitLabel = (TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button cancel = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button ok = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        valuePicker.setFocusable(true);
        valuePicker.setFocusableInTouchMode(true);
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.showAtLocation(rootView, Gravity.BOTTOM,0,0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((GoalSetActivity) GoalSetFragment.this.getActivity()).setWindowAlpha(1f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is used by the presenter as an index into the option array it
                // built for viewFlag.
                int value = valuePicker.getValue();
                presenter.onPickerValueChanged(value,viewFlag);
                Log.e("GoalSetFragment", "goalPosition:" + value);
                pw.dismiss();
            }
        });

        // Values are loaded before setValue so the position is checked against the new list, e.g.
        // index 7 in the 99-item steps list.
        valuePicker.refreshByNewDisplayedValues(values);
        valuePicker.setValue(position);
        // Steps passes an empty unit, so its label is hidden; other rows show the unit text.
        if (CommonUtils.isEmpty((Object) unit)) {
            unitLabel.setVisibility(View.GONE);
        } else {
            unitLabel.setText(unit);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a presenter handler that builds that row's option list and calls
        // showValuePicker back.
        switch (v.getId()) {
            case R.id.ll_goal_set_calories:
                presenter.onCaloriesClick();
                break;
            case R.id.ll_goal_set_distance:
                presenter.onDistanceClick();
                break;
            case R.id.ll_goal_set_sleep:
                presenter.onSleepClick();
                break;
            case R.id.ll_goal_set_steps:
                presenter.onStepsClick();
                break;
            case R.id.ll_goal_set_time:
                presenter.onTimeClick();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read and discarded; nothing in the fragment uses them.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goal_set, container, false);
        initView(rootView);
        // The presenter loads the stored goals into the rows only after initView has bound the
        // text views.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the shown presenter's onFailure2 does nothing.
        presenter.onFailure2();
    }

    @Override
    public void setDistanceValue(String value) {
        distanceValue.setText(value);
    }

    @Override
    public void setStepsValue(String value) {
        stepsValue.setText(value);
    }
}
