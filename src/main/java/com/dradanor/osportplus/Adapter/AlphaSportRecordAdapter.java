/*
 * Binds a list of SportRecord items into sport-mode rows. Each row shows an activity type and
 * icon, the date, the duration and the calories, and for modes other than 4 it also shows a
 * distance and a trajectory. convert reads each record and formats its numbers with a two-decimal
 * DecimalFormat that uses the app's decimal symbols. For modes other than 4 it usually asks
 * loadTrackPoints for a point list, which queries stored GPS rows whose date lies between the
 * record's start and end time. The trajectory is hidden when the user settings report device type
 * 1 without BLE GPS support, and every row shares one view type and one layout.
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
import app.util.DateUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import data.greendao.dao.AlphaSportGPSDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.ble.sport.SportRecord;
import app.ble.sport.StepCountRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * BaseTurboAdapter builds each row through onCreateDefViewHolder and fills it through convert with
 * the record at that position.
 */
public class AlphaSportRecordAdapter extends BaseTurboAdapter<SportRecord, BaseViewHolder> {

    public AlphaSportRecordAdapter(Context context, List<SportRecord> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted here.
        return new AlphaSportRecordViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    /**
     * Returns the track for one record as LatLng points in query order, or a list that may still
     * be empty when no stored rows exist.
     */
    public List<LatLng> loadTrackPoints(SportRecord sportAllDay) {
        List<LatLng> points = new ArrayList<LatLng>();
        Date start = sportAllDay.getStartTime();
        Date end = sportAllDay.getEndTime();
        // Reaches the GPS table through the shared DaoManager singleton; the next line limits it
        // to rows whose Date lies between the record's start and end, both bounds included as
        // greenDAO's between does.
        QueryBuilder<StepCountRecord> querygps = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportGpsDao().queryBuilder();
            querygps.where(AlphaSportGPSDao.Properties.Date.between(start,end), new WhereCondition[0]);
        // The query runs synchronously on the calling thread, which for convert is the thread
        // binding the row.
        List<StepCountRecord> list = querygps.build().list();
        if (list.size()!=0) {
            // Each stored row becomes exactly one point, so the point order follows the order of
            // the query result.
            for (int i = 0; i < list.size(); i++) {
                double Latitude = list.get(i).getCalories();
                double Longitude = list.get(i).getDistance();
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
                            // When no last location is known the list is left unchanged and the
                            // trajectory gets no point from this path.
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
        // The list is returned at once; in the fallback branch it is the same instance the success
        // callback appends to later.
        return points;
    }

    @Override
    protected void convert(BaseViewHolder holder, SportRecord item) {
        // Holds the duration label and is overwritten below once the start and end times are
        // known.
        String str = "";
        String item1 = item.getDate();
        Log.d("ActivityAdapter", "ActivityAdapter: item.getDate() =" + item1);
        if (holder instanceof AlphaSportRecordViewHolder) {
            ((AlphaSportRecordViewHolder) holder).speedText.setVisibility(View.INVISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");
            // The symbols come from AppUtil, so the decimal separator follows the app's setting;
            // the 0.00 pattern always gives two decimals, e.g. 3.5 becomes 3.50.
            df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());

            // DateUtils.minutesBetween receives the start and end as epoch-millisecond strings.
            String startTime = String.valueOf(item.getStartTime().getTime());
            String endTime = String.valueOf(item.getEndTime().getTime());
            str = DateUtils.minutesBetween(startTime, endTime) + "min";
            // From one hour up the label is split into hours and minutes: 135 minutes gives 135/60
            // = 2 and 135%60 = 15, so 2h 15min, while 45 minutes stays 45min.
            if (DateUtils.minutesBetween(startTime, endTime) >= 60) {
                String str1 = "" + DateUtils.minutesBetween(startTime, endTime) / 60;
                String str2 = "" + DateUtils.minutesBetween(startTime, endTime) % 60;
                str = str1 + "h " + str2 + "min";
            }
            float calories = item.getCalories();

            // Modes 1 to 6 each set a type label and icon; any other mode leaves whatever text and
            // icon the recycled row already showed.
            switch (item.getMode()) {
                case 1:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_run_indoor));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 2:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_running));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 3:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_walking));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 4:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_swimming));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_swim);
                    break;
                case 5:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_biking));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 6:
                    ((AlphaSportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_hiking));
                    ((AlphaSportRecordViewHolder) holder).modeIcon.setImageResource(R.mipmap.activity_model_hiking);
                    break;

            }

            String avgPace = "";

            // This value is the calorie label shown in calorieText, e.g. 123.4 becomes 123.40kcal.
            avgPace = df.format(calories) + "kcal";

            // The second space-separated token of this formatted start time is appended after the
            // date, so the string must contain at least one space.
            String date1 = DateUtils.formatDateTime(item.getStartTime());
            String year = date1.split(" ")[1];

            String day = "";
            String month = "";

            // Day and month are zero-padded to two digits: 7 becomes 07 and 12 stays 12, giving
            // for example 07/03/ followed by the year.
            if (item.getDateDay() >= 10) {
                day = item.getDateDay() + "";

            } else {
                day = "0" + item.getDateDay();
            }
            if (item.getDateMonth() >= 10) {
                month = item.getDateMonth() + "";
            } else {
                month = "0" + item.getDateMonth();
            }
            ((AlphaSportRecordViewHolder) holder).dateText.setText(day + "/" +
                    month + "/" + item.getDateYear() + " " + year);
            ((AlphaSportRecordViewHolder) holder).timeText.setText(str);


            ((AlphaSportRecordViewHolder) holder).calorieText.setText(avgPace);
            // Swimming (mode 4) has no distance or track
            if (item.getMode()==4){
                ((AlphaSportRecordViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                ((AlphaSportRecordViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);
            }else {
                ((AlphaSportRecordViewHolder) holder).distanceText.setVisibility(View.VISIBLE);
                ((AlphaSportRecordViewHolder) holder).trajectoryView.setVisibility(View.VISIBLE);
                // Distance is divided by 1000 and shown with two decimals, e.g. 5230 gives 5.23km.
                double v = item.getDistance() / 1000.0;
                String kilometre = df.format(v);
                ((AlphaSportRecordViewHolder) holder).distanceText.setText(kilometre + "km");
                // Device type 1 draws the trajectory only when the settings report BLE GPS
                // support; every other device type always loads a track.
                if (UserSettings.getInstance().getDeviceType() == 1) {
                    if (!UserSettings.getInstance().getBleSupportGps()) {
                        ((AlphaSportRecordViewHolder) holder).trajectoryView.setVisibility(View.INVISIBLE);
                    } else {
                        ((AlphaSportRecordViewHolder) holder).trajectoryView.setLocationList(loadTrackPoints(item));
                    }
                } else {
                    ((AlphaSportRecordViewHolder) holder).trajectoryView.setLocationList(loadTrackPoints(item));
                }
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every position reports the same view type, matching the single layout.
        return 1;
    }

    /**
     * Looks up each child view once when the row is created, so convert can set them directly on
     * every bind.
     */
    class AlphaSportRecordViewHolder extends BaseViewHolder {

        ImageView modeIcon;
        TextView typeText;
        TextView dateText;
        TextView timeText;
        TextView speedText;
        TextView distanceText;
        TextView calorieText;
        private final TrajectoryView trajectoryView;

        public AlphaSportRecordViewHolder(View itemView) {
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
