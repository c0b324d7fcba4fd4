/*
 * Binds each recorded GPS workout to a row of the sport-mode item layout, showing its mode label
 * and icon, start date and time, duration, distance, calories and a drawn route. convert fills one
 * GpsSportViewHolder per item. For the route it calls getTrackPoints, which runs a greenDAO query
 * on the GPS point table every time a row is bound. Points belong to a workout only through
 * equality between the point's GpsIndex and the workout's dateTime value.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DaoManager;
import app.util.AppUtil;
import app.util.AppUtils;

import com.google.android.gms.maps.model.LatLng;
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

public class GpsSportAdapter extends BaseTurboAdapter<BleGpsSport, BaseViewHolder> {


    public GpsSportAdapter(Context context, List<BleGpsSport> list) {
        super(context, list);
    }

    /**
     * Returns the matching points in the order the query yields them, turning each stored float
     * latitude and longitude into a LatLng. With no matching rows the result is an empty list, not
     * null.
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
        // A single constant type means every row is built by onCreateDefViewHolder with the same
        // layout and holder class.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new GpsSportViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BleGpsSport item) {
        Log.d("ActivityAdapter", "BLEGPSActivityAdapter: item.getDate() =" + item.getDate());
        // Holders of any other class are left unchanged.
        if (holder instanceof GpsSportViewHolder) {
            GpsSportViewHolder gpsSportViewHolder = (GpsSportViewHolder) holder;
            gpsSportViewHolder.leftIconView.setVisibility(View.INVISIBLE);
            gpsSportViewHolder.speedView.setVisibility(View.INVISIBLE);
            // Always two decimals, with the separator and other symbols taken from AppUtil instead
            // of the device default.
            DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
            df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            // sportTime is counted in seconds. Below one hour it shows whole minutes; from one
            // hour up it shows hours plus the remaining minutes. For example, 1500 gives 25
            // minutes. 3725 gives 62 minutes, so it becomes 1 hour and 125 / 60 = 2 minutes.
            String time = item.getSportTime() / 60 + AppUtils.getString(R.string.str_main_hmin);
            if (item.getSportTime() / 60 >= 60) {
                String mHour = item.getSportTime() / 3600 + "";
                String mMin = (item.getSportTime() % 3600) / 60 + "";
                time = mHour + AppUtils.getString(R.string.str_H) + " " + mMin + AppUtils.getString(R.string.str_main_hmin);
            }
            // Modes not listed clear typeView and iconView. Modes 11 and 18 hide distanceView,
            // which is made visible again for every other mode.
            gpsSportViewHolder.distanceView.setVisibility(View.VISIBLE);
            switch (item.getMode()) {
                case 1:
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_walking));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 2:
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_running));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 3:
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_run_indoor));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 4:
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_hiking));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 5:
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_trail_run));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_trail_run);
                    break;
                case 11:
                    gpsSportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_biking));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 18:
                    gpsSportViewHolder.distanceView.setVisibility(View.INVISIBLE);
                    gpsSportViewHolder.typeView.setText(AppUtils.getString(R.string.activity_swimming));
                    gpsSportViewHolder.iconView.setImageResource(R.mipmap.activity_model_swimming);
                    break;
                default:
                    gpsSportViewHolder.typeView.setText("");
                    gpsSportViewHolder.iconView.setImageDrawable(null);
                    break;
            }

            //💉  下面是设置运动数据
            String distance = df.format((float) item.getSportDistance() / 1000);
            // Distance and calories are both divided by 1000 before formatting, so 5000 shows as
            // 5.00 and 1234 as 1.23.
            String calories = df.format((float) item.getSportCalorie() / 1000);
            // Takes the second space-separated token of dateTime, so the value must contain a
            // space or the array index fails. For a value of the form "day time", it yields the
            // time part.
            String time_H_M = item.getDateTime().split(" ")[1];
            //3.设置日期
            String mDay, mMonth;
            // Day and month are padded to two digits: 7 becomes "07" and 12 stays "12". The year
            // is shown as stored, with a line break before the time.
            if (item.getDateDay() >= 10) {
                mDay = "" + item.getDateDay();
            } else {
                mDay = "0" + item.getDateDay();
            }
            if (item.getDateMonth() >= 10) {
                mMonth = "" + item.getDateMonth();
            } else {
                mMonth = "0" + item.getDateMonth();
            }
            gpsSportViewHolder.dateView.setText(mDay + "/" + mMonth + "/" + item.getDateYear() + "\n" + time_H_M);
            gpsSportViewHolder.timeView.setText(time);
            gpsSportViewHolder.distanceView.setText(distance + AppUtils.getString(R.string.distance_unit));
            gpsSportViewHolder.caloriesView.setText(calories + AppUtils.getString(R.string.calories_unit));
            // The route lookup runs on the thread that binds rows, once for each bind of this row.
            gpsSportViewHolder.trackView.setLocationList(getTrackPoints(item));

        }
    }

    /**
     * The field initializers run after super(itemView), so each child view is looked up once per
     * holder from the inflated item layout.
     */
    class GpsSportViewHolder extends BaseViewHolder {
        ImageView iconView = findViewById(R.id.img_motion_mode_ico);
        ImageView leftIconView = findViewById(R.id.left_icon);
        TextView typeView = findViewById(R.id.tv_motion_mode_type);
        TextView dateView = findViewById(R.id.tv_motion_mode_date);
        TextView timeView = findViewById(R.id.tv_motion_mode_time);
        TextView speedView = findViewById(R.id.tv_motion_mode_speed);
        TextView distanceView = findViewById(R.id.tv_motion_mode_distance);
        TextView caloriesView = findViewById(R.id.tv_motion_mode_calor);
        private final TrajectoryView trackView = findViewById(R.id.TraView);

        public GpsSportViewHolder(View itemView) {
            super(itemView);
        }
    }

}
