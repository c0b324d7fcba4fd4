/*
 * Fills HelpActivity's annotated fields. It looks up each view by ID in the given root view, casts
 * it to the field's type, and reads each string field from the root's resources. ButterKnife.bind
 * in HelpActivity.onCreate constructs it with the activity and its window's decor view. unbind
 * clears the view fields and the stored target, and it may be called only once.
 */
package com.dradanor.osportplus.function.apphelp;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    public HelpActivity_ViewBinding(HelpActivity target, View source) {
        // Held only so unbind can clear the same activity's fields.
        this.target = target;

        // Each lookup throws an exception that names the quoted field when the ID is missing from
        // the layout or the view has the wrong type.
        target.tvToolbarReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload'", TextView.class);
        target.imgToolbarScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan'", ImageView.class);
        target.rv_help = Utils.findRequiredViewAsType(source, R.id.rv_help, "field 'rv_help'", RecyclerView.class);
        target.tv_bon = Utils.findRequiredViewAsType(source, R.id.tv_bon, "field 'tv_bon'", TextView.class);
        target.tv_bon_email = Utils.findRequiredViewAsType(source, R.id.tv_bon_email, "field 'tv_bon_email'", TextView.class);
        target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
        target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
        target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
        target.cdSupport = Utils.findRequiredViewAsType(source, R.id.cd_Support, "field 'cdSupport'", CardView.class);

        // Every string is read once, at bind time, from the context of the root view.
        Resources res = source.getContext().getResources();
        target.bluetooth_connot_connect = res.getString(R.string.bluetooth_connot_connect);
        target.bluetooth_disconnect = res.getString(R.string.bluetooth_disconnect);
        target.bluetooth_syn_error = res.getString(R.string.bluetooth_syn_error);
        target.sleepdata_delayed = res.getString(R.string.sleepdata_delayed);
        target.sms_notification_notwork = res.getString(R.string.sms_notification_notwork);
        target.device_fail_steps = res.getString(R.string.device_fail_steps);
        target.app_crash_constantly = res.getString(R.string.app_crash_constantly);
        target.firmware_upgrade_notes = res.getString(R.string.firmware_upgrade_notes);
        // help_Q10 is read from the same resource as firmware_upgrade_notes, so both fields hold
        // the same text.
        target.help_Q10 = res.getString(R.string.firmware_upgrade_notes);
        target.transfer_data = res.getString(R.string.transfer_data);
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
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the string fields keep their values.
        target.tvToolbarReload = null;
        target.imgToolbarScan = null;
        target.rv_help = null;
        target.tv_bon = null;
        target.tv_bon_email = null;
        target.tvToolbarConnectTitle = null;
        target.imgToolbarConnectHelp = null;
        target.toolbarConnect = null;
        target.cdSupport = null;
    }
}
