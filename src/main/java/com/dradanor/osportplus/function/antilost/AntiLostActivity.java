/*
 * Screen with one toggle for the disconnect warning, backed by a presenter that reads and writes
 * the setting. The presenter's constructor hands itself back through onResult, onSuccess2 then
 * loads the stored state into the toggle, and every user change of the toggle is passed to
 * setDisconnectWarning.
 */
package com.dradanor.osportplus.function.antilost;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

public class AntiLostActivity extends BaseActivity implements AntiLostView {

    private AntiLostPresenter presenter;

    private ToggleButton disconnectAlertToggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_lost);

        setupToolbar();
        initToggle();
        // The listener is already attached, so when the loaded value is on, setChecked in
        // showDisconnectWarning fires it and the same value is written back through the presenter.
        presenter = new AntiLostPresenterImpl(this);
        presenter.onSuccess2();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_main_title);
        tvTitle.setText(AppUtils.getString(R.string.setting_anti_lost));
    }

    public void initToggle() {
        disconnectAlertToggle = findViewById(R.id.tb_anti_lost_discon_alert);
        disconnectAlertToggle.setOnCheckedChangeListener(checkedListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Covers the window before the presenter has been created.
            if (presenter != null) {
                presenter.setDisconnectWarning(b);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onFailure2 has an empty body in AntiLostPresenterImpl, so with that presenter this call
        // has no effect.
        presenter.onFailure2();
    }

    @Override
    public void onResult(AntiLostPresenter presenter) {
        // Called from the presenter's constructor, so the field is set before the assignment in
        // onCreate completes.
        this.presenter = presenter;
    }

    @Override
    public void showDisconnectWarning(boolean on) {
        disconnectAlertToggle.setChecked(on);
    }
}
