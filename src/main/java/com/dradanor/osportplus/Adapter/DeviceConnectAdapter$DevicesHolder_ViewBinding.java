/*
 * Connects the two TextView fields of DeviceConnectAdapter.DevicesHolder to their views by id and
 * clears them on unbind, keeping the holder so a repeated unbind is caught.
 */
package com.dradanor.osportplus.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class DeviceConnectAdapter$DevicesHolder_ViewBinding implements Unbinder {
    private DeviceConnectAdapter.DevicesHolder holder;

    public DeviceConnectAdapter$DevicesHolder_ViewBinding(DeviceConnectAdapter.DevicesHolder target, View source) {
        this.holder = target;
        // findRequiredViewAsType throws when the id is missing or the view is not a TextView,
        // naming the field in the message.
        target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_list_connect_address, "field 'tvDeviceAddress'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_list_connect_name, "field 'tvDeviceName'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second call finds holder null and throws.
        DeviceConnectAdapter.DevicesHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.tvDeviceAddress = null;
            target.tvDeviceName = null;
        }
    }
}
