/*
 * Keeps one shared holder of the greenDAO DAOs, grouped by device family, with insert, delete and
 * save wrappers over them. getInstance must run first: on its first call it takes the DaoSession
 * from OsportApplication and copies each DAO into a field, and every later getter and wrapper
 * reads those fields. Writes go through insertOrReplace, so a record whose key already has a row
 * replaces that row. The lower block gives further names that forward to the same DAOs or
 * wrappers. The swim save is the only write that deletes matching rows before it inserts.
 */
package app.data;

import android.content.Context;

import com.dradanor.osportplus.main.OsportApplication;

import app.ble.sport.BLESleep;
import app.ble.sport.BLESteps;
import app.ble.sport.BleActivityRecord;
import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BloodPressureRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.HR2503Entity;
import app.ble.sport.HeartRateRecord;
import app.ble.sport.HeartRateRecord2;
import app.ble.sport.MyProfileEntity;
import app.ble.sport.PaceRecord;
import app.ble.sport.SleepRecord;
import app.ble.sport.SportDetail;
import app.ble.sport.SportDeviceInfo;
import app.ble.sport.SportDeviceMeta;
import app.ble.sport.SportEvent;
import app.ble.sport.SportLocation;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSettings;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.ble.sport.StepCountRecord;
import app.ble.sport.StepRecord;
import app.ble.sport.StepsCEntity;
import app.ble.sport.StepsEntity;
import app.ble.sport.Steps2503;
import app.ble.sport.UserProfile;
import app.ble.sport.WdbHeartRate;
import app.ble.sport.WdbSteps;

import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.AlphaSportPaceDao;
import data.greendao.dao.AlphaStepsDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;
import data.greendao.dao.CRREPAHeartRateDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.CRREPAStepsDao;
import data.greendao.dao.DaoSession;
import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.FitCloudHRDao;
import data.greendao.dao.FitCloudRemindDao;
import data.greendao.dao.FitCloudSleepDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.FitCloudStepsDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.HeartrateCDao;
import data.greendao.dao.MyProfileDao;
import data.greendao.dao.RemindersDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.SleepDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.Steps2503Dao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;
import data.greendao.dao.WdbStepsDao;
import data.greendao.dao.ZHECGOffLineEcgDao;
import data.greendao.dao.ZHECGSleepDao;
import data.greendao.dao.ZHECGStepsDao;
import data.greendao.dao.ZhEcgHeartRateDao;

/**
 * Only getInstance creates an instance, through the private constructor, and no field is assigned
 * anywhere else. The DAO references therefore stay fixed after the first call.
 */
public class DaoManager {
    /**
     * Holds the first caller's context, reduced to the application context. That context lives as
     * long as the process, so a passed Activity is not kept alive by this static field.
     */
    private static Context appContext;
    /**
     * Source of every DAO field below; it is read only inside getInstance, while the fields are
     * being filled.
     */
    private DaoSession daoSession;
    private MyProfileDao myProfileDao;
    private RemindersDao remindersDao;
    private SleepDao sleepDao;
    private SportDao sportDao;
    private SportDeltaDao sportDeltaDao;
    private SportGPSDao sportGpsDao;
    private StepsDao stepsDao;
    private SleepCDao sleepCDao;
    private StepsCDao stepsCDao;
    private HeartrateCDao heartrateCDao;
    private BLEStepsDao bleStepsDao;
    private BLESleepDao bleSleepDao;
    private BLEHeartRateDao bleHeartRateDao;
    private BLERemindDao bleRemindDao;
    private BleSportDao bleSportDao;
    private BleGPSSportDao bleGpsSportDao;
    private BleGPSDao bleGpsDao;
    private BleSwimDao bleSwimDao;
    private AlphaStepsDao alphaStepsDao;
    private AlphaSportDao alphaSportDao;
    private AlphaSportGPSDao alphaSportGpsDao;
    private AlphaSportHRDao alphaSportHrDao;
    private AlphaHeartRateDao alphaHeartRateDao;
    private AlphaSportPaceDao alphaSportPaceDao;
    private WdbSportDao wdbSportDao;
    private WdbSportGPSDao wdbSportGpsDao;
    private WdbStepsDao wdbStepsDao;
    private WdbSleepDao wdbSleepDao;
    private WdbHeartRateDao wdbHeartRateDao;
    private WdbSportPaceDao wdbSportPaceDao;
    private Steps2503Dao steps2503Dao;
    private HR2503Dao hr2503Dao;
    private Sleep2503Dao sleep2503Dao;
    private Sport2503Dao sport2503Dao;
    private ZHECGStepsDao zhEcgStepsDao;
    private ZHECGSleepDao zhEcgSleepDao;
    private ZhEcgHeartRateDao zhEcgHeartRateDao;
    private ZHECGOffLineEcgDao zhEcgOfflineDao;

