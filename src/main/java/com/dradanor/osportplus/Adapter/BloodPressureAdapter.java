/*
 * Binds each blood pressure record to one row of the layout the caller passes in, showing the
 * record's time and its reading as systolic over diastolic, for example 120/80.
 */
package com.dradanor.osportplus.Adapter;

import com.dradanor.silvercrest.R;

import app.ble.sport.BloodPressureRecord2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BloodPressureAdapter extends BaseQuickAdapter<BloodPressureRecord2, BaseViewHolder> {


    public BloodPressureAdapter(int layoutResId, List<BloodPressureRecord2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BloodPressureRecord2 item) {
        helper.setText(R.id.tv_bp_time, item.getTime());
        helper.setText(R.id.tv_bp_data, item.getSystolic() + "/" + item.getDiastolic());
    }
}
