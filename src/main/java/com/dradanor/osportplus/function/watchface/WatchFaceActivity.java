/*
 * Lets the user pick a watch face from a two-column grid of preview images and pass the choice to
 * DataProcessingService. A tap moves the single selected flag in faces and records the index. Save
 * sends that index and shows a spinner. The spinner stays until a broadcast with ACTION_WATCH_FACE
 * reaches ConnectStateReceiver, which is registered in onCreate and unregistered in onDestroy.
 * Which previews are offered depends on the app's package name.
 */
package com.dradanor.osportplus.function.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConstants;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradanor.osportplus.Adapter.WatchFaceAdapter;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.WatchFace;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

public class WatchFaceActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, and null before that call. The binding class assigns
     * it directly, so it cannot be private.
     */
    @BindView(R.id.rv_watch_face)
    RecyclerView rvWatchFace;

    private Context context;

    private WatchFaceAdapter faceAdapter;

    /**
     * Index of the face to send. It stays -1 until the first tap.
     */
    private int selectedPosition = -1;

    /**
     * Index whose flag the next tap clears. Starting at 0 is harmless on the first tap, because
     * every face starts unselected.
     */
    private int previousPosition = 0;

    private SpotsDialog progressDialog = null;

    private ArrayList<WatchFace> faces = null;

    private ConnectStateReceiver connectReceiver;

    /**
     * Example: tapping 3 and then 5 first sets faces[3] true, then clears faces[3] and sets
     * faces[5], so both position fields end at 5. Clearing only the previous index keeps at most
     * one flag set. setNewData passes the whole list back so the grid redraws.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            faces.get(previousPosition).setSelect(false);
            faces.get(position).setSelect(true);
            faceAdapter.setNewData(faces);

            selectedPosition = position;
            previousPosition = position;
        }
    };

    private void loadFaces()
    {
        // The package name picks the preview set: 17 images (0 to 16) for the one package named
        // here, and 18 (0 to 17) for any other. The positions that Save sends index into whichever
        // set was loaded.
        switch (AppUtils.getContext().getPackageName()) {
            case "com.seculus.smart": {
                faces.add(new WatchFace(R.mipmap.clockrendering0, false));
                faces.add(new WatchFace(R.mipmap.clockrendering1, false));
                faces.add(new WatchFace(R.mipmap.clockrendering2, false));
                faces.add(new WatchFace(R.mipmap.clockrendering3, false));
                faces.add(new WatchFace(R.mipmap.clockrendering4, false));
                faces.add(new WatchFace(R.mipmap.clockrendering5, false));
                faces.add(new WatchFace(R.mipmap.clockrendering6, false));
                faces.add(new WatchFace(R.mipmap.clockrendering7, false));
                faces.add(new WatchFace(R.mipmap.clockrendering8, false));
                faces.add(new WatchFace(R.mipmap.clockrendering9, false));
                faces.add(new WatchFace(R.mipmap.clockrendering10, false));
                faces.add(new WatchFace(R.mipmap.clockrendering11, false));
                faces.add(new WatchFace(R.mipmap.clockrendering12, false));
                faces.add(new WatchFace(R.mipmap.clockrendering13, false));
                faces.add(new WatchFace(R.mipmap.clockrendering14, false));
                faces.add(new WatchFace(R.mipmap.clockrendering15, false));
                faces.add(new WatchFace(R.mipmap.clockrendering16, false));
                break;
            }
            default: {
                faces.add(new WatchFace(R.mipmap.clock_dial_0, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_1, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_2, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_3, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_4, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_5, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_6, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_7, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_8, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_9, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_10, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_11, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_12, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_13, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_14, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_15, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_16, false));
                faces.add(new WatchFace(R.mipmap.clock_dial_17, false));
            }
        }
    }

    /**
     * Builds a new list and a new adapter on each call, so faces loaded earlier and their flags
     * are discarded.
     */
    private void initRecycler() {
        rvWatchFace.setLayoutManager(new GridLayoutManager(context, 2));
        faces = new ArrayList<>();
        loadFaces();
        faceAdapter = new WatchFaceAdapter(context, faces);
        rvWatchFace.setAdapter(faceAdapter);
        faceAdapter.addOnItemClickListener(itemClickListener);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) findViewById(R.id.toolbar_main_title);

        // The right-hand toolbar text acts as the Save button.
        TextView saveView = (TextView) findViewById(R.id.toolbar_main_right_menu);

        //显示菜单项左侧的返回箭头图标
        toolbar.setNavigationIcon(R.mipmap.back);

        titleView.setText(AppUtils.getString(R.string.setting_dial));
        saveView.setText(AppUtils.getString(R.string.save));

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWatchFace();
            }
        });
    }

    /**
     * Sends the 0-based grid position; for example, the third face sends 2. The spinner cannot be
     * cancelled by the user, and only ConnectStateReceiver or onDestroy dismisses it.
     */
    private void saveWatchFace() {
        // With nothing tapped yet, selectedPosition is -1, so Save shows no toast and sends
        // nothing.
        if (selectedPosition >= 0) {
            Toast.makeText(context, R.string.watchface_tip, Toast.LENGTH_SHORT).show();

            DataProcessingService.getInstance().sendClockFace(selectedPosition);

            if (progressDialog == null) {
                progressDialog = new SpotsDialog(context);
            }
            progressDialog.show();
            progressDialog.setCancelable(false);

        }
    }

    /**
     * Public entry that rebuilds the grid through initRecycler; onCreate uses it for the first
     * build.
     */
    public void refresh() {
        initRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face);
        // Must run before refresh, because refresh uses rvWatchFace.
        ButterKnife.bind(this);

        // Stored so the listeners and the save path can use the activity as a Context.
        context = this;

        initToolbar();
        refresh();

        connectReceiver = new ConnectStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WATCH_FACE);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app, and
        // the filter matches only ACTION_WATCH_FACE.
        registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a spinner that is still showing does not outlive the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(connectReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:{
                this.finish();
                break;
            }
        }

        // The home arrow finishes the activity and then still passes to the superclass; other
        // items go straight to the superclass.
        return super.onOptionsItemSelected(item);
    }

    class ConnectStateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action closes the spinner. The intent's extras are not read,
            // so every such broadcast is handled the same way.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Built from AppConstants.ACTION_PREFIX; a sender must use this exact string for the spinner
     * to close.
     */
    public static final String ACTION_WATCH_FACE = AppConstants.ACTION_PREFIX + ".WATCH_FACE";
}
