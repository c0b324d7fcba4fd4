/*
 * Shows the reminder editor screen and passes user edits to an AddRemindersPresenter. onCreateView
 * inflates the layout and binds the widgets in initView. It then calls presenter.onSuccess2, which
 * pushes any stored reminder back through setSelectedHour, setRepeatDays, setTimeText and
 * showSubtitle. Taps on the time, weekday and type views arrive in onClick, which updates the
 * local selection flags and images and sends the new value to the presenter. The time is picked in
 * a bottom popup whose OK button calls presenter.saveTime. Because onCreateView uses the presenter
 * at once, setPresenter must be called before the view is created.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * 添加备忘栏的设置界面
 */
public class AddRemindersFragment2 extends Fragment implements AddRemindersView, View.OnClickListener {

    /**
     * Weekday toggles whose backgrounds show the matching monSelected to sunSelected flags below.
     */
    private TextView tvRepeatMon;
    private TextView tvRepeatTue;
    private TextView tvRepeatWed;
    private TextView tvRepeatThu;
    private TextView tvRepeatFri;
    private TextView tvRepeatSat;
    private TextView tvRepeatSun;
    private TextView tvTime;
    private TextView tvSnooze;
    private LinearLayout llMark;
    /**
     * Reminder type icons; after any tap or setSelectedHour call, at most one of the five type
     * flags is true.
     */
    private ImageView ivSport, ivSleep, ivEat, ivMedicine, ivWake;
    private AddRemindersPresenter presenter;
    private NumberPickerView pickerHour, pickerMinute;
    private View rootView;
    private LinearLayout llType, llBleType;
    private RelativeLayout rlMeeting;
    /**
     * Starts true, so sport counts as chosen before any tap, which matches the presenter's default
     * type code 4; a first tap on sport therefore does nothing.
     */
    private boolean sportSelected = true;
    private boolean sleepSelected = false;
    private boolean eatSelected = false;
    private boolean medicineSelected = false;
    private boolean wakeSelected = false;
    /**
     * Last known repeat state of each weekday, set from stored data by setRepeatDays and flipped
     * by each tap in onClick; it decides whether a tap sends 1 or 0 to the presenter.
     */
    private boolean monSelected = false;
    private boolean tueSelected = false;
    private boolean wedSelected = false;
    private boolean thuSelected = false;
    private boolean friSelected = false;
    private boolean satSelected = false;
    private boolean sunSelected = false;

    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle, which onCreate
     * reads back.
     */
    public static AddRemindersFragment2 newInstance(String param1, String param2) {
        AddRemindersFragment2 fragment = new AddRemindersFragment2();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the widgets of the inflated layout and routes clicks on the time field, the seven
     * weekday views and the five type icons to onClick. It must run before presenter.onSuccess2,
     * whose callbacks write to these fields.
     */
    private void initView(View view) {
        tvRepeatMon = view.findViewById(R.id.tv_reminder_add_repeat_mon);
        tvRepeatTue = view.findViewById(R.id.tv_reminder_add_repeat_tue);
        tvRepeatWed = view.findViewById(R.id.tv_reminder_add_repeat_wed);
        tvRepeatThu = view.findViewById(R.id.tv_reminder_add_repeat_thu);
        tvRepeatFri = view.findViewById(R.id.tv_reminder_add_repeat_fri);
        tvRepeatSat = view.findViewById(R.id.tv_reminder_add_repeat_sat);
        tvRepeatSun = view.findViewById(R.id.tv_reminder_add_repeat_sun);
        llType = view.findViewById(R.id.ll_add_reminders_type);
        llBleType = view.findViewById(R.id.ll_add_reminders_ble_type);
        tvTime = view.findViewById(R.id.tv_reminder_add_time);
        tvSnooze = view.findViewById(R.id.tv_reminder_add_reminder_add_snooze);
        ivSport = view.findViewById(R.id.img_add_reminders_sport);
        ivSleep = view.findViewById(R.id.img_add_reminders_sleep);
        ivEat = view.findViewById(R.id.img_add_reminders_eat);
        ivMedicine = view.findViewById(R.id.img_add_reminders_medicine);
        ivWake = view.findViewById(R.id.img_add_reminders_wake);
        rlMeeting = view.findViewById(R.id.rl_add_reminders_meeting);
        tvTime.setOnClickListener(this);
        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);
        ivSport.setOnClickListener(this);
        ivSleep.setOnClickListener(this);
        ivEat.setOnClickListener(this);
        ivMedicine.setOnClickListener(this);
        ivWake.setOnClickListener(this);

        // The mark row and the meeting row are hidden on this screen whatever the data.
        llMark = view.findViewById(R.id.ll_reminder_add_mark);
        LinearLayout llSnooze = view.findViewById(R.id.ll_reminder_add_snooze);
        llMark.setVisibility(View.GONE);
        rlMeeting.setVisibility(View.GONE);
    }

