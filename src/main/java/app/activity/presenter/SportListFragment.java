/*
 * Shows the user's sport records as a pull-to-refresh list, and the row type depends on the device
 * type read from UserSettings when the view is built. initViews creates only the list and adapter
 * for that type. The presenter then fills them through the show methods, which copy into
 * fragment-owned lists that the click listeners read by position. Reloads come from a pull
 * refresh, from onResume when a sport mode is set, and from a com.dradanor.sport broadcast whose
 * receiver lives from onCreateView to onDestroyView. Tapping a row opens SportModeActivity with
 * the device type and the record as extras.
 */
package app.activity.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.dradanor.osportplus.Adapter.ActivityAdapter;
import com.dradanor.osportplus.Adapter.AlphaSportRecordAdapter;
import com.dradanor.osportplus.Adapter.GpsSportAdapter;
import com.dradanor.osportplus.Adapter.SportModeAdapter;
import com.dradanor.osportplus.Adapter.SportRecordAdapter;
import com.dradanor.osportplus.Adapter.SportRecordAdapter2;
import com.dradanor.osportplus.Adapter.SportSummaryAdapter;
import com.dradanor.osportplus.Adapter.SportSummaryAdapter2;
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.silvercrest.R;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.UserSettings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动记录列表页，按设备类型显示不同的列表
 */
public class SportListFragment extends Fragment implements SportListView {

    /**
     * Set through setPresenter. The refresh, resume and broadcast paths all dereference it, so it
     * must be non-null by the end of onCreateView.
     */
    private SportListPresenter presenter;

    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Created and registered in onCreateView and unregistered in onDestroyView, so one receiver
     * exists per view lifetime.
     */
    private SportChangeReceiver receiver = null;

    // 活动列表刷新组件
    private TwinklingRefreshLayout refreshLayout;

    // 设备类型0
    private List<SportSummary> sportType0List;
    /**
     * initViews creates only the list and adapter pair that matches sportType; every other pair
     * stays null.
     */
    private SportRecordAdapter sportType0Adapter;

    // 设备类型2
    private List<SportRecord> sportType2List;
    private AlphaSportRecordAdapter sportType2Adapter;

    // 设备类型5
    private List<SportRecord2> sportType5List;
    private ActivityAdapter sportType5Adapter;

    // 设备类型4
    private List<BleSportSession> sportType4List;
    private SportRecordAdapter2 sportType4Adapter;

    /**
     * Device type 8 rows. OpenSportType8Listener reads items from this list by adapter position.
     */
    private List<FitCloudSport> sportType8List;
    private SportModeAdapter sportType8Adapter;

    /**
     * Built lazily by the receiver for type 1 when GPS is not supported, and null until then.
     */
    private List<BleSportSegment> sportType1List;
    private SportSummaryAdapter sportType1Adapter;
    /**
     * Also type 1. The receiver builds it lazily when getBleSupportGps is true.
     */
    private List<BleGpsSport> gpsSportList;
    private GpsSportAdapter gpsSportAdapter;

    // 设备类型1
    private List<BleSportSwimBean> bleSwimList;
    /**
     * Swim beans for type 1. Attached as the adapter in initViews and attached again by every
     * showBleSwims call.
     */
    private SportSummaryAdapter2 bleSwimAdapter;

    /**
     * Only initViews assigns this, so later device type changes in UserSettings take effect only
     * when the view is rebuilt.
     */
    private int sportType;

    /**
     * Read in initViews and read again by the receiver for type 1 before it chooses between the
     * GPS list and the summary list.
     */
    private boolean bleConnected;

