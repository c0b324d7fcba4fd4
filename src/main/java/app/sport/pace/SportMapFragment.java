/*
 * Shows one sport route, with its summary numbers in text fields and its track on a Google map
 * held in a child fragment. A presenter must be attached through setPresenter before the view is
 * created. onCreateView binds the views, asks the presenter to fill the text and then starts
 * loading the map. When the map is ready the presenter parses the track and calls drawRoute.
 * clearRoute takes a snapshot of the map, shows it in an image view with a progress dialog, tells
 * the host activity when it finishes and hides the image a few seconds later.
 */
package app.sport.pace;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import app.util.FragmentUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SportMapFragment extends Fragment implements SportCommonRouteView, OnMapReadyCallback {
    private TextView calorieText;
    private TextView distanceSuffixText;
    private TextView distanceText;
    private SpotsDialog dialog;
    private TextView maxText;
    private TextView minText;
    private RelativeLayout speedLayout;
    private TextView paceText;
    private TextView timeText;
    private View rootView;
    private ImageView mapImage;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Must be non-null before onCreateView, onMapReady and onResume, which all call it without a
     * check; SportMapDataPresenter sets it from its constructor.
     */
    private SportCommonSummaryView presenter;
    /**
     * Stays null until onMapReady; drawRoute uses it unchecked, and clearRoute takes no snapshot
     * while it is null.
     */
    private GoogleMap googleMap = null;

    /**
     * The map fragment goes into this fragment's child manager.
     * onMapReady arrives asynchronously, after onCreateView has returned.
     */
    private void initMap() {
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        FragmentUtils.replaceFragment(getChildFragmentManager(), supportMapFragment, R.id.fragment_sport_map);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * The two arguments are stored in the bundle, but onCreate reads them and discards the values.
     */
    public static SportMapFragment newInstance(String param1, String param2) {
        SportMapFragment fragment = new SportMapFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses both the parameter and rootView for lookups; they are the same view, since onCreateView
     * passes rootView.
     */
    private void initView(View view) {
        distanceText = view.findViewById(R.id.tv_sport_map_distance);
        distanceSuffixText = view.findViewById(R.id.tv_sport_map_distance_suffix);
        timeText = view.findViewById(R.id.tv_sport_map_time);
        paceText = view.findViewById(R.id.tv_sport_map_pace);
        calorieText = view.findViewById(R.id.tv_sport_map_calorie);
        maxText = view.findViewById(R.id.tv_sport_map_max);
        minText = view.findViewById(R.id.tv_sport_map_min);
        this.speedLayout = (RelativeLayout) this.rootView.findViewById(R.id.Rl_speed);
        // INVISIBLE keeps the speed block's space in the layout while hiding it.
        speedLayout.setVisibility(View.INVISIBLE);
        this.mapImage = (ImageView) this.rootView.findViewById(R.id.iv_fragment_sport_map);
    }

    /**
     * Hides the snapshot image 3000 ms after it is called. The task cancels its own timer so that
     * the one-shot timer thread ends.
     */
    private void scheduleMapHide() {
        final Timer hideTimer = new Timer();
        this.timer = hideTimer;
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                hideTimer.cancel();
                FragmentActivity activity = SportMapFragment.this.getActivity();
                // The fragment may have been detached before the delay ran out; the image is then
                // left as it is.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mapImage.setVisibility(View.GONE);
                    }
                });
            }
        };
        // The timer field is overwritten by each new schedule, so it holds only the most recent
        // timer.
        this.timer.schedule(timerTask, 3000);
    }

    /**
     * The snapshot arrives later through a callback, while scheduleMapHide starts its 3000 ms
     * countdown at once, so the hide is timed from the request, not from the snapshot.
     */
    @Override
    public void clearRoute() {
        if (this.googleMap != null) {
            this.googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap leaves the image view as it was, but the dialog and the
                    // completion timer still run.
                    if (bitmap != null) {
                        mapImage.setVisibility(View.VISIBLE);
                        mapImage.setImageBitmap(bitmap);
                    }
                    // The dialog is created once and reused on later snapshots.
                    if (dialog == null) {
                        dialog = new SpotsDialog(getActivity());
                    }
                    dialog.show();
                    final Timer snapshotTimer = new Timer();
                    // Replaces the hide timer stored by scheduleMapHide; the hide timer still
                    // fires, because its task holds its own reference.
                    timer = snapshotTimer;
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The callback is posted to the UI thread, and the host activity
                            // must be a SportModeActivity.
                            snapshotTimer.cancel();
                            dialog.dismiss();
                            final FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((SportModeActivity) activity).onMapSnapshotFinished();
                                }
                            });
                        }
                    };
                    // After 2000 ms the dialog closes and the host activity is notified.
                    timer.schedule(timerTask, 2000);
                }
            });
        }
        scheduleMapHide();
    }

    /**
     * Carries the calories string from the presenter, not a start point.
     */
    @Override
    public void showStartPoint(String distanceValue) {
        calorieText.setText(distanceValue);
    }

    @Override
    public void showEndPoint(String distanceSuffix) {
        // Receives the first of the two extra pace or speed strings.
        maxText.setText(distanceSuffix);
    }

    @Override
    public void showRouteName(String distance) {
        // Receives the formatted distance.
        distanceText.setText(distance);
    }

    @Override
    public void setPresenter(SportCommonSummaryView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void drawRoute(ArrayList<LatLng> trackPoints) {
        // Centres at zoom 15 on the first point; the list must not be empty.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(trackPoints.get(0), 15.0f));
        // A single point only moves the camera, with no line or markers.
        if (trackPoints.size() == 1) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(trackPoints);
        // A geodesic line follows the earth's curvature between points; the width is set on the
        // returned polyline.
        polylineOptions.color(Color.parseColor("#64fb5e")).geodesic(true);
        googleMap.addPolyline(polylineOptions).setWidth(8.0f);
        // The start and end markers use the first and last points of the list.
        googleMap.addMarker(new MarkerOptions().position(trackPoints.get(0)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        googleMap.addMarker(new MarkerOptions().position(trackPoints.get(trackPoints.size() - 1)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
    }

    @Override
    public void showMapTitle(String distance) {
        // Receives the distance unit.
        distanceSuffixText.setText(distance);
    }

    @Override
    public void showMapDate(String date) {
        // Receives the hh:mm:ss duration.
        timeText.setText(date);
    }

    @Override
    public void showMapDistance(String distance) {
        // Receives the pace or speed text.
        paceText.setText(distance);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values are read but not kept.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(this.rootView);
        // Runs after initView because the presenter's callbacks set text on the views just bound;
        // the map is created after it, so the text is filled before the route.
        this.presenter.onSuccess2();
        initMap();
        return this.rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before hideRefresh, because the presenter's drawRoute call uses this map.
        this.googleMap = googleMap;
        this.presenter.hideRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        this.presenter.onFailure2();
    }

    @Override
    public void showMapLocation(String distanceMin) {
        // Receives the second of the two extra pace or speed strings.
        minText.setText(distanceMin);
    }
}