    /**
     * Clears all five type flags and shows every type icon unselected; each caller then selects
     * one, so only a single type is ever chosen.
     */
    private void resetSelectionIcons() {
        sportSelected = false;
        sleepSelected = false;
        eatSelected = false;
        medicineSelected = false;
        wakeSelected = false;
        ivSport.setImageResource(R.mipmap.reminder_sport_unselect);
        ivSleep.setImageResource(R.mipmap.reminder_sleep_unselect);
        ivEat.setImageResource(R.mipmap.reminder_eat_unselect);
        ivMedicine.setImageResource(R.mipmap.reminder_medcine_unselect);
        ivWake.setImageResource(R.mipmap.reminder_wake_unselect);
    }

    /**
     * Shows llType and hides llBleType; refreshData does the reverse.
     */
    @Override
    public void showLoading() {
        llType.setVisibility(View.VISIBLE);
        llBleType.setVisibility(View.GONE);
    }

    /**
     * Must be called before onCreateView, which uses the presenter straight away.
     */
    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the hour and minute pickers as a full-width popup at the bottom of rootView, so
     * onCreateView must already have run. selectedHour and selectedMin are positions in listHour
     * and listMin.
     */
    @Override
    public void showTimePicker(String[] listHour, String[] listMin, int selectedHour, int selectedMin) {
        View ppw = AppUtils.inflate(R.layout.popupwindow_add_reminder);
        pickerHour = ppw.findViewById(R.id.picker_add_reminder_hour);
        pickerMinute = ppw.findViewById(R.id.picker_add_reminder_min);
        Button buCancel = ppw.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button buOk = ppw.findViewById(R.id.bt_ppw_add_reminder_ok);

        pickerHour.setFocusable(true);
        //设置获取触控焦点
        pickerHour.setFocusableInTouchMode(true);
        // The popup is focusable so the pickers can take input, and a touch outside it dismisses
        // it.
        final PopupWindow popupWindow = new PopupWindow(ppw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        buCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        buOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker values are used as array indexes, so each must lie inside its list; e.g.
                // value 7 in the list "00" to "23" yields "07".
                int selectedHour = pickerHour.getValue();
                int selectedMin = pickerMinute.getValue();
                String hour = listHour[selectedHour];
                String min = listMin[selectedMin];

                // The presenter stores the time and calls back setTimeText, so the label is
                // updated there.
                presenter.saveTime(hour, min);
                popupWindow.dismiss();
            }
        });

        // The value lists are loaded first, then the selected positions are applied to them.
        pickerHour.refreshByNewDisplayedValues(listHour);
        pickerMinute.refreshByNewDisplayedValues(listMin);
        pickerHour.setValue(selectedHour);
        pickerMinute.setValue(selectedMin);
    }
    @Override
    public void setRepeatMode(int mode) {

    }
    /**
     * Example: "0111110" selects Monday to Friday and leaves Sunday and Saturday off.
     */
    @Override
    public void setRepeatDays(String repeatDays) { // one char per day from Sunday to Saturday, "1" means repeat
        // Each of the first six days reads one character and needs a string of at least six
        // characters. Saturday uses substring(6), so it is on only when the rest of the string is
        // exactly "1".
        sunSelected = repeatDays.substring(0, 1).equals("1");
        monSelected = repeatDays.substring(1, 2).equals("1");
        tueSelected = repeatDays.substring(2, 3).equals("1");
        wedSelected = repeatDays.substring(3, 4).equals("1");
        thuSelected = repeatDays.substring(4, 5).equals("1");
        friSelected = repeatDays.substring(5, 6).equals("1");
        satSelected = repeatDays.substring(6).equals("1");
        // The backgrounds of all seven days are rewritten, not only those that changed, so any
        // earlier selection is replaced.
        if (sunSelected) {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (monSelected) {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (tueSelected) {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (wedSelected) {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (thuSelected) {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (friSelected) {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (satSelected) {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }


    /**
     * Puts the snooze value supplied by the presenter into the snooze text view.
     */
    @Override
    public void showSubtitle(String subtitle) {
        tvSnooze.setText(subtitle);
    }

    /**
     * Maps a stored type code to one selected icon: 0 eat, 1 medicine, 3 sleep, 4 sport, 5 wake.
     * Any other code, such as 2, leaves every icon unselected because resetSelectionIcons has
     * already run. These are the same codes onClick sends through setDefaultRepeat.
     */
    @Override
    public void setSelectedHour(int rate) {
        resetSelectionIcons();
        switch (rate) {
            case 0:
                eatSelected = true;
                ivEat.setImageResource(R.mipmap.reminder_eat_select);
                break;
            case 1:
                medicineSelected = true;
                ivMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            case 3:
                sleepSelected = true;
                ivSleep.setImageResource(R.mipmap.reminder_sleep_select);
                break;
            case 4:
                sportSelected = true;
                ivSport.setImageResource(R.mipmap.reminder_sport_select);
                break;
            case 5:
                wakeSelected = true;
                ivWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
        }
    }

    /**
     * The presenter calls this after loading a reminder and after saveTime.
     */
    @Override
    public void setTimeText(String time) {
        tvTime.setText(time);
    }

    /**
     * Handles every click registered in initView, choosing the action by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reminder_add_time:
                presenter.onTimeClicked();
                break;
            // A weekday tap sends the new state to the presenter (1 for on, 0 for off) and swaps
            // the background; e.g. Monday off sends 1 and shows the selected background.
            case R.id.tv_reminder_add_repeat_mon:
                if (monSelected) {
                    presenter.setMonRepeat(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setMonRepeat(1);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                // Flipped after the presenter call, so the branch above reads the state from
                // before the tap.
                monSelected = !monSelected;
                break;
            case R.id.tv_reminder_add_repeat_tue:
                if (tueSelected) {
                    presenter.setTueRepeat(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setTueRepeat(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueSelected = !tueSelected;
                break;
            case R.id.tv_reminder_add_repeat_wed:
                if (wedSelected) {
                    presenter.setWedRepeat(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setWedRepeat(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedSelected = !wedSelected;
                break;
            case R.id.tv_reminder_add_repeat_thu:
                if (thuSelected) {
                    presenter.setThuRepeat(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setThuRepeat(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuSelected = !thuSelected;
                break;
            case R.id.tv_reminder_add_repeat_fri:
                if (friSelected) {
                    presenter.setFriRepeat(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFriRepeat(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friSelected = !friSelected;
                break;
            case R.id.tv_reminder_add_repeat_sat:
                if (satSelected) {
                    presenter.setSatRepeat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSatRepeat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satSelected = !satSelected;
                break;
            case R.id.tv_reminder_add_repeat_sun:
                if (sunSelected) {
                    presenter.setSunRepeat(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSunRepeat(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunSelected = !sunSelected;
                break;
            // A type tap acts only when that icon is not already selected, so a second tap keeps
            // the choice rather than clearing it, and no code is sent again.
            case R.id.img_add_reminders_sport:
                if (!sportSelected) {
                    resetSelectionIcons();
                    ivSport.setImageResource(R.mipmap.reminder_sport_select);
                    sportSelected = true;
                    // Type codes sent here: 4 sport, 3 sleep, 0 eat, 1 medicine, 5 wake.
                    presenter.setDefaultRepeat(4);
                }
                break;
            case R.id.img_add_reminders_sleep:
                if (!sleepSelected) {
                    resetSelectionIcons();
                    ivSleep.setImageResource(R.mipmap.reminder_sleep_select);
                    sleepSelected = true;
                    presenter.setDefaultRepeat(3);
                }
                break;
            case R.id.img_add_reminders_eat:
                if (!eatSelected) {
                    resetSelectionIcons();
                    ivEat.setImageResource(R.mipmap.reminder_eat_select);
                    eatSelected = true;
                    presenter.setDefaultRepeat(0);
                }
                break;
            case R.id.img_add_reminders_medicine:
                if (!medicineSelected) {
                    resetSelectionIcons();
                    ivMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                    medicineSelected = true;
                    presenter.setDefaultRepeat(1);
                }
                break;
            case R.id.img_add_reminders_wake:
                if (!wakeSelected) {
                    resetSelectionIcons();
                    ivWake.setImageResource(R.mipmap.reminder_wake_select);
                    wakeSelected = true;
                    presenter.setDefaultRepeat(5);
                }
                break;
        }
    }

    /**
     * Reads the two strings stored by newInstance into local variables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept because showTimePicker anchors its popup to it.
        rootView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        initView(rootView);
        // initView has run by this point, so the presenter can load stored data and push it into
        // the widgets.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView.
        presenter.onFailure2();
    }

    /**
     * Shows llBleType and hides llType.
     */
    @Override
    public void refreshData() {
        llType.setVisibility(View.GONE);
        llBleType.setVisibility(View.VISIBLE);
    }

}
