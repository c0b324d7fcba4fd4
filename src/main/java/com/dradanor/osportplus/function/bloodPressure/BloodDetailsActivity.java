/*
 * Shows one blood pressure reading that the list screen passes in. onCreate inflates the layout,
 * binds the annotated fields through ButterKnife and reads the serialized record from the
 * launching intent under BloodPressureActivity.EXTRA_ECG_DATA. It then sets up the toolbar, loads
 * two fixed chart images with Glide and fills the time, high and low labels. The toolbar's back
 * icon finishes the activity.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import app.ble.sport.BloodPressureRecord2;

public class BloodDetailsActivity extends BaseActivity {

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
    @BindView(R.id.iv_chart_01)
    ImageView ivChart01;
    @BindView(R.id.iv_chart_02)
    ImageView ivChart02;
    @BindView(R.id.tv_bp_time)
    ThemeTextView tvBpTime;
    @BindView(R.id.tv_bp_higeht)
    TextView tvBpHigeht;
    @BindView(R.id.tv_bp_low)
    TextView tvBpLow;

    /**
     * Clears the toolbar's own title so that only the layout's title TextView shows text. It also
     * hides the scan icon, which this screen does not use.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        // The toolbar has to become the support action bar so that taps on its navigation icon
        // arrive in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        View v = findViewById(R.id.img_toolbar_connect_scan);
        v.setVisibility(View.GONE);

        TextView tv = findViewById(R.id.tv_toolbar_connect_title);
        tv.setText(R.string.healthdy_blood_title);

    }

    /**
     * Also sets up the toolbar, so onCreate needs only this one call before it fills in the
     * record.
     */
    public void initCharts() {
        initToolbar();
        // The mipmap resource id is boxed to an Integer so that Glide loads it as a resource
        // rather than as a string path.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.mipmap.bp_chart_01)).into(ivChart01);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.mipmap.bp_chart_02)).into(ivChart02);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_details);
        // Must run after setContentView, because the binding looks its views up in the inflated
        // content.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The caller must put a BloodPressureRecord2 under this key. getSerializableExtra returns
        // null when the extra is missing, and the setText calls below would then throw.
        BloodPressureRecord2 record = (BloodPressureRecord2) intent.getSerializableExtra(BloodPressureActivity.EXTRA_ECG_DATA);
        initCharts();
        tvBpTime.setText(record.getTime());
        // String.valueOf turns the reading into text. An int passed straight to setText would be
        // treated as a string resource id.
        tvBpHigeht.setText(String.valueOf(record.getHigh()));
        tvBpLow.setText(String.valueOf(record.getLow()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Sent by the navigation icon that initToolbar set on the support action bar. The
            // event still goes on to super afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
