/*
 * Base activity for the app's screens: it applies the theme chosen in OsportApplication.themeType
 * during onCreate, and it keeps static state on which activity is in front so that Back must be
 * pressed twice on MainActivity before the app leaves. It also runs a small permission flow:
 * requestPermissionsIfNeeded stores a PermissionCallback and asks only for missing permissions,
 * and onRequestPermissionsResult reports the outcome to that stored callback. getResources is
 * overridden so that every resource lookup goes through a default Configuration.
 */
package com.dradanor.osportplus.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import core.common.base.callback.PermissionCallback;
import core.common.base.util.ActivityUtils;
import app.util.AppUtils;
import core.common.base.util.PrefsUtils;

import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Null until onCreate runs, then set to this activity itself.
     */
    protected Context appContext = null;
    public void applyWindowStyle() {
        AppUtils.setWindowStyle(this);
    }
    /**
     * 设置背景透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // The attributes object has to be written back with setAttributes for the window to
        // change. Alpha runs from 0 (fully transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 申请权限
     * @param permissions 权限列表
     * @param callback 权限申请结果
     */
    public void requestPermissionsIfNeeded(String[] permissions, PermissionCallback callback) {
        // The callback is kept in a field that onRequestPermissionsResult reads later, so a second
        // call before the result arrives replaces the first caller's callback.
        permissionCallback = callback;
        // When the array is empty or every permission is already granted, no request is made and
        // the callback is not called at all.
        List<String> mPermissionList = new ArrayList<>();//待申请的权限集合

        int i = 0, len = permissions.length;
        while( i < len ) {
            String permission = permissions[i];
            // Only permissions still missing are collected, so the system dialog asks for nothing
            // that was already granted.
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                //该权限没有申请
                mPermissionList.add(permission);
            }
            i++;
        }
        //申请队列中是否有权限
        if (!mPermissionList.isEmpty()) {
            //有权限没有申请
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }
    }

    /**
     * Each call builds a default Configuration and applies it to the Resources before returning
     * them, so lookups through this activity use the defaults (font scale 1, for example) rather
     * than the device settings.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Static, so one timestamp is shared by every activity. It starts at 0, which makes the first
     * press always fall into the "store time" branch.
     */
    private static long lastBackPressTime;
    /**
     * Set in onResume and cleared in onPause, so it holds only the activity in front at the
     * moment, or null between pause and resume.
     */
    private static Activity currentActivity;

    @Override
    public void onBackPressed() {
        /**
         * 设置连按两次返回键退出，两次间隔时间差为2000毫秒
         */
        if (currentActivity instanceof MainActivity) {
            // Example: a press at t=10000 ms only stores the time. A second press at t=11500 is
            // 1500 ms later, which is not over 2000, so the default Back handling runs and leaves.
            // A second press at t=12500 only stores the time again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.register(this, MainActivity.class);
//        设置主题
        if (AppUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
            // Under one particular package name, any saved "app_theme" value other than 1 forces
            // theme type 4, so that build shows DeepBlueTheme unless the preference is exactly 1.
            if (PrefsUtils.getInt(AppUtils.getContext(), "app_theme") !=1){
                OsportApplication.themeType = 4;
            }
        }
        // Types 0 to 5 each pick a style. Any other value keeps the theme from the manifest.
        // Subclasses must inflate their layouts after super.onCreate for the chosen theme to
        // apply.
        switch (OsportApplication.themeType) {
            case 0:
                setTheme(R.style.AppTheme);
                break;
            case 1:
                setTheme(R.style.BlackAppTheme);
                break;
            case 2:
                setTheme(R.style.BlueAppTheme);
                break;
            case 3:
                setTheme(R.style.GrayAppTheme);
                break;
            case 4:
                setTheme(R.style.DeepBlueTheme);
                break;
            case 5:
                setTheme(R.style.LidlAppTheme);
                break;
            default:
                break;
        }

        // The translucent status bar flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        appContext = this;
        /**
         * 通知栏服务
         */
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the code used in requestPermissionsIfNeeded. An empty
        // grantResults array, which the system delivers when the request is interrupted, is
        // ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> denies = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                String permission = permissions[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    //拒绝权限
                    denies.add(permission);
                }
            }
            // onRefresh means every requested permission was granted. Otherwise onResult receives
            // only the denied ones, in request order.
            if (permissionCallback != null) {
                if (denies.isEmpty()) {
                    permissionCallback.onRefresh();
                } else {
                    permissionCallback.onResult(denies);
                }
            }
        }
    }

    /**
     * Shared between requestPermissionsIfNeeded, which writes it, and onRequestPermissionsResult,
     * which reads it. It may be null if no request was made.
     */
    public PermissionCallback permissionCallback;

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
