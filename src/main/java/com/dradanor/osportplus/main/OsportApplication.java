package com.dradanor.osportplus.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.util.AppUtils;
import app.util.SharedPrefs;

import org.greenrobot.greendao.database.Database;

import data.greendao.dao.DaoMaster;
import data.greendao.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: hands its context to AppUtils before anything else runs, keeps the skin theme
 * index (0 AppTheme, 1 Black, 2 Blue, 3 Gray, 4 DeepBlue, 5 Lidl) and the one greenDAO session.
 */
public class OsportApplication extends Application {

    /** Skin theme index read from pref "app_theme"; SkinPeelerActivity and BaseActivity change it. */
    public static int themeType = 0;

    private static OsportApplication instance;
    private static DaoSession daoSession;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.setContext(this);
        instance = this;
        themeType = SharedPrefs.getInt(this, "app_theme", 0);
        // Watch links for the whole app: service restart on screen/unlock, MTK commands and replies.
        com.dradanor.osportplus.bluetoothlegatt.monitor.MonitorReceiver.register(this);
        com.dradanor.osportplus.bluetoothlegatt.mtk2502.ExcdCommandReceiver.register(this);
    }

    public static OsportApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * The session is made on first use; on a schema change every table is dropped and made again.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.SchemaOpenHelper helper = new DaoMaster.SchemaOpenHelper(context.getApplicationContext(), "osport.db", null) {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    DaoMaster.dropAllTables(db, true);
                    DaoMaster.createAllTables(db, false);
                }
            };
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
