/*
 * Draws the add-reminder screen and passes every user choice to an AddRemindersPresenter, which
 * answers through the AddRemindersView callbacks here. The presenter must be set through
 * setPresenter before onCreateView, which binds the views and then calls onSuccess2; onResume
 * calls onFailure2. Tapping a day label flips a boolean kept here and pushes 0 or 1 to the
 * presenter. Tapping the time asks the presenter to open the picker; it arrives back as
 * showTimePicker and returns the choice through saveTime. Type icons are single choice:
 * clearSelection resets every flag and icon before one is marked. showLoading and refreshData
 * switch between the normal and the ble type rows.
 */
package com.dradanor.osportplus.function.addreminders.fragment;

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

import app.util.AppUtils;

import com.dradanor.osportplus.function.addreminders.AddRemindersPresenter;
import com.dradanor.osportplus.function.addreminders.AddRemindersView;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

public class AddRemindersFragment extends Fragment implements AddRemindersView, View.OnClickListener {
    private TextView mondayText, tuesdayText, wednesdayText, thursdayText,
            fridayText, saturdayText, sundayText, timeText;
    private ImageView sportIcon, sleepIcon, eatIcon, medicineIcon, wakeIcon, meetingIcon,
            bleMeetingIcon, bleWakeIcon;
    /**
     * Both pickers are reassigned on every showTimePicker call and always point at the newest
     * popup.
     */
    private NumberPickerView hourPicker, minutePicker;
    private EditText markEdit;
    private RelativeLayout meetingDetailLayout;
    private LinearLayout snoozeLayout, typeLayout, bleTypeLayout;
    private View rootView;
    /**
     * Assigned through setPresenter. It must be non-null by onCreateView, which calls it straight
     * after binding the views.
     */
    private AddRemindersPresenter presenter;
    /**
     * At most one type flag is true after any change that goes through clearSelection. Sport
     * starts true, so tapping the sport icon does nothing until another type has been picked.
     */
    private boolean sportSelected = true, sleepSelected = false, eatSelected = false,
            medicineSelected = false, wakeSelected = false, meetingSelected = false;
    /**
     * The day flags mirror the backgrounds of the day labels. onClick reads them to decide whether
     * a tap turns a day on or off, and setRepeatDays syncs them from a loaded repeat string.
     */
    private boolean mondaySelected = false, tuesdaySelected = false,
            wednesdaySelected = false, thursdaySelected = false, fridaySelected = false,
            saturdaySelected = false, sundaySelected = false;

    public AddRemindersFragment() {
    }

