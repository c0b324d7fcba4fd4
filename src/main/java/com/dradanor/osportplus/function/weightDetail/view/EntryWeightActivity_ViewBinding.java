/*
 * Looks up each view EntryWeightActivity needs in the given source view, stores it in the
 * activity's fields, and routes clicks from four of them to the single onViewClicked method
 * through one shared listener. The four clickable views are also kept here, so unbind can still
 * detach their listeners after the activity's fields are cleared.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.silvercrest.R;

/**
 * Binds EntryWeightActivity's fields and sends the clicks of the date, weight and goal rows and of
 * the save button to onViewClicked. unbind clears them and throws if called a second time.
 */
public class EntryWeightActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null here as the sign that bindings were
   * already cleared.
   */
  private EntryWeightActivity target;

  /**
   * Kept apart from the activity's field so its listener can still be removed in unbind after that
   * field is set to null.
   */
  private View viewDate;

  private View viewWeight;

  private View viewGoal;

  private View viewSave;

  public EntryWeightActivity_ViewBinding(final EntryWeightActivity target, View source) {
    this.target = target;

    // One listener instance serves all four views; onViewClicked must tell them apart by the
    // clicked view's id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView;
    // the quoted text goes into that error message.
    target.tvEntryDate = Utils.findRequiredViewAsType(source, R.id.tv_entry_date, "field 'tvEntryDate'", TextView.class);
    viewDate = Utils.findRequiredView(source, R.id.ll_entry_date, "field 'llEntryDate' and method 'onViewClicked'");
    target.llEntryDate = Utils.castView(viewDate, R.id.ll_entry_date, "field 'llEntryDate'", LinearLayout.class);
    viewDate.setOnClickListener(click);
    target.tvEntryWeight = Utils.findRequiredViewAsType(source, R.id.tv_entry_weight, "field 'tvEntryWeight'", TextView.class);
    viewWeight = Utils.findRequiredView(source, R.id.ll_entry_weight, "field 'llEntryWeight' and method 'onViewClicked'");
    target.llEntryWeight = Utils.castView(viewWeight, R.id.ll_entry_weight, "field 'llEntryWeight'", LinearLayout.class);
    viewWeight.setOnClickListener(click);
    target.tvEntryGoal = Utils.findRequiredViewAsType(source, R.id.tv_entry_goal, "field 'tvEntryGoal'", TextView.class);
    viewGoal = Utils.findRequiredView(source, R.id.ll_entry_goal, "field 'llEntryGoal' and method 'onViewClicked'");
    target.llEntryGoal = Utils.castView(viewGoal, R.id.ll_entry_goal, "field 'llEntryGoal'", LinearLayout.class);
    viewGoal.setOnClickListener(click);
    viewSave = Utils.findRequiredView(source, R.id.btn_entry_weight_save, "field 'btEntrySave' and method 'onViewClicked'");
    target.btEntrySave = Utils.castView(viewSave, R.id.btn_entry_weight_save, "field 'btEntrySave'", Button.class);
    viewSave.setOnClickListener(click);
    // This container gets no listener and is only handed to the activity.
    target.llEntryWeightView = Utils.findRequiredViewAsType(source, R.id.ll_entry_weight_view, "field 'llEntryWeightView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the activity's fields can still be cleared
    // below.
    EntryWeightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEntryDate = null;
    target.llEntryDate = null;
    target.tvEntryWeight = null;
    target.llEntryWeight = null;
    target.tvEntryGoal = null;
    target.llEntryGoal = null;
    target.btEntrySave = null;
    target.llEntryWeightView = null;

    // Removing the listeners drops the views' path back to the activity, since the listener holds
    // the final target.
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewGoal.setOnClickListener(null);
    viewGoal = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
