/*
 * Presenter behind the add/edit reminder screen. It holds the chosen time as an "HH:MM" string and
 * seven 0/1 weekday flags, and fills them from a stored SportSettings record when editing. On save
 * it sends the alarm over BLE, writes the record and broadcasts a change. The view drives it:
 * onSuccess2 loads, the day toggles call the set*Repeat methods, and onTimeClicked asks the view
 * for a picker whose result returns through saveTime. save then reads these shared fields. mode
 * serves first as the list index of the record being edited, then, after save remaps it, as the
 * first argument to sendAlarm.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.SportSettings;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddReminderPresenterImpl implements AddRemindersPresenter {

    /**
     * Weekday flags, 1 when the reminder repeats on that day and 0 otherwise. save joins them
     * Sunday first into the stored note and ORs them into the BLE day mask.
     */
    private int monFlag=0,tueFlag=0,wedFlag=0,thuFlag=0,friFlag=0,satFlag=0,sunFlag=0;
    /**
     * Starts as "00:00", so onTimeClicked and save can split it into two numbers even if no time
     * was ever picked.
     */
    private String time="00:00";
    private AddRemindersView view;
    //提醒模式，若是为-1默认为新增，其他值为修改某一条提醒
    private int mode=-1;
    //目前被修改的闹钟，若为null为新增，
    private SportSettings reminder=null;
    //当前蓝牙的mac地址
    private String bleMac="";

    /**
     * Device type read in loadReminder; only type 3 loads stored reminders.
     */
    private int state;

    /**
     * Registers itself with the view here, so the view's callbacks reach this instance.
     */
    public AddReminderPresenterImpl(AddRemindersView view,int mode){
        this.view=view;
        view.setPresenter(this);
        this.mode=mode;
    }


    private void loadReminder() {
        //获取mac地址
        bleMac = UserSettings.getInstance().getBleDeviceAddress();
        state = UserSettings.getInstance().getDeviceType();
        //只有设备类型为3时加载已保存的提醒
        if (state == 3) {
            //获取之前的提醒
            QueryBuilder<SportSettings> builder = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
            // Only records with this MAC and Remind false are listed, and mode indexes into this
            // list in its returned order.
            builder.where(BLERemindDao.Properties.BleMac.eq(bleMac));
            builder.where(BLERemindDao.Properties.Remind.eq(false));
            List<SportSettings> list = builder.build().list();
            // With mode -1 nothing is loaded: the defaults stay and reminder stays null, so save
            // inserts a new record.
            if (list != null && list.size() > 0&&mode!=-1) {
                //获取要修改的提醒
                reminder = list.get(mode);
                // Hour and minute live in the record's heart-rate and cadence fields, the same
                // fields save writes.
                int hour = reminder.getHeartRate();
                int minune = reminder.getCadence();
                //时间的显示
                String hourStr, minuneStr;
                // Pads each part to two digits, e.g. 7 and 5 give "07:05".
                if (hour > 9)
                    hourStr = "" + hour;
                else
                    hourStr = "0" + hour;
                if (minune > 9)
                    minuneStr = "" + minune;
                else
                    minuneStr = "0" + minune;

                time=hourStr+":"+minuneStr;

                //星期
                String binary=reminder.getNote();
                // The note holds one digit per day, Sunday first; "0100010" sets monFlag and
                // friFlag to 1 and the rest to 0.
                sunFlag=Integer.valueOf(binary.substring(0,1));
                monFlag=Integer.valueOf(binary.substring(1,2));
                tueFlag=Integer.valueOf(binary.substring(2,3));
                wedFlag=Integer.valueOf(binary.substring(3,4));
                thuFlag=Integer.valueOf(binary.substring(4,5));
                friFlag=Integer.valueOf(binary.substring(5,6));
                satFlag=Integer.valueOf(binary.substring(6));

                view.setRepeatDays(reminder.getNote());
                view.setTimeText(hourStr+":"+minuneStr);
            }

            // Runs for type-3 devices whether or not a record was found.
            view.refreshData();
        }
    }

    @Override
    public void onTimeClicked() {
        String[] hours=new String[24];
        String[] minutes=new String[60];
        //时间初始化
        for (int i=0;i<60;i++){
            if (i<10)
                minutes[i]="0"+i;
            else
                minutes[i]=""+i;
            if (i<24){
                if (i<10)
                    hours[i]="0"+i;
                else
                    hours[i]=""+i;

            }
        }
        //时间标签,默认选择
        int hour,minute;
        // Because index equals value, the parsed numbers serve directly as picker positions;
        // "07:05" preselects 7 and 5.
        String[] timeArray=time.split(":");
        hour=Integer.valueOf(timeArray[0].trim());
        minute=Integer.valueOf(timeArray[1].trim());
        view.showTimePicker(hours,minutes,hour,minute);
    }

    @Override
    public void saveTime(String hour, String minute) {
        // The view passes strings taken from the picker arrays, so time stays padded "HH:MM".
        time=hour+":"+minute;
        view.setTimeText(time);
    }

    @Override
    public void setThuRepeat(int repeat) {
        thuFlag=repeat;
    }

    @Override
    public void setFriRepeat(int repeat) {
        friFlag=repeat;
    }

    @Override
    public void setSatRepeat(int repeat) {
        satFlag=repeat;
    }

    @Override
    public void setSunRepeat(int repeat) {
        sunFlag=repeat;
    }

    @Override
    public void setMonRepeat(int repeat) {
        monFlag=repeat;
    }

    @Override
    public void setWedRepeat(int repeat) {
        wedFlag=repeat;
    }

    @Override
    public void setTueRepeat(int repeat) {
        tueFlag=repeat;
    }

    @Override
    public void setDefaultRepeat(int repeat) {

    }


    /**
     * Loading waits for this call rather than the constructor, because loadReminder pushes values
     * into the view's widgets.
     */
    @Override
    public void onSuccess2() {
        //加载数据
        loadReminder();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void save() {
        //检测是否选择时间
        if (CommonUtils.isEmpty(time))
            return ;
        //保存操作
        //获取时间
        int hour=Integer.valueOf(time.split(":")[0].trim());
        int minute=Integer.valueOf(time.split(":")[1].trim());
        //获取星期
        StringBuilder builder=new StringBuilder();
        // Same order loadReminder parses back: Sunday first, Saturday last.
        builder.append(sunFlag).append(monFlag).append(tueFlag).append(wedFlag).append(thuFlag).append(friFlag).append(satFlag);


        //发送给手环
        switch (mode){
            case 0:{
                mode=1;
                break;
            }
            case 1:{
                mode=2;
                break;
            }
            case 2:{
                mode=3;
                break;
            }
        }
        // Bit 0 is Sunday up to bit 6 for Saturday; Monday and Friday give 0x02|0x20 = 0x22.
        byte bit=0;
        if (sunFlag==1)
            bit= (byte) (bit|0x01);
        if (monFlag==1)
            bit= (byte) (bit|0x02);

        if (tueFlag==1)
            bit= (byte) (bit|0x04);

        if (wedFlag==1)
            bit= (byte) (bit|0x08);

        if (thuFlag==1)
            bit= (byte) (bit|0x10);

        if (friFlag==1)
            bit= (byte) (bit|0x20);

        if (satFlag==1)
            bit= (byte) (bit|0x40);
        UETBleService.getInstance().sendAlarm(mode,bit,hour,minute,true);

        //存进数据库
        if (reminder==null){
            reminder=new SportSettings();
            reminder.setName(bleMac);
            reminder.setActive(false);
            reminder.setLocked(true);
            reminder.setNote(builder+"");
        }else {
            reminder.setLocked(true);
            reminder.setNote(builder+"");
        }
        // Applied to both new and edited records, together with the hour and minute loadReminder
        // reads back.
        reminder.setStepLimit(2);
        reminder.setHeartRate(hour);
        reminder.setCadence(minute);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(reminder);

        //发广播提醒更新
        Intent intent=new Intent();
        intent.setAction("com.dradanor.reminder");
        AppUtils.getContext().sendBroadcast(intent);
    }



}