    public static AddRemindersFragment newInstance(String param1, String param2) {
        // Stores the two strings in the argument bundle under "param1" and "param2".
        AddRemindersFragment fragment = new AddRemindersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View rootView) {
        mondayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_mon);
        tuesdayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_tue);
        wednesdayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_wed);
        thursdayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_thu);
        fridayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_fri);
        saturdayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_sat);
        sundayText = (TextView) rootView.findViewById(R.id.tv_reminder_add_repeat_sun);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_reminders_type);
        bleTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_reminders_ble_type);
        timeText = (TextView) rootView.findViewById(R.id.tv_reminder_add_time);
        markEdit = (EditText) rootView.findViewById(R.id.ed_reminder_add_mark);
        sportIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_sport);
        sleepIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_sleep);
        eatIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_eat);
        medicineIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_medicine);
        wakeIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_wake);
        meetingIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_meeting);
        bleMeetingIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_ble_meeting);
        bleWakeIcon = (ImageView) rootView.findViewById(R.id.img_add_reminders_ble_wake);
        // The mark field starts non-focusable, so the first tap arrives in onClick as a click
        // instead of giving the field focus; onClick then makes it focusable and requests focus.
        markEdit.setFocusable(false);
        markEdit.setFocusableInTouchMode(false);
        markEdit.setOnClickListener(this);
        timeText.setOnClickListener(this);
        mondayText.setOnClickListener(this);
        tuesdayText.setOnClickListener(this);
        wednesdayText.setOnClickListener(this);
        thursdayText.setOnClickListener(this);
        fridayText.setOnClickListener(this);
        saturdayText.setOnClickListener(this);
        sundayText.setOnClickListener(this);
        sportIcon.setOnClickListener(this);
        sleepIcon.setOnClickListener(this);
        eatIcon.setOnClickListener(this);
        medicineIcon.setOnClickListener(this);
        wakeIcon.setOnClickListener(this);
        meetingIcon.setOnClickListener(this);
        bleWakeIcon.setOnClickListener(this);
        bleMeetingIcon.setOnClickListener(this);
        LinearLayout markLayout = (LinearLayout) rootView.findViewById(R.id.ll_reminder_add_mark);
        meetingDetailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_reminders_2_meeting);
        snoozeLayout = (LinearLayout) rootView.findViewById(R.id.ll_reminder_add_snooze);
        // The snooze row is always hidden on this screen.
        snoozeLayout.setVisibility(View.GONE);


    }

    /**
     * Resets all six type flags and all eight icons. The ble wake and ble meeting icons share
     * wakeSelected and meetingSelected with the normal wake and meeting icons, so they are cleared
     * together.
     */
    private void clearSelection() {
        sportSelected = false;
        sleepSelected = false;
        eatSelected = false;
        medicineSelected = false;
        wakeSelected = false;
        meetingSelected = false;
        sportIcon.setImageResource(R.mipmap.reminder_sport_unselect);
        sleepIcon.setImageResource(R.mipmap.reminder_sleep_unselect);
        eatIcon.setImageResource(R.mipmap.reminder_eat_unselect);
        medicineIcon.setImageResource(R.mipmap.reminder_medcine_unselect);
        wakeIcon.setImageResource(R.mipmap.reminder_wake_unselect);
        meetingIcon.setImageResource(R.mipmap.reminder_meeting_unselect);
        bleWakeIcon.setImageResource(R.mipmap.reminder_wake_unselect);
        bleMeetingIcon.setImageResource(R.mipmap.reminder_meeting_unselect);
    }

    @Override
    public void showLoading() {
        // Shows the normal type row and hides the ble row; refreshData does the reverse.
        typeLayout.setVisibility(View.VISIBLE);
        bleTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTimePicker(final String[] hours, final String[] minutes, int nowHour, int nowMin) {
        // A new popup is inflated on each call. It is anchored to rootView, so this only works
        // after onCreateView has run.
        View popupView = AppUtils.inflate(R.layout.popupwindow_add_reminder);

        hourPicker = (NumberPickerView) popupView.findViewById(R.id.picker_add_reminder_hour);
        minutePicker = (NumberPickerView) popupView.findViewById(R.id.picker_add_reminder_min);
        Button cancelButton = (Button) popupView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button okButton = (Button) popupView.findViewById(R.id.bt_ppw_add_reminder_ok);

        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        // The popup spans the full width and wraps its content height, and is shown at the bottom
        // of rootView.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker values are indices into the label arrays, so hour index 7 and minute
                // index 5 send "07" and "05" to saveTime.
                int hourIndex = hourPicker.getValue();
                int minIndex = minutePicker.getValue();
                String hour = hours[hourIndex];
                String min = minutes[minIndex];
                presenter.saveTime(hour, min);
                popupWindow.dismiss();
            }
        });

        // The label lists are installed before setValue, so the picker opens at the current time:
        // nowHour 7 and nowMin 30 show "07" and "30".
        hourPicker.refreshByNewDisplayedValues(hours);
        minutePicker.refreshByNewDisplayedValues(minutes);

        hourPicker.setValue(nowHour);
        minutePicker.setValue(nowMin);

    }

    @Override
    public void setRepeatMode(int type) {
        clearSelection();
        // this app package only offers the wake-up type
        if(AppUtils.getAppContext().getPackageName().equals("com.seculus.smart")) type=0;
        switch (type) {
            case 0:
                wakeSelected = true;
                bleWakeIcon.setImageResource(R.mipmap.reminder_wake_select);
                break;
            case 1:
                meetingSelected = true;
                bleMeetingIcon.setImageResource(R.mipmap.reminder_meeting_select);
                break;

        }
        // For that same package, the meeting detail layout is also hidden.
        if(AppUtils.getAppContext().getPackageName().equals("com.seculus.smart")) meetingDetailLayout.setVisibility(View.GONE);
    }

    @Override
    public void setRepeatDays(String repeat) {
        sundaySelected = repeat.substring(0, 1).equals("1");
        mondaySelected = repeat.substring(1, 2).equals("1");
        tuesdaySelected = repeat.substring(2, 3).equals("1");
        wednesdaySelected = repeat.substring(3, 4).equals("1");
        thursdaySelected = repeat.substring(4, 5).equals("1");
        fridaySelected = repeat.substring(5, 6).equals("1");
        saturdaySelected = repeat.substring(6, 7).equals("1");
        if (sundaySelected) {
            sundayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            sundayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (mondaySelected) {
            mondayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            mondayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (tuesdaySelected) {
            tuesdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tuesdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (wednesdaySelected) {
            wednesdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            wednesdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (thursdaySelected) {
            thursdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            thursdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (fridaySelected) {
            fridayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            fridayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (saturdaySelected) {
            saturdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            saturdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

    }

    @Override
    public void showSubtitle(String subtitle) {
    }

    @Override
    public void setSelectedHour(int hour) {
        clearSelection();
        switch (hour) {
            case 0:
                eatSelected = true;
                eatIcon.setImageResource(R.mipmap.reminder_eat_select);
                break;
            case 1:
                medicineSelected = true;
                medicineIcon.setImageResource(R.mipmap.reminder_medcine_select);
                break;
            case 2:
                meetingSelected = true;
                meetingIcon.setImageResource(R.mipmap.reminder_meeting_select);
                break;
            case 3:
                sleepSelected = true;
                sleepIcon.setImageResource(R.mipmap.reminder_sleep_select);
                break;
            case 4:
                sportSelected = true;
                sportIcon.setImageResource(R.mipmap.reminder_sport_select);
                break;
            case 5:
                wakeSelected = true;
                wakeIcon.setImageResource(R.mipmap.reminder_wake_select);
                break;
        }

    }

    @Override
    public void setTimeText(String timeText) {
        this.timeText.setText(timeText);
    }

    @Override
    public void onClick(View v) {
        // For a day, the presenter gets the new value and the background changes before the flag
        // flips. If Monday is off, a tap sends 1, shows the selected background and sets
        // mondaySelected to true.
        switch (v.getId()) {
            case R.id.tv_reminder_add_repeat_mon:
                if (mondaySelected) {
                    presenter.setMonRepeat(0);
                    mondayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setMonRepeat(1);
                    mondayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                mondaySelected = !mondaySelected;
                break;
            case R.id.tv_reminder_add_repeat_tue:
                if (tuesdaySelected) {
                    presenter.setTueRepeat(0);
                    tuesdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setTueRepeat(1);
                    tuesdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tuesdaySelected = !tuesdaySelected;
                break;
            case R.id.tv_reminder_add_repeat_wed:
                if (wednesdaySelected) {
                    presenter.setWedRepeat(0);
                    wednesdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setWedRepeat(1);
                    wednesdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wednesdaySelected = !wednesdaySelected;
                break;
            case R.id.tv_reminder_add_repeat_thu:
                if (thursdaySelected) {
                    presenter.setThuRepeat(0);
                    thursdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setThuRepeat(1);
                    thursdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thursdaySelected = !thursdaySelected;
                break;
            case R.id.tv_reminder_add_repeat_fri:
                if (fridaySelected) {
                    presenter.setFriRepeat(0);
                    fridayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFriRepeat(1);
                    fridayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                fridaySelected = !fridaySelected;
                break;
            case R.id.tv_reminder_add_repeat_sat:
                if (saturdaySelected) {
                    presenter.setSatRepeat(0);
                    saturdayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSatRepeat(1);
                    saturdayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                saturdaySelected = !saturdaySelected;
                break;
            case R.id.tv_reminder_add_repeat_sun:
                if (sundaySelected) {
                    presenter.setSunRepeat(0);
                    sundayText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSunRepeat(1);
                    sundayText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sundaySelected = !sundaySelected;
                break;
            case R.id.tv_reminder_add_time:
                presenter.onTimeClicked();
                break;

            // A type icon acts only when its type is not already selected, so tapping it again
            // sends nothing. The normal row sends codes 0–5; the ble row sends 0 for wake and 1
            // for meeting, matching setRepeatMode.
            case R.id.img_add_reminders_eat:
                if (!eatSelected) {
                    clearSelection();
                    eatIcon.setImageResource(R.mipmap.reminder_eat_select);
                    eatSelected = true;
                    presenter.setDefaultRepeat(0);
                }
                break;
            case R.id.img_add_reminders_medicine:
                if (!medicineSelected) {
                    clearSelection();
                    medicineIcon.setImageResource(R.mipmap.reminder_medcine_select);
                    medicineSelected = true;
                    presenter.setDefaultRepeat(1);
                }
                break;
            case R.id.img_add_reminders_meeting:
                if (!meetingSelected) {
                    clearSelection();
                    meetingIcon.setImageResource(R.mipmap.reminder_meeting_select);
                    meetingSelected = true;
                    presenter.setDefaultRepeat(2);
                }
                break;
            case R.id.img_add_reminders_sleep:
                if (!sleepSelected) {
                    clearSelection();
                    sleepIcon.setImageResource(R.mipmap.reminder_sleep_select);
                    sleepSelected = true;
                    presenter.setDefaultRepeat(3);
                }
                break;
            case R.id.img_add_reminders_sport:
                if (!sportSelected) {
                    clearSelection();
                    sportIcon.setImageResource(R.mipmap.reminder_sport_select);
                    sportSelected = true;
                    presenter.setDefaultRepeat(4);
                }
                break;
            case R.id.img_add_reminders_wake:
                if (!wakeSelected) {
                    clearSelection();
                    wakeIcon.setImageResource(R.mipmap.reminder_wake_select);
                    wakeSelected = true;
                    presenter.setDefaultRepeat(5);
                }
                break;
            case R.id.img_add_reminders_ble_meeting:
                // This shares meetingSelected with the normal meeting icon, so the tap is ignored
                // while that icon's meeting type is selected.
                if (!meetingSelected) {
                    clearSelection();
                    bleMeetingIcon.setImageResource(R.mipmap.reminder_meeting_select);
                    meetingSelected = true;
                    presenter.setDefaultRepeat(1);
                }
                break;

            case R.id.img_add_reminders_ble_wake:
                // This shares wakeSelected with the normal wake icon, so the tap is ignored while
                // the wake type is already selected.
                if (!wakeSelected) {
                    clearSelection();
                    bleWakeIcon.setImageResource(R.mipmap.reminder_wake_select);
                    wakeSelected = true;
                    presenter.setDefaultRepeat(0);
                }
                break;
            case R.id.ed_reminder_add_mark:
                // Focus is enabled only after the first tap, which is why the field was created
                // non-focusable.
                markEdit.setFocusable(true);
                markEdit.setFocusableInTouchMode(true);
                markEdit.requestFocus();

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before onSuccess2, because the presenter's load can call
        // setRepeatDays, setTimeText and refreshData, which all use the bound views.
        rootView = inflater.inflate(R.layout.fragment_add_reminders, container, false);
        initView(rootView);
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFailure2 runs on every resume, including the first one right after onCreateView.
        presenter.onFailure2();
    }

    @Override
    public void refreshData() {
        // Hides the normal type row and shows the ble row. The presenter calls this after loading,
        // for device types 6, 7 and 8 only.
        typeLayout.setVisibility(View.GONE);
        bleTypeLayout.setVisibility(View.VISIBLE);

    }
}