    private CRREPAStepsDao crrepaStepsDao;
    private CRREPAHeartRateDao crrepaHeartRateDao;
    private CRREPASleepDao crrepaSleepDao;

    private FitCloudStepsDao fitCloudStepsDao;
    private FitCloudRemindDao fitCloudRemindDao;
    private FitCloudHRDao fitCloudHrDao;
    private FitCloudSleepDao fitCloudSleepDao;
    private FitCloudSportDao fitCloudSportDao;
    private FitCloudBPDao fitCloudBpDao;

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static DaoManager instance;

    /**
     * Private, so getInstance is the only way to get a manager. The object it builds has every DAO
     * field null until getInstance fills them.
     */
    private DaoManager() {

    }


    /**
     * Synchronized, so a second thread waits until the first has filled every field before it can
     * get the instance. The Context matters only on the first call; later calls return the cached
     * instance whatever context they pass.
     */
    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            // The session is fetched before instance is assigned. If this call throws, instance
            // stays null and the next call tries again instead of returning a half-built manager.
            DaoSession session = OsportApplication.getDaoSession(context);
            instance = new DaoManager();
            // appContext is static and checked apart from instance, so it keeps the first context
            // it was given.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // Each DAO is taken from the session once, here. Callers then receive these cached
            // references instead of asking the session again.
            instance.daoSession = session;
            instance.stepsDao = instance.daoSession.getStepsDao();
            instance.sleepDao = instance.daoSession.getSleepDao();
            instance.remindersDao = instance.daoSession.getRemindersDao();
            instance.sportDao = instance.daoSession.getSportDao();
            instance.sportGpsDao = instance.daoSession.getSportGPSDao();
            instance.sportDeltaDao = instance.daoSession.getSportDeltaDao();
            instance.stepsCDao = instance.daoSession.getStepsCDao();
            instance.sleepCDao = instance.daoSession.getSleepCDao();
            instance.heartrateCDao = instance.daoSession.getHeartrateCDao();
            instance.bleStepsDao = instance.daoSession.getBLEStepsDao();
            instance.bleSleepDao = instance.daoSession.getBLESleepDao();
            instance.bleHeartRateDao = instance.daoSession.getBLEHeartRateDao();
            instance.bleRemindDao = instance.daoSession.getBLERemindDao();
            instance.bleSportDao = instance.daoSession.getBleSportDao();
            instance.bleGpsSportDao = instance.daoSession.getBleGPSSportDao();
            instance.bleGpsDao = instance.daoSession.getBleGPSDao();
            instance.bleSwimDao = instance.daoSession.getBleSwimDao();
            instance.alphaStepsDao = instance.daoSession.getAlphaStepsDao();
            instance.alphaHeartRateDao = instance.daoSession.getAlphaHeartRateDao();
            instance.alphaSportDao = instance.daoSession.getAlphaSportDao();
            instance.alphaSportGpsDao = instance.daoSession.getAlphaSportGPSDao();
            instance.alphaSportHrDao = instance.daoSession.getAlphaSportHRDao();
            instance.alphaSportPaceDao = instance.daoSession.getAlphaSportPaceDao();
            instance.myProfileDao = instance.daoSession.getMyProfileDao();
            instance.wdbSportDao = instance.daoSession.getWdbSportDao();
            instance.wdbSportGpsDao = instance.daoSession.getWdbSportGPSDao();
            instance.wdbStepsDao = instance.daoSession.getWdbStepsDao();
            instance.wdbSleepDao = instance.daoSession.getWdbSleepDao();
            instance.wdbHeartRateDao = instance.daoSession.getWdbHeartRateDao();
            instance.wdbSportPaceDao = instance.daoSession.getWdbSportPaceDao();

