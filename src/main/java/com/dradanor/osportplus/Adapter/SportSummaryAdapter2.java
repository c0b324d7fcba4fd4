/*
 * Binds a mixed list of workout summaries to the sport-mode item layout. Each entry may carry a
 * swim record, a GPS workout or a plain sport segment. convert tests them in the order swim, GPS,
 * segment and fills one SportViewHolder from the first non-null one, so an entry carrying several
 * is shown only as the earliest in that order. Only the GPS branch shows a route, loaded through
 * getTrackPoints with a greenDAO query on every bind; the other branches hide the route view.
 * Distance and calorie scaling, unit text and the date layout differ between the three branches.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSwimRecord;

public class SportSummaryAdapter2 extends BaseTurboAdapter<BleSportSwimBean, BaseViewHolder> {


    public SportSummaryAdapter2(Context context, List<BleSportSwimBean> list) {
        super(context, list);
    }

    /**
     * Same lookup as in GpsSportAdapter: it finds points whose GpsIndex equals the workout's
     * dateTime, keeps query order and converts each to a LatLng. No matching rows gives an empty
     * list.
     */
    public List<LatLng> getTrackPoints(BleGpsSport bleGpsSport) {
        List<LatLng> locationList = new ArrayList<>();
        QueryBuilder<BleGPSEntity> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getBleGPSDao().queryBuilder();
        queryBuilder.where(BleGPSDao.Properties.GpsIndex.eq(bleGpsSport.getDateTime()), new WhereCondition[0]);
        List<BleGPSEntity> gpsEntityList = queryBuilder.build().list();
        if (!gpsEntityList.isEmpty()) {
            for (int i = 0; i < gpsEntityList.size(); i++) {
                BleGPSEntity bleGPSEntity = gpsEntityList.get(i);
                float latitude = bleGPSEntity.getLatitude();
                float longitude = bleGPSEntity.getLongitude();
                locationList.add(new LatLng(latitude, longitude));
            }
        }
        return locationList;
    }


    @Override
    protected int getDefItemViewType(int position) {
        // One constant view type, so all rows share one layout and one holder class.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BleSportSwimBean item) {
        if (holder instanceof SportViewHolder) {
            BleSwimRecord bleSwim = item.getBleSwim();
            BleSportSegment bleSport = item.getBleSport();
            BleGpsSport bleGPSSport = item.getBleGPSSport();

            String time;
            // These values are shared between the branches, and each branch assigns them before
            // use.
            String mDay, mMonth, datetime;

            // The swim record wins over the other two whenever it is present, even if GPS or
            // segment data is also attached.
            if (bleSwim != null) {
                // swimTime is read as seconds. Below one hour it shows whole minutes, otherwise
                // hours and the remaining minutes. For example, 4000 gives 66 minutes, so it
                // becomes 1 hour and 400 / 60 = 6 minutes.
                time = bleSwim.getSwimTime() / 60 + AppUtils.getString(R.string.str_main_hmin);
                if (bleSwim.getSwimTime() / 60 >= 60) {
                    String mHour = bleSwim.getSwimTime() / 3600 + "";
                    String mMin = (bleSwim.getSwimTime() % 3600) / 60 + "";
                    time = mHour + AppUtils.getString(R.string.str_H) + " " + mMin + AppUtils.getString(R.string.str_main_hmin);
                }
                // Day and month are padded to two digits, so 3 becomes "03".
                if (bleSwim.getSwimDay() >= 10) {
                    mDay = bleSwim.getSwimDay() + "";
                } else {
                    mDay = "0" + bleSwim.getSwimDay();
                }

                if (bleSwim.getSwimMonth() >= 10) {
                    mMonth = bleSwim.getSwimMonth() + "";
                } else {
                    mMonth = "0" + bleSwim.getSwimMonth();
                }
                // The time part is the second space-separated token of dateTime, so the value must
                // contain a space.
                datetime = bleSwim.getDateTime().split(" ")[1];
                SportViewHolder sportViewHolder = (SportViewHolder) holder;
                sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_swimming));
                sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_swimming);
                // The swim year is written after a literal "20", so a two-digit stored year
                // produces a four-digit display. A line break separates the date from the time.
                sportViewHolder.dateView.setText(mDay + "/" + mMonth + "/20" + bleSwim.getSwimYear() + "\n" + datetime);
                sportViewHolder.timeView.setText(time);
                // Distance is the lap count times the lap length: 20 laps of 25 give 500.
                sportViewHolder.distanceView.setText((bleSwim.getSwimNumber() * bleSwim.getSwimLength()) + AppUtils.getString(R.string.sport_report_altitude_unit));
                // Swim calories are shown as stored, without the division by 1000 used in the GPS
                // branch.
                sportViewHolder.caloriesView.setText(bleSwim.getSwimCalorie() + AppUtils.getString(R.string.calories_unit));
                sportViewHolder.speedView.setVisibility(View.INVISIBLE);
                sportViewHolder.leftIconView.setVisibility(View.VISIBLE);
                // The swim and segment branches hide trackView; the GPS branch shows it.
                sportViewHolder.trackView.setVisibility(View.INVISIBLE);
            } else if (bleGPSSport != null) {
                // The route, distance and speed visibilities are all set here so that a holder
                // last used for a swim or segment row is restored.
                SportViewHolder sportViewHolder = (SportViewHolder) holder;
                sportViewHolder.leftIconView.setVisibility(View.INVISIBLE);
                sportViewHolder.trackView.setVisibility(View.VISIBLE);
                sportViewHolder.distanceView.setVisibility(View.VISIBLE);
                sportViewHolder.speedView.setVisibility(View.INVISIBLE);
                // Always two decimals, with symbols from AppUtil.
                DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
                df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
                time = (bleGPSSport.getSportTime() / 60) + AppUtils.getString(R.string.str_main_hmin);
                // Comparing seconds with 3600 gives the same split as the minutes check in the
                // swim branch. 3599 stays 59 minutes, while 3600 becomes 1 hour 0 minutes.
                if (bleGPSSport.getSportTime() >= 60 * 60) {
                    String mHour = bleGPSSport.getSportTime() / 3600 + "";
                    String mMin = (bleGPSSport.getSportTime() % 3600) / 60 + "";
                    time = mHour + AppUtils.getString(R.string.str_H) + " " + mMin + AppUtils.getString(R.string.str_main_hmin);
                }
                // Unknown modes clear typeView and iconView. Modes 11 and 18 hide distanceView.
                switch (bleGPSSport.getMode()) {
                    case 1:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_walking));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_walk);
                        break;
                    case 2:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_running));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_run);
                        break;
                    case 3:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_run_indoor));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                    case 4:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_hiking));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_hiking);
                        break;
                    case 5:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_trail_run));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_trail_run);
                        break;
                    case 11:
                        sportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_biking));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 18:
                        sportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_swimming));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_swimming);
                        break;
                    default:
                        sportViewHolder.typeView.setText("");
                        sportViewHolder.iconView.setImageDrawable(null);
                        break;
                }


                //3.设置日期
                String distance = df.format((float) bleGPSSport.getSportDistance() / 1000);
                String calories = df.format((float) bleGPSSport.getSportCalorie() / 1000);
                // As in the swim branch, dateTime must contain a space for the time token to
                // exist.
                String time_H_M = bleGPSSport.getDateTime().split(" ")[1];

                if (bleGPSSport.getDateDay() >= 10) {
                    mDay = bleGPSSport.getDateDay() + "";
                } else {
                    mDay = "0" + bleGPSSport.getDateDay();
                }
                if (bleGPSSport.getDateMonth() >= 10) {
                    mMonth = bleGPSSport.getDateMonth() + "";
                } else {
                    mMonth = "0" + bleGPSSport.getDateMonth();
                }
                // The year is shown as stored, and a line break separates the date from the time.
                sportViewHolder.dateView.setText(mDay + "/" + mMonth + "/" + bleGPSSport.getDateYear() + "\n" + time_H_M);
                sportViewHolder.timeView.setText(time);
                sportViewHolder.distanceView.setText(distance + AppUtils.getString(R.string.distance_unit));
                sportViewHolder.caloriesView.setText(calories + AppUtils.getString(R.string.calories_unit));
                // The route is queried again on every bind of this row.
                sportViewHolder.trackView.setLocationList(getTrackPoints(bleGPSSport));
            } else if (bleSport != null) {
                Log.d("ActivityAdapter", "convert:  bleSport 不为空 ");
                SportViewHolder sportViewHolder = (SportViewHolder) holder;
                // The left icon is shown and the route hidden, as in the swim branch. Distance and
                // speed visibilities are reset because the mode switch below may hide distance.
                sportViewHolder.leftIconView.setVisibility(View.VISIBLE);
                sportViewHolder.trackView.setVisibility(View.INVISIBLE);
                sportViewHolder.distanceView.setVisibility(View.VISIBLE);
                sportViewHolder.speedView.setVisibility(View.INVISIBLE);
                DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
                df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
                // getTimes is read as seconds and split like the other durations. For example,
                // 7260 gives 121 minutes, so it becomes 2 hours and 60 / 60 = 1 minute.
                String time_HM = bleSport.getTimes() / 60 + AppUtils.getString(R.string.str_main_hmin);
                if (bleSport.getTimes() >= 60 * 60) {
                    String mHour = bleSport.getTimes() / 3600 + "";
                    String mMin = (bleSport.getTimes() % 3600) / 60 + "";
                    time_HM = mHour + AppUtils.getString(R.string.str_H) + " " + mMin + AppUtils.getString(R.string.str_main_hmin);
                }
                // There is no case for mode 1. Mode 1 and every unknown mode fall to default and
                // show as walking, so a segment row never gets an empty label.
                switch (bleSport.getMode()) {
                    case 2:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_running));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_run);
                        break;
                    case 3:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_run_indoor));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                    case 4:
                        // For platform codes "954" and "1005" the label is the fixed English text
                        // "Climbing" instead of the localized hiking string. The hiking icon is
                        // used either way.
                        if (UserSettings.getInstance().getBlePlatformCode().equals("954") || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
                            sportViewHolder.typeView.setText("Climbing");
                        } else {
                            sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_hiking));
                        }
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_hiking);
                        break;
                    case 5:
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_trail_run));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_trail_run);
                        break;
                    case 11:
                        sportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_biking));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 18:
                        sportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                        sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_swimming));
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_swimming);
                        break;
                    default:
                        // The same two platform codes get the fixed text "Walk" instead of the
                        // localized walking string.
                        if (UserSettings.getInstance().getBlePlatformCode().equals("954") || UserSettings.getInstance().getBlePlatformCode().equals("1005")) {
                            sportViewHolder.typeView.setText("Walk");
                        } else {
                            sportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_walking));
                        }
                        sportViewHolder.iconView.setImageResource(R.mipmap.activity_model_walk);
                        break;
                }


                //3.设置日期
                String distance = df.format(bleSport.getDistance());
                String calories = df.format(bleSport.getCalories());
                // Again takes the second space-separated token, so dateTime must contain a space.
                String datetimeover = bleSport.getDateTime().split(" ")[1];

                if (bleSport.getDateDay() >= 10) {
                    mDay = bleSport.getDateDay() + "";
                } else {
                    mDay = "0" + bleSport.getDateDay();
                }
                if (bleSport.getDateMonth() >= 10) {
                    mMonth = bleSport.getDateMonth() + "";
                } else {
                    mMonth = "0" + bleSport.getDateMonth();
                }
                // Date and time are joined by a space here, not by the line break the other
                // branches use.
                sportViewHolder.dateView.setText(mDay + "/" + mMonth + "/" + bleSport.getDateYear() + " " + datetimeover);
                sportViewHolder.timeView.setText(time_HM);
                sportViewHolder.distanceView.setText(distance + "km");
                // In this branch trackView is only hidden and is never given points.
                sportViewHolder.caloriesView.setText(calories + "kcal");
            }


        }
    }

    /**
     * The field initializers run after super(itemView), so each child view is looked up once when
     * the holder is created.
     */
    class SportViewHolder extends BaseViewHolder {
        ImageView iconView = findViewById(R.id.img_motion_mode_ico);
        ImageView leftIconView = findViewById(R.id.left_icon);
        TextView typeView = findViewById(R.id.tv_motion_mode_type);
        TextView dateView = findViewById(R.id.tv_motion_mode_date);
        TextView timeView = findViewById(R.id.tv_motion_mode_time);
        TextView speedView = findViewById(R.id.tv_motion_mode_speed);
        TextView distanceView = findViewById(R.id.tv_motion_mode_distance);
        TextView caloriesView = findViewById(R.id.tv_motion_mode_calor);
        private final TrajectoryView trackView = findViewById(R.id.TraView);

        public SportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
