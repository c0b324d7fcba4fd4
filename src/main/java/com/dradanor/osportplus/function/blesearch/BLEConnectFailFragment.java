/*
 * Shows the connection-failure screen with the shared searching icon, and its cancel button pops
 * the fragment back stack.
 */
package com.dradanor.osportplus.function.blesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.util.AppUtil;

import com.dradanor.silvercrest.R;

public class BLEConnectFailFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_ble_connect_fail, container, false);
		ImageView iv_icon= (ImageView) rootView.findViewById(R.id.img_blesearch_fail_icon);
		iv_icon.setImageResource(AppUtil.getSearchingBackground());
		Button bt_fail_cancel=(Button) rootView.findViewById(R.id.bt_ble_connect_fail_cancel);
		bt_fail_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// BLEConnectFragment shows this screen through a transaction added to the back
				// stack, so this pop undoes that transaction and returns the device list it
				// replaced.
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}
}
