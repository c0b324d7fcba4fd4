/*
 * Shows the privacy consent screen and decides where the app goes once the user accepts. The OK
 * button is enabled only while the agree box is ticked, and the detail button opens the policy
 * page in WebViewActivity. Accepting clears the first-privacy flag and calls checkVersion. That
 * method compares the installed version code with the last one stored in default preferences to
 * choose between device setup and MainActivity.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.data.UserSettings;

import app.util.AppConstants;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    @BindView(R.id.btn_detail)
    Button   btnDetail;

    @BindView(R.id.btn_ok)
    Button   btnOk;

    /**
     * Preference key that holds the last version code recorded by checkVersion; a missing entry
     * reads as 0.
     */
    private String versionKey="VERSION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        // Each change of the box sets the OK button's enabled state, so unticking disables it
        // again.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> btnOk.setEnabled(isChecked));

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyPolicyActivity.this,WebViewActivity.class);
                intent.putExtra(AppConstants.EXTRA_WEB_URL,AppConstants.PRIVACY_DETAIL_URL);
                startActivity(intent);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before routing, so the flag is cleared whichever screen opens next.
                UserSettings.getInstance().setFirstPrivacy(false);
                checkVersion();
            }
        });
    }

    private void goToMain(){
        Intent intent = new Intent(PrivacyPolicyActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Takes the newer-version branch when the installed code is above the stored one. Example:
     * installed 12 and nothing stored (0) goes to device setup on first start, otherwise stores 12
     * and opens MainActivity. A stored 12 against an installed 12 goes straight to goToMain.
     */
    private void checkVersion(){
        PackageInfo packageInfo=null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = packageInfo.versionCode;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(versionCode>sharedPreferences.getInt(versionKey,0)){
            Intent intent ;
            if(UserSettings.getInstance().getFirstStart()){
                // Device setup screen: SelectSeriesActivity when the package check is true,
                // CustomizedDeviceActivity otherwise.
                if(DeviceTypeFactory.isOsportplusPackage()){
                    intent = new Intent(PrivacyPolicyActivity.this, SelectSeriesActivity.class);
                }else {
                    intent = new Intent(PrivacyPolicyActivity.this, CustomizedDeviceActivity.class);
                }
            }else {
                // Written only on this branch, so after a first-start route the stored code stays
                // behind and the next call takes the newer-version branch again.
                sharedPreferences.edit().putInt(versionKey,versionCode).apply();
                intent = new Intent(PrivacyPolicyActivity.this,MainActivity.class);
            }
            startActivity(intent);
            finish();
        }else {
            goToMain();
        }

    }
}
