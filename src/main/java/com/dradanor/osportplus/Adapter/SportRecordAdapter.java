/*
 * Binds SportSummary items into the sport-mode row layout, showing type and icon, date, duration,
 * pace or speed, distance, calories and a trajectory. loadTrackPoints gets the points from stored
 * GPS rows that share the summary's GPS index, and falls back to the device's last known location
 * when none exist. Durations are read as seconds. The pace field is shown as minutes and seconds
 * for modes 0, 1 and 5, and is divided by 1000 for the other modes. With device type 1 and no BLE
 * GPS support in the settings, the track view is hidden and no track is loaded.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DaoManager;
import app.data.UserSettings;
import app.common.core.util.AppContextHolder;
import app.util.AppUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import data.greendao.dao.SportGPSDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.ble.sport.SportLocation;
import app.ble.sport.SportSummary;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportRecordAdapter extends BaseTurboAdapter<SportSummary, BaseViewHolder> {

    public SportRecordAdapter(Context context, List<SportSummary> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportRecordViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    /**
     * Collects the stored track for one summary, matching GPS rows by the summary's GPS index
     * rather than by a time range.
     */
    public List<LatLng> loadTrackPoints(SportSummary item) {
        List<LatLng> points = new ArrayList<>();
        QueryBuilder<SportLocation> querygps = DaoManager.getInstance(AppContextHolder.getContext()).getSportGpsDao().queryBuilder();
                querygps.where(SportGPSDao.Properties.GpsIndex.eq(item.getGpsIndex()), new WhereCondition[0]);
        // This query runs synchronously on the calling thread, here the row bind in convert.
        List<SportLocation> list = querygps.build().list();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                double Latitude = list.get(i).getLatitude();
                double Longitude = list.get(i).getLongitude();
                LatLng latLng = new LatLng(Latitude, Longitude);
                points.add(latLng);
            }
        } else {
            // No stored track: fall back to the last known location, added asynchronously
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(AppContextHolder.getContext());
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location == null) {
                                return;
                            } else {
                                double Latitude = location.getLatitude();
                                double Longitude = location.getLongitude();
                                LatLng latLng = new LatLng(Latitude, Longitude);
                                points.add(latLng);
                                Log.e("ActivityAdapter", "onSuccess: ");
                            }

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("ActivityAdapter", "onFailure: ");
                }
            });

        }
        // In the fallback branch this is the same list the success listener may append to after
        // the method has returned.
        return points;
    }

    @Override
    protected void convert(BaseViewHolder holder, SportSummary item) {

        if (holder instanceof SportRecordViewHolder) {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            // Times are in seconds: 4500 gives 4500/3600 = 1 hour and 4500%3600/60 = 15 minutes,
            // so 1h 15min; below 3600, e.g. 1800, the label is 1800/60 = 30min and leftover
            // seconds are dropped.
            int HourSec = 60 * 60;
            String time = item.getTimes() / 60 + "min";
            if (item.getTimes() >= HourSec) {
                String str1 = "" + item.getTimes() / HourSec;
                String str2 = "" + item.getTimes() % HourSec / 60;
                time = str1 + "h " + str2 + "min";
            }
            // Modes 0 to 5 map to a label and icon; any other value leaves the recycled row's
            // earlier text and icon in place.
            switch (item.getMode()) {
                case 0:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_walking));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 1:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_running));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 2:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_biking));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_biking);
                    break;

                case 3:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_hiking));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 5:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_trail_run));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_trail_run);
                    break;

                case 4:
                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_run_indoor));
                    ((SportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_indoor);
                    break;


            }

            String avgPace = "";
            // Modes 0, 1 and 5 show a pace (min'sec"), the others a speed in km/h
            if (item.getMode() != 0
                    && item.getMode() != 1 && item.getMode() != 5) {
                // For modes other than 0, 1 and 5 the stored value is divided by 1000 and shown
                // with two decimals, e.g. 12500 becomes 12.50km/h.
                double avgPace1 = item.getAvgPace();
                double v = avgPace1 / 1000.0;
                avgPace = df.format(v) + "km/h";

            } else {
                // For modes 0, 1 and 5 the value is whole seconds split into minutes and
                // zero-padded seconds, e.g. 305 gives 5'05" and 330 gives 5'30".
                int speedsec = item.getAvgPace();
                String s2 = speedsec % 60 + "";
                int minute = speedsec / 60;
                int sec = speedsec % 60;
                if (sec < 10) {
                    s2 = "0" + s2;
                }
                avgPace = minute + "'" + s2 + '"';

            }
            ((SportRecordViewHolder) holder).speedText.setText(avgPace);
            // Distance is divided by 1000 with two decimals, e.g. 5230 gives 5.23km.
            double v = item.getDistance() / 1000.0;
            String kilometre = df.format(v);
            // The second space-separated token of the summary's date string is shown after day and
            // month, so that string must contain a space.
            String year = item.getDate().split(" ")[1];
            String day = "";
            String month = "";

            // Traced with the stripping check below: day 5 becomes 05 then 5, day 10 becomes 010
            // then 10, and day 11 stays 11.
            if (item.getDateDay() > 10) {
                day = item.getDateDay() + "";

            } else {
                day = "0" + item.getDateDay();
            }
            // Month keeps two digits, e.g. 3 becomes 03.
            if (item.getDateMonth() >= 10) {
                month = item.getDateMonth() + "";
            } else {
                month = "0" + item.getDateMonth();
            }
            if (Integer.valueOf(day) <= 10) {
                day = day.substring(1, day.length());
            }
            ((SportRecordViewHolder) holder).dateText.setText(day + "." + month + " " + year);
            ((SportRecordViewHolder) holder).timeText.setText(time);
            ((SportRecordViewHolder) holder).distanceText.setText(kilometre + "km");
            ((SportRecordViewHolder) holder).calorieText.setText(item.getCalories() + "kcal");
            // With device type 1 and no BLE GPS support the track view is set to GONE, so it also
            // gives up its layout space; in every other case the track is loaded and handed to the
            // view.
            if (UserSettings.getInstance().getDeviceType() == 1) {
                if (!UserSettings.getInstance().getBleSupportGps()) {
                    ((SportRecordViewHolder) holder).trajectoryView.setVisibility(View.GONE);
                } else {
                    ((SportRecordViewHolder) holder).trajectoryView.setLocationList(loadTrackPoints(item));
                }
            } else {
                ((SportRecordViewHolder) holder).trajectoryView.setLocationList(loadTrackPoints(item));
            }

        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    /**
     * Looks up the child views once per row, including the trajectory view that convert fills with
     * points.
     */
    class SportRecordViewHolder extends BaseViewHolder {

        ImageView modeIcon;
        TextView typeText;
        TextView dateText;
        TextView timeText;
        TextView speedText;
        TextView distanceText;
        TextView calorieText;
        private final TrajectoryView trajectoryView;

        public SportRecordViewHolder(View itemView) {
            super(itemView);
            modeIcon = (ImageView) findViewById(R.id.img_motion_mode_ico);
            typeText = (TextView) findViewById(R.id.tv_motion_mode_type);

            dateText = (TextView) findViewById(R.id.tv_motion_mode_date);
            timeText = (TextView) findViewById(R.id.tv_motion_mode_time);
            speedText = (TextView) findViewById(R.id.tv_motion_mode_speed);

            distanceText = (TextView) findViewById(R.id.tv_motion_mode_distance);
            calorieText = (TextView) findViewById(R.id.tv_motion_mode_calor);
            trajectoryView = (TrajectoryView) findViewById(R.id.TraView);
        }
    }

}
