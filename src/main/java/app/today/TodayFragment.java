/*
 * Shows the home screen: device totals on arcs, health cards for weight, sleep, heart rate, blood
 * pressure, HRV and ECG, and a pull-to-refresh list of sport records, each of which opens a detail
 * screen when tapped. A presenter held as TodayView pushes data in through callbacks such as
 * showTodayData, showTempData, showSleepData and showSleepChart. Each callback formats numbers and
 * times and hands them to the matching update method; live heart rates also arrive through
 * EventBus on the main thread. initView must run before those callbacks, because it binds the
 * views and creates the list, adapter and refresh layout. A refresh reloads through the presenter
 * and, when more than two hours have passed since lastCheckTime, may schedule firmware-upgrade and
 * AGPS-sync dialogs whose outcomes are stored in UserSettings.
 */
package app.today;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.data.UserSettings;
import util.log.AppLog;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.dradanor.osportplus.Adapter.SportModeAdapter2;
import com.dradanor.osportplus.bean.ForthwithHREvent;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.function.datadetails.DataDetailsActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.hrdatadetails.HRDetailsActivity;
import com.dradanor.osportplus.function.hrv.HRVActivity;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsActivity;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.function.syncAgps.SyncAgpsActivity;
import com.dradanor.osportplus.function.weightDetail.view.WeightDetailsActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.MainArc.ArcMainView;
import com.dradanor.osportplus.view.MainArc.ArcView;
import com.dradanor.osportplus.view.ProgressView.ProMainView;
import com.dradanor.osportplus.view.ecg.ProMainEcgView;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import app.ble.sport.BleSwimRecord;
import app.ble.sport.BloodPressureRecord2;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页，展示设备数据和运动记录
 */
