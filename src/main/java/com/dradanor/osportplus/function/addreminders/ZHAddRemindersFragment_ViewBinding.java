/*
 * Binds ZHAddRemindersFragment's eight views. For each id it looks up the view in source, casts it
 * to ThemeTextView, stores it in the matching target field, and sends its clicks through a
 * DebouncingOnClickListener to target.onViewClicked. The constructor does all of this at once, and
 * each view is also kept in a private field so unbind can remove the listeners after clearing the
 * target's fields. unbind works once; a second call throws IllegalStateException.
 */
package com.dradanor.osportplus.function.addreminders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class ZHAddRemindersFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the binding as
   * released.
   */
  private ZHAddRemindersFragment target;

  /**
   * Private copies of the bound views, kept so their click listeners can still be removed after
   * unbind nulls the fragment's fields.
   */
  private View viewSun;

  private View viewMon;

  private View viewTime;

  private View viewTue;

  private View viewWed;

  private View viewThu;

  private View viewFri;

  private View viewSat;

  public ZHAddRemindersFragment_ViewBinding(final ZHAddRemindersFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, if the layout
    // lacks this id; castView throws if the view is not a ThemeTextView.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSun = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun'", ThemeTextView.class);
    viewSun = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a runnable it posts
    // re-enables it, so a fast double tap toggles a day only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatMon = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon'", ThemeTextView.class);
    viewMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatTue = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue'", ThemeTextView.class);
    viewTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatWed = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed'", ThemeTextView.class);
    viewWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatThu = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu'", ThemeTextView.class);
    viewThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatFri = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri'", ThemeTextView.class);
    viewFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSat = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat'", ThemeTextView.class);
    viewSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The time field is bound the same way and shares onViewClicked, which tells it apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime' and method 'onViewClicked'");
    target.tvZhReminderAddTime = Utils.castView(view, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime'", ThemeTextView.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZHAddRemindersFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at this check instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after its view is destroyed; later
    // calls that use them will throw NullPointerException.
    target.tvZhReminderAddRepeatSun = null;
    target.tvZhReminderAddRepeatMon = null;
    target.tvZhReminderAddRepeatTue = null;
    target.tvZhReminderAddRepeatWed = null;
    target.tvZhReminderAddRepeatThu = null;
    target.tvZhReminderAddRepeatFri = null;
    target.tvZhReminderAddRepeatSat = null;
    target.tvZhReminderAddTime = null;

    // Removing each listener drops the reference from the view back to the fragment held by the
    // anonymous listener.
    viewSun.setOnClickListener(null);
    viewSun = null;
    viewMon.setOnClickListener(null);
    viewMon = null;
    viewTue.setOnClickListener(null);
    viewTue = null;
    viewWed.setOnClickListener(null);
    viewWed = null;
    viewThu.setOnClickListener(null);
    viewThu = null;
    viewFri.setOnClickListener(null);
    viewFri = null;
    viewSat.setOnClickListener(null);
    viewSat = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
