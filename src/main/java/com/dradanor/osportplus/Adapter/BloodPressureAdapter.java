package com.dradanor.osportplus.Adapter;

import com.dradanor.silvercrest.R;

import app.ble.sport.BloodPressureRecord2;
import base.recycler.adapter.helper.core.QuickAdapter;
import base.recycler.adapter.helper.core.QuickViewHolder;

import java.util.List;

/**
 * One row per blood pressure record. The caller's layoutResId must contain tv_bp_time and
 * tv_bp_data.
 */
public class BloodPressureAdapter extends QuickAdapter<BloodPressureRecord2, QuickViewHolder> {


    public BloodPressureAdapter(int layoutResId, List<BloodPressureRecord2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder helper, BloodPressureRecord2 item) {
        helper.setText(R.id.tv_bp_time, item.getTime());
        // Shown as systolic/diastolic, so 120 and 80 become "120/80".
        helper.setText(R.id.tv_bp_data, item.getSystolic() + "/" + item.getDiastolic());
    }
}
