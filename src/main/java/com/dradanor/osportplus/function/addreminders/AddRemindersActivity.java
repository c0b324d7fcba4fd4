/*
 * Hosts the screen for adding or editing a reminder. onCreate sets the layout, wires the toolbar,
 * then picks a fragment and presenter pair from the stored device type. The chosen fragment is
 * placed in the fragment_add_reminders container, and its presenter receives that fragment
 * together with the "position" intent extra. The toolbar's save text calls the presenter's save
 * and then closes the activity, while the home arrow closes it without saving. Touch dispatch lets
 * the default-type fragment hide its mark input when a tap lands outside a text field.
 */
package com.dradanor.osportplus.function.addreminders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.log.AppLog;
import app.util.AppUtils;
import app.util.DeviceHelper;
import app.util.FragmentUtils;
import app.util.PrefsHelper;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.addreminders.crrepaRemind.CRREPAAddRemindersFragment;
import com.dradanor.osportplus.function.addreminders.crrepaRemind.CrrepaAddRemindersPresenter;
import com.dradanor.silvercrest.R;

public class AddRemindersActivity extends BaseActivity {

    /**
     * Each initFragment run fills at most one of these fragment fields, the one matching
     * deviceType; the others stay null, which dispatchTouchEvent relies on.
     */
    private AddRemindersFragment generalFragment;
    private com.dradanor.osportplus.function.addreminders.fragment.AddRemindersFragment sedentaryFragment;
    private AddRemindersFragment2 drinkFragment;
    private UetAddReminderFragment sleepFragment;

    private WdbAddReminderFragment medicineFragment;

    private ZHAddRemindersFragment zhFragment;

    private CRREPAAddRemindersFragment crrepaFragment;

    //设备类型
    private int deviceType;
    /**
     * Set to this activity in onCreate; dispatchTouchEvent casts it back to Activity, so it must
     * be assigned before the first touch arrives.
     */
    private Context activityContext;

    //根据设备类型由presenter通信fragment
    private AddRemindersPresenter presenter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only finishes, without calling presenter.save, so unsaved edits are
        // dropped; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // Blanks the built-in action bar title so that only the custom toolbar_main_title TextView
        // shows a title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = findViewById(R.id.toolbar_main_title);
        final TextView save = findViewById(R.id.toolbar_main_right_menu);
        title.setText(AppUtils.getString(R.string.main_tab_reminders));
        save.setText(AppUtils.getString(R.string.save));
        // The listener reads the presenter field when clicked, not now, so it is fine that
        // initFragment assigns the presenter after initToolbar runs.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.logMessage("initToolbar 保存闹钟 ");
                // Save runs before finish so the presenter acts while the activity and its
                // fragment still exist.
                presenter.save();
                finish();
            }
        });
    }


    public void initFragment() {
        // Any value without its own case falls into the default branch; for example 0, 1 or 5 all
        // get generalFragment with AddRemindersPresenter2.
        deviceType = PrefsHelper.getInt2(AppUtils.getAppContext(), "device_type");
        // Is -1 when the launching intent carries no "position" extra; the value is passed
        // unchanged to whichever presenter is built.
        int position = getIntent().getIntExtra("position", -1);
        switch (deviceType) {
            default:
                // The null check keeps a second call from adding another fragment, but the line
                // after it still builds a fresh presenter around the existing fragment. Cases 2,
                // 3, 4 and 7 follow the same pattern.
                if (generalFragment == null) {
                    generalFragment = AddRemindersFragment.newInstance("", "");
                    FragmentUtils.replaceFragment(
                            getSupportFragmentManager(),
                            generalFragment,
                            R.id.fragment_add_reminders);
                }
                presenter = new AddRemindersPresenter2(generalFragment, position);
                break;
            case 2:
                if (drinkFragment == null) {
                    drinkFragment = AddRemindersFragment2.newInstance("", "");
                    FragmentUtils.replaceFragment(
                            getSupportFragmentManager(),
                            drinkFragment,
                            R.id.fragment_add_reminders);
                }
                presenter = new AddRemindersPresenterImpl(drinkFragment, position);
                break;

            case 3:
                if (sleepFragment == null) {
                    sleepFragment = UetAddReminderFragment.newInstance("", "");
                    FragmentUtils.replaceFragment(
                            getSupportFragmentManager(),
                            sleepFragment,
                            R.id.fragment_add_reminders);
                }
                presenter = new AddReminderPresenterImpl(sleepFragment, position);
                break;

            case 4:
                if (medicineFragment == null) {
                    medicineFragment = WdbAddReminderFragment.newInstance("", "");
                    FragmentUtils.replaceFragment(
                            getSupportFragmentManager(),
                            medicineFragment,
                            R.id.fragment_add_reminders);
                }
                presenter = new ReminderEditPresenter(medicineFragment, position);
                break;

            case 6:
                // For types 6 and 8 a repeat call returns before anything else.
                if (null != zhFragment) {
                    return;
                }
                zhFragment = ZHAddRemindersFragment.newInstance("", "");
                FragmentUtils.replaceFragment(
                        getSupportFragmentManager(),
                        zhFragment,
                        R.id.fragment_add_reminders);
                // Types 6, 7 and 8 all use CrrepaAddRemindersPresenter, each with a different
                // fragment class.
                presenter = new CrrepaAddRemindersPresenter(zhFragment, position);
                break;
            case 7:
                if (crrepaFragment == null) {
                    crrepaFragment = CRREPAAddRemindersFragment.newInstance("", "");
                    FragmentUtils.replaceFragment(
                            getSupportFragmentManager(),
                            crrepaFragment,
                            R.id.fragment_add_reminders);
                }
                presenter = new CrrepaAddRemindersPresenter(crrepaFragment, position);
                break;

            case 8:
                if (null != sedentaryFragment) {
                    return;
                }
                sedentaryFragment = com.dradanor.osportplus.function.addreminders.fragment.AddRemindersFragment.newInstance("", "");
                FragmentUtils.replaceFragment(
                        getSupportFragmentManager(),
                        sedentaryFragment,
                        R.id.fragment_add_reminders);
                presenter = new CrrepaAddRemindersPresenter(sedentaryFragment, position);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and the release do not repeat the
        // hide call.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = ((Activity) activityContext).getCurrentFocus();
            // generalFragment is non-null only after the default branch, so for other device types
            // a tap outside a text field does nothing here.
            if (generalFragment != null && DeviceHelper.isTouchOutsideEditText(v, ev)) {
                generalFragment.hideMarkInput();
            }
        }
        // The event always goes on to super, so the tap still reaches whatever view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminders);
        activityContext = this;
        // The toolbar must exist before initFragment, and activityContext must be set before any
        // touch reaches dispatchTouchEvent.
        initToolbar();
        initFragment();
    }
}
