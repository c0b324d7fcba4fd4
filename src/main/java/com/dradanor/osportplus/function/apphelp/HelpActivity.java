/*
 * Help screen listing common problems, with a support card whose contents depend on the app's
 * package name. ButterKnife fills the annotated views and strings in onCreate. The problem titles
 * are then collected from those strings, shown through HelpListAdapter, and a tap opens
 * HelpDetailsActivity with the tapped row's position. The support email line opens
 * FeedbackActivity. Several package names hide the whole support card, and one hides only the
 * email line.
 */
package com.dradanor.osportplus.function.apphelp;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.feedback.FeedbackActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.rv_help)
    RecyclerView rv_help;
    @BindView(R.id.tv_bon)
    TextView tv_bon;
    @BindView(R.id.tv_bon_email)
    TextView tv_bon_email;

    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;
    @BindView(R.id.cd_Support)
    CardView cdSupport;
    @BindString(R.string.bluetooth_connot_connect)
    String bluetooth_connot_connect;
    @BindString(R.string.bluetooth_disconnect)
    String bluetooth_disconnect;
    @BindString(R.string.bluetooth_syn_error)
    String bluetooth_syn_error;
    @BindString(R.string.sleepdata_delayed)
    String sleepdata_delayed;
    @BindString(R.string.sms_notification_notwork)
    String sms_notification_notwork;
    @BindString(R.string.device_fail_steps)
    String device_fail_steps;
    @BindString(R.string.app_crash_constantly)
    String app_crash_constantly;
    @BindString(R.string.firmware_upgrade_notes)
    String firmware_upgrade_notes;
    @BindString(R.string.transfer_data)
    String transfer_data;
    @BindString(R.string.help_Q1)
    String help_Q1;
    @BindString(R.string.help_Q2)
    String help_Q2;
    @BindString(R.string.help_Q3)
    String help_Q3;
    @BindString(R.string.help_Q4)
    String help_Q4;
    @BindString(R.string.help_Q5)
    String help_Q5;
    @BindString(R.string.help_Q6)
    String help_Q6;
    @BindString(R.string.help_Q7)
    String help_Q7;
    @BindString(R.string.help_Q8)
    String help_Q8;
    @BindString(R.string.help_Q9)
    String help_Q9;
    @BindString(R.string.firmware_upgrade_notes)
    String help_Q10;
    @BindString(R.string.wrong_weather)
    String wrong_weather;

    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarReload;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarScan;
    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;

    /**
     * Problem titles in display order; HelpDetailsActivity receives a position in this order.
     */
    private List helpItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must run before initHelpItems, because the string fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initHelpItems();
        initToolbar();
        initList();
    }

    private void initHelpItems() {
        helpItems = new ArrayList();
        helpItems.add(bluetooth_connot_connect);
        helpItems.add(bluetooth_disconnect);
        helpItems.add(bluetooth_syn_error);
        helpItems.add(sleepdata_delayed);
        helpItems.add(sms_notification_notwork);
        helpItems.add(device_fail_steps);
        helpItems.add(app_crash_constantly);
        // Added before the firmware notes, so it is row 7 and the firmware notes are row 8,
        // counting from zero.
        helpItems.add(wrong_weather);
        helpItems.add(firmware_upgrade_notes);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        TextView tvTitle = findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitle.setText(AppUtils.getString(R.string.setting_help));



    }

    public void initList() {
        // The scan and reload toolbar actions are hidden on this screen.
        imgToolbarScan.setVisibility(View.GONE);
        tvToolbarReload.setVisibility(View.GONE);
        BaseQuickAdapter adapter = new HelpListAdapter(R.layout.item_help, helpItems);

        // position is the zero-based row, so tapping the first row sends an "index" of 0.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            Intent intent = new Intent(HelpActivity.this, HelpDetailsActivity.class);
            intent.putExtra("index", position);
            startActivity(intent);
        });
        rv_help.setAdapter(adapter);
        rv_help.setLayoutManager(new LinearLayoutManager(this));

        // Shows the help_Q9 text underlined so it reads as a link.
        tv_bon_email.setText(help_Q9);
        tv_bon_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_bon.setVisibility(View.GONE);

        // Hides the support card when the running package is "com.dradanor.silvercrest"; the
        // switch below covers other package names.
        if (getPackageName().equals("com.dradanor.silvercrest")) cdSupport.setVisibility(View.GONE);

        tv_bon_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HelpActivity.this, FeedbackActivity.class));
                }
        });

        // The listed packages hide the whole support card, "com.dradanor.gojiactive" keeps the
        // card but hides the email line, and every other package leaves both as set above.
        switch (AppUtils.getContext().getPackageName()) {
            case "com.thinkrace.oplay_watch":
            case "com.dradanor.lenovo":
            case "com.noblex.noblexsw":
            case "com.pactinfo.weeplug":
            case "com.sncoia.qilive.watch2":
            case "com.dradanor.xwatch4":
            case "com.dradanor.osport":
                cdSupport.setVisibility(View.GONE);
                break;

            case "com.dradanor.gojiactive":
                tv_bon_email.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow set as the toolbar's navigation icon arrives as android.R.id.home and
        // closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