public class TodayFragment extends Fragment implements TodayPresenter, View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * 首页TAB的view
     */
    private View rootView;
    /**
     * Header labels: showCityWeather fills todayTab, showSleepTime weekTab, showStepCount dayTab,
     * showHeartRate monthTab and showBloodOxygen yearTab.
     */
    private TextView todayTab, weekTab, dayTab, monthTab, yearTab;
    private ImageView nextButton, previousButton, calendarButton;
    /**
     * 展示设备数据的view
     */
    private ArcMainView stepArc;
    private ArcView timeArc;
    private ArcView kcalArc, distanceArc;
    private ProMainView weightView;
    private ProMainView sleepView;
    private ProMainView heartRateView;
    private ProMainView bloodPressureView;
    private ProMainEcgView ecgView;
    private ProMainView hrvView;
    private View bpLine, hrvLine, ecgLine;
    /**
     * The last record passed to showSleepData, kept so that a tap on the HRV card can send it to
     * HRVActivity as an extra.
     */
    private BloodPressureRecord2 lastEcgRecord = null;
    /**
     * 展示运动数据的view
     */

    private List<TodayData> todayItems;
    private List<TodayData> deviceItems;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Set true when the delayed finish posted in onRefresh runs; nothing in this class resets it.
     */
    public boolean isRefreshDone;
    private RecyclerView recyclerView;
    private SportModeAdapter2 adapter;
    /**
     * The adapter is built on this same list instance, so showTodayData clears and refills it in
     * place rather than replacing it.
     */
    private List<TodayData> displayItems;
    private MainActivity activity;
    private TodayView presenter;
    private TodayReceiver receiver = null;
    /**
     * Set by showCityWeather from its second argument and shown in the sleep card title through
     * AppUtil.solarToLunar; it stays null until that callback runs.
     */
    private String dateString;
    ValueAnimator animator;
    /**
     * Both values are in seconds. lastCheckTime holds when the upgrade check last ran, or when a
     * refresh last came too soon, and checkInterval is 2 * 60 * 60 = 7200 s. lastCheckTime starts
     * at 0, so the first refresh always passes the interval test.
     */
    private long lastCheckTime = 0, checkInterval = 2 * 60 * 60;
    /**
     * Compared with the seconds saved by setAgpsLastSynced; 60 * 60 * 24 * 7 gives 604800 s.
     */
    private long agpsCheckInterval = 60 * 60 * 24 * 1 * 7;//距离上次检测星历星期 长于7天弹出星历同步提示

    public TodayFragment() {
        new SimpleDateFormat("MM-dd HH:mm");
    }

    /**
     * Puts both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2 before returning
     * the new fragment.
     */
    public static TodayFragment newInstance(String param1, String param2) {
        TodayFragment fragment = new TodayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Draws the weight card. level and progress come from showTempData, time is an already
     * formatted label, and weight and goal are printed as given with the unit appended. Does
     * nothing while the view is not bound.
     */
    private void updateWeight(float goal, float weight, int level, float progress, String time, String uint) {
        if (null != weightView) {
            //初始化展示进度样式
            weightView.setPro_Model(1);
            //设置上方右侧的字符串
            weightView.setTv_right_title(15, time);
            //设置进度的颜色值
            weightView.setColorArr(new int[]{R.color.colorLblue, R.color.colorLblue,
                    R.color.colorLblue, R.color.colorLblue});
            //设置进度下方文字
            String[] bt_title = {AppUtils.getString(R.string.str_main_partial), AppUtils.getString(R.string.str_main_standard), AppUtils.getString(R.string.str_main_standard),
                    AppUtils.getString(R.string.str_main_overweight)};
            weightView.setTextArr(bt_title);
            //设置肥胖水平与水平的进度
            weightView.setLevel(level, progress);
            //未传入单位时使用设置中的体重单位
            if (uint == null || uint.equals("")) {
                // The unit type is used directly as an index into my_weight_unit_arr, so it must
                // lie within that array's bounds.
                int mPosition = UserSettings.getInstance().getUnitType();
                String[] fontUnit = AppUtils.getStringArray(R.array.my_weight_unit_arr);
                uint = fontUnit[mPosition];
            }
            //设置中间区域展示数据部分的文字
            weightView.setTv_img_right(20, weight + " " + uint);
            //设置右下侧的字符串
            weightView.setTv_ll_right(15, AppUtils.getString(R.string.str_main_goal) + " " + goal + " " + uint);
            weightView.refresh();
        }
    }

    /**
     * Fills the heart-rate card. 191 is both the scale passed to setProgress and the value that
     * maps to 100 percent in the zone calculation below.
     */
    private void updateHeartRate(int heartRate, String lastTime) {
        if (null != heartRateView) {
            //初始化展示进度样式
            heartRateView.setPro_Model(3);
            //设置上方右侧的字符串
            heartRateView.setTv_right_title(15, lastTime);
            //设置进度的颜色值
            heartRateView.setColorArr(new int[]{R.color.colorLgray, R.color.colorBgray,
                    R.color.colorQgreen, R.color.colorLyellow, R.color.colorQblue, R.color.colorBred});
            //设置进度，注意：血压使用的是setProgressBP
            heartRateView.setProgress(191, heartRate);

            //设置中间区域展示数据部分的文字
            heartRateView.setTv_img_right(20, heartRate + " " + AppUtils.getString(R.string.str_main_bpm));

            //设置右下侧的心率区间
            float progress = (float) heartRate / 191 * 100;
            // From 191 bpm upwards progress is 100 or more and falls in the highest zone.
            String zone = "ZONE 0";
            // Worked example: 120 bpm gives 120 / 191 * 100 ≈ 62.8, which falls in the 60 to 70
            // band and selects zone 2; 0 bpm gives zone 0.
            if (progress < 50)
                zone = AppUtils.getString(R.string.str_main_hr_zone_0);
            if (progress >= 50 && progress < 60)
                zone = AppUtils.getString(R.string.str_main_hr_zone_1);
            if (progress >= 60 && progress < 70)
                zone = AppUtils.getString(R.string.str_main_hr_zone_2);
            if (progress >= 70 && progress < 80)
                zone = AppUtils.getString(R.string.str_main_hr_zone_3);
            if (progress >= 80 && progress < 90)
                zone = AppUtils.getString(R.string.str_main_hr_zone_4);
            if (progress >= 90)
                zone = AppUtils.getString(R.string.str_main_hr_zone_5);
            heartRateView.setTv_ll_right(15, zone);
            heartRateView.refresh();
        }
    }

    /**
     * Expects bp as "high/low" with two integers, for example "120/80" gives pressureH 120 and
     * pressureL 80. Parsing runs before the null check on the view, so a string without a slash or
     * with a non-number throws even when the card is not bound.
     */
    private void updateBloodPressure(String bp, String lastTime) {
        Log.d("TodayFragment", "setPv_BP:  bp " + bp + "  lastTime  " + lastTime);
        String[] s = bp.split("[/]");
        int pressureH = Integer.valueOf(s[0]);
        int pressureL = Integer.valueOf(s[1]);
        // setProgressBP below takes the low value before the high one, after its two fixed
        // arguments 173 and 270.
        if (null != bloodPressureView) {
            //初始化展示进度样式
            bloodPressureView.setPro_Model(4);
            //设置上方右侧的字符串
            bloodPressureView.setTv_right_title(15, lastTime);
            //设置进度的颜色值
            bloodPressureView.setColorArr(new int[]{R.color.colorLgray, R.color.colorViolet,
                    R.color.colorQblue, R.color.colorQgreen, R.color.colorLyellow, R.color.colorBred});
            //设置进度，注意：血压使用的是setProgressBP
            bloodPressureView.setProgressBP(173, 270, pressureL, pressureH);
            //设置右下侧的字符串
            bloodPressureView.setTv_ll_right(15, bp + " " + AppUtils.getString(R.string.str_main_mmhg));

            bloodPressureView.refresh();
        }
    }

    /**
     * Fills the HRV card with a three-colour, three-label scale. The value is drawn against 155
     * and printed as a bare number with no unit.
     */
    private void updateHrv(int hrv, String lastTime) {
        if (null != hrvView) {
            //初始化展示进度样式
            hrvView.setPro_Model(5);
            //设置上方右侧的字符串
            hrvView.setTv_right_title(15, lastTime);
            //设置进度的颜色值
            hrvView.setColorArr(new int[]{R.color.colorBred, R.color.colorLyellow, R.color.colorLgreen});
            String[] bt_title = {AppUtils.getString(R.string.general_level), AppUtils.getString(R.string.good_level), AppUtils.getString(R.string.optimal_level)};
            hrvView.setTextArr(bt_title);
            //设置进度，注意：血压使用的是setProgressBP
            hrvView.setProgress(155, hrv);

            //设置中间区域展示数据部分的文字
            hrvView.setTv_img_right(20, String.valueOf(hrv));

            hrvView.refresh();
        }
    }

    /**
     * When either the view or the record is missing, both the title and the waveform are skipped,
     * so the card keeps whatever it showed before.
     */
    private void updateEcg(String lastTime, BloodPressureRecord2 record) {
        if (null != ecgView && record != null) {
            ecgView.setTv_right_title(15, lastTime);
            ecgView.setData(record.getEcgData());
        }
    }

    /**
     * Checks whether this activity's own class is at the top of the first running task.
     * showUpgradeDialog uses it so that its dialog appears only while this screen is in front.
     */
    public static boolean isActivityTop(Activity activity) {
        return isTopActivity(activity, activity.getClass().getName());
    }

    /**
     * Asks ActivityManager for a single running task and compares the class name of that task's
     * top activity with activityName. Returns false for a null activity, an empty name or an empty
     * task list.
     */
    public static boolean isTopActivity(Activity activity, String activityName) {
        if (activity != null && !TextUtils.isEmpty(activityName)) {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            if (taskList != null && taskList.size() > 0) {
                String topActivityString = taskList.get(0).topActivity.getClassName();
                if (activityName.equals(topActivityString)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Arguments arrive by position from showSleepChart. The three labels under the chart are built
     * in light, deep, awake order, which differs from the parameter order. The title converts
     * dateString, so showCityWeather should have run first.
     */
    private void updateSleep(int sleepGoal, String deepSleepTime, String lightSleepTime, String sleepTime, String sleepAwake, List<SleepChart> sleepList) {
        if (null != sleepView) {
            //初始化展示进度样式
            sleepView.setPro_Model(2);
            //设置上方右侧的字符串
            sleepView.setTv_right_title(15, AppUtil.solarToLunar(dateString));

            String[] bt_title = {lightSleepTime + AppUtils.getString(R.string.str_main_hmin),
                    deepSleepTime + AppUtils.getString(R.string.str_main_hmin),
                    sleepAwake + AppUtils.getString(R.string.str_main_hmin)};

            //设置右下侧的睡眠目标
            sleepView.setTv_ll_right(15, AppUtils.getString(R.string.str_main_goal) + " " + sleepGoal + AppUtils.getString(R.string.str_main_hour));

            //设置中间区域展示数据部分的文字
            sleepView.setTv_img_right(20, sleepTime + AppUtils.getString(R.string.str_main_hmin));

            //设置睡眠数据
            sleepView.setSleepList(sleepList, bt_title);

            sleepView.refresh();
        }
    }

    /**
     * Called by EventBus on the main thread for each ForthwithHREvent while the fragment is
     * registered, so live heart rates redraw the card without going through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ForthwithHREvent forthwithHREvent) {
        AppLog.log("forthwithHREvent  " + forthwithHREvent.toString());
        updateHeartRate(forthwithHREvent.heartRate, forthwithHREvent.lastTime);
    }

    /**
     * Parses lastTime as yyyy-MM-dd HH:mm:ss, so any other pattern throws ParseException to the
     * caller, and reformats it as MM.dd HH:mm for the card. bmiv is divided by 100 and squared,
     * and the weight is divided by the result to give bwi: weight 70 with bmiv 175 gives 70 /
     * 3.0625 ≈ 22.86.
     */
    @Override
    public void showTempData(float hrSleeps, float currentWeight, float bmiv, String lastTime, String uint) throws ParseException {
        // bwi is placed in one of four bands. level is the band's position (25, 50, 75, 100) and
        // progress is the fraction within that band: 22.86 lies between 18.5 and 24, so it gives
        // level 50 and progress (22.86 - 18.5) / 5.5 ≈ 0.79.
        double bmiP = 18.5;//bmi的相关正常范围值
        int bmiG = 25;
        int bmiO = 50;

        int level = 0;
        float progress = 0;
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastTime);
        SimpleDateFormat format1 = new SimpleDateFormat("MM.dd HH:mm");
        String format = format1.format(date);

        float uBmi = bmiv / 100;
        float bmi = uBmi * uBmi;
        float bwi = currentWeight / bmi;
        // With unit type 1 the weight is treated as pounds. It is divided by 2.2046226218488 and
        // rounded to one decimal before the division, while the card still prints the unconverted
        // weight.
        if (UserSettings.getInstance().getUnitType() == 1) {
            double lbToKb = MathUtils.round(currentWeight / 2.2046226218488, 1);
            bwi = (float) lbToKb / bmi;
        }
        if (bwi < bmiP) {
            level = bmiG;
            progress = (float) (bwi / bmiP);
        } else if (bwi >= bmiP && bwi < 24) {
            level = bmiO;
            progress = (float) ((bwi - bmiP) / (24 - bmiP));
        } else if (bwi >= 24 && bwi < 28) {
            level = 75;
            progress = (bwi - 24) / (28 - 24);
        } else if (bwi >= 28) {
            // Above 28 the progress falls as bwi rises: bwi 35 gives 28 / 35 = 0.8.
            level = 100;
            progress = 28f / bwi;
        } else {
            // Reached only when bwi is NaN, for example weight 0 with bmiv 0. Every real value,
            // including Infinity from a zero bmiv, matches one branch above. The card is then left
            // unchanged.
            return;
        }
        // hrSleeps is passed on as the goal printed on the card.
        updateWeight(hrSleeps, currentWeight, level, progress, format, uint);
    }

    @Override
    public void showDayBarData(int minuteOfDay, int high, int low) {
        String strHour;
        // minuteOfDay is shown as hh:mm. For example, 135 gives "02:15", and 0 gives a single
        // space. high and low go to the blood pressure view.
        int mLen = minuteOfDay / 60;
        if (mLen < 10) {
            strHour = "0" + mLen;
        } else {
            strHour = mLen + "";
        }
        String strMinute;
        int sLen = minuteOfDay % 60;
        if (sLen < 10) {
            strMinute = "0" + sLen;
        } else {
            strMinute = "" + sLen;
        }
        String totalTime;
        if (minuteOfDay == 0) {
            totalTime = " ";
        } else {
            totalTime = strHour + ":" + strMinute;
        }
        // high and low are joined as "high/low" so that updateBloodPressure can split them again.
        updateBloodPressure(high + "/" + low, totalTime);
    }

    @Override
    public void showSleepData(int heartRate, int minuteOfDay, int hrv, int high, int low, BloodPressureRecord2 last) {
        String strHour;
        // The minute of day becomes the time label for heart rate, blood pressure, HRV and ECG. For
        // example, 75 gives "01:15".
        int mLen = minuteOfDay / 60;
        if (mLen < 10) {
            strHour = "0" + mLen;
        } else {
            strHour = mLen + "";
        }
        String strMinute;
        int sLen = minuteOfDay % 60;
        if (sLen < 10) {
            strMinute = "0" + sLen;
        } else {
            strMinute = "" + sLen;
        }
        String totalTime;
        if (minuteOfDay == 0) {
            totalTime = " ";
        } else {
            totalTime = strHour + ":" + strMinute;
        }
        // All four cards share the same time label; showDayBarData builds the same label for the
        // blood pressure card alone.
        updateHeartRate(  heartRate, totalTime);
        updateBloodPressure(high + "/" + low, totalTime);
        updateHrv(hrv, totalTime);
        // Stored before updateEcg, so the HRV click can send the record even when the ECG view is
        // not bound; a null record is stored as null.
        lastEcgRecord = last;
        updateEcg(totalTime, last);

    }

    @Override
    public void showSleepChart(int hrSleeps, String pressureH, String pressureL, String sleepTime, String sleepAwake, List<SleepChart> sleepList) {
        // Arguments map by position to updateSleep: hrSleeps becomes the sleep goal, pressureH the
        // deep sleep time and pressureL the light sleep time.
        updateSleep(hrSleeps, pressureH, pressureL, sleepTime, sleepAwake, sleepList);
    }

    @Override
    public void setPresenter(TodayView presenter) {
        // Stores the presenter that every later callback and click uses; onCreateView builds a
        // TodayPresenter2 only while this is still null.
        this.presenter = presenter;
    }

    /**
     * Splits the items, draws the device items onto the arcs and the heart-rate card, and shows
     * the rest in the list. It needs initView to have run, because displayItems and adapter are
     * created there.
     */
    @Override
    public void showTodayData(List<TodayData> todayDataList) {
        if (todayItems != null) {
            todayItems.clear();
        } else {
            todayItems = new ArrayList<>();
        }
        if (deviceItems != null) {
            deviceItems.clear();
        } else {
            deviceItems = new ArrayList<>();
        }
        // Items of today type 1 carry device totals; every other type is a sport record for the
        // list.
        for (TodayData data : todayDataList) {
            if (data.getTodayType() == 1) {
                deviceItems.add(data);
            } else {
                todayItems.add(data);
            }
        }
        // Each device item writes to the same views, so when there are several, only the last
        // one's values stay visible.
        for (TodayData data : deviceItems) {
            float[] values = data.getData();
            float[] goals = data.getGoal();
            // goals.length drives the loop and values is read at the same index, so values must be
            // at least as long. Index 0 is steps, 1 distance, 2 time, 3 calories and 5 heart rate;
            // 4 and 6 to 8 are skipped, and higher indexes only log.
            for (int i = 0; i < goals.length; i++) {
                switch (i) {
                    case 0:
                        if (null != stepArc) {
                            stepArc.refresh(goals[i], values[i]);
                        }
                        break;
                    case 1:
                        if (null != distanceArc) {
                            double distance = values[i];
                            // Distance is rounded half up to one decimal, except for device type
                            // 6, which keeps the raw value.
                            if (UserSettings.getInstance().getDeviceType() != 6) {
                                BigDecimal b = new BigDecimal(values[i]);
                                distance = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                            String unit;
                            if (UserSettings.getInstance().getUnitType() == 1) {
                                unit = AppUtils.getString(R.string.mile_unit);
                            } else {
                                unit = AppUtils.getString(R.string.distance_unit);
                            }
                            // unit was just chosen from unit type 1, so this test matches exactly
                            // that setting. Miles use 0.6213712 and are rounded to one decimal:
                            // 5.0 gives round(31.07) / 10 = 3.1. The goal is passed on
                            // unconverted.
                            if (unit.equals(AppUtils.getString(R.string.mile_unit))) {
                                double mile = (double) Math.round(distance * 0.6213712 * 10) / 10;
                                distanceArc.refresh(goals[i], (float) mile, unit);
                            } else {
                                distanceArc.refresh(goals[i], (float) distance, unit);
                            }

                        }
                        break;
                    case 2:
                        if (null != timeArc) {
                            timeArc.refresh(goals[i], values[i], AppUtils.getString(R.string.time_unit));
                        }
                        break;
                    case 3:
                        if (null != kcalArc) {
                            // Formatting with 0.0 and parsing back rounds the value to one
                            // decimal; if parsing fails, finalKca stays 0 and the arc shows 0.
                            String kca = AppUtil.formatFloat("0.0", values[i]);
                            float finalKca = 0;
                            try {
                                finalKca = Float.parseFloat(kca);
                            } catch (Exception e) {
                                Log.d("TodayFragment", "showListViewValue:  转换错误 ！！  " + e.toString());
                            }
                            float kalCal = goals[i];
                            float finalKca2 = finalKca;
                            String units = AppUtils.getString(R.string.calories_unit);
                            // For unit type 1 on any device type other than 8, both goal and value
                            // are converted to kilojoules and rounded to one decimal, so 100
                            // becomes 418.6.
                            if (UserSettings.getInstance().getDeviceType() != 8 && UserSettings.getInstance().getUnitType() == 1) {//如果是美制单位
                                units = AppUtils.getString(R.string.calories_unit_kj);//千焦耳
                                double kjCal = MathUtils.round(kalCal * 4.1858518, 1);//1千卡 ≈ 4.1858518千焦耳,保留一位小数
                                kalCal = (float) kjCal;
                                double kjFinalKca2 = MathUtils.round(finalKca2 * 4.1858518, 1);//保留一位小数
                                finalKca2 = (float) kjFinalKca2;
                            }

                            kcalArc.refresh(kalCal, finalKca2, units);
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                        String lastTime;
                        // In UI version 1005 the label is the time the heart rate last changed. A
                        // value that differs from the stored one is saved with the current time;
                        // an equal value reuses the stored time, so the same reading on later
                        // refreshes keeps its first time.
                        if (AppUtil.getApplicationUiVersion() == 1005) {
                            // 如果当前心率和已存储的不符合就更新时间为当前时间
                            if (UserSettings.getInstance().getLastHeartRate() != (int) values[i]) {
                                lastTime = DateUtils.formatMillisToDateTime(System.currentTimeMillis());
                                UserSettings.getInstance().setLastHeartRateTime(DateUtils.formatMillisToDateTime(System.currentTimeMillis()));
                                UserSettings.getInstance().setLastHeartRate((int) values[i]);
                            } else {
                                lastTime = UserSettings.getInstance().getLastHeartRateTime();
                            }
                        } else {
                            // Otherwise goals[5] holds a minute of day, printed as hh:mm: 615
                            // gives "10:15", and 0 gives a single space.
                            String strHour;
                            int mLen = (int) goals[i] / 60;
                            if (mLen < 10) {
                                strHour = "0" + mLen;
                            } else {
                                strHour = mLen + "";
                            }
                            String strMinute;
                            int sLen = (int) goals[i] % 60;
                            if (sLen < 10) {
                                strMinute = "0" + sLen;
                            } else {
                                strMinute = "" + sLen;
                            }
                            if ((int) goals[i] == 0) {
                                lastTime = " ";
                            } else {
                                lastTime = strHour + ":" + strMinute;
                            }
                        }
                        // values[5] is cast to int, which drops any fraction, both here and where
                        // it is stored as the last heart rate.
                        updateHeartRate((int) values[i], lastTime);
                        break;
                    case 6:
                        break;

                    case 7:
                        break;
                    case 8:
                        break;
                    default:
                        Log.d("TodayFragment", "goal length error " + i);
                        break;
                }
            }
        }
        // Only non-device items reach the list, and the adapter gets the same list instance it was
        // built with.
        displayItems.clear();
        displayItems.addAll(todayItems);
        adapter.setNewData(displayItems);
    }

    /**
     * Binds every view, sets visibility by device type, UI version and device code, wires click
     * listeners, and creates the list, adapter and refresh layout. Later visibility rules override
     * earlier ones, so their order decides what ends up shown.
     */
    private void initView(View rootview) {
        //首页头部日期和时分
        todayTab = rootview.findViewById(R.id.tv_date_switch_today);

        weekTab = rootview.findViewById(R.id.tv_date_switch_week);
        dayTab = rootview.findViewById(R.id.tv_date_switch_day);
        monthTab = rootview.findViewById(R.id.tv_date_switch_month);
        yearTab = rootview.findViewById(R.id.tv_date_switch_year);
        nextButton = rootview.findViewById(R.id.img_date_next);
        previousButton = rootview.findViewById(R.id.img_date_previous);
        calendarButton = rootview.findViewById(R.id.img_date_calendar);
        stepArc = rootview.findViewById(R.id.av_step);
        kcalArc = rootview.findViewById(R.id.av_kcal);
        timeArc = rootview.findViewById(R.id.av_time);
        distanceArc = rootview.findViewById(R.id.av_dis);
        weightView = rootview.findViewById(R.id.pv_Weight);
        sleepView = rootview.findViewById(R.id.pv_Sleep);
        heartRateView = rootview.findViewById(R.id.pv_Hert);
        bpLine = rootview.findViewById(R.id.pv_BP_line);
        hrvLine = rootview.findViewById(R.id.pv_HRV_line);
        ecgLine = rootview.findViewById(R.id.pv_ecg_line);
        bloodPressureView = rootview.findViewById(R.id.pv_BP);
        hrvView = rootview.findViewById(R.id.pv_HRV);
        ecgView = rootview.findViewById(R.id.pv_ecg);
        ecgView.setOnClickListener(this);

        bloodPressureView.setOnClickListener(this);
        hrvView.setOnClickListener(this);
        //血压、hrv、ecg 仅在设备类型6时显示
        if (UserSettings.getInstance().getDeviceType() != 6) {
            bloodPressureView.setVisibility(View.GONE);
            bpLine.setVisibility(View.GONE);
            hrvView.setVisibility(View.GONE);
            hrvLine.setVisibility(View.GONE);
            ecgView.setVisibility(View.GONE);
            ecgLine.setVisibility(View.GONE);
        }
        // Version 1009 hides the three cards but leaves their separator lines as the device-type
        // rule set them.
        if (AppUtil.getApplicationUiVersion() == 1009) {
            ecgView.setVisibility(View.GONE);
            bloodPressureView.setVisibility(View.GONE);
            hrvView.setVisibility(View.GONE);
        }
        //仅1000和1007版本保留活动时长
        if (AppUtil.getApplicationUiVersion() == 1000
                || AppUtil.getApplicationUiVersion() == 1007) {

        } else {
            // Together with the 1007 rule below, only version 1000 ends with the time arc visible.
            timeArc.setVisibility(View.GONE);
        }
        //1004版本隐藏睡眠
        if (AppUtil.getApplicationUiVersion() == 1004) {
            sleepView.setVisibility(View.GONE);
        }
        //1007版本不显示活动时长
        if (AppUtil.getApplicationUiVersion() == 1007) {
            timeArc.setVisibility(View.GONE);
        }
        //1011版本显示血压入口
        if (AppUtil.getApplicationUiVersion() == 1011) {
            // Runs after the device-type rule, so in version 1011 the blood pressure card shows
            // for every device type, while its separator line stays hidden for types other than 6.
            bloodPressureView.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(this);

        previousButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        stepArc.setOnClickListener(this);
        kcalArc.setOnClickListener(this);
        timeArc.setOnClickListener(this);
        distanceArc.setOnClickListener(this);
        weightView.setOnClickListener(this);
        sleepView.setOnClickListener(this);
        heartRateView.setOnClickListener(this);

        // Fresh lists here; showTodayData later clears and refills them.
        todayItems = new ArrayList<>();
        deviceItems = new ArrayList<>();

        recyclerView = rootview.findViewById(R.id.rv_today);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        displayItems = new ArrayList<>();
        adapter = new SportModeAdapter2(getActivity(), displayItems);
        adapter.addOnItemClickListener(new SportItemClickListener());
        recyclerView.setAdapter(adapter);

        refreshLayout = rootview.findViewById(R.id.refresh_today);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        // Theme 0 gets white header text and theme 1 black; any other value keeps the header's
        // default colour.
        if (OsportApplication.themeType == 0) {
            headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text_color));
        } else if (1 == OsportApplication.themeType) {
            headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text_color));
        }
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setMaxHeadHeight(140);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Starts a refresh as soon as the view is built, so refreshListener.onRefresh runs without
        // the user pulling; the listener is set on the line before.
        refreshLayout.startRefresh();


        // A switch on a null String throws NullPointerException, so getDeviceCode must return a
        // value here; only code 1015 hides the heart-rate card.
        String uiLogo = UserSettings.getInstance().getDeviceCode();
        switch (uiLogo) {
            case "1015":
                heartRateView.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * 处理日历选择的日期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one onClick uses for CalendarActivity. The date is joined
        // without zero padding, so month 3 and day 5 end in "-3-5".
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getBundleExtra("calendar_result");
            int y = bundle.getInt("calendar_year");
            int m = bundle.getInt("calendar_month");
            int d = bundle.getInt("calendar_day");
            presenter.showCity(y + "-" + m + "-" + d);
        }
    }

    @Override
    public void showCityWeather(String city, String weather) {
        // The second argument is kept in dateString for the sleep card title, and the first is
        // shown in todayTab.
        dateString = weather;
        todayTab.setText(city);
    }

    @Override
    public void showSleepTime(String time) {
        // An empty time hides weekTab entirely instead of showing a blank label.
        if (CommonUtils.isEmpty(time)) {
            weekTab.setVisibility(View.GONE);
        } else {
            weekTab.setVisibility(View.VISIBLE);
            weekTab.setText(time);
        }
    }

    @Override
    public void showBloodOxygen(String value) {
        yearTab.setText(value);
    }

    @Override
    public void showHeartRate(String beat) {
        monthTab.setText(beat);
    }

    @Override
    public void showStepCount(String steps) {
        dayTab.setText(steps);
    }

    /**
     * Weight, calendar, blood pressure and HRV taps start their screens and return at once; next
     * and previous only call the presenter. The remaining cases fall through to add
     * presenter.getCity() as the "date" extra. default returns, so intent is never null at that
     * point.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.pv_Weight:
                intent = new Intent(getActivity(), WeightDetailsActivity.class);
                startActivity(intent);
                return;
            case R.id.img_date_calendar:
                Intent intent2 = new Intent(getActivity(), CalendarActivity.class);
                // The result comes back to onActivityResult under the same request code, 1000.
                startActivityForResult(intent2, 1000);
                return;
            case R.id.img_date_next:
                presenter.showError();
                return;
            case R.id.img_date_previous:
                presenter.showEmpty();
                return;
            case R.id.av_step:
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "steps");
                break;
            case R.id.av_kcal:
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "calorie");
                break;
            case R.id.av_time:
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "time");
                break;
            case R.id.av_dis:
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "distance");
                break;
            case R.id.pv_Hert:
                intent = new Intent(getActivity(), HRDetailsActivity.class);
                break;
            case R.id.pv_BP:
                intent = new Intent(getActivity(), BloodPressureActivity.class);
                startActivity(intent);
                return;
            case R.id.pv_HRV:
                intent = new Intent(getActivity(), HRVActivity.class);
                // Sends the record last given to showSleepData, which is null until that callback
                // has run.
                intent.putExtra(BloodPressureActivity.EXTRA_ECG_DATA, lastEcgRecord);
                startActivity(intent);
                return;
            case R.id.pv_Sleep:
                intent = new Intent(getActivity(), SleepDetailsActivity.class);
                break;
            default:
                return;
        }
        intent.putExtra("date", presenter.getCity());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        // Subscribes to ForthwithHREvent; onDestroyView unregisters, and onResume registers again
        // when needed.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates and binds the layout, makes sure a presenter exists, asks it to load, and registers
     * the receiver on the host. The host must be a MainActivity, because the cast throws
     * ClassCastException otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_today, container, false);
        activity = (MainActivity) getActivity();
        initView(rootView);
        // onSuccess2() below is called directly on presenter, so presenter must be non-null by
        // then; TodayPresenter2 is handed this fragment.
        if (presenter == null) {
            new TodayPresenter2(this);
        }
        getContext();
        presenter.onSuccess2();

        receiver = new TodayReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.dradanor.today");
        intentfilter.addAction("com.dradanor.sport");
        // Registered on the activity rather than the fragment and unregistered in onDestroyView,
        // so each view created here pairs with one unregister.
        getActivity().registerReceiver(receiver, intentfilter);
        WdbBluetoothManager.getInstance();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        // Ends the EventBus subscription together with the view; onResume restores it.
        EventBus.getDefault().unregister(this);
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        // After onDestroyView the fragment can get a new view without onCreate running again, so
        // the subscription is restored here. The isRegistered check avoids a second register,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the presenter hide its loading state whenever the fragment stops.
        presenter.hideLoading();
    }

    /**
     * Handles the two actions registered in onCreateView.
     */
    class TodayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions show loading. Only the sport action also calls finishRefreshing() on the refresh
            // layout.
            presenter.showLoading();
            if (intent.getAction().equals("com.dradanor.sport")) {
                refreshLayout.finishRefreshing();
            }
        }
    }

    /**
     * Opens SportModeActivity for a tapped list item of today type 0, putting the device type and
     * the matching record in the extras under "deviceType" and "sport". Items of other types
     * ignore the tap.
     */
    class SportItemClickListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            if (displayItems.get(position).getTodayType() == 0) {
                Intent intent = new Intent();
                intent.setClass(TodayFragment.this.getActivity(), SportModeActivity.class);
                if (displayItems.get(position).getDeviceType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 0);
                    bundle.putSerializable("sport", displayItems.get(position).getSport());
                    intent.putExtras(bundle);
                } else if (displayItems.get(position).getDeviceType() == 1) {
                    // Type 1 prefers the swim record and marks it with isSwim; without one,
                    // isGpsDevice picks either the GPS record or the plain one.
                    BleSwimRecord bleSwim = displayItems.get(position).getBleSwim();
                    if (bleSwim != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceType", 1);
                        bundle.putBoolean("isSwim", true);
                        bundle.putSerializable("sport", bleSwim);
                        intent.putExtras(bundle);
                    } else {
                        if (UserSettings.getInstance().isGpsDevice()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceType", 1);
                            bundle.putSerializable("sport", displayItems.get(position).getBleGPSSport());
                            intent.putExtras(bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceType", 1);
                            bundle.putSerializable("sport", displayItems.get(position).getBleSport());
                            intent.putExtras(bundle);
                        }
                    }
                } else if (displayItems.get(position).getDeviceType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 2);
                    bundle.putSerializable("sport", displayItems.get(position).getAlphaSport());
                    intent.putExtras(bundle);
                } else if (displayItems.get(position).getDeviceType() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 4);
                    bundle.putSerializable("sport", displayItems.get(position).getWdbSport());
                    intent.putExtras(bundle);
                } else if (displayItems.get(position).getDeviceType() == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 5);
                    bundle.putSerializable("sport", displayItems.get(position).getSport2503());
                    intent.putExtras(bundle);
                } else if (displayItems.get(position).getDeviceType() == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 8);
                    bundle.putSerializable("sport", displayItems.get(position).getFitCloudSport());
                    intent.putExtras(bundle);
                } else {//没有找到设备类型 直接跳过
                    return;
                }

                startActivity(intent);
            }
        }
    }


    /**
     * Drives pull-to-refresh: each refresh reloads through the presenter and, once enough time has
     * passed, may schedule the firmware-upgrade and AGPS dialogs.
     */
    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {

        @Override
        public void onFinishRefresh() {
            super.onFinishRefresh();
            if (activity != null) {
                // Clears FLAG_NOT_TOUCHABLE on the host window once the header finishes, so touch
                // input works again if that flag was set during the refresh.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }

        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            presenter.refresh();
            // The header closes 2 s later unless the presenter reports metric with unit 4. In that
            // case it stays open until finishRefreshing is called elsewhere, as the receiver does
            // for the sport action.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(presenter.isMetric() && presenter.getUnit() == 4)) {
                        refreshLayout.finishRefreshing();
                        isRefreshDone = true;
                    }
                }
            }, 2000);
            // The seconds since the last check must exceed 7200. A refresh that comes sooner
            // resets lastCheckTime in the else branch, so the dialogs need a gap of over two hours
            // after the previous refresh or check.
            if (System.currentTimeMillis() / 1000 - lastCheckTime > checkInterval) {
                if (!UserSettings.getInstance().isUpgradeChecked()) {//没有升级过
                    // Only for device type 1 with the KCT manager's connection state 3.
                    // lastCheckTime is stamped before the two delayed dialogs are posted, the
                    // upgrade dialog at 4 s and the AGPS check at 5 s.
                    if (UserSettings.getInstance().getDeviceType() == 1 && KCTBluetoothManager.getInstance().getConnectState() == 3) {//检测固件更新
                        lastCheckTime = System.currentTimeMillis() / 1000;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserSettings.getInstance().getAgpsLastSynced().longValue();
                                try {
                                    long nowTime = System.currentTimeMillis() / 1000;
                                    // The AGPS prompt appears 5 s later if at least 7 days have
                                    // passed since it last appeared, or if it never did (0).
                                    if ((nowTime - UserSettings.getInstance().getAgpsLastSynced()) >= agpsCheckInterval || UserSettings.getInstance().getAgpsLastSynced() == 0L) {
                                        checkAgpsDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5000);
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // getDeviceCode must parse as an int, and the dialog receives
                                    // it as startCode.
                                    int startCode = Integer.valueOf(UserSettings.getInstance().getDeviceCode());
                                    showUpgradeDialog(startCode);
                                }
                            }, 4000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.log("升级弹框失败   " + e.toString());
                        }
                    }
                }
            } else {
                lastCheckTime = System.currentTimeMillis() / 1000;
            }
        }
    };

    /**
     * Offers a firmware upgrade only while this activity is on top. Either button sets
     * upgradeChecked, after which onRefresh stops offering. The upgrade button passes a stored
     * firmware file path when one exists, otherwise startCode.
     */
    public void showUpgradeDialog(final int startCode) {
        AppLog.log("弹出升级提示弹框  islast  " + UserSettings.getInstance().isUpgradeChecked());
        if (!isActivityTop(getActivity())) {//仅在当前活动位于前台时弹框
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(AppUtils.getString(R.string.setting_update));
        dialog.setMessage(AppUtils.getString(R.string.firmware_new));
        dialog.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lastCheckTime = System.currentTimeMillis() / 1000;
                UserSettings.getInstance().setUpgradeChecked(true);
            }
        });
        dialog.setPositiveButton(AppUtils.getString(R.string.firmware_upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserSettings.getInstance().setUpgradeChecked(true);
                Intent intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
                if (UserSettings.getInstance().hasFirmwareFile()) {
                    intent.putExtra("filePath", UserSettings.getInstance().getFirmwareFilePath());
                } else {
                    intent.putExtra("startCode", startCode);
                }
                startActivity(intent);
            }
        });
        // On a thread without a looper, one is prepared so the dialog can be built there. On any
        // thread other than the main one, Looper.loop() then processes that thread's queue and
        // does not return until the looper quits; on the main thread the loop is skipped.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        AlertDialog dialog1 = dialog.create();
        if (!dialog1.isShowing()) {
            dialog1.show();
        }
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
    }

    /**
     * Only the device codes listed below get the AGPS prompt, whose OK button opens
     * SyncAgpsActivity and whose cancel button does nothing. For any other code no prompt appears,
     * but the timestamp is still saved first.
     */
    public void checkAgpsDialog() {
        // The prompt's own time is stored before asking, so the next prompt waits 7 days whatever
        // the user picks; the sync's hour rule reads the time of the last sync (AgpsSyncTime).
        UserSettings.getInstance().setAgpsLastSynced(System.currentTimeMillis() / 1000);
        switch (UserSettings.getInstance().getDeviceCode()) {
            case "787":
            case "786":
            case "825":
            case "874":
            case "885":
            case "886":
            case "887":
            case "916":
            case "720":
            case "823":
            case "1028":
            case "577":
            {
                AppLog.logTag("TAG", "显示Agps弹框。");
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(AppUtils.getString(R.string.settings_agps));
                dialog.setMessage(AppUtils.getString(R.string.agpsSync_tip));
                dialog.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.setPositiveButton(AppUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(getActivity(), SyncAgpsActivity.class));
                    }
                });
                // Same looper handling as in showUpgradeDialog, for calls from threads without a
                // looper.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                AlertDialog dialog1 = dialog.create();
                if (!dialog1.isShowing()) {
                    dialog1.show();
                }
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        }
    }
}
