/*
 * Connects AboutActivity's annotated fields and click methods to the views under a given root. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. Clickable views also get a debounced listener that forwards to OnClick for the start and
 * privacy labels, or to OnClickView for the eight rows. These clickable views are kept in fields
 * of this class so unbind can detach their listeners later. unbind may run once; afterwards every
 * bound field on the target is null.
 */
package com.dradanor.osportplus.function.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private AboutActivity target;

  /**
   * Each view field here is kept only so unbind can remove its click listener. Rows Rl_0 to Rl_6
   * have no matching field on the target.
   */
  private View viewAboutStart;

  private View viewAboutPrivacy;

  private View viewRl0;

  private View viewRl7;

  private View viewRl1;

  private View viewRl2;

  private View viewRl3;

  private View viewRl4;

  private View viewRl5;

  private View viewRl6;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout change therefore fails here rather than as a later null.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvVersion'", TextView.class);
    target.tv_0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'tv_0'", ThemeTextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", ThemeTextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", ThemeTextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", ThemeTextView.class);
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", ThemeTextView.class);
    target.tv_5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv_5'", ThemeTextView.class);
    target.tv_6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv_6'", ThemeTextView.class);
    target.ll_0 = Utils.findRequiredViewAsType(source, R.id.ll_0, "field 'll_0'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // kept for unbind. The description string names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.tv_about_start, "field 'tv_about_start' and method 'OnClick'");
    target.tv_about_start = Utils.castView(view, R.id.tv_about_start, "field 'tv_about_start'", ThemeTextView.class);
    viewAboutStart = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap doesn't start two intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", ThemeTextView.class);
    view = Utils.findRequiredView(source, R.id.Rl_7, "field 'Rl7' and method 'OnClickView'");
    target.Rl7 = Utils.castView(view, R.id.Rl_7, "field 'Rl7'", RelativeLayout.class);
    viewRl7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_privacy, "field 'tv_privacy' and method 'OnClick'");
    target.tv_privacy = Utils.castView(view, R.id.tv_about_privacy, "field 'tv_privacy'", TextView.class);
    viewAboutPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    // Rows Rl_0 to Rl_6 are bound for clicks only. Together with Rl_7 they all share OnClickView,
    // which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.Rl_0, "method 'OnClickView'");
    viewRl0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_1, "method 'OnClickView'");
    viewRl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_2, "method 'OnClickView'");
    viewRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_3, "method 'OnClickView'");
    viewRl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_4, "method 'OnClickView'");
    viewRl4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_5, "method 'OnClickView'");
    viewRl5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rl_6, "method 'OnClickView'");
    viewRl6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any further unbind call hits the check above.
    this.target = null;

    // After this, code reading these fields on the activity sees null.
    target.tvVersion = null;
    target.tv_0 = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.ll_0 = null;
    target.tv_about_start = null;
    target.tv7 = null;
    target.Rl7 = null;
    target.tv_privacy = null;

    // Each kept view loses its listener so it stops forwarding taps to the activity, and then the
    // field is cleared.
    viewAboutStart.setOnClickListener(null);
    viewAboutStart = null;
    viewRl7.setOnClickListener(null);
    viewRl7 = null;
    viewAboutPrivacy.setOnClickListener(null);
    viewAboutPrivacy = null;
    viewRl0.setOnClickListener(null);
    viewRl0 = null;
    viewRl1.setOnClickListener(null);
    viewRl1 = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
    viewRl4.setOnClickListener(null);
    viewRl4 = null;
    viewRl5.setOnClickListener(null);
    viewRl5 = null;
    viewRl6.setOnClickListener(null);
    viewRl6 = null;
  }
}
