/*
 * Sets up the toolbar, builds DataDetailsFragment together with its DataDetailsPresenter2, passes
 * the intent extras to the presenter and then shows the fragment. The three toolbar buttons act as
 * one selection: a click marks its button and switches the presenter to view type 0, 1 or 2, which
 * reloads the data at once. The presenter is kept in a field because only the click handler uses
 * it after creation.
 */
package com.dradanor.osportplus.function.datadetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.util.FragmentUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

/**
 * Activity details: hosts DataDetailsFragment for the metric in extra "data_type" (steps, calorie,
 * time or distance) and the day in extra "date"; the toolbar switches between day, week and month.
 */
public class DataDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button dayButton, weekButton, monthButton;
    private DataDetailsPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_details);
        Toolbar toolbar = findViewById(R.id.toolbar_data_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        dayButton = findViewById(R.id.bt_toolbar_data_details_day);
        weekButton = findViewById(R.id.bt_toolbar_data_details_week);
        monthButton = findViewById(R.id.bt_toolbar_data_details_month);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);

        DataDetailsFragment fragment = DataDetailsFragment.newInstance("", "");
        // The presenter is built around the fragment before the fragment's view loads its data.
        presenter = new DataDetailsPresenter2(fragment);
        // A missing data_type leaves the presenter on steps, because setDataType ignores null; a
        // missing or empty date falls back to today.
        presenter.setDataType(getIntent().getStringExtra("data_type"));
        presenter.setDate(getIntent().getStringExtra("date"));
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fragment_data_details);
        // Only the mark is set here, because the presenter already starts in day view and needs no
        // reload.
        markSelected(dayButton);
    }

    private void markSelected(Button selected) {
        // Each call leaves exactly one button selected.
        dayButton.setSelected(selected == dayButton);
        weekButton.setSelected(selected == weekButton);
        monthButton.setSelected(selected == monthButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The event still goes on to super, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_toolbar_data_details_day:
                markSelected(dayButton);
                // setViewType re-anchors the shown date to the new period and loads the data
                // before returning.
                presenter.setViewType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                markSelected(weekButton);
                presenter.setViewType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                markSelected(monthButton);
                presenter.setViewType(2);
                break;
        }
    }
}
