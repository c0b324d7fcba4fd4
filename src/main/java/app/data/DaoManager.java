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
 * Process-wide singleton holding one DAO per table. Every DAO is taken from the same DaoSession on
 * the first getInstance call.
 */
public class DaoManager {
    private static Context appContext;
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
     * Set once by getInstance and never cleared, so the DAOs live as long as the process.
     */
    private static DaoManager instance;

    /**
     * Private so that getInstance is the only place the DAO fields get populated.
     */
    private DaoManager() {

    }


    /**
     * Only the first call does any work. Later calls ignore their context and return the existing
     * instance. The instance field is assigned before the DAOs are filled in.
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaoManager();
            // Stores the application context rather than the caller's, so a passed Activity is not
            // held by this static field.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // All DAO lookups below read from this session, so it has to be assigned before them.
            // The session comes from the context passed on the first call.
            instance.daoSession = OsportApplication.getDaoSession(context);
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
            instance.bleGpsDao = instance.daoSession.getBleGpsDao();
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

            instance.steps2503Dao = instance.daoSession.getSteps2503Dao();
            instance.hr2503Dao = instance.daoSession.getHR2503Dao();
            instance.sleep2503Dao = instance.daoSession.getSleep2503Dao();
            instance.sport2503Dao = instance.daoSession.getSport2503Dao();

            instance.zhEcgStepsDao = instance.daoSession.getZHECGStepsDao();
            instance.zhEcgSleepDao = instance.daoSession.getZHECGSleepDao();
            instance.zhEcgHeartRateDao = instance.daoSession.getZhEcgHeartRateDao();
            instance.zhEcgOfflineDao = instance.daoSession.getZhEcgOfflineDao();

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
     * Each insert and insertOrReplace wrapper forwards to its DAO's f and returns that long
     * unchanged. The entity types here are the ones those DAOs accept.
     */
    public long insertWdbSportPace(PaceRecord paceRecord) {
        return wdbSportPaceDao.f(paceRecord);
    }

    public long insertWdbSleep(BleActivityRecord activityRecord) {
        return wdbSleepDao.f(activityRecord);
    }

    public long insertFitCloudSport(FitCloudSport sport){
        return fitCloudSportDao.f(sport);
    }

    public long insertHr2503(HR2503Entity hr2503) {
        return hr2503Dao.f(hr2503);
    }

    public long insertSleep2503(SportDetail sportDetail) {
        return sleep2503Dao.f(sportDetail);
    }

    public long insertSport2503(SportRecord2 sportRecord) {
        return sport2503Dao.f(sportRecord);
    }

    public long insertSteps2503(Steps2503 steps2503) {
        return steps2503Dao.f(steps2503);
    }

    public long insertWdbHeartRate(WdbHeartRate hr) {
        return wdbHeartRateDao.f(hr);
    }

    public long insertWdbSport(BleSportSession sport) {
        return wdbSportDao.f(sport);
    }

    public long insertWdbSportGps(BleHealthRecord gps) {
        return wdbSportGpsDao.f(gps);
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
        return alphaHeartRateDao.f(alphaHeartRate);
    }

    public long insertAlphaSport(SportRecord alphaSport) {
        return alphaSportDao.f(alphaSport);
    }

    public long insertAlphaSportGps(StepCountRecord alphaSportGps) {
        return alphaSportGpsDao.f(alphaSportGps);
    }

    public long insertAlphaSportHr(StepRecord alphaSportHr) {
        return alphaSportHrDao.f(alphaSportHr);
    }

    public long insertAlphaSportPace(SportEvent alphaSportPace) {
        return alphaSportPaceDao.f(alphaSportPace);
    }

    public long insertAlphaSteps(SportDeviceInfo alphaSteps) {
        return alphaStepsDao.f(alphaSteps);
    }

    public long insertBleGps(BleGPSEntity bleGps) {
        return bleGpsDao.f(bleGps);
    }

    public long insertBleGpsSport(BleGpsSport bleGpsSport) {
        return bleGpsSportDao.f(bleGpsSport);
    }

    public long insertBleHeartRate(SportDeviceMeta heartRate) {
        return bleHeartRateDao.f(heartRate);
    }

    public long insertBleSleep(BLESleep sleep) {
        return bleSleepDao.f(sleep);
    }

    public long insertBleSport(BleSportSegment sport) {
        return bleSportDao.f(sport);
    }

    public long insertBleSwim(BleSwimRecord swim) {
        return bleSwimDao.f(swim);
    }

    /**
     * Reminder records of type HeartRateRecord go to remindersDao. clearReminders and
     * deleteIntelligentReminderSetup act on the same DAO.
     */
    public long insertIntelligentReminderSetup(HeartRateRecord rec) {

        return remindersDao.f(rec);
    }

    public long insertOrReplaceSleepC(UserProfile sc) {
        return sleepCDao.f(sc);
    }

    public long insertOrReplaceBleRemind(SportSettings bleRemindSettings) {
        return bleRemindDao.f(bleRemindSettings);
    }

    public long insertOrReplaceSteps(StepsEntity rec) {
        return stepsDao.f(rec);
    }

    public long insertOrReplaceBleSteps(BLESteps rec) {
        return bleStepsDao.f(rec);
    }

    public long insertOrReplaceStepsC(StepsCEntity rec) {
        return stepsCDao.f(rec);
    }

    public long insertOrReplaceWdbSteps(WdbSteps rec) {
        return wdbStepsDao.f(rec);
    }

    public long insertHeartrate(HeartRateRecord2 entity) {
        return heartrateCDao.f(entity);
    }

    /**
     * Calls b with no argument, unlike the delete methods below, which pass a single record.
     */
    public void clearReminders() {
        remindersDao.b();
    }

    /**
     * Delete wrappers forward one record to the matching DAO's b. The record type must match the
     * one used by the related insert method.
     */
    public void deleteIntelligentReminderSetup(HeartRateRecord rec) {
        remindersDao.b(rec);
    }

    public void deleteSleepC(UserProfile rec) {
        sleepCDao.b(rec);
    }

    public void deleteBleRemind(SportSettings rec) {
        bleRemindDao.b(rec);
    }

    public void deleteSteps(StepsEntity rec) {
        stepsDao.b(rec);
    }

    public void deleteBleSteps(BLESteps rec) {
        bleStepsDao.b(rec);
    }

    public void deleteStepsC(StepsCEntity rec) {
        stepsCDao.b(rec);
    }

    public void deleteWdbSteps(WdbSteps rec) {
        wdbStepsDao.b(rec);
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
        return myProfileDao.f(entity);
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

    /**
     * Writes a BloodPressureRecord through sleepDao, the DAO returned by getSleepDao.
     */
    public long insertSleep(BloodPressureRecord bloodPressureRecord){
        return sleepDao.f(bloodPressureRecord);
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
        return sportDeltaDao.f(delta);
    }

    public long insertSportGps(SportLocation gps) {
        return sportGpsDao.f(gps);
    }

    public long insertSport(SportSummary entity) {
        return sportDao.f(entity);
    }

}
