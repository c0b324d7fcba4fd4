/*
 * Shows the seven repeat-day toggles and the time field of one reminder, and forwards the user's
 * edits to an AddRemindersPresenter. The presenter fills the screen through setRepeatDays and
 * setTimeText. A day tap flips a local flag, repaints that day's background and sends 1 or 0 for
 * that day. A time tap calls onTimeClicked, which may lead to showTimePicker, and the picker popup
 * returns the chosen hour and minute strings through saveTime. setPresenter must run before
 * onCreateView, because onCreateView and onResume both call the presenter.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ZHAddRemindersFragment extends Fragment implements AddRemindersView, View.OnClickListener {
    /**
     * Root of the inflated layout; showTimePicker uses it as the anchor for the popup window.
     */
    private View rootView;
    /**
     * Assigned only through setPresenter and never null-checked here, so it must be set before the
     * view is created.
     */
    private AddRemindersPresenter presenter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls
     * every bound view field.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_zh_reminder_add_repeat_sun)
    ThemeTextView tvZhReminderAddRepeatSun;
    @BindView(R.id.tv_zh_reminder_add_repeat_mon)
    ThemeTextView tvZhReminderAddRepeatMon;
    @BindView(R.id.tv_zh_reminder_add_repeat_tue)
    ThemeTextView tvZhReminderAddRepeatTue;
    @BindView(R.id.tv_zh_reminder_add_repeat_wed)
    ThemeTextView tvZhReminderAddRepeatWed;
    @BindView(R.id.tv_zh_reminder_add_repeat_thu)
    ThemeTextView tvZhReminderAddRepeatThu;
    @BindView(R.id.tv_zh_reminder_add_repeat_fri)
    ThemeTextView tvZhReminderAddRepeatFri;
    @BindView(R.id.tv_zh_reminder_add_repeat_sat)
    ThemeTextView tvZhReminderAddRepeatSat;
    @BindView(R.id.tv_zh_reminder_add_time)
    ThemeTextView tvZhReminderAddTime;

    /**
     * These flags mirror what each day's background shows. They start false until setRepeatDays
     * loads them, and onViewClicked reads them to decide whether to send 1 or 0.
     */
    private boolean monRepeat = false;
    private boolean tueRepeat = false;
    private boolean wedRepeat = false;
    private boolean thuRepeat = false;
    private boolean friRepeat = false;
    private boolean satRepeat = false;
    private boolean sunRepeat = false;

    /**
     * Hold the pickers of the most recent popup; the OK handler reads these fields rather than
     * locals.
     */
    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;

    /**
     * newInstance stores its two strings under these keys in the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ZHAddRemindersFragment() {
        // Required empty public constructor
    }

    public static ZHAddRemindersFragment newInstance(String param1, String param2) {
        ZHAddRemindersFragment fragment = new ZHAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTimePicker(final String[] hours, final String[] minutes, int hour, int min) {
        View contextView = AppUtils.inflate(R.layout.popupwindow_add_reminder);
        hourPicker = contextView.findViewById(R.id.picker_add_reminder_hour);
        minutePicker = contextView.findViewById(R.id.picker_add_reminder_min);
        final Button cancel = contextView.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button ok = contextView.findViewById(R.id.bt_ppw_add_reminder_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contextView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus from the fragment so the pickers can be scrolled; it
        // is shown full width at the bottom of rootView's window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses, so the presenter keeps its previous time.
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int h = hourPicker.getValue();
                int m = minutePicker.getValue();
                String hourString = hours[h];
                String minString = minutes[m];
                // The presenter receives the displayed strings, not the indexes, and the popup
                // closes only after that call returns.
                presenter.saveTime(hourString, minString);
                popupWindow.dismiss();
            }
        });
        // The displayed arrays are replaced before setValue, so the initial indexes refer to the
        // new arrays.
        hourPicker.refreshByNewDisplayedValues(hours);
        minutePicker.refreshByNewDisplayedValues(minutes);
        hourPicker.setValue(hour);
        minutePicker.setValue(min);
    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public void setRepeatDays(String days) {
        // Characters 0 to 6 map to Sunday through Saturday, and only "1" selects a day; for
        // example "1000001" selects Sunday and Saturday. A string shorter than seven characters
        // throws StringIndexOutOfBoundsException. Saturday takes the whole remainder from index 6,
        // so it is selected only when that remainder is exactly "1".
        sunRepeat = days.substring(0, 1).equals("1");
        monRepeat = days.substring(1, 2).equals("1");
        tueRepeat = days.substring(2, 3).equals("1");
        wedRepeat = days.substring(3, 4).equals("1");
        thuRepeat = days.substring(4, 5).equals("1");
        friRepeat = days.substring(5, 6).equals("1");
        satRepeat = days.substring(6).equals("1");
        // Each background is set explicitly in both branches, so a day that was selected before
        // turns back to unselected when the new string has "0".
        if (sunRepeat) {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (monRepeat) {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (tueRepeat) {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (wedRepeat) {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (thuRepeat) {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (friRepeat) {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

        if (satRepeat) {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }


    @Override
    public void showSubtitle(String s) {

    }

    @Override
    public void setSelectedHour(int hour) {

    }

    @Override
    public void setTimeText(String time) {
        // The text is shown as given; any formatting is left to the presenter. Calling this after
        // onDestroyView fails, because unbinding has nulled the field.
        tvZhReminderAddTime.setText(time);
    }

    @Override
    public void onClick(View view) {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_zh_add_reminders, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        // Runs after ButterKnife.bind, so the bound view fields are already set if the presenter
        // calls back into this view.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the background, not only the first time.
        presenter.onFailure2();
    }

    @Override
    public void refreshData() {

    }

    @OnClick({R.id.tv_zh_reminder_add_repeat_sun, R.id.tv_zh_reminder_add_repeat_mon, R.id.tv_zh_reminder_add_repeat_tue, R.id.tv_zh_reminder_add_repeat_wed, R.id.tv_zh_reminder_add_repeat_thu, R.id.tv_zh_reminder_add_repeat_fri, R.id.tv_zh_reminder_add_repeat_sat, R.id.tv_zh_reminder_add_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zh_reminder_add_repeat_sun:
                // The value sent is the opposite of the current flag, and the flag flips
                // afterwards. For example, if Monday is off, a tap sends setMonRepeat(1), shows
                // the select background and leaves monRepeat true; a second tap sends 0.
                if (sunRepeat) {
                    presenter.setSunRepeat(0);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setSunRepeat(1);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunRepeat = !sunRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_mon:
                if (monRepeat) {
                    presenter.setMonRepeat(0);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setMonRepeat(1);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monRepeat =! monRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_tue:
                if (tueRepeat) {
                    presenter.setTueRepeat(0);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setTueRepeat(1);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueRepeat =! tueRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_wed:
                if (wedRepeat) {
                    presenter.setWedRepeat(0);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setWedRepeat(1);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedRepeat =! wedRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_thu:
                if (thuRepeat) {
                    presenter.setThuRepeat(0);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setThuRepeat(1);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuRepeat =! thuRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_fri:
                if (friRepeat) {
                    presenter.setFriRepeat(0);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setFriRepeat(1);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friRepeat =! friRepeat;
                break;
            case R.id.tv_zh_reminder_add_repeat_sat:
                if (satRepeat) {
                    presenter.setSatRepeat(0);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setSatRepeat(1);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satRepeat =! satRepeat;
                break;
            case R.id.tv_zh_reminder_add_time:
                // The fragment opens no picker itself; the presenter decides whether to call
                // showTimePicker and with which arrays and indexes.
                presenter.onTimeClicked();
                break;
        }
    }
}
