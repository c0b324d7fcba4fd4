/*
 * Fragment for the wdb add-reminder layout, with seven weekday labels and a time label routed to
 * onClick. It keeps one boolean per day; that boolean picks the label's background and whether a
 * tap passes 1 or 0 to the presenter. setRepeatDays rebuilds those booleans and images from a
 * seven-character string. A tap on the time makes the presenter call back showTimePicker, and
 * confirming that popup sends strings back through saveTime, which ends in setTimeText. Views are
 * wired in onCreateView before onSuccess2, since loading may call setRepeatDays and setTimeText
 * right away.
 */
package com.dradanor.osportplus.function.addreminders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WdbAddReminderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WdbAddReminderFragment extends Fragment implements AddRemindersView, View.OnClickListener {
    /**
     * The presenter is attached only through setPresenter, which the presenter's constructor
     * calls. So the presenter must be created before onCreateView, which calls it directly.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Paired with ARG_PARAM1 as the bundle key for newInstance's second string.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays null until setPresenter runs; onCreateView, onResume and each click handler
     * dereference it.
     */
    private AddRemindersPresenter presenter;

    /**
     * Saved in onCreateView and used as the popup anchor, so showTimePicker needs the view to
     * exist.
     */
    private View rootView;

    //星期
    private TextView monView,tueView,wedView,thuView,friView,satView,sunView;
    /**
     * Per-day selection mirror. A tap flips one value and passes the matching 0/1 to the
     * presenter, and setRepeatDays replaces all seven from the stored note.
     */
    private boolean monSelected=false,tueSelected=false,wedSelected=false,thuSelected=false,friSelected=false,satSelected=false,sunSelected=false;
    //时间
    private TextView timeView;
    //时间选择器
    private NumberPickerView hourPicker,minutePicker;


    /**
     * Resolves the seven wdb day labels and the time label; setTimeText, setRepeatDays and onClick
     * rely on these fields being set first.
     */
    private void initView(View view){
        monView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_mon);
        tueView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_tue);
        wedView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_wed);
        thuView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_thu);
        friView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_fri);
        satView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_sat);
        sunView=view.findViewById(R.id.tv_wdb_reminder_add_repeat_sun);
        timeView=view.findViewById(R.id.tv_wdb_reminder_add_time);
        // Every label uses this fragment as its listener, and onClick distinguishes them by view
        // id.
        timeView.setOnClickListener(this);
        monView.setOnClickListener(this);
        tueView.setOnClickListener(this);
        wedView.setOnClickListener(this);
        thuView.setOnClickListener(this);
        friView.setOnClickListener(this);
        satView.setOnClickListener(this);
        sunView.setOnClickListener(this);
    }

    public WdbAddReminderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WdbAddReminderFragment.
     */
    public static WdbAddReminderFragment newInstance(String param1, String param2) {
        // The arguments bundle holds both strings and is kept by the framework when the fragment
        // is recreated.
        WdbAddReminderFragment fragment = new WdbAddReminderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(AddRemindersPresenter presenter) {
        this.presenter=presenter;
    }

    /**
     * Creates a fresh bottom popup and pickers on each call, using the shared
     * popupwindow_add_reminder layout. OK converts the chosen positions to strings for
     * presenter.saveTime; Cancel just closes.
     */
    @Override
    public void showTimePicker(String[] hours, String[] minutes, int hour, int minute) {
        //初始化视图
        View view=AppUtils.inflateLayout(R.layout.popupwindow_add_reminder);
        hourPicker=view.findViewById(R.id.picker_add_reminder_hour);
        minutePicker=view.findViewById(R.id.picker_add_reminder_min);
        Button cancelBt=view.findViewById(R.id.bt_ppw_add_reminder_cancel);
        Button okBt=view.findViewById(R.id.bt_ppw_add_reminder_ok);

        //picker获取焦点
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);

        //弹出popupwindow
        PopupWindow popupWindow=new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //popupWindow获取焦点
        popupWindow.setFocusable(true);
        //设置popupwindow外部可以点击，可以点击返回键取消
        popupWindow.setOutsideTouchable(true);
        // Shown at the bottom of rootView, which is assigned in onCreateView.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);


        //对popupwindow的点击事件
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without OK leaves the presenter's time unchanged.
                popupWindow.dismiss();
            }
        });

        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions, not numbers: the arrays convert them, e.g. hour position 14 gives
                // "14".
                int hourIndex=hourPicker.getValue();
                int minuteIndex=minutePicker.getValue();

                // The arrays are the ones this call received, so the strings are exactly the
                // displayed ones.
                String hour=hours[hourIndex];
                String minute=minutes[minuteIndex];

                //保存闹钟时间
                presenter.saveTime(hour,minute);
                //关闭popupWindow
                popupWindow.dismiss();
            }
        });


        //刷新数据
        hourPicker.refreshByNewDisplayedValues(hours);
        // Loading the values before the setValue calls below keeps the preselected positions
        // inside these arrays.
        minutePicker.refreshByNewDisplayedValues(minutes);

        //默认选择
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);

    }

    @Override
    public void setRepeatMode(int index) {

    }

    /**
     * Updates both the boolean and the background of each label, so days missing from the string
     * are cleared on screen too; "0111110" selects Monday to Friday. Saturday comes from
     * substring(6), the entire remainder, so it counts only when that remainder equals "1".
     */
    @Override
    public void setRepeatDays(String str) {
        //七位字符串，依次为周日到周六，"1"为选中
        sunSelected=str.substring(0,1).equals("1");
        monSelected=str.substring(1,2).equals("1");
        tueSelected=str.substring(2,3).equals("1");
        wedSelected=str.substring(3,4).equals("1");
        thuSelected=str.substring(4,5).equals("1");
        friSelected=str.substring(5,6).equals("1");
        satSelected=str.substring(6).equals("1");
        if (sunSelected)
            sunView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            sunView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (monSelected)
            monView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            monView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (tueSelected)
            tueView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            tueView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (wedSelected)
            wedView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            wedView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (thuSelected)
            thuView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            thuView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (friSelected)
            friView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            friView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if (satSelected)
            satView.setBackgroundResource(R.mipmap.reminder_custom_select);
        else
            satView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
    }

    @Override
    public void showSubtitle(String mode) {

    }

    @Override
    public void setSelectedHour(int h) {

    }

    /**
     * Called by the presenter after loading; nothing is done here.
     */
    @Override
    public void refreshData() {

    }

    /**
     * Displays the "HH:MM" string the presenter provides on load and after each saveTime.
     */
    @Override
    public void setTimeText(String timeStr) {
        timeView.setText(timeStr);
    }

    /**
     * A day label that shows as selected passes 0 and takes the unselected image; otherwise it
     * passes 1 and the selected image, then its boolean flips. The time label requests the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Monday case; each day case that follows repeats this pattern with its own boolean,
            // label and setter.
            case R.id.tv_wdb_reminder_add_repeat_mon:{
                //修改视图
                if (monSelected){
                    presenter.setMonRepeat(0);
                    monView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setMonRepeat(1);
                    monView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                monSelected=!monSelected;
                break;
            }
            case R.id.tv_wdb_reminder_add_repeat_tue:{
                //修改视图
                if (tueSelected){
                    presenter.setTueRepeat(0);
                    tueView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setTueRepeat(1);
                    tueView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                tueSelected=!tueSelected;
                break;

            }
            case R.id.tv_wdb_reminder_add_repeat_wed:{
                //修改视图
                if (wedSelected){
                    presenter.setWedRepeat(0);
                    wedView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setWedRepeat(1);
                    wedView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                wedSelected=!wedSelected;
                break;
            }
            case R.id.tv_wdb_reminder_add_repeat_thu:{
                //修改视图
                if (thuSelected){
                    presenter.setThuRepeat(0);
                    thuView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setThuRepeat(1);
                    thuView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                thuSelected=!thuSelected;
                break;
            }
            case R.id.tv_wdb_reminder_add_repeat_fri:{
                //修改视图
                if (friSelected){
                    presenter.setFriRepeat(0);
                    friView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setFriRepeat(1);
                    friView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                friSelected=!friSelected;
                break;
            }
            case R.id.tv_wdb_reminder_add_repeat_sat:{
                //修改视图
                if (satSelected){
                    presenter.setSatRepeat(0);
                    satView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setSatRepeat(1);
                    satView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                satSelected=!satSelected;
                break;
            }
            case R.id.tv_wdb_reminder_add_repeat_sun:{
                //修改视图
                if (sunSelected){
                    presenter.setSunRepeat(0);
                    sunView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setSunRepeat(1);
                    sunView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                //修改标识
                sunSelected=!sunSelected;
                break;
            }
            // The presenter replies through showTimePicker with the current time preselected.
            case R.id.tv_wdb_reminder_add_time:{
                //显示时间选择器
                presenter.onTimeClicked();
                break;
            }

        }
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
        rootView=inflater.inflate(R.layout.fragment_wdb_add_reminders, container, false);
        //初始化视图
        initView(rootView);
        // Called after initView, since loading may immediately use the views through setRepeatDays
        // and setTimeText.
        presenter.onSuccess2();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // With AddReminderPresenterImpl this call has no effect.
        presenter.onFailure2();
    }



}
