/*
 * Runs a profile screen. MyProfileView callbacks fill the row text views, and taps on the rows are
 * handed to a MyProfilePresenter. Two bottom popups can open: a three-column NumberPickerView
 * sheet built by showProfile, and a single-column gender sheet built by showGenderIndex. While
 * either popup is open, the host MyProfileActivity window is dimmed, and it is restored when the
 * popup is dismissed. pendingMode is set by showProfile and is the shared state that decides which
 * picker scrolls reach the presenter, what getHeight and getWeight return, and which save method
 * the OK button calls.
 */
package com.dradanor.osportplus.function.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.DeviceHelper;

import com.dradanor.osportplus.function.setportrait.PortraitSetActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * The fragment is its own click listener and its own picker value-change listener. Both callbacks
 * tell their sources apart by view id, so new rows or columns need a matching case there.
 */
public class MyProfileFragment extends Fragment implements MyProfileView, View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * MODE_BIRTHDAY has no initializer, so it is 0. The four modes are therefore 0 to 3, and they
     * are compared with pendingMode and with the mode passed to showProfile.
     */
    public static int MODE_BIRTHDAY;
    public static int MODE_HEIGHT = 1;
    public static int MODE_WEIGHT = 2;
    public static int MODE_BLOOD_PRESSURE = 3;
    private View rootView;
    private ImageView portraitView, genderIcon, pickerIcon;
    private EditText nameEdit;
    private RelativeLayout genderLayout, birthdayLayout, heightLayout, weightLayout, bloodPressureLayout;
    private TextView genderText, birthdayText, heightText, weightText, bloodPressureText;
    private NumberPickerView pickerItem1, pickerItem2, pickerItem3;
    private MyProfilePresenter presenter;
    /**
     * -1 matches no mode, so until showProfile runs, getHeight and getWeight return 0 and picker
     * scrolls forward nothing. This also keeps those paths away from the picker fields, which stay
     * null until a sheet is built.
     */
    private int pendingMode = -1;

    public MyProfileFragment() {
    }

    /**
     * Both strings go into the argument bundle under param1 and param2. The public no-argument
     * constructor above lets the system recreate the fragment with these arguments.
     */
    public static MyProfileFragment newInstance(String param1, String param2) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        portraitView = view.findViewById(R.id.img_my_portrait);
        nameEdit = view.findViewById(R.id.ed_my_name);
        // The field starts non-focusable so that a tap is delivered to onClick instead of focusing
        // it. onClick turns focus on and clearNameFocus turns it back off.
        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(false);
        genderLayout = view.findViewById(R.id.rl_my_gender);
        birthdayLayout = view.findViewById(R.id.rl_my_birthday);
        weightLayout = view.findViewById(R.id.rl_my_weight);
        heightLayout = view.findViewById(R.id.rl_my_height);
        bloodPressureLayout = view.findViewById(R.id.rl_my_bloodpressure);
        genderText = view.findViewById(R.id.tv_my_gender);
        birthdayText = view.findViewById(R.id.tv_my_birthday);
        weightText = view.findViewById(R.id.tv_my_weight);
        bloodPressureText = view.findViewById(R.id.tv_my_bloodpressure);
        heightText = view.findViewById(R.id.tv_my_height);
        nameEdit.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        portraitView.setOnClickListener(this);

        // Blood pressure is only shown for device type 6
        if (UserSettings.getInstance().getDeviceType() != 6)
            bloodPressureLayout.setVisibility(View.GONE);
    }


    /**
     * Each text callback writes into the view named in its body, whatever its name or parameter
     * says. This one fills the height row's text view.
     */
    @Override
    public void showNickname(String username) {
        heightText.setText(username);
    }
    /**
     * Fills the gender row's text view with the given string.
     */
    @Override
    public void showBirthday(String gender) {
        genderText.setText(gender);
    }

    /**
     * Puts the given string into the name field.
     */
    @Override
    public void showWeight(String weight) {
        nameEdit.setText(weight);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        portraitView.setImageBitmap(bitmap);
    }

    @Override
    public void setPresenter(MyProfilePresenter myProfilePresenter) {
        this.presenter = myProfilePresenter;;
    }

    /**
     * Refills only the middle column and selects index. pickerItem2 is assigned in showProfile, so
     * that sheet must have been built first.
     */
    @Override
    public void showOptions(String[] items, int index) {
        pickerItem2.refreshByNewDisplayedValues(items);
        pickerItem2.setValue(index);
    }

    /**
     * Builds and shows the three-column picker sheet. Column n gets items_n and index_n, and the
     * sheet icon gets iconBitmap. mode chooses which presenter save OK calls and how onValueChange
     * forwards scrolls. The picker fields are reassigned on each call, so showPicker, showOptions
     * and the getters act on the most recently built sheet.
     */
    @Override
    public void showProfile(final String[] items_1, final String[] items_2, final String[] items_3, int index_1, int index_2, int index_3, Bitmap iconBitmap, final int mode) {
        ((MyProfileActivity)getActivity()).setWindowAlpha(0.3f);
        final View pickerView =
                AppContextHolder.inflate(R.layout.popupwindow_my_whb);
        pickerItem1 =
                (NumberPickerView) pickerView.findViewById(R.id.picker_my_ppw_item1);
        pickerItem2 = (NumberPickerView) pickerView.findViewById(R.id.picker_my_ppw_item2);
        pickerItem3 = (NumberPickerView) pickerView.findViewById(R.id.picker_my_ppw_item3);
        pickerIcon = (ImageView) pickerView.findViewById(R.id.img_my_ppw_item_ico);
        final Button cancelButton = (Button) pickerView.findViewById(R.id.bt_my_ppw_item_cancel);
        final Button okButton = (Button) pickerView.findViewById(R.id.bt_my_ppw_item_ok);
          // All three columns report to onValueChange, which separates them by view id.
          pickerItem1.setOnValueChangedListener(this);
          pickerItem2.setOnValueChangedListener(this);
          pickerItem3.setOnValueChangedListener(this);
          pickerView.setFocusable(true);
          pickerView.setFocusableInTouchMode(true);

        final PopupWindow popupWindow =
                new PopupWindow(pickerView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置弹窗外可点击
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored to the bottom of rootView, so onCreateView must already have
        // inflated the root view.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        RelativeLayout relativeLayout=(RelativeLayout)pickerView.findViewById(R.id.rl_button);

        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
        // Lifts the button row above the navigation bar. The bottom margin is the bar height plus
        // 10 dp in pixels; for example, a 48 px bar and 30 px for 10 dp give 78 px.
        layoutParams.setMargins(0,0,0, AppContextHolder.getNavigationBarHeight(AppContextHolder.getContext())+AppContextHolder.dip2px( 10.0F));
        relativeLayout.setLayoutParams(layoutParams);


            //设置弹窗关闭监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //设置背景颜色变化为透明
                    ((MyProfileActivity)getActivity()).setWindowAlpha(1.0f);
                }
            });

            // Theme type 5 applies the alternate button colours; other themes keep the layout's
            // colours.
            if(OsportApplication.themeType==5){
                okButton.setTextColor(AppContextHolder.getColor(R.color.lidl_gray_date_bg_color));
                cancelButton.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
            }
            //set button listen
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three values are read even in blood pressure mode, where only the first
                    // two are passed on. A mode outside 0 to 3 saves nothing but still closes the
                    // sheet.
                    int index_1 = pickerItem1.getValue();
                    int index_2 = pickerItem2.getValue();
                    int index_3 = pickerItem3.getValue();
                    if (mode == MODE_HEIGHT) {
                        presenter.saveHeight(index_1, index_2, index_3);
                    } else if (mode == MODE_WEIGHT) {
                        presenter.saveWeight(index_1, index_2, index_3);
                    } else if (mode == MODE_BIRTHDAY) {
                        presenter.saveBirthday(index_1, index_2, index_3);
                    }else if(mode ==MODE_BLOOD_PRESSURE){
                        presenter.saveBloodPressure(index_1, index_2);
                    }
                    popupWindow.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Set before the columns are refilled, so onValueChange and the getters use this
            // sheet's mode from here on.
            pendingMode = mode;
            updatePickers(items_1, items_2, items_3, index_1, index_2, index_3, iconBitmap);
    }

    @Override
    public void showUnit(String systolic_unit,String diastolic_unit) {
        // Builds two lines, each value followed by the unit string resource. For example, "120"
        // and "80" give 120 and the unit on the first line, then 80 and the unit on the second.
        bloodPressureText.setText(systolic_unit+" "+ AppContextHolder.getString(R.string.str_main_mmhg)+"\n"+diastolic_unit+" "+ AppContextHolder.getString(R.string.str_main_mmhg));
    }

    /**
     * Each column's displayed values are replaced before its index is selected, so the index is
     * applied against the new list rather than the previous one.
     */
    private void updatePickers(String[] items_1, String[] items_2, String[] items_3, int index_1, int index_2, int index_3, Bitmap iconBitmap) {
         pickerItem1.refreshByNewDisplayedValues(items_1);
        pickerItem2.refreshByNewDisplayedValues(items_2);
        pickerItem3.refreshByNewDisplayedValues(items_3);
        pickerItem1.setValue(index_1);
        pickerItem2.setValue(index_2);
        pickerItem3.setValue(index_3);
        pickerIcon.setImageBitmap(iconBitmap);
    }

    /**
     * Refills only the first column and selects index. Like showOptions, it needs a sheet from
     * showProfile to exist.
     */
    @Override
    public void showPicker(String[] items, int index) {
            pickerItem1.refreshByNewDisplayedValues(items);
            pickerItem1.setValue(index);
    }

    /**
     * Opens the single-column gender sheet with the same dimming, bottom placement, margin and
     * theme handling as showProfile. The sheet's picker is local, but genderIcon is a field so
     * onValueChange can swap the icon while the user scrolls.
     */
    @Override
    public void showGenderIndex(int index) {

        ((MyProfileActivity)getActivity()).setWindowAlpha(0.3f);
            final View pickerView =
                    AppContextHolder.inflate(R.layout.popupwindow_my_gender);
            final NumberPickerView pickerItem =
              (NumberPickerView) pickerView.findViewById(R.id.picker_my_gender);
            genderIcon = (ImageView) pickerView.findViewById(R.id.img_my_ppw_gender);
            final Button okButton = (Button) pickerView.findViewById(R.id.bt_my_ppw_gender_ok);
            final Button cancelButton = (Button) pickerView.findViewById(R.id.bt_my_ppw_gender_cancel);

            RelativeLayout relativeLayout=(RelativeLayout)pickerView.findViewById(R.id.rl_button);

            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
            layoutParams.setMargins(0,0,0, AppContextHolder.getNavigationBarHeight(AppContextHolder.getContext())+AppContextHolder.dip2px( 10.0F));
            relativeLayout.setLayoutParams(layoutParams);

            pickerItem.setOnValueChangedListener(this);
            pickerView.setFocusable(true);
            pickerView.setFocusableInTouchMode(true);

            final PopupWindow popupWindow =
              new PopupWindow(pickerView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // 设置弹窗外可点击
            popupWindow.setOutsideTouchable(true);
          popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      //设置弹窗关闭监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //设置背景颜色变化为透明
                    ((MyProfileActivity)getActivity()).setWindowAlpha(1.0f);
                }
            });


            // Limits the picker to two entries, matching the two icons handled here and in
            // onValueChange.
            pickerItem.setMinValue(0);
            pickerItem.setMaxValue(1);
            // Index 0 shows the female icon and 1 the male icon. Any other index leaves both the
            // picker value and the icon at their defaults.
            if (index == 0) {
                genderIcon.setImageResource(R.mipmap.my_gender_female);
                pickerItem.setValue(index);
            } else if (index == 1) {
                genderIcon.setImageResource(R.mipmap.my_gender_male);
                pickerItem.setValue(index);
            }

            if(OsportApplication.themeType==5){
                okButton.setTextColor(AppContextHolder.getColor(R.color.lidl_gray_date_bg_color));
                cancelButton.setTextColor(AppContextHolder.getColor(R.color.lidl_colorPrimary));
            }
            //set button listen
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen value, 0 or 1 given the range set above, is passed straight to
                    // saveGender before the sheet closes.
                    int index = pickerItem.getValue();
                    presenter.saveGender(index);
                popupWindow.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

    /**
     * Fills the weight row's text view with the given string.
     */
    @Override
    public void showHeightText(String height) {
        weightText.setText(height);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each profile-row tap is handed to one presenter method, so which
        // popup follows depends on the presenter, not on this switch.
        switch (v.getId()) {
            case R.id.ed_my_name:
                // Makes the name field editable on demand and opens the soft keyboard on it;
                // clearNameFocus reverses this.
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, 0);
                break;
            case R.id.img_my_portrait:
                // Opens PortraitSetActivity. onResume runs again when the user comes back from it.
                startActivity(new Intent(getActivity(), PortraitSetActivity.class));
                break;
            case R.id.rl_my_gender:
                presenter.clearEdits();
                break;
            case R.id.rl_my_birthday:
                presenter.onDateSelected();
                break;
            case R.id.rl_my_weight:
                presenter.showDatePicker();
                break;
            case R.id.rl_my_bloodpressure:
                presenter.isFromHome();
                break;
            case R.id.rl_my_height:
                presenter.refreshUserInfo();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        initView(rootView);
        // The new presenter is not stored here. The next line uses the field, so it relies on
        // setPresenter having been called with a non-null value by then.
        if (presenter == null) {
            new MyProfilePresenterImpl(this);
        }
        // Called once per view creation, after initView, so the text views exist for any show
        // callbacks that follow.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void clearNameFocus() {
        // Hides the keyboard first, then makes the field non-focusable again so the next tap goes
        // back through onClick.
        DeviceHelper.hideKeyboard(nameEdit);
        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume of the fragment, including after returning from
        // PortraitSetActivity.
        presenter.onFailure2();
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Scrolls are routed by picker id and pendingMode. For example, in height mode (1) a
        // change in column 3 calls onPickerValueChanged and then onUnitChanged with mode 1 and the
        // new value, while the same change in birthday mode (0) calls only onPickerValueChanged.
        // Column 2 is forwarded only in birthday mode, column 1 never, and blood pressure mode
        // forwards nothing.
        switch (picker.getId()) {
            case R.id.picker_my_gender:
                // Given the gender picker's range, only 0 and 1 occur, and they map to the same
                // icons as in showGenderIndex.
                if (newVal == 0) {
                    genderIcon.setImageResource(R.mipmap.my_gender_female);
                } else if (newVal == 1) {
                    genderIcon.setImageResource(R.mipmap.my_gender_male);
                }
                break;
            case R.id.picker_my_ppw_item2:
                if (pendingMode != MODE_BIRTHDAY) {
                    return;
                }
                presenter.onPickerValueChanged(pendingMode, newVal);
                break;
            case R.id.picker_my_ppw_item3:
                if (pendingMode == MODE_HEIGHT || pendingMode == MODE_WEIGHT) {
                    presenter.onPickerValueChanged(pendingMode, newVal);
                    presenter.onUnitChanged(pendingMode, newVal);
                } else if (pendingMode == MODE_BIRTHDAY) {
                    presenter.onPickerValueChanged(pendingMode, newVal);
                }
                break;
            case R.id.picker_my_ppw_item1:
                break;
        }
    }

    /**
     * Fills the birthday row's text view with the given string.
     */
    @Override
    public void showEmail(String email) {
        birthdayText.setText(email);
    }

    /**
     * Returns column 3 of the open sheet only in birthday mode, otherwise 0. The pendingMode check
     * also ensures the picker is never read before showProfile has assigned it.
     */
    @Override
    public int getHeight() {
        int height = 0;
        if (pendingMode == MODE_BIRTHDAY) {
            height = pickerItem3.getValue();
        }
        return height;
    }

    /**
     * Same rule as getHeight, but reads column 2.
     */
    @Override
    public int getWeight() {
        int weight = 0;
        if (pendingMode == MODE_BIRTHDAY) {
            weight = pickerItem2.getValue();
        }
        return weight;
    }

    /**
     * Returns the name field's current text, including anything typed but not yet saved.
     */
    @Override
    public String getNickname() {
        return nameEdit.getText().toString();
    }


}
