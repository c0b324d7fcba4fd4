/*
 * Fills StableActivity's RecyclerView field and its five label strings from the inflated view and
 * that view's context resources; unbind releases the view reference.
 */
package com.dradanor.osportplus.function.stable;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class StableActivity_ViewBinding implements Unbinder {
    private StableActivity target;

    public StableActivity_ViewBinding(StableActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks rv_stable or it is not a RecyclerView, and puts the quoted
        // field name in the message.
        target.rvStable = Utils.findRequiredViewAsType(source, R.id.rv_stable, "field 'rvStable'", RecyclerView.class);
        Resources res = source.getContext().getResources();
        target.premission = res.getString(R.string.setting_permission);
        target.notification = res.getString(R.string.setting_notification_use);
        target.applock = res.getString(R.string.setting_app_lock);
        target.starting = res.getString(R.string.setting_starting);
        target.power = res.getString(R.string.setting_power);
    }

    @Override
    public void unbind() {
        StableActivity target = this.target;
        // A second unbind throws; only the view is cleared, and the strings stay on the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStable = null;
    }
}
