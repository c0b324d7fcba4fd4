/*
 * Lists device series as rows with a name and an icon. onCreateDefViewHolder inflates
 * item_device_series into a SeriesHolder bound by ButterKnife, and convert copies the series name
 * and icon resource id into it.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.bean.DeviceSeries;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class DeviceSeriesAdapter extends BaseTurboAdapter<DeviceSeries, BaseViewHolder> {

    public DeviceSeriesAdapter(Context mContext, List<DeviceSeries> mData) {
        super(mContext, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceSeries item) {
        // Holders of any other type are skipped.
        if (holder instanceof SeriesHolder) {
            ((SeriesHolder) holder).tvName.setText(item.getSeriesName());
            ((SeriesHolder) holder).tvIcon.setImageResource(item.getIconId());
        }
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SeriesHolder(inflateItemView(R.layout.item_device_series, parent));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A single view type means onCreateDefViewHolder makes every data row.
        return 1;
    }


    class SeriesHolder extends BaseViewHolder {

        @BindView(R.id.tv_device_series_item_name)
        TextView tvName;
        @BindView(R.id.img_device_series_item_icon)
        ImageView tvIcon;

        SeriesHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so tvName and tvIcon are set before any convert
            // call.
            ButterKnife.bind(this, itemView);

        }
    }
}
