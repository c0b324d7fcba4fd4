/*
 * Lists FitCloudSport items in rows built from layout_sport_mode_item, all of one view type, and
 * writes each item's date to the debug log on every bind.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import app.ble.sport.FitCloudSport;

import java.util.List;

public class SportModeAdapter extends BaseTurboAdapter<FitCloudSport, BaseViewHolder> {



    public SportModeAdapter(Context context, List<FitCloudSport> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.layout_sport_mode_item, parent);
        return new SportModeViewHolder(view);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every row gets the same type, so all rows go through onCreateDefViewHolder's single
        // layout.
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, FitCloudSport item) {
        Log.d("ActivityAdapter","ActivityAdapter: item.getDate() ="+item.getDate());

    }


    class SportModeViewHolder extends BaseViewHolder {


        public SportModeViewHolder(View itemView) {
            super(itemView);

            //顶部运动信息

            ImageView icon = (ImageView) itemView.findViewById(R.id.img_motion_mode_ico);        //运动类型图标
            TextView typeText = (TextView) itemView.findViewById(R.id.tv_motion_mode_type);         //运动类型文字
            TextView dateText = (TextView) itemView.findViewById(R.id.tv_motion_mode_date);         //运动日期
            TextView timeText = (TextView) itemView.findViewById(R.id.tv_motion_mode_time);         //运动时间
            TextView speedText = (TextView) itemView.findViewById(R.id.tv_motion_mode_speed);       //运动速度/面积
            TextView distanceText = (TextView) itemView.findViewById(R.id.tv_motion_mode_distance); //运动距离
            TextView calorieText = (TextView) itemView.findViewById(R.id.tv_motion_mode_calor);     //运动热量

        }


    }
}
