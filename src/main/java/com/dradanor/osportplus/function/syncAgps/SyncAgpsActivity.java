/*
 * Drives an AGPS transfer to a connected watch from a single animated button and follows it to
 * completion. A tap checks the link state and a one-hour cool-down, then sends the first
 * flash-data command packet and arms a three-minute timeout message. Progress arrives as
 * AgpsStateEvent posts on the main thread. Each post redraws the percentage and re-arms a
 * ten-second timeout, so the transfer fails only if packets stop arriving. The isfinish flag is
 * cleared while sending, which blocks leaving the screen, and either a timeout or the final packet
 * sets it back.
 */
package com.dradanor.osportplus.function.syncAgps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppUtils;
import util.log.AppLog;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.AgpsStateEvent;
import com.dradanor.osportplus.view.ArrowDownloadButton;
import com.dradanor.silvercrest.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncAgpsActivity extends BaseActivity {


    /**
     * Shows the transfer; it is reset on timeout and set to 100 on the final packet.
     */
    private ArrowDownloadButton adb_sync;
    /**
     * True when no transfer is running; it guards against a second start and against back
     * navigation mid-transfer.
     */
    boolean isfinish = true;
    /**
     * Minimum gap between syncs, in seconds, compared against the stored sync time, which is also
     * saved in seconds.
     */
    private Long mTimeInterval = 60 * 60L;//单位秒

    @Override
    protected void onDestroy() {
        // Drops any pending timeout so it cannot show a toast and reset the button after the
        // screen is gone.
        timeOutHander.removeMessages(1);
        timeOutHander.removeMessages(0);
        // Pairs with register in onCreate; otherwise the destroyed activity would keep receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private WeakHandler timeOutHander = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 is the timeout; both the three-minute start wait and the ten-second
            // per-packet wait post it.
            if (msg.what == 1) {
                Toast.makeText(appContext, AppUtils.getString(R.string.settings_agps_send_failed), Toast.LENGTH_SHORT).show();
                isfinish = true;
                adb_sync.reset();
            }
            return false;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgpsResponse(AgpsStateEvent event) {

        // Percentage from the packet index; e.g. index 4 of 10 packets gives 4/10*100 = 40. The
        // float cast avoids integer division, which would give 0 for every packet but the last.
        int time = (int) ((float) event.getPack_index() / event.getPack_Sum() * 100);
        // Cancel then repost, so the ten-second timeout counts from the latest packet.
        timeOutHander.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        timeOutHander.sendMessageDelayed(message, 10 * 1000);
        adb_sync.setProgress(time);
        // Indexes start at 0, so the last packet has index pack_Sum - 1; with 10 packets, index 9
        // first yields 90, then this branch forces 100.
        if (event.getPack_Sum() == event.getPack_index() + 1) {
            adb_sync.setProgress(100);
            isfinish = true;
            timeOutHander.removeMessages(1);
            // Stored in seconds so the one-hour check in the click handler compares like units.
            UserSettings.getInstance().setAgpsSyncTime(System.currentTimeMillis() / 1000);
            AppLog.logMessage("发送完成");

        }


    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_connect);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_toolbar_connect_title);
        tv_title.setText(AppUtils.getString(R.string.settings_agps).toUpperCase());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_agps);
        initToolbar();
        adb_sync = (ArrowDownloadButton) findViewById(R.id.adb_sync);
        EventBus.getDefault().register(this);
        adb_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logMessage("发送检查AGPS");

                // Only connect state 3 lets a transfer start; anything else shows a not-connected
                // toast.
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    Toast.makeText(SyncAgpsActivity.this, AppUtils.getString(R.string.no_connect), Toast.LENGTH_LONG).show();
                    return;
                }

                // Example: last sync at 1000 s and now 4000 s gives 3000 s, below 3600, so the
                // cool-down toast shows instead.
                if ((System.currentTimeMillis() / 1000 - UserSettings.getInstance().getAgpsSyncTime()) >= mTimeInterval) {
                    AppLog.logMessage("isfinish  " + isfinish);

                    // A tap while a transfer is running does nothing.
                    if (isfinish) {

                        isfinish = false;
                        adb_sync.startAnimating();

                        AppLog.logMessage("发送Flash数据开始命令");
                        // Packet index 0 opens the transfer; later progress comes back as
                        // AgpsStateEvent.
                        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_inquireFlashCommand_pack(0));
                        Message message = new Message();
                        message.what = 1;
                        // Longer first wait for the watch to start answering; the first progress
                        // event replaces it with the ten-second one.
                        timeOutHander.sendMessageDelayed(message, 3 * 60 * 1000);
                    }

                } else {

                    AppLog.logMessage("(System.currentTimeMillis() / 1000)    " + (System.currentTimeMillis() / 1000));
                    AppLog.logMessage("PreferencesHelper.getInstance().getAgpsSyncTime()    " + UserSettings.getInstance().getAgpsSyncTime());
                    Toast.makeText(appContext, AppUtils.getString(R.string.settings_agps_send_onhour), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While a transfer runs, back is consumed and only shows a tip, so the activity
                // stays alive to receive progress.
                if (isfinish) {
                    finish();
                } else {
                    Toast.makeText(appContext, AppUtils.getString(R.string.settings_agps_tip), Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same rule as the back key, applied to the toolbar home arrow.
                if (isfinish) {
                    finish();
                } else {
                    //发送agps
                    Toast.makeText(appContext, AppUtils.getString(R.string.settings_agps_tip), Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
