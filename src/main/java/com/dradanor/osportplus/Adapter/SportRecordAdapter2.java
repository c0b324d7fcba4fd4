/*
 * Fills the sport history list, one row per BleSportSession, from layout_sport_mode_item. Each
 * bind derives the duration from the start and end dates, picks a label and icon from the sport
 * type code, and formats the calories and end date. Unless the type is 4, it also shows distance,
 * average speed and a track. The track comes from loadLocationList, which reads GPS records stored
 * in the greenDAO table for the session's time window and, when none exist, asks the fused
 * location provider for the last known position.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.common.util.AppContextHolder;
import app.util.DateUtils;
import app.util.DistanceUtil;
import base.app.common.util.SportUtils;
import app.data.DaoManager;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSession;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import data.greendao.dao.WdbSportGPSDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportRecordAdapter2 extends BaseTurboAdapter<BleSportSession, BaseViewHolder> {


    public SportRecordAdapter2(Context context, List<BleSportSession> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.layout_sport_mode_item, parent);
        return new SportRecordViewHolder(view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, BleSportSession item) {
        Log.d("WdbActivityAdapter", "ActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof SportRecordViewHolder) {

            //小数点保留2位
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
            // One two-decimal format serves calories, distance and speed, so 12.5 prints as 12.50.
            // Its separator symbols come from SportUtils rather than from the default locale.
            decimalFormat.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());

            // Start and end are passed as millisecond strings to DateUtils.minutesBetween. The
            // minute count drives the duration text and, further down, the speed, computed as 1000
            // × distance ÷ (60 × minutes) × 3.6. A distance of 5 over 30 minutes gives 5000 ÷ 1800
            // × 3.6 = 10.00, and zero minutes yields 0 rather than a division by zero.
            String date1 = String.valueOf(item.getStartDate().getTime());
            String date2 = String.valueOf(item.getEndDate().getTime());
            String str_time = DateUtils.minutesBetween(date1, date2) + AppContextHolder.getString(R.string.minute);
            // At 60 minutes or more the text splits into hours and minutes: 135 minutes gives 2
            // plus the hour unit, then 15 plus the minute unit. Below 60 it stays a plain minute
            // count.
            if (DateUtils.minutesBetween(date1, date2) >= 60) {
                String H = DateUtils.minutesBetween(date1, date2) / 60 + "";
                String min = DateUtils.minutesBetween(date1, date2) % 60 + "";
                str_time = H + AppContextHolder.getString(R.string.str_H) + min + AppContextHolder.getString(R.string.minute);
            }
            // Sport type codes: 0 walk, 1 run, 2 bike, 8 hiking, 10 swim, 18 indoor run. Codes 4
            // and 5 only log. Other codes show an empty label and no icon.
            ((SportRecordViewHolder) holder).typeText.setText("");
            ((SportRecordViewHolder) holder).icon.setImageDrawable(null);
            switch (item.getSportType()) {
                case 0:  //走路

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_walking));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_model_walk);

                    break;
                case 1:  //跑步

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_running));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_model_run);

                    break;
                case 8:  //爬山

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_hiking));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_hiking);

                    break;
                case 18:  //室内跑步

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_run_indoor));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_model_indoor);

                    break;
                case 2:  //单车

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_biking));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_model_biking);

                    break;
                case 10:   //游泳

                    ((SportRecordViewHolder) holder).typeText.setText(AppContextHolder.getString(R.string.activity_swimming));
                    ((SportRecordViewHolder) holder).icon.setImageResource(R.mipmap.activity_model_swim);

                    break;
                case 4:

                    Log.d("WdbActivityAdapter", "convert: 打篮球");
                    break;
                case 5:

                    Log.d("WdbActivityAdapter", "convert: 踢足球");
                    break;
            }


            //运动热量

            String str_calor = decimalFormat.format(item.getCalorie());

            //运动日期
            String str_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(item.getEndDate());

            ((SportRecordViewHolder) holder).dateText.setText(str_date);
            //运动时间

            ((SportRecordViewHolder) holder).timeText.setText(str_time);
            //运动热量

            ((SportRecordViewHolder) holder).calorieText.setText(str_calor + AppContextHolder.getString(R.string.str_main_kcal));

            // Type 4 hides the distance with INVISIBLE, so its space stays and the row layout does
            // not shift. Speed and track are cleared for this type.
            if (item.getSportType().intValue() == 4) {
                //运动距离
                ((SportRecordViewHolder) holder).distanceText.setVisibility(View.INVISIBLE);
                ((SportRecordViewHolder) holder).speedText.setText("");
                ((SportRecordViewHolder) holder).trajectoryView.setLocationList(new ArrayList<LatLng>());


            } else {

                //运动距离

                ((SportRecordViewHolder) holder).distanceText.setVisibility(View.VISIBLE);
                ((SportRecordViewHolder) holder).distanceText.setText(decimalFormat.format(DistanceUtil.getDistance(item.getStartDate(), item.getEndDate(), item.getStepLength())) + AppContextHolder.getString(R.string.distance_unit));

            /*    DateUtils.minutesBetween(date1, date2)表示从date1-date2运动的分钟数，将分钟数转换成秒


             */
                //运动速度

                double km_h = DateUtils.minutesBetween(date1, date2) == 0 ? 0 : 1000.0 * DistanceUtil.getDistance(item.getStartDate(), item.getEndDate(), item.getStepLength()) / (60 * DateUtils.minutesBetween(date1, date2)) * 3.6;         //由 m/s 换算成 km/h
                ((SportRecordViewHolder) holder).speedText.setText(decimalFormat.format(km_h) + AppContextHolder.getString(R.string.str_main_km_h));
                // Sport types other than 4 draw their route from loadLocationList. The list handed
                // over here is the same object that the fallback callback may append to later.
                TrajectoryView My_area = ((SportRecordViewHolder) holder).trajectoryView;
                My_area.setLocationList(loadLocationList(item));
            }

        }

    }

    /**
     * Builds the route for one session by loading GPS records whose Date lies between the
     * session's start and end. It returns them as LatLng points in the order the query gives them.
     * The query runs synchronously on the calling thread, which here is the bind path.
     */
    public List<LatLng> loadLocationList(BleSportSession sportSession) {

        Log.d("WdbActivityAdapter", "startSetData: 获取经纬度    ");
        List<LatLng> locations = new ArrayList<LatLng>();
        //起始时间
        Date startDate = sportSession.getStartDate();
        //结束时间
        Date endDate = sportSession.getEndDate();
        //获取起始时间和结束时间的经纬度

        WdbSportGPSDao wdbSportGPSDao = DaoManager.getInstance(AppContextHolder.getContext()).getWdbSportGPSDao();


        QueryBuilder<BleHealthRecord> queryBuilder = wdbSportGPSDao
                .queryBuilder();
        // greenDAO's between maps to SQL BETWEEN, so records at exactly the start or end time are
        // included.
        queryBuilder.where(WdbSportGPSDao.Properties.Date.between(startDate, endDate));
        // list() loads every matching record into memory at once.
        List<BleHealthRecord> wdbSportGPSList = queryBuilder.build().list();

        if (wdbSportGPSList.size() != 0) {
            for (int i = 0; i < wdbSportGPSList.size(); i++) {
                BleHealthRecord wdbSportGPS = wdbSportGPSList.get(i);
                // Records lacking either coordinate are skipped, so the result can be shorter than
                // the query result, or empty.
                if (null != wdbSportGPS.getLatitude() && null != wdbSportGPS.getLongitude()) {

                    Double latitude = wdbSportGPS.getLatitude();

                    Double longitude = wdbSportGPS.getLongitude();
                    locations.add(new LatLng(latitude, longitude));
                }
            }


        }else{
            // 没有轨迹记录时改用最后一次已知位置
            Task<Location> lastLocation = LocationServices.getFusedLocationProviderClient(AppContextHolder.getContext())
                    .getLastLocation();
            // This listener runs after the method has returned. The last known position, if any,
            // is appended to the list that was already returned, and is not in it at return time.
            lastLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {

                    // getLastLocation can succeed with a null location when no fix is available;
                    // the list then stays empty.
                    if (location == null) return;

                    Double latitude = location.getLatitude();

                    Double longitude = location.getLongitude();
                    locations.add(new LatLng(latitude, longitude));
                    Log.e("WdbActivityAdapter", "onSuccess: " );

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("WdbActivityAdapter", "onFailure: " );
                }
            });



        }

        // The result is never null: it holds either the stored points, or an empty list that the
        // fallback may fill later.
        return locations;

    }


    class SportRecordViewHolder extends BaseViewHolder {


        ImageView icon;
        TextView typeText;
        TextView dateText;
        TextView timeText;
        TextView speedText;
        TextView distanceText;
        TextView calorieText;

        /**
         * Each view is looked up once per holder, and convert then only sets content. For that
         * reason convert resets every value that differs by sport type, as it does for the label,
         * icon, visibility and track.
         */
        public SportRecordViewHolder(View itemView) {
            super(itemView);

            //顶部运动信息

            icon = findViewById(R.id.img_motion_mode_ico);        //运动类型图标
            typeText = findViewById(R.id.tv_motion_mode_type);         //运动类型文字
            dateText = findViewById(R.id.tv_motion_mode_date);         //运动日期
            speedText = findViewById(R.id.tv_motion_mode_speed);       //运动速度/面积
            timeText = findViewById(R.id.tv_motion_mode_time);         //运动时间
            distanceText = findViewById(R.id.tv_motion_mode_distance); //运动距离
            calorieText = findViewById(R.id.tv_motion_mode_calor);     //运动热量

        }


        /**
         * Declared final and assigned in the initializer block below.
         */
        private final com.dradanor.osportplus.view.TraView.TrajectoryView trajectoryView;

        {
            // The instance initializer runs right after super(itemView) returns and before the
            // constructor's own lookups, so this field is set from the same item view as the
            // others.
            trajectoryView = findViewById(R.id.TraView);
        }
    }
}
