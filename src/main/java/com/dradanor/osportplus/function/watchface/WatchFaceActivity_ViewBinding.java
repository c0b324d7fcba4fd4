/*
 * ButterKnife binding used by the ButterKnife.bind call in WatchFaceActivity to set rvWatchFace
 * from the layout; unbind clears it again.
 */
package com.dradanor.osportplus.function.watchface;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class WatchFaceActivity_ViewBinding implements Unbinder {
  private WatchFaceActivity target;

  public WatchFaceActivity_ViewBinding(WatchFaceActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_watch_face or if that view is not a RecyclerView.
    target.rvWatchFace = Utils.findRequiredViewAsType(source, R.id.rv_watch_face, "field 'rvWatchFace'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WatchFaceActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWatchFace = null;
  }
}
