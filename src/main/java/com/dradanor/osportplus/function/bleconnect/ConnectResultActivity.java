/*
 * Shows whether Bluetooth pairing succeeded, read from the boolean "state" in the "connect_result"
 * bundle extra, and sets a matching title, button text and image. The button, the toolbar back
 * arrow and the back key all call onNext. After a failure it just closes the screen; after a
 * success it opens MyProfileActivity on first start and otherwise MainActivity in a fresh task.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dradanor.silvercrest.R;

public class ConnectResultActivity extends BaseActivity {
    @BindView(R.id.img_connect_result)
    ImageView img;
    @BindView(R.id.bt_connect_result)
    Button bt;
    @BindView(R.id.toolbar_main_title)
    TextView tvToobarTitle;
    @BindView(R.id.img_connect_bt)
    ImageView imgConnectBt;
    /**
     * Set from the intent in updateViews; onNext reads it to choose where to go.
     */
    private boolean connectSuccess = true;
    private UserSettings userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_result);
        ButterKnife.bind(this);
        OsportApplication.getInstance().addActivity(this);

        userInfo = UserSettings.getInstance();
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
        // The launching intent must carry the "connect_result" bundle; without it, bundle is null
        // and getBoolean throws.
        Bundle bundle = getIntent().getBundleExtra("connect_result");
        connectSuccess = bundle.getBoolean("state");
        if (connectSuccess) {
            tvToobarTitle.setText(AppUtils.getString(R.string.connect_result_matching_success));
            bt.setText(AppUtils.getString(R.string.connect_result_next));
            img.setImageResource(R.mipmap.ble_connect_result_success);
        } else {
            tvToobarTitle.setText(AppUtils.getString(R.string.connect_result_matching_error));
            bt.setText(AppUtils.getString(R.string.connect_result_match));
            img.setImageResource(R.mipmap.ble_connect_result_error);
        }
        // Only the com.dradanor.gojiactive package changes the button text color.
        if (getPackageName().equals("com.dradanor.gojiactive")) {
            bt.setTextColor(AppUtils.getColor(R.color.date_text_new_color));
        }
    }

    @OnClick({R.id.bt_connect_result})
    public void onNext() {
        if (connectSuccess) {
            // A false getFirstStart starts MainActivity with NEW_TASK and CLEAR_TASK, which clears
            // the existing task and with it this page, so the method returns without calling
            // finish.
            if (!userInfo.getFirstStart()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                return;
            } else {
                // On first start the profile screen opens on top, and the finish below then
                // removes this result page from the back stack.
                startActivity(new Intent(this, MyProfileActivity.class));
            }
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through onNext so it leads to the same destination as the button;
            // super.onKeyUp still runs afterwards.
            onNext();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onNext();
        }
        return super.onOptionsItemSelected(item);
    }
}
