// Stand-in for the UTE band SDK (com.yc.pedometer), not served: the SDK's store of synced band data.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Band data by day ("yyyyMMdd"), kept in memory; the band side stores what a sync brings with the
 * put methods and the app reads it with the query methods.
 */
public class UTESQLOperate {
    private static UTESQLOperate instance;
    private final Map<String, StepOneDayAllInfo> runWalk = new HashMap<>();
    private final Map<String, StepInfo> steps = new TreeMap<>();
    private final Map<String, RateOneDayInfo> rateMain = new HashMap<>();
    private final Map<String, List<RateOneDayInfo>> rateDetail = new HashMap<>();
    private final Map<String, SleepTimeInfo> sleep = new TreeMap<>();

    public static synchronized UTESQLOperate getInstance(Context context) {
        if (instance == null) instance = new UTESQLOperate();
        return instance;
    }

    public synchronized StepOneDayAllInfo queryRunWalkInfo(String date) {
        return runWalk.get(date);
    }

    public synchronized StepInfo queryStepInfo(String date) {
        return steps.get(date);
    }

    public synchronized RateOneDayInfo queryRateOneDayMainInfo(String date) {
        return rateMain.get(date);
    }

    /**
     * The day's heart-rate readings; an empty list for a day without readings.
     */
    public synchronized List<RateOneDayInfo> queryRateOneDayDetailInfo(String date) {
        List<RateOneDayInfo> details = rateDetail.get(date);
        return details != null ? details : new ArrayList<RateOneDayInfo>();
    }

    public synchronized SleepTimeInfo querySleepInfo(String date) {
        return sleep.get(date);
    }

    /**
     * The latest day with sleep data up to the given day, as the number yyyyMMdd; 0 when none.
     */
    public synchronized int querySleepDate(String date) {
        return lastDay(((TreeMap<String, SleepTimeInfo>) sleep).headMap(date, true));
    }

    /**
     * The latest day with step data up to the given day, as the number yyyyMMdd; 0 when none.
     */
    public synchronized int queryStepDate(String date) {
        return lastDay(((TreeMap<String, StepInfo>) steps).headMap(date, true));
    }

    private static int lastDay(java.util.SortedMap<String, ?> days) {
        return days.isEmpty() ? 0 : Integer.parseInt(days.lastKey());
    }

    public synchronized void putRunWalkInfo(String date, StepOneDayAllInfo info) {
        runWalk.put(date, info);
        steps.put(date, new StepInfo(date, info.getStep(), info.getCalories(), info.getDistance()));
    }

    public synchronized void putRateInfo(String date, RateOneDayInfo summary, List<RateOneDayInfo> details) {
        rateMain.put(date, summary);
        rateDetail.put(date, details);
    }

    public synchronized void putSleepInfo(String date, SleepTimeInfo info) {
        sleep.put(date, info);
    }
}
