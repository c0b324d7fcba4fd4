/*
 * Hosts GoalSetFragment and wires it to a new GoalSetPresenterImpl. The toolbar's right-hand
 * "save" text makes the presenter persist and send the goals, then closes the screen. onCreate
 * sets up the toolbar before the fragment and presenter, but the save listener only dereferences
 * presenter when clicked.
 */
package com.dradanor.osportplus.function.goalset;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.FragmentUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

/**
 * 目标设置
 */
public class GoalSetActivity extends BaseActivity {
    private GoalSetFragment goalSetFragment;
    private GoalSetPresenter presenter;


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(AppUtils.getString(R.string.goal_title));
        TextView toolbarRightMenu = (TextView) findViewById(R.id.toolbar_main_right_menu);
        toolbarRightMenu.setText(AppUtils.getString(R.string.save));
        toolbarRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs before finish so the presenter's stored and sent goals come from
                // the still-live fields.
                presenter.onSaveClick();
                finish();
            }
        });
    }

    public void initFragment() {
        // The fragment is created and attached only once per activity instance, but a new
        // presenter is bound to it on every call.
        if (goalSetFragment == null) {
            goalSetFragment = GoalSetFragment.newInstance("", "");
            FragmentUtils.replaceFragment(this.getSupportFragmentManager(), goalSetFragment, R.id.fragment_goal_set);
        }
        // The constructor calls view.onResult, so the fragment holds its presenter before
        // onCreateView calls presenter.onSuccess2.
        presenter = new GoalSetPresenterImpl(goalSetFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_set);
        initToolbar();
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
