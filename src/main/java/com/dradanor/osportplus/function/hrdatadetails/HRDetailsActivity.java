/*
 * Hosts the heart-rate detail screen. onCreate inflates the layout and wires a toolbar with day,
 * week and month tab buttons, then places an HrReportFragment and builds a
 * HeartRateDetailsPresenter around it using the "date" intent extra. A tab click first resets
 * every tab to its unselected look for the current OsportApplication.themeType. It then highlights
 * the clicked tab and passes period type 0, 1 or 2 to the presenter. The presenter field is shared
 * between setupContent and onClick, so setupContent must run before any tab can be clicked.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.util.AppContextHolder;
import app.util.FragmentUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

/**
 * @des 心率详情
 */
public class HRDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * setupContent rebuilds this on every call; onClick relies on it being non-null, which holds
     * once onCreate has finished.
     */
    private HeartRateDetailsPresenter presenter;
    /**
     * Created only while null, so repeated setupContent calls reuse the same fragment instead of
     * placing another one in the container.
     */
    private HrReportFragment fragment;
    private Button bt_day, bt_week, bt_month;

    /**
     * Must run after setContentView, because every lookup searches the inflated layout; the three
     * buttons share this activity as their listener, and onClick tells them apart by view id.
     */
    private void initToolbarAndTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_data_details);
        // An empty title stops the support action bar from showing title text next to the tabs.
        toolbar.setTitle("");//设置Toolbar标题
        setSupportActionBar(toolbar);
        // A tap on this icon reaches onOptionsItemSelected as android.R.id.home, which finishes
        // the activity.
        toolbar.setNavigationIcon(R.mipmap.back);
        bt_day = (Button) findViewById(R.id.bt_toolbar_data_details_day);
        bt_week = (Button) findViewById(R.id.bt_toolbar_data_details_week);
        bt_month = (Button) findViewById(R.id.bt_toolbar_data_details_month);

        bt_day.setOnClickListener(this);
        bt_week.setOnClickListener(this);
        bt_month.setOnClickListener(this);
    }

    /**
     * Puts all three tabs into their unselected background for the current theme: themes 0, 4 and
     * 5 use the default images, theme 1 uses the _b variants, and theme 4 also resets the text to
     * white. Any other theme value leaves the buttons untouched; callers then draw the selected
     * tab on top.
     */
    private void updateTabBackgrounds() {
        if (OsportApplication.themeType == 0) {
            bt_day.setBackgroundResource(R.mipmap.tab_left_default);
            bt_week.setBackgroundResource(R.mipmap.tab_center_default);
            bt_month.setBackgroundResource(R.mipmap.tab_right_default);
        } else {
            if (1 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_default_b);
                bt_week.setBackgroundResource(R.mipmap.tab_center_default_b);
                bt_month.setBackgroundResource(R.mipmap.tab_right_default_b);
            } else if (4 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_default);
                bt_week.setBackgroundResource(R.mipmap.tab_center_default);
                bt_month.setBackgroundResource(R.mipmap.tab_right_default);
                bt_day.setTextColor(AppContextHolder.getColor(R.color.white_color));
                bt_week.setTextColor(AppContextHolder.getColor(R.color.white_color));
                bt_month.setTextColor(AppContextHolder.getColor(R.color.white_color));
            } else if (5 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_default);
                bt_week.setBackgroundResource(R.mipmap.tab_center_default);
                bt_month.setBackgroundResource(R.mipmap.tab_right_default);
            }
        }
    }

    /**
     * Each call creates a new presenter bound to the existing fragment and re-reads the "date"
     * extra, which is null when the intent lacks it. It then draws the day tab as selected.
     */
    public void setupContent() {
        if (fragment == null){
            fragment = HrReportFragment.newInstance("", "");
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fragment_hr_details);

        }
        presenter = new HeartRateDetailsPresenter(fragment);
        String date = getIntent().getStringExtra("date");
        presenter.setDate(date);
        updateTabBackgrounds();
        // Theme 0 gives all three tabs one shared text colour; themes 1, 4 and 5 colour the
        // selected day tab apart from the white week and month tabs.
        if (OsportApplication.themeType == 0) {
            bt_day.setBackgroundResource(R.mipmap.tab_left_select);
            bt_day.setTextColor(AppContextHolder.getColor(R.color.date_text_new_color));
            bt_week.setTextColor(AppContextHolder.getColor(R.color.date_text_new_color));
            bt_month.setTextColor(AppContextHolder.getColor(R.color.date_text_new_color));
        } else {

            if (1 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_select_b);
                bt_day.setTextColor(AppContextHolder.getColor(R.color.white_color));
            } else if (4 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_select);
                bt_day.setTextColor(AppContextHolder.getColor(R.color.black_color));
            } else if (5 == OsportApplication.themeType) {
                bt_day.setBackgroundResource(R.mipmap.tab_left_select);
                bt_day.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
            } else {
                // With an unrecognised theme the method stops here, so no tab gets a selected
                // background and week and month keep their current text colour.
                return;
            }
            bt_week.setTextColor(AppContextHolder.getColor(R.color.white_color));
            bt_month.setTextColor(AppContextHolder.getColor(R.color.white_color));
        }
    }

    @Override
    public void onClick(View v) {
        // The reset runs first so the previously selected tab loses its highlight before the
        // clicked tab is drawn as selected. Example: under theme 1, clicking week after day turns
        // day back to tab_left_default_b and week to tab_center_select_b.
        updateTabBackgrounds();
        switch (v.getId()) {
            case R.id.bt_toolbar_data_details_day:
                if (OsportApplication.themeType == 0) {
                    bt_day.setBackgroundResource(R.mipmap.tab_left_select);
                } else if (1 == OsportApplication.themeType) {
                    bt_day.setBackgroundResource(R.mipmap.tab_left_select_b);
                } else if (4 == OsportApplication.themeType) {
                    bt_day.setBackgroundResource(R.mipmap.tab_left_select);
                    bt_day.setTextColor(AppContextHolder.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    // Theme 5's reset changes no text colour, so each theme-5 branch recolours all
                    // three tabs itself; under theme 4 the reset has already made every tab white.
                    bt_day.setBackgroundResource(R.mipmap.tab_left_select);
                    bt_day.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
                    bt_week.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                    bt_month.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                }
                // The three cases map day to 0, week to 1 and month to 2.
                presenter.setPeriodType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                if (OsportApplication.themeType == 0) {
                    bt_week.setBackgroundResource(R.mipmap.tab_center_select);
                } else if (1 == OsportApplication.themeType) {
                    bt_week.setBackgroundResource(R.mipmap.tab_center_select_b);
                } else if (4 == OsportApplication.themeType) {
                    bt_week.setBackgroundResource(R.mipmap.tab_center_select);
                    bt_week.setTextColor(AppContextHolder.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    bt_week.setBackgroundResource(R.mipmap.tab_center_select);
                    bt_day.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                    bt_week.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
                    bt_month.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                }
                presenter.setPeriodType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                if (OsportApplication.themeType == 0) {
                    bt_month.setBackgroundResource(R.mipmap.tab_right_select);
                } else if (1 == OsportApplication.themeType) {
                    bt_month.setBackgroundResource(R.mipmap.tab_right_select_b);
                } else if (4 == OsportApplication.themeType) {
                    bt_month.setBackgroundResource(R.mipmap.tab_right_select);
                    bt_month.setTextColor(AppContextHolder.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    bt_month.setBackgroundResource(R.mipmap.tab_right_select);
                    bt_day.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                    bt_week.setTextColor(AppContextHolder.getColor(R.color.lidl_white_date_bg_color));
                    bt_month.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
                }
                presenter.setPeriodType(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the buttons are looked up, and the buttons must be assigned
        // before setupContent styles them.
        setContentView(R.layout.activity_hrdetails);
        initToolbarAndTabs();
        setupContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the share menu, whose item menu_main_shar is handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to the superclass call, and its result is what
        // this method returns.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_main_shar:
                applyWindowStyle();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
