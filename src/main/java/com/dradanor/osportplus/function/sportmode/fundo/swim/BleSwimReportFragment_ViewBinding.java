/*
 * Connects BleSwimReportFragment's view fields to the views of its inflated layout, and cuts those
 * links again when asked. The constructor looks up each id in the given root view and casts it to
 * the field's type, failing at once if a required view is missing or has the wrong class. unbind
 * nulls every field and drops its own target, so a single instance can be unbound only once.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Created by ButterKnife.bind(fragment, view) and returned to the fragment as its Unbinder.
 */
public class BleSwimReportFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; set to null to mark that unbind has already run.
   */
  private BleSwimReportFragment target;

  /**
   * All ids must exist in the layout passed as source, even those that initViews only hides,
   * because every lookup here is required.
   */
  public BleSwimReportFragment_ViewBinding(BleSwimReportFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup or the type
    // check fails.
    target.tvSportReportPaceAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_average, "field 'tvSportReportPaceAverage'", ThemeTextView.class);
    target.llSportReportPaceAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_pace_average, "field 'llSportReportPaceAverage'", LinearLayout.class);
    target.tvSportReportPaceBest = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_best, "field 'tvSportReportPaceBest'", ThemeTextView.class);
    target.tvSportReportPaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_title, "field 'tvSportReportPaceTitle'", ThemeTextView.class);
    target.tvSportReportPaceChartUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_pace_chart_unit, "field 'tvSportReportPaceChartUnit'", ThemeTextView.class);
    target.imgSportReportPaceIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_pace_ico, "field 'imgSportReportPaceIco'", ImageView.class);
    target.chartSportReportPace = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_pace, "field 'chartSportReportPace'", LineChartView.class);
    target.tvSportReportAltitudeAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_altitude_average, "field 'tvSportReportAltitudeAverage'", ThemeTextView.class);
    target.llSportReportAltitudeAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_altitude_average, "field 'llSportReportAltitudeAverage'", LinearLayout.class);
    target.tvSportReportAltitudeMaximum = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_altitude_maximum, "field 'tvSportReportAltitudeMaximum'", ThemeTextView.class);
    target.imgSportReportAltitudeIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_altitude_ico, "field 'imgSportReportAltitudeIco'", ImageView.class);
    target.chartSportReportAltitude = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_altitude, "field 'chartSportReportAltitude'", LineChartView.class);
    target.tvSportReportCadenceAverage = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_cadence_average, "field 'tvSportReportCadenceAverage'", ThemeTextView.class);
    target.llSportReportCadenceAverage = Utils.findRequiredViewAsType(source, R.id.ll_sport_report_cadence_average, "field 'llSportReportCadenceAverage'", LinearLayout.class);
    target.tvSportReportCadenceMaximum = Utils.findRequiredViewAsType(source, R.id.tv_sport_report_cadence_maximum, "field 'tvSportReportCadenceMaximum'", ThemeTextView.class);
    target.imgSportReportCadenceIco = Utils.findRequiredViewAsType(source, R.id.img_sport_report_cadence_ico, "field 'imgSportReportCadenceIco'", ImageView.class);
    target.chartSportReportCadence = Utils.findRequiredViewAsType(source, R.id.chart_sport_report_cadence, "field 'chartSportReportCadence'", LineChartView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'tvAltitude'", ThemeTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", ThemeTextView.class);
    target.tvCadence = Utils.findRequiredViewAsType(source, R.id.tv_cadence, "field 'tvCadence'", ThemeTextView.class);
    target.tvCadenceUnit = Utils.findRequiredViewAsType(source, R.id.tv_cadence_unit, "field 'tvCadenceUnit'", ThemeTextView.class);
    target.llMaxnum = Utils.findRequiredViewAsType(source, R.id.ll_maxnum, "field 'llMaxnum'", LinearLayout.class);
  }

  /**
   * Clears the bindings; the fragment calls this from onDestroyView.
   */
  @Override
  public void unbind() {
    BleSwimReportFragment target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a call that re-enters part way through hits
    // the guard above.
    this.target = null;

    // Dropping the references lets the destroyed view hierarchy be collected. It also means the
    // fragment must not touch these fields until it is bound again.
    target.tvSportReportPaceAverage = null;
    target.llSportReportPaceAverage = null;
    target.tvSportReportPaceBest = null;
    target.tvSportReportPaceTitle = null;
    target.tvSportReportPaceChartUnit = null;
    target.imgSportReportPaceIco = null;
    target.chartSportReportPace = null;
    target.tvSportReportAltitudeAverage = null;
    target.llSportReportAltitudeAverage = null;
    target.tvSportReportAltitudeMaximum = null;
    target.imgSportReportAltitudeIco = null;
    target.chartSportReportAltitude = null;
    target.tvSportReportCadenceAverage = null;
    target.llSportReportCadenceAverage = null;
    target.tvSportReportCadenceMaximum = null;
    target.imgSportReportCadenceIco = null;
    target.chartSportReportCadence = null;
    target.tvAltitude = null;
    target.tvUnit = null;
    target.tvCadence = null;
    target.tvCadenceUnit = null;
    target.llMaxnum = null;
  }
}
