/*
 * Lists one day's blood pressure readings and their summary, and serves as the BloodPressureView
 * that its presenter reports to. onCreate binds the views, sets up the toolbar and builds the
 * RecyclerView adapter. It then creates a BloodPressurePresenter2 for this view, stores it in
 * presenter and calls onSuccess2. onResume calls onFailure2 on the stored presenter. Results come
 * back through the show* methods: showRecords replaces the list and chart data, showSummary fills
 * the highest and lowest labels, and the others fill the date switch labels. Tapping a row opens
 * BloodDetailsActivity with that record. The calendar, previous and next controls route date
 * changes to the presenter.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.Adapter.BloodPressureAdapter;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.view.AccumulationView.AccumulationView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import app.ble.sport.BloodPressureRecord2;

import java.io.Serializable;
import java.util.List;

public class BloodPressureActivity extends BaseActivity implements BloodPressureView {

    /**
     * Intent extra key that BloodDetailsActivity also reads. Both screens use this field, so the
     * two sides always agree on its value.
     */
    public static String EXTRA_ECG_DATA = "ecgData";
    /**
     * Assigned in onCreate and may be replaced through setPresenter. The click and activity-result
     * paths call it without a null check.
     */
    private BloodPressurePresenter presenter;
    private BloodPressureAdapter adapter;
    /**
     * The same list the adapter displays, kept so that a clicked position can be mapped back to
     * its record. It is null until showRecords supplies data.
     */
    private List<BloodPressureRecord2> bloodPressureList;

    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarConnectReload;
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarConnectScan;
    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;
    @BindView(R.id.rv_BP)
    RecyclerView rvBP;
    @BindView(R.id.av_BP)
    AccumulationView avBP;
    @BindView(R.id.img_date_calendar)
    ImageView imgDateCalendar;
    @BindView(R.id.tv_date_switch_today)
    TextView tvDateSwitchToday;
    @BindView(R.id.tv_date_switch_week)
    TextView tvDateSwitchWeek;
    @BindView(R.id.tv_date_switch_day)
    TextView tvDateSwitchDay;
    @BindView(R.id.tv_date_switch_month)
    TextView tvDateSwitchMonth;
    @BindView(R.id.tv_date_switch_year)
    TextView tvDateSwitchYear;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.img_date_previous)
    ImageView imgDatePrevious;
    @BindView(R.id.img_date_next)
    ImageView imgDateNext;
    @BindView(R.id.tv_bp_lowest)
    ThemeTextView tvBpLowest;
    @BindView(R.id.tv_bp_lowest_time)
    ThemeTextView tvBpLowestTime;
    @BindView(R.id.tv_bp_highest)
    ThemeTextView tvBpHighest;
    @BindView(R.id.tv_bp_highest_time)
    ThemeTextView tvBpHighestTime;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        View v = findViewById(R.id.img_toolbar_connect_scan);
        v.setVisibility(View.GONE);

        TextView tv = findViewById(R.id.tv_toolbar_connect_title);
        tv.setText(R.string.str_main_blood);

    }

    /**
     * Runs before any records arrive, so the adapter starts out with whatever bloodPressureList
     * holds at that moment. showRecords later swaps in the real data.
     */
    public void initRecyclerView() {
        adapter = new BloodPressureAdapter(R.layout.item_blood_pressure, bloodPressureList);

        adapter.openLoadAnimation(2);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BloodPressureActivity.this, BloodDetailsActivity.class);
                // The position indexes bloodPressureList, which showRecords keeps identical to the
                // adapter's data. The cast needs the record to be Serializable at runtime,
                // otherwise it throws ClassCastException.
                intent.putExtra(EXTRA_ECG_DATA, (Serializable) bloodPressureList.get(position));
                startActivity(intent);
            }
        });
        rvBP.setLayoutManager(new LinearLayoutManager(this));
        rvBP.setAdapter(adapter);
    }

    @Override
    public void setPresenter(BloodPressurePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSummary(String maxBP, String maxBPTime, String minBP, String minBPTime) {

        tvBpHighest.setText(maxBP);
        tvBpHighestTime.setText(maxBPTime);
        tvBpLowest.setText(minBP);
        tvBpLowestTime.setText(minBPTime);
    }

    @Override
    public void showWeek(String s) {
        if (CommonUtils.isEmpty(s)) {
            tvDateSwitchWeek.setVisibility(View.GONE);
        } else {
            tvDateSwitchWeek.setVisibility(View.VISIBLE);
            tvDateSwitchWeek.setText(s);
        }
    }

    @Override
    public void showYear(String s) {
        tvDateSwitchYear.setText(s);
    }

    @Override
    public void showMonth(String s) {
        tvDateSwitchMonth.setText(s);
    }

    @Override
    public void showDay(String s) {
        tvDateSwitchDay.setText(s);
    }

    @Override
    public void showToday(String s) {
        tvDateSwitchToday.setText(s);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that onViewClicked uses to start CalendarActivity. resultCode
        // is not checked, and a null data Intent, for example when the calendar is closed without
        // a result, is ignored.
        if (requestCode == 1000 && data != null) {
            // The result Intent must carry a "calendar_result" bundle. Without it, bundle is null
            // and the getInt calls throw.
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            // %s formats the ints without zero padding, so month 3 and day 7 become "3" and "7",
            // not "03" and "07". The presenter receives this "year-month-day" string.
            presenter.changeDate(String.format("%s-%s-%s", year, month, day));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        ButterKnife.bind(this);
        initToolbar();
        // The adapter must exist before the presenter starts, because showRecords does nothing
        // while adapter is null.
        initRecyclerView();
        BloodPressurePresenter2 bloodPressurePresenter = new BloodPressurePresenter2(this);
        presenter = bloodPressurePresenter;
        if (bloodPressurePresenter != null) {
            // Called once, after the views and adapter are ready, so any view callback that comes
            // from it can update them.
            bloodPressurePresenter.onSuccess2();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume, including the first one right after onCreate.
            presenter.onFailure2();
        }
    }

    @Override
    public void showRecords(List<BloodPressureRecord2> records) {
        if (adapter != null) {
            // The field and the adapter get the same list, which keeps the positions used by the
            // row click handler consistent with what is shown. The chart view is fed the same
            // records.
            bloodPressureList = records;
            adapter.setNewData(records);
            avBP.setEcgData(records);
        }
    }

    @OnClick({R.id.img_date_calendar, R.id.tv_date_switch_today, R.id.tv_date_switch_week,
            R.id.tv_date_switch_day, R.id.tv_date_switch_month, R.id.tv_date_switch_year,
            R.id.linearLayout, R.id.img_date_previous, R.id.img_date_next})
    public void onViewClicked(View view) {
        // Only the calendar, previous and next ids do anything. Clicks on the today, week, day,
        // month and year labels and on linearLayout are bound but fall through to default.
        switch (view.getId()) {
            case R.id.img_date_calendar:
                Intent intent = new Intent(this, CalendarActivity.class);
                // The request code must match the check in onActivityResult, or the chosen date is
                // never forwarded.
                startActivityForResult(intent, 1000);
                break;
            case R.id.img_date_previous:
                presenter.moveToPreviousDay();
                break;
            case R.id.img_date_next:
                presenter.moveToNextDay();
                break;
            default:
                break;
        }
    }


}
