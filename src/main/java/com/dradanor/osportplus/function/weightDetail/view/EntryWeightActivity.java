/*
 * Lets the user enter a weight and a goal weight for a chosen date and time, and stores them as a
 * record for one device. onCreate loads the shared UserSettings and fills the rows from the stored
 * weight, converting it to pounds just after a switch from kilograms. It also builds the date
 * picker. Tapping a row opens the date picker or a two-column number picker, whose confirmed value
 * is written into that row's text. Saving reads the numbers from the row texts, converts them to
 * kilograms after a unit switch, writes the record, updates today's profile values and closes the
 * screen.
 */
package com.dradanor.osportplus.function.weightDetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.DaoManager;
import app.data.UserSettings;
import app.fitness.write.StepDataWriter;
import app.common.core.util.AppContextHolder;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.common.core.util.SportUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.view.dateWidget.CustomDatePicker;
import com.dradanor.silvercrest.R;

import data.greendao.dao.MyProfileDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ble.sport.MyProfileEntity;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 主要功能:录入体重
 */
public class EntryWeightActivity extends BaseActivity {

    @BindView(R.id.tv_entry_date)
    TextView tvEntryDate;
    @BindView(R.id.ll_entry_date)
    LinearLayout llEntryDate;
    @BindView(R.id.tv_entry_weight)
    TextView tvEntryWeight;
    @BindView(R.id.ll_entry_weight)
    LinearLayout llEntryWeight;
    @BindView(R.id.tv_entry_goal)
    TextView tvEntryGoal;
    @BindView(R.id.ll_entry_goal)
    LinearLayout llEntryGoal;
    @BindView(R.id.btn_entry_weight_save)
    Button btEntrySave;
    @BindView(R.id.ll_entry_weight_view)
    LinearLayout llEntryWeightView;

    /**
     * Shared settings object, assigned in onCreate before initViews reads it. It holds the stored
     * weight, goal, units and device addresses.
     */
    private UserSettings userProfile = null;
    /**
     * Device address used as the record key. When it is empty, saving does nothing and the screen
     * stays open.
     */
    private String bleMac;
    /**
     * Index of the current unit in my_weight_unit_arr, read once in initViews. The conversions and
     * picker ranges treat 0 as kilograms and 1 as pounds.
     */
    private int unitIndex = 0;
    private String unitText = "";
    /**
     * Number shown in the weight row; it stays 65 when no weight is stored.
     */
    private String weightText = "65";
    private float goalWeight = 0f;

    /**
     * Picks which row the picker's confirm button fills: 0 for the weight row, 1 for the goal row.
     * It is set just before the picker opens.
     */
    private int pickTarget = 0;

    private CustomDatePicker datePicker;

