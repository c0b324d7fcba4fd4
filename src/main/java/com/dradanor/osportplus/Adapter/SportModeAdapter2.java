/*
 * Binds each sport-session row of a list to one shared item layout, reading a different record
 * type for each device family and formatting duration, pace or speed, distance and calories for
 * display. `convert` picks the branch from the item's device type, then picks the activity label
 * and icon from a per-family mode number through the small bind helpers. The path helpers query
 * the local greenDAO tables for the points drawn in the row's trajectory view. For some record
 * types they fall back to an asynchronous last-known-location lookup that fills the same list
 * after it has been returned. The global `UserSettings` singleton decides whether trajectories are
 * shown and how walking and hiking are labelled.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportLocation;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.StepCountRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DistanceUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.WdbSportGPSDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Adapter over `TodayData` items. Every view type gets the same `SportItemViewHolder`, and
 * `convert` does all per-family work.
 */
public class SportModeAdapter2 extends BaseTurboAdapter<TodayData, BaseViewHolder>  {

    /**
     * Two-decimal formatter shared by every field written in `convert`. It is rebuilt on each
     * bind, so any branch may use it without setup.
     */
    private DecimalFormat decimalFormat;

    public SportModeAdapter2(Context context, List<TodayData> data) {
        super(context, data);
    }

