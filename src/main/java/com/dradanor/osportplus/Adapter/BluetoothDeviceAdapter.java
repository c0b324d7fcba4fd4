/*
 * Shows Bluetooth devices as rows of name and address, with an icon on the one selected row. The
 * selection is kept as an adapter position in selectedPosition. setSelectedPosition stores that
 * position and rebinds every row, and convert then shows the icon only on the row whose holder
 * position matches it.
 */
package com.dradanor.osportplus.Adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.silvercrest.R;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseTurboAdapter<BluetoothDevice, BaseViewHolder> {
    /**
     * The value -1 matches no row, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BluetoothDeviceViewHolder(inflateItemView(R.layout.list_device_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BluetoothDevice item) {
        if (holder instanceof BluetoothDeviceViewHolder) {
            // Non-matching rows hide the icon explicitly because holders are recycled and may
            // still show it from an earlier bind.
            if (holder.getPosition() == selectedPosition) {
                ((BluetoothDeviceViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
            } else {
                ((BluetoothDeviceViewHolder) holder).selectedIcon.setVisibility(View.GONE);
            }
            ((BluetoothDeviceViewHolder) holder).nameText.setText(item.getName() + " " + item.getAddress());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row lets the old selection lose its icon and the new one gain it in the
        // same pass.
        notifyDataSetChanged();

    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    class BluetoothDeviceViewHolder extends BaseViewHolder {
        ImageView selectedIcon;
        TextView nameText;

        public BluetoothDeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) findViewById(R.id.tv_list_device_name);
            selectedIcon = (ImageView) findViewById(R.id.img_list_device);
        }
    }

}
