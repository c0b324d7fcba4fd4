/*
 * Binds HelpDetailsActivity's four views and its string resources when ButterKnife.bind is called
 * on the activity. The constructor looks up each view in the given root and casts it, failing with
 * the quoted field description when an id is absent or has the wrong type. It then reads every
 * string once from the root's resources. unbind drops the view references and may run only once.
 */
package com.dradanor.osportplus.function.apphelp;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class HelpDetailsActivity_ViewBinding implements Unbinder {
  private HelpDetailsActivity target;

  public HelpDetailsActivity_ViewBinding(HelpDetailsActivity target, View source) {
    this.target = target;

    target.tvToolbarReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload'", TextView.class);
    target.imgToolbarScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan'", ImageView.class);
    target.tv_help_title = Utils.findRequiredViewAsType(source, R.id.tv_help_title, "field 'tv_help_title'", TextView.class);
    target.tv_help_msg = Utils.findRequiredViewAsType(source, R.id.tv_help_msg, "field 'tv_help_msg'", TextView.class);
    // Strings come from the root view's context, so they follow that context's locale and
    // configuration at bind time; they are copied into the fields, so later changes are not picked
    // up.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.firmware_upgrade_notes = res.getString(R.string.firmware_upgrade_notes);
    target.help_Q10 = res.getString(R.string.help_Q10);
    target.bluetooth_connot_connect = res.getString(R.string.bluetooth_connot_connect);
    target.bluetooth_disconnect = res.getString(R.string.bluetooth_disconnect);
    target.bluetooth_syn_error = res.getString(R.string.bluetooth_syn_error);
    target.sleepdata_delayed = res.getString(R.string.sleepdata_delayed);
    target.sms_notification_notwork = res.getString(R.string.sms_notification_notwork);
    target.device_fail_steps = res.getString(R.string.device_fail_steps);
    target.app_crash_constantly = res.getString(R.string.app_crash_constantly);
    target.wrong_weather = res.getString(R.string.wrong_weather);
    target.help_Q1 = res.getString(R.string.help_Q1);
    target.help_Q2 = res.getString(R.string.help_Q2);
    target.help_Q3 = res.getString(R.string.help_Q3);
    target.help_Q4 = res.getString(R.string.help_Q4);
    target.help_Q5 = res.getString(R.string.help_Q5);
    target.help_Q6 = res.getString(R.string.help_Q6);
    target.help_Q7 = res.getString(R.string.help_Q7);
    target.help_Q8 = res.getString(R.string.help_Q8);
    target.help_Q9 = res.getString(R.string.help_Q9);
    target.help_Q12 = res.getString(R.string.help_Q12);
    target.transfer_data = res.getString(R.string.transfer_data);
  }

  @Override
  public void unbind() {
    HelpDetailsActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the string fields keep their values because they hold no view.
    target.tvToolbarReload = null;
    target.imgToolbarScan = null;
    target.tv_help_title = null;
    target.tv_help_msg = null;
  }
}
