/*
 * Compound progress card that inflates a fixed layout of title and label text views, an icon and a
 * LevelProgressBar, then reads a mode number from XML attributes and lets init pick the title and
 * which labels show. Callers fill it through chained setters that return the same view, and most
 * of them pass values straight to the bar or to one label. The mode goes to the bar in init and
 * again on every refresh. A mode changed with setPro_Model reaches the bar only at the next
 * refresh, while the title and visibility chosen by init stay as they were.
 */
package com.dradanor.osportplus.view.ProgressView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import java.util.List;

public class ProMainView extends RelativeLayout {
    private LevelProgressBar levelProgressBar;
    private static final String TAG = "ProMainView";
    private ThemeTextView tv_title, tv_right_title, tv_img_right, tv_ll, tv_ll_right, tv_center;
    private ImageView item_icon;
    /**
     * Display mode read from the attribute at index 4, default 1; init maps modes 1 to 7 onto the
     * bar, and mode 7 reuses the bar's mode 5.
     */
    private int ProModel;
    private int TextColor;
    private int progressHeight;
    private float TextSize;
    private int Item_icon;

    public ProMainView(Context context) {
        // Passes null attributes, so every styled value falls back to its default and the view
        // starts in mode 1.
        this(context, null);
    }

    public ProMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_main_progress, this);
        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_center = (ThemeTextView) findViewById(R.id.tv_center);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        tv_img_right = (ThemeTextView) findViewById(R.id.tv_img_right);
        tv_ll_right = (ThemeTextView) findViewById(R.id.tv_ll_right);
        tv_ll = (ThemeTextView) findViewById(R.id.tv_ll);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        levelProgressBar = (LevelProgressBar) findViewById(R.id.level_progress_bar);
        // Attributes must be read before init, because init switches on the mode they set.
        obtainStyledAttributes(attrs);
        init(levelProgressBar);
    }

    public ProMainView(Context context, int defStyleAttr,AttributeSet attrs) {
        super(context, attrs,defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_main_progress, this);
        tv_title = (ThemeTextView) findViewById(R.id.tv_title);
        tv_center = (ThemeTextView) findViewById(R.id.tv_center);
        tv_right_title = (ThemeTextView) findViewById(R.id.tv_right_title);
        tv_img_right = (ThemeTextView) findViewById(R.id.tv_img_right);
        tv_ll_right = (ThemeTextView) findViewById(R.id.tv_ll_right);
        tv_ll = (ThemeTextView) findViewById(R.id.tv_ll);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        levelProgressBar = (LevelProgressBar) findViewById(R.id.level_progress_bar);
        obtainStyledAttributes(attrs);
        init(levelProgressBar);
    }

    public ProMainView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Delegates, with the last two arguments swapped, to the constructor above, which already
        // inflates, reads attributes and runs init; the second read here only stores the same
        // values again.
        this(context, defStyleAttr, attributeSet);
        obtainStyledAttributes(attributeSet);
    }

    private void init(LevelProgressBar levelProgressBar) {
        // Any mode outside 1 to 7 leaves the layout as inflated and the bar's mode untouched.
        switch (ProModel) {
            case 1:
                levelProgressBar.setProModel(1);
                tv_title.setText(AppUtils.getString(R.string.str_main_weight));
                 // The saved unit setting is used as an index into the weight unit array, so it
                 // must lie within that array; the goal label shows two dashes in place of a
                 // value, followed by that unit.
                 int currentUnit = UserSettings.getInstance().getCurrentUnit();
                String s =AppUtils.getStringArray(R.array.my_weight_unit_arr)[currentUnit];
                tv_ll_right.setText(AppUtils.getString(R.string.main_today_goal)+"  "+"--"+s);
                break;
            case 2:
                levelProgressBar.setProModel(2);
                tv_title.setText(AppUtils.getString(R.string.str_main_sleep));
                break;
            case 3:
                levelProgressBar.setProModel(3);
                tv_title.setText(AppUtils.getString(R.string.today_heart_rate));
                break;
            case 4:
                levelProgressBar.setProModel(4);
                tv_title.setText(AppUtils.getString(R.string.str_main_blood));
                tv_img_right.setVisibility(GONE);
                break;
            case 5:
                levelProgressBar.setProModel(5);
                tv_title.setText(AppUtils.getString(R.string.str_main_hrv));
                item_icon.setVisibility(INVISIBLE);
                break;
            case 6:
                levelProgressBar.setProModel(6);
                // Mode 6 replaces the title row with the centred label, hiding the title, the icon
                // and both right-hand labels.
                tv_center.setVisibility(VISIBLE);
                tv_title.setVisibility(GONE);
                item_icon.setVisibility(GONE);
                tv_img_right.setVisibility(GONE);
                tv_right_title.setVisibility(GONE);
                break;
            case 7:
                // Mode 7 draws the bar as mode 5 but, unlike mode 5, shows the centred label and
                // keeps the icon visible.
                levelProgressBar.setProModel(5);
                tv_center.setVisibility(VISIBLE);
                tv_img_right.setVisibility(GONE);
                break;
        }
    }

    /**
     * The indexes are positions in R.styleable.ProMainView: 0 icon, 1 progress height, 2 text
     * color, 3 text size, 4 mode. ProModel defaults to 1. Recycle only after every read.
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProMainView);
        TextSize = typedArray.getDimension(3, 30);
        TextColor = typedArray.getInteger(2, Color.GRAY);
        progressHeight = typedArray.getInteger(1, 30);
        ProModel = typedArray.getInteger(4, 1);
        item_icon.setImageResource(typedArray.getResourceId(0, R.mipmap.ic_launcher));
        typedArray.recycle();
    }

    public void refresh() {
        // Re-sends the stored mode first, so the bar refreshes with any value given to
        // setPro_Model since init.
        levelProgressBar.setProModel(ProModel);
        levelProgressBar.refresh();
        invalidate();
    }

    public ProMainView setColorArr(int[] colorArrBar) {
        levelProgressBar.setColorArr(colorArrBar);
        return this;
    }

    public ProMainView setLevel(int level, Float leven) {
        levelProgressBar.setLevel(level, leven);
        return this;

    }

    public ProMainView setPro_Model(int iModel) {
        this.ProModel = iModel;
        return this;
    }

    public ProMainView setProgress(int maxProgress, int currProgress) {
        // Scales the value to a whole percent with truncation: current 30 of maximum 120 gives 25,
        // and 119 of 120 gives 99. A maximum of zero makes a float infinity or NaN, which the cast
        // turns into Integer.MAX_VALUE or 0.
        levelProgressBar.setCurrX((int) (((float) currProgress / maxProgress) * 100));
        return this;
    }

    public ProMainView setProgressBP(int maxProgress, int heightProgress, int minValue, int maxValue) {
        // Two separate percentages go to the bar: the first is maxValue over heightProgress, the
        // second minValue over maxProgress. With maxValue 120, heightProgress 200, minValue 80 and
        // maxProgress 200, the bar gets 60 and 40.
        levelProgressBar.setCurrXBP((int) (((float) maxValue / heightProgress) * 100), (int) (((float) minValue / maxProgress) * 100));
        return this;
    }

    public ProMainView setSleepList(List sleeps, String[] sleepsType) {
        levelProgressBar.setSleepList(sleeps,sleepsType);
        return this;
    }

    public ProMainView setTextArr(String[] defTitle) {
        levelProgressBar.setTextArr(defTitle);
        return this;
    }

    public ProMainView setTv_Center(int size,String Text) {
        // The size is applied before the text, and every label setter below uses the same order.
        tv_center.setTextSize(size);
        tv_center.setText(Text);
        return this;
    }

    public ProMainView setTv_img_right(int size,String iText) {
        tv_img_right.setTextSize(size);
        tv_img_right.setText(iText);
        return this;
    }

    public ProMainView setTv_ll(int size,String lText) {
        tv_ll.setTextSize(size);
        tv_ll.setText(lText);
        return this;
    }

    public ProMainView setTv_ll_right(int size,String llText) {
        tv_ll_right.setTextSize(size);
        tv_ll_right.setText(llText);
        return this;
    }

    public ProMainView setTv_right_title(int size,String rText) {
        tv_right_title.setTextSize(size);
        tv_right_title.setText(rText);
        return this;
    }

    public ProMainView setTv_title(int size,String title) {
        tv_title.setTextSize(size);
        tv_title.setText(title);
        return this;
    }

}
