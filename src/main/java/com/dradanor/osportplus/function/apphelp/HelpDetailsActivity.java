/*
 * Shows one help topic as a title and an answer, chosen by the integer "index" extra of the
 * launching intent. onCreate inflates the layout, binds views and string resources through
 * ButterKnife, and sets up the toolbar. It then calls showHelpDetails, which maps the index to a
 * pair of strings through getHelpTexts and fills the two text views. The toolbar's back arrow
 * closes the screen.
 */
package com.dradanor.osportplus.function.apphelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

public class HelpDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarReload;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarScan;
    @BindView(R.id.tv_help_title)
    TextView tv_help_title;
    @BindView(R.id.tv_help_msg)
    TextView tv_help_msg;
    @BindString(R.string.firmware_upgrade_notes)
    String firmware_upgrade_notes;
    @BindString(R.string.help_Q10)
    String help_Q10;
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
    @BindString(R.string.wrong_weather)
    String wrong_weather;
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
    @BindString(R.string.help_Q12)
    String help_Q12;
    @BindString(R.string.transfer_data)
    String transfer_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        // Must run after setContentView so the bound views exist, and before showHelpDetails,
        // which reads the bound views and strings.
        ButterKnife.bind(this);
        initToolbar();
        showHelpDetails();
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_connect);
        // Cleared before setSupportActionBar so the action bar shows no default title; the text
        // view found below carries the visible title instead.
        mToolbar.setTitle("");
        TextView title = (TextView) findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        title.setText(AppUtils.getString(R.string.setting_help));
    }

    public void showHelpDetails() {
        // The shared connect toolbar layout carries scan and reload controls that have no use on a
        // help page, so both are removed from layout.
        imgToolbarScan.setVisibility(View.GONE);
        tvToolbarReload.setVisibility(View.GONE);
        Intent intent = getIntent();
        // A missing extra falls back to 1, which shows the Bluetooth-disconnect topic.
        int index = intent.getIntExtra("index", 1);
        String[] mCurrentData = getHelpTexts(index);
        tv_help_title.setText(mCurrentData[0]);
        tv_help_msg.setText(mCurrentData[1]);
    }

    /**
     * Returns {title, answer} for index 0 to 8; for example, 3 gives {sleepdata_delayed, help_Q4}
     * and 8 gives {firmware_upgrade_notes, help_Q10}. Any other index matches no case and returns
     * the initial two-element array, which holds nulls.
     */
    public String[] getHelpTexts(int index) {
        String[] getData = new String[2];
        switch (index) {
            case 0:
                getData = new String[]{bluetooth_connot_connect, help_Q1};
                break;
            case 1:
                getData = new String[]{bluetooth_disconnect, help_Q2};
                break;
            case 2:
                getData = new String[]{bluetooth_syn_error, help_Q3};
                break;
            case 3:
                getData = new String[]{sleepdata_delayed, help_Q4};
                break;
            case 4:
                getData = new String[]{sms_notification_notwork, help_Q5};
                break;
            case 5:
                getData = new String[]{device_fail_steps, help_Q6};
                break;
            case 6:
                getData = new String[]{app_crash_constantly, help_Q7};
                break;
            case 7:
                getData = new String[]{wrong_weather, help_Q8};
                break;
            case 8:
                getData = new String[]{firmware_upgrade_notes, help_Q10};
                break;
        }
        return getData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The navigation icon set in initToolbar reports as android.R.id.home; finishing returns
        // to the previous screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