    /**
     * The view type is the item's today type. It only tells rows apart for recycling, because
     * `onCreateDefViewHolder` ignores it.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getTodayType();
    }

    /**
     * One layout serves every view type. Any layout change must keep all ids looked up in
     * `SportItemViewHolder`, because every branch of `convert` assumes they exist.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportItemViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }


    @Override
    protected void convert(BaseViewHolder holder, TodayData baseData) {
        // The log line runs for every bind, before any type checks.
        Log.d("ActivityAdapter", "ActivityAdapter: item.getDate() =" + baseData.getTodayDate());
        // Creates the formatter with the app's decimal symbols, so a locale with a comma separator
        // shows 5230 m as "5,23".
        decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols decimalFormatSymbols = AppUtil.getDecimalFormatSymbols();
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        // Holders are recycled and several branches below hide views. Each bind first makes them
        // visible again so a row does not keep an earlier row's hidden state.
        if (holder instanceof SportItemViewHolder) {
            ((SportItemViewHolder) holder).distanceText.setVisibility(View.VISIBLE);
            ((SportItemViewHolder) holder).speedText.setVisibility(View.VISIBLE);
            ((SportItemViewHolder) holder).speedLayout.setVisibility(View.VISIBLE);
            ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.VISIBLE);

            // Device family 0: the item carries a `SportSummary` with duration in seconds,
            // distance in metres and an average pace whose meaning depends on the mode.
            if (baseData.getDeviceType() == 0) {
                SportSummary sport = baseData.getSport();
                // Durations under an hour show whole minutes only: 2700 s gives "45min".
                String str_time = sport.getTimes() / 60 + "min";
                // An hour or more is split into hours and leftover minutes: 3725 s gives 3725 /
                // 3600 = 1 and (3725 % 3600) / 60 = 2, so "1h 2min". Seconds are dropped.
                if (sport.getTimes() >= 60 * 60) {
                    String temph = "" + sport.getTimes() / (60 * 60);
                    String min = "" + sport.getTimes() % (60 * 60) / 60;
                    str_time = temph + "h " + min + "min";
                }
                // Family 0 mode codes: 0 walking, 1 running, 2 biking, 3 hiking, 4 indoor run, 5
                // trail run. Other values set no label or icon.
                switch (sport.getMode()) {

                    case 0:
                        bindWalking((SportItemViewHolder) holder);
                        break;
                    case 3:
                        bindHiking((SportItemViewHolder) holder);
                        break;
                    case 1:
                        bindRunning((SportItemViewHolder) holder);
                        break;
                    case 4:
                        bindIndoorRun((SportItemViewHolder) holder);
                        break;
                    case 5:
                        bindTrailRun((SportItemViewHolder) holder);
                        break;
                    case 2:
                        bindBiking((SportItemViewHolder) holder);
                        break;
                }
                String pace;
                // Walking, running and trail run show pace as minutes'seconds". An average pace of
                // 330 gives 5'30", and 305 gives 5'05" because seconds below 10 get a leading
                // zero.
                if (sport.getMode() == 0 ||
                        sport.getMode() == 1 ||
                        sport.getMode() == 5) {
                    int i = sport.getAvgPace() / 60;
                    int j = sport.getAvgPace() % 60;
                    pace = i + "'" + (j < 10 ? "0" + j : j + "") + "\"";
                } else {
                    // The other modes show the average value divided by 1000 as km/h, so 12500
                    // gives "12.50km/h".
                    pace = decimalFormat.format(sport.getAvgPace() / 1000d) + "km/h";
                }

                ((SportItemViewHolder) holder).speedText.setText(pace);
                // Distance arrives in metres: 5230 gives "5.23".
                String dis = decimalFormat.format(sport.getDistance() / 1000d);
                ((SportItemViewHolder) holder).dateText.setText(sport.getDate());
                ((SportItemViewHolder) holder).timeText.setText(str_time);
                ((SportItemViewHolder) holder).distanceText.setText(dis + "km");
                ((SportItemViewHolder) holder).calorieText.setText(sport.getCalories() + "kcal");

                // When the settings report device type 1 without GPS support, the trajectory view
                // is hidden. Otherwise it gets the points found by `getSportPath`.
                if (UserSettings.getInstance().getDeviceType() == 1 && !UserSettings.getInstance().getBleSupportGps()) {
                    ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);

                } else {
                    ((SportItemViewHolder) holder).trajectoryView.setLocationList(getSportPath(sport));
                }

            } else if (baseData.getDeviceType() == 5) {
                // Device family 5 stores its numbers as strings. The parses below throw
                // `NumberFormatException` on any value that is not a plain integer or double.
                SportRecord2 sport2503 = baseData.getSport2503();
                int sport2503t = Integer.valueOf(sport2503.getTime());
                int sport2503y = Integer.valueOf(sport2503.getSportType());
                int sport2503p = Integer.valueOf(sport2503.getPace());
                double sport2503s = Double.valueOf(sport2503.getSpeed());

                Log.d("ActivityAdapter", "convert:  配速数组   \n" + sport2503.getPaceArray());
                // Uses the same hour and minute split as family 0, on the parsed seconds value.
                String str_time = sport2503t / 60 + "min";
                if (sport2503t >= 60 * 60) {
                    String temph = "" + sport2503t / (60 * 60);
                    String min = "" + sport2503t % (60 * 60) / 60;
                    str_time = temph + "h " + min + "min";
                }
                // Family 5 mode codes: 1 walking, 2 running, 3 indoor run, 4 hiking, 5 trail run,
                // 11 biking.
                switch (sport2503y) {
                    case 1:
                        bindWalking((SportItemViewHolder) holder);
                        break;
                    case 2:
                        bindRunning((SportItemViewHolder) holder);
                        break;
                    case 3:
                        bindIndoorRun((SportItemViewHolder) holder);
                        break;
                    case 4:
                        bindHiking((SportItemViewHolder) holder);
                        break;
                    case 5:
                        bindTrailRun((SportItemViewHolder) holder);
                        break;
                    case 11:
                        bindBiking((SportItemViewHolder) holder);
                        break;

                }
                String pace;
                // Only indoor run (3) and biking (11) show km/h. Every other type, including
                // unknown ones, shows minutes'seconds" pace.
                if (sport2503y != 3 && sport2503y != 11) {
                    int i = sport2503p / 60;
                    int j = sport2503p % 60;
                    pace = i + "'" + (j < 10 ? "0" + j : j + "") + "\"";
                } else {
                    pace = decimalFormat.format(sport2503p / 1000d) + "km/h";
                }

                ((SportItemViewHolder) holder).speedText.setText(pace);
                // Parses the distance string as an integer number of metres before converting:
                // "8040" gives "8.04".
                String dis = decimalFormat.format(Integer.valueOf(sport2503.getDistance()) / 1000d);
                ((SportItemViewHolder) holder).dateText.setText(sport2503.getDate() + " " + sport2503.getDatetime());
                ((SportItemViewHolder) holder).timeText.setText(str_time);
                ((SportItemViewHolder) holder).distanceText.setText(dis + "km");
                ((SportItemViewHolder) holder).calorieText.setText(sport2503.getCalorie() + "kcal");
                ((SportItemViewHolder) holder).trajectoryView.setLocationList(getSport2503Path(sport2503));

            } else if (baseData.getDeviceType() == 2) {

                // Device family 2 has no pace field, so the speed text and its row are hidden. The
                // duration comes from the start and end timestamps instead.
                SportRecord sport = baseData.getAlphaSport();
                ((SportItemViewHolder) holder).speedText.setVisibility(View.INVISIBLE);
                ((SportItemViewHolder) holder).speedLayout.setVisibility(View.INVISIBLE);
                // Both times are passed to `DateUtils.minutesBetween` as millisecond strings.
                // Either date being null throws here.
                String startStr = String.valueOf(sport.getStartTime().getTime());
                String endStr = String.valueOf(sport.getEndTime().getTime());
                String str_time = DateUtils.minutesBetween(startStr, endStr) + "min";
                // Here the value is already in minutes, so 95 minutes gives 95 / 60 = 1 and 95 %
                // 60 = 35, shown as "1h 35min".
                if (DateUtils.minutesBetween(startStr, endStr) >= 60) {
                    String temph = "" + DateUtils.minutesBetween(startStr, endStr) / 60;
                    String min = "" + DateUtils.minutesBetween(startStr, endStr) % 60;
                    str_time = temph + "h " + min + "min";
                }
                // Family 2 mode codes: 1 indoor run, 2 running, 3 walking, 4 swimming, 5 biking, 6
                // hiking.
                switch (sport.getMode()) {

                    case 3:
                        bindWalking((SportItemViewHolder) holder);
                        break;
                    case 2:
                        bindRunning((SportItemViewHolder) holder);
                        break;
                    case 4:
                        bindSwimming((SportItemViewHolder) holder);
                        break;
                    case 6:
                        bindHiking((SportItemViewHolder) holder);
                        break;
                    // For biking the distance view is hidden. Its text is still set below, because
                    // that step only skips mode 4.
                    case 5:
                        ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                        bindBiking((SportItemViewHolder) holder);

                        break;
                    case 1:
                        bindIndoorRun((SportItemViewHolder) holder);
                        break;
                }

                // Calories here may be fractional and are shown with two decimals, such as
                // "123.40".
                String cal = decimalFormat.format(sport.getCalories());
                String date = DateUtils.formatTime(sport.getStartTime());
                ((SportItemViewHolder) holder).dateText.setText(date);
                ((SportItemViewHolder) holder).timeText.setText(str_time);
                ((SportItemViewHolder) holder).calorieText.setText(cal + "kcal");
                // Swimming (mode 4) has no distance and no path. Every other mode shows distance
                // in kilometres and, unless GPS is unsupported, the path from `getAlphaSportPath`.
                if (sport.getMode().intValue() != 4) {
                    String distance = decimalFormat.format(sport.getDistance().floatValue() / 1000d);
                    ((SportItemViewHolder) holder).distanceText.setText(distance + "km");
                    if (UserSettings.getInstance().getDeviceType() == 1 && !UserSettings.getInstance().getBleSupportGps()) {
                        ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);

                    } else {
                        ((SportItemViewHolder) holder).trajectoryView.setLocationList(getAlphaSportPath(sport));
                    }
                } else {
                    ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                }

            } else if (baseData.getDeviceType() == 1) {

                ((SportItemViewHolder) holder).speedText.setVisibility(View.INVISIBLE);
                ((SportItemViewHolder) holder).speedLayout.setVisibility(View.INVISIBLE);
                // Device family 1 can hold a swim record and a GPS or non-GPS sport. The GPS
                // support setting decides which sport record is read after the swim record.
                boolean bleSupportGps = UserSettings.getInstance().getBleSupportGps();
                BleSwimRecord bleSwim = baseData.getBleSwim();
                // A swim record fills the row first. If the GPS branch below also finds a record,
                // it overwrites these texts, except that the trajectory view stays hidden.
                if (bleSwim != null) {
                    bindSwimming((SportItemViewHolder) holder);
                    String dateTime = bleSwim.getDate();
                    int time = bleSwim.getDuration();
                    // Swim distance is lap count times lap length in metres: 20 laps of 25 gives
                    // "500m".
                    String dis = (bleSwim.getSwimNumber() * bleSwim.getSwimLength()) + "m";
                    String cal = bleSwim.getSwimCalorie() + "kcal";
                    ((SportItemViewHolder) holder).dateText.setText(dateTime);
                    ((SportItemViewHolder) holder).timeText.setText(time / 60 + "min");
                    ((SportItemViewHolder) holder).distanceText.setText(dis);
                    ((SportItemViewHolder) holder).calorieText.setText(cal);
                    ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.GONE);
                }

                if (bleSupportGps) {
                    BleGpsSport bleGPSSport = baseData.getBleGPSSport();
                    // Without a GPS record the bind stops. The row keeps whatever the swim step
                    // set, or the recycled holder's texts.
                    if (bleGPSSport == null) return;
                    // Same hour and minute split as family 0, but the units come from string
                    // resources so they follow the app language.
                    String str_time = bleGPSSport.getSportTime() / 60 + AppUtils.getString(R.string.str_main_hmin);
                    if (bleGPSSport.getSportTime() >= 60 * 60) {
                        String temph = "" + bleGPSSport.getSportTime() / (60 * 60);
                        String min = "" + bleGPSSport.getSportTime() % (60 * 60) / 60;
                        str_time = temph + AppUtils.getString(R.string.str_H) + " " + min + AppUtils.getString(R.string.str_main_hmin);
                    }
                    // Family 1 GPS mode codes: 1 walking, 2 running, 3 indoor run, 4 hiking, 5
                    // trail run, 11 biking, 18 swimming. Biking and swimming hide the distance
                    // view.
                    switch (bleGPSSport.getMode()) {
                        case 1:
                            bindWalking((SportItemViewHolder) holder);
                            break;
                        case 2:
                            bindRunning((SportItemViewHolder) holder);
                            break;
                        case 4:
                            bindHiking((SportItemViewHolder) holder);
                            break;
                        case 11:
                            ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                            bindBiking((SportItemViewHolder) holder);
                            break;
                        case 3:
                            bindIndoorRun((SportItemViewHolder) holder);
                            break;
                        case 18:
                            ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                            bindSwimming((SportItemViewHolder) holder);
                            break;
                        case 5:
                            bindTrailRun((SportItemViewHolder) holder);
                            break;
                    }

                    // Distance is stored in metres and calories in thousandths: 85000 shown as
                    // "85.00kcal".
                    String dis = decimalFormat.format(bleGPSSport.getSportDistance() / 1000f);
                    String cal = decimalFormat.format(bleGPSSport.getSportCalorie() / 1000f);
                    ((SportItemViewHolder) holder).dateText.setText(bleGPSSport.getDateTime());
                    ((SportItemViewHolder) holder).timeText.setText(str_time);
                    ((SportItemViewHolder) holder).distanceText.setText(dis + "km");
                    ((SportItemViewHolder) holder).calorieText.setText(cal + "kcal");
                    // The path comes from `getBleGpsPath`, keyed by the record's date-time string.
                    if (UserSettings.getInstance().getDeviceType() == 1 && !UserSettings.getInstance().getBleSupportGps()) {
                        ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);

                    } else {
                        ((SportItemViewHolder) holder).trajectoryView.setLocationList(getBleGpsPath(bleGPSSport));
                    }

                } else {
                    // The non-GPS segment has no path or pace, so both views are hidden. Its
                    // distance and calories are formatted as stored, with no unit scaling.
                    BleSportSegment bleSport = baseData.getBleSport();
                    if (bleSport != null) {
                        {
                            String str_time = bleSport.getDuration() / 60 + AppUtils.getString(R.string.str_main_hmin);
                            if (bleSport.getDuration() >= 60 * 60) {
                                String temph = "" + bleSport.getDuration() / (60 * 60);
                                String min = "" + bleSport.getDuration() % (60 * 60) / 60;
                                str_time = temph + AppUtils.getString(R.string.str_H) + " " + min + AppUtils.getString(R.string.str_main_hmin);
                            }
                            // Uses the same mode codes as the GPS branch above, including hiding
                            // distance for biking and swimming.
                            switch (bleSport.getMode()) {
                                case 1:
                                    bindWalking((SportItemViewHolder) holder);
                                    break;
                                case 2:
                                    bindRunning((SportItemViewHolder) holder);
                                    break;
                                case 3:
                                    bindIndoorRun((SportItemViewHolder) holder);
                                    break;
                                case 4:
                                    bindHiking((SportItemViewHolder) holder);
                                    break;
                                case 5:
                                    bindTrailRun((SportItemViewHolder) holder);
                                    break;
                                case 11:
                                    ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                                    bindBiking((SportItemViewHolder) holder);
                                    break;
                                case 18:
                                    ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                                    bindSwimming((SportItemViewHolder) holder);
                                    break;
                            }
                            String dis = decimalFormat.format(bleSport.getDistance());
                            String cal = decimalFormat.format(bleSport.getCalories());
                            ((SportItemViewHolder) holder).dateText.setText(bleSport.getDate());
                            ((SportItemViewHolder) holder).timeText.setText(str_time);
                            ((SportItemViewHolder) holder).distanceText.setText(dis + "km");
                            ((SportItemViewHolder) holder).calorieText.setText(cal + "kcal");
                            ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);
                            ((SportItemViewHolder) holder).speedLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                }

            } else if (baseData.getDeviceType() == 4) {

                // Device family 4 computes the duration from start and end times, the distance
                // through `DistanceUtil`, and the speed from both.
                BleSportSession bleSportSession = baseData.getWdbSport();

                String startStr = String.valueOf(bleSportSession.getStartTime().getTime());
                String endStr = String.valueOf(bleSportSession.getEndTime().getTime());
                // Durations of an hour or more show hours and leftover minutes with no space
                // between them, using localised units.
                String str_time = DateUtils.minutesBetween(startStr, endStr) + AppUtils.getString(R.string.minute);
                if (DateUtils.minutesBetween(startStr, endStr) >= 60) {
                    String temph = "" + DateUtils.minutesBetween(startStr, endStr) / 60;
                    String min = "" + DateUtils.minutesBetween(startStr, endStr) % 60;
                    str_time = temph + AppUtils.getString(R.string.str_H) + min + AppUtils.getString(R.string.minute);
                }
                // Family 4 sets labels directly for most modes: 0 walking, 1 running, 2 biking, 8
                // hiking, 10 swimming, 18 indoor run. Modes 4 and 5 only log, so they get no new
                // label or icon.
                switch (bleSportSession.getMode()) {

                    case 0:
                        ((SportItemViewHolder) holder).typeText.setText(AppUtils.getString(R.string.activity_walking));
                        ((SportItemViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_walk);
                        break;
                    case 1:
                        bindRunning((SportItemViewHolder) holder);
                        break;

                    case 2:
                        ((SportItemViewHolder) holder).typeText.setText(AppUtils.getString(R.string.activity_biking));
                        ((SportItemViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 4:
                        Log.d("ActivityAdapter", "convert: 打篮球");
                        break;
                    case 5:
                        Log.d("ActivityAdapter", "convert: 踢足球");
                        break;
                    case 10:
                        ((SportItemViewHolder) holder).typeText.setText(AppUtils.getString(R.string.activity_swimming));
                        ((SportItemViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_swim);
                        break;
                    case 8:
                        Log.d("ActivityAdapter", "convert: ");
                        ((SportItemViewHolder) holder).typeText.setText(AppUtils.getString(R.string.activity_hiking));
                        ((SportItemViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_hiking);
                        break;
                    case 18:
                        ((SportItemViewHolder) holder).typeText.setText(AppUtils.getString(R.string.activity_run_indoor));
                        ((SportItemViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                }

                String cal = decimalFormat.format(bleSportSession.getCalories());
                // The row shows the end time, not the start, formatted with the device's default
                // locale.
                String date2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(bleSportSession.getEndTime());
                // distance in metres
                double distance = DistanceUtil.calculateDistance(bleSportSession.getStartTime(), bleSportSession.getEndTime(), bleSportSession.getSportType()) * 1000;
                // The duration comes from whole minutes converted to seconds. The speed is then
                // metres per second × 3.6: 3000 m over 20 min gives 1200 s, 2.5 m/s and "9.00"
                // km/h. A zero-minute session shows a speed of 0.
                double speatime = DateUtils.minutesBetween(startStr, endStr) * 60;
                double v = speatime > 0 ? distance / speatime : 0;//米每秒
                double v1 = v * 3.6;
                String speed = decimalFormat.format(v1) + AppUtils.getString(R.string.str_main_km_h);

                // For mode 4 the bind ends after hiding distance, so date, time, calories, speed
                // and path are not written for that row.
                if (bleSportSession.getMode() == 4) {
                    ((SportItemViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                    return;
                }
                ((SportItemViewHolder) holder).distanceText.setText(decimalFormat.format(distance / 1000) + AppUtils.getString(R.string.distance_unit));
                ((SportItemViewHolder) holder).dateText.setText(date2);
                ((SportItemViewHolder) holder).timeText.setText(str_time);
                ((SportItemViewHolder) holder).calorieText.setText(cal + AppUtils.getString(R.string.str_main_kcal));
                ((SportItemViewHolder) holder).speedText.setText(speed);
                ((SportItemViewHolder) holder).trajectoryView.setLocationList(getWdbSportPath(bleSportSession));

            } else if (baseData.getDeviceType() == 8) {
                // Family 8 shows duration, distance and calories only. The trajectory and speed
                // views are hidden.
                FitCloudSport fcSport = baseData.getFitCloudSport();
                String str_time = fcSport.getDuration() / 60 + AppUtils.getString(R.string.str_main_hmin);
                if (fcSport.getDuration() >= 60 * 60) {
                    String temph = "" + fcSport.getDuration() / (60 * 60);
                    String min = "" + fcSport.getDuration() % (60 * 60) / 60;
                    str_time = temph + AppUtils.getString(R.string.str_H) + " " + min + AppUtils.getString(R.string.str_main_hmin);
                }
                int mode = fcSport.getMode();

                // Distance and calories are formatted as stored, with no division, and suffixed
                // "km" and "kcal".
                String dis = decimalFormat.format(fcSport.getDistance());
                String cal = decimalFormat.format(fcSport.getCalories());
                ((SportItemViewHolder) holder).dateText.setText(fcSport.getDate());
                ((SportItemViewHolder) holder).timeText.setText(str_time);
                ((SportItemViewHolder) holder).distanceText.setText(dis + "km");
                ((SportItemViewHolder) holder).calorieText.setText(cal + "kcal");
                ((SportItemViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);
                ((SportItemViewHolder) holder).speedLayout.setVisibility(View.INVISIBLE);


            }

        }
    }

    /**
     * Each bind helper sets only the label and icon. Views that must be hidden or shown are
     * handled by the caller.
     */
    private void bindIndoorRun(SportItemViewHolder holder) {
        holder.typeText.setText(AppUtils.getString(R.string.activity_run_indoor));
        holder.modeIcon.setImageResource(R.mipmap.activity_model_indoor);
    }

