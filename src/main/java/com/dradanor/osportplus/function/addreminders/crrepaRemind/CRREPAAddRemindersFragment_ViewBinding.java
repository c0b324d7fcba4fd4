/*
 * Connects the reminder fragment's eight text views to its fields and its onViewClicked handler,
 * and undoes that on unbind. The constructor looks each view up in the inflated root, stores it in
 * the fragment after checking its type, keeps its own reference, and installs a debouncing click
 * listener that forwards to onViewClicked. unbind clears the fragment's fields and removes every
 * listener through those kept references, and it may run only once.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class CRREPAAddRemindersFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a second unbind is detected.
   */
  private CRREPAAddRemindersFragment target;

  /**
   * Held only so unbind can remove the click listeners after the fragment's fields are cleared.
   */
  private View sunView;
  private View monView;
  private View tueView;
  private View wedView;
  private View thuView;
  private View friView;
  private View satView;
  private View timeView;

  public CRREPAAddRemindersFragment_ViewBinding(final CRREPAAddRemindersFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message; castView likewise checks that the view is a ThemeTextView.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSun = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sun, "field 'tvZhReminderAddRepeatSun'", ThemeTextView.class);
    sunView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatMon = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_mon, "field 'tvZhReminderAddRepeatMon'", ThemeTextView.class);
    monView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatTue = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_tue, "field 'tvZhReminderAddRepeatTue'", ThemeTextView.class);
    tueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatWed = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_wed, "field 'tvZhReminderAddRepeatWed'", ThemeTextView.class);
    wedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatThu = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_thu, "field 'tvZhReminderAddRepeatThu'", ThemeTextView.class);
    thuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatFri = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_fri, "field 'tvZhReminderAddRepeatFri'", ThemeTextView.class);
    friView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat' and method 'onViewClicked'");
    target.tvZhReminderAddRepeatSat = Utils.castView(view, R.id.tv_zh_reminder_add_repeat_sat, "field 'tvZhReminderAddRepeatSat'", ThemeTextView.class);
    satView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The time view is bound the same way and goes to the same handler, which tells it apart by
    // id.
    view = Utils.findRequiredView(source, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime' and method 'onViewClicked'");
    target.tvZhReminderAddTime = Utils.castView(view, R.id.tv_zh_reminder_add_time, "field 'tvZhReminderAddTime'", ThemeTextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CRREPAAddRemindersFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; any later setRepeatDays or setTimeText on this fragment
    // would find null views.
    target.tvZhReminderAddRepeatSun = null;
    target.tvZhReminderAddRepeatMon = null;
    target.tvZhReminderAddRepeatTue = null;
    target.tvZhReminderAddRepeatWed = null;
    target.tvZhReminderAddRepeatThu = null;
    target.tvZhReminderAddRepeatFri = null;
    target.tvZhReminderAddRepeatSat = null;
    target.tvZhReminderAddTime = null;

    // Removing the listeners releases the anonymous listener objects, which hold the fragment
    // through target.
    sunView.setOnClickListener(null);
    sunView = null;
    monView.setOnClickListener(null);
    monView = null;
    tueView.setOnClickListener(null);
    tueView = null;
    wedView.setOnClickListener(null);
    wedView = null;
    thuView.setOnClickListener(null);
    thuView = null;
    friView.setOnClickListener(null);
    friView = null;
    satView.setOnClickListener(null);
    satView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
