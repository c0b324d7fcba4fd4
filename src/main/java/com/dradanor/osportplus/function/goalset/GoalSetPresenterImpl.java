/*
 * Presenter for goal setting. It keeps working copies of five goals, loaded from UserSettings in
 * onSuccess2. Each row click builds that row's option list, and the picked index updates the
 * matching field and row text. onSaveClick writes all five goals back to UserSettings and sends
 * them to the device by UI version. onSuccess2 must run before any click or save, because
 * deviceConfig starts null. A picker result must follow the click for the same row, because that
 * click creates the option array it indexes.
 */
package com.dradanor.osportplus.function.goalset;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.PrefsHelper;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.silvercrest.R;

import java.text.DecimalFormat;

public class GoalSetPresenterImpl implements GoalSetPresenter {

    private GoalSetView view;
    /**
     * Passed into the MTK user-info packet built for UI version 1007.
     */
    private Context context = AppUtils.getContext();
    /**
     * 1 means distances are shown in miles; any other value shows the stored base distance unit.
     */
    private int unitType = 0;
    /**
     * Read from preferences in onSuccess2; 2.01 or more selects the longer SET,10 command.
     */
    private float deviceVersion = 0;
    private int deviceType;
    /**
     * Null until onSuccess2, so updateView, onSaveClick and sendGoalToDevice depend on that call
     * having run.
     */
    private UserSettings deviceConfig = null;

    public GoalSetPresenterImpl(GoalSetView view) {
        this.view = view;
        // Hands itself to the view so its row clicks and picker results reach this presenter.
        view.onResult(this);
    }

    private String[] stepsOptions;
    private String[] distanceOptions;
    private String[] timeOptions;
    private String[] caloriesOptions;
    private String[] hoursOptions;
    private String[] mileOptions;

    //目标步数,距离,分钟,卡路里
    private int goalSteps, goalTime, goalCalories, goalHours;
    /**
     * Edited values live only here until onSaveClick copies them into UserSettings.
     */
    private float goalDistance;

    private UserSettings getConfig() {
        return UserSettings.getInstance();
    }

    private void updateView() {
        goalSteps = deviceConfig.getGoalSteps();
        goalDistance = deviceConfig.getGoalDistance();
        goalTime = deviceConfig.getGoalActivityMinutes();
        goalCalories = deviceConfig.getGoalCalories();
        goalHours = deviceConfig.getGoalSleep();

        view.setStepsValue(goalSteps + "");
        view.setTimeValue(goalTime + " " + AppUtils.getString(R.string.time_unit));
        view.setCaloriesValue(goalCalories + " " + AppUtils.getString(R.string.calories_unit));
        view.setSleepValue(goalHours + " " + AppUtils.getString(R.string.hour));
        // Unit type 1: show distance in miles
        if (unitType == 1) {
            // Only the display is converted. For example 10 becomes 10 × 0.6213712 = 6.213712,
            // shown as "6.21"; goalDistance stays unconverted.
            DecimalFormat df = new DecimalFormat("0.00");
            df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            String value = df.format(goalDistance * 0.6213712);
            view.setDistanceValue(value + " " + AppUtils.getString(R.string.mile_unit));
        } else {
            view.setDistanceValue(goalDistance + " " + AppUtils.getString(R.string.distance_unit));
        }
    }

