/*
 * Binds ConnectActivity's toolbar controls, device list and swipe-refresh layout. The reload text
 * and the scan image also get click listeners that both forward to the single
 * target.onViewClicked(View), passing the tapped view so the activity can tell them apart. Both
 * clicked views are kept in fields so that unbind, after clearing the activity's view fields, can
 * detach their listeners.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  private View reloadView;

  private View scanView;

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used instead of findRequiredViewAsType because the raw view is needed
    // for the listener as well as for the cast field.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload' and method 'onViewClicked'");
    target.tvToolbarReload = Utils.castView(view, R.id.tv_toolbar_connect_reload, "field 'tvToolbarReload'", TextView.class);
    reloadView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan' and method 'onViewClicked'");
    target.imgToolbarScan = Utils.castView(view, R.id.img_toolbar_connect_scan, "field 'imgToolbarScan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The help image is only bound here; no click listener is attached to it.
    target.imgToolbarHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarHelp'", ImageView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_ble_connect_list, "field 'rvDevice'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarReload = null;
    target.imgToolbarScan = null;
    target.imgToolbarHelp = null;
    target.rvDevice = null;
    target.swipeRefreshLayout = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
