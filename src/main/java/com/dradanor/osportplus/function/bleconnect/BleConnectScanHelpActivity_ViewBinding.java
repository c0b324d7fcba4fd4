/*
 * Binds the two toolbar controls of BleConnectScanHelpActivity. Binding fails with the quoted
 * field description if either id is missing from the layout, and unbind sets both to null.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class BleConnectScanHelpActivity_ViewBinding implements Unbinder {
  private BleConnectScanHelpActivity target;

  public BleConnectScanHelpActivity_ViewBinding(BleConnectScanHelpActivity target, View source) {
    this.target = target;

    target.tvToolbarReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload'", TextView.class);
    target.imgToolbarScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    BleConnectScanHelpActivity target = this.target;
    // Unbinding twice throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarReload = null;
    target.imgToolbarScan = null;
  }
}
