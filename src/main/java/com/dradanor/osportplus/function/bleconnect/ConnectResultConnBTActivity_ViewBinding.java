/*
 * Binds the connect-result screen's views into fields of a ConnectResultConnBTActivity and wires
 * its result button to onNext, then undoes all of it in unbind. The constructor must run after the
 * layout holding these ids is inflated, because every lookup is required and fails when an id is
 * missing or has the wrong type. unbind clears the fields and the click listener, and a second
 * call throws.
 */
package com.dradanor.osportplus.function.bleconnect;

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

public class ConnectResultConnBTActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private ConnectResultConnBTActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same button view it was set on.
   */
  private View connectResultButton;

  public ConnectResultConnBTActivity_ViewBinding(final ConnectResultConnBTActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarMainImgLeftMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_main_img_left_menu, "field 'toolbarMainImgLeftMenu'", ImageView.class);
    target.toolbarConnection = Utils.findRequiredViewAsType(source, R.id.toolbar_connection, "field 'toolbarConnection'", TextView.class);
    target.toolbarMainTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_main_title, "field 'toolbarMainTitle'", TextView.class);
    target.toolbarMainActivityTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_main_activity_title, "field 'toolbarMainActivityTitle'", TextView.class);
    target.toolbarMainRightMenu = Utils.findRequiredViewAsType(source, R.id.toolbar_main_right_menu, "field 'toolbarMainRightMenu'", TextView.class);
    target.toolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarMain'", Toolbar.class);
    target.imgConnectBt = Utils.findRequiredViewAsType(source, R.id.img_connect_bt, "field 'imgConnectBt'", ImageView.class);
    target.imgConnectResult = Utils.findRequiredViewAsType(source, R.id.img_connect_result, "field 'imgConnectResult'", ImageView.class);
    // Looked up as a plain View first so that one reference can be cast into the field and also
    // carry the listener; the description names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.bt_connect_result, "field 'btConnectResult' and method 'onNext'");
    target.btConnectResult = Utils.castView(view, R.id.bt_connect_result, "field 'btConnectResult'", Button.class);
    connectResultButton = view;
    // ButterKnife's debouncing listener suppresses clicks fired in quick succession, so a rapid
    // double tap reaches onNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    target.tvConnTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_title, "field 'tvConnTitle'", ThemeTextView.class);
    target.tvConnMessage = Utils.findRequiredViewAsType(source, R.id.tv_conn_message, "field 'tvConnMessage'", ThemeTextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConnectResultConnBTActivity target = this.target;
    // target is nulled right below, so a second unbind lands here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarMainImgLeftMenu = null;
    target.toolbarConnection = null;
    target.toolbarMainTitle = null;
    target.toolbarMainActivityTitle = null;
    target.toolbarMainRightMenu = null;
    target.toolbarMain = null;
    target.imgConnectBt = null;
    target.imgConnectResult = null;
    target.btConnectResult = null;
    target.tvConnTitle = null;
    target.tvConnMessage = null;
    target.llMessage = null;

    // Removing the listener drops the button's reference to the anonymous listener, which captured
    // target.
    connectResultButton.setOnClickListener(null);
    connectResultButton = null;
  }
}
