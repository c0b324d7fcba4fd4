/*
 * Static help page for Bluetooth scanning. It inflates its layout, binds the two toolbar controls,
 * gives the toolbar a back arrow and the fixed title "Connection Help", and hides the scan and
 * reload controls that the shared toolbar layout carries.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

/**
 * 蓝牙搜索帮助页
 */

public class BleConnectScanHelpActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarReload;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bleconnect_scan_help);
        ButterKnife.bind(this);
        initToolbar();
        // Runs after ButterKnife.bind because it uses the bound toolbar views.
        hideToolbarIcons();
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_connect);
        // Cleared so the action bar's default title does not show beside the custom title view.
        mToolbar.setTitle("");
        TextView title = (TextView) findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        title.setText("Connection Help");
    }

    public void hideToolbarIcons() {
        imgToolbarScan.setVisibility(View.GONE);
        tvToolbarReload.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow arrives as android.R.id.home and closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
