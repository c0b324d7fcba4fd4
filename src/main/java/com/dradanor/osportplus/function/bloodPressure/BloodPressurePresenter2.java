/*
 * Drives a blood pressure screen around one selected day held in yyyy-MM-dd form. Every day change
 * rewrites selectedDate, then showDate fills the view's date labels and loadRecords pushes that
 * day's records with a highest/lowest summary. changeDate and onSuccess2 set the day; the
 * next/previous moves build on the day already held.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.util.Log;
import android.widget.Toast;

import app.ble.sport.BloodPressureRecord2;
import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.AppUtil;
import app.util.DateUtils;

import com.dradanor.silvercrest.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BloodPressurePresenter2 implements BloodPressurePresenter {

    /**
     * Empty until changeDate or onSuccess2 assigns a date; showDate and loadRecords both read it.
     */
    private String selectedDate = "";

    BloodPressureRepository recordSource;

    BloodPressureView view;

    public BloodPressurePresenter2(BloodPressureView view) {
        this.view = view;
        recordSource = new BloodPressureRepository();
    }

    @Override
    public void changeDate(String date) {
        // The calendar passes "2024-3-5"; the stored dates and the today check use "2024-03-05".
        selectedDate = DateUtils.normalizeDate(date);
        showDate();
        loadRecords(selectedDate);
    }

    @Override
    public void moveToNextDay() {
        // Stops forward moves at today: a toast appears and neither the date nor the records
        // change.
        if (selectedDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            Toast.makeText(AppContextHolder.getContext(),
                    R.string.date_switch_day_prompt, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The new day is AppUtil.lunarToSolar applied to the current one; labels are redrawn
        // before records reload.
        selectedDate = AppUtil.lunarToSolar(selectedDate);
        showDate();
        loadRecords(selectedDate);
    }

    @Override
    public void moveToPreviousDay() {
        selectedDate = AppUtil.solarToLunar(selectedDate);

        showDate();

        loadRecords(selectedDate);
    }

    @Override
    public void onSuccess2() {
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        changeDate(selectedDate);
    }

    private void showDate() {
        try {
            // Expects three dash-separated parts; a month of "03" gives index 2 into the
            // month-name array.
            String[] dayArr = selectedDate.split("-");
            String year = dayArr[0];
            int temp = Integer.valueOf(dayArr[1].trim());
            String month = AppContextHolder.getResources().getStringArray(R.array.my_birthday_month)[temp - 1];
            String date = dayArr[2];
            // parseDate runs before any view call, so a ParseException leaves every label
            // unchanged and is only logged.
            int dateInt = DateUtils.getDayOfWeek(DateUtils.parseDate(selectedDate));
            String week = AppContextHolder.getStringArray(R.array.main_date_week_arr)[dateInt - 1];
            view.showYear(year);
            view.showMonth(month);
            view.showDay(date);
            // For today, the first slot shows the today label and the second shows the weekday;
            // for other days, the weekday moves into the first slot and the second is blanked.
            if (selectedDate.equals(DateUtils.formatNow("yyyy-MM-dd"))){
                String today = AppContextHolder.getString(R.string.main_tab_today);
                view.showToday(today);
                view.showWeek(week);
            }else {
                view.showToday(week);
                view.showWeek("");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("BloodPressurePresenter", "showDate:   e  " + e.toString());
        }

    }


    public void loadRecords(String date) {
        List<BloodPressureRecord2> records=new ArrayList<>();
        // Device type 6 reads loadEcgRecords and type 8 reads loadBloodPressureRecords; any other
        // type keeps the empty list, which gives the placeholder summary.
        if (UserSettings.getInstance().getDeviceType() == 6) {
            records = recordSource.loadEcgRecords(date);
        }else if (UserSettings.getInstance().getDeviceType() == 8){
            records = recordSource.loadBloodPressureRecords(date);
        }
        view.showRecords(records);
        if (records.size() > 0) {
            HashMap<String, BloodPressureRecord2> map = findExtremes(records);
            BloodPressureRecord2 maxBp = map.get("maxBp");
            BloodPressureRecord2 minBp = map.get("minBp");
            view.showSummary(maxBp.getSystolic() + "/" + maxBp.getDiastolic(), maxBp.getTime(), minBp.getSystolic() + "/" + minBp.getDiastolic(), minBp.getTime());
        } else {
            view.showSummary("--/--","--:--:--","--/--","--:--:--");
        }
    }

    /**
     * Scans once, comparing only systolic values; strict comparisons keep the earliest record on
     * ties, so systolic 120, 130, 110, 130 gives maxBp the first 130 and minBp the 110. An empty
     * list yields an empty map, so callers check the size first as loadRecords does.
     */
    public HashMap findExtremes(List<BloodPressureRecord2> records) {
        HashMap<String, BloodPressureRecord2> map = new HashMap<>();
        if (records.size() > 0) {
            BloodPressureRecord2 maxRecord = records.get(0);
            BloodPressureRecord2 minRecord = records.get(0);
            for (BloodPressureRecord2 bloodPressureRecord2 : records) {
                if (bloodPressureRecord2.getSystolic().intValue() < minRecord.getSystolic().intValue()) {
                    minRecord = bloodPressureRecord2;
                }
                if (bloodPressureRecord2.getSystolic().intValue() > maxRecord.getSystolic().intValue()) {
                    maxRecord = bloodPressureRecord2;
                }
            }
            map.put("maxBp", maxRecord);
            map.put("minBp", minRecord);
        }
        return map;
    }

    @Override
    public void onFailure2() {

    }
}
