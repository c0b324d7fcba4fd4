/*
 * Fills HRVActivity's annotated fields from a root view and its resources, and connects the help
 * icon's click to the activity's onViewClicked. The constructor must run before the activity reads
 * any bound field; unbind clears the view fields and the click listener, and may be called only
 * once.
 */
package com.dradanor.osportplus.function.hrv;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ProgressView.ProMainView;
import com.dradanor.silvercrest.R;

public class HRVActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HRVActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View helpView;

  public HRVActivity_ViewBinding(final HRVActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error message.
    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.pvHRV = Utils.findRequiredViewAsType(source, R.id.pv_HRV, "field 'pvHRV'", ProMainView.class);
    target.tvHrv1 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_1, "field 'tvHrv1'", TextView.class);
    target.tvHrv2 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_2, "field 'tvHrv2'", TextView.class);
    target.tvHrv3 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_3, "field 'tvHrv3'", TextView.class);
    target.tvHrv4 = Utils.findRequiredViewAsType(source, R.id.tv_hrv_4, "field 'tvHrv4'", TextView.class);
    target.tvHrvText = Utils.findRequiredViewAsType(source, R.id.tv_hrv_text, "field 'tvHrvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    helpView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession
    // before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

    // Strings come from the source view's context, so they follow that context's current
    // configuration such as locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.hrv_text_1_1 = res.getString(R.string.hrv_help_health_proposal_text1);
    target.hrv_text_1_2 = res.getString(R.string.hrv_help_fatigue_proposal_text1);
    target.hrv_text_1_3 = res.getString(R.string.hrv_help_load_proposal_text1);
    target.hrv_text_1_4 = res.getString(R.string.hrv_help_quality_proposal_text1);
    target.hrv_text_1_5 = res.getString(R.string.hrv_help_heart_proposal_text1);
    target.hrv_text_2_1 = res.getString(R.string.hrv_help_health_proposal_text2);
    target.hrv_text_2_2 = res.getString(R.string.hrv_help_fatigue_proposal_text2);
    target.hrv_text_2_3 = res.getString(R.string.hrv_help_load_proposal_text2);
    target.hrv_text_2_4 = res.getString(R.string.hrv_help_quality_proposal_text2);
    target.hrv_text_2_5 = res.getString(R.string.hrv_help_heart_proposal_text2);
    target.hrv_text_3_1 = res.getString(R.string.hrv_help_health_proposal_text3);
    target.hrv_text_3_2 = res.getString(R.string.hrv_help_fatigue_proposal_text3);
    target.hrv_text_3_3 = res.getString(R.string.hrv_help_load_proposal_text3);
    target.hrv_text_3_4 = res.getString(R.string.hrv_help_quality_proposal_text3);
    target.hrv_text_3_5 = res.getString(R.string.hrv_help_heart_proposal_text3);
  }

  @Override
  public void unbind() {
    HRVActivity target = this.target;
    // A second call after the bindings were cleared fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the bound strings stay on the activity.
    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.pvHRV = null;
    target.tvHrv1 = null;
    target.tvHrv2 = null;
    target.tvHrv3 = null;
    target.tvHrv4 = null;
    target.tvHrvText = null;

    helpView.setOnClickListener(null);
    helpView = null;
  }
}
