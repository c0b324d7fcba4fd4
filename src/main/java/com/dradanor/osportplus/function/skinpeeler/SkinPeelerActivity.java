/*
 * Lets the user pick an app skin from a list of rows, previews the pick, and applies it on Save.
 * The fields tempSkin and skin both start from OsportApplication.themeType. Tapping a row changes
 * only tempSkin, moves the check mark and, for most skins, recolours the toolbar and skinView as a
 * preview. Save writes tempSkin to SharedPrefs under "app_theme", updates the global themeType and
 * restarts MainActivity in a new task; if nothing changed, Save does nothing. The package name
 * decides which of the optional rows are shown.
 */
package com.dradanor.osportplus.function.skinpeeler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.core.common.util.SharedPrefs;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

/**
 * 换肤
 */
public class SkinPeelerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field because onClick recolours it to preview the tapped skin.
     */
    private Toolbar toolbar;
    private RelativeLayout lightLayout, darkBlueLayout, darkLayout, blueLayout, brandLayout, grayLayout, blackLayout;
    /**
     * One check-mark image per row; after setup and after each tap, at most one of them shows
     * portrait_selected.
     */
    private ImageView lightSelect, darkSelect, blueSelect, graySelect, darkBlueSelect, brandSelect, blackSelect;
    private LinearLayout skinView;
    /**
     * 0 白色
     * 1 黑色
     * 2 蓝色
     * 3 灰色
     * 4 深蓝色
     * 5 定制
     */
    private int tempSkin = OsportApplication.themeType, skin = OsportApplication.themeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_peeler);
        // Both run before any click can reach onClick, which relies on toolbar, skinView and every
        // row and check-mark field being set here.
        initToolbar();
        initViews();
    }

    /**
     * The default title is blanked and a custom title TextView is used instead; the right-hand
     * menu text becomes the Save button.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(AppUtils.getString(R.string.setting_skin));
        TextView tvEditor = findViewById(R.id.toolbar_main_right_menu);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvEditor.setText(AppUtils.getString(R.string.save));
        tvEditor.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Save only acts when the pending skin differs from the one the screen opened
                // with. Example: opened with themeType 1, the user taps the dark row (tempSkin 1),
                // so Save does nothing and the screen stays open.
                if (skin != tempSkin) {
                    SharedPrefs.putInt(AppUtils.getContext(), "app_theme", tempSkin);
                    // The static field is updated as well as the preference, so screens started
                    // after this read the new theme without reloading it.
                    OsportApplication.themeType = tempSkin;
                    // Reuses the intent that opened this screen, so its extras travel on to
                    // MainActivity.
                    Intent intent = getIntent();
                    // CLEAR_TASK with NEW_TASK removes the existing task's activities before
                    // MainActivity starts, so screens drawn with the old theme are not left
                    // behind.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(SkinPeelerActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen without saving, so any pending tempSkin is dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        lightLayout = findViewById(R.id.rl_skin_light);
        darkBlueLayout = findViewById(R.id.rl_skin_darkblue);
        darkLayout = findViewById(R.id.rl_skin_dark);
        skinView = findViewById(R.id.ll_skin_view);
        blueLayout = findViewById(R.id.rl_skin_blue);
        grayLayout = findViewById(R.id.rl_skin_gray);
        blackLayout = findViewById(R.id.rl_skin_black);
        brandLayout = findViewById(R.id.rl_skin_lidl);
        lightSelect = findViewById(R.id.img_skin_light_select);
        darkSelect = findViewById(R.id.img_skin_dark_select);
        blueSelect = findViewById(R.id.img_skin_blue_select);
        graySelect = findViewById(R.id.img_skin_gray_select);
        darkBlueSelect = findViewById(R.id.img_skin_darkblue_select);
        brandSelect = findViewById(R.id.img_skin_lidl_select);
        blackSelect = findViewById(R.id.img_skin_black_select);
        // All seven rows route to this activity's onClick, which tells them apart by view id.
        lightLayout.setOnClickListener(this);
        darkBlueLayout.setOnClickListener(this);
        darkLayout.setOnClickListener(this);
        blueLayout.setOnClickListener(this);
        grayLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);


        // Marks the saved skin. A themeType outside 0 to 6 leaves every check mark as the layout
        // defines it.
        if (skin == 0) {
            lightSelect.setImageResource(R.mipmap.portrait_selected);
        } else if (1 == skin) {
            darkSelect.setImageResource(R.mipmap.portrait_selected);
        } else if (2 == skin) {
            blueSelect.setImageResource(R.mipmap.portrait_selected);
        } else if (3 == skin) {
            graySelect.setImageResource(R.mipmap.portrait_selected);
        } else if (4 == skin) {
            darkBlueSelect.setImageResource(R.mipmap.portrait_selected);
        } else if (5 == skin) {
            brandSelect.setImageResource(R.mipmap.portrait_selected);
        } else if (6 == skin) {
            blackSelect.setImageResource(R.mipmap.portrait_selected);
        }

        // The blue row appears for only one package and the gray row for only one other; every
        // other package hides both.
        blueLayout.setVisibility(getPackageName().equals("com.sncoia.qilive.watch2") ? View.VISIBLE : View.GONE);
        grayLayout.setVisibility(getPackageName().equals("com.volkano.active") ? View.VISIBLE : View.GONE);
        /**
         * 指定包名显示专属皮肤, 隐藏浅色皮肤
         */
        switch (AppUtils.getContext().getPackageName()) {
            // Package names not listed here leave the brand, dark-blue and light rows at the
            // visibility set in the layout.
            case "com.dradanor.silvercrest":
                brandLayout.setVisibility(View.VISIBLE);
                lightLayout.setVisibility(View.GONE);
                break;
            case "com.dradanor.app10orfit":
                darkBlueLayout.setVisibility(View.VISIBLE);
                lightLayout.setVisibility(View.GONE);
                break;
        }


    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Clears every mark first, so only the row tapped in the switch below ends up marked.
        resetSelect();
        switch (view.getId()) {
            // Each case records the pending skin id; most also preview their toolbar and background
            // colours. Nothing is stored until Save.
            case R.id.rl_skin_light:
                tempSkin = 0;
                lightSelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.colorPrimary));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.white_bg_color));

                break;
            case R.id.rl_skin_blue:
                tempSkin = 2;
                blueSelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.blue_colorPrimary));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.blue_white_bg_color));
                break;
            case R.id.rl_skin_darkblue:
                tempSkin = 4;
                darkBlueSelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.blue_deep_blue));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.blue_white_bg_color));
                break;
            case R.id.rl_skin_dark:
                tempSkin = 1;
                darkSelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.black_primary_color));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.black_bg_color));
                break;
            case R.id.rl_skin_gray:
                tempSkin = 3;
                graySelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.gray_colorPrimary));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.gray_bg_color));
                break;

            case R.id.rl_skin_lidl:
                // The lidl row id maps to skin 5, the brand row.
                tempSkin = 5;
                brandSelect.setImageResource(R.mipmap.portrait_selected);
                toolbar.setBackgroundColor(AppUtils.getColor(R.color.lidl_colorPrimary));
                skinView.setBackgroundColor(AppUtils.getColor(R.color.lidl_white_bg_color));
                break;
            case R.id.rl_skin_black:
                // The black row (6) sets no preview colours. Example: tap gray, then black, and
                // the toolbar keeps the gray colour while tempSkin is 6.
                tempSkin = 6;
                blackSelect.setImageResource(R.mipmap.portrait_selected);
                break;


        }

    }


    /**
     * Sets all seven check marks to unselected, whether or not their rows are visible.
     */
    private void resetSelect() {
        lightSelect.setImageResource(R.mipmap.portrait_unselected);
        darkSelect.setImageResource(R.mipmap.portrait_unselected);
        blueSelect.setImageResource(R.mipmap.portrait_unselected);
        graySelect.setImageResource(R.mipmap.portrait_unselected);
        darkBlueSelect.setImageResource(R.mipmap.portrait_unselected);
        brandSelect.setImageResource(R.mipmap.portrait_unselected);
        blackSelect.setImageResource(R.mipmap.portrait_unselected);
    }

}
