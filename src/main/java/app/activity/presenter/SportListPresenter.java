package app.activity.presenter;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * isLoading and getSportType are polled one second after a pull refresh; for type 4, finishRefreshing() is
 * skipped while loading.
 */
public interface SportListPresenter extends BaseCallback {

    // 刷新活动列表数据
    void refreshData();

    // 加载类型0数据
    void loadSportType0Data();

    // 加载类型2数据
    void loadSportType2Data();

    // 加载类型4数据
    void loadSportType4Data();

    // 加载类型1数据
    void loadSportType1Data();

    boolean isLoading();

    int getSportType();

    void loadGpsSportData();
}
