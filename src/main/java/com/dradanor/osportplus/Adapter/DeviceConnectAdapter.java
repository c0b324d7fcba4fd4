/*
 * Shows scanned Bluetooth devices as list rows. onCreateDefViewHolder inflates
 * list_device_connet_item into a DevicesHolder whose text fields ButterKnife binds, and convert
 * writes the device name and address. It appends the search_paired label when the scan record
 * qualifies.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class DeviceConnectAdapter extends BaseTurboAdapter<BluetoothDeviceInfo, BaseViewHolder> {


    public DeviceConnectAdapter(Context mContext, List<BluetoothDeviceInfo> mData) {
        super(mContext, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDeviceInfo item) {

        // The null and length checks run before byte 0 is read, so a missing or empty scan record
        // just shows the bare address.
        if (holder instanceof DevicesHolder) {

            ((DevicesHolder) holder).tvDeviceName.setText(item.getDevice().getName());
            // a scan record starting with 99 marks an already paired device
            if (item.getScanRecord() != null && item.getScanRecord().length != 0 && item.getScanRecord()[0] == 99) {
                ((DevicesHolder) holder).tvDeviceAddress.setText(item.getDevice().getAddress() + " " + AppUtils.getString(R.string.search_paired));
            } else {
                ((DevicesHolder) holder).tvDeviceAddress.setText(item.getDevice().getAddress());
            }
        }


    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new DevicesHolder(inflateItemView(R.layout.list_device_connet_item, parent));
    }


    @Override
    protected int getDefItemViewType(int position) {

        // A single constant view type means every data row is a DevicesHolder.
        return 1;
    }

    class DevicesHolder extends BaseViewHolder {


        @BindView(R.id.tv_list_connect_address)
        TextView tvDeviceAddress;
        @BindView(R.id.tv_list_connect_name)
        TextView tvDeviceName;

        public DevicesHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching view binding, which
            // is why they stay package-visible. They are set here, before convert reads them.
            ButterKnife.bind(this, itemView);

        }
    }

}
