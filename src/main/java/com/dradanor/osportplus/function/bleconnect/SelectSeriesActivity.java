/*
 * Lists the five device series in a single column and opens SelectDeviceActivity with the tapped
 * series' string resource id in the "select_series" extra. The click handler maps positions 0 to 4
 * back to the same resource ids, in the same order that loadSeriesList adds them, so the two must
 * change together. Leaving by the back key or the toolbar arrow finishes the screen. While user
 * settings report a first start, MyProfileActivity is opened first.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.UserSettings;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.Adapter.DeviceSeriesAdapter;
import com.dradanor.osportplus.Adapter.DividerItemDecoration;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.DeviceSeries;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class SelectSeriesActivity extends BaseActivity {

    @BindView(R.id.rv_select_series_list)
    RecyclerView rvSelectSeries;

    /**
     * Each entry pairs a series title resource id with an image; an entry's index here is the
     * position the click handler maps back to a series.
     */
    private ArrayList<DeviceSeries> seriesList = null;
    private DeviceSeriesAdapter seriesAdapter = null;

    private void loadSeriesList() {
        seriesList = new ArrayList<DeviceSeries>();
        seriesList.add(new DeviceSeries(R.string.GPS_Watch, R.mipmap.series_gps_watch));
        seriesList.add(new DeviceSeries(R.string.smart_watch_round, R.mipmap.series_smart_watch_round));
        seriesList.add(new DeviceSeries(R.string.smart_watch_square, R.mipmap.series_smart_watch_square));
        seriesList.add(new DeviceSeries(R.string.Smart_Bracelet, R.mipmap.series_smart_brecelet));
        seriesList.add(new DeviceSeries(R.string.Smart_Ecg, R.mipmap.series_ecg_watch));
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView toolbarTitle = findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(AppUtils.getString(R.string.settings));

    }

    public void setupRecyclerView() {
        loadSeriesList();

        rvSelectSeries.setLayoutManager(new LinearLayoutManager(this));
        seriesAdapter = new DeviceSeriesAdapter(this, seriesList);
        rvSelectSeries.setAdapter(seriesAdapter);

        rvSelectSeries.addItemDecoration(new DividerItemDecoration(1, 2, Color.parseColor("#666666"), 1));

        seriesAdapter.addOnItemClickListener(new SeriesItemClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_series);
        OsportApplication.getInstance().addActivity(this);
        // Must follow setContentView and precede setupRecyclerView, which dereferences
        // rvSelectSeries.
        ButterKnife.bind(this);
        initToolbar();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Mirrors onOptionsItemSelected, so the hardware back key and the toolbar arrow behave alike;
     * keep both in step. finish runs whether or not MyProfileActivity is opened.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserSettings.getInstance().getFirstStart()) {
                Intent intent = new Intent(this, MyProfileActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (UserSettings.getInstance().getFirstStart()) {
                Intent intent = new Intent(this, MyProfileActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class SeriesItemClickListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // An out-of-range position falls back to GPS_Watch, the same series
            // SelectDeviceActivity uses when the extra is missing.
            Intent intent = new Intent(SelectSeriesActivity.this, SelectDeviceActivity.class);

            switch (position) {
                case 0:
                    intent.putExtra("select_series", R.string.GPS_Watch);
                    break;
                case 1:
                    intent.putExtra("select_series", R.string.smart_watch_round);
                    break;
                case 2:
                    intent.putExtra("select_series", R.string.smart_watch_square);
                    break;
                case 3:
                    intent.putExtra("select_series", R.string.Smart_Bracelet);
                    break;
                case 4:
                    intent.putExtra("select_series", R.string.Smart_Ecg);
                    break;
                default:
                    intent.putExtra("select_series", R.string.GPS_Watch);
                    break;
            }
            startActivity(intent);
        }
    }
}
