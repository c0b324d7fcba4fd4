/*
 * Builds the screen, sends clicks from six views to one handler, and creates
 * WeightDetailPresenter, which calls back into showDate and showWeightData. The period buttons
 * pass type 0, 1 or 2 to switchType; the previous arrow passes 0 to moveDate and the next arrow 1.
 * The chart and date label change only through those callbacks.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.weight.detail.WeightDetailPresenter;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Weight chart by week, month or year, with arrows to step through the periods. The toolbar icon
 * opens EntryWeightActivity to record a weight.
 */
public class WeightDetailsActivity extends BaseActivity implements WeightDetailView, View.OnClickListener {

    private WeightDetailPresenter presenter;
    private TextView dateText;
    private ColumnChartView chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_details);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.entry_weight_title);
        dateText = findViewById(R.id.tv_weight_date);
        chart = findViewById(R.id.chart_weight);
        for (int id : new int[]{R.id.toolbar_main_img_left_menu, R.id.bt_weight_week, R.id.bt_weight_month,
                R.id.bt_weight_year, R.id.img_weight_prev, R.id.img_weight_next}) {
            // Each id must exist in activity_weight_details, or findViewById returns null and
            // setOnClickListener throws.
            findViewById(id).setOnClickListener(this);
        }
        // Created after dateText and chart are found, so a callback reaching showDate or
        // showWeightData finds both views set.
        presenter = new WeightDetailPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the shown period, so a weight just entered appears.
        presenter.switchType(presenter.getState(), "");
    }

    @Override
    public void onClick(View v) {
        // Clicks from ids not listed below fall through and do nothing.
        switch (v.getId()) {
            case R.id.toolbar_main_img_left_menu:
                startActivity(new Intent(this, EntryWeightActivity.class));
                break;
            case R.id.bt_weight_week:
                presenter.switchType(0, "");
                break;
            case R.id.bt_weight_month:
                presenter.switchType(1, "");
                break;
            case R.id.bt_weight_year:
                presenter.switchType(2, "");
                break;
            case R.id.img_weight_prev:
                presenter.moveDate(0);
                break;
            case R.id.img_weight_next:
                presenter.moveDate(1);
                break;
        }
    }

    @Override
    public void showWeightData(float[] values, int count) {
        // Draws the first count values as one single-bar column each, labeled 1 to count on the
        // bottom axis; count must not exceed values.length. Example: count 7 gives columns labeled
        // 1 to 7. The whole chart data is replaced on each call, so columns of an earlier period
        // do not remain.
        List<Column> columns = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            columns.add(new Column(Collections.singletonList(new SubcolumnValue(values[i], Color.rgb(0x3F, 0x51, 0xB5)))));
            labels.add(new AxisValue(i).setLabel(String.valueOf(i + 1)));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(labels));
        // The left axis draws horizontal grid lines across the columns.
        data.setAxisYLeft(new Axis().setHasLines(true));
        chart.setColumnChartData(data);
    }

    @Override
    public void showDate(String date, int type) {
        // "yyyy-MM-dd": the week shows its first day, the month "yyyy-MM", the year "yyyy".
        switch (type) {
            case 1:
                // Keeps the first seven characters, the year and month; a string shorter than that
                // makes substring throw.
                dateText.setText(date.substring(0, 7));
                break;
            case 2:
                // Keeps only the four year characters.
                dateText.setText(date.substring(0, 4));
                break;
            default:
                // Type 0 and any other type show the full string.
                dateText.setText(date);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the toolbar set as the support action bar, its navigation icon arrives here as
        // android.R.id.home, so the back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