    /**
     * Shared by families 1 and 2. Family 4 sets its swimming label inline with a different icon
     * resource.
     */
    private void bindSwimming(SportItemViewHolder holder) {
        holder.typeText.setText(AppUtils.getString(R.string.activity_swimming));
        holder.modeIcon.setImageResource(R.mipmap.activity_model_swimming);
    }

    private void bindBiking(SportItemViewHolder holder) {
        holder.typeText.setText(AppUtils.getString(R.string.activity_biking));
        holder.modeIcon.setImageResource(R.mipmap.activity_model_biking);
    }

    private void bindTrailRun(SportItemViewHolder holder) {
        holder.typeText.setText(AppUtils.getString(R.string.activity_trail_run));
        holder.modeIcon.setImageResource(R.mipmap.activity_model_trail_run);
    }

    private void bindRunning(SportItemViewHolder holder) {
        holder.typeText.setText(AppUtils.getString(R.string.activity_running));
        holder.modeIcon.setImageResource(R.mipmap.activity_model_run);
    }

    /**
     * When the stored platform code equals "954" or "1005", a fixed English label replaces the
     * localised one. The icon is the same either way.
     */
    private void bindHiking(SportItemViewHolder holder) {
        if (UserSettings.getInstance().getBlePlatformCode().equals("954") || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
            holder.typeText.setText("Climbing");
        } else {
            holder.typeText.setText(AppUtils.getString(R.string.activity_hiking));
        }
        holder.modeIcon.setImageResource(R.mipmap.activity_model_hiking);
    }

