/*
 * Assigns the icon ImageView and name TextView of DeviceTypeAdapter.DeviceTypeHolder from the row
 * view by id; unbind clears them and the saved holder reference.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class DeviceTypeAdapter$DeviceTypeHolder_ViewBinding implements Unbinder {
    private DeviceTypeAdapter.DeviceTypeHolder holder;

    public DeviceTypeAdapter$DeviceTypeHolder_ViewBinding(DeviceTypeAdapter.DeviceTypeHolder target, View source) {
        this.holder = target;
        // A missing id or a view of another type throws here, with the field name in the message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_type_item_name, "field 'tvName'", TextView.class);
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.img_device_type_item_icon, "field 'tvIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceTypeAdapter.DeviceTypeHolder target = this.holder;
        // A second unbind finds holder already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.tvName = null;
            target.tvIcon = null;
        }
    }
}
