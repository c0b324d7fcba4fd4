package com.dradanor.osportplus.function.disconnect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

/**
 * Opened by SettingsFragment to take the MTK watch off: it asks WearableManager to disconnect
 * while the link is up. When the link reports a disconnected state it finishes with a cancelled
 * result that carries data, which SettingsFragment.onActivityResult takes as a confirmed disconnect.
 */
public class WatchDisconnectActivity extends BaseActivity {

    private final WearableListener listener = new WearableListener() {
        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            if (newState != WearableManager.STATE_CONNECTING && newState != WearableManager.STATE_CONNECTED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishDisconnected();
                    }
                });
            }
        }

        @Override
        public void onModeSwitch(int newMode) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.setting_disconnected);
        setContentView(text);
        WearableManager manager = WearableManager.getInstance();
        manager.registerWearableListener(listener);
        if (!manager.isConnecting() && !manager.isAvailable() && manager.getConnectState() != WearableManager.STATE_CONNECTING) {
            finishDisconnected();
        } else {
            manager.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        WearableManager.getInstance().unregisterWearableListener(listener);
        super.onDestroy();
    }

    private void finishDisconnected() {
        if (!isFinishing()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }
}
