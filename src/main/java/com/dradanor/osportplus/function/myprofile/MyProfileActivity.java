/*
 * Hosts the profile-editing fragment together with its presenter under a toolbar that has a save
 * action. onCreate sets up the views, then the fragment and presenter, then asks for storage
 * permission. Saving checks the presenter for changes; saving, the back key and the toolbar arrow
 * all check the first-start flag in UserSettings, clear it, and open MainActivity when it was set,
 * otherwise they just finish this screen.
 */
package com.dradanor.osportplus.function.myprofile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppUtils;
import app.util.DeviceHelper;
import app.util.FragmentUtils;
import app.util.PermissionChecker;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

public class MyProfileActivity extends BaseActivity{

    private PermissionChecker permissionHelper;
    private MyProfileFragment profileFragment;
    private MyProfilePresenter presenter;

    private TextView titleView;
    private TextView saveView;
    private Context context;
    /**
     * Requested with request code 1 when any of these is denied.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private UserSettings settings;

    private void initPermissions(){
        permissionHelper = new PermissionChecker(this);

        // Runtime permission requests exist only from API 23 on; older versions grant manifest
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (permissionHelper.isAnyPermissionDenied(storagePermissions)){
                requestPermissions(storagePermissions, 1);
            }
        }
    }

    private void initViews(){
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleView = findViewById(R.id.toolbar_main_title);
        saveView = findViewById(R.id.toolbar_main_right_menu);

        titleView.setText(AppUtils.getString(R.string.my_title));
        saveView.setText(AppUtils.getString(R.string.save));

        saveView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // presenter is created by initFragment, which onCreate runs before any click can
                // arrive.
                if(presenter.isDataChanged()){
                    // Records the current unit as the previous one once changes are accepted.
                    UserSettings.getInstance().setPreviousUnit(UserSettings.getInstance().getCurrentUnit());
                    Toast.makeText(context, R.string.save_ok, Toast.LENGTH_SHORT).show();
                    boolean isFirstStart = settings.getFirstStart();
                    UserSettings.getInstance().getDeviceType();
                    // On first start the flag is flipped and MainActivity starts with NEW_TASK and
                    // CLEAR_TASK, which removes this activity from the task as well.
                    if(isFirstStart){
                        settings.setFirstStart(!isFirstStart);
                        Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else{
                        MyProfileActivity.this.finish();
                    }

                }else{
                    Toast.makeText(context, R.string.not_change, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The fragment is created and attached only once per activity instance, but a new presenter
     * wrapping it is built on every call.
     */
    public void initFragment(){
        if (profileFragment == null){
            profileFragment = MyProfileFragment.newInstance("", "");
            FragmentUtils.replaceFragment(getSupportFragmentManager(), profileFragment, R.id.fragment_my_profile);
        }

        presenter = new MyProfilePresenterImpl(profileFragment);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down outside the focused text field, the fragment's name field loses
        // focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((Activity) context).getCurrentFocus();
            if ( DeviceHelper.isTouchOutsideEditText(v, event)){
                profileFragment.clearNameFocus();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        context = this;
        settings = UserSettings.getInstance();
        initViews();
        initFragment();
        initPermissions();
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same first-start branching as saving, but without checking for changes; the event is
        // still passed on to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            boolean isFirstStart = settings.getFirstStart();
            if(isFirstStart){
                settings.setFirstStart(!isFirstStart);
                Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else{
                MyProfileActivity.this.finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the other two exits, this path starts MainActivity without task-clearing flags
        // and finishes this activity explicitly.
        if (item.getItemId() == android.R.id.home){
            boolean isFirstStart = settings.getFirstStart();
            if(isFirstStart){
                settings.setFirstStart(!isFirstStart);
                Intent intent = new Intent(MyProfileActivity.this, MainActivity.class);
                startActivity(intent);
                MyProfileActivity.this.finish();
            }else{
                MyProfileActivity.this.finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
