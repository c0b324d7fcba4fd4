/*
 * Lists five stability settings in a RecyclerView and opens StableDetailActivity for the tapped
 * one. onCreate inflates the layout and lets ButterKnife fill the RecyclerView and the five label
 * strings. initRecyclerView then sets up the toolbar and builds the list from those strings. A tap
 * passes the row index and its label as extras. The detail screen picks its section from that
 * index, so the list order here and its switch cases have to stay in step.
 */
package com.dradanor.osportplus.function.stable;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.shared.core.util.AppContextHolder;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

public class StableActivity extends BaseActivity {


    @BindView(R.id.rv_stable)
    RecyclerView rvStable;
    /**
     * Filled from string resources by the binding class before initRecyclerView reads them; they
     * become the row labels in this order.
     */
    @BindString(R.string.setting_permission)
    String premission;
    @BindString(R.string.setting_notification_use)
    String notification;
    @BindString(R.string.setting_app_lock)
    String applock;
    @BindString(R.string.setting_starting)
    String starting;
    @BindString(R.string.setting_power)
    String power;

    /**
     * Blanks the Toolbar's built-in title so only the layout's own TextView shows text, hides the
     * scan icon, and sets the back icon, whose clicks arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        TextView simpleTitle = findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        simpleTitle.setText(AppContextHolder.getString(R.string.setting_stable));
    }

    //打开 detail
    private void openDetail(int position, String msg) {
        Intent intent = new Intent(this, StableDetailActivity.class);
        Bundle dataBundle = new Bundle();
        // Keys read by StableDetailActivity: the index picks which section it shows, and the title
        // becomes its toolbar text.
        dataBundle.putInt("KEY_INDEX", position);
        dataBundle.putString("KEY_TITLE", msg);
        intent.putExtras(dataBundle);
        startActivity(intent);
    }

    public void initRecyclerView() {
        initToolbar();
        rvStable = findViewById(R.id.rv_stable);
        List<String> stableList = new ArrayList<>();
        stableList.add(premission);
        stableList.add(notification);
        stableList.add(applock);
        stableList.add(starting);
        stableList.add(power);

        StableAdapter stableAdapter = new StableAdapter(R.layout.view_item_layout, stableList);
        rvStable.setLayoutManager(new LinearLayoutManager(StableActivity.this));
        // Position is the adapter index, so it also indexes stableList; tapping the third row
        // sends index 2 with the app lock label.
        stableAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> openDetail(position, stableList.get(position)));
        rvStable.setAdapter(stableAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stable);
        // Must follow setContentView, because the binding looks up views in the inflated layout,
        // and must precede initRecyclerView, which reads the bound strings.
        ButterKnife.bind(this);
        initRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
//这是系统默认的返回操作
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