            // The 2503, ZHECG, CRREPA and FitCloud groups that follow use the same pattern: one
            // session getter per field and no other setup.
            instance.steps2503Dao = instance.daoSession.getSteps2503Dao();
            instance.hr2503Dao = instance.daoSession.getHR2503Dao();
            instance.sleep2503Dao = instance.daoSession.getSleep2503Dao();
            instance.sport2503Dao = instance.daoSession.getSport2503Dao();

            instance.zhEcgStepsDao = instance.daoSession.getZHECGStepsDao();
            instance.zhEcgSleepDao = instance.daoSession.getZHECGSleepDao();
            instance.zhEcgHeartRateDao = instance.daoSession.getZhEcgHeartRateDao();
            instance.zhEcgOfflineDao = instance.daoSession.getZHECGOffLineEcgDao();

            instance.crrepaStepsDao = instance.daoSession.getCRREPAStepsDao();
            instance.crrepaHeartRateDao = instance.daoSession.getCRREPAHeartRateDao();
            instance.crrepaSleepDao = instance.daoSession.getCRREPASleepDao();

            instance.fitCloudStepsDao = instance.daoSession.getFitCloudStepsDao();
            instance.fitCloudRemindDao = instance.daoSession.getFitCloudRemindDao();
            instance.fitCloudHrDao = instance.daoSession.getFitCloudHRDao();
            instance.fitCloudSleepDao = instance.daoSession.getFitCloudSleepDao();
            instance.fitCloudSportDao = instance.daoSession.getFitCloudSportDao();
            instance.fitCloudBpDao = instance.daoSession.getFitCloudBPDao();

        }

        return instance;
    }

    //=====================FitCloud Dao=====================
    public FitCloudStepsDao getFitCloudStepsDao() {
        // Like every getter in this class, returns the reference cached by getInstance. Nothing
        // reassigns these fields later, so repeated calls give the same DAO object.
        return fitCloudStepsDao;
    }

    public FitCloudHRDao getFitCloudHrDao() {
        return fitCloudHrDao;
    }

    public FitCloudSleepDao getFitCloudSleepDao() {
        return fitCloudSleepDao;
    }

    public FitCloudSportDao getFitCloudSportDao() {
        return fitCloudSportDao;
    }

    public FitCloudBPDao getFitCloudBpDao() {
        return fitCloudBpDao;
    }

    //=====================CRREPA Dao=====================
    public CRREPAStepsDao getCrrepaStepsDao() {
        return crrepaStepsDao;
    }

    public CRREPAHeartRateDao getCrrepaHeartRateDao() {
        return crrepaHeartRateDao;
    }

    public CRREPASleepDao getCrrepaSleepDao() {
        return crrepaSleepDao;
    }

    //=====================ZHECG Dao=====================
    public ZHECGStepsDao getZhEcgStepsDao() {
        return zhEcgStepsDao;
    }

    public ZHECGSleepDao getZhEcgSleepDao() {
        return zhEcgSleepDao;
    }

    public Steps2503Dao getSteps2503Dao() {
        return steps2503Dao;
    }

    public HR2503Dao getHr2503Dao() {
        return hr2503Dao;
    }

    public Sleep2503Dao getSleep2503Dao() {
        return sleep2503Dao;
    }

    public ZhEcgHeartRateDao getZhEcgHeartRateDao() {
        return zhEcgHeartRateDao;
    }

    public ZHECGOffLineEcgDao getZhEcgOfflineDao() {
        return zhEcgOfflineDao;
    }

    /**
     * Each insert and insertOrReplace wrapper forwards to its DAO's insertOrReplace and returns that long
     * unchanged. The entity types here are the ones those DAOs accept.
     */
    public long insertWdbSportPace(PaceRecord paceRecord) {
        // greenDAO's insertOrReplace writes with SQLite's INSERT OR REPLACE. A PaceRecord whose
        // key matches a stored row therefore overwrites that row instead of failing on the key
        // constraint. savePace forwards here.
        return wdbSportPaceDao.insertOrReplace(paceRecord);
    }

    public long insertWdbSleep(BleActivityRecord activityRecord) {
        // BleActivityRecord rows go to the Wdb sleep DAO; saveSleepRecord forwards here.
        return wdbSleepDao.insertOrReplace(activityRecord);
    }

    public long insertFitCloudSport(FitCloudSport sport){
        // FitCloud sport records have only this insert wrapper; no alias below forwards here.
        return fitCloudSportDao.insertOrReplace(sport);
    }

    public long insertHr2503(HR2503Entity hr2503) {
        // HR2503Entity rows are stored by hr2503Dao. The next three wrappers write SportDetail,
        // SportRecord2 and Steps2503 each to its own 2503 DAO.
        return hr2503Dao.insertOrReplace(hr2503);
    }

    public long insertSleep2503(SportDetail sportDetail) {
        return sleep2503Dao.insertOrReplace(sportDetail);
    }

    public long insertSport2503(SportRecord2 sportRecord) {
        return sport2503Dao.insertOrReplace(sportRecord);
    }

    public long insertSteps2503(Steps2503 steps2503) {
        return steps2503Dao.insertOrReplace(steps2503);
    }

    public long insertWdbHeartRate(WdbHeartRate hr) {
        // saveHeartRate forwards here with the same WdbHeartRate.
        return wdbHeartRateDao.insertOrReplace(hr);
    }

    public long insertWdbSport(BleSportSession sport) {
        // BleSportSession rows go to the Wdb sport DAO; saveSport forwards here.
        return wdbSportDao.insertOrReplace(sport);
    }

    public long insertWdbSportGps(BleHealthRecord gps) {
        // BleHealthRecord rows go to the Wdb sport GPS DAO; saveGpsPoint forwards here.
        return wdbSportGpsDao.insertOrReplace(gps);
    }

    public WdbSportGPSDao getWdbSportGpsDao() {
        return wdbSportGpsDao;
    }

    public WdbHeartRateDao getWdbHeartRateDao() {
        return wdbHeartRateDao;
    }

    public WdbSportDao getWdbSportDao() {
        return wdbSportDao;
    }

    public WdbSportPaceDao getWdbSportPaceDao() {
        return wdbSportPaceDao;
    }

    public WdbSleepDao getWdbSleepDao() {
        return wdbSleepDao;
    }

    public long insertAlphaHeartRate(SleepRecord alphaHeartRate) {
        // A SleepRecord is stored by the alpha heart-rate DAO; insertSleepRecord forwards here.
        return alphaHeartRateDao.insertOrReplace(alphaHeartRate);
    }

    public long insertAlphaSport(SportRecord alphaSport) {
        return alphaSportDao.insertOrReplace(alphaSport);
    }

    public long insertAlphaSportGps(StepCountRecord alphaSportGps) {
        return alphaSportGpsDao.insertOrReplace(alphaSportGps);
    }

    public long insertAlphaSportHr(StepRecord alphaSportHr) {
        return alphaSportHrDao.insertOrReplace(alphaSportHr);
    }

    public long insertAlphaSportPace(SportEvent alphaSportPace) {
        return alphaSportPaceDao.insertOrReplace(alphaSportPace);
    }

    public long insertAlphaSteps(SportDeviceInfo alphaSteps) {
        return alphaStepsDao.insertOrReplace(alphaSteps);
    }

    public long insertBleGps(BleGPSEntity bleGps) {
        return bleGpsDao.insertOrReplace(bleGps);
    }

    public long insertBleGpsSport(BleGpsSport bleGpsSport) {
        return bleGpsSportDao.insertOrReplace(bleGpsSport);
    }

    public long insertBleHeartRate(SportDeviceMeta heartRate) {
        return bleHeartRateDao.insertOrReplace(heartRate);
    }

    public long insertBleSleep(BLESleep sleep) {
        // saveSleep forwards here, to bleSleepDao. This differs from saveSleepRecord, which writes
        // a BleActivityRecord to the Wdb sleep DAO.
        return bleSleepDao.insertOrReplace(sleep);
    }

    public long insertBleSport(BleSportSegment sport) {
        return bleSportDao.insertOrReplace(sport);
    }

    public long insertBleSwim(BleSwimRecord swim) {
        // A plain insertOrReplace with no deletion. save(BleSwimRecord) calls this after it
        // removes rows with the same BleMac and DateTime.
        return bleSwimDao.insertOrReplace(swim);
    }

    public long insertIntelligentReminderSetup(HeartRateRecord rec) {

        // Stores a HeartRateRecord through remindersDao. insertReminder forwards here, and
        // clearReminders empties the same DAO.
        return remindersDao.insertOrReplace(rec);
    }

    public long insertOrReplaceSleepC(UserProfile sc) {
        // A UserProfile is stored by sleepCDao; insertSleepC forwards here.
        return sleepCDao.insertOrReplace(sc);
    }

    public long insertOrReplaceBleRemind(SportSettings bleRemindSettings) {
        // insertOrReplaceReminder, saveBleRemind and saveRemind all forward here, so they share
        // this one bleRemindDao write.
        return bleRemindDao.insertOrReplace(bleRemindSettings);
    }

    public long insertOrReplaceSteps(StepsEntity rec) {
        // insertSteps forwards here with the same StepsEntity.
        return stepsDao.insertOrReplace(rec);
    }

    public long insertOrReplaceBleSteps(BLESteps rec) {
        return bleStepsDao.insertOrReplace(rec);
    }

    public long insertOrReplaceStepsC(StepsCEntity rec) {
        // insertStepsC forwards here with the same StepsCEntity.
        return stepsCDao.insertOrReplace(rec);
    }

    public long insertOrReplaceWdbSteps(WdbSteps rec) {
        // saveSteps forwards here with the same WdbSteps.
        return wdbStepsDao.insertOrReplace(rec);
    }

    public long insertHeartrate(HeartRateRecord2 entity) {
        // HeartRateRecord2 goes to heartrateCDao. HeartRateRecord, a different type, goes to
        // remindersDao through insertIntelligentReminderSetup.
        return heartrateCDao.insertOrReplace(entity);
    }

    /**
     * Calls deleteAll, unlike the delete methods below, which pass a single record.
     */
    public void clearReminders() {
        // Removes every row held by remindersDao, including rows added by
        // insertIntelligentReminderSetup or insertReminder. deleteAllReminders forwards here.
        remindersDao.deleteAll();
    }

    /**
     * Delete wrappers forward one record to the matching DAO's delete. The record type must match the
     * one used by the related insert method.
     */
    public void deleteIntelligentReminderSetup(HeartRateRecord rec) {
        // greenDAO's delete removes the row matched by the entity's key, so rec must carry the key
        // it was stored under. deleteReminder forwards here.
        remindersDao.delete(rec);
    }

    public void deleteSleepC(UserProfile rec) {
        sleepCDao.delete(rec);
    }

    public void deleteBleRemind(SportSettings rec) {
        bleRemindDao.delete(rec);
    }

    public void deleteSteps(StepsEntity rec) {
        stepsDao.delete(rec);
    }

    public void deleteBleSteps(BLESteps rec) {
        bleStepsDao.delete(rec);
    }

    public void deleteStepsC(StepsCEntity rec) {
        stepsCDao.delete(rec);
    }

    public void deleteWdbSteps(WdbSteps rec) {
        wdbStepsDao.delete(rec);
    }

    public HeartrateCDao getHeartrateCDao() {
        return heartrateCDao;
    }

    public WdbStepsDao getWdbStepsDao() {
        return wdbStepsDao;
    }

    public AlphaHeartRateDao getAlphaHeartRateDao() {
        return alphaHeartRateDao;
    }

    public AlphaSportDao getAlphaSportDao() {
        return alphaSportDao;
    }

    public AlphaSportGPSDao getAlphaSportGpsDao() {
        return alphaSportGpsDao;
    }

    public AlphaSportHRDao getAlphaSportHrDao() {
        return alphaSportHrDao;
    }

    public AlphaSportPaceDao getAlphaSportPaceDao() {
        return alphaSportPaceDao;
    }

    public AlphaStepsDao getAlphaStepsDao() {
        return alphaStepsDao;
    }

    public BleGPSDao getBleGpsDao() {
        return bleGpsDao;
    }

    public BleGPSSportDao getBleGpsSportDao() {
        return bleGpsSportDao;
    }

    public BLEHeartRateDao getBleHeartRateDao() {
        return bleHeartRateDao;
    }

    public BLERemindDao getBleRemindDao() {
        return bleRemindDao;
    }

    public BLESleepDao getBleSleepDao() {
        return bleSleepDao;
    }

    public BleSportDao getBleSportDao() {
        return bleSportDao;
    }

    public BLEStepsDao getBleStepsDao() {
        return bleStepsDao;
    }

    public BleSwimDao getBleSwimDao() {
        return bleSwimDao;
    }

    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }

    public long insertMyProfile(MyProfileEntity entity) {
        // The only wrapper that writes to myProfileDao; saveMyProfile forwards here.
        return myProfileDao.insertOrReplace(entity);
    }

    public RemindersDao getRemindersDao() {
        return remindersDao;
    }

    public SleepCDao getSleepCDao() {
        return sleepCDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public Sport2503Dao getSport2503Dao() {
        return sport2503Dao;
    }

    public long insertSleep(BloodPressureRecord bloodPressureRecord){
        // Writes a BloodPressureRecord to sleepDao, the same DAO returned by getSleepDao. No other
        // wrapper writes to sleepDao.
        return sleepDao.insertOrReplace(bloodPressureRecord);
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportDeltaDao getSportDeltaDao() {
        return sportDeltaDao;
    }

    public SportGPSDao getSportGpsDao() {
        return sportGpsDao;
    }

    public StepsCDao getStepsCDao() {
        return stepsCDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

    public long insertSportDelta(SportTrack delta) {
        // A SportTrack is stored by sportDeltaDao; insertSportTrack forwards here.
        return sportDeltaDao.insertOrReplace(delta);
    }

    public long insertSportGps(SportLocation gps) {
        // A SportLocation is stored by sportGpsDao; insertSportLocation forwards here.
        return sportGpsDao.insertOrReplace(gps);
    }

    public long insertSport(SportSummary entity) {
        // save(SportSummary) forwards here with the same entity.
        return sportDao.insertOrReplace(entity);
    }

    //=====================Names the callers use=====================
    public AlphaSportGPSDao getAlphaSportGPSDao() {
        // This block only re-exposes the fields and wrappers above under other names. Each method
        // returns the same object or result as its counterpart; for example, getAlphaSportGPSDao
        // and getAlphaSportGpsDao give one DAO.
        return alphaSportGpsDao;
    }

    public AlphaSportHRDao getAlphaSportHRDao() {
        return alphaSportHrDao;
    }

    public AlphaSportHRDao getAlphaSportHeartRateDao() {
        // A third name for alphaSportHrDao, next to getAlphaSportHrDao and getAlphaSportHRDao.
        return alphaSportHrDao;
    }

    public BLEHeartRateDao getBLEHeartRateDao() {
        return bleHeartRateDao;
    }

    public BLERemindDao getBLERemindDao() {
        return bleRemindDao;
    }

    public BLERemindDao getRemindDao() {
        // A third name for bleRemindDao. It is not remindersDao, which getRemindersDao returns.
        return bleRemindDao;
    }

    public BLESleepDao getBLESleepDao() {
        return bleSleepDao;
    }

    public BleGPSDao getBleGPSDao() {
        return bleGpsDao;
    }

    public BleGPSSportDao getBleGPSSportDao() {
        return bleGpsSportDao;
    }

    public CRREPAHeartRateDao getCRREPAHeartRateDao() {
        return crrepaHeartRateDao;
    }

    public CRREPASleepDao getCRREPASleepDao() {
        return crrepaSleepDao;
    }

    public FitCloudBPDao getFitCloudBPDao() {
        return fitCloudBpDao;
    }

    public FitCloudHRDao getFitCloudHRDao() {
        return fitCloudHrDao;
    }

    public HR2503Dao getHR2503Dao() {
        return hr2503Dao;
    }

    public SportGPSDao getSportGPSDao() {
        return sportGpsDao;
    }

    public WdbSportGPSDao getWdbSportGPSDao() {
        return wdbSportGpsDao;
    }

    public ZHECGOffLineEcgDao getZHECGOffLineEcgDao() {
        return zhEcgOfflineDao;
    }

    public ZHECGSleepDao getZHECGSleepDao() {
        return zhEcgSleepDao;
    }

    /** The HeartRateRecord rows (reminders table). */
    public RemindersDao getHeartRateDao() {
        // Returns remindersDao, the same object as getRemindersDao. It does not return
        // bleHeartRateDao, which getBleHeartRateDao and getBLEHeartRateDao return.
        return remindersDao;
    }

    /** The SportTrack rows (sport delta table). */
    public SportDeltaDao sleep2503Dao() {
        // Returns sportDeltaDao, the same object as getSportDeltaDao. It shares no field with
        // getSleep2503Dao.
        return sportDeltaDao;
    }

    public void deleteAllReminders() {
        // Same effect as clearReminders: every remindersDao row is removed.
        clearReminders();
    }

    public void deleteReminder(HeartRateRecord rec) {
        deleteIntelligentReminderSetup(rec);
    }

    public long insertReminder(HeartRateRecord rec) {
        return insertIntelligentReminderSetup(rec);
    }

    public long insertHeartRate(HeartRateRecord2 entity) {
        // Differs from insertHeartrate only in letter case; both write to heartrateCDao.
        return insertHeartrate(entity);
    }

    public long insertOrReplaceReminder(SportSettings rec) {
        return insertOrReplaceBleRemind(rec);
    }

    public long saveBleRemind(SportSettings rec) {
        return insertOrReplaceBleRemind(rec);
    }

    public long saveRemind(SportSettings rec) {
        // saveRemind, saveBleRemind and insertOrReplaceReminder all end in
        // insertOrReplaceBleRemind.
        return insertOrReplaceBleRemind(rec);
    }

    public long insertSleepC(UserProfile sc) {
        return insertOrReplaceSleepC(sc);
    }

    public long insertSleepRecord(SleepRecord alphaHeartRate) {
        // Despite its name, this goes through insertAlphaHeartRate to alphaHeartRateDao.
        return insertAlphaHeartRate(alphaHeartRate);
    }

    public long insertSportLocation(SportLocation gps) {
        return insertSportGps(gps);
    }

    public long insertSportTrack(SportTrack delta) {
        return insertSportDelta(delta);
    }

    public long insertSteps(StepsEntity rec) {
        return insertOrReplaceSteps(rec);
    }

    public long insertStepsC(StepsCEntity rec) {
        return insertOrReplaceStepsC(rec);
    }

    public long saveGpsPoint(BleHealthRecord gps) {
        return insertWdbSportGps(gps);
    }

    public long saveHeartRate(WdbHeartRate hr) {
        return insertWdbHeartRate(hr);
    }

    public long savePace(PaceRecord paceRecord) {
        return insertWdbSportPace(paceRecord);
    }

    public long saveSleep(BLESleep sleep) {
        return insertBleSleep(sleep);
    }

    public long saveSleepRecord(BleActivityRecord activityRecord) {
        // Goes to the Wdb sleep DAO with a BleActivityRecord. saveSleep, by contrast, takes a
        // BLESleep to bleSleepDao.
        return insertWdbSleep(activityRecord);
    }

    public long saveSport(BleSportSession sport) {
        return insertWdbSport(sport);
    }

    public long saveSteps(WdbSteps rec) {
        return insertOrReplaceWdbSteps(rec);
    }

    public long saveMyProfile(MyProfileEntity entity) {
        return insertMyProfile(entity);
    }

    public long save(SportSummary entity) {
        // The save overload is chosen at compile time from the argument's declared type. A bare
        // null argument does not compile, because both save overloads match it.
        return insertSport(entity);
    }

    /**
     * Swim rows have no key, so saving a record again first removes the stored row of the same
     * device and time; otherwise a re-saved record would be listed twice.
     */
    public long save(BleSwimRecord swim) {
        // Runs an SQL DELETE for rows with this record's BleMac and DateTime. Entities already
        // cached in the session's identity scope are left attached, not detached.
        bleSwimDao.queryBuilder()
                .where(BleSwimDao.Properties.BleMac.eq(swim.getBleMac()), BleSwimDao.Properties.DateTime.eq(swim.getDateTime()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Example: saving a record with device mac M and time T twice. The first call deletes
        // nothing and inserts one row. The second call deletes that row and inserts again, so one
        // row for M and T remains.
        return insertBleSwim(swim);
    }

}
