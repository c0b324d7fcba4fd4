/*
 * Shows one on/off toggle for each notification source (calls, SMS, a fixed set of messaging apps
 * and a catch-all "other") and passes every flip on to a NotificationsPresenter. onCreate builds a
 * BleNotificationsPresenter, whose constructor hands itself back through onResult. It then binds
 * the views and asks the presenter to load the stored states, which come back through
 * showToggleStates as a positional list. onCheckedChanged sends the call, SMS and other toggles to
 * their own setters, and sends each app toggle to setAppEnabled with a package name. onResume
 * decides which rows are shown from the device type held in UserSettings.
 */
package com.dradanor.osportplus.function.notifications;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class BleNotificationsActivity extends BaseActivity implements NotificationsView, CompoundButton.OnCheckedChangeListener {

    /**
     * Set through onResult while the presenter's constructor runs in onCreate, before any listener
     * is attached; every toggle callback dereferences it.
     */
    private NotificationsPresenter presenter;

    private ToggleButton callToggle;
    private ToggleButton smsToggle;
    private ToggleButton qqToggle;
    private ToggleButton wechatToggle;
    private ToggleButton facebookToggle;
    private ToggleButton twitterToggle;
    private ToggleButton whatsappToggle;
    private ToggleButton instagramToggle;
    private ToggleButton linkedinToggle;
    private ToggleButton messengerToggle;
    private ToggleButton otherToggle;
    private ToggleButton lineToggle;
    private ToggleButton viberToggle;
    private ToggleButton skypeToggle;
    private ToggleButton outlookToggle;

    /**
     * Each row holds one toggle, and rows are shown or hidden as a whole.
     */
    private LinearLayout callLayout;
    private LinearLayout smsLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout instagramLayout;
    private LinearLayout linkedinLayout;
    private LinearLayout messengerLayout;
    private LinearLayout otherLayout;
    private LinearLayout lineLayout;
    private LinearLayout viberLayout;
    private LinearLayout skypeLayout;
    private LinearLayout outlookLayout;

    /**
     * Every row, walked by hideLayoutsExcept.
     */
    private LinearLayout[] allLayouts;
    /**
     * Rows kept for device type 6; instagram, messenger, other and outlook are absent here, so
     * they end up hidden.
     */
    private LinearLayout[] visibleLayouts;

    /**
     * The Toolbar's own title is blanked so that the title shows only in the separate TextView.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView ttv = findViewById(R.id.toolbar_main_title);
        ttv.setText(AppUtils.getString(R.string.setting_notification));
    }
    /**
     * 隐藏排除列表以外的控件
     * @param visibleBtns 要显示的控件
     */
    private void hideLayoutsExcept(LinearLayout[] visibleBtns) {
        // 遍历按钮组变量，寻找按钮
        for (LinearLayout allBtn : allLayouts) {
            // Rows are matched by view id. A matched row is left as it is and never set VISIBLE,
            // so callers must make rows visible first. An empty array hides every row.
            int isFound = 0;
            // 遍历显示按钮集合，判断当前按钮是否需要显示
            for (int it = 0; it < visibleBtns.length; ++it) {
                if (allBtn.getId() == visibleBtns[it].getId()) {
                    isFound = 1;
                }
            }
            // 该按钮不需要显示，隐藏
            if (isFound == 0) {
                allBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after setContentView and before the presenter loads states, because
     * showToggleStates and onResume use these fields.
     */
    public void bindViews() {
        this.callToggle = findViewById(R.id.tb_notification_call);
        this.smsToggle  = findViewById(R.id.tb_notification_sms);
        this.qqToggle   = findViewById(R.id.tb_notification_qq);
        this.wechatToggle = findViewById(R.id.tb_notification_wechat);
        this.facebookToggle = findViewById(R.id.tb_notification_facebook);
        this.twitterToggle  = findViewById(R.id.tb_notification_twitter);
        this.whatsappToggle = findViewById(R.id.tb_notification_whatsapp);
        this.instagramToggle = findViewById(R.id.tb_notification_instagram);
        this.linkedinToggle = findViewById(R.id.tb_notification_linkedin);
        this.messengerToggle = findViewById(R.id.tb_notification_messenger);
        this.otherToggle = findViewById(R.id.tb_notification_other);

        callLayout = findViewById(R.id.ll_notification_call);
        smsLayout = findViewById(R.id.ll_notification_sms);
        qqLayout = findViewById(R.id.ll_notification_qq);
        wechatLayout = findViewById(R.id.ll_notification_wechat);
        facebookLayout = findViewById(R.id.ll_notification_facebook);
        twitterLayout = findViewById(R.id.ll_notification_twitter);
        whatsappLayout = findViewById(R.id.ll_notification_whatsapp);
        instagramLayout = findViewById(R.id.ll_notification_instagram);
        linkedinLayout = findViewById(R.id.ll_notification_linkedin);
        messengerLayout = findViewById(R.id.ll_notification_messenger);
        otherLayout = findViewById(R.id.ll_notification_other);
        lineLayout = findViewById(R.id.ll_notification_line);
        viberLayout = findViewById(R.id.ll_notification_viber);
        skypeLayout = findViewById(R.id.ll_notification_skype);
        outlookLayout = findViewById(R.id.ll_notification_outlook);

        allLayouts = new LinearLayout[]{
                callLayout,
                smsLayout,
                qqLayout,
                wechatLayout,
                facebookLayout,
                twitterLayout,
                whatsappLayout,
                instagramLayout,
                linkedinLayout,
                messengerLayout,
                otherLayout,
                lineLayout,
                viberLayout,
                skypeLayout,
                outlookLayout
        };

        // Order here does not matter, since hideLayoutsExcept checks only membership by id.
        visibleLayouts = new LinearLayout[]{
                callLayout,
                smsLayout,
                qqLayout,
                wechatLayout,
                skypeLayout,
                whatsappLayout,
                facebookLayout,
                linkedinLayout,
                twitterLayout,
                viberLayout,
                lineLayout
        };

       lineToggle = findViewById(R.id.tb_notification_line);
       viberToggle = findViewById(R.id.tb_notification_viber);
       skypeToggle = findViewById(R.id.tb_notification_skype);
       outlookToggle = findViewById(R.id.tb_notification_outlook);

        // Listeners are attached here, before onSuccess2 in onCreate, so when the loaded states
        // arrive, each setChecked that changes a toggle also runs onCheckedChanged and writes the
        // same value back through the presenter.
        callToggle.setOnCheckedChangeListener(this);
        smsToggle.setOnCheckedChangeListener(this);
        qqToggle.setOnCheckedChangeListener(this);
        wechatToggle.setOnCheckedChangeListener(this);
        facebookToggle.setOnCheckedChangeListener(this);
        twitterToggle.setOnCheckedChangeListener(this);
        whatsappToggle.setOnCheckedChangeListener(this);
        instagramToggle.setOnCheckedChangeListener(this);
        linkedinToggle.setOnCheckedChangeListener(this);
        messengerToggle.setOnCheckedChangeListener(this);
        otherToggle.setOnCheckedChangeListener(this);
        lineToggle.setOnCheckedChangeListener(this);
        viberToggle.setOnCheckedChangeListener(this);
        skypeToggle.setOnCheckedChangeListener(this);
        outlookToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResult(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToggleStates(ArrayList<Boolean> toggleStates) {
        // Expects at least 15 entries in the presenter's order: call, SMS, the twelve apps in the
        // presenter's packageNames order, then other. For example, index 5 is messenger, matching
        // com.facebook.orca at packageNames[3] plus the two leading entries. A shorter list throws
        // IndexOutOfBoundsException.
        int index = 0;
        callToggle.setChecked(toggleStates.get(index++));
        smsToggle.setChecked(toggleStates.get(index++));
        qqToggle.setChecked(toggleStates.get(index++));
        wechatToggle.setChecked(toggleStates.get(index++));
        facebookToggle.setChecked(toggleStates.get(index++));
        messengerToggle.setChecked(toggleStates.get(index++));
        twitterToggle.setChecked(toggleStates.get(index++));
        whatsappToggle.setChecked(toggleStates.get(index++));
        instagramToggle.setChecked(toggleStates.get(index++));
        linkedinToggle.setChecked(toggleStates.get(index++));
        lineToggle.setChecked(toggleStates.get(index++));
        viberToggle.setChecked(toggleStates.get(index++));
        skypeToggle.setChecked(toggleStates.get(index++));
        outlookToggle.setChecked(toggleStates.get(index++));
        // Index 14 is the final entry, so it is not incremented.
        otherToggle.setChecked(toggleStates.get(index));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays empty for call, SMS, other and any unmatched id, which makes the check after the
        // switch skip setAppEnabled for them.
        String packageName = "";
        switch (buttonView.getId()) {
            // Call, SMS and other have dedicated presenter setters instead of a package name.
            case R.id.tb_notification_call:
                presenter.setCallEnabled(isChecked);
                break;
            case R.id.tb_notification_sms:
                presenter.setSmsEnabled(isChecked);
                break;
            case R.id.tb_notification_facebook:
                packageName = "com.facebook.katana";
                break;
            case R.id.tb_notification_twitter:
                packageName = "com.twitter.android";
                break;
            case R.id.tb_notification_whatsapp:
                packageName = "com.whatsapp";
                break;
            case R.id.tb_notification_linkedin:
                packageName = "com.linkedin.android";
                break;
            case R.id.tb_notification_messenger:
                packageName = "com.facebook.orca";
                break;
            case R.id.tb_notification_instagram:
                packageName = "com.instagram.android";
                break;
            case R.id.tb_notification_qq:
                packageName = "com.tencent.mobileqq";
                break;
            case R.id.tb_notification_wechat:
                packageName = "com.tencent.mm";
                break;
            case R.id.tb_notification_line:
                packageName = "jp.naver.line.android";
                break;
            case R.id.tb_notification_viber:
                packageName = "com.viber.voip";
                break;
            case R.id.tb_notification_skype:
                packageName = "com.skype.raider";
                break;
            case R.id.tb_notification_outlook:
                packageName = "com.microsoft.office.outlook";
                break;
            case R.id.tb_notification_other:
                presenter.setOtherEnabled(isChecked);
                break;
        }
        // Only app toggles reach here with a package name, for example the whatsapp toggle checked
        // gives setAppEnabled("com.whatsapp", true).
        if (!CommonUtils.isEmpty((Object) packageName)) {
            presenter.setAppEnabled(packageName, isChecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_notifications);
        // The instance is not kept here; the presenter field is filled by the onResult callback
        // made inside this constructor.
        new BleNotificationsPresenter(this);
        initToolbar();
        bindViews();
        // Must follow bindViews, because it may call showToggleStates. It also gives the presenter
        // its UserSettings reference, which the setters need.
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is delivered for the toolbar's navigation icon because the toolbar was
        // installed as the support action bar.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Type 1 shows the line, viber, skype and outlook rows. Types other than 1 and 6 keep
        // whatever visibility the layout gives them.
        if (UserSettings.getInstance().getDeviceType() == 1) {
            lineLayout.setVisibility(View.VISIBLE);
            viberLayout.setVisibility(View.VISIBLE);
            skypeLayout.setVisibility(View.VISIBLE);
            outlookLayout.setVisibility(View.VISIBLE);
        } else if (UserSettings.getInstance().getDeviceType() == 6) {
            lineLayout.setVisibility(View.VISIBLE);
            viberLayout.setVisibility(View.VISIBLE);
            skypeLayout.setVisibility(View.VISIBLE);
            outlookLayout.setVisibility(View.VISIBLE);

            hideLayoutsExcept(visibleLayouts);
        }

    }
}
