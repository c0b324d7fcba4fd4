// Stand-in for a UTE band (UET, device type 3), which cannot be had: plays the band's side of the UTE
// SDK stand-in (com.yc.pedometer) that UETBleService uses.
package watch;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.UteWatchLink;
import com.yc.pedometer.utils.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Set as the SDK's band link. It keeps every command the app writes (name and arguments) and
 * answers as the band does: a connect is confirmed (20) and followed by its time sync (6); a
 * battery read sends the battery broadcast; step, sleep and heart-rate syncs store what it was
 * given in the SDK database and report done (2, 5, 23). A scan finds the device given. Its find-phone key
 * reports a press (62).
 */
public class UteWatch implements UteWatchLink {
    private final Context context;
    private final BluetoothDevice device;
    private final List<String> received = new ArrayList<>();
    private int battery = 80;
    private StepOneDayAllInfo today;
    private String todayDate;
    private String sleepDate;
    private SleepTimeInfo sleep;
    private String rateDate;
    private List<RateOneDayInfo> rates;

    public UteWatch(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        BLEServiceOperate.setWatchLink(this);
    }

    /**
     * Commands the app wrote, as "name arg1 arg2 ...", oldest first.
     */
    public List<String> received() {
        return received;
    }

    public void setBattery(int level) {
        battery = level;
    }

    /**
     * The day's steps (date "yyyyMMdd", as the SDK keys its days), sent on the next step sync.
     */
    public void setSteps(String date, int steps, float calories, float distance) {
        todayDate = date;
        today = new StepOneDayAllInfo(date, steps, calories, distance, 0, 0, 0, 0, steps, calories, distance, 0,
                new ArrayList<StepOneHourInfo>());
    }

    /**
     * A night's sleep (minutes of day, states and durations as the SDK keeps them), sent on the next sleep sync.
     */
    public void setSleep(String date, int beginTime, int endTime, int[] states, int[] durations) {
        sleepDate = date;
        sleep = new SleepTimeInfo(beginTime, endTime, states, durations);
    }

    /**
     * The day's heart-rate readings (minute of day, bpm), sent on the next heart-rate sync.
     */
    public void setRates(String date, int[] minutes, int[] bpm) {
        rateDate = date;
        rates = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) rates.add(new RateOneDayInfo(date, minutes[i], bpm[i], bpm[i], bpm[i], bpm[i]));
    }

    /**
     * The band's find-phone key: the band reports the press (62).
     */
    public void findPhone() {
        result(62);
    }

    private void result(int status) {
        BLEServiceOperate.getInstance(context).getBleService().deliverResult(true, status);
    }

    @Override
    public void onConnect(String address) {
        result(20);
        result(6);
    }

    /**
     * The link-lost report reaches the app later on the main thread, as a radio's does, not inside its
     * disconnect call.
     */
    @Override
    public void onDisconnect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result(19);
            }
        });
    }

    @Override
    public void onScan(boolean start) {
        if (start && device != null) BLEServiceOperate.getInstance(context).reportScannedDevice(device, -60);
    }

    @Override
    public void onCommand(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) line.append(' ').append(arg);
        received.add(line.toString());
        switch (name) {
            case "sendToReadBLEBattery":
                context.sendBroadcast(new Intent(GlobalVariable.READ_BATTERY_ACTION).putExtra("get_ble_battery", battery));
                break;
            case "syncAllStepData":
                if (today != null) {
                    UTESQLOperate.getInstance(context).putRunWalkInfo(todayDate, today);
                    DataProcessing.getInstance(context).notifyStepChange(today);
                }
                result(2);
                break;
            case "syncAllSleepData":
                if (sleep != null) {
                    UTESQLOperate.getInstance(context).putSleepInfo(sleepDate, sleep);
                    DataProcessing.getInstance(context).notifySleepChange();
                }
                result(5);
                break;
            case "syncAllRateData":
                if (rates != null && !rates.isEmpty()) {
                    int low = 255, high = 0, sum = 0;
                    for (RateOneDayInfo r : rates) {
                        low = Math.min(low, r.getRate());
                        high = Math.max(high, r.getRate());
                        sum += r.getRate();
                    }
                    RateOneDayInfo last = rates.get(rates.size() - 1);
                    UTESQLOperate.getInstance(context).putRateInfo(rateDate,
                            new RateOneDayInfo(rateDate, last.getTime(), last.getRate(), low, sum / rates.size(), high), rates);
                }
                result(23);
                break;
            default:
                break;
        }
    }
}