    /**
     * Dispatches on deviceType. Direct BLE branches send and return. The 1002 and 1000/1001
     * branches build a text command and fall through to the broadcast at the end. Any other type
     * returns without sending.
     */
    private void sendGoalToDevice() {
        if (deviceType == 1003) {
            byte[] data = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setGoal_pack(goalSteps);
            BluetoothOperation bluetoothOperation = new BluetoothOperation(data);
            BLEBluetoothService.getInstance().bluetoothOperation(bluetoothOperation);
            return;
        }
        Intent intent = null;
        if (deviceType == 1002) {
            String mWeight = deviceConfig.getUserWeight();
            String mHeight = deviceConfig.getUserHeight().split("-")[0].trim();
            String weight = mWeight.split("-")[0].trim();
            // With goalSteps 8000, height "170" and weight "60", str is "PS,SET,8000|170|60" (18
            // chars). msg becomes "KCT_PEDOMETER kct_pedometer 0 0 18 PS,SET,8000|170|60".
            String str = "PS,SET," + goalSteps + "|" + mHeight + "|" + weight;
            String msg = "KCT_PEDOMETER kct_pedometer 0 0 " + str.length() + " " + str;
            intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", msg.getBytes());
        } else if (deviceType == 1000
                || deviceType == 1001) {
            int gender = deviceConfig.getGenderValue();
            String birth = deviceConfig.getUserBirthday();
            String mWeight = deviceConfig.getUserWeight();
            String mHeight = deviceConfig.getUserHeight().split("-")[0].trim();
            String weight = mWeight.split("-")[0].trim();
            String str = "";
            // The long form adds distance in meters as a float (5.0 becomes "5000.0"), calories,
            // minutes × 60, and the birthday string.
            if (deviceVersion >= 2.01f) {
                str = "SET,10," + goalSteps + "|" + gender + "|" + mHeight + "|" + weight + "|" + goalDistance * 1000 + "|" + goalCalories + "|" + goalTime * 60 + "|" + birth;
            } else {
                str = "SET,10," + goalSteps + "|" + gender + "|" + mHeight + "|" + weight;
            }

            String msg = "KCT_PEDOMETER kct_pedometer 0 0 " + str.length() + " " + str;
            intent = new Intent();
            intent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", msg.getBytes());
        } else if (deviceType == 1007) {
            int gender = deviceConfig.getGenderValue();
            String mWeight = deviceConfig.getUserWeight();
            String mHeight = deviceConfig.getUserHeight().split("-")[0].trim();
            String weight = mWeight.split("-")[0].trim();
            // Defaults are used when parsing fails. Weight is parsed first, so a bad weight leaves
            // both at 60/175, while a bad height keeps the parsed weight.
            int weightInt = 60;
            int heightInt = 175;
            try {
                weightInt = Integer.valueOf(weight);
                heightInt = Integer.valueOf(mHeight);
            } catch (NumberFormatException e) {
                Log.e("GoalSetPresenter", "sendUserInfo: 数据格式异常");
            }
            AppLog.logMessage("2503设置用户参数  goalSteps  " + goalSteps + " gender " + gender + " height " + heightInt + " weight " + weightInt);
            byte[] MTK_data = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(context, goalSteps, gender, heightInt, weightInt);
            MtkBluetoothManager.getInstance().sendCommand(MTK_data);
            return;
        } else if (deviceType == 1004) {
            // Converts to whole meters by truncation, e.g. 2.5 becomes 2500.
            int meter = (int) (goalDistance * 1000);
            AlphaBleService.getInstance().sendSportTarget(goalSteps, goalCalories, meter, goalTime, 0);
            return;
        } else if (deviceType == 1005) {
            // Parsing goes through Float so a value like "170.5" becomes 170. A non-numeric value
            // throws NumberFormatException out of onSaveClick, since this branch has no catch.
            int height = Float.valueOf(getConfig().getUserHeight().split("-")[0].trim()).intValue();
            int weight = Float.valueOf(getConfig().getUserWeight().split("-")[0].trim()).intValue();
            int screenTime = getConfig().getOffScreenTime();
            getConfig().setGoalSteps(goalSteps);
            boolean isRaiseEnabled = getConfig().getRaiseToBrightScreen();
            boolean isOpenHearRateSwitch = getConfig().getHighestRateOpen();
            int maxHeartRate = getConfig().getHighestRate();
            boolean isMan = getConfig().getGenderValue() != 0;
            int xh = getConfig().getSpareCount();
            boolean isHeartRateLostAlarm = getConfig().getBandLostOpen();
            UETBleService.getInstance().sendStepAndWeight(height, weight, screenTime, goalSteps, isRaiseEnabled, isOpenHearRateSwitch, maxHeartRate, isMan, xh, isHeartRateLostAlarm);
            return;
        } else if (deviceType == 1006) {
            // No goal values are passed here; onSaveClick has already stored the goals in
            // UserSettings before this call.
            WdbBluetoothManager.getInstance().sendRemindAndProfile();
            return;
        } else {
            return;
        }
        // Reached only by the 1002 and 1000/1001 branches; the msg bytes travel as EXTRA_DATA.
        AppUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void onCaloriesClick() {
        //卡路里10~9990
        caloriesOptions = new String[999];
        for (int i = 1; i <= caloriesOptions.length; i++) {
            caloriesOptions[i - 1] = i * 10 + "";
        }

        int position = goalCalories / 10 - 1;
        view.showValuePicker(caloriesOptions, position," "+AppUtils.getString(R.string.calories_unit),3);
    }

    @Override
    public void onStepsClick() {
        //步数1000~99000
        stepsOptions = new String[99];
        for (int i = 1; i <= stepsOptions.length; i++) {
            stepsOptions[i - 1] = i + "000";
        }
        int position = goalSteps / 1000 - 1;
        position = position < 0 ? 0 : position;
        view.showValuePicker(stepsOptions,position,"",0);
    }

    @Override
    public void onTimeClick() {
        //时间5~595
        timeOptions = new String[119];
        for (int i = 1; i <= timeOptions.length; i++) {
            timeOptions[i - 1] = i * 5 + "";
        }

        int position = goalTime / 5 - 1;
        view.showValuePicker(timeOptions,position," "+AppUtils.getString(R.string.time_unit),2);
    }

    @Override
    public void onSleepClick() {
        //睡眠1~16
        hoursOptions = new String[16];
        for (int i = 1; i <= hoursOptions.length; i++) {
            hoursOptions[i - 1] = i + "";
        }

        int position = goalHours - 1;
        view.showValuePicker(hoursOptions,position," "+AppUtils.getString(R.string.hour),4);
    }

    @Override
    public void onPickerValueChanged(int position, int viewFlag) {
        // viewFlag matches what each click handler passed to showValuePicker: 0 steps, 1 distance,
        // 2 time, 3 calories, 4 sleep.
        switch (viewFlag) {
            case 0:
                //步数
                String tempStep = stepsOptions[position];
                goalSteps = Integer.valueOf(tempStep.trim());
                view.setStepsValue(tempStep);
                break;
            case 1:
                //距离
                String tempDistance = distanceOptions[position];
                // The value always comes from distanceOptions, even when miles were shown, so
                // goalDistance stays in the base unit and mileOptions is display-only.
                goalDistance = Float.valueOf(tempDistance.trim());
                if (unitType == 1) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
                    String value = df.format(goalDistance * 0.6213712);
                    view.setDistanceValue(value + " " + AppUtils.getString(R.string.mile_unit));
                } else {
                    view.setDistanceValue(tempDistance + " " + AppUtils.getString(R.string.distance_unit));
                }
                break;
            case 2:
                //时间
                String tempTime = timeOptions[position];
                goalTime = Integer.valueOf(tempTime.trim());
                view.setTimeValue(tempTime + " " + AppUtils.getString(R.string.time_unit));
                break;
            case 3:
                //卡路里
                String tempCalories = caloriesOptions[position];
                goalCalories = Integer.valueOf(tempCalories.trim());
                view.setCaloriesValue(tempCalories + " " + AppUtils.getString(R.string.calories_unit));
                break;
            case 4:
                //睡眠
                String tempHour = hoursOptions[position];
                goalHours = Integer.valueOf(tempHour.trim());
                view.setSleepValue(tempHour + " " + AppUtils.getString(R.string.hour));
                break;
        }
    }

