/*
 * Shows a sport route on a Google map held in a child SupportMapFragment, with summary texts
 * pushed in by a SportCommonSummaryView presenter. onCreateView binds the views, asks the
 * presenter to fill the texts, then embeds the map. The map arrives asynchronously in onMapReady,
 * which reports to the presenter through hideRefresh, and drawRoute works only after that.
 * clearRoute snapshots the map into an overlay image, shows a loading dialog and uses a shared
 * Timer to hide the overlay and tell the host SportModeActivity the snapshot is done; onDestroy
 * cancels that timer.
 */
package app.sport.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.FragmentUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SportMapFragment extends Fragment implements OnMapReadyCallback, SportCommonRouteView {
    /**
     * Null until onMapReady stores the loaded map.
     */
    private GoogleMap map = null;
    private View rootView;
    /**
     * Set through setPresenter; it must be non-null before onCreateView, onMapReady and onResume
     * run.
     */
    private SportCommonSummaryView presenter;
    private ImageView mapImageView;
    private TextView maxView;
    private TextView minView;
    private TextView calorieView;
    private TextView distanceView;
    private TextView timeView;
    private TextView paceView;
    private TextView distanceSuffixView;
    private SpotsDialog loadingDialog;
    /**
     * A single Timer thread runs both delayed tasks; hideTimerTask holds only the most recently
     * scheduled one.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;

    public SportMapFragment() {
    }


    /**
     * Replaces whatever is in fragment_sport_map with a new map fragment; the map comes back later
     * through onMapReady.
     */
    private void initMapFragment() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentUtils.replaceFragment(getChildFragmentManager(), mapFragment, R.id.fragment_sport_map);
        mapFragment.getMapAsync(this);
    }

    public static SportMapFragment newInstance(String param1, String param2) {
        SportMapFragment fragment = new SportMapFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        distanceView = (TextView) view.findViewById(R.id.tv_sport_map_distance);
        distanceSuffixView = (TextView) view.findViewById(R.id.tv_sport_map_distance_suffix);
        timeView = (TextView) view.findViewById(R.id.tv_sport_map_time);
        paceView = (TextView) view.findViewById(R.id.tv_sport_map_pace);
        calorieView = (TextView) view.findViewById(R.id.tv_sport_map_calorie);
        maxView = (TextView) view.findViewById(R.id.tv_sport_map_max);
        minView = (TextView) view.findViewById(R.id.tv_sport_map_min);
        mapImageView = (ImageView) view.findViewById(R.id.iv_fragment_sport_map);
    }

    /**
     * Hides the snapshot overlay 3 seconds after scheduling. The work is posted to the UI thread
     * because the Timer's own thread must not touch views.
     */
    private void scheduleHideMap() {
        if (hideTimer == null)
            hideTimer = new Timer();
        hideTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Skipped when the fragment is no longer attached to an activity.
                FragmentActivity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        mapImageView.setVisibility(View.GONE);
                    }
                });

            }
        };

        hideTimer.schedule(hideTimerTask, 3000);
    }

    @Override
    public void clearRoute() {
        // Without a map there is no snapshot, dialog or activity callback; only the overlay hide
        // below is scheduled.
        if (map != null) {
            map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap skips the overlay, but the dialog and the 2-second callback
                    // still run.
                    if (bitmap != null) {
                        mapImageView.setVisibility(View.VISIBLE);
                        mapImageView.setImageBitmap(bitmap);
                    }
                    if (loadingDialog == null)
                        loadingDialog = new SpotsDialog(getActivity());
                    loadingDialog.show();
                    if (hideTimer == null)
                        hideTimer = new Timer();
                    hideTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Fires on the timer thread; the work is posted to the UI thread and
                            // needs the host activity to be a SportModeActivity.
                            final FragmentActivity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingDialog.dismiss();
                                    ((SportModeActivity) activity).onMapSnapshotTaken();
                                }
                            });
                        }
                    };
                    // This 2-second delay starts when the snapshot arrives, while the 3-second
                    // hide below starts at the clearRoute call. Depending on how long the snapshot
                    // takes, the overlay can disappear before or after the activity is notified.
                    hideTimer.schedule(hideTimerTask, 2000);
                }


            });
        }
        scheduleHideMap();

    }

    @Override
    public void showMapTitle(String title) {
        // The setters below each write one summary view, not always the one their names suggest:
        // title to the distance suffix, date to time, distance to pace, location to min, end point
        // to calorie, start point to max, route name to distance.
        distanceSuffixView.setText(title);
    }

    @Override
    public void showMapDate(String text) {
        timeView.setText(text);
    }

    @Override
    public void showMapDistance(String text) {
        paceView.setText(text);
    }

    @Override
    public void showMapLocation(String text) {
        minView.setText(text);
    }

    @Override
    public void showEndPoint(String text) {
        calorieView.setText(text);
    }

    @Override
    public void showStartPoint(String text) {
        maxView.setText(text);
    }

    @Override
    public void showRouteName(String text) {
        distanceView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String params1 = getArguments().getString("param1");
            String params2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(rootView);
        // The texts are filled before the map exists; initMapFragment then starts the asynchronous
        // map load.
        presenter.onSuccess2();
        initMapFragment();
        return rootView;

    }

    @Override
    public void drawRoute(ArrayList<LatLng> routePointList) {

        // Needs onMapReady to have run and at least one point; the camera centres on the first
        // point at zoom 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(routePointList.get(0), 15));
        // A single point gets only the camera move, with no line or markers.
        if (routePointList.size() == 1)
            return;

        // The route is drawn as one green line of width 8 through every point, with fixed start
        // and end markers on the first and last points.
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(routePointList)
                .color(Color.parseColor("#64fb5e"));
        Polyline polyline = map.addPolyline(polylineOptions);
        polyline.setWidth(8);
        map.addMarker(new MarkerOptions().position(routePointList.get(0)).
                draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        map.addMarker(new MarkerOptions().position(routePointList.get(routePointList.size() - 1)).
                draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
        //draw polyline options
        PolylineOptions options = new PolylineOptions().geodesic(true);
        map.addPolyline(options);
    }

    @Override
    public void setPresenter(SportCommonSummaryView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Reported to the presenter only after map is stored, so any work that call triggers finds
        // the map set.
        presenter.hideRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView.
        presenter.onFailure2();
    }

    @Override
    public void onDestroy() {
        // Cancelling drops pending hide and snapshot tasks so they cannot fire after the fragment
        // is gone. A cancelled Timer accepts no new tasks, so nulling it lets the null checks
        // create a fresh one.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        super.onDestroy();
    }
}
