package com.dradanor.osportplus.function.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.silvercrest.R;

/**
 * First step of the MTK 2502 connection flow: a hint to switch the watch on. Next leads to
 * ConnectStep2Fragment.
 */
public class ConnectHomeFragment extends Fragment {

    /** The two arguments are kept for the caller's signature; the step shows no per-call text. */
    public static ConnectHomeFragment newInstance(String param1, String param2) {
        return new ConnectHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connect_device1, container, false);
        rootView.findViewById(R.id.bt_connect1_next).setOnClickListener(v -> {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_connect_device, new ConnectStep2Fragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });
        return rootView;
    }
}
