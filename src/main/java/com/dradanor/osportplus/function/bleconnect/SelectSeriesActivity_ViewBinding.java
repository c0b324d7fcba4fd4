/*
 * Binds SelectSeriesActivity's series-list RecyclerView from the inflated layout and clears it on
 * unbind. The lookup fails if the id is missing or is not a RecyclerView, and a second unbind
 * throws because target is already null.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class SelectSeriesActivity_ViewBinding implements Unbinder {
  private SelectSeriesActivity target;

  public SelectSeriesActivity_ViewBinding(SelectSeriesActivity target, View source) {
    this.target = target;

    target.rvSelectSeries = Utils.findRequiredViewAsType(source, R.id.rv_select_series_list, "field 'rvSelectSeries'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectSeriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectSeries = null;
  }
}
