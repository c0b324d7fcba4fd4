/*
 * Generated-style ButterKnife binding for BloodPressureActivity. The constructor assigns each
 * @BindView field from the source view. For the nine ids named in the target's @OnClick, it also
 * keeps the raw View and attaches a debounced listener that forwards the click to onViewClicked.
 * unbind nulls the target fields, then removes those listeners and drops the kept views. It can
 * run only once, because a second call throws.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.AccumulationView.AccumulationView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class BloodPressureActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is what marks the binding as already released.
   */
  private BloodPressureActivity target;

  /**
   * This and the eight fields below keep the clickable views apart from the target's fields.
   * unbind can then detach listeners even after it has nulled the target's references.
   */
  private View viewImgDateCalendar;

  private View viewTvDateSwitchToday;

  private View viewTvDateSwitchWeek;

  private View viewTvDateSwitchDay;

  private View viewTvDateSwitchMonth;

  private View viewTvDateSwitchYear;

  private View viewLinearLayout;

  private View viewImgDatePrevious;

  private View viewImgDateNext;

  /**
   * target is final because each anonymous listener captures it to call onViewClicked.
   */
  public BloodPressureActivity_ViewBinding(final BloodPressureActivity target, View source) {
    this.target = target;

    // Reused for each clickable id: it holds the untyped view long enough to attach a listener,
    // then moves on to the next one.
    View view;
    target.tvToolbarConnectTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_title, "field 'tvToolbarConnectTitle'", TextView.class);
    target.tvToolbarConnectReload = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_connect_reload, "field 'tvToolbarConnectReload'", TextView.class);
    target.imgToolbarConnectHelp = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_help, "field 'imgToolbarConnectHelp'", ImageView.class);
    target.imgToolbarConnectScan = Utils.findRequiredViewAsType(source, R.id.img_toolbar_connect_scan, "field 'imgToolbarConnectScan'", ImageView.class);
    target.toolbarConnect = Utils.findRequiredViewAsType(source, R.id.toolbar_connect, "field 'toolbarConnect'", Toolbar.class);
    target.rvBP = Utils.findRequiredViewAsType(source, R.id.rv_BP, "field 'rvBP'", RecyclerView.class);
    target.avBP = Utils.findRequiredViewAsType(source, R.id.av_BP, "field 'avBP'", AccumulationView.class);
    // Clickable views are found untyped first and cast in a separate step, because the listener is
    // set on the View itself. The message names both the field and the method bound to this id.
    view = Utils.findRequiredView(source, R.id.img_date_calendar, "field 'imgDateCalendar' and method 'onViewClicked'");
    target.imgDateCalendar = Utils.castView(view, R.id.img_date_calendar, "field 'imgDateCalendar'", ImageView.class);
    viewImgDateCalendar = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // handling the previous one. This stops a quick double tap from, for example, starting
    // CalendarActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, whose id decides the action inside onViewClicked.
        target.onViewClicked(v);
      }
    });
    // Bound like the calendar icon, but onViewClicked has no case for this id, so the click has no
    // effect.
    view = Utils.findRequiredView(source, R.id.tv_date_switch_today, "field 'tvDateSwitchToday' and method 'onViewClicked'");
    target.tvDateSwitchToday = Utils.castView(view, R.id.tv_date_switch_today, "field 'tvDateSwitchToday'", TextView.class);
    viewTvDateSwitchToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // showWeek may hide this view, but the listener stays attached either way.
    view = Utils.findRequiredView(source, R.id.tv_date_switch_week, "field 'tvDateSwitchWeek' and method 'onViewClicked'");
    target.tvDateSwitchWeek = Utils.castView(view, R.id.tv_date_switch_week, "field 'tvDateSwitchWeek'", TextView.class);
    viewTvDateSwitchWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_day, "field 'tvDateSwitchDay' and method 'onViewClicked'");
    target.tvDateSwitchDay = Utils.castView(view, R.id.tv_date_switch_day, "field 'tvDateSwitchDay'", TextView.class);
    viewTvDateSwitchDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_month, "field 'tvDateSwitchMonth' and method 'onViewClicked'");
    target.tvDateSwitchMonth = Utils.castView(view, R.id.tv_date_switch_month, "field 'tvDateSwitchMonth'", TextView.class);
    viewTvDateSwitchMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_year, "field 'tvDateSwitchYear' and method 'onViewClicked'");
    target.tvDateSwitchYear = Utils.castView(view, R.id.tv_date_switch_year, "field 'tvDateSwitchYear'", TextView.class);
    viewTvDateSwitchYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container's clicks also reach onViewClicked and hit its default branch.
    view = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout' and method 'onViewClicked'");
    target.linearLayout = Utils.castView(view, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    viewLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The previous-day arrow, which onViewClicked maps to presenter.moveToPreviousDay.
    view = Utils.findRequiredView(source, R.id.img_date_previous, "field 'imgDatePrevious' and method 'onViewClicked'");
    target.imgDatePrevious = Utils.castView(view, R.id.img_date_previous, "field 'imgDatePrevious'", ImageView.class);
    viewImgDatePrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The next-day arrow, which onViewClicked maps to presenter.moveToNextDay.
    view = Utils.findRequiredView(source, R.id.img_date_next, "field 'imgDateNext' and method 'onViewClicked'");
    target.imgDateNext = Utils.castView(view, R.id.img_date_next, "field 'imgDateNext'", ImageView.class);
    viewImgDateNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four summary labels are bound as plain fields with no listener. showSummary only writes
    // text into them.
    target.tvBpLowest = Utils.findRequiredViewAsType(source, R.id.tv_bp_lowest, "field 'tvBpLowest'", ThemeTextView.class);
    target.tvBpLowestTime = Utils.findRequiredViewAsType(source, R.id.tv_bp_lowest_time, "field 'tvBpLowestTime'", ThemeTextView.class);
    target.tvBpHighest = Utils.findRequiredViewAsType(source, R.id.tv_bp_highest, "field 'tvBpHighest'", ThemeTextView.class);
    target.tvBpHighestTime = Utils.findRequiredViewAsType(source, R.id.tv_bp_highest_time, "field 'tvBpHighestTime'", ThemeTextView.class);
  }

  @Override
  public void unbind() {
    BloodPressureActivity target = this.target;
    // Clearing the binding's target before releasing anything makes a repeated unbind fail fast
    // with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference that the constructor assigned on the activity.
    target.tvToolbarConnectTitle = null;
    target.tvToolbarConnectReload = null;
    target.imgToolbarConnectHelp = null;
    target.imgToolbarConnectScan = null;
    target.toolbarConnect = null;
    target.rvBP = null;
    target.avBP = null;
    target.imgDateCalendar = null;
    target.tvDateSwitchToday = null;
    target.tvDateSwitchWeek = null;
    target.tvDateSwitchDay = null;
    target.tvDateSwitchMonth = null;
    target.tvDateSwitchYear = null;
    target.linearLayout = null;
    target.imgDatePrevious = null;
    target.imgDateNext = null;
    target.tvBpLowest = null;
    target.tvBpLowestTime = null;
    target.tvBpHighest = null;
    target.tvBpHighestTime = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that capture the activity.
    viewImgDateCalendar.setOnClickListener(null);
    viewImgDateCalendar = null;
    viewTvDateSwitchToday.setOnClickListener(null);
    viewTvDateSwitchToday = null;
    viewTvDateSwitchWeek.setOnClickListener(null);
    viewTvDateSwitchWeek = null;
    viewTvDateSwitchDay.setOnClickListener(null);
    viewTvDateSwitchDay = null;
    viewTvDateSwitchMonth.setOnClickListener(null);
    viewTvDateSwitchMonth = null;
    viewTvDateSwitchYear.setOnClickListener(null);
    viewTvDateSwitchYear = null;
    viewLinearLayout.setOnClickListener(null);
    viewLinearLayout = null;
    viewImgDatePrevious.setOnClickListener(null);
    viewImgDatePrevious = null;
    viewImgDateNext.setOnClickListener(null);
    viewImgDateNext = null;
  }
}
