/*
 * Binds CustomizedDeviceActivity's view fields: the constructor writes the views found under the
 * given root straight into the activity's fields. findRequiredViewAsType fails at bind time if a
 * view is absent or has another type.
 */
package com.dradanor.osportplus.function.bleconnect.customized;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

/**
 * Looks up the model grid and its background. unbind clears them and throws if called a second
 * time.
 */
public class CustomizedDeviceActivity_ViewBinding implements Unbinder {
  private CustomizedDeviceActivity target;

  public CustomizedDeviceActivity_ViewBinding(CustomizedDeviceActivity target, View source) {
    this.target = target;

    target.rvSelectDevice = Utils.findRequiredViewAsType(source, R.id.rv_select_device_list, "field 'rvSelectDevice'", RecyclerView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomizedDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored target first makes the check above fail on any later call and releases
    // this binding's hold on the activity.
    this.target = null;

    target.rvSelectDevice = null;
    target.ll_bg = null;
  }
}
