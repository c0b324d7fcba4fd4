/*
 * Binds SelectDeviceActivity's device-grid RecyclerView from the inflated layout and clears it on
 * unbind. The lookup fails if the id is missing or is not a RecyclerView, and a second unbind
 * throws because target is already null.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class SelectDeviceActivity_ViewBinding implements Unbinder {
  private SelectDeviceActivity target;

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target, View source) {
    this.target = target;

    target.rvSelectDevice = Utils.findRequiredViewAsType(source, R.id.rv_select_device_list, "field 'rvSelectDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectDevice = null;
  }
}
