/*
 * Shows a recorded route on a Google map, together with summary texts from a
 * SportCommonSummaryView presenter that must be set through setPresenter before the view is
 * created. onCreateView binds the text views, has the presenter push its texts through onSuccess2,
 * and then embeds a map fragment. The map's async callback stores the map and calls hideRefresh;
 * with SportMapPresenter, that call loads the GPS points and calls back into drawRoute. clearRoute
 * copies a map snapshot into an overlay image and shows a progress dialog. Timer tasks then
 * dismiss the dialog and notify SportModeActivity 2 s after the snapshot, and hide the overlay 3 s
 * after the call.
 */
package app.sport.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SportMapFragment extends Fragment implements OnMapReadyCallback,
        SportCommonRouteView {
    private com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView presenter;
    private TextView tv_sport_map_distance;
    private TextView tv_sport_map_distance_suffix;
    private TextView tv_sport_map_time;
    private TextView tv_sport_map_pace;
    private TextView tv_sport_map_calorie;
    private TextView tv_sport_map_max;
    private TextView tv_sport_map_min;
    /**
     * Hold only the most recently scheduled timer and task. Each scheduling replaces them, so
     * onDestroy cancels whichever pair is held at that moment.
     */
    private Timer timer;
    private TimerTask timerTask;
    private SpotsDialog spotsDialog;

    private View rootView;
    private ImageView iv_fragment_sport_map;


    /**
     * Null until onMapReady runs. clearRoute skips the snapshot while it is null, and drawRoute
     * needs it set.
     */
    private GoogleMap googleMap;

    /**
     * Replaces the container's content with a new map fragment. The map reaches this class only
     * through onMapReady.
     */
    private void initMap() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentUtils.replaceFragment(getChildFragmentManager(), mapFragment, R
                .id.fragment_sport_map);

        mapFragment.getMapAsync(this);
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
        // Arguments are stored under the keys "param1" and "param2", the same keys onCreate reads.
        SportMapFragment fragment = new SportMapFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        tv_sport_map_distance = view.findViewById(R.id.tv_sport_map_distance);
        tv_sport_map_distance_suffix = view.findViewById(R.id.tv_sport_map_distance_suffix);
        tv_sport_map_time = view.findViewById(R.id.tv_sport_map_time);
        tv_sport_map_pace = view.findViewById(R.id.tv_sport_map_pace);
        tv_sport_map_calorie = view.findViewById(R.id.tv_sport_map_calorie);
        tv_sport_map_max = view.findViewById(R.id.tv_sport_map_max);
        tv_sport_map_min = view.findViewById(R.id.tv_sport_map_min);
        iv_fragment_sport_map = view.findViewById(R.id.iv_fragment_sport_map);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        // Views must be bound before onSuccess2, because the presenter writes into them through
        // the show methods; presenter must already be set at this point.
        initView(rootView);
        presenter.onSuccess2();
        initMap();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the presenter's onFailure2 on every resume; SportMapPresenter's version does
        // nothing.
        presenter.onFailure2();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer and task are always assigned together, so a non-null timer means the task is set
        // too.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }


    }


    /**
     * The overlay hide is scheduled even when no map exists yet, because scheduleHideMapImage runs
     * outside the null check.
     */
    @Override
    public void clearRoute() {
        if (googleMap != null) {
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // The snapshot arrives later; a null bitmap skips the overlay, but the dialog
                    // and the delayed notification still run.
                    if (bitmap != null) {
                        iv_fragment_sport_map.setVisibility(View.VISIBLE);
                        iv_fragment_sport_map.setImageBitmap(bitmap);
                    }
                    // The dialog is created once and reused on later snapshots.
                    if (spotsDialog == null) {
                        spotsDialog = new SpotsDialog(getActivity());
                    }
                    spotsDialog.show();


                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread 2000 ms after the snapshot. The host
                            // activity must be a SportModeActivity or the cast fails.
                            spotsDialog.dismiss();

                            ((SportModeActivity) getActivity()).onMapSnapshotTaken();
                        }
                    };

                    timer.schedule(timerTask, 2000);
                }
            });



        }
        scheduleHideMapImage();
    }

    private void scheduleHideMapImage() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the visibility change is posted to
                // the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_fragment_sport_map.setVisibility(View.GONE);
                    }
                });
            }
        };
        timer.schedule(timerTask, 3000);
    }

    /**
     * Setter names do not match their TextViews. SportMapPresenter.onSuccess2 sends its scaled
     * calorie text here, its min text to showEndPoint and its max text to showMapLocation.
     */
    @Override
    public void showStartPoint(String location) {
        tv_sport_map_calorie.setText(location);
    }

    @Override
    public void showEndPoint(String location) {
        tv_sport_map_max.setText(location);
    }

    /**
     * Receives the formatted distance from SportMapPresenter.
     */
    @Override
    public void showRouteName(String name) {
        tv_sport_map_distance.setText(name);
    }


    @Override
    public void setPresenter(com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView presenter) {
        this.presenter = presenter;
    }

    /**
     * Needs a ready map and a non-empty list, and centres the camera on the first point at zoom
     * 15. With a single point it stops there; with two or more it draws a geodesic line of width
     * 8, plus start and end markers on the first and last points.
     */
    @Override
    public void drawRoute(ArrayList<LatLng> points) {
        //google_maps
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));

        Log.e("BleSportMapFragment", "showGPSData: triangle = " + points.size());
        if (points.size() == 1) return;
        // 在地图上绘制线路图
        Polyline polyline = googleMap.addPolyline(new PolylineOptions().addAll(points).color
                (Color.parseColor("#64fb5e")).geodesic(true));
        polyline.setWidth(8);
        //在地图上添加标注的起始点、终点
        googleMap.addMarker(new MarkerOptions().position(points.get(0)).draggable(false).icon
                (BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
    }

    @Override
    public void showMapTitle(String name) {
        tv_sport_map_distance_suffix.setText(name);
    }

    @Override
    public void showMapDate(String date) {
        tv_sport_map_time.setText(date);
    }

    @Override
    public void showMapDistance(String distance) {
        tv_sport_map_pace.setText(distance);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before hideRefresh runs, so the drawRoute call that hideRefresh triggers finds
        // the map.
        this.googleMap = googleMap;
        presenter.hideRefresh();
    }

    @Override
    public void showMapLocation(String location) {
        tv_sport_map_min.setText(location);
    }
}
