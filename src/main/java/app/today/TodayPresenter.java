/*
 * Declares display callbacks for temperature and weather, daily bar points, heart rate with HRV
 * and blood pressure, sleep chart and summary strings, and text values for steps, heart rate,
 * blood oxygen and sleep time. It extends ValueCallback with TodayView as the type argument.
 */
package app.today;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;

import app.ble.sport.BloodPressureRecord2;

import java.text.ParseException;
import java.util.List;

public interface TodayPresenter extends ValueCallback<TodayView> {

     /**
      * Declared to throw ParseException, so every caller must catch or propagate it.
      */
     void showTempData(float maxTemp, float minTemp, float temp, String weather, String sign) throws ParseException;

     void showDayBarData(int minuteOfDay, int high, int low);

     void showSleepData(int heartRate, int minuteOfDay, int hrv, int high, int low,BloodPressureRecord2 bpBean);

     void showSleepChart(int progress, String deepSleepTime, String totalSleepTime, String otherSleepTime, String wakeupTime, List<SleepChart> chartList);

     void showTodayData(List<TodayData> todayDataList);

     void showCityWeather(String weather, String city);

     void showSleepTime(String sleepTime);

     void showStepCount(String stepsCount);

     void showHeartRate(String heartRate);

     void showBloodOxygen(String oxygen);

}
