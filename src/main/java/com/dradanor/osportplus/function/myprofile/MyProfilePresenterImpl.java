/*
 * Presents and edits a user profile (gender, birthday, weight, height, nickname and blood
 * pressure), holding the working values in fields, building picker columns for each, and on save
 * writing them to UserSettings, the step data writer, a daily profile record and the connected
 * device. onSuccess2 must run first: it loads the settings and the device protocol code, then
 * copies stored values into the fields and renders them. Each picker opener fills the shared
 * pickerValues, pickerSubValues and pickerUnits arrays, and the matching save method reads its
 * chosen indexes back from those same arrays, so a save must follow the opener for its own field.
 * Weight is held as "65-.5" and height as "170-.0" (whole part, dash, decimal part), and birthday
 * as "yyyy-MM-dd". View slots are used by position, not by name: gender goes to showBirthday,
 * birthday to showEmail, height to showNickname, weight to showHeightText and nickname to
 * showWeight.
 */
package com.dradanor.osportplus.function.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import app.fitness.write.StepDataWriter;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CircleBitmapUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.util.PrefsHelper;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.silvercrest.R;

import app.ble.sport.MyProfileEntity;

import data.greendao.dao.MyProfileDao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class MyProfilePresenterImpl implements MyProfilePresenter {
    private static final String TAG = "MyProfilePresenter";

    /**
     * Read once when the presenter is built; sendToDevice compares it with 2.01 to pick the long
     * or short SET,10 payload.
     */
    private float deviceVersion = PrefsHelper.getFloat2(AppUtils.getContext(), "device_version");
    private String bleMac;
    /**
     * Protocol code from AppUtil.getApplicationUiVersion, set in onSuccess2; it stays 0 until
     * then, which matches no branch in sendToDevice.
     */
    private int opType;
    private Context context = AppUtils.getContext();

    /**
     * Indexed by sex, so sex must stay within this array's bounds in saveGender and refreshView.
     */
    private  String[] genderNames = AppUtils.getStringArray(R.array.my_gender_arr);

    /**
     * Columns of the picker opened last; the save methods index into them, so they only line up
     * with the picker the view is currently showing.
     */
    private String[] pickerValues;
    private String[] pickerSubValues;
    private String[] pickerUnits;
    private String diastolic = "";
    private String systolic = "";
    private int sex = 0;
    private String birthday = "";
    private String weight = "";
    private String height = "";
    private String nickname = "";
    private MyProfileView view;
    /**
     * Null until onSuccess2 assigns it; every method that reads settings depends on that call
     * having run.
     */
    private UserSettings settings = null;


    /**
     * Keeps one record per device, day and week: it looks up the newest matching row and, if
     * exactly one comes back, fills that entity in place of a new one before inserting. A query
     * error is printed and a new entity is used.
     */
    private void saveRecord(String weight,String weightUL) {
        // bleMac is only assigned in loadProfilePhoto, so without onFailure2 having run no record
        // is written.
        if (TextUtils.isEmpty(bleMac)) {
            return;
        }

        String date = DateUtils.getToday();
        int week = AppUtil.getWeekOfYear(date);
        DaoManager daoManager = DaoManager.getInstance(AppUtils.getContext());
        QueryBuilder<MyProfileEntity> builder = daoManager.getMyProfileDao().queryBuilder();
        builder.where(MyProfileDao.Properties.BleMac.eq(bleMac));
        builder.where(MyProfileDao.Properties.Date.eq(date));
        builder.where(MyProfileDao.Properties.DateWeek.eq(week));
        builder.limit(1);
        builder.orderDesc(MyProfileDao.Properties.Id);
        Query<MyProfileEntity> query = builder.build();

        MyProfileEntity profileEntity = new MyProfileEntity();
        try {
            List<MyProfileEntity> list = query.list();
            if (list != null && list.size() == 1) {
                profileEntity = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        profileEntity.setBleMac(bleMac);
        profileEntity.setDate(date);
        profileEntity.setDateTime(DateUtils.getCurrentDateTime());
        profileEntity.setDateWeek(week);
        profileEntity.setWeight(weight);
        // A target weight of zero or less falls back to 65.
        profileEntity.setTargetWeight(String.valueOf(UserSettings.getInstance().getTargetWeight() > 0.0F
                ? UserSettings.getInstance().getTargetWeight() : 65.0F));
        profileEntity.setWeightUnit(weightUL);

        // Assumes today's date string starts with year then month separated by dashes, e.g. year 2
        // digits of "2020-05-14" parse to 2020 and 5.
        String year = date.split("-")[0];
        profileEntity.setYear(Integer.valueOf(year));
        String month = date.split("-")[1];
        profileEntity.setMonth(Integer.valueOf(month));

        daoManager.insertMyProfile(profileEntity);
    }


    public MyProfilePresenterImpl(MyProfileView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Sets the unit, then shows the stored height in it; the last step sets previousUnit equal to
     * the new unit, so a later isDataChanged does no lb to kg conversion after this call.
     */
    private void applyHeightUnit(int id) {
        UserSettings.getInstance().setUnit(id);
        if (TextUtils.isEmpty(height)) return;
        String[] hw = height.split("-");

        String hww = "";
        if (id == 1) {
            // centimetres to feet
            int t = Integer.valueOf(hw[0].replaceAll("'", "").trim());
            // Feet are kept to two decimals and the decimals read as hundredths of a foot: 170 cm
            // gives 5.58, so 5 feet and (int)(58 / 100 * 12) = 6 inches, shown as 5'6".
            // setScale(2) makes sure the split at the dot always has a second part.
            BigDecimal decimal = new BigDecimal(t * 0.0328084).setScale(2, BigDecimal.ROUND_HALF_UP);
            Log.e(TAG, "showUserInfo: bd = " + decimal );
            String feet = decimal.toPlainString().split("\\.")[0];
            int inch = Integer.valueOf(decimal.toPlainString().split("\\.")[1].trim());
            hww = feet + "'" + (int)(inch / 100f * 12) + "\" " +
                    AppUtils.getStringArray(R.array.my_height_unit_arr)[id];
            view.showNickname(hww);
        } else {
            // In centimetres the two stored parts are joined, "170-.0" showing as 170.0 with the
            // label; a height without a dash part shows nothing.
            if (hw.length > 1) {
                hww = hw[0] + hw[1] + " " +
                        AppUtils.getStringArray(R.array.my_height_unit_arr)[id];
                view.showNickname(hww);
            }
        }
        UserSettings.getInstance().setPreviousUnit(UserSettings.getInstance().getUnit());

    }

    /**
     * Unlike applyHeightUnit, previousUnit is saved before the unit changes, so a kg or lb switch
     * is detectable here and in isDataChanged.
     */
    private void applyWeightUnit(int unit) {
        UserSettings.getInstance().setPreviousUnit(UserSettings.getInstance().getUnit());
        UserSettings.getInstance().setUnit(unit);//1 lb
        if (TextUtils.isEmpty(weight)) {
            return;
        }
        String weightKg = "";
        if (UserSettings.getInstance().getPreviousUnit() == 0 && unit == 1) {//kg->lb
            int w = Integer.valueOf(weight.split("-")[0].trim());
            // Truncates: 65 kg gives 143.30, kept as "143-.0" and shown as 143.0 with the lb label,
            // so a later save stores the weight in lb. The stored fraction is dropped.
            int lb = (int)(w * 2.2046226218488);
            weight = lb + "-.0";

            weightKg = lb + ".0 " + AppUtils.getStringArray(R.array.my_weight_unit_arr)[unit];
        } else if (UserSettings.getInstance().getPreviousUnit() == 1 && unit == 0) {//lb->kg
            // Only the shown value is converted; the stored weight stays in lb until saveUserInfo.
            weightKg = MathUtils.roundTo(Double.parseDouble(weight.split(" ")[0].replace("-", "")) * 0.45359237, 1)
                    + " " + AppUtils.getStringArray(R.array.my_weight_unit_arr)[unit];
        } else {
            // Without a unit switch the stored parts are joined as they are, so "65-.5" shows
            // 65.5 with the unit label.
            weightKg = weight.split("-")[0] + weight.split("-")[1] + " " + AppUtils.getStringArray(R.array.my_weight_unit_arr)[unit];
        }

        view.showHeightText(weightKg);
    }

    /**
     * Whole centimetres from "170-.0"; a NumberFormatException is thrown if the height is empty or
     * its first part is not an integer.
     */
    private int getHeightCm() {
        return Integer.valueOf(height.split("-")[0].trim());
    }

    private UserSettings getSettings() {
        return UserSettings.getInstance();
    }

    /**
     * Devices of type 0 or 5 use the stored BLE address, all others the device address; this is
     * the only place bleMac is set. Needs settings from onSuccess2.
     */
    private void loadProfilePhoto() {
        int bleType = settings.getDeviceType();
        if (bleType == 0 || bleType == 5) {
            bleMac = settings.getBleMac();
        } else {
            bleMac = settings.getDeviceMac();
        }
        String imgPath = settings.getAvatarPath();
        // No path or an undecodable file leaves the avatar unchanged; a decoded image is cut to a
        // circle before it is shown.
        if (CommonUtils.isEmpty((Object) imgPath)) return;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (CommonUtils.isEmpty(bitmap)) return;
        bitmap = CircleBitmapUtils.toCircleBitmap(bitmap);
        view.showAvatar(bitmap);
    }

    /**
     * All four of birthday, weight, height and nickname must be stored, or nothing is copied and
     * the view is not refreshed; blood pressure may be empty.
     */
    private void loadUserInfo() {
        int sex = settings.getSex();
        String birthday = settings.getBirthday();
        String weight = settings.getWeight();
        String height = settings.getHeight();
        String nickname = settings.getNickname();
        String systolic = settings.getSystolic();
        String diastolic = settings.getDiastolic();
        if (CommonUtils.isEmpty((Object) birthday) || CommonUtils.isEmpty((Object) weight)
                || CommonUtils.isEmpty((Object) height) || CommonUtils.isEmpty((Object) nickname)) {
            return;
        }

        this.sex = sex;
        this.birthday = birthday;
        this.weight = weight;
        this.height = height;
        this.nickname = nickname;
        this.systolic = systolic;
        this.diastolic = diastolic;
        refreshView();
    }

    /**
     * Integer part only, so "65-.5" gives "65" and the decimal is dropped wherever this feeds a
     * device command.
     */
    private String getWeightKg() {
        return weight.split("-")[0].trim();
    }

    // Sends the user profile to the connected device in the format of its protocol
    private void sendToDevice() {
        if (opType == 1003) {
            int step = settings.getStepGoal();
            HashMap<String, Object> values = new HashMap<>();
            values.put("sex", sex);
            values.put("weight", Integer.valueOf(getWeightKg()));
            values.put("height", getHeightCm());
            // Age is sent as the fixed value 20 for this protocol.
            values.put("age", 20);
            values.put("goal", step);
            byte[] command = BLEBluetoothManager.getInstance().
                    BLE_COMMAND_a2d_setInformation_pack(AppUtils.getContext(), values);
            BluetoothOperation bluetoothOperation =
                    new BluetoothOperation(command);
            BLEBluetoothService.getInstance().prepareOperation();
            BLEBluetoothService.getInstance().bluetoothOperation(bluetoothOperation);
            BLEBluetoothService.getInstance().setUnit();
        } else if (opType == 1002) {
            // Payload is framed by the prefix, its length and itself: a goal of 8000, 170 cm and
            // 65 kg give "PS,SET,8000|170|65", length 18.
            String match = ("PS,SET," + settings.getStepGoal() + "|"
                    + getHeightCm() + "|" + getWeightKg());
            String dateToconduit = "KCT_PEDOMETER kct_pedometer 0 0 " + match.length() + " " + match;
            Intent broadIntent = new Intent();
            broadIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            broadIntent.putExtra("EXTRA_DATA", dateToconduit.getBytes());
            AppUtils.getContext().sendBroadcast(broadIntent);
        } else if (opType == 1000||opType == 1001) {
            String match;
            int goal = settings.getStepGoal();
            float distance = settings.getDistanceGoal();
            int movingTime = settings.getSportTimeGoal();
            int calorie = settings.getCalorieGoal();
            // From version 2.01 the payload also carries the distance goal times 1000, the calorie
            // goal, the sport time goal times 60 and the birthday.
            if (deviceVersion >= 2.01f) {
                match = ("SET,10," + goal + "|"
                        + sex + "|" + getHeightCm() + "|" + getWeightKg() + "|" + distance * 1000 + "|"
                        + calorie + "|" + movingTime * 60 + "|" + birthday);
            } else {
                match = ("SET,10," + goal + "|"
                        + sex + "|" + getHeightCm() + "|" + getWeightKg());
            }
            String valueStr = "KCT_PEDOMETER kct_pedometer 0 0 " + match.length() + " " + match;
            Intent broadIntenet = new Intent();
            broadIntenet.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            broadIntenet.putExtra("EXTRA_DATA", valueStr.getBytes());
            AppUtils.getContext().sendBroadcast(broadIntenet);
        } else if (opType == 1007) {
            int step = settings.getStepGoal();
            int height = Integer.valueOf(getHeightCm());
            int weight = Integer.valueOf(getWeightKg());

            // Two commands go out in this order: goal, sex, height and weight first, then the
            // birthday parsed to a Date.
            byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(context, step,sex,height,weight);
            MtkBluetoothManager.getInstance().sendCommand(command);

            Date date = DateUtils.parseDateOrNull(birthday,"yyy-MM-dd");
            byte[] birthdayCommand = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(context,date);
            MtkBluetoothManager.getInstance().sendCommand(birthdayCommand);

        }else if (opType == 1004) {
            int height = Integer.valueOf(getHeightCm());
            int weight = Integer.valueOf(getWeightKg());
            AlphaBleService.getInstance().sendPersonInfo(birthday,sex, height,weight);
        } else if (opType == 1005) {
            int height = Integer.valueOf(getHeightCm());
            int weight = Integer.valueOf(getWeightKg());

            int backLightTime = getSettings().getBacklightTime();
            int goal = getSettings().getStepGoal();
            boolean raiseToBright = getSettings().isRaiseToBright();
            boolean hrSwitch = getSettings().isHeartRateSwitchOn();
            int hrUpper = getSettings().getHeartRateUpper();
            // Sex here is read from the settings, which isDataChanged has already updated; any
            // non-zero value counts as male.
            boolean male = getSettings().getSex() != 0 ? true : false;
            int age = getSettings().getAge();
            boolean remind = getSettings().isRemindOn();
            UETBleService.getInstance().sendStepAndWeight(height,weight,backLightTime,goal,raiseToBright,hrSwitch,hrUpper,male,age,remind);
        }else if(opType == 1006){
            WdbBluetoothManager.getInstance().sendRemindAndProfile();
        }else if(opType == 1010){
            getSettings().getAge();
        }

    }

    /**
     * applyWeightUnit runs first so it can see the previous unit; applyHeightUnit then sets
     * previousUnit equal to the unit.
     */
    private void refreshView() {
        applyWeightUnit(settings.getUnit());
        applyHeightUnit(settings.getUnit());

        String[] brirthdayArray = birthday.split("-");
        String[] subBirAarray = AppUtils.getStringArray(R.array.my_birthday_month);
        // "1992-03-05" becomes "05-" plus the third entry of the month name array plus "-1992";
        // the birthday must have three dash parts and a month from 1 to 12.
        String subBirthday = brirthdayArray[2] + "-" +
                subBirAarray[Integer.valueOf(brirthdayArray[1]) - 1] + "-" +
                brirthdayArray[0];
        view.showBirthday(genderNames[sex]);
        view.showEmail(subBirthday);
        view.showWeight(nickname);
        view.showUnit(systolic, diastolic);
    }

    @Override
    public void clearEdits() {
        view.showGenderIndex(sex);
    }

    /**
     * Opens the weight picker. In kg the whole part runs 0 to 265 with 65 as the default; in lb it
     * runs 70 to 500 with a default index of 60, that is 130. A stored weight moves the index to
     * its whole part minus the start, e.g. "65-.5" in kg gives 65; the decimal column always
     * starts at .0.
     */
    @Override
    public void showDatePicker() {
        int unit = settings.getUnit();
        int startValue = 0;
        int offset = 0;
        int i = 0;
        if (unit == 0) {
            startValue = 0;
            offset = 65;
        } else if (unit == 1) {
            startValue = 70;
            offset = 60;
        }
        if (!CommonUtils.isEmpty((Object) weight)) {
            String[] split = weight.split("-");
            if (unit == 0) {
                offset = Integer.valueOf(split[0].trim()) - startValue;
            }
            if (unit == 1) {
                offset = Integer.valueOf(split[0].trim()) - startValue;
            }
        }

        pickerUnits = AppUtils.getStringArray(R.array.my_weight_unit_arr);
        if (unit == 0) {

            pickerValues = new String[266 - startValue];
            pickerSubValues = new String[10];
            for (i = 0; i < pickerValues.length; i++) {
                if (i < pickerSubValues.length) {
                    pickerSubValues[i] = "." + i;
                }
                pickerValues[i] = i + startValue + "";
            }
        } else if (unit == 1) {
            pickerValues = new String[501 - startValue];
            pickerSubValues = new String[10];
            for (i = 0; i < pickerValues.length; i++) {
                if (i < pickerSubValues.length) {
                    pickerSubValues[i] = "." + i;
                }
                pickerValues[i] = i + startValue + "";
            }
        }

        Bitmap defaultBitmap = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.my_weight_son);
        // MODE_WEIGHT is the mode that onPickerValueChanged routes to the weight range.
        view.showProfile(pickerValues, pickerSubValues, pickerUnits, offset, 0, unit, defaultBitmap, MyProfileFragment.MODE_WEIGHT);
    }

    /**
     * Saves rather than only checks: blood pressure is written first in every case, then it
     * returns false with nothing else saved if nickname (read from the view), birthday, weight or
     * height is empty.
     */
    @Override
    public boolean isDataChanged() {
        settings.setSystolic(systolic);
        settings.setDiastolic(diastolic);
        nickname = view.getNickname();
        if (CommonUtils.isEmpty((Object) nickname) || CommonUtils.isEmpty((Object) birthday)
                || CommonUtils.isEmpty((Object) weight) || CommonUtils.isEmpty((Object) height)) {
            return false;
        }

        settings.setSex(sex);

        settings.setBirthday(birthday);
        double weightDouble = 0f;
        try {
            // "65-.5" parses as 65.5; a lb value entered with the previous unit lb and current
            // unit kg is converted and rounded to one place. A parse failure stores "0-.0".
            weightDouble = Double.parseDouble(weight.split(" ")[0].replace("-", ""));

            if (UserSettings.getInstance().getPreviousUnit() == 1 && UserSettings.getInstance().getUnit() == 0) {
                weightDouble = MathUtils.roundTo(weightDouble * 0.45359237, 1);
            }
        } catch (NumberFormatException e) {
            weightDouble = 0f;
        }
        String weightStr = String.valueOf(weightDouble);

        if (weightStr.contains(".")) {
            // Written back in the stored form, so 64.9 becomes "64-.9".
            settings.setWeight(weightStr.split("\\.")[0] + "-." + weightStr.split("\\.")[1]);
        } else {
            settings.setWeight(weightStr + "-.0");
        }
        Log.d(TAG, "saveUserInfoToLocal:  保存身高 height  " + height);
        settings.setHeight(height);
        settings.setNickname(nickname);
        // Runs after the settings are written, so the protocols that read settings send the new
        // values.
        sendToDevice();

        String newWeightStr = weight.replace("-", "");
        // Type 4 gets the weight and type 3 the height, e.g. "170-.0" as 170.0.
        StepDataWriter.getInstance().insertOrUpdateData(4, (float) weightDouble, new Date());
        StepDataWriter.getInstance().insertOrUpdateData(3, Float.valueOf(height.replace("-", "")), new Date());

        // The record copy is converted here, unrounded. The data writer above received the
        // converted, rounded value.
        if (UserSettings.getInstance().getPreviousUnit() == 1 && UserSettings.getInstance().getUnit() == 0) {
            newWeightStr = "" + Double.valueOf(newWeightStr) * 0.45359237;
        }
        // The unit label is taken from the weight unit array at the current unit.
        saveRecord(newWeightStr,AppUtils.getStringArray(R.array.my_weight_unit_arr)[UserSettings.getInstance().getUnit()]);
        return true;
    }

    @Override
    public void saveHeight(int value1, int value2, int unitIndex) {
        String v1 = pickerValues[value1];
        String v2 = pickerSubValues[value2];
        String unit = AppUtils.getStringArray(R.array.my_height_unit_arr)[unitIndex];
        view.showNickname(v1 + v2 + " " + unit);

        height = v1 + "-" + v2;
        if (unitIndex == 1) {
            // feet and inches back to centimetres
            height = Math.round((value1 + 3 + value2 / 12f) * 30.48f) + "-.0";
        }

        // Re-shows the weight in the chosen unit and records the previous unit, which decides the
        // conversion in isDataChanged.
        applyWeightUnit(unitIndex);
    }

    @Override
    public void saveBirthday(int value1, int value2, int unitIndex) {
        String v1 = pickerValues[value1];
        String v2 = pickerSubValues[value2];
        String v3 = pickerUnits[unitIndex];
        String email = v1 + " " + v2 + " " + v3;
        view.showEmail(email);

        // Indexes are zero-based and padded to two digits: day 4, month 2 and year "1992" give
        // "1992-03-05".
        String day = value1 + 1 < 10 ? ("0" + (value1 + 1)) : ((value1 + 1) + "");
        String month = value2 + 1 < 10 ? ("0" + (value2 + 1)) : ((value2 + 1) + "");
        birthday = v3 + "-" + month + "-" + day;
    }

    @Override
    public void onUnitChanged(int unitIndex, int perSecondIndex) {
        if (unitIndex == MyProfileFragment.MODE_HEIGHT) {
            if (perSecondIndex == 0) {
                pickerSubValues = new String[10];
                for (int i = 0; i < pickerSubValues.length; i++) {
                    pickerSubValues[i] = "." + (i + 0);
                }
                view.showOptions(pickerSubValues, 0);
            } else if (perSecondIndex == 1) {
                pickerSubValues = new String[12];

                for (int i = 0; i < pickerSubValues.length; i++) {
                    pickerSubValues[i] = (i + 0) + "\"";
                }
                // Expects height to hold a value; the preselected inch uses the same two-decimal
                // foot split as applyHeightUnit, so 170 cm gives 6.
                int t = Integer.valueOf(height.split("-")[0].trim());
                BigDecimal decimal = new BigDecimal(t * 0.0328084).setScale(2, BigDecimal.ROUND_HALF_UP);
                int inch = Integer.valueOf(decimal.toPlainString().split("\\.")[1].trim());
                inch = (int)(inch / 100f * 12);

                view.showOptions(pickerSubValues, inch);
            }
        }
    }

    @Override
    public void saveWeight(int i, int i1, int i2) {
        String selected_Value1 = pickerValues[i];
        String selected_Value2 = pickerSubValues[i1];
        String selected_Value3 = AppUtils.getStringArray(R.array.my_weight_unit_arr)[i2];
        String height = selected_Value1 + selected_Value2 + " " + selected_Value3;

        view.showHeightText(height);
        weight = selected_Value1 + "-" + selected_Value2;

        // Re-shows the height in the chosen unit and sets previousUnit to it, so after this
        // isDataChanged treats the weight as already in that unit.
        applyHeightUnit(i2);
    }

    @Override
    public void onPickerValueChanged(int unitIndex, int last) {
        int value = 0;
        if (unitIndex == MyProfileFragment.MODE_WEIGHT) {
            // An empty weight is replaced in the field itself by 65 kg, not just for this display.
            if (CommonUtils.isEmpty((Object) weight)) weight = "65-.0";
            value = Integer.valueOf(weight.split("-")[0].trim());
            Log.d(TAG, "setPPWPicker1Value:  当前位置   " + last);
            if (UserSettings.getInstance().getPreviousUnit() == 1 && last == 0) {
                pickerValues = new String[221];
                for (int i = 0; i < pickerValues.length; i++) {
                    pickerValues[i] = (i + 0) + "";
                }
                // lb to kg over 0 to 220: 143 lb gives 64.86, rounded to 65.
                value = (int) Math.round(value * 0.45359237);
                view.showPicker(pickerValues, value - 0);
            } else if (UserSettings.getInstance().getPreviousUnit() == 0 && last == 1) {
                pickerValues = new String[431];
                for (int i = 0; i < pickerValues.length; i++) {
                    pickerValues[i] = (i + 70) + "";
                }
                // kg to lb over 70 to 500: 65 kg gives 143.3, rounded to 143, index 143 - 70 = 73.
                value = (int) Math.round(value * 2.2046226218488);
                view.showPicker(pickerValues, value - 70);
            } else {
                // With no unit switch the range matches the current unit and the value is used as
                // stored.
                int start = last == 1 ? 70 : 0;
                pickerValues = new String[last == 1 ? 431 : 221];
                for (int i = 0; i < pickerValues.length; i++) {
                    pickerValues[i] = (i + start) + "";
                }
                view.showPicker(pickerValues, value - start);
            }
        } else if (unitIndex == MyProfileFragment.MODE_HEIGHT) {
            // An empty height is replaced in the field by 170 cm.
            if (CommonUtils.isEmpty((Object) height)) height = "170-.0";
            value = Integer.valueOf(height.split("-")[0].trim());
            if (last == 0) {
                // Centimetres run from 120 to 300, so 170 is index 50.
                pickerValues = new String[301 - 120];
                for (int i = 0; i < pickerValues.length; i++) {
                    pickerValues[i] = (i + 120) + "";
                }
                value = value - 120;
                view.showPicker(pickerValues, value);
            } else if (last == 1) {
                // Feet run from 3' to 7'; 170 cm is 5.58 ft, truncated to 5, index 2.
                pickerValues = new String[8 - 3];
                for (int i = 0; i < pickerValues.length; i++) {
                    pickerValues[i] = (i + 3) + "'";
                }
                double t = value;
                int inch = (int) (t * 0.0328084);
                value = inch - 3;
                view.showPicker(pickerValues, value);
            }
        } else if (unitIndex == MyProfileFragment.MODE_BIRTHDAY) {
            // Day count for the year picked at view.getHeight() in the year column and the
            // zero-based month view.getWeight(); the day resets to the first.
            int size = DateUtils.getDaysInMonth(Integer.parseInt(pickerUnits[view.getHeight()]),
                    view.getWeight() + 1);
            pickerValues = new String[size];
            for (int i = 0; i < pickerValues.length; i++) {
                pickerValues[i] = (i + 1) + "";
            }
            value = 0;
            view.showPicker(pickerValues, value);
        }
    }

    @Override
    public void saveBloodPressure(int v1, int v2) {
        this.diastolic = (v1 + 60) + "";
        this.systolic = (v2 + 90) + "";
        // Stores the mmHg values: the diastolic column starts at 60 and the systolic one at 90, so
        // indices 20 and 30 give 80 and 120.
        view.showUnit(systolic, diastolic);
    }

    @Override
    public void onDateSelected() {
        // Opens the birthday picker: days 1 to 31, month names, and years from 1930 to 2016, that
        // is 87 entries.
        pickerValues = new String[31];
        pickerSubValues = AppUtils.getStringArray(R.array.my_birthday_month);
        pickerUnits = new String[2017 - 1930];

        // Without a stored birthday the year index 62 selects 1992 and day and month start at the
        // first.
        int value1 = 62;
        int value2 = 0;
        int value3 = 0;

        for (int i = 0; i < pickerUnits.length; i++) {
            if (i < pickerValues.length) {
                pickerValues[i] = (i + 1) + "";
            }
            pickerUnits[i] = (i + 1930) + "";
        }

        if (!CommonUtils.isEmpty((Object) birthday)) {
            // "1992-03-05" gives year index 62, month index 2 and day index 4; a year outside 1930
            // to 2016 gives an index outside the column.
            value1 = Integer.valueOf(birthday.split("-")[0].trim()) - 1930;
            value2 = Integer.valueOf(birthday.split("-")[1].trim()) - 1;
            value3 = Integer.valueOf(birthday.split("-")[2].trim()) - 1;
        }

        Bitmap defaultBitmap = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.my_birthday_son);
        String tempStr = "";
        for (int k = 0; k < pickerValues.length; k++) {
            tempStr += pickerValues[k];
        }

        view.showProfile(pickerValues, pickerSubValues, pickerUnits,
                value3, value2, value1, defaultBitmap, MyProfileFragment.MODE_BIRTHDAY);
    }

    @Override
    public void isFromHome() {
        // Opens the blood pressure picker: diastolic 60 to 89 and systolic 90 to 139, 30 and 50
        // entries, with mmHg as the only unit.
        pickerValues = new String[90 - 60];
        pickerSubValues = new String[140 - 90];
        for (int i = 0; i < pickerValues.length; i++) {
            pickerValues[i] = (i + 60) + "";
        }

        for (int i = 0; i < pickerSubValues.length; i++) {
            pickerSubValues[i] = (i + 90) + "";
        }

        int value1 = 0;
        int value2 = 0;
        if (!CommonUtils.isEmpty((Object) diastolic)) {
            // A stored value maps back to its index, e.g. diastolic "80" gives 20.
            value1 = Integer.parseInt(diastolic) - 60;
        }
        if (!CommonUtils.isEmpty((Object) systolic)) {
            value2 = Integer.parseInt(systolic) - 90;
        }

        pickerUnits = new String[1];
        pickerUnits[0] = AppUtils.getString(R.string.str_main_mmhg);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.my_bp_son);
        view.showProfile(pickerValues, pickerSubValues, pickerUnits, value1, value2, 0, defaultBitmap, MyProfileFragment.MODE_BLOOD_PRESSURE);
    }

    @Override
    public void saveGender(int gender) {
        this.sex = gender;
        view.showBirthday(genderNames[gender]);
    }

    @Override
    public void onSuccess2() {
        settings = getSettings();
        opType = AppUtil.getApplicationUiVersion();
        loadUserInfo();
    }

    @Override
    public void onFailure2() {
        loadProfilePhoto();
    }

    @Override
    public void refreshUserInfo() {
        int value1 = 0;
        int value2 = 0;
        int unit = settings.getUnit();
        if (unit == 0) {
            value1 = 50;
            pickerValues = new String[221 - 120];
            pickerSubValues = new String[10];
            for (int i = 0; i < pickerValues.length; i++) {
                if (i < pickerSubValues.length) {
                    pickerSubValues[i] = "." + i;
                }
                pickerValues[i] = i + 120 + "";
            }
        } else if (unit == 1) {

            pickerValues = new String[8 - 3];
            pickerSubValues = new String[12];
            for (int i = 0; i < pickerSubValues.length; i++) {
                if (i < pickerValues.length) {
                    pickerValues[i] = (i + 3) + "'";
                }
                pickerSubValues[i] = i + "\"";
            }
            value1 = 2;
        }

        if (!CommonUtils.isEmpty((Object) height)) {
            String[] split = height.split("-");
            if (unit == 0) {
                value1 = Integer.valueOf(split[0].replaceAll("'", "").trim()) - 120;
                value2 = 0;
            } else if (unit == 1) {
                // 170 cm gives 5.58 ft, so index 5 - 3 = 2 and (int)(58 / 100 * 12) = 6 inches.
                int t = Integer.valueOf(split[0].trim());
                BigDecimal decimal = new BigDecimal(t * 0.0328084).setScale(2, BigDecimal.ROUND_HALF_UP);
                int feet = Integer.valueOf(decimal.toPlainString().split("\\.")[0].trim());
                int inch = Integer.valueOf(decimal.toPlainString().split("\\.")[1].trim());

                value1 = feet - 3;
                value2 = (int)(inch / 100f * 12);
            }
        }
        pickerUnits = AppUtils.getStringArray(R.array.my_height_unit_arr);
        Bitmap defaultBitmap = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.my_height_son);
        view.showProfile(pickerValues, pickerSubValues, pickerUnits, value1, value2, unit, defaultBitmap, MyProfileFragment.MODE_HEIGHT);
    }
}
