/*
 * Binds BleSportSegment items into the sport-mode row layout, showing type and icon, date and
 * clock time, duration, distance and calories. The speed view is always hidden and no track is
 * drawn. The hour and minute labels come from string resources. Segment mode codes are matched to
 * six named activities, and any other code is shown as walking.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.core.log.AppLogHolder;
import app.common.core.util.AppContextHolder;
import app.util.AppUtil;

import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import app.ble.sport.BleSportSegment;

import java.text.DecimalFormat;
import java.util.List;

public class SportSummaryAdapter extends BaseTurboAdapter<BleSportSegment, BaseViewHolder> {


    public SportSummaryAdapter(Context context, List<BleSportSegment> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new HistorySportSummaryViewHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BleSportSegment item) {
        Log.d("ActivityAdapter", "ActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof HistorySportSummaryViewHolder) {
            HistorySportSummaryViewHolder viewHolder = (HistorySportSummaryViewHolder) holder;
            viewHolder.speedText.setVisibility(View.INVISIBLE);
            // Distance is made visible again on every bind because modes 11 and 18 hide it and
            // holders are recycled.
            viewHolder.distanceText.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("0.00");
            df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            // Times are in seconds: 3900 gives 3900/3600 = 1 and 3900%3600/60 = 5, shown as 1, the
            // hour string, a space, 5 and the minute string; under 3600 only the minutes are
            // shown.
            String time = item.getTimes() / 60 + AppContextHolder.getString(R.string.str_main_hmin);
            if (item.getTimes() >= 3600) {
                String str1 = "" + item.getTimes() / 3600;
                String str2 = "" + item.getTimes() % 3600 / 60;
                time = str1 + AppContextHolder.getString(R.string.str_H) + " " + str2 + AppContextHolder.getString(R.string.str_main_hmin);
            }
            // Codes 2 to 5, 11 and 18 have their own label and icon, and any other code, including
            // 0 and 1, falls through to the walking default.
            switch (item.getMode()) {
                case 2:
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_running));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 3:
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_run_indoor));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 4:
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_hiking));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 5:
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_trail_run));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_trail_run);
                    break;
                case 11:
                    // Biking and swimming hide distance. Other modes show it.
                    viewHolder.distanceText.setVisibility(View.INVISIBLE);
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_biking));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 18:
                    viewHolder.distanceText.setVisibility(View.INVISIBLE);
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_swimming));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_swimming);
                    break;
                default:
                    viewHolder.typeText.setText(AppContextHolder.getString(R.string.activity_walking));
                    viewHolder.modeIcon.setImageResource(R.mipmap.activity_model_walk);
                    break;
            }
            // Distance is formatted as stored with two decimals and no unit scaling here, e.g. 5.2
            // gives 5.20km.
            String kilometre = df.format(item.getDistance());
            String calories = df.format(item.getCalories());
            // The clock text is the second space-separated token of the segment's date-time
            // string, so that string must contain a space.
            String clock = item.getDateTime().split(" ")[1];
            String day;
            // Day 5 becomes 05 and day 10 becomes 010 at this step; the display line below then
            // drops the first character of both, giving 5 and 10.
            if (item.getDateDay() > 10) {
                day = item.getDateDay() + "";
            } else {
                day = "0" + item.getDateDay();
            }
            String month;
            // Month is zero-padded to two digits, e.g. 4 becomes 04.
            if (item.getDateMonth() >= 10) {
                month = "" + item.getDateMonth();
            } else {
                month = "0" + item.getDateMonth();
            }
            AppLogHolder.log("\u663e\u793a\u65e5\u671f  time " + clock);
            AppLogHolder.log("\u663e\u793a\u65e5\u671f  dateDay " + day);
            AppLogHolder.log("\u663e\u793a\u65e5\u671f  dateMonth " + month);
            // Days up to 10 are shown without the leading zero
            viewHolder.dateText.setText((Integer.valueOf(day) <= 10 ? day.substring(1, day.length()) : day)
                    + "." + month + " " + clock);
            viewHolder.timeText.setText(time);
            viewHolder.distanceText.setText(kilometre + "km");
            viewHolder.calorieText.setText(calories + "kcal");
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }


    /**
     * Looks up the child views through the passed view's findViewById; this holder has no
     * trajectory view.
     */
    class HistorySportSummaryViewHolder extends BaseViewHolder {

        ImageView modeIcon;
        TextView typeText;
        TextView dateText;
        TextView timeText;
        TextView speedText;
        TextView distanceText;
        TextView calorieText;

        public HistorySportSummaryViewHolder(View view) {
            super(view);
            modeIcon = (ImageView) view.findViewById(R.id.img_motion_mode_ico);
            typeText = (TextView) view.findViewById(R.id.tv_motion_mode_type);
            dateText = (TextView) view.findViewById(R.id.tv_motion_mode_date);
            timeText = (TextView) view.findViewById(R.id.tv_motion_mode_time);
            speedText = (TextView) view.findViewById(R.id.tv_motion_mode_speed);
            distanceText = (TextView) view.findViewById(R.id.tv_motion_mode_distance);
            calorieText = (TextView) view.findViewById(R.id.tv_motion_mode_calor);
        }

    }


}
