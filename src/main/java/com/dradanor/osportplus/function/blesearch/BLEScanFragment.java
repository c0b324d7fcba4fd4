/*
 * Runs the scanning step of the search flow. It empties the activity's device list, sends the
 * operation that starts a scan and plays the search animation, then after five seconds swaps
 * itself for BLEConnectFragment. The cancel button makes that swap at once and cancels the timer.
 * A Handler posting switchRunnable drives the timer. The switchDropped flag carries a cancelled
 * switch across a saved state so onResume can post it again.
 */
package com.dradanor.osportplus.function.blesearch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtil;

import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.silvercrest.R;

/***
 * the searching bluetooth,scanning equipment
 *
 */
public class BLEScanFragment extends Fragment {
	private View rootView;
	private BLEScanFragment thisFragment;
	private Handler handler;
	private boolean switchDropped;

	/***
	 * Behaviour: Timer for refreshing the interface & searching bluetooth's equipment automatically
	 * 计时器,每次时间5s
	 */
	private Runnable switchRunnable = new Runnable() {
		// Removing its own callbacks first also clears any duplicate post still queued, so the
		// swap runs once.
		@Override
		public void run() {
			handler.removeCallbacks(switchRunnable);
			BLEConnectFragment connectFragment = new BLEConnectFragment();
			FragmentTransaction beginTransaction = getFragmentManager()
					.beginTransaction();
			beginTransaction.replace(R.id.fragment_ble_srarch, connectFragment);
			beginTransaction.remove(thisFragment);
			// Allows state loss because a delayed callback could land after state is saved,
			// although onSaveInstanceState cancels the pending post.
			beginTransaction.commitAllowingStateLoss();

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_blesearch, container,
				false);
		thisFragment = this;
		Button bt_cancle = (Button) rootView
				.findViewById(R.id.bt_blesearch_cancle);

		ImageView ivSearch = (ImageView) rootView
				.findViewById(R.id.img_blesearch_scan);
		ImageView ivIcon= (ImageView) rootView.findViewById(R.id.img_blesearch_icon);
		ivIcon.setImageResource(AppUtil.getSearchingBackground());
		AnimationDrawable searchAnimation = (AnimationDrawable) ivSearch
				.getBackground();
		searchAnimation.start();
		/**
		 * Behaviour: Cancel button 取消按钮,将按钮UI跳转到ConnectFragment上
		 */
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handler.removeCallbacks(switchRunnable);
				BLEConnectFragment connectFragment = new BLEConnectFragment();
				FragmentTransaction beginTransaction = getFragmentManager()
						.beginTransaction();
				beginTransaction.replace(R.id.fragment_ble_srarch, connectFragment);
				beginTransaction.remove(thisFragment);
				beginTransaction.commit();

			}
		});
		((BLESearchActivity) getActivity()).clearDevices();
		//启动bluetooth service
		BluetoothOperation bluetoothOperation = new BluetoothOperation(true,
				true);
		// Runs after the activity's list has been emptied above, so results from this scan land in
		// an empty list.
		BLEBluetoothService.getInstance().bluetoothOperation(bluetoothOperation);
		handler = new Handler();
		handler.postDelayed(switchRunnable, 5000);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a pending switch from running after this view is gone.
		handler.removeCallbacks(switchRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (switchDropped) {
			switchDropped = false;
			// Re-posts the full 5000 ms wait rather than the time left. A pause 3 s into a scan
			// leaves 2 s, but the swap comes 5 s after resuming. On the first resume switchDropped
			// is false, so the post made in onCreateView is not doubled.
			handler.postDelayed(switchRunnable, 5000);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Once state is saved, the pending switch is dropped and re-posted in onResume.
		switchDropped = true;
		handler.removeCallbacks(switchRunnable);
	}
}
