/*
 * Shows a detailed report for one record received through the launching intent: an animated gauge
 * value, four animated metric numbers, and an advice text chosen from three groups of five strings
 * by the record's HRV value. onCreate binds views and strings, reads the record, calls initAdvice
 * (which also sets up the toolbar), then calls bindReport only when a record exists. The animator
 * field is reused by every animation started here and ends up holding the one created last, which
 * onDestroy cancels.
 */
package com.dradanor.osportplus.function.hrv;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ble.sport.BloodPressureRecord2;
import app.util.AppUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.view.ProgressView.ProMainView;
import com.dradanor.silvercrest.R;

public class HRVActivity extends BaseActivity {

    @BindView(R.id.toolbar_connect)
    Toolbar toolbarConnect;
    @BindView(R.id.tv_toolbar_connect_title)
    TextView tvToolbarConnectTitle;
    @BindView(R.id.tv_toolbar_connect_reload)
    TextView tvToolbarConnectReload;
    @BindView(R.id.img_toolbar_connect_help)
    ImageView imgToolbarConnectHelp;
    @BindView(R.id.img_toolbar_connect_scan)
    ImageView imgToolbarConnectScan;

    @BindView(R.id.pv_HRV)
    ProMainView pvHRV;

    /**
     * Read from the intent extra in onCreate and may be null; in that case no advice text is set
     * and bindReport is skipped.
     */
    BloodPressureRecord2 report;
    @BindView(R.id.tv_hrv_1)
    TextView tvHrv1;
    @BindView(R.id.tv_hrv_2)
    TextView tvHrv2;
    @BindView(R.id.tv_hrv_3)
    TextView tvHrv3;
    @BindView(R.id.tv_hrv_4)
    TextView tvHrv4;
    @BindView(R.id.tv_hrv_text)
    TextView tvHrvText;


