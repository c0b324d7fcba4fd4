package com.dradanor.osportplus.function.sportmode.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.UserSettings;
import app.sport.map.SportReportChartFragment;
import app.sport.report2.PaceFragment;
import app.sport.report2.SportMapFragment;
import app.sport.report2.SportReportFragment;
import app.sport.ui.SportDetailsFragment;
import app.util.AppUtil;
import app.util.AppUtils;
import util.log.AppLog;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.sportmode.fundo.swim.BleSwimReportFragment;
import com.dradanor.osportplus.function.sportmode.fundo.swim.SwimReportPresenterImpl;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Workout screen: opens one stored sport record (extras int "deviceType", Serializable "sport",
 * boolean "isSwim") with the pages its device family has. Each page's presenter gets the record
 * before the page's view exists. The share item shares the screen (after the track map's snapshot);
 * the Strava item uploads the record's track as GPX through SportModePresenter.
 */
public class SportModeActivity extends BaseActivity implements SportCommonGoalView {
    private SportCommonTrackView presenter;
    private TextView titleText;
    private LinearLayout tabLayout;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private SportCommonRouteView mapPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_mode);
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText = findViewById(R.id.tv_toolbar_connect_title);
        tabLayout = findViewById(R.id.ll_sport_mode_tabs);

        new SportModePresenter(this);
        Bundle extras = getIntent().getExtras();
        Serializable sport = extras == null ? null : extras.getSerializable("sport");
        if (sport == null) {
            finish();
            return;
        }
        openRecord(extras.getInt("deviceType", -1), extras.getBoolean("isSwim", false), sport);
        presenter.onSuccess2();
        FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fl_sport_mode_content) {
                cleanup.remove(restored);
            }
        }
        cleanup.commitNow();
        for (Fragment page : pages) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_sport_mode_content, page).commitNow();
        }
        selectPage(0);
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the family's pages, each with its presenter, and hands the record to the presenters.
     * The presenters are the family's own; the pages that stand in several packages are built once:
     * ui's details page (map's for the Fundo/FitCloud layout), report2's track, report and pace pages.
     */
    private void openRecord(int deviceType, boolean isSwim, Serializable sport) {
        switch (deviceType) {
            case 0: {
                SportSummary record = (SportSummary) sport;
                SportDetailsFragment details = SportDetailsFragment.newInstance("", "");
                new app.sport.report2.SportSummaryPresenter(details).showLapData(record);
                SportMapFragment map = SportMapFragment.newInstance("", "");
                new app.sport.report2.SportMapPresenter(map).showLapInfo(record);
                SportReportFragment report = SportReportFragment.newInstance("", "");
                new app.sport.report2.SportReportPresenter(report).showDataLap(record);
                PaceFragment pace = PaceFragment.newInstance("", "");
                new app.sport.report2.PacePresenter(pace).showLapDetail(record);
                presenter.showTrackLap(record);
                addPage(R.string.sport_tab_details, details);
                addMapPage(map);
                addPage(R.string.sport_tab_report, report);
                addPage(R.string.sport_tab_pace, pace);
                break;
            }
            case 1:
                if (isSwim || sport instanceof BleSwimRecord) {
                    BleSwimRecord record = (BleSwimRecord) sport;
                    app.sport.map.SportDetailsFragment details = app.sport.map.SportDetailsFragment.newInstance("", "");
                    new app.sport.map.SportDetailsPresenterImpl(details).showElevationData(record);
                    BleSwimReportFragment report = BleSwimReportFragment.newInstance("", "");
                    new SwimReportPresenterImpl(report).setReport(record);
                    presenter.showTrackElevation(record);
                    addPage(R.string.sport_tab_details, details);
                    addPage(R.string.sport_tab_report, report);
                } else if (sport instanceof BleGpsSport) {
                    BleGpsSport record = (BleGpsSport) sport;
                    app.sport.map.SportDetailsFragment details = app.sport.map.SportDetailsFragment.newInstance("", "");
                    new app.sport.map.SportDetailsPresenter(details).showSplitData(record);
                    SportMapFragment map = SportMapFragment.newInstance("", "");
                    new app.sport.map.SportMapPresenter(map).showSplitInfo(record);
                    SportReportChartFragment report = SportReportChartFragment.newInstance("", "");
                    new app.sport.map.SportReportPresenter(report).showDataSplit(record);
                    presenter.showTrackSplit(record);
                    addPage(R.string.sport_tab_details, details);
                    addMapPage(map);
                    addPage(R.string.sport_tab_report, report);
                } else {
                    BleSportSegment record = (BleSportSegment) sport;
                    app.sport.map.SportDetailsFragment details = app.sport.map.SportDetailsFragment.newInstance("", "");
                    new app.sport.map.BleSportPresenter(details).showHeartRateData(record);
                    presenter.showTrackHeartRate(record);
                    addPage(R.string.sport_tab_details, details);
                }
                break;
            case 2: {
                SportRecord record = (SportRecord) sport;
                SportDetailsFragment details = SportDetailsFragment.newInstance("", "");
                new app.sport.ui.SportDetailsPresenter(details).showSummary(record);
                SportMapFragment map = SportMapFragment.newInstance("", "");
                new app.sport.ui.SportMapPresenter(map).showBasicInfo(record);
                app.sport.ui.SportReportFragment report = app.sport.ui.SportReportFragment.newInstance("", "");
                new app.sport.ui.SportReportPresenter(report).showDataSummary(record);
                presenter.showTrackSummary(record);
                addPage(R.string.sport_tab_details, details);
                addMapPage(map);
                addPage(R.string.sport_tab_report, report);
                break;
            }
            case 4: {
                BleSportSession record = (BleSportSession) sport;
                SportDetailsFragment details = SportDetailsFragment.newInstance("", "");
                new app.sport.report.SportDetailsPresenter(details).showPaceData(record);
                SportMapFragment map = SportMapFragment.newInstance("", "");
                new app.sport.report.SportMapPresenter(map).showPaceInfo(record);
                app.sport.report.SportReportFragment report = app.sport.report.SportReportFragment.newInstance("", "");
                new app.sport.report.SportReportPresenter(report).showDataPace(record);
                presenter.showTrackPace(record);
                addPage(R.string.sport_tab_details, details);
                addMapPage(map);
                addPage(R.string.sport_tab_report, report);
                break;
            }
            case 5: {
                SportRecord2 record = (SportRecord2) sport;
                SportDetailsFragment details = SportDetailsFragment.newInstance("", "");
                new app.sport.pace.SportPosterPresenter(details).showTrackPoints(record);
                SportMapFragment map = SportMapFragment.newInstance("", "");
                new app.sport.pace.SportMapDataPresenter(map).showRouteInfo(record);
                SportReportFragment report = SportReportFragment.newInstance("", "");
                new app.sport.pace.SportReportPresenter(report).showDataRoute(record);
                PaceFragment pace = PaceFragment.newInstance("", "");
                new app.sport.pace.PaceCalculator(pace).showLapList(record);
                presenter.drawTrackPoints(record);
                addPage(R.string.sport_tab_details, details);
                addMapPage(map);
                addPage(R.string.sport_tab_report, report);
                addPage(R.string.sport_tab_pace, pace);
                break;
            }
            case 8: {
                FitCloudSport record = (FitCloudSport) sport;
                app.sport.map.SportDetailsFragment details = app.sport.map.SportDetailsFragment.newInstance("", "");
                new app.sport.details.ble.BleSportDetailsPresenter(details).showSpeedData(record);
                presenter.showTrackSpeed(record);
                addPage(R.string.sport_tab_details, details);
                break;
            }
            default:
                AppLog.logMessage("SportModeActivity: no pages for device type " + deviceType);
                break;
        }
    }

    private void addMapPage(Fragment map) {
        mapPage = (SportCommonRouteView) map;
        addPage(R.string.sport_tab_track, map);
    }

    private void addPage(int titleId, Fragment page) {
        final int index = pages.size();
        pages.add(page);
        TextView tab = new TextView(this);
        tab.setText(titleId);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(index);
            }
        });
        tabs.add(tab);
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shows the page at index and hides the others.
     */
    public void selectPage(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            if (i == index) {
                transaction.show(pages.get(i));
            } else {
                transaction.hide(pages.get(i));
            }
            tabs.get(i).setSelected(i == index);
            tabs.get(i).setAlpha(i == index ? 1f : 0.5f);
        }
        transaction.commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sport_mode, menu);
        // A Strava upload needs a stored track.
        menu.findItem(R.id.menu_sport_mode_strava).setVisible(presenter.isTracking());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_sport_mode_share:
                // The track page first lays its map snapshot over the map, then calls
                // onMapSnapshotFinished.
                if (mapPage != null) {
                    mapPage.clearRoute();
                } else {
                    shareScreen();
                }
                return true;
            case R.id.menu_sport_mode_strava:
                if (UserSettings.getInstance().getStravaToken().isEmpty()) {
                    startStravaLogin();
                } else {
                    uploadToStrava();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens Strava's authorization page with a fresh state; its redirect comes back to
     * StravaResponeActivity, which takes the code only with that state.
     */
    private void startStravaLogin() {
        String state = UUID.randomUUID().toString();
        UserSettings.getInstance().setStravaState(state);
        Uri uri = Uri.parse(System.getProperty("app.stravaBase", "https://www.strava.com") + "/oauth/mobile/authorize")
                .buildUpon()
                .appendQueryParameter("client_id", AppUtils.getString(R.string.strava_client_id))
                .appendQueryParameter("redirect_uri", AppUtils.getString(R.string.strava_redirect_uri))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write")
                .appendQueryParameter("state", state)
                .build();
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Writes the GPX and uploads it off the main thread; the result arrives through showGoalType.
     */
    private void uploadToStrava() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.clearTrack();
            }
        }).start();
    }

    /**
     * StravaResponeActivity posts "1" once the token is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStravaConnected(String connectStatus) {
        if ("1".equals(connectStatus) && presenter.isTracking()) {
            uploadToStrava();
        }
    }

    /**
     * Called by the track page on a Timer thread once its snapshot is shown.
     */
    public void onMapSnapshotFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareScreen();
            }
        });
    }

    /**
     * Shares a picture of the current page.
     */
    private void shareScreen() {
        View content = findViewById(R.id.fl_sport_mode_content);
        if (content.getWidth() == 0 || content.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        try {
            File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "sport_share.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, AppUtil.getMediaUriForFile(this, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.sport_share)));
        } catch (Exception e) {
            AppLog.logMessage("SportModeActivity share failed " + e);
        }
    }

    @Override
    public void setPresenter(SportCommonTrackView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGoal(String title) {
        titleText.setText(title);
    }

    @Override
    public void showGoalType(final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SportModeActivity.this, messageId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
