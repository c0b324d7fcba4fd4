/*
 * Builds the about screen and reacts to taps on it. After the layout is inflated and its views are
 * bound, it sets up the toolbar and a version line. It then shows or hides labels depending on the
 * running package name. Two click handlers are bound to the views. OnClick sends the privacy label
 * to a policy address lookup and the start label to the app store listing. OnClickView maps each
 * of eight rows to a fixed web address and opens it in a viewer.
 */
package com.dradanor.osportplus.function.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_about_version)
    TextView tvVersion;
    @BindView(R.id.tv_about_start)
    ThemeTextView tv_about_start;

    /**
     * These labels are filled only by showTutorialLabels, which runs for a single package. For
     * every other package their block is hidden.
     */
    @BindView(R.id.tv_0)
    ThemeTextView tv_0;
    @BindView(R.id.tv_1)
    ThemeTextView tv_1;
    @BindView(R.id.tv_2)
    ThemeTextView tv_2;
    @BindView(R.id.tv_3)
    ThemeTextView tv_3;
    @BindView(R.id.tv_4)
    ThemeTextView tv_4;
    @BindView(R.id.tv_5)
    ThemeTextView tv_5;
    @BindView(R.id.tv_6)
    ThemeTextView tv_6;
    @BindView(R.id.tv_7)
    ThemeTextView tv7;
    /**
     * The container whose visibility onCreate decides: visible with the tutorial labels for one
     * package, gone for all others.
     */
    @BindView(R.id.ll_0)
    LinearLayout ll_0;

    @BindView(R.id.Rl_7)
    RelativeLayout Rl7;

    /**
     * Made visible and underlined in onCreate for two packages only. Its taps go to OnClick.
     */
    @BindView(R.id.tv_about_privacy)
    TextView tv_privacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in it
        // and throws if a required one is missing.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // Both steps below write into bound views, so they must run after bind.
        initToolbar();
        updateVersionText();

        // Compares the application object's package name. Only one value fills and shows the
        // tutorial block.
        if (AppUtils.getApp().getPackageName().equals("com.seculus.smart")) {
            showTutorialLabels();
        } else {
            ll_0.setVisibility(View.GONE);
        }

        // Packages not listed keep the privacy label's visibility from the layout. The two listed
        // ones get it visible with an underline so it reads as a link.
        switch (getPackageName()) {
            case "com.dradanor.app10orfit":
            case "com.dradanor.gojiactive":
                tv_privacy.setVisibility(View.VISIBLE);
                tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
        }
    }

    // No privacy policy address is configured for any package, so this always yields null
    @Nullable
    private Uri getPrivacyPolicyUri() {
        String packageName = AppUtils.getApp().getPackageName();
        switch (packageName) {
            case "com.intersales.denversw450":
                packageName.equals("com.intersales.denversw450");
                break;
            case "com.intersales.denversw500":
                packageName.equals("com.intersales.denversw500");
                break;
            case "com.intersales.denversmartlife":
                packageName.equals("com.intersales.denversmartlife");
                break;
            case "com.intersales.denverbfh14":
                packageName.equals("com.intersales.denverbfh14");
                break;
        }
        return null;
    }

    /**
     * Overwrites the layout texts with fixed reference labels, then makes the block visible.
     */
    private void showTutorialLabels() {
        tv_0.setText("Manual Ref. 79000");
        tv_1.setText("Manual Ref. 79001");
        tv_2.setText("Manual Ref. 79002/79003");

        tv_3.setText("Vídeo Tutorial Ref. 79000");
        tv_4.setText("Vídeo Tutorial Ref. 79001");
        tv_5.setText("Vídeo Tutorial Ref. 79002/79003");
        tv_6.setText("Vídeo Tutorial Ref. 79004");
        tv7.setText("Private Policy");

        ll_0.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // The toolbar's own title is cleared so that only the separate title view shows the screen
        // title. The navigation icon set below reports its taps to onOptionsItemSelected as
        // android.R.id.home.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = findViewById(R.id.toolbar_main_title);
        title.setText(AppUtils.getString(R.string.fragment_about_title));
    }

    public void updateVersionText() {
        String versionName = CommonUtils.getVersionName(this);
        // Three packages get the long form: the resource label, the version name, a space, the
        // text 20 and then the version code appended as a number. For example, name 1.4 with code
        // 5 ends in "1.4 205". Those packages also hide the start label. Every other package shows
        // "Version : " plus the name and keeps the start label.
        switch (getPackageName()) {
            case "com.dradanor.app10orfit":
                tvVersion.setText(AppUtils.getString(R.string.application_version) + versionName + " 20" + CommonUtils.getVersionCode(this));
                tv_about_start.setVisibility(View.GONE);
                break;
            case "com.dradanor.gojiactive":
                tvVersion.setText(AppUtils.getString(R.string.application_version) + versionName + " 20" + CommonUtils.getVersionCode(this));
                tv_about_start.setVisibility(View.GONE);
                break;
            case "com.mitone.active":
                tv_about_start.setVisibility(View.GONE);
                tvVersion.setText(AppUtils.getString(R.string.application_version) + versionName + " 20" + CommonUtils.getVersionCode(this));
                break;
            default:
                tvVersion.setText("Version : " + versionName);
                break;
        }

    }

    /**
     * First tries the market URI restricted to the Play Store package. If no activity resolves it,
     * falls back to the web listing for the same package name. It returns silently when neither
     * resolves.
     */
    public void openInStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + AppUtils.getApp().getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // No Google Play Installed
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppUtils.getApp().getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    // there is no browser installed neither
                    return;
                }
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    @OnClick({R.id.tv_about_privacy, R.id.tv_about_start})
    public void OnClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Privacy taps open the address from getPrivacyPolicyUri and do nothing when it returns
        // null. Start taps go to the store listing.
        switch (view.getId()) {
            case R.id.tv_about_privacy:
                getPrivacyPolicyUri();
                Uri privacyUri = getPrivacyPolicyUri();
                if (privacyUri == null) {
                    break;
                }
                intent.setData(privacyUri);
                startActivity(intent);
                break;
            case R.id.tv_about_start:
                openInStore(AboutActivity.this);
                break;


        }
    }

    @OnClick({R.id.Rl_0, R.id.Rl_1, R.id.Rl_2, R.id.Rl_3, R.id.Rl_4, R.id.Rl_5, R.id.Rl_6, R.id.Rl_7})
    public void OnClickView(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String MyUri="";
        // Each of the eight rows maps to one fixed address. Any other id returns before an intent
        // is built or started.
        switch (view.getId()) {
            case R.id.Rl_0:
                MyUri="https://drive.google.com/file/d/1LSUONPIt7BWSfZ6pEj3MekBUfXjQHmvc/view";
                break;
            case R.id.Rl_1:
                MyUri="https://drive.google.com/file/d/1VNtpO4I7ZsrleRagS-Z2wRAlfXgDOOxg/view";
                break;
            case R.id.Rl_2:
                MyUri="https://drive.google.com/file/d/1U-hBZP3PLJKrm_9ddpCR1SgjHfeoK0Pt/view";
                break;
            case R.id.Rl_3:
                MyUri="https://www.youtube.com/watch?v=nhcuyA30OEg&t=29s";
                break;
            case R.id.Rl_4:
                MyUri="https://www.youtube.com/watch?v=yH20k-3V-xE&t=246s";
                break;
            case R.id.Rl_5:
                MyUri="https://www.youtube.com/watch?v=OikUmil5UMw&t=21s";
                break;
            case R.id.Rl_6:
                MyUri="https://www.youtube.com/watch?v=hoEJv3PfBbs  ";
                break;
            case R.id.Rl_7:
                MyUri="https://www.watchmaker.example/Atendimento/politica-de-privacidade";
                break;
            default:
                return;
        }
        // The intent carries only ACTION_VIEW and the data, so the system picks a viewer by the
        // address scheme.
        intent.setData(Uri.parse(MyUri));
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. The item is still passed to the superclass, and its result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
