/*
 * Binds ConnectResultActivity's title text, result button and two images, and wires the button's
 * clicks through a debouncing listener to target.onNext(). The button view is kept so that unbind
 * can remove that listener after setting the activity's view fields to null; a second unbind
 * throws.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

public class ConnectResultActivity_ViewBinding implements Unbinder {
  private ConnectResultActivity target;

  private View nextView;

  public ConnectResultActivity_ViewBinding(final ConnectResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvToobarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_main_title, "field 'tvToobarTitle'", TextView.class);
    // The raw view is fetched first because it serves both as the cast 'bt' field and as the click
    // source; its description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.bt_connect_result, "field 'bt' and method 'onNext'");
    target.bt = Utils.castView(view, R.id.bt_connect_result, "field 'bt'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img_connect_result, "field 'img'", ImageView.class);
    target.imgConnectBt = Utils.findRequiredViewAsType(source, R.id.img_connect_bt, "field 'imgConnectBt'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConnectResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToobarTitle = null;
    target.bt = null;
    target.img = null;
    target.imgConnectBt = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
