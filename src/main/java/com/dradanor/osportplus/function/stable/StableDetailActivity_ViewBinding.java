/*
 * Wires StableDetailActivity to its layout. The constructor looks up every annotated view in the
 * inflated source and assigns it to the activity's field. For the five buttons it also installs
 * click listeners that forward to onViewClicked, keeping each button in a field of its own so
 * unbind can later detach its listener. unbind clears the activity's fields and those listeners,
 * and can run only once per binding.
 */
package com.dradanor.osportplus.function.stable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class StableDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private StableDetailActivity target;

    /**
     * Held only so unbind can remove the click listeners; otherwise the buttons would keep the
     * anonymous listeners, and through them the activity.
     */
    private View btPermissionView;
    private View btPermissionQuicklyView;
    private View btFirmwareNotifiView;
    private View btStartingView;
    private View btProtectionView;

    public StableDetailActivity_ViewBinding(StableDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is absent from the layout, and fails likewise if the view is not of the given class,
        // so every field bound here is required.
        target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
        target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
        target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
        target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
        target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
        target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", ThemeTextView.class);
        // Buttons are found untyped first because the same view is both cast into the field and
        // given the listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.bt_permission, "field 'btPermission' and method 'onViewClicked'");
        target.btPermission = Utils.castView(view, R.id.bt_permission, "field 'btPermission'", Button.class);
        // Stored apart from the activity field so unbind can still reach the view after clearing
        // the activity's fields.
        btPermissionView = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
        // re-enable it posts to the main thread has run, so a rapid double tap calls onViewClicked
        // once; doClick forwards the clicked view so the activity can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local view variable is reused for each button; each listener refers to target, not
        // to this variable, so reassigning it does not change earlier listeners.
        view = Utils.findRequiredView(source, R.id.bt_permission_quickly, "field 'btPermissionQuickly' and method 'onViewClicked'");
        target.btPermissionQuickly = Utils.castView(view, R.id.bt_permission_quickly, "field 'btPermissionQuickly'", Button.class);
        btPermissionQuicklyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'llPermission'", LinearLayout.class);
        target.tvNotifi = Utils.findRequiredViewAsType(source, R.id.tv_notifi, "field 'tvNotifi'", ThemeTextView.class);
        view = Utils.findRequiredView(source, R.id.bt_firmware_notifi, "field 'btFirmwareNotifi' and method 'onViewClicked'");
        target.btFirmwareNotifi = Utils.castView(view, R.id.bt_firmware_notifi, "field 'btFirmwareNotifi'", Button.class);
        btFirmwareNotifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNotifiStep = Utils.findRequiredViewAsType(source, R.id.tv_notifi_step, "field 'tvNotifiStep'", ThemeTextView.class);
        target.tvNotifiTips = Utils.findRequiredViewAsType(source, R.id.tv_notifi_tips, "field 'tvNotifiTips'", ThemeTextView.class);
        target.llNotification = Utils.findRequiredViewAsType(source, R.id.ll_notification, "field 'llNotification'", LinearLayout.class);
        target.tvLockOne = Utils.findRequiredViewAsType(source, R.id.tv_lock_one, "field 'tvLockOne'", ThemeTextView.class);
        target.tvLockTwo = Utils.findRequiredViewAsType(source, R.id.tv_lock_two, "field 'tvLockTwo'", ThemeTextView.class);
        target.llLock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
        target.tvStarting = Utils.findRequiredViewAsType(source, R.id.tv_starting, "field 'tvStarting'", ThemeTextView.class);
        view = Utils.findRequiredView(source, R.id.bt_starting, "field 'btStarting' and method 'onViewClicked'");
        target.btStarting = Utils.castView(view, R.id.bt_starting, "field 'btStarting'", Button.class);
        btStartingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llStarting = Utils.findRequiredViewAsType(source, R.id.ll_starting, "field 'llStarting'", LinearLayout.class);
        target.tvProtection = Utils.findRequiredViewAsType(source, R.id.tv_protection, "field 'tvProtection'", ThemeTextView.class);
        view = Utils.findRequiredView(source, R.id.bt_protection, "field 'btProtection' and method 'onViewClicked'");
        target.btProtection = Utils.castView(view, R.id.bt_protection, "field 'btProtection'", Button.class);
        btProtectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llProtection = Utils.findRequiredViewAsType(source, R.id.ll_protection, "field 'llProtection'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before nulling the field, so the clearing below still has the
        // activity to work on.
        StableDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field on the activity, so any later access to them from the activity
        // sees null.
        target.tvToolbarConnectTitle = null;
        target.tvToolbarConnectReload = null;
        target.imgToolbarConnectHelp = null;
        target.imgToolbarConnectScan = null;
        target.toolbarConnect = null;
        target.tvPermission = null;
        target.btPermission = null;
        target.btPermissionQuickly = null;
        target.llPermission = null;
        target.tvNotifi = null;
        target.btFirmwareNotifi = null;
        target.tvNotifiStep = null;
        target.tvNotifiTips = null;
        target.llNotification = null;
        target.tvLockOne = null;
        target.tvLockTwo = null;
        target.llLock = null;
        target.tvStarting = null;
        target.btStarting = null;
        target.llStarting = null;
        target.tvProtection = null;
        target.btProtection = null;
        target.llProtection = null;

        // Listeners are removed before the stored views are dropped, because these fields are the
        // only way left to reach the buttons once the activity's fields are cleared.
        btPermissionView.setOnClickListener(null);
        btPermissionView = null;
        btPermissionQuicklyView.setOnClickListener(null);
        btPermissionQuicklyView = null;
        btFirmwareNotifiView.setOnClickListener(null);
        btFirmwareNotifiView = null;
        btStartingView.setOnClickListener(null);
        btStartingView = null;
        btProtectionView.setOnClickListener(null);
        btProtectionView = null;
    }
}