    /**
     * Same platform-code rule as hiking, with a fixed English label for walking.
     */
    private void bindWalking(SportItemViewHolder holder) {
        if (UserSettings.getInstance().getBlePlatformCode().equals("954") || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
            holder.typeText.setText("Walk");
        } else {
            holder.typeText.setText(AppUtils.getString(R.string.activity_walking));
        }
        holder.modeIcon.setImageResource(R.mipmap.activity_model_walk);
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that `convert` can
     * rebind without searching again.
     */
    class SportItemViewHolder extends BaseViewHolder {

        ImageView modeIcon;
        TextView typeText;
        TextView dateText;
        TextView timeText;
        TextView speedText;
        TextView distanceText;
        TextView calorieText;
        /**
         * Only this field is final. `convert` either hides it or gives it a new point list on each
         * bind.
         */
        private final TrajectoryView trajectoryView;
        /**
         * The container around the speed text. Branches with no speed hide it along with the text.
         */
        LinearLayout speedLayout;

        public SportItemViewHolder(View itemView) {
            super(itemView);
            modeIcon = itemView.findViewById(R.id.img_motion_mode_ico);
            typeText = itemView.findViewById(R.id.tv_motion_mode_type);
            dateText = itemView.findViewById(R.id.tv_motion_mode_date);
            timeText = itemView.findViewById(R.id.tv_motion_mode_time);
            speedText = itemView.findViewById(R.id.tv_motion_mode_speed);
            distanceText = itemView.findViewById(R.id.tv_motion_mode_distance);
            calorieText = itemView.findViewById(R.id.tv_motion_mode_calor);
            trajectoryView = itemView.findViewById(R.id.TraView);
            speedLayout = itemView.findViewById(R.id.ll_speed);
        }
    }

    /**
     * Finds the stored records whose date falls between the sport's start and end times. Each
     * record becomes a point, with calories as the first coordinate and distance as the second, in
     * query order.
     */
    public List<LatLng> getAlphaSportPath(SportRecord sport) {
        List<LatLng> sportPathList = new ArrayList<>();
        Date startTime = sport.getStartTime();
        Date endTime = sport.getEndTime();
        QueryBuilder<StepCountRecord> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getAlphaSportGpsDao().queryBuilder();
        queryBuilder.where(AlphaSportGPSDao.Properties.Date.between(startTime, endTime));
        // An empty result leads to the location fallback below, never to an exception.
        List<StepCountRecord> list = queryBuilder.build().list();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                StepCountRecord stepCountRecord = list.get(i);
                double calories = stepCountRecord.getCalories().floatValue();
                double distance = stepCountRecord.getDistance().floatValue();
                sportPathList.add(new LatLng(calories, distance));
            }
        } else {
            // Without stored records, this asks the fused location provider for the last known
            // location. The task finishes later, so the list is returned empty and a point is
            // added to that same list if a non-null location arrives.
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(AppUtils.getAppContext());
            com.google.android.gms.tasks.Task<Location> lastLocation = client.getLastLocation();

            lastLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The provider may report no last location, for example when none has been
                    // recorded. Nothing is added in that case.
                    if (location == null) {
                        return;
                    }
                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();
                    sportPathList.add(new LatLng(latitude, longitude));
                    Log.e("ActivityAdapter", "onSuccess: ");
                }
            }).addOnFailureListener(new OnFailureListener() {
                // A failure is only logged, and the path stays empty.
                @Override
                public void onFailure(Exception e) {

                    Log.e("ActivityAdapter", "onFailure: ");

                }
            });
        }
        return sportPathList;
    }

    //platform:2503
    public List<LatLng> getSport2503Path(SportRecord2 sportRecord2) {
        ArrayList<LatLng> sportPathList = new ArrayList<>();
        QueryBuilder<SportRecord2> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getSport2503Dao().queryBuilder();
        queryBuilder.where(Sport2503Dao.Properties.Mid.eq(sportRecord2.getMid()));
        queryBuilder.where(Sport2503Dao.Properties.SportType.eq(sportRecord2.getSportType()));
        queryBuilder.where(Sport2503Dao.Properties.StartTime.eq(sportRecord2.getStartTime()));
        queryBuilder.where(Sport2503Dao.Properties.Time.eq(sportRecord2.getTime()));
        List<SportRecord2> list = queryBuilder.build().list();
        if (list != null && list.size() > 0) {
            // The trajectory is colon-separated entries, each "first|second": "22.5|113.9:0|1"
            // yields two entries.
            String[] split = list.get(0).getTragjectoryArray().split("[:]");
            for (String content : split) {
                String[] locationData = content.split("[|]");
                // Entries with fewer than two parts are skipped. A part that is not a number
                // throws `NumberFormatException` out of the bind.
                if (locationData.length >= 2) {
                    Double num1 = Double.valueOf(locationData[0]);
                    Double num2 = Double.valueOf(locationData[1]);
                    // Entries whose second value equals 1 are dropped, so the example above yields
                    // the single point (22.5, 113.9).
                    if (num2 != 1) {
                        sportPathList.add(new LatLng(num1, num2));
                    }
                }
            }
        }
        return sportPathList;
    }

    /**
     * Reads all location rows sharing the summary's GPS index, in query order, as latitude and
     * longitude points. It falls back to the last known location like `getAlphaSportPath`.
     */
    public List<LatLng> getSportPath(SportSummary sport) {
        List<LatLng> sportPathList = new ArrayList<>();
        QueryBuilder<SportLocation> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getSportGpsDao().queryBuilder();
        queryBuilder.where(SportGPSDao.Properties.GpsIndex.eq(sport.getGpsIndex()));
        List<SportLocation> list = queryBuilder.build().list();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                SportLocation sportLocation = list.get(i);
                // The values are unboxed when the point is built, so a row with a null coordinate
                // throws here.
                Double latitude = sportLocation.getLatitude();
                Double longitude = sportLocation.getLongitude();
                sportPathList.add(new LatLng(latitude, longitude));
            }
        } else {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(AppUtils.getAppContext());
            com.google.android.gms.tasks.Task<Location> lastLocation = client.getLastLocation();

            // The listener runs after the method has returned, adding at most one point to the
            // list already handed to the trajectory view.
            lastLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location == null) {
                        return;
                    }
                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();
                    sportPathList.add(new LatLng(latitude, longitude));
                    Log.e("ActivityAdapter", "onSuccess: ");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    Log.e("ActivityAdapter", "onFailure: ");

                }
            });
        }
        return sportPathList;
    }

    /**
     * Matches GPS rows whose index equals the sport's date-time string. Float coordinates are
     * widened to double.
     */
    public List<LatLng> getBleGpsPath(BleGpsSport sport) {
        List<LatLng> sportPathList = new ArrayList<>();
        QueryBuilder<BleGPSEntity> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getBleGpsDao().queryBuilder();
        queryBuilder.where(BleGPSDao.Properties.GpsIndex.eq(sport.getDateTime()));
        List<BleGPSEntity> list = queryBuilder.build().list();
        // Unlike the other path helpers, this one has no location fallback: no match gives an
        // empty list.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                BleGPSEntity entity = list.get(i);
                float latitude = entity.getLatitude();
                float longitude = entity.getLongitude();
                sportPathList.add(new LatLng(latitude, longitude));
            }
        }
        return sportPathList;
    }

    /**
     * Collects the records dated within the session window. Altitude is used as the first
     * coordinate and speed as the second.
     */
    public List<LatLng> getWdbSportPath(BleSportSession sport) {
        Log.d("ActivityAdapter", "startSetData: 获取经纬度    ");
        List<LatLng> sportPathList = new ArrayList<>();
        Date startTime = sport.getStartTime();
        Date endTime = sport.getEndTime();
        QueryBuilder<BleHealthRecord> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getWdbSportGpsDao().queryBuilder();
        queryBuilder.where(WdbSportGPSDao.Properties.Date.between(startTime, endTime));
        List<BleHealthRecord> list = queryBuilder.build().list();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                BleHealthRecord wdbSportRecord = list.get(i);
                // Records missing either value are skipped rather than unboxed, so null fields do
                // not throw here.
                if (wdbSportRecord.getAltitude() != null && wdbSportRecord.getSpeed() != null) {
                    Double latitude = wdbSportRecord.getAltitude();
                    Double longitude = wdbSportRecord.getSpeed();
                    sportPathList.add(new LatLng(latitude, longitude));
                }
            }
        } else {
            // The fallback is used only when the window has no records at all. Records with
            // missing values still stop it, even if none of them produces a point.
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(AppUtils.getAppContext());
            com.google.android.gms.tasks.Task<Location> lastLocation = client.getLastLocation();

            lastLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location == null) {
                        return;
                    }
                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();
                    sportPathList.add(new LatLng(latitude, longitude));
                    Log.e("ActivityAdapter", "onSuccess: ");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    Log.e("ActivityAdapter", "onFailure: ");

                }
            });

        }
        // As in the other fallback helpers, a point from the location task can arrive after this
        // return.
        return sportPathList;
    }
}