    /**
     * 列表刷新监听器，当列表被下拉刷新时该监听会被调用
     */
    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {

        // Starts a reload, then checks after one second whether the header can close. Example: for
        // type 0 the type check alone makes the condition true, so the header closes even while
        // loading. For type 4 it closes only once isLoading is false.
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // 刷新数据, 并更新刷新时间
            presenter.refreshData();
            updateLastRefreshTime();

            // A Handler built without a Looper binds to the calling thread's Looper. For type 4
            // with a load still running, finishRefreshing() is left to the broadcast receiver.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!presenter.isLoading() || presenter.getSportType() != 4) {
                        // 结束刷新
                        refreshLayout.finishRefreshing();
                    }
                }
            }, 1000);
        }
    };

    private void updateLastRefreshTime() {
        long currTime = System.currentTimeMillis();
        String timeStr = formatTime(currTime);
    }

    /**
     * Month-day hour:minute in the default locale and time zone, shared by every formatTime call.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String formatTime(long timestamp) {
        // Zero means no timestamp and yields an empty string instead of the epoch.
        if (0 == timestamp) {
            return "";
        }

        return timeFormat.format(new Date(timestamp));
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_activity_sport);
        // Default vertical orientation, one record per row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The device type selects one branch below. Any value other than 0, 1, 2, 4, 5 or 8 leaves
        // the RecyclerView without an adapter.
        sportType = UserSettings.getInstance().getDeviceType();
        bleConnected = UserSettings.getInstance().getBleSupportGps();
        if (sportType == 0) {
            sportType0List = new ArrayList<>();
            sportType0Adapter = new SportRecordAdapter(getActivity(), sportType0List);
            sportType0Adapter.addOnItemClickListener(new OpenSportType0Listener());
            recyclerView.setAdapter(sportType0Adapter);
        } else if (sportType == 2) {
            sportType2List = new ArrayList<>();
            sportType2Adapter = new AlphaSportRecordAdapter(getActivity(), sportType2List);
            sportType2Adapter.addOnItemClickListener(new OpenSportType2Listener());
            recyclerView.setAdapter(sportType2Adapter);
        } else if (sportType == 1){
            // Type 1 starts on the swim list. The receiver may later attach a GPS or summary
            // adapter instead.
            bleSwimList = new ArrayList<>();
            bleSwimAdapter = new SportSummaryAdapter2(getActivity(), bleSwimList);
            bleSwimAdapter.addOnItemClickListener(new OpenBleSwimListener());
            recyclerView.setAdapter(bleSwimAdapter);
        } else if (sportType == 4) {
            sportType4List = new ArrayList<>();
            sportType4Adapter = new SportRecordAdapter2(getActivity(), sportType4List);
            sportType4Adapter.addOnItemClickListener(new OpenSportType4Listener());
            recyclerView.setAdapter(sportType4Adapter);
        }else if (sportType == 5){
            sportType5List = new ArrayList<>();
            sportType5Adapter = new ActivityAdapter(getActivity(), sportType5List);
            sportType5Adapter.addOnItemClickListener(new OpenSportType5Listener());
            recyclerView.setAdapter(sportType5Adapter);
        } else if (sportType == 8){
            sportType8List = new ArrayList<>();
            sportType8Adapter = new SportModeAdapter(getActivity(), sportType8List);
            sportType8Adapter.addOnItemClickListener(new OpenSportType8Listener());
            recyclerView.setAdapter(sportType8Adapter);
        }
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_activity_sport);

        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        // Theme 0 uses white header text and theme 1 black. Any other value keeps the header's own
        // colour.
        switch (OsportApplication.themeType){
            case 0:
                sinaRefreshView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text_color));
                break;
            case 1:
                sinaRefreshView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text_color));
                break;
        }
        refreshLayout.setHeaderView(sinaRefreshView);
        refreshLayout.setMaxHeadHeight(140);

        // Only pull-down refresh is used, so bottom overscroll and load-more are both turned off.
        refreshLayout.setOverScrollBottomShow(false);

        refreshLayout.setEnableLoadmore(false);

        // 设置刷新监听
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Stores both strings in the arguments bundle under param1 and param2, which onCreate reads
     * back. Arguments survive fragment recreation.
     */
    public static SportListFragment newInstance(String param1, String param2) {
        SportListFragment fragment = new SportListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(SportListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSportType0(List<SportSummary> list) {
        // Clearing and refilling keeps the same list instance that the adapter and the click
        // listener hold, so tapped positions map to the shown rows. Only valid when initViews
        // chose type 0; otherwise the list is null.
        sportType0List.clear();
        sportType0List.addAll(list);
        sportType0Adapter.setNewData(sportType0List);
    }

    @Override
    public void showSportType8(List<FitCloudSport> list) {
        // Copies into sportType8List, which the click listener indexes, while the adapter is given
        // the caller's list.
        sportType8List.clear();
        sportType8List.addAll(list);
        sportType8Adapter.setNewData(list);
    }

    @Override
    public void showSportType4(List<BleSportSession> list) {
        sportType4List.clear();
        sportType4List.addAll(list);
        sportType4Adapter.setNewData(sportType4List);
    }

    @Override
    public void showSportType2(List<SportRecord> list) {
        sportType2List.clear();
        sportType2List.addAll(list);
        sportType2Adapter.setNewData(sportType2List);
    }

    @Override
    public void showBleSwims(List<BleSportSwimBean> list) {
        bleSwimList.clear();
        bleSwimList.addAll(list);
        bleSwimAdapter.setNewData(bleSwimList);
        // Attaches the swim adapter again on each call, which replaces any GPS or summary adapter
        // the receiver set.
        recyclerView.setAdapter(bleSwimAdapter);
    }

    @Override
    public void showSportType5(List<SportRecord2> list) {
        // A device type other than 5 leaves this list null, and the call is then ignored.
        if (sportType5List == null){
            return;
        }
        sportType5List.clear();
        sportType5List.addAll(list);

        sportType5Adapter.setNewData(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_activity, container, false);
        initViews();
        // The new instance is not stored here, and the next line dereferences presenter. So this
        // depends on presenter having been set through setPresenter.
        if (presenter == null) {
            new ActivityPresenter(this);
        }

        presenter.onSuccess2();

        // 注册运动数据广播接收器
        receiver = new SportChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.sport");
        // Registered on the host activity, so unregistering must go through the same activity.
        getActivity().registerReceiver(receiver, intentFilter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Each new view registers a fresh receiver,
        // so skipping this would leave the old one attached.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView. A chosen sport filter stays applied.
        presenter.onFailure2();
        // A nonzero sport mode triggers reloadData, which requests type 0 data whatever sportType
        // is.
        if (UserSettings.getInstance().getSportMode() != 0) reloadData();
    }

    public void reloadData() {
        presenter.loadSportType0Data();
    }

    // 收到 com.dradanor.sport 广播后按设备类型重新加载运动数据
    class SportChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each device type requests its own data. Types 5 and 8 request nothing but still
            // close any running refresh below.
            if (sportType == 0){
                presenter.loadSportType0Data();
            } else if(sportType == 2){
                presenter.loadSportType2Data();
            } else if (sportType == 1){
                // ble类型更新了
                bleConnected = UserSettings.getInstance().getBleSupportGps();
                // The chosen list and adapter are built only on first use. Later broadcasts just
                // reload into the existing list without attaching its adapter again.
                if (bleConnected){
                    if (gpsSportList == null){
                        gpsSportList = new ArrayList<>();
                        gpsSportAdapter = new GpsSportAdapter(getActivity(), gpsSportList);
                        gpsSportAdapter.addOnItemClickListener(new OpenSportType1GpsListener());
                        recyclerView.setAdapter(gpsSportAdapter);
                    }
                    presenter.loadGpsSportData();
                } else {
                    if (sportType1List == null) {
                        sportType1List = new ArrayList<>();
                        sportType1Adapter = new SportSummaryAdapter(getActivity(), sportType1List);
                        sportType1Adapter.addOnItemClickListener(new OpenSportType1Listener());
                        recyclerView.setAdapter(sportType1Adapter);
                    }
                    presenter.loadSportType1Data();
                }
            } else if (sportType == 4){
                presenter.loadSportType4Data();
            }
            // Runs for every broadcast. This closes a type 4 refresh that the delayed check in
            // onRefresh left open.
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * Each listener sends the record at the tapped position, cast to Serializable, under sport,
     * with deviceType naming the list it came from.
     */
    class OpenSportType8Listener extends OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",8);
            bundle.putSerializable("sport",(Serializable) sportType8List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType1Listener extends OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",1);
            // Type 1 summary rows share deviceType 1 with the GPS and swim rows.
            bundle.putSerializable("sport",(Serializable) sportType1List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenBleSwimListener extends OnItemClickListener{
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            // The same bean is read three times for its optional segment, GPS and swim parts.
            BleSportSegment bleSport = bleSwimList.get(i).getBleSport();
            BleGpsSport bleGPSSport = bleSwimList.get(i).getBleGPSSport();
            BleSwimRecord bleSwim = bleSwimList.get(i).getBleSwim();
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",1);
            // The checks run in order, and each later non-null part overwrites sport and isSwim,
            // so swim wins over GPS and GPS over segment. Example: a bean holding GPS and swim
            // data sends isSwim true with the swim record. A bean with all three null sends
            // neither key.
            if (bleSport != null){
                bundle.putBoolean("isSwim",false);
                bundle.putSerializable("sport", bleSport);
            }
            if (bleGPSSport != null){
                bundle.putBoolean("isSwim",false);
                bundle.putSerializable("sport", bleGPSSport);
            }
            if (bleSwim != null){
                bundle.putBoolean("isSwim",true);
                bundle.putSerializable("sport", bleSwim);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType1GpsListener extends OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",1);
            // Only the receiver creates gpsSportList and attaches this listener, so the list
            // exists whenever this runs.
            bundle.putSerializable("sport",(Serializable) gpsSportList.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType5Listener extends OnItemClickListener{

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",5);
            bundle.putSerializable("sport",(Serializable) sportType5List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType4Listener extends OnItemClickListener{
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",4);
            bundle.putSerializable("sport",(Serializable) sportType4List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType2Listener extends OnItemClickListener{
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",2);
            bundle.putSerializable("sport",(Serializable) sportType2List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class OpenSportType0Listener extends OnItemClickListener{
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SportModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("deviceType",0);
            bundle.putSerializable("sport",(Serializable) sportType0List.get(i));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
