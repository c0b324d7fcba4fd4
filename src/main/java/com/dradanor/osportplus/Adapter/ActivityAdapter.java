/*
 * Binds stored sport records into list rows. onCreateDefViewHolder inflates one row layout into an
 * ActivityHolder, and convert fills its label, icon, date, duration, pace or speed, distance and
 * calories from the record. For the route drawing, convert calls getTrajectory, which looks up the
 * matching stored row through the Sport2503Dao query builder, splits its point string into LatLng
 * values and drops jumps. The resulting list goes to the row's TrajectoryView, so each bind runs
 * one database query on the thread that calls convert.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DaoManager;
import app.ble.sport.SportRecord2;
import app.util.AppUtil;
import app.util.AppUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import org.greenrobot.greendao.query.QueryBuilder;

import data.greendao.dao.Sport2503Dao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseTurboAdapter<SportRecord2, BaseViewHolder> {

    public ActivityAdapter(Context mContext, List<SportRecord2> mData) {
        super(mContext, mData);
    }


    @Override
    protected void convert(BaseViewHolder holder, SportRecord2 item) {
        Log.d("ActivityAdapter", "ActivityAdapter: item.getStartTime() =" + item.getStartTime());

        // Only ActivityHolder rows are filled; any other holder the base adapter passes in is left
        // untouched.
        if (holder instanceof ActivityHolder) {

            // One "0.00" formatter serves both the speed and the distance text, with symbols from
            // AppUtil, so the decimal separator follows whatever that returns.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            int time = Integer.valueOf(item.getTime());
            int type = Integer.valueOf(item.getSportType());
            int su = Integer.valueOf(item.getPace());
            item.getPaceArray();

            String timestr;
            String minstr;
            String secstr;
            String suStr;
            String max;
            String distanceStr;
            int sec;
            // The arithmetic treats time as seconds, reuses sec as the minute or hour count, and
            // drops leftover seconds: 2700 gives "45min", while 3725 gives 1 hour with remainder
            // 125, so "1h 2min".
            if (time < 3600) {
                sec = time / 60;
                timestr = sec + "min";
            } else {
                sec = time / 3600;
                timestr = sec + "";
                int hour = time % 3600;
                int min = hour / 60;
                minstr = min + "";
                timestr = timestr + "h " + minstr + "min";

            }
            // Types other than 1 to 5 and 11 clear the type label and icon.
            switch (type) {
                case 1:
                    bindWalking((ActivityHolder) holder);
                    break;
                case 2:
                    bindRunning((ActivityHolder) holder);
                    break;
                case 3:
                    bindIndoorRun((ActivityHolder) holder);
                    break;
                case 4:
                    bindHiking((ActivityHolder) holder);
                    break;
                case 5:
                    bindTrailRun((ActivityHolder) holder);
                    break;
                case 11:
                    bindBiking((ActivityHolder) holder);
                    break;
                default:
                    ((ActivityHolder) holder).type.setText("");
                    ((ActivityHolder) holder).icon.setImageDrawable(null);
                    break;
            }

            if (type == 3 || type == 11) {// indoor run and biking show speed instead of pace
                double v =su;
                // Speed divides su by 1000 and keeps two decimals, so 12500 gives "12.50km/h".
                max = decimalFormat.format(v / 1000)+"km/h";
                secstr = max;

            } else {
                // Pace splits su into minutes and zero-padded seconds: 345 gives 5'45" and 302
                // gives 5'02".
                sec = su / 60;
                int sc = su % 60;
                if (sc < 10) {
                    max = "0" + sc;
                } else {
                    max = sc + "";
                }
                suStr = sec + "'" + max + "\"";
                secstr = suStr;
            }
            ((ActivityHolder) holder).speed.setText(secstr);

            // Distance is divided by 1000 and shown with two decimals, so 5230 gives "5.23km".
            int distance = Integer.valueOf(item.getDistance());
            distanceStr = decimalFormat.format((double) distance / 1000);
            ((ActivityHolder) holder).date.setText(item.getDate() + " " + item.getDatetime());
            ((ActivityHolder) holder).time.setText(timestr);
            ((ActivityHolder) holder).distance.setText(distanceStr + "km");

            ((ActivityHolder) holder).calories.setText(item.getCalorie() + "kcal");
            ((ActivityHolder) holder).trajectoryView.setLocationList(getTrajectory(item));


        }

    }

    /**
     * Each bind helper sets the type label and icon for one sport type chosen by the switch in
     * convert.
     */
    private void bindTrailRun(ActivityHolder holder) {

        holder.type.setText(AppUtils.getString(R.string.activity_trail_run));
        holder.icon.setImageResource(R.mipmap.activity_model_trail_run);
    }


    private void bindHiking(ActivityHolder holder) {

        holder.type.setText(AppUtils.getString(R.string.activity_hiking));
        holder.icon.setImageResource(R.mipmap.activity_model_hiking);
    }

    /**
     * Biking is type 11, which also gets the km/h speed text in convert.
     */
    private void bindBiking(ActivityHolder holder) {

        holder.type.setText(AppUtils.getString(R.string.activity_biking));
        holder.icon.setImageResource(R.mipmap.activity_model_biking);
    }

    private void bindRunning(ActivityHolder holder) {

        holder.type.setText(AppUtils.getString(R.string.activity_running));
        holder.icon.setImageResource(R.mipmap.activity_model_run);
    }

    private void bindWalking(ActivityHolder holder) {
        holder.type.setText(AppUtils.getString(R.string.activity_walking));
        holder.icon.setImageResource(R.mipmap.activity_model_walk);
    }

    /**
     * Indoor run is type 3, which also gets the km/h speed text in convert.
     */
    private void bindIndoorRun(ActivityHolder holder) {

        holder.type.setText(AppUtils.getString(R.string.activity_run_indoor));
        holder.icon.setImageResource(R.mipmap.activity_model_indoor);


    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every data row uses layout_sport_mode_item wrapped in an ActivityHolder, because
        // getDefItemViewType returns a single constant type.
        return new ActivityHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }


    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }


    /**
     * Finds stored records with the same Mid, SportType, StartTime and Time as item, the where
     * calls combining with AND. It parses the first match's point string and returns an empty list
     * when nothing matches.
     */
    public List<LatLng> getTrajectory(SportRecord2 item) {
        List<LatLng> list = new ArrayList<>();

        QueryBuilder<SportRecord2> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getSport2503Dao().queryBuilder();
        queryBuilder.where(Sport2503Dao.Properties.Mid.eq(item.getMid()));
        queryBuilder.where(Sport2503Dao.Properties.SportType.eq(item.getSportType()));
        queryBuilder.where(Sport2503Dao.Properties.StartTime.eq(item.getStartTime()));
        queryBuilder.where(Sport2503Dao.Properties.Time.eq(item.getTime()));

        List<SportRecord2> sports = queryBuilder.build().list();
        if (sports != null && sports.size() > 0) {
            // Only the first match is read when several rows share these four values.
            SportRecord2 sport = sports.get(0);
            String tragjectory = sport.getTragjectoryArray();
            Double latitude, longitude;

            // points are "latitude|longitude" pairs separated by ':'
            String[] tra = tragjectory.split("[:]");
            // An entry without a '|' is skipped, so an empty point string yields an empty list. A
            // part that is not a number makes Double.valueOf throw NumberFormatException.
            for (String s : tra) {
                String[] s2 = s.split("[|]");
                if (s2.length >= 2) {
                    latitude = Double.valueOf(s2[0]);
                    longitude = Double.valueOf(s2[1]);

                    // The first point is always kept. A later point is checked against the last
                    // kept point and dropped when its latitude or longitude differs from it by
                    // more than 10.
                    if (list.size() > 0) {
                        // With "10.0|20.0:10.5|20.5:45.0|20.6:11.0|20.7", 45.0 is dropped because
                        // it is 34.5 from 10.5, and 11.0 is kept because it is compared with 10.5.
                        // If the first point is the bad one, later normal points are all dropped
                        // instead.
                        LatLng lastp = list.get(list.size() - 1);//上一个点
                        //过滤异常数据
                        if (Math.abs(lastp.longitude - longitude) > 10 || Math.abs(lastp.latitude - latitude) > 10) {
                            continue;
                        }
                    }

                    LatLng point = new LatLng(latitude, longitude);
                    list.add(point);
                }
            }
        }
        return list;

    }

    /**
     * Row holder whose fields point at views inside layout_sport_mode_item; convert rewrites them
     * on every bind.
     */
    class ActivityHolder extends BaseViewHolder {


        ImageView icon;
        TextView type;
        TextView date;
        TextView time;
        TextView speed;
        TextView distance;
        TextView calories;

        private final TrajectoryView trajectoryView;


        public ActivityHolder(View itemView) {
            super(itemView);
            // Each lookup is cast to the expected widget, so a layout with another view type under
            // one of these ids fails here with a ClassCastException.
            icon = (ImageView) findViewById(R.id.img_motion_mode_ico);
            type = (TextView) findViewById(R.id.tv_motion_mode_type);
            date = (TextView) findViewById(R.id.tv_motion_mode_date);
            time = (TextView) findViewById(R.id.tv_motion_mode_time);
            speed = (TextView) findViewById(R.id.tv_motion_mode_speed);
            distance = (TextView) findViewById(R.id.tv_motion_mode_distance);
            calories = (TextView) findViewById(R.id.tv_motion_mode_calor);
            trajectoryView = (TrajectoryView) findViewById(R.id.TraView);

        }
    }
}