    @BindString(R.string.hrv_help_health_proposal_text1)
    String hrv_text_1_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text1)
    String hrv_text_1_2;
    @BindString(R.string.hrv_help_load_proposal_text1)
    String hrv_text_1_3;
    @BindString(R.string.hrv_help_quality_proposal_text1)
    String hrv_text_1_4;
    @BindString(R.string.hrv_help_heart_proposal_text1)
    String hrv_text_1_5;


    @BindString(R.string.hrv_help_health_proposal_text2)
    String hrv_text_2_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text2)
    String hrv_text_2_2;
    @BindString(R.string.hrv_help_load_proposal_text2)
    String hrv_text_2_3;
    @BindString(R.string.hrv_help_quality_proposal_text2)
    String hrv_text_2_4;
    @BindString(R.string.hrv_help_heart_proposal_text2)
    String hrv_text_2_5;


    @BindString(R.string.hrv_help_health_proposal_text3)
    String hrv_text_3_1;
    @BindString(R.string.hrv_help_fatigue_proposal_text3)
    String hrv_text_3_2;
    @BindString(R.string.hrv_help_load_proposal_text3)
    String hrv_text_3_3;
    @BindString(R.string.hrv_help_quality_proposal_text3)
    String hrv_text_3_4;
    @BindString(R.string.hrv_help_heart_proposal_text3)
    String hrv_text_3_5;

    /**
     * Built in initAdvice from the bound strings, each holding one string per topic in the same
     * order, so showAdvice prints five paragraphs.
     */
    String[] adviceLow;
    String[] adviceMid;
    String[] adviceHigh;
    ValueAnimator animator;


    /**
     * Looks the toolbar views up again by id instead of using the bound fields; the back arrow it
     * installs is handled in onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbarConnect = findViewById(R.id.toolbar_connect);
        toolbarConnect.setTitle("");
        setSupportActionBar(toolbarConnect);
        toolbarConnect.setNavigationIcon(R.mipmap.back);
        ImageView imgToolbarConnectScan = findViewById(R.id.img_toolbar_connect_scan);
        imgToolbarConnectScan.setVisibility(View.GONE);
        TextView tvToolbarConnectTitle = findViewById(R.id.tv_toolbar_connect_title);
        tvToolbarConnectTitle.setText(R.string.detailed_report);

    }

    /**
     * Counts the label from 0 up to value over 300 ms, writing every intermediate integer, e.g.
     * value 42 shows 0, 1, ... 42; a negative value counts downward.
     */
    private void animateNumber(TextView textView, int value) {
        animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                textView.setText("" + value);
            }
        });
        animator.start();
    }

    private void bindReport(BloodPressureRecord2 report) {
        // pvHRV is only non-null after binding, so this guards against running before
        // ButterKnife.bind.
        if (pvHRV != null) {
            int Pro_Model = 6;
            pvHRV.setPro_Model(Pro_Model);

            // The three colours pair by index with the three level labels below, so both arrays
            // must stay the same length and order.
            int[] ColorArr = {R.color.colorBred, R.color.colorLyellow, R.color.colorLgreen};
            pvHRV.setColorArr(ColorArr);

            String[] TextArr = {AppUtils.getString(R.string.general_level), AppUtils.getString(R.string.good_level), AppUtils.getString(R.string.optimal_level)};
            pvHRV.setTextArr(TextArr);
            // The centre text is animated separately from the progress itself, which is set to the
            // final value at once.
            animator = ValueAnimator.ofInt(0, report.getHrvValue());
            animator.setDuration(300);
            animator.setRepeatCount(0);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    pvHRV.setTv_Center(35, String.valueOf(value));
                }
            });
            animator.start();
            pvHRV.setProgress(155, report.getHrvValue());
            pvHRV.refresh();

            // Each metric is truncated to an int by intValue before animating, so a fractional
            // part is not shown.
            animateNumber(tvHrv1, report.getFirstMetric().intValue());
            animateNumber(tvHrv2, report.getSecondMetric().intValue());
            animateNumber(tvHrv3, report.getThirdMetric().intValue());
            animateNumber(tvHrv4, report.getFourthMetric().intValue());
        }
    }

    /**
     * Every entry, including the last, is followed by two newlines, leaving a blank line between
     * paragraphs and a trailing one at the end.
     */
    private void showAdvice(String[] advice) {
        StringBuilder builder = new StringBuilder();
        for (String s : advice) {
            builder.append(s);
            builder.append("\n");
            builder.append("\n");
        }
        tvHrvText.setText(builder.toString());
    }

    /**
     * The advice arrays are filled before the null check, so they exist even when no report was
     * passed.
     */
    public void initAdvice() {
        initToolbar();
        adviceLow = new String[]{hrv_text_1_1, hrv_text_1_2, hrv_text_1_3, hrv_text_1_4, hrv_text_1_5};
        adviceMid = new String[]{hrv_text_2_1, hrv_text_2_2, hrv_text_2_3, hrv_text_2_4, hrv_text_2_5};
        adviceHigh = new String[]{hrv_text_3_1, hrv_text_3_2, hrv_text_3_3, hrv_text_3_4, hrv_text_3_5};

        if (report == null) return;
        // Values up to 70 pick the low group, 71 to 90 the middle group, above 90 the high group;
        // e.g. 70 gives low, 90 gives mid, 91 gives high.
        int limitMid = 70;
        int limitHigh = 90;
        int reportValue = report.getHrvValue();
        if (reportValue <= limitMid) {
            showAdvice(adviceLow);
        } else if (reportValue > limitHigh) {
            showAdvice(adviceHigh);
        } else {
            showAdvice(adviceMid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv);
        // Must run before initAdvice, because the advice strings and views are filled in by this
        // binding.
        ButterKnife.bind(this);
        report = (BloodPressureRecord2) getIntent().getSerializableExtra(BloodPressureActivity.EXTRA_ECG_DATA);

        initAdvice();
        if (report != null) {
            bindReport(report);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the animator created last is cancelled here.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wired to the help icon by the generated binding; the body does nothing, so tapping help has
     * no effect.
     */
    @OnClick(R.id.iv_help)
    public void onViewClicked() {
    }
}
