/*
 * Hosts the Bluetooth search flow: a toolbar titled with the settings string, the container in
 * which the scan, connect and result fragments replace one another, and the device list they
 * share. Found-device events posted on the default EventBus are appended to that list while the
 * activity is registered, from onCreate to onDestroy. Fragments reach the list through getDevices
 * and clearDevices after casting their host. The back key and toolbar home both leave for
 * MyProfileActivity or MainActivity, depending on the first_start preference.
 */
package com.dradanor.osportplus.function.blesearch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.FragmentUtils;
import app.util.PrefsHelper;
import app.core.common.util.AppContextHolder;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLESearchActivity extends BaseActivity {
	private TextView textView;

	private BLEScanFragment scanFragment;
	private ArrayList<BluetoothDevice> devices;

	/***
	 * Initialize the titlebar style & Define component objects
	 */
	private void initToolbar() {
		// The toolbar's own title is blanked so that only the custom title TextView shows text.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);

		toolbar.setTitle("");
		textView = (TextView) findViewById(R.id.toolbar_main_title);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back);
		textView.setText(AppContextHolder.getString(R.string.settings));
	}

	public void clearDevices() {
		// Empties the list in place, so fragments holding the reference from getDevices see the
		// change.
		devices.clear();
	}

	public ArrayList<BluetoothDevice> getDevices() {
		return devices;
	}

	/***
	 * Show the scan fragment once & create the device list
	 */
	public void initFragments() {
		// Adds the scan fragment only when this instance has not created one yet, but the device
		// list is replaced by a new one on every call.
		if (scanFragment == null) {
			scanFragment = new BLEScanFragment();
			FragmentUtils.replaceFragment(getSupportFragmentManager(),
					scanFragment, R.id.fragment_ble_srarch);
		}
		devices = new ArrayList<>();
	}

	// Acquire data from bluetooth & addDevice the data into the devices
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void addDevice(BluetoothLeDevice device) {
		// Duplicates are not filtered here; each event appends one entry.
		devices.add(device.getDevice());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blesearch1);
		EventBus.getDefault().register(this);

		initToolbar();
		initFragments();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/***
	 * Physical back key: go to the profile screen on first start, else to the main screen
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts the next screen without finishing this activity, then returns whatever the base
		// handling gives.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isFronStart = PrefsHelper.getBoolean2(AppContextHolder.getContext(), "first_start", true);
			Intent intentMain;
			if (isFronStart) {
				intentMain = new Intent(
						this, MyProfileActivity.class);
			} else {
				intentMain = new Intent(this, MainActivity.class);
				intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			
			startActivity(intentMain);
		}
		return super.onKeyUp(keyCode, event);

	}
	
	/***
	 * Toolbar home button: same navigation as the back key, then close this screen
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the navigation icon set in initToolbar. Unlike the back key, this
		// path also finishes the activity.
		if (item.getItemId() == android.R.id.home) {
			boolean isFronStart = PrefsHelper.getBoolean2(AppContextHolder.getContext(), "first_start", true);
			Intent intentMain;
			if (isFronStart) {
				intentMain = new Intent(
						this, MyProfileActivity.class);
			} else {
				intentMain = new Intent(this, MainActivity.class);
				intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}

			startActivity(intentMain);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
