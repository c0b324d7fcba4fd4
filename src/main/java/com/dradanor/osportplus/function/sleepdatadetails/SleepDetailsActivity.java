/*
 * Hosts a sleep-details fragment with a day, week and month tab strip in the toolbar. initContent
 * creates the fragment, wraps it in SleepDetailsPresenter2 and passes on the "date" intent extra.
 * It then styles the tabs for the current themeType, with Day shown as selected. A tab click first
 * resets all three tabs through updateTabColors, then styles the tapped one and calls
 * presenter.setViewType with 0, 1 or 2. The share menu item calls applyWindowStyle. themeType
 * values other than 0, 1, 4 and 5 get no tab styling from this class.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.FragmentUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

/**
 * 睡眠详情
 */
public class SleepDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button dayButton, weekButton, monthButton;
    /**
     * Starts null in every new instance, so each onCreate builds and attaches a new fragment.
     */
    private SleepDetailsFragment fragment;
    private SleepDetailsPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_details);
        // initToolbar must run first, because initContent styles the buttons that initToolbar
        // looks up.
        initToolbar();
        initContent();

    }

    private void initToolbar() {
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
    }

    // 主题: 0 白色, 1 黑色, 4 深蓝色, 5 定制
    private void updateTabColors() {
        // Resets all three tabs to their unselected backgrounds. Text colours are reset only for
        // theme 4; themes 0 and 1 keep the text colours set in initContent, and theme 5 relies on
        // each onClick case setting all three text colours.
        if (OsportApplication.themeType == 0) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_default);
            weekButton.setBackgroundResource(R.mipmap.tab_center_default);
            monthButton.setBackgroundResource(R.mipmap.tab_right_default);
        } else if (1 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_default_b);
            weekButton.setBackgroundResource(R.mipmap.tab_center_default_b);
            monthButton.setBackgroundResource(R.mipmap.tab_right_default_b);
        } else if (4 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_default);
            weekButton.setBackgroundResource(R.mipmap.tab_center_default);
            monthButton.setBackgroundResource(R.mipmap.tab_right_default);
            dayButton.setTextColor(AppUtils.getColor(R.color.white_color));
            weekButton.setTextColor(AppUtils.getColor(R.color.white_color));
            monthButton.setTextColor(AppUtils.getColor(R.color.white_color));
        } else if (5 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_default);
            weekButton.setBackgroundResource(R.mipmap.tab_center_default);
            monthButton.setBackgroundResource(R.mipmap.tab_right_default);
        }
    }

    public void initContent() {
        if (fragment == null) {
            fragment = SleepDetailsFragment.newInstance("", "");
            FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.fragment_sleep_details);
        }
        // Needs the fragment, so it is built only after the block above has made sure one exists.
        presenter = new SleepDetailsPresenter2(fragment);
        // getStringExtra returns null when the extra is absent; this class passes the value to
        // setDate without checking it.
        String date = getIntent().getStringExtra("date");
        presenter.setDate(date);
        // Resets the tabs, then styles Day as selected with per-theme text colours. Example: in
        // theme 4 Day gets black text and Week and Month white.
        updateTabColors();
        if (OsportApplication.themeType == 0) {
            //tab背景
            dayButton.setBackgroundResource(R.mipmap.tab_left_select);
            dayButton.setTextColor(AppUtils.getColor(R.color.date_text_new_color));
            weekButton.setTextColor(AppUtils.getColor(R.color.date_text_new_color));
            monthButton.setTextColor(AppUtils.getColor(R.color.date_text_new_color));
        } else if (1 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_select_b);
            dayButton.setTextColor(AppUtils.getColor(R.color.white_color));
            weekButton.setTextColor(AppUtils.getColor(R.color.white_color));
            monthButton.setTextColor(AppUtils.getColor(R.color.white_color));
        } else if (4 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_select);
            dayButton.setTextColor(AppUtils.getColor(R.color.black_color));
            weekButton.setTextColor(AppUtils.getColor(R.color.white_color));
            monthButton.setTextColor(AppUtils.getColor(R.color.white_color));
        } else if (5 == OsportApplication.themeType) {
            dayButton.setBackgroundResource(R.mipmap.tab_left_select);
            dayButton.setTextColor(AppUtils.getColor(R.color.lidl_colorPrimary));
            weekButton.setTextColor(AppUtils.getColor(R.color.white_color));
            monthButton.setTextColor(AppUtils.getColor(R.color.white_color));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share menu; its item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_main_shar:
                // The share item calls the inherited applyWindowStyle.
                applyWindowStyle();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Resets all tabs before styling the tapped one, so the earlier selection does not stay
        // highlighted.
        updateTabColors();
        switch (view.getId()) {
            case R.id.bt_toolbar_data_details_day:
                if (OsportApplication.themeType == 0) {
                    dayButton.setBackgroundResource(R.mipmap.tab_left_select);
                } else if (1 == OsportApplication.themeType) {
                    dayButton.setBackgroundResource(R.mipmap.tab_left_select_b);
                } else if (4 == OsportApplication.themeType) {
                    // In theme 4 only the selected tab turns black; updateTabColors has already
                    // set all three texts to white.
                    dayButton.setBackgroundResource(R.mipmap.tab_left_select);
                    dayButton.setTextColor(AppUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    // In theme 5 all three text colours are set here: the selected tab gets
                    // lidl_colorPrimary and the other two lidl_white_date_bg_color.
                    dayButton.setBackgroundResource(R.mipmap.tab_left_select);
                    dayButton.setTextColor(AppUtils.getColor(R.color.lidl_colorPrimary));
                    weekButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                    monthButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                }
                // View types: 0 for day, 1 for week, 2 for month.
                presenter.setViewType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                if (OsportApplication.themeType == 0) {
                    weekButton.setBackgroundResource(R.mipmap.tab_center_select);
                } else if (1 == OsportApplication.themeType) {
                    weekButton.setBackgroundResource(R.mipmap.tab_center_select_b);
                } else if (4 == OsportApplication.themeType) {
                    weekButton.setBackgroundResource(R.mipmap.tab_center_select);
                    weekButton.setTextColor(AppUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    weekButton.setBackgroundResource(R.mipmap.tab_center_select);
                    dayButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                    weekButton.setTextColor(AppUtils.getColor(R.color.lidl_colorPrimary));
                    monthButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                }
                presenter.setViewType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                if (OsportApplication.themeType == 0) {
                    monthButton.setBackgroundResource(R.mipmap.tab_right_select);
                } else if (1 == OsportApplication.themeType) {
                    monthButton.setBackgroundResource(R.mipmap.tab_right_select_b);
                } else if (4 == OsportApplication.themeType) {
                    monthButton.setBackgroundResource(R.mipmap.tab_right_select);
                    monthButton.setTextColor(AppUtils.getColor(R.color.black_color));
                } else if (5 == OsportApplication.themeType) {
                    monthButton.setBackgroundResource(R.mipmap.tab_right_select);
                    dayButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                    weekButton.setTextColor(AppUtils.getColor(R.color.lidl_white_date_bg_color));
                    monthButton.setTextColor(AppUtils.getColor(R.color.lidl_colorPrimary));
                }
                presenter.setViewType(2);
                break;
        }
    }
}
