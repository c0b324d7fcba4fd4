/*
 * Shows the add-or-edit reminder screen: seven day toggles and a time field bound by ButterKnife,
 * and a bottom popup with hour and minute pickers. The fragment is the view half of a presenter
 * pair. The presenter must be set through setPresenter before onCreateView, which binds the views
 * and then calls presenter.onSuccess2 so the loaded reminder can be drawn into them through
 * setRepeatDays and setTimeText. Taps on days flip a local boolean and send the new 0/1 value to
 * the presenter, and the time popup hands the chosen labels to presenter.saveTime. The boolean
 * flags and the presenter's day fields are two copies of the same state and change together.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import app.util.AppContextHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradanor.osportplus.function.addreminders.AddRemindersPresenter;
import com.dradanor.osportplus.function.addreminders.AddRemindersView;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

public class CRREPAAddRemindersFragment extends Fragment implements AddRemindersView, View.OnClickListener {
    private AddRemindersPresenter presenter;

    Unbinder unbinder;
    /**
     * Day views are filled in by the generated binding class and are null again after
     * onDestroyView unbinds them.
     */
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
     * Set each time the popup opens; the save listener reads them to get the chosen rows.
     */
    private NumberPickerView hour;
    private NumberPickerView min;

    /**
     * Kept so showTimePicker can anchor its popup; null until onCreateView runs.
     */
    private View rootView;
    /**
     * Mirror of which days are selected; onViewClicked reads a flag to choose the new value and
     * then flips it, so each flag must match the presenter's field for that day.
     */
    private boolean monday = false;
    private boolean tuesday = false;
    private boolean wednesday = false;
    private boolean thursday = false;
    private boolean friday = false;
    private boolean saturday = false;
    private boolean sunday = false;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CRREPAAddRemindersFragment.
     */
    public static CRREPAAddRemindersFragment newInstance(String param1, String param2) {
        CRREPAAddRemindersFragment fragment = new CRREPAAddRemindersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private void initView(View root) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The hours and mins arrays must line up with their index, since the save listener turns
     * picker values straight back into labels with them.
     */
    @Override
    public void showTimePicker(String[] hours, String[] mins, int h, int m) {
        View v = AppContextHolder.inflate(R.layout.popupwindow_add_reminder);
        hour = v.findViewById(R.id.picker_add_reminder_hour);
        min = v.findViewById(R.id.picker_add_reminder_min);

        Button cancel = v.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button save = v.findViewById(R.id.bt_ppw_add_reminder_ok);

        hour.setFocusable(true);
        hour.setFocusableInTouchMode(true);

        PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // Shown full width at the bottom of rootView, so onCreateView must have run first.
        pw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Cancel only closes the popup; the presenter's time stays as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the picker fields before the local strings named hour and min shadow them;
                // a value of 9 on the hour picker gives the label "09".
                int hourIndex = hour.getValue();
                int minIndex = min.getValue();
                String hour = hours[hourIndex];
                String min = mins[minIndex];
                presenter.saveTime(hour, min);
                pw.dismiss();
            }
        });


        hour.refreshByNewDisplayedValues(hours);
        min.refreshByNewDisplayedValues(mins);

        // h and m select rows, matching the label at the same index in each array.
        hour.setValue(h);
        min.setValue(m);
    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public void setRepeatDays(String repeatDay) {

        // Expects at least seven characters, Sunday first; only "1" selects a day, so "1000001"
        // selects Sunday and Saturday, and any other digit clears a day.
        sunday = repeatDay.substring(0, 1).equals("1");
        monday = repeatDay.substring(1, 2).equals("1");
        tuesday = repeatDay.substring(2, 3).equals("1");
        wednesday = repeatDay.substring(3, 4).equals("1");
        thursday = repeatDay.substring(4, 5).equals("1");
        friday = repeatDay.substring(5, 6).equals("1");
        saturday = repeatDay.substring(6).equals("1");

        // Each background is set both ways, so a redraw also clears days that were selected
        // before.
        if (sunday) {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);

        }
        if (monday) {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (tuesday) {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (wednesday) {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (thursday) {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (friday) {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (saturday) {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }

    }

    @Override
    public void showSubtitle(String repeatSummary) {

    }

    @Override
    public void setSelectedHour(int phour) {

    }

    @Override
    public void setTimeText(String time) {
        tvZhReminderAddTime.setText(time);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_crrepa_add_reminders, container, false);

        // Views must be bound before onSuccess2, because loading calls back into setRepeatDays and
        // setTimeText, which touch them.
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);

        presenter.onSuccess2();


        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their click listeners; a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFailure2();
    }

    @Override
    public void refreshData() {

    }

    /**
     * Bound to the seven day views and the time view through the generated binding class. For a
     * day, the presenter gets the opposite of the current flag, the background is switched to
     * match, and the flag is flipped last. For example, with sunday false a tap sends 1, shows the
     * selected image and sets sunday to true.
     */
    @OnClick({R.id.tv_zh_reminder_add_repeat_sun, R.id.tv_zh_reminder_add_repeat_mon, R.id.tv_zh_reminder_add_repeat_tue, R.id.tv_zh_reminder_add_repeat_wed, R.id.tv_zh_reminder_add_repeat_thu, R.id.tv_zh_reminder_add_repeat_fri, R.id.tv_zh_reminder_add_repeat_sat, R.id.tv_zh_reminder_add_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_zh_reminder_add_repeat_sun:
                if (sunday) {
                    presenter.setSunRepeat(0);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSunRepeat(1);
                    tvZhReminderAddRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunday = !sunday;
                break;
            case R.id.tv_zh_reminder_add_repeat_mon:
                if (monday) {
                    presenter.setMonRepeat(0);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setMonRepeat(1);
                    tvZhReminderAddRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monday = !monday;
                break;
            case R.id.tv_zh_reminder_add_repeat_tue:
                if (tuesday) {
                    presenter.setTueRepeat(0);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setTueRepeat(1);
                    tvZhReminderAddRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tuesday = !tuesday;
                break;
            case R.id.tv_zh_reminder_add_repeat_wed:
                if (wednesday) {
                    presenter.setWedRepeat(0);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setWedRepeat(1);
                    tvZhReminderAddRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wednesday = !wednesday;
                break;
            case R.id.tv_zh_reminder_add_repeat_thu:
                if (thursday) {
                    presenter.setThuRepeat(0);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setThuRepeat(1);
                    tvZhReminderAddRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thursday = !thursday;
                break;
            case R.id.tv_zh_reminder_add_repeat_fri:
                if (friday) {
                    presenter.setFriRepeat(0);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFriRepeat(1);
                    tvZhReminderAddRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friday = !friday;
                break;
            case R.id.tv_zh_reminder_add_repeat_sat:
                if (saturday) {
                    presenter.setSatRepeat(0);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSatRepeat(1);
                    tvZhReminderAddRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                saturday = !saturday;
                break;
            // The presenter answers by calling showTimePicker with the current time preselected.
            case R.id.tv_zh_reminder_add_time:
                presenter.onTimeClicked();
                break;
        }
    }
}
