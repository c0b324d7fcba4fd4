/*
 * Generated-style ButterKnife binding for BloodDetailsActivity. The constructor writes every
 * @BindView field of the target by looking up its id under the given source view. unbind nulls
 * those fields again and can succeed only once per binding. No click listeners are attached.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class BloodDetailsActivity_ViewBinding implements Unbinder {
  private BloodDetailsActivity target;

  /**
   * Utils.findRequiredViewAsType throws when an id is missing from source or has a different view
   * type. The quoted field name is used in that exception's message.
   */
  public BloodDetailsActivity_ViewBinding(BloodDetailsActivity target, View source) {
    this.target = target;

    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.ivChart01 = Utils.findRequiredViewAsType(source, R.id.iv_chart_01, "field 'ivChart01'", ImageView.class);
    target.ivChart02 = Utils.findRequiredViewAsType(source, R.id.iv_chart_02, "field 'ivChart02'", ImageView.class);
    target.tvBpTime = Utils.findRequiredViewAsType(source, R.id.tv_bp_time, "field 'tvBpTime'", ThemeTextView.class);
    target.tvBpHigeht = Utils.findRequiredViewAsType(source, R.id.tv_bp_higeht, "field 'tvBpHigeht'", TextView.class);
    target.tvBpLow = Utils.findRequiredViewAsType(source, R.id.tv_bp_low, "field 'tvBpLow'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released. A
    // second call therefore finds null and throws instead of running twice.
    BloodDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so no field stays usable
    // after unbind.
    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.ivChart01 = null;
    target.ivChart02 = null;
    target.tvBpTime = null;
    target.tvBpHigeht = null;
    target.tvBpLow = null;
  }
}