    @Override
    public void onSaveClick() {
        //保存目标数据
        deviceConfig.setGoalSteps(goalSteps);
        deviceConfig.setGoalDistance(goalDistance);
        deviceConfig.setGoalActivityMinutes(goalTime);
        deviceConfig.setGoalCalories(goalCalories);
        deviceConfig.setGoalSleep(goalHours);
        sendGoalToDevice();
    }

    @Override
    public void onSuccess2() {
        // Initializes the presenter's state; the fragment calls this from onCreateView, after the
        // row views exist.
        deviceConfig = UserSettings.getInstance();
        unitType = deviceConfig.getCurrentUnit();
        deviceType = AppUtil.getApplicationUiVersion();
        deviceVersion = PrefsHelper.getFloat2(AppUtils.getContext(), "device_version");
        updateView();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void onDistanceClick() {
        //距离0.5~99.5
        distanceOptions = new String[199];
        mileOptions = new String[199];
        for (int i = 1; i <= distanceOptions.length; i++) {
            distanceOptions[i - 1] = (i * 0.5) + "";

            if (unitType == 1) {
                DecimalFormat df = new DecimalFormat("0.00");
                df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
                String value = df.format(i * 0.5 * 0.6213712);
                mileOptions[i - 1] = value + "";
            }

        }

        int position = (int) (goalDistance / 0.5) - 1;
        if (unitType == 1) {
            view.showValuePicker(mileOptions, position," "+AppUtils.getString(R.string.mile_unit),1);
        } else {
            view.showValuePicker(distanceOptions, position," "+AppUtils.getString(R.string.distance_unit),1);
        }
    }
}
