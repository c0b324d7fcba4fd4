/*
 * Binds StravaResponeActivity's eight view fields by ID from a source view, hooks the check button
 * to onViewClicked, and undoes both in unbind.
 */
package com.dradanor.osportplus.function.sportmode.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hanks.htextview.HTextView;
import com.dradanor.silvercrest.R;

public class StravaResponeActivity_ViewBinding implements Unbinder {
    private StravaResponeActivity target;
    private View btnCheckView;

    public StravaResponeActivity_ViewBinding(final StravaResponeActivity target, View source) {
        this.target = target;

        // Each lookup throws when the ID is missing or the view has another type, and the quoted
        // text names the field in that error message.
        target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
        target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
        target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
        target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
        target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
        target.tvResponeMessage = Utils.findRequiredViewAsType(source, R.id.tv_Respone_message, "field 'tvResponeMessage'", HTextView.class);
        // The button is found as a plain View and cast separately so the same View is kept in
        // btnCheckView, letting unbind remove its listener after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onViewClicked'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
        btnCheckView = view;
        // The debouncing listener ignores clicks arriving before its previous click has been
        // handled and re-enabled on the main thread, so a rapid double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.ivRespone = Utils.findRequiredViewAsType(source, R.id.iv_respone, "field 'ivRespone'", ImageView.class);
    }

    @Override
    public void unbind() {
        StravaResponeActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to the views once unbound.
        target.tvToolbarConnectTitle = null;
        target.tvToolbarConnectReload = null;
        target.imgToolbarConnectHelp = null;
        target.imgToolbarConnectScan = null;
        target.toolbarConnect = null;
        target.tvResponeMessage = null;
        target.btnCheck = null;
        target.ivRespone = null;

        btnCheckView.setOnClickListener(null);
        btnCheckView = null;
    }
}
