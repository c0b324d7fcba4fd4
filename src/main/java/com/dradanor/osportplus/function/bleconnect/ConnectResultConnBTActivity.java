/*
 * Shows the pairing result and, after a success, walks the user one button press at a time through
 * a Bluetooth pairing guide. updateViews reads the "state" boolean from the "connect_result"
 * bundle and sets the result title, button and image. onNext then advances the step counter on
 * each press, whether it comes from the button, the toolbar back arrow or the back key. After a
 * failure, every press closes the screen.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class ConnectResultConnBTActivity extends BaseActivity {


    @BindView(R.id.img_connect_result)
    ImageView imgConnectResult;
    @BindView(R.id.bt_connect_result)
    Button btConnectResult;
    @BindView(R.id.toolbar_connection)
    TextView toolbarConnection;
    @BindView(R.id.img_connect_bt)
    ImageView imgConnectBt;
    @BindView(R.id.toolbar_main_right_menu)
    TextView toolbarMainRightMenu;
    @BindView(R.id.tv_conn_title)
    ThemeTextView tvConnTitle;
    @BindView(R.id.tv_conn_message)
    ThemeTextView tvConnMessage;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.toolbar_main_title)
    TextView toolbarMainTitle;
    @BindView(R.id.toolbar_main)
    Toolbar toolbarMain;
    @BindView(R.id.toolbar_main_img_left_menu)
    ImageView toolbarMainImgLeftMenu;
    @BindView(R.id.toolbar_main_activity_title)
    TextView toolbarMainActivityTitle;

    private boolean connectSuccess;
    /**
     * Index of the next guide step; it starts at 0 for each new instance, so once it passes 2
     * every press lands in the default branch.
     */
    private int step = 0;
    private UserSettings userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_result_conn_bt);
        userInfo = UserSettings.getInstance();
        ButterKnife.bind(this);
        OsportApplication.getInstance().addActivity(this);
        initToolbar();
        updateViews();
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
    }

    public void updateViews() {
        Bundle bundle = getIntent().getBundleExtra("connect_result");
        // The "connect_result" bundle extra is required here; without it, bundle is null and this
        // call throws.
        connectSuccess = bundle.getBoolean("state");
        if (connectSuccess) {
            toolbarMainTitle.setText(AppUtils.getString(R.string.connect_result_matching_success));
            btConnectResult.setText(AppUtils.getString(R.string.connect_result_next));
            imgConnectResult.setImageResource(R.mipmap.ble_connect_result_success);
        } else {
            toolbarMainTitle.setText(AppUtils.getString(R.string.connect_result_matching_error));
            btConnectResult.setText(AppUtils.getString(R.string.connect_result_match));
            imgConnectResult.setImageResource(R.mipmap.ble_connect_result_error);
        }
    }

    @OnClick({R.id.bt_connect_result})
    public void onNext() {
        if (connectSuccess) {
            Log.d("ConnectResultConnBTActi", "onNext:    当前坐标  " + step);
            // Each press advances one step of the Bluetooth pairing guide
            switch (step) {
                // Step 0 reveals the message area without its title, shows the first instruction
                // text and image, and removes the result image.
                case 0:
                    llMessage.setVisibility(View.VISIBLE);
                    tvConnTitle.setVisibility(View.INVISIBLE);
                    tvConnMessage.setText(AppUtils.getString(R.string.setting_connect_prompt7));
                    imgConnectBt.setImageResource(R.mipmap.activity_connection_bt1);
                    imgConnectResult.setVisibility(View.GONE);
                    break;
                // Step 1 adds the title and swaps in the second instruction text and image.
                case 1:
                    llMessage.setVisibility(View.VISIBLE);
                    tvConnTitle.setVisibility(View.VISIBLE);
                    tvConnTitle.setText(AppUtils.getString(R.string.setting_connect_prompt5));
                    tvConnMessage.setText(AppUtils.getString(R.string.setting_connect_prompt8));
                    imgConnectBt.setImageResource(R.mipmap.activity_connection_bt2);
                    imgConnectResult.setVisibility(View.GONE);
                    break;
                case 2:
                    // Step 2 opens the system Bluetooth settings screen on top; this activity
                    // stays underneath, so returning from settings lands back here with step now
                    // at 3.
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                    break;
                default:
                    // On first start the profile screen opens and this page finishes; otherwise
                    // MainActivity starts with a cleared new task, which removes this page without
                    // a finish call.
                    if (userInfo.getFirstStart()) {
                        startActivity(new Intent(this, MyProfileActivity.class));
                        finish();
                    } else {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        this.startActivity(intent1);
                    }
                    break;
            }
            // Runs for every success-path press, including the default branch, so the counter
            // keeps growing after step 3.
            step++;

        } else {
            // After a failed pairing no guide is shown; the press only closes the screen.
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onNext();
            // Returning true before super.onKeyUp skips the activity's default back handling, so
            // each back press only advances the guide.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow is also routed through onNext, so it advances the guide
            // instead of leaving.
            onNext();
        }
        return super.onOptionsItemSelected(item);
    }
}
