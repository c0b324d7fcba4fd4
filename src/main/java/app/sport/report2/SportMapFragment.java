/*
 * Shows a finished workout's route on a map, together with distance, duration, pace, calorie and
 * pace-extreme texts, and can replace the live map with a snapshot. onCreateView finds the views,
 * has the injected presenter fill them through the show methods via onSuccess2, and then adds a
 * child map fragment. When the map is ready, presenter.hideRefresh sends points back through
 * drawRoute. clearRoute snapshots the map into an image view, shows a loading dialog for 2 s and
 * then calls the host SportModeActivity's onMapSnapshotFinished, while a separate 3 s task hides
 * the image again; both delayed tasks share one Timer, which onDestroy cancels.
 */
package app.sport.report2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import app.util.FragmentUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Title: 运动中的-运动中地图模块
 */
public class SportMapFragment extends Fragment implements OnMapReadyCallback, SportCommonRouteView {
    private View rootView;
    private TextView distanceText, distanceSuffixText, timeText, paceText, calorieText, maxPaceText, minPaceText;
    private ImageView mapImage;
    /**
     * Created lazily by whichever delayed task needs it first. onDestroy cancels it and sets it to
     * null, because a cancelled Timer cannot accept new tasks.
     */
    private Timer timer;
    /**
     * Holds only the most recently scheduled task; earlier tasks stay scheduled on the Timer.
     */
    private TimerTask timerTask;
    private SpotsDialog loadingDialog;
    /**
     * Null until onMapReady; clearRoute checks for that, drawRoute does not.
     */
    private GoogleMap googleMap = null;
    private SportCommonSummaryView presenter;

    /**
     * 加载地图的Fragment
     */
    private void initMapFragment() {
        // The map is placed as a child of this fragment into R.id.fragment_sport_map.
        // getMapAsync delivers onMapReady later, and no
        // route is drawn before then.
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


    private void initView(View rootView) {
        distanceText = (TextView) rootView.findViewById(R.id.tv_sport_map_distance);
        distanceSuffixText = (TextView) rootView.findViewById(R.id.tv_sport_map_distance_suffix);//公里
        timeText = (TextView) rootView.findViewById(R.id.tv_sport_map_time);
        paceText = (TextView) rootView.findViewById(R.id.tv_sport_map_pace);
        calorieText = (TextView) rootView.findViewById(R.id.tv_sport_map_calorie);
        maxPaceText = (TextView) rootView.findViewById(R.id.tv_sport_map_max);
        minPaceText = (TextView) rootView.findViewById(R.id.tv_sport_map_min);
        mapImage = (ImageView) rootView.findViewById(R.id.iv_fragment_sport_map);
    }

    /**
     * A TimerTask runs on the Timer's background thread, so the view change is posted to the UI
     * thread. If the fragment is no longer attached, getActivity is null and nothing happens.
     */
    private void scheduleHideImage() {
        //隐藏运动轨迹图
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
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
        // Counted from the clearRoute call, while the 2 s dialog timer starts only when the
        // snapshot arrives, so the order of the two is not fixed.
        timer.schedule(timerTask, 3000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created without newInstance; the values are
        // read into locals only.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(rootView);
        // The text views must exist before onSuccess2, and the map is requested afterwards, so the
        // stats are set before the map is ready.
        presenter.onSuccess2();
        initMapFragment();
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before hideRefresh because that call can reach drawRoute, which uses this map.
        this.googleMap = googleMap;
        presenter.hideRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; SportMapPresenter's onFailure2 is empty.
        presenter.onFailure2();
    }

    @Override
    public void onDestroy() {
        // Cancelling drops pending hide and dialog tasks so they cannot touch views after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    @Override
    public void showRouteName(String routeName) {
        // SportMapPresenter passes its distance text here; each show method writes whatever the
        // presenter sends into the view bound by its id, and the ids, not the method names, say
        // what is shown.
        distanceText.setText(routeName);
    }

    @Override
    public void showMapDate(String date) {
        timeText.setText(date);
    }

    @Override
    public void showMapTitle(String title) {
        distanceSuffixText.setText(title);
    }

    @Override
    public void showMapDistance(String distance) {
        paceText.setText(distance);
    }

    @Override
    public void showStartPoint(String startPoint) {
        calorieText.setText(startPoint);
    }

    @Override
    public void showEndPoint(String endPoint) {
        maxPaceText.setText(endPoint);
    }


    @Override
    public void showMapLocation(String location) {
        minPaceText.setText(location);
    }


    /**
     * function:绘制轨迹
     *
     * @param points 坐标点集合
     */
    @Override
    public void drawRoute(ArrayList<LatLng> points) {
        // points must not be empty, since the camera centres on the first point at zoom 15 before
        // anything else. A single point, as in the last-location case of SportMapPresenter, moves
        // the camera only and adds no line or markers.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        if (points.size() == 1) {
            return;
        }
        //绘制轨迹线
        Polyline polyline = googleMap.addPolyline(new PolylineOptions().
                addAll(points).
                color(Color.parseColor("#64fb5e")).
                geodesic(true));
        // The width is set on the returned geodesic polyline; start and end markers then go on the
        // first and last points.
        polyline.setWidth(8);
        //添加开始marker点
        googleMap.addMarker(new MarkerOptions().position(points.get(0)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        //添加结束的marker点
        googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));

    }

    /**
     * function:获取地图截图进行显示
     */
    @Override
    public void clearRoute() {
        // Without a ready map, only the 3 s hide task is scheduled: no snapshot, no dialog and no
        // activity callback.
        if (googleMap != null) {
            //生成运动截图到ImageView上
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap leaves the image hidden, but the dialog and the activity
                    // callback still run.
                    if (bitmap != null) {
                        mapImage.setVisibility(View.VISIBLE);
                        mapImage.setImageBitmap(bitmap);
                    }
                    //显示加载框，2s后关闭并通知Activity
                    if (loadingDialog == null) {
                        // The dialog is created once and reused on later calls.
                        loadingDialog = new SpotsDialog(getActivity());
                    }
                    loadingDialog.show();
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The host activity must be a SportModeActivity or the cast
                                    // throws; the callback runs after the dialog is dismissed.
                                    loadingDialog.dismiss();
                                    ((SportModeActivity) activity).onMapSnapshotFinished();
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 2000);
                }
            });
        }
        scheduleHideImage();
    }

    /**
     * 设置P层
     */
    @Override
    public void setPresenter(SportCommonSummaryView presenter) {
        // Must be called before onCreateView, which calls the presenter directly.
        this.presenter = presenter;
    }


}
