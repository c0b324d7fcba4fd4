/*
 * Drives the screen for adding or editing one reminder and passes every user choice to an
 * AddRemindersPresenter. It keeps local flags that mirror what the icons and weekday buttons show.
 * The presenter must be attached through setPresenter before the view is created, because
 * onCreateView calls onSuccess2 right after binding the views. That call feeds back into this
 * fragment through setSelectedHour or setRepeatMode, setRepeatDays, setTimeText, and then
 * showLoading or refreshData. Taps on type icons and weekday buttons update the flags and images
 * here and push a type code or a 0/1 day value to the presenter; the time row asks the presenter,
 * which answers through showTimePicker.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.core.util.AppContextHolder;
import app.util.DeviceHelper;

import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

public class AddRemindersFragment extends Fragment
        implements AddRemindersView, View.OnClickListener {

    /**
     * Root of the inflated layout, set in onCreateView. showTimePicker anchors its popup to it, so
     * the picker can only be shown once the view exists.
     */
    private View rootView;
    private AddRemindersPresenter presenter;
    /**
     * One button per weekday. Each button's background shows whether its matching flag below is
     * on.
     */
    private TextView tvRepeatMon, tvRepeatTue, tvRepeatWed, tvRepeatThu, tvRepeatFri, tvRepeatSat, tvRepeatSun;
    private TextView tvTime;
    private EditText edMark;
    private ImageView imgSport, imgSleep, imgEat, imgMedicine, imgWake, imgMeeting;
    /**
     * llType holds the six type icons and llBleType holds the two alternate wake and meeting
     * icons. showLoading and refreshData switch which of the two rows is visible.
     */
    private LinearLayout llType, llBleType, llSnooze;
    private ImageView imgBleWake, imgBleMeeting;
    private RelativeLayout rlMeeting;
    /**
     * At most one of these six type flags is true, because every method that sets one calls
     * resetSelection first. Sport starts true, matching the presenter's initial type code 4.
     */
    private boolean sportSelected = true;
    private boolean sleepSelected = false;
    private boolean eatSelected = false;
    private boolean medicineSelected = false;
    private boolean wakeSelected = false;
    private boolean meetingSelected = false;
    /**
     * Local copy of the repeat days. setRepeatDays fills it when a reminder loads, and the weekday
     * toggles in onClick keep it in step with the presenter's 0/1 fields.
     */
    private boolean mondayRepeat = false;
    private boolean tuesdayRepeat = false;
    private boolean wednesdayRepeat = false;
    private boolean thursdayRepeat = false;
    private boolean fridayRepeat = false;
    private boolean saturdayRepeat = false;
    private boolean sundayRepeat = false;

    /**
     * Clears all six type flags and puts every icon in both rows, including the two alternate
     * ones, into its unselected image. Callers then mark exactly one icon.
     */
    private void resetSelection(){
        sportSelected = false;
        sleepSelected = false;
        eatSelected = false;
        medicineSelected = false;
        wakeSelected = false;
        meetingSelected = false;
        imgSport.setImageResource(R.mipmap.reminder_sport_unselect);
        imgSleep.setImageResource(R.mipmap.reminder_sleep_unselect);
        imgEat.setImageResource(R.mipmap.reminder_eat_unselect);
        imgMedicine.setImageResource(R.mipmap.reminder_medcine_unselect);
        imgWake.setImageResource(R.mipmap.reminder_wake_unselect);
        imgMeeting.setImageResource(R.mipmap.reminder_meeting_unselect);
        imgBleWake.setImageResource(R.mipmap.reminder_wake_unselect);
        imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_unselect);
    }

    /**
     * Pickers of the popup currently shown; each call to showTimePicker replaces them with the
     * pickers of a new popup.
     */
    private NumberPickerView hourPicker, minutePicker;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public AddRemindersFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddRemindersFragment.
     */
    public static AddRemindersFragment newInstance(String param1, String param2) {
        AddRemindersFragment fragment = new AddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views of the inflated layout and routes taps on the note field, the time, the
     * seven weekday buttons and all eight type icons to onClick.
     */
    private void initView(View view)
    {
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
        edMark = view.findViewById(R.id.ed_reminder_add_mark);
        imgSport = view.findViewById(R.id.img_add_reminders_sport);
        imgSleep = view.findViewById(R.id.img_add_reminders_sleep);
        imgEat = view.findViewById(R.id.img_add_reminders_eat);
        imgMedicine = view.findViewById(R.id.img_add_reminders_medicine);
        imgWake = view.findViewById(R.id.img_add_reminders_wake);
        imgMeeting = view.findViewById(R.id.img_add_reminders_meeting);
        imgBleMeeting = view.findViewById(R.id.img_add_reminders_ble_meeting);
        imgBleWake = view.findViewById(R.id.img_add_reminders_ble_wake);

        // The note field starts non-focusable so its first tap reaches onClick instead of opening
        // the keyboard. onClick then makes it focusable, and hideMarkInput turns that off again.
        edMark.setFocusable(false);
        edMark.setFocusableInTouchMode(false);

        edMark.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);


        imgSport.setOnClickListener(this);
        imgSleep.setOnClickListener(this);
        imgEat.setOnClickListener(this);
        imgMedicine.setOnClickListener(this);
        imgWake.setOnClickListener(this);
        imgMeeting.setOnClickListener(this);
        imgBleWake.setOnClickListener(this);
        imgBleMeeting.setOnClickListener(this);

        LinearLayout reminderMark = view.findViewById(R.id.ll_reminder_add_mark);
        rlMeeting = view.findViewById(R.id.rl_add_reminders_2_meeting);

        llSnooze = view.findViewById(R.id.ll_reminder_add_snooze);
        // The snooze row is hidden on this screen.
        llSnooze.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Shows the six-icon type row and hides the alternate two-icon row; refreshData does the
        // opposite.
        llType.setVisibility(View.VISIBLE);
        llBleType.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTimePicker(String[] hours, String[] minutes, int selectHour, int selectMinute) {
        // Builds a popup at the bottom of the screen with hour and minute pickers over the given
        // label arrays. The picker values are indices into those arrays, so with hours "00" to
        // "23" and selectHour 7 the hour picker starts on "07".
        View popupView = AppContextHolder.inflate(R.layout.popupwindow_add_reminder);
        hourPicker = popupView.findViewById(R.id.picker_add_reminder_hour);
        minutePicker = popupView.findViewById(R.id.picker_add_reminder_min);
        final Button cancel = popupView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        final Button save = popupView.findViewById(R.id.bt_ppw_add_reminder_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        // -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the popup spans
        // the full width and is as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);
        // A focusable, outside-touchable popup closes on a tap outside it without saving, the same
        // as the cancel button.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = hourPicker.getValue();
                int minute = minutePicker.getValue();
                // Turns picker indices back into labels, for example minute index 5 gives "05", so
                // the presenter receives zero-padded text.
                String displayedHour = hours[hour];
                String displayedMinute = minutes[minute];
                presenter.saveTime(displayedHour, displayedMinute);
                popupWindow.dismiss();
            }
        });
        // The label arrays are set before setValue, so the start indices refer to these labels.
        hourPicker.refreshByNewDisplayedValues(hours);
        minutePicker.refreshByNewDisplayedValues(minutes);
        hourPicker.setValue(selectHour);
        minutePicker.setValue(selectMinute);

    }

    @Override
    public void setRepeatMode(int mode)
    {
        // Marks one of the two alternate icons from a type code: 0 selects wake and 1 selects
        // meeting. Any other code leaves every icon unselected after the reset.
        resetSelection();

        // When the app's package name equals the one checked here, the code is forced to 0 (wake)
        // whatever was stored. The meeting icon's container is then hidden below, which leaves
        // wake as the only choice shown.
        if(AppContextHolder.getContext().getPackageName().equals("com.seculus.smart")){
            mode = 0;
        }
        switch (mode)
        {
            case 0:
                wakeSelected = true;
                imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
            case 1:
                meetingSelected = true;
                imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                break;
        }

        if(AppContextHolder.getContext().getPackageName().equals("com.seculus.smart")){
            rlMeeting.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubtitle(String subtitle) {

    }

    @Override
    public void setRepeatDays(String repeatDays)
    {
        // Repeat string starts with Sunday, followed by Monday to Saturday
        sundayRepeat = (repeatDays.substring(0, 1).equals("1"));
        // Expects at least seven characters; a shorter string throws
        // StringIndexOutOfBoundsException. For example, "0100010" turns on Monday and Friday.
        // Saturday takes the whole tail from index 6, so it is on only when that tail is exactly
        // "1".
        mondayRepeat = (repeatDays.substring(1, 2).equals("1"));
        tuesdayRepeat = (repeatDays.substring(2, 3).equals("1"));
        wednesdayRepeat = (repeatDays.substring(3, 4).equals("1"));
        thursdayRepeat = (repeatDays.substring(4, 5).equals("1"));
        fridayRepeat = (repeatDays.substring(5, 6).equals("1"));
        saturdayRepeat = (repeatDays.substring(6).equals("1"));

        // Every button's background is set from its flag, so the display matches the loaded string
        // whatever it showed before.
        if (sundayRepeat) {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (mondayRepeat) {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (tuesdayRepeat) {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (wednesdayRepeat) {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (thursdayRepeat) {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (fridayRepeat) {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (saturdayRepeat) {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    /**
     * Takes a reminder type code and selects the matching icon in the six-icon row: 0 eat, 1
     * medicine, 2 meeting, 3 sleep, 4 sport, 5 wake. Other codes leave no icon selected. These are
     * the same codes onClick passes to setDefaultRepeat.
     */
    @Override
    public void setSelectedHour(int selectedHour) {
        resetSelection();
        switch (selectedHour) {
            case 0: {
                eatSelected = true;
                imgEat.setImageResource(R.mipmap.reminder_eat_select);
                break;
            }
            case 1:{
                medicineSelected = true;
                imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            }
            case 2:{
                meetingSelected = true;
                imgMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                break;
            }
            case 3:{
                sleepSelected = true;
                imgSleep.setImageResource(R.mipmap.reminder_sleep_select);
                break;
            }
            case 4:{
                sportSelected = true;
                imgSport.setImageResource(R.mipmap.reminder_sport_select);
                break;
            }
            case 5:{
                wakeSelected = true;
                imgWake.setImageResource(R.mipmap.reminder_wake_select);
                break;
            }
        }
    }

    @Override
    public void setTimeText(String text)
    {
        tvTime.setText(text);
    }

    @Override
    public void onClick(View v) {
    // Type icons work as a single-choice group: tapping the icon already selected does nothing,
    // and tapping any other clears all and reports that icon's type code to the presenter. Weekday
    // buttons toggle: the presenter receives the new value (1 when turning on, 0 when turning off)
    // before the local flag flips.
    switch (v.getId()){
        case R.id.img_add_reminders_sport:
        {
            if(!sportSelected){
                resetSelection();
                imgSport.setImageResource(R.mipmap.reminder_sport_select);
                sportSelected = true;
                presenter.setDefaultRepeat(4);
            }
        }
        break;

        case R.id.img_add_reminders_sleep:
        {
            if(!sleepSelected){
                resetSelection();
                imgSleep.setImageResource(R.mipmap.reminder_sleep_select);
                sleepSelected = true;
                presenter.setDefaultRepeat(3);
            }

        }
        break;


        case R.id.img_add_reminders_eat:
        {
            if(!eatSelected){
                resetSelection();
                imgEat.setImageResource(R.mipmap.reminder_eat_select);
                eatSelected = true;
                presenter.setDefaultRepeat(0);
            }

        }
        break;


        case R.id.img_add_reminders_medicine:
        {
            if(!medicineSelected){
                resetSelection();
                imgMedicine.setImageResource(R.mipmap.reminder_medcine_select);
                medicineSelected = true;
                presenter.setDefaultRepeat(1);
            }
        }
        break;


        case R.id.img_add_reminders_wake:
        {
            if(!wakeSelected){
                resetSelection();
                imgWake.setImageResource(R.mipmap.reminder_wake_select);
                wakeSelected = true;
                presenter.setDefaultRepeat(5);
            }
        }
        break;


        case R.id.img_add_reminders_meeting:
        {
            if(!meetingSelected){
                resetSelection();
                imgMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                meetingSelected = true;
                presenter.setDefaultRepeat(2);
            }
        }
        break;


        // Makes the note field editable on its first tap and gives it focus; hideMarkInput
        // reverses this.
        case R.id.ed_reminder_add_mark:
        {
            edMark.setFocusable(true);
            edMark.setFocusableInTouchMode(true);
            edMark.requestFocus();
        }
        break;

        // The alternate row uses its own codes, wake 0 and meeting 1, which are the values
        // setRepeatMode reads. The six-icon row uses 5 and 2 for the same types.
        case R.id.img_add_reminders_ble_wake:
        {
            if(!wakeSelected){
                resetSelection();
                imgBleWake.setImageResource(R.mipmap.reminder_wake_select);
                wakeSelected = true;
                presenter.setDefaultRepeat(0);
            }
        }
        break;


        case R.id.img_add_reminders_ble_meeting:
        {
            if(!meetingSelected){
                resetSelection();
                imgBleMeeting.setImageResource(R.mipmap.reminder_meeting_select);
                meetingSelected = true;
                presenter.setDefaultRepeat(1);
            }
        }
        break;

        case R.id.tv_reminder_add_repeat_mon:{
            if (mondayRepeat) {
                presenter.setMonRepeat(0);
                tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setMonRepeat(1);
                tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            mondayRepeat = !mondayRepeat;
        }
        break;


        case R.id.tv_reminder_add_repeat_tue:{
            if (tuesdayRepeat) {
                presenter.setTueRepeat(0);
                tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setTueRepeat(1);
                tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            tuesdayRepeat = !tuesdayRepeat;
        }
        break;


        case R.id.tv_reminder_add_repeat_fri:{
            if (fridayRepeat) {
                presenter.setFriRepeat(0);
                tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setFriRepeat(1);
                tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            fridayRepeat = !fridayRepeat;
        }
        break;


        case R.id.tv_reminder_add_repeat_sat:{
            if (saturdayRepeat) {
                presenter.setSatRepeat(0);
                tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setSatRepeat(1);
                tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            saturdayRepeat = !saturdayRepeat;
        }
        break;


        case R.id.tv_reminder_add_repeat_sun:{
            if (sundayRepeat) {
                presenter.setSunRepeat(0);
                tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setSunRepeat(1);
                tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            sundayRepeat = !sundayRepeat;
        }
        break;

        case R.id.tv_reminder_add_repeat_thu:{
            if (thursdayRepeat) {
                presenter.setThuRepeat(0);
                tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setThuRepeat(1);
                tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            thursdayRepeat = !thursdayRepeat;
        }
        break;

        case R.id.tv_reminder_add_repeat_wed:{
            if (wednesdayRepeat) {
                presenter.setWedRepeat(0);
                tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
            } else {
                presenter.setWedRepeat(1);
                tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
            }
            wednesdayRepeat = !wednesdayRepeat;
        }
        break;


        // The presenter answers through showTimePicker with the current time preselected.
        case R.id.tv_reminder_add_time:{
            presenter.onTimeClicked();
        }
        break;

    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        // initView must run before onSuccess2, because onSuccess2 loads the reminder and writes
        // into these views through the presenter. setPresenter must already have been called, or
        // presenter is null here.
        initView(rootView);
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Notifies the presenter on every resume; AddRemindersPresenter2 does nothing in this
        // method.
        presenter.onFailure2();
    }

    @Override
    public void refreshData() {
        // Shows the two-icon alternate row instead of the six-icon row; the presenter calls this
        // only under the package-name check.
        llType.setVisibility(View.GONE);
        llBleType.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the keyboard for the note field and makes it non-focusable again, so the next tap
     * goes through onClick once more.
     */
    public void hideMarkInput() {
        DeviceHelper.hideKeyboard(edMark);
        edMark.setFocusable(false);
        edMark.setFocusableInTouchMode(false);
    }

}