    private void initDatePicker() {
        // The row text uses the minute-precision pattern yyyy-MM-dd HH:mm. saveRecord splits it at
        // the space and parses it with the same pattern, so picker results must keep this format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String nowTime = sdf.format(new Date());
        tvEntryDate.setText(nowTime);
        // The picker offers times from a fixed earliest moment up to the current minute. The
        // chosen time only updates tvEntryDate, and saving reads the date back from that text.
        datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvEntryDate.setText(time);
            }
        }, "1990-01-01 00:00", nowTime);

        datePicker.showSpecificTime(true);
        datePicker.setIsLoop(true);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        //隐藏toolbar左侧菜单图标
        findViewById(R.id.toolbar_main_img_left_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.entry_weight_title);
    }

    /**
     * 点击保存
     */
    private void onSaveClick() {
        // Takes the number before the first space, e.g. "65.5 kg" gives "65.5". An empty row gives
        // "", which shows the hint toast instead of saving.
        String weightStr = tvEntryWeight.getText().toString().split(" ")[0];
        String sGoal = tvEntryGoal.getText().toString().split(" ")[0];
        if (TextUtils.isEmpty(weightStr) || TextUtils.isEmpty(sGoal)) {
            Toast.makeText(this, R.string.entry_weight_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        Double weight = 0d;
        Double sAimWeight = 0d;
        try {
            weight = Double.parseDouble(weightStr);
            sAimWeight = Double.parseDouble(sGoal);
            // After a unit switch the entry is in pounds and is converted to kilograms, e.g.
            // 150 × 0.45359237 = 68.04, which rounds to 68.0. Otherwise it is kept as entered.
            boolean isUnitChange = UserSettings.getInstance().getPreviousUnit() != unitIndex;
            if (isUnitChange) {
                weight = MathUtils.round(weight * 0.45359237, 1);
                sAimWeight = MathUtils.round(sAimWeight * 0.45359237, 1);
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as a number is saved as 0.0 rather than rejected.
            weight = 0d;
            sAimWeight = 0d;
        }
        // The doubles become strings such as "68.0", which saveRecord both stores and splits at
        // the dot.
        saveRecord(weight + "", sAimWeight + "");
    }

    /**
     * 保存体重记录
     */
    private void saveRecord(String weight, String goal) {
        // Without a device address nothing is saved, no toast appears and the screen stays open.
        if (TextUtils.isEmpty(bleMac)) {
            return;
        }
        // Keeps only the yyyy-MM-dd part. It is the lookup key, the source of the week number, and
        // the source of year and month.
        String dateStr = tvEntryDate.getText().toString().trim().split(" ")[0];
        //convert date to week

        int weekOfYear = SportUtils.getWeekOfYear(dateStr);

        DaoManager daoManager = DaoManager.getInstance(AppContextHolder.getContext());
        // Finds records for this device, date and week. Limit 1 with descending id returns only
        // the newest one.
        QueryBuilder<MyProfileEntity> qb1 = daoManager.getMyProfileDao().queryBuilder();
        qb1.where(MyProfileDao.Properties.BleMac.eq(bleMac));
        qb1.where(MyProfileDao.Properties.Date.eq(dateStr));
        qb1.where(MyProfileDao.Properties.DateWeek.eq(weekOfYear));
        qb1.limit(1);
        qb1.orderDesc(MyProfileDao.Properties.Id);
        Query<MyProfileEntity> unique1 = qb1.build();
        // If nothing matches or the query throws, a fresh entity is filled. Otherwise a second
        // save on the same date reuses the found entity, keeping its id and other fields.
        MyProfileEntity entity = new MyProfileEntity();
        try {
            List<MyProfileEntity> myProfileEntityList = unique1.list();
            if (myProfileEntityList != null && myProfileEntityList.size() == 1) {
                entity = myProfileEntityList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.setBleMac(bleMac);
        entity.setDate(dateStr);
        // Appends seconds so the stored time reads yyyy-MM-dd HH:mm:ss.
        entity.setDateTime(tvEntryDate.getText().toString().trim() + ":00");
        entity.setDateWeek(weekOfYear);
        entity.setWeight(weight);
        entity.setGoalWeight(goal);
        // Labelled with the unit the weight is kept in: kilograms after a unit switch, else the
        // current unit.
        entity.setUnit(AppContextHolder.getStringArray(R.array.my_weight_unit_arr)[
                userProfile.getPreviousUnit() == unitIndex ? unitIndex : 0]);
        // Year and month are parsed from the date, e.g. month "03" becomes 3.
        entity.setYear(Integer.valueOf(dateStr.split("-")[0]));
        entity.setMonth(Integer.valueOf(dateStr.split("-")[1]));
        daoManager.saveMyProfile(entity);

        // Only an entry dated today changes the profile's current weight and goal.
        if (dateStr.equals(DateUtils.getToday())) {
            // The profile keeps the weight as the whole part, a dash, then the dot and decimals:
            // "68.0" is stored as "68-.0", and a value with no dot gets "-.0" appended. initViews
            // and showWeightPicker split on the dash to read it back.
            if (weight.contains(".")) {
                userProfile.setUserWeight(weight.split("\\.")[0] + "-." + weight.split("\\.")[1]);
            } else {
                userProfile.setUserWeight(weight + "-.0");
            }
            userProfile.setWeightGoal(Float.valueOf(goal));
        }

        Date entryDate = new Date();
        // If the row text does not parse, the entry time stays the current time.
        try {
            entryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(tvEntryDate.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StepDataWriter.getInstance().insertOrUpdateData(4, Float.valueOf(weight), entryDate);

        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
        EntryWeightActivity.this.finish();
    }

    /**
     * init views
     */
    public void initViews() {
        // The current unit is captured once here, and the unit label and the save-time conversion
        // use this snapshot.
        unitIndex = userProfile.getCurrentUnit();
        unitText = AppContextHolder.getStringArray(R.array.my_weight_unit_arr)[unitIndex];

        userProfile.getDeviceType();
        // MTK watches (types 0 and 5) keep their address under getDeviceAddress, where the weight
        // chart (WeightRepository) looks for their rows.
        bleMac = userProfile.getDeviceType() == 0 || userProfile.getDeviceType() == 5
                ? userProfile.getDeviceAddress() : userProfile.getBleDeviceAddress();
        String sWeight = userProfile.getUserWeight();
        goalWeight = userProfile.getWeightGoal();
        if (!sWeight.isEmpty()) {
            // Rejoins the stored form, e.g. "65-.5" gives "65.5".
            weightText = sWeight.split("[-]")[0] + sWeight.split("[-]")[1];
            // Converts only for a switch from kilograms to pounds: 65.5 × 2.2046226218488 =
            // 144.40, shown as 144.4. The goal is converted the same way. Any other unit
            // combination shows the stored number unchanged.
            boolean isUnitChange = UserSettings.getInstance().getPreviousUnit() == 0 && unitIndex == 1;
            if (isUnitChange) {
                weightText = Float.valueOf(weightText) * 2.2046226218488 + "";
                weightText = MathUtils.round(Double.valueOf(weightText), 1) + "";
                goalWeight = (float) MathUtils.round(goalWeight * 2.2046226218488, 1);
            }

        }

        tvEntryWeight.setText(weightText + " " + unitText);
        tvEntryGoal.setText(goalWeight + " " + unitText);
        findViewById(R.id.btn_entry_weight_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EntryWeightActivity.this, WeightDetailsActivity.class));
            }
        });
        // Theme values 0, 1, 3 and 5 set the background, and any other value keeps the layout's
        // own colour. Theme 5 also changes the save button's text colour.
        switch (OsportApplication.themeType) {
            case 0:
                llEntryWeightView.setBackgroundColor(AppContextHolder.getColor(R.color.white_color));
                break;
            case 1:
                llEntryWeightView.setBackgroundColor(AppContextHolder.getColor(R.color.black_color));
                break;
            case 3:
                llEntryWeightView.setBackgroundColor(AppContextHolder.getColor(R.color.gray_bg_color));
                break;
            case 5:
                llEntryWeightView.setBackgroundColor(AppContextHolder.getColor(R.color.lidl_white_bg_color));
                btEntrySave.setTextColor(AppContextHolder.getColor(R.color.lidl_white_bg_color));
                break;
        }
        // For one specific application package the save button's text colour is set after the
        // theme, overriding it.
        if (getPackageName().equals("com.dradanor.gojiactive")) {
            btEntrySave.setTextColor(AppContextHolder.getColor(R.color.date_text_new_color));
        }
    }

    /**
     * show weight picker
     */
    public void showWeightPicker() {
        // The weight row and the goal row both open at the stored weight, not at the value
        // currently shown.
        int index = userProfile.getCurrentUnit();
        String dbWeightRaw = userProfile.getUserWeight();
        // m0a is the starting index of the whole-number column and dbWeight0 is that column's
        // first value. With no stored weight the picker opens at index 30 (65) in unit 0 or index
        // 60 (130) in unit 1.
        int m0a = 0;
        int dbWeight0 = 35;
        int dbWeight1;
        if (index == 0) {
            m0a = 30;
            dbWeight0 = 35;
        } else if (index == 1) {
            m0a = 60;
            dbWeight0 = 70;
        }
        if (!CommonUtils.isEmpty((Object) dbWeightRaw)) {
            String[] weights = dbWeightRaw.split("-");
            if (index == 0) {
                // The index is the stored whole number minus the first value, e.g. 72 gives 72 −
                // 35 = 37.
                dbWeight1 = Integer.valueOf(weights[0].trim()).intValue();
                m0a = dbWeight1 - 35;
            } else if (index == 1) {
                dbWeight1 = Integer.valueOf(weights[0].trim()).intValue();
                // Right after a switch from kg the stored weight is converted, as in initViews.
                if (userProfile.getPreviousUnit() == 0) {
                    // E.g. "65-.5" becomes 65.5 × 2.2046226218488 = 144.4, truncated to 144,
                    // giving index 144 − 70 = 74.
                    dbWeight1 = (int) MathUtils.round(Float.valueOf(weights[0].trim() + weights[1].trim()) * 2.2046226218488, 1);
                }
                m0a = dbWeight1 - 70;
            }
        }

        String[] units = AppContextHolder.getStringArray(R.array.my_weight_unit_arr);
        String unit = units[index];
        if (index == 0) {
            // The 266 whole values run from 35 to 300, and the decimal column holds .0 to .9. The
            // decimal column always opens at .0.
            String[] arr1 = new String[266];
            String arrDot1[] = new String[10];
            for (int i = 0; i < 266; i++) {
                if (i < 10) {
                    arrDot1[i] = "." + i;
                }
                arr1[i] = "" + (i + dbWeight0);
            }
            showPickerPopup(arr1, arrDot1, m0a, 0, unit);

        } else if (index == 1) {
            // The 431 whole values run from 70 to 500.
            String[] arr1 = new String[431];
            String arrDot1[] = new String[10];
            for (int i = 0; i < 431; i++) {
                if (i < 10) {
                    arrDot1[i] = "." + i;
                }
                arr1[i] = "" + (i + dbWeight0);
            }

            showPickerPopup(arr1, arrDot1, m0a, 0, unit);

        }

    }


    public void showPickerPopup(String[] arr0, String[] arr1, int position0, int position1, String unit) {
        // Dims the activity while the popup is open. The dismiss listener restores full opacity
        // whether a button or an outside tap closes it.
        setWindowAlpha(0.3f);

        View popupWindowView = AppContextHolder.inflate(R.layout.ppw_entry_weight);
        // 控件
        NumberPickerView numberPickerView0 = (NumberPickerView) popupWindowView.findViewById(R.id.picker_ppw_weight_item1);
        NumberPickerView numberPickerView1 = (NumberPickerView) popupWindowView.findViewById(R.id.picker_ppw_weight_item2);
        TextView unitTextview = popupWindowView.findViewById(R.id.tv_ppw_weight_unit);
        unitTextview.setText(unit);
        // btnSure is bound to the cancel button and btnCancel to the OK button; the handlers below
        // follow that binding.
        Button btnSure = (Button) popupWindowView.findViewById(R.id.bt_ppw_weight_cancel);
        Button btnCancel = (Button) popupWindowView.findViewById(R.id.bt_ppw_weight_ok);

        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        // 创建PopupWindow实例
        final PopupWindow mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭。
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(llEntryWeightView, Gravity.BOTTOM, 0, 0);

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        //给pop确定按钮添加点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed text joins the two columns, e.g. "72" and ".5" give "72.5". It
                // goes to the row that pickTarget names, labelled with unitText.
                int s0 = numberPickerView0.getValue();
                int s1 = numberPickerView1.getValue();
                String data = arr0[s0] + arr1[s1];
                if (pickTarget == 0) {
                    weightText = data;
                    tvEntryWeight.setText(weightText + " " + unitText);
                } else {
                    goalWeight = Float.valueOf(data);
                    tvEntryGoal.setText(goalWeight + " " + unitText);
                }
                mPopupWindow.dismiss();
            }
        });

        //给pop取消按钮添加点击事件
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        // The arrays are loaded before the positions are set, so each position indexes into the
        // new values.
        numberPickerView0.refreshByNewDisplayedValues(arr0);
        numberPickerView1.refreshByNewDisplayedValues(arr1);

        //显示刷新后的数组值
        numberPickerView0.setValue(position0);
        numberPickerView1.setValue(position1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_weight);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before this so the bound views exist, and userProfile must be
        // set before initViews reads it.
        this.userProfile = UserSettings.getInstance();
        initToolbar();
        initViews();
        // Sets the date row to the current time and creates the picker that the date row opens.
        initDatePicker();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow closes the screen without saving.
        if (id == android.R.id.home) {
            EntryWeightActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick({R.id.ll_entry_date, R.id.ll_entry_weight, R.id.ll_entry_goal, R.id.btn_entry_weight_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_entry_date:
                //show picker view
                String s = tvEntryDate.getText().toString();
                // The picker opens at the time currently shown in the row.
                datePicker.show(s);
                break;
            case R.id.ll_entry_weight:
                // Records which row the confirm button should fill, then opens the picker that
                // both rows share.
                pickTarget = 0;
                showWeightPicker();
                break;
            case R.id.ll_entry_goal:
                pickTarget = 1;
                showWeightPicker();
                break;
            case R.id.btn_entry_weight_save:
                onSaveClick();
                break;
        }
    }
}
