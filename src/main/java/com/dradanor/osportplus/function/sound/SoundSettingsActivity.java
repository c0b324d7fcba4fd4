/*
 * Lets the user pick one of four alert types with toggle buttons that behave as a single-choice
 * group, and hands the choice to a SoundPresenter. onCreate binds the toggles before creating the
 * presenter, whose load checks the toggle for the stored type. That check runs through
 * onCheckedChanged, so it also sends the stored type again. The isCheckable flag keeps the
 * listener from reacting to the toggle changes it makes itself.
 */
package com.dradanor.osportplus.function.sound;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

public class SoundSettingsActivity extends BaseActivity implements SoundView, CompoundButton.OnCheckedChangeListener {

    private ToggleButton tbRingtone, tbVibration, tbRingtoneVibration, tbSilence;
    private SoundPresenter presenter;
    /**
     * False while the listener is changing toggles itself, so those nested check changes are
     * ignored.
     */
    private boolean isCheckable = true;

    @Override
    public void checkRingtone() {
        tbRingtone.setChecked(true);
    }

    @Override
    public void checkVibration() {
        tbVibration.setChecked(true);
    }

    @Override
    public void checkRingtoneVibration() {
        tbRingtoneVibration.setChecked(true);
    }

    @Override
    public void checkSilence() {
        tbSilence.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_settings);

        initToolbar();
        // The toggles must exist and have listeners before the presenter loads, since it checks
        // one of them.
        initViews();

        // The constructor registers itself through onResult. onSuccess2 then loads the stored
        // alert type and checks the matching toggle.
        presenter = new SoundPresenterImpl(this);
        presenter.onSuccess2();

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_main_title);
        title.setText(AppUtils.getString(R.string.setting_sound));
    }

    public void initViews() {
        tbRingtone = (ToggleButton) findViewById(R.id.tb_advanced_ringtone);
        tbVibration = (ToggleButton) findViewById(R.id.tb_advanced_vibration);
        tbRingtoneVibration = (ToggleButton) findViewById(R.id.tb_advanced_ringtone_vibration);
        tbSilence = (ToggleButton) findViewById(R.id.tb_advanced_silence);

        tbRingtone.setOnCheckedChangeListener(this);
        tbVibration.setOnCheckedChangeListener(this);
        tbRingtoneVibration.setOnCheckedChangeListener(this);
        tbSilence.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a toggle stores its mode, unchecks all four, then checks only the tapped one
        // again, which leaves exactly one checked.
        if (isCheckable) {
            if (isChecked) {
                isCheckable = false;
                // alert types: 0 silence, 1 ringtone, 2 vibration, 3 ringtone and vibration
                switch (buttonView.getId()) {
                    case R.id.tb_advanced_ringtone:

                        presenter.setMode(1);

                        break;
                    case R.id.tb_advanced_vibration:

                        presenter.setMode(2);

                        break;
                    case R.id.tb_advanced_ringtone_vibration:

                        presenter.setMode(3);

                        break;
                    case R.id.tb_advanced_silence:

                        presenter.setMode(0);

                        break;
                    default:

                        break;
                }
                // The unchecks in resetToggle fire this listener while isCheckable is false and
                // are ignored; resetToggle then sets the flag to true, so it is cleared again
                // before the tapped button is re-checked.
                resetToggle();
                isCheckable = false;
                buttonView.setChecked(isChecked);
                isCheckable = true;
            } else {
                // Unchecking the selected toggle selects silence instead: this check re-enters the
                // listener with isChecked true and sends mode 0, so one toggle always stays
                // checked, and tapping silence itself just checks it again.
                tbSilence.setChecked(true);
            }
        }
    }

    private void resetToggle() {
        tbRingtone.setChecked(false);
        tbVibration.setChecked(false);
        tbRingtoneVibration.setChecked(false);
        tbSilence.setChecked(false);
        isCheckable = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(SoundPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onFailure2();
    }
}
