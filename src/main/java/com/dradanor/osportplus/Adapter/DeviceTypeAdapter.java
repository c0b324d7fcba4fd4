/*
 * Lists device types as icon rows. onCreateDefViewHolder inflates item_device_type into a
 * DeviceTypeHolder bound by ButterKnife, and convert sets the icon from getIconId and the name
 * text. It hides or shows the name according to the running app's package name.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.bean.DeviceType;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class DeviceTypeAdapter extends BaseTurboAdapter<DeviceType, BaseViewHolder> {

    public DeviceTypeAdapter(Context mContext, List<DeviceType> mData) {
        super(mContext, mData);
    }


    @Override
    protected void convert(BaseViewHolder holder, DeviceType item) {
        // Visibility is set in both branches, so a recycled row always ends with the state for
        // this package. The name text is still written while it is hidden.
        if (holder instanceof DeviceTypeHolder) {

            // these app variants show the device type icon without its name
            switch (AppUtils.getContext().getPackageName()) {
                case "com.dradanor.blaupunktcoach":
                case "com.dradanor.osportplus":
                    ((DeviceTypeHolder) holder).tvName.setVisibility(View.GONE);
                    break;
                default:
                    ((DeviceTypeHolder) holder).tvName.setVisibility(View.VISIBLE);
                    break;
            }

            ((DeviceTypeHolder) holder).tvName.setText(item.getDeviceTypeName());
            ((DeviceTypeHolder) holder).tvIcon.setImageResource(item.getIconId());


        }
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DeviceTypeHolder(inflateItemView(R.layout.item_device_type, parent));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A single constant view type means every data row comes from onCreateDefViewHolder.
        return 1;
    }


    class DeviceTypeHolder extends BaseViewHolder {
        @BindView(R.id.img_device_type_item_icon)
        ImageView tvIcon;
        @BindView(R.id.tv_device_type_item_name)
        TextView tvName;

        DeviceTypeHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind assigns both fields in the constructor, before convert can use
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
