/*
 * Shows a route summary as text together with a Google map of the route. A SportCommonSummaryView
 * presenter, stored through setPresenter, fills the texts through the SportCommonRouteView
 * callbacks. onCreateView binds the views, calls presenter.onSuccess2 and only then embeds a
 * SupportMapFragment. The map arrives later in onMapReady, which stores it and calls
 * presenter.hideRefresh; drawRoute uses the map, so it must only run after that. clearRoute
 * snapshots the map into an overlay image, shows a loading dialog for 2 s, then calls
 * SportModeActivity.onMapSnapshotDone, and hides the overlay 3 s after the call.
 */
package app.sport.report;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SportMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportMapFragment extends Fragment implements OnMapReadyCallback, SportCommonRouteView{
    private View rootView;
    private TextView distanceText;
    private TextView timeText;
    private TextView calorieText;
    private TextView maxText;
    private TextView minText;
    private TextView paceText;
    private TextView distanceSuffixText;
    private ImageView mapImage;
    private SpotsDialog loadingDialog;
    private SportCommonSummaryView presenter;
    /**
     * Null until onMapReady; clearRoute checks for null, but drawRoute does not.
     */
    private GoogleMap map = null;
    /**
     * Reassigned by both hideMapImageLater and the snapshot callback, so only the most recently
     * created timer and task stay referenced.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    public SportMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportMapFragment.
     */
    public static SportMapFragment newInstance(String param1, String param2) {
        SportMapFragment fragment = new SportMapFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Binds the text fields and the snapshot overlay image before the presenter writes into them.
     */
    private void initView(View view) {
        distanceText = (TextView) view.findViewById(R.id.tv_sport_map_distance);
        distanceSuffixText = (TextView) view.findViewById(R.id.tv_sport_map_distance_suffix);
        timeText = (TextView) view.findViewById(R.id.tv_sport_map_time);
        paceText = (TextView) view.findViewById(R.id.tv_sport_map_pace);
        calorieText = (TextView) view.findViewById(R.id.tv_sport_map_calorie);
        maxText = (TextView) view.findViewById(R.id.tv_sport_map_max);
        minText = (TextView) view.findViewById(R.id.tv_sport_map_min);
        mapImage = (ImageView)view.findViewById(R.id.iv_fragment_sport_map);

    }
    /**
     * onSuccess2 runs before initMap, so text callbacks land in already bound views, while map
     * work waits for onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(rootView);
        presenter.onSuccess2();
        initMap();
        return rootView;
    }

    /**
     * The map is added as a child fragment, and getMapAsync reports back through onMapReady once
     * it is ready.
     */
    private void initMap() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map goes into R.id.fragment_sport_map through this fragment's child fragment manager.
        FragmentUtils.replaceFragment(getChildFragmentManager(), mapFragment, R.id.fragment_sport_map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before the presenter is notified, so map calls made after hideRefresh
        // find it set.
        this.map = map;
        presenter.hideRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the presenter's onFailure2 every time the fragment resumes.
        presenter.onFailure2();
    }

    private void hideMapImageLater(){
        // After 3 s the snapshot image is hidden on the UI thread, if the fragment is still
        // attached then.
        hideTimer = new Timer();
        hideTimerTask = new TimerTask() {
            @Override
            public void run() {

                FragmentActivity activity = getActivity();
                // A detached fragment has no activity, so the hide step is skipped.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        mapImage.setVisibility(View.GONE);
                    }
                });

            }
        };
        // Timer runs the task on its own background thread, which is why the view change is posted
        // through runOnUiThread.
        hideTimer.schedule(hideTimerTask, 3000);
    }

    /**
     * The snapshot arrives asynchronously. Without a map there is no snapshot, dialog or activity
     * callback, but the overlay is still hidden after 3 s.
     */
    @Override
    public void clearRoute() {
        if(map != null){

            map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null snapshot leaves the overlay unchanged, but the dialog and the 2 s
                    // callback still run.
                    if(bitmap != null) {
                        mapImage.setVisibility(View.VISIBLE);
                        mapImage.setImageBitmap(bitmap);
                    }
                    // The dialog is created once and reused by later clearRoute calls.
                    if(loadingDialog == null) {
                        loadingDialog = new SpotsDialog(getActivity());
                    }
                    loadingDialog.show();
                    hideTimer = new Timer();
                    hideTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            FragmentActivity activity = getActivity();
                            if (activity == null) return;
                            ((SportModeActivity)activity).onMapSnapshotDone();
                        }
                    };
                    // After 2 s the dialog is dismissed and the host, which must be a
                    // SportModeActivity for the cast, is told the snapshot is done.
                    hideTimer.schedule(hideTimerTask, 2000);
                }
            });



        }
        // Scheduled at call time rather than on snapshot arrival, so the 3 s count from the
        // clearRoute call.
        hideMapImageLater();
    }

    @Override
    public void showStartPoint(String startPoint) {
        // Receives the start-point text and writes it into calorieText.
        calorieText.setText(startPoint);
    }

    @Override
    public void showEndPoint(String endPoint) {
        // Receives the end-point text and writes it into maxText.
        maxText.setText(endPoint);
    }

    @Override
    public void showRouteName(String rountName) {
        // Receives the route name and writes it into distanceText.
        distanceText.setText(rountName);
    }

    @Override
    public void setPresenter(SportCommonSummaryView presenter) {
        this.presenter = presenter;
    }

    /**
     * coords must be non-empty, because get(0) is read first; the camera centres on the first
     * point at zoom 15. A single point only moves the camera. Otherwise a polyline of width 8
     * joins all points, with start and end markers on the first and last.
     */
    @Override
    public void drawRoute(ArrayList<LatLng> coords) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coords.get(0), 15));
        if (coords.size() == 1) return;

        // Color.parseColor turns the hex string into the line colour.
        PolylineOptions mPolylineOptions = new PolylineOptions()
                .addAll(coords)
                .color(Color.parseColor("#64fb5e"));

        Polyline mPolyLine = map.addPolyline(mPolylineOptions);
        mPolyLine.setWidth(8);
        MarkerOptions markerOptions = new MarkerOptions().position(coords.get(0))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start));
        map.addMarker(markerOptions);

        MarkerOptions markerOptions2 = new MarkerOptions().position(coords.get(coords.size() - 1))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end));


        map.addMarker(markerOptions2);

        PolylineOptions options = new PolylineOptions().geodesic(true);
        map.addPolyline(options);

    }

    @Override
    public void showMapTitle(String title) {
        // Receives the map title and writes it into distanceSuffixText.
        distanceSuffixText.setText(title);
    }

    @Override
    public void showMapDate(String date) {
        // Receives the date text and writes it into timeText.
        timeText.setText(date);
    }

    @Override
    public void showMapLocation(String location) {
        // Receives the location text and writes it into minText.
        minText.setText(location);
    }

    @Override
    public void showMapDistance(String distance) {
        // Receives the distance text and writes it into paceText.
        paceText.setText(distance);
    }
}
