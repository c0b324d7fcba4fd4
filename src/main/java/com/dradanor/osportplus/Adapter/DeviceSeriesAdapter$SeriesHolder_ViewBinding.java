/*
 * Looks up the name TextView and icon ImageView of DeviceSeriesAdapter.SeriesHolder by id; unbind
 * drops those references along with the stored holder.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class DeviceSeriesAdapter$SeriesHolder_ViewBinding implements Unbinder {
    private DeviceSeriesAdapter.SeriesHolder holder;

    public DeviceSeriesAdapter$SeriesHolder_ViewBinding(DeviceSeriesAdapter.SeriesHolder target, View source) {
        this.holder = target;
        // Each lookup throws when the id is absent or the view has the wrong widget type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_series_item_name, "field 'tvName'", TextView.class);
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.img_device_series_item_icon, "field 'tvIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceSeriesAdapter.SeriesHolder target = this.holder;
        if (target == null) {
            // Calling unbind twice reaches this throw, because the first call set holder to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.tvName = null;
            target.tvIcon = null;
        }
    }
}
