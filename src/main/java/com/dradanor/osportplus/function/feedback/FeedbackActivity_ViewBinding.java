/*
 * Binds the feedback screen's views to the fields of a FeedbackActivity and routes clicks on the
 * submit card and the add-picture image to its onViewClicked method. The constructor looks up
 * every view in the given source view, so each id must exist in that layout. unbind reverses the
 * binding by nulling the activity's fields and removing the two click listeners it kept views for,
 * and it can succeed only once per binding.
 */
package com.dradanor.osportplus.function.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeEditText;
import com.dradanor.silvercrest.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private FeedbackActivity target;

  /**
   * The submit view is kept only so unbind can remove the click listener attached in the
   * constructor.
   */
  private View viewCdSubmit;

  private View viewIvAddpic;

  /**
   * findRequiredViewAsType looks up and casts in one step; its description string names the field
   * in the failure message if the view is missing or has the wrong type.
   */
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.rvIamges = Utils.findRequiredViewAsType(source, R.id.rv_iamges, "field 'rvIamges'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    // Clickable views are fetched as plain Views and cast separately, because the same View is
    // needed both for the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.cd_submit, "field 'cdSubmit' and method 'onViewClicked'");
    target.cdSubmit = Utils.castView(view, R.id.cd_submit, "field 'cdSubmit'", CardView.class);
    viewCdSubmit = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one, so a quick
    // double tap on submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both listeners call the same handler and pass the clicked view, so one method serves the
    // submit card and the add-picture image.
    view = Utils.findRequiredView(source, R.id.iv_addpic, "field 'ivAddpic' and method 'onViewClicked'");
    target.ivAddpic = Utils.castView(view, R.id.iv_addpic, "field 'ivAddpic'", ImageView.class);
    viewIvAddpic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", ThemeEditText.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
    target.etModel = Utils.findRequiredViewAsType(source, R.id.et_model, "field 'etModel'", ThemeEditText.class);
    target.llModel = Utils.findRequiredViewAsType(source, R.id.ll_model, "field 'llModel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target is copied into a local and checked first, so a repeated unbind throws instead of
    // clearing an activity a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.rvIamges = null;
    target.etMessage = null;
    target.cdSubmit = null;
    target.ivAddpic = null;
    target.tvBrand = null;
    target.etBrand = null;
    target.llBrand = null;
    target.etModel = null;
    target.llModel = null;

    // The listeners are removed because they capture the activity, and the retained views would
    // otherwise keep it reachable.
    viewCdSubmit.setOnClickListener(null);
    viewCdSubmit = null;
    viewIvAddpic.setOnClickListener(null);
    viewIvAddpic = null;
  }
}
