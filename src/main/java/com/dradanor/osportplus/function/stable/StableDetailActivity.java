/*
 * Shows one stability-setting section, chosen by the index StableActivity sends, with buttons that
 * request permissions or open system settings pages. onCreate reads the index and title extras,
 * sets the toolbar title, and makes the matching section's container visible. Clicks on the five
 * buttons reach onViewClicked through the ButterKnife binding class. From there they go either to
 * the permission request or to AppUtil helpers that open the notification, auto-start or app
 * details settings.
 */
package com.dradanor.osportplus.function.stable;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import util.log.AppLog;
import app.util.AppConstants;
import app.util.AppUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.camera.ProgressSubscriber;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class StableDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_permission)
    ThemeTextView tvPermission;
    @BindView(R.id.bt_permission)
    Button btPermission;
    @BindView(R.id.bt_permission_quickly)
    Button btPermissionQuickly;
    @BindView(R.id.ll_permission)
    LinearLayout llPermission;
    @BindView(R.id.tv_notifi)
    ThemeTextView tvNotifi;
    @BindView(R.id.bt_firmware_notifi)
    Button btFirmwareNotifi;
    @BindView(R.id.tv_notifi_step)
    ThemeTextView tvNotifiStep;
    @BindView(R.id.tv_notifi_tips)
    ThemeTextView tvNotifiTips;
    @BindView(R.id.ll_notification)
    LinearLayout llNotification;
    @BindView(R.id.tv_lock_one)
    ThemeTextView tvLockOne;
    @BindView(R.id.tv_lock_two)
    ThemeTextView tvLockTwo;
    @BindView(R.id.ll_lock)
    LinearLayout llLock;
    @BindView(R.id.tv_starting)
    ThemeTextView tvStarting;
    @BindView(R.id.bt_starting)
    Button btStarting;
    @BindView(R.id.ll_starting)
    LinearLayout llStarting;
    @BindView(R.id.tv_protection)
    ThemeTextView tvProtection;
    @BindView(R.id.bt_protection)
    Button btProtection;
    @BindView(R.id.ll_protection)
    LinearLayout llProtection;

    /**
     * Same toolbar setup as the list screen but with the title passed in: the built-in title is
     * blanked so only the layout's TextView shows text, and the back icon sends android.R.id.home.
     */
    private void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        TextView simpleTitle = findViewById(R.id.tv_toolbar_connect_title);
        setSupportActionBar(toolbar);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.back);
        simpleTitle.setText(title);
    }

    /*请求缺失权限*/
    private void requestMissingPermissions() {

        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();

        List<String> permissionStrings = new ArrayList<>();
        // Keeps only the permissions from AppConstants.PERMISSIONS that this package does not yet
        // hold; with four listed and one granted, three are requested.
        for (String s : AppConstants.PERMISSIONS) {
            if (packageManager.checkPermission(s, packageName) != PackageManager.PERMISSION_GRANTED) {
                permissionStrings.add(s);
            }
        }
        AppLog.logMessage("unauthorizedList  " + permissionStrings.size());
        // When nothing is missing, no dialog is shown, only a toast with stable_permission_all.
        if (permissionStrings.size() > 0) {
            String[] unauthorizedStrings = permissionStrings.toArray(new String[permissionStrings.size()]);
            // requestEach emits one Permission result per requested name, so onNext runs once for
            // each.
            RxPermissions.getInstance(this)
                    .requestEach(unauthorizedStrings)
                    .subscribe(new ProgressSubscriber<Permission>() {
                        @Override
                        public void onNext(Permission permissionResult) {
                            // The result is only logged when granted is set; nothing else acts on it.
                            if (permissionResult.granted) {
                                AppLog.logMessage("申请权限");
                            }
                        }
                    });
        } else
            Toast.makeText(appContext, R.string.stable_permission_all, Toast.LENGTH_LONG).show();
    }


    /**
     * Each of the five init methods only makes its own section's container visible and logs; none
     * of them sets any text.
     */
    private void initLockView() {
        llLock.setVisibility(View.VISIBLE);
        AppLog.logMessage("initApplockView: ");

    }

    private void initNotificationView() {
        llNotification.setVisibility(View.VISIBLE);
        AppLog.logMessage("initNotificationView: ");
    }

    private void initProtectionView() {
        llProtection.setVisibility(View.VISIBLE);
        AppLog.logMessage("  initPowerView ");
    }

    private void initPermissionView() {
        llPermission.setVisibility(View.VISIBLE);
        AppLog.logMessage("initPremissionView: ");
    }

    private void initStartingView() {
        llStarting.setVisibility(View.VISIBLE);
        AppLog.logMessage("  initStartingView ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stable_detail);
        ButterKnife.bind(this);

        final Bundle bundle = getIntent().getExtras();
        // Expects extras, which StableActivity.openDetail always supplies; this log reads the
        // title before the null check below.
        AppLog.logMessage("bundle  " + bundle.getString("KEY_TITLE"));
        // getInt yields 0 when the key is absent, which would select the permission section.
        int position = bundle.getInt("KEY_INDEX");
        final String title = bundle.getString("KEY_TITLE");
        // Without a title, onCreate returns before the toolbar is set up or any section is made
        // visible.
        if (title == null) return;
        setToolbarTitle(title);

        // Indices follow StableActivity's list order: 0 permission, 1 notification, 2 app lock, 3
        // starting, 4 power; any other value leaves every section as the layout has it.
        switch (position) {
            case 0:
                initPermissionView();
                break;
            case 1:
                initNotificationView();
                break;
            case 2:
                initLockView();
                break;
            case 3:
                initStartingView();
                break;
            case 4:
                initProtectionView();
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the binding class's listeners on all five buttons; the clicked view's id picks the
     * action.
     */
    @OnClick({R.id.bt_firmware_notifi, R.id.bt_permission, R.id.bt_permission_quickly, R.id.bt_starting, R.id.bt_protection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*弹出权限申请*/
            case R.id.bt_permission:
                requestMissingPermissions();
                break;
            //权限设置
            case R.id.bt_permission_quickly:
                AppLog.logMessage("bt_permission_quickly");
            // There is no break above, so bt_permission_quickly logs and then also runs this case,
            // opening the app details settings.
            case R.id.bt_protection:
                AppUtil.openAppDetailsSettings(this);
                break;

            case R.id.bt_firmware_notifi:
                // When notifications are already enabled only a toast appears; otherwise the
                // notification settings page opens.
                if (AppUtil.areNotificationsEnabled(this))
                    Toast.makeText(appContext, R.string.stable_permission_all, Toast.LENGTH_LONG).show();
                else
                    AppUtil.openNotificationSettings(this);
                break;
            case R.id.bt_starting:
                AppUtil.openAutoStartSettings(AppUtil.getDeviceType(), this);
                break;

        }
    }
}
