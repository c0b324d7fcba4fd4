/*
 * Builds one greenDAO session over an open Database. For every DAO class it takes the shared
 * config from the supplied map, clones it, and gives the clone an identity scope of the requested
 * type. It then builds the DAO on that clone with this session and registers the DAO under an
 * entity class. The constructor runs these steps in that fixed order, so each DAO sees a fully
 * prepared config and the session's generic entity calls can find a DAO by entity class.
 * Afterwards the session only hands out the prepared DAOs through plain getters; every field is
 * final, so the set of DAOs never changes while the session lives.
 */
package data.greendao.dao;

import app.ble.sport.BloodPressureRecord;
import app.ble.sport.BloodPressureRecord2;
import app.ble.sport.BleActivityRecord;
import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSportSummary;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BLESleep;
import app.ble.sport.BLESteps;
import app.ble.sport.CRREPASleepEntity;
import app.ble.sport.CRREPASteps;
import app.ble.sport.FitCloudBP;
import app.ble.sport.FitCloudHREntity;
import app.ble.sport.FitCloudRemind;
import app.ble.sport.FitCloudSleep;
import app.ble.sport.FitCloudSport;
import app.ble.sport.FitCloudSteps;
import app.ble.sport.HR2503Entity;
import app.ble.sport.HeartRateRecord;
import app.ble.sport.HeartRateRecord2;
import app.ble.sport.MyProfileEntity;
import app.ble.sport.PaceRecord;
import app.ble.sport.SleepRecord;
import app.ble.sport.SleepRecord2;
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
import app.ble.sport.StepsRecord;
import app.ble.sport.Steps2503;
import app.ble.sport.UserProfile;
import app.ble.sport.WdbHeartRate;
import app.ble.sport.WdbSteps;
import app.ble.sport.ZhEcgHeartRate;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, which supplies the generic insert, update, delete, load and query
 * methods and the entity-class-to-DAO lookup that the registerDao calls in the constructor fill
 * in.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration copies, one per DAO. Each holds the table metadata taken from the
     * shared map plus this session's own identity scope, and is used by the single DAO constructed
     * on it.
     */
    private final DaoConfig stepsDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig remindersDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final DaoConfig sportDeltaDaoConfig;
    private final DaoConfig sportGPSDaoConfig;
    private final DaoConfig stepsCDaoConfig;
    private final DaoConfig sleepCDaoConfig;
    private final DaoConfig heartrateCDaoConfig;
    private final DaoConfig bleStepsDaoConfig;
    private final DaoConfig bleSleepDaoConfig;
    private final DaoConfig bleHeartRateDaoConfig;
    private final DaoConfig bleRemindDaoConfig;
    private final DaoConfig bleSportDaoConfig;
    private final DaoConfig bleGPSSportDaoConfig;
    private final DaoConfig bleGPSDaoConfig;
    private final DaoConfig bleSwimDaoConfig;
    private final DaoConfig alphaStepsDaoConfig;
    private final DaoConfig alphaHeartRateDaoConfig;
    private final DaoConfig alphaSportDaoConfig;
    private final DaoConfig alphaSportGPSDaoConfig;
    private final DaoConfig alphaSportHRDaoConfig;
    private final DaoConfig alphaSportPaceDaoConfig;
    private final DaoConfig myProfileDaoConfig;
    private final DaoConfig wdbSportPaceDaoConfig;
    private final DaoConfig wdbSportDaoConfig;
    private final DaoConfig wdbSportGPSDaoConfig;
    private final DaoConfig wdbStepsDaoConfig;
    private final DaoConfig wdbSleepDaoConfig;
    private final DaoConfig wdbHeartRateDaoConfig;
    private final DaoConfig steps2503DaoConfig;
    private final DaoConfig hr2503DaoConfig;
    private final DaoConfig sleep2503DaoConfig;
    private final DaoConfig sport2503DaoConfig;
    private final DaoConfig zhecgStepsDaoConfig;
    private final DaoConfig zhecgSleepDaoConfig;
    private final DaoConfig zhEcgHeartRateDaoConfig;
    private final DaoConfig zhecgOffLineEcgDaoConfig;



    /**
     * Same role as the configs above. The constructor fills these and the next group with the same
     * clone-and-scope step as every other config.
     */
    private final DaoConfig crrepaStepsDaoConfig;
    private final DaoConfig crrepaSleepDaoConfig;
    private final DaoConfig crrepaHeartRateDaoConfig;

    private final DaoConfig fitCloudStepsDaoConfig;
    private final DaoConfig fitCloudSleepDaoConfig;
    private final DaoConfig fitCloudHRDaoConfig;
    private final DaoConfig fitCloudRemindDaoConfig;
    private final DaoConfig fitCloudSportDaoConfig;
    private final DaoConfig fitCloudBPDaoConfig;

    /**
     * DAO instances, one per config above. Each is created once in the constructor and returned
     * unchanged by the getters below, so every caller of a given getter shares the same DAO and
     * its identity scope.
     */
    private final StepsDao stepsDao;
    private final SleepDao sleepDao;
    private final RemindersDao remindersDao;
    private final SportDao sportDao;
    private final SportDeltaDao sportDeltaDao;
    private final SportGPSDao sportGPSDao;
    private final StepsCDao stepsCDao;
    private final SleepCDao sleepCDao;
    private final HeartrateCDao heartrateCDao;
    private final BLEStepsDao bleStepsDao;
    private final BLESleepDao bleSleepDao;
    private final BLEHeartRateDao bleHeartRateDao;
    private final BLERemindDao bleRemindDao;
    private final BleSportDao bleSportDao;
    private final BleGPSSportDao bleGPSSportDao;
    private final BleGPSDao bleGPSDao;
    private final BleSwimDao bleSwimDao;
    private final AlphaStepsDao alphaStepsDao;
    private final AlphaHeartRateDao alphaHeartRateDao;
    private final AlphaSportDao alphaSportDao;
    private final AlphaSportGPSDao alphaSportGPSDao;
    private final AlphaSportHRDao alphaSportHRDao;
    private final AlphaSportPaceDao alphaSportPaceDao;
    private final MyProfileDao myProfileDao;
    private final WdbSportPaceDao wdbSportPaceDao;
    private final WdbSportDao wdbSportDao;
    private final WdbSportGPSDao wdbSportGPSDao;
    private final WdbStepsDao wdbStepsDao;
    private final WdbSleepDao wdbSleepDao;
    private final WdbHeartRateDao wdbHeartRateDao;
    private final Steps2503Dao steps2503Dao;
    private final HR2503Dao hr2503Dao;
    private final Sleep2503Dao sleep2503Dao;
    private final Sport2503Dao sport2503Dao;
    private final ZHECGStepsDao zhecgStepsDao;
    private final ZHECGSleepDao zhecgSleepDao;
    private final ZhEcgHeartRateDao zhEcgHeartRateDao;
    private final ZHECGOffLineEcgDao zhecgOffLineEcgDao;


    /**
     * Like every DAO field, these are final and assigned exactly once, after their configs have
     * been prepared.
     */
    private final CRREPAStepsDao crrepaStepsDao;
    private final CRREPASleepDao crrepaSleepDao;
    private final CRREPAHeartRateDao crrepaHeartRateDao;


    /**
     * The last group of DAOs; the constructor assigns them last, just before registration begins.
     */
    private final FitCloudStepsDao fitCloudStepsDao;
    private final FitCloudSleepDao fitCloudSleepDao;
    private final FitCloudHRDao fitCloudHRDao;
    private final FitCloudRemindDao fitCloudRemindDao;
    private final FitCloudSportDao fitCloudSportDao;
    private final FitCloudBPDao fitCloudBPDao;

    /**
     * The map must contain an entry for every DAO class read below. A missing key makes get return
     * null and the following clone throw NullPointerException, so the session is never built. The
     * type argument applies to every DAO alike: greenDAO's Session type gives each DAO an entity
     * cache keyed by primary key, while None leaves them uncached.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, so the DAOs and the generic session methods run their
        // statements against this database.
        super(db);

        // Each session works on its own copies of the shared DAO configs
        stepsDaoConfig = daoConfigMap.get(StepsDao.class).clone();
        // The scope lives on this session's clone, so each session keeps its own cache. With
        // IdentityScopeType.Session, two loads of key 5 through stepsDao in this session yield the
        // same object while it is still held. Another session built from the same map still keeps
        // its own separate object for that key.
        stepsDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        remindersDaoConfig = daoConfigMap.get(RemindersDao.class).clone();
        remindersDaoConfig.initIdentityScope(type);

        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        sportDeltaDaoConfig = daoConfigMap.get(SportDeltaDao.class).clone();
        sportDeltaDaoConfig.initIdentityScope(type);

        sportGPSDaoConfig = daoConfigMap.get(SportGPSDao.class).clone();
        sportGPSDaoConfig.initIdentityScope(type);

        stepsCDaoConfig = daoConfigMap.get(StepsCDao.class).clone();
        stepsCDaoConfig.initIdentityScope(type);

        sleepCDaoConfig = daoConfigMap.get(SleepCDao.class).clone();
        sleepCDaoConfig.initIdentityScope(type);

        heartrateCDaoConfig = daoConfigMap.get(HeartrateCDao.class).clone();
        heartrateCDaoConfig.initIdentityScope(type);

        bleStepsDaoConfig = daoConfigMap.get(BLEStepsDao.class).clone();
        bleStepsDaoConfig.initIdentityScope(type);

        bleSleepDaoConfig = daoConfigMap.get(BLESleepDao.class).clone();
        bleSleepDaoConfig.initIdentityScope(type);

        bleHeartRateDaoConfig = daoConfigMap.get(BLEHeartRateDao.class).clone();
        bleHeartRateDaoConfig.initIdentityScope(type);

        bleRemindDaoConfig = daoConfigMap.get(BLERemindDao.class).clone();
        bleRemindDaoConfig.initIdentityScope(type);

        bleSportDaoConfig = daoConfigMap.get(BleSportDao.class).clone();
        bleSportDaoConfig.initIdentityScope(type);

        bleGPSSportDaoConfig = daoConfigMap.get(BleGPSSportDao.class).clone();
        bleGPSSportDaoConfig.initIdentityScope(type);

        bleGPSDaoConfig = daoConfigMap.get(BleGPSDao.class).clone();
        bleGPSDaoConfig.initIdentityScope(type);

        bleSwimDaoConfig = daoConfigMap.get(BleSwimDao.class).clone();
        bleSwimDaoConfig.initIdentityScope(type);

        alphaStepsDaoConfig = daoConfigMap.get(AlphaStepsDao.class).clone();
        alphaStepsDaoConfig.initIdentityScope(type);

        alphaHeartRateDaoConfig = daoConfigMap.get(AlphaHeartRateDao.class).clone();
        alphaHeartRateDaoConfig.initIdentityScope(type);

        alphaSportDaoConfig = daoConfigMap.get(AlphaSportDao.class).clone();
        alphaSportDaoConfig.initIdentityScope(type);

        alphaSportGPSDaoConfig = daoConfigMap.get(AlphaSportGPSDao.class).clone();
        alphaSportGPSDaoConfig.initIdentityScope(type);

        alphaSportHRDaoConfig = daoConfigMap.get(AlphaSportHRDao.class).clone();
        alphaSportHRDaoConfig.initIdentityScope(type);

        alphaSportPaceDaoConfig = daoConfigMap.get(AlphaSportPaceDao.class).clone();
        alphaSportPaceDaoConfig.initIdentityScope(type);

        myProfileDaoConfig = daoConfigMap.get(MyProfileDao.class).clone();
        myProfileDaoConfig.initIdentityScope(type);

        wdbSportPaceDaoConfig = daoConfigMap.get(WdbSportPaceDao.class).clone();
        wdbSportPaceDaoConfig.initIdentityScope(type);

        wdbSportDaoConfig = daoConfigMap.get(WdbSportDao.class).clone();
        wdbSportDaoConfig.initIdentityScope(type);

        wdbSportGPSDaoConfig = daoConfigMap.get(WdbSportGPSDao.class).clone();
        wdbSportGPSDaoConfig.initIdentityScope(type);

        wdbStepsDaoConfig = daoConfigMap.get(WdbStepsDao.class).clone();
        wdbStepsDaoConfig.initIdentityScope(type);

        wdbSleepDaoConfig = daoConfigMap.get(WdbSleepDao.class).clone();
        wdbSleepDaoConfig.initIdentityScope(type);

        wdbHeartRateDaoConfig = daoConfigMap.get(WdbHeartRateDao.class).clone();
        wdbHeartRateDaoConfig.initIdentityScope(type);

        steps2503DaoConfig = daoConfigMap.get(Steps2503Dao.class).clone();
        steps2503DaoConfig.initIdentityScope(type);

        hr2503DaoConfig = daoConfigMap.get(HR2503Dao.class).clone();
        hr2503DaoConfig.initIdentityScope(type);

        sleep2503DaoConfig = daoConfigMap.get(Sleep2503Dao.class).clone();
        sleep2503DaoConfig.initIdentityScope(type);

        sport2503DaoConfig = daoConfigMap.get(Sport2503Dao.class).clone();
        sport2503DaoConfig.initIdentityScope(type);

        zhecgStepsDaoConfig = daoConfigMap.get(ZHECGStepsDao.class).clone();
        zhecgStepsDaoConfig.initIdentityScope(type);

        zhecgSleepDaoConfig = daoConfigMap.get(ZHECGSleepDao.class).clone();
        zhecgSleepDaoConfig.initIdentityScope(type);

        zhEcgHeartRateDaoConfig = daoConfigMap.get(ZhEcgHeartRateDao.class).clone();
        zhEcgHeartRateDaoConfig.initIdentityScope(type);

        zhecgOffLineEcgDaoConfig = daoConfigMap.get(ZHECGOffLineEcgDao.class).clone();
        zhecgOffLineEcgDaoConfig.initIdentityScope(type);

        // These three blocks are written without blank lines but do the same clone-then-scope
        // step. The class passed to get must match the DAO later constructed on that config;
        // otherwise a DAO would run with another table's metadata and statements.
        crrepaStepsDaoConfig = daoConfigMap.get(CRREPAStepsDao.class).clone();
        crrepaStepsDaoConfig.initIdentityScope(type);
        crrepaSleepDaoConfig = daoConfigMap.get(CRREPASleepDao.class).clone();
        crrepaSleepDaoConfig.initIdentityScope(type);
        crrepaHeartRateDaoConfig = daoConfigMap.get(CRREPAHeartRateDao.class).clone();
        crrepaHeartRateDaoConfig.initIdentityScope(type);

        // The FitCloud entries must exist in the map as well. Like the rest, each is cloned and
        // scoped before any DAO construction starts.
        fitCloudStepsDaoConfig = daoConfigMap.get(FitCloudStepsDao.class).clone();
        fitCloudStepsDaoConfig.initIdentityScope(type);

        fitCloudSleepDaoConfig = daoConfigMap.get(FitCloudSleepDao.class).clone();
        fitCloudSleepDaoConfig.initIdentityScope(type);

        fitCloudHRDaoConfig = daoConfigMap.get(FitCloudHRDao.class).clone();
        fitCloudHRDaoConfig.initIdentityScope(type);

        fitCloudRemindDaoConfig = daoConfigMap.get(FitCloudRemindDao.class).clone();
        fitCloudRemindDaoConfig.initIdentityScope(type);

        fitCloudSportDaoConfig = daoConfigMap.get(FitCloudSportDao.class).clone();
        fitCloudSportDaoConfig.initIdentityScope(type);

        fitCloudBPDaoConfig = daoConfigMap.get(FitCloudBPDao.class).clone();
        fitCloudBPDaoConfig.initIdentityScope(type);



        // The constructor creates DAOs only after every config is cloned and scoped, because each
        // DAO takes its config's table metadata and identity scope when constructed. Each also
        // receives this session, so the DAO is tied to this session rather than to any other built
        // from the same map.
        stepsDao = new StepsDao(stepsDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        remindersDao = new RemindersDao(remindersDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        sportDeltaDao = new SportDeltaDao(sportDeltaDaoConfig, this);
        sportGPSDao = new SportGPSDao(sportGPSDaoConfig, this);
        stepsCDao = new StepsCDao(stepsCDaoConfig, this);
        sleepCDao = new SleepCDao(sleepCDaoConfig, this);
        heartrateCDao = new HeartrateCDao(heartrateCDaoConfig, this);
        bleStepsDao = new BLEStepsDao(bleStepsDaoConfig, this);
        bleSleepDao = new BLESleepDao(bleSleepDaoConfig, this);
        bleHeartRateDao = new BLEHeartRateDao(bleHeartRateDaoConfig, this);
        bleRemindDao = new BLERemindDao(bleRemindDaoConfig, this);
        bleSportDao = new BleSportDao(bleSportDaoConfig, this);
        bleGPSSportDao = new BleGPSSportDao(bleGPSSportDaoConfig, this);
        bleGPSDao = new BleGPSDao(bleGPSDaoConfig, this);
        bleSwimDao = new BleSwimDao(bleSwimDaoConfig, this);
        alphaStepsDao = new AlphaStepsDao(alphaStepsDaoConfig, this);
        alphaHeartRateDao = new AlphaHeartRateDao(alphaHeartRateDaoConfig, this);
        alphaSportDao = new AlphaSportDao(alphaSportDaoConfig, this);
        alphaSportGPSDao = new AlphaSportGPSDao(alphaSportGPSDaoConfig, this);
        alphaSportHRDao = new AlphaSportHRDao(alphaSportHRDaoConfig, this);
        alphaSportPaceDao = new AlphaSportPaceDao(alphaSportPaceDaoConfig, this);
        myProfileDao = new MyProfileDao(myProfileDaoConfig, this);
        wdbSportPaceDao = new WdbSportPaceDao(wdbSportPaceDaoConfig, this);
        wdbSportDao = new WdbSportDao(wdbSportDaoConfig, this);
        wdbSportGPSDao = new WdbSportGPSDao(wdbSportGPSDaoConfig, this);
        wdbStepsDao = new WdbStepsDao(wdbStepsDaoConfig, this);
        wdbSleepDao = new WdbSleepDao(wdbSleepDaoConfig, this);
        wdbHeartRateDao = new WdbHeartRateDao(wdbHeartRateDaoConfig, this);
        steps2503Dao = new Steps2503Dao(steps2503DaoConfig, this);
        hr2503Dao = new HR2503Dao(hr2503DaoConfig, this);
        sleep2503Dao = new Sleep2503Dao(sleep2503DaoConfig, this);
        sport2503Dao = new Sport2503Dao(sport2503DaoConfig, this);
        zhecgStepsDao = new ZHECGStepsDao(zhecgStepsDaoConfig, this);
        zhecgSleepDao = new ZHECGSleepDao(zhecgSleepDaoConfig, this);
        zhEcgHeartRateDao = new ZhEcgHeartRateDao(zhEcgHeartRateDaoConfig, this);
        zhecgOffLineEcgDao = new ZHECGOffLineEcgDao(zhecgOffLineEcgDaoConfig, this);

        // Each constructor pairs a DAO with the config cloned for the same class above. Swapping
        // two configs here would point a DAO at another table's columns and statements.
        crrepaStepsDao = new CRREPAStepsDao(crrepaStepsDaoConfig, this);
        crrepaSleepDao = new CRREPASleepDao(crrepaSleepDaoConfig, this);
        crrepaHeartRateDao = new CRREPAHeartRateDao(crrepaHeartRateDaoConfig, this);


        // After the last of these lines, every DAO field is assigned. Registration below relies on
        // that, since it stores whatever reference the field holds at that moment.
        fitCloudStepsDao = new FitCloudStepsDao(fitCloudStepsDaoConfig, this);
        fitCloudSleepDao = new FitCloudSleepDao(fitCloudSleepDaoConfig, this);
        fitCloudHRDao = new FitCloudHRDao(fitCloudHRDaoConfig, this);
        fitCloudRemindDao = new FitCloudRemindDao(fitCloudRemindDaoConfig, this);
        fitCloudSportDao = new FitCloudSportDao(fitCloudSportDaoConfig, this);
        fitCloudBPDao = new FitCloudBPDao(fitCloudBPDaoConfig, this);


        // Registration fills the base class's entity-class-to-DAO map used by generic calls such
        // as insert(entity) or load(Class, key). For example, session.insert on a StepsEntity goes
        // to stepsDao. The pairing written in these lines, not the DAO names, decides which DAO
        // and table a generic call uses. An entity class left unregistered makes those generic
        // calls fail with a DaoException, while the typed getters below still work.
        registerDao(StepsEntity.class, stepsDao);
        registerDao(BloodPressureRecord.class, sleepDao);
        registerDao(HeartRateRecord.class, remindersDao);
        registerDao(SportSummary.class, sportDao);
        registerDao(SportTrack.class, sportDeltaDao);
        registerDao(SportLocation.class, sportGPSDao);
        registerDao(StepsCEntity.class, stepsCDao);
        registerDao(UserProfile.class, sleepCDao);
        registerDao(HeartRateRecord2.class, heartrateCDao);
        registerDao(BLESteps.class, bleStepsDao);
        registerDao(BLESleep.class, bleSleepDao);
        registerDao(SportDeviceMeta.class, bleHeartRateDao);
        registerDao(SportSettings.class, bleRemindDao);
        registerDao(BleSportSegment.class, bleSportDao);
        registerDao(BleGpsSport.class, bleGPSSportDao);
        registerDao(BleGPSEntity.class, bleGPSDao);
        registerDao(BleSwimRecord.class, bleSwimDao);
        registerDao(SportDeviceInfo.class, alphaStepsDao);
        registerDao(SleepRecord.class, alphaHeartRateDao);
        registerDao(SportRecord.class, alphaSportDao);
        registerDao(StepCountRecord.class, alphaSportGPSDao);
        registerDao(StepRecord.class, alphaSportHRDao);
        registerDao(SportEvent.class, alphaSportPaceDao);
        registerDao(MyProfileEntity.class, myProfileDao);
        registerDao(PaceRecord.class, wdbSportPaceDao);
        registerDao(BleSportSession.class, wdbSportDao);
        registerDao(BleHealthRecord.class, wdbSportGPSDao);
        registerDao(WdbSteps.class, wdbStepsDao);
        registerDao(BleActivityRecord.class, wdbSleepDao);
        registerDao(WdbHeartRate.class, wdbHeartRateDao);
        registerDao(Steps2503.class, steps2503Dao);
        registerDao(HR2503Entity.class, hr2503Dao);
        registerDao(SportDetail.class, sleep2503Dao);
        registerDao(SportRecord2.class, sport2503Dao);
        registerDao(StepsRecord.class, zhecgStepsDao);
        registerDao(SleepRecord2.class, zhecgSleepDao);
        registerDao(ZhEcgHeartRate.class, zhEcgHeartRateDao);
        registerDao(BloodPressureRecord2.class, zhecgOffLineEcgDao);

        // Each entity class appears in exactly one registerDao call in this constructor, so no
        // later call replaces an earlier mapping. Registering a class a second time would
        // overwrite its DAO in the base map.
        registerDao(CRREPASteps.class, crrepaStepsDao);
        registerDao(CRREPASleepEntity.class, crrepaSleepDao);
        registerDao(BleSportSummary.class, crrepaHeartRateDao);

        // These FitCloud pairings complete the map. Once the constructor returns, generic lookups
        // succeed for every entity class registered here.
        registerDao(FitCloudSteps.class, fitCloudStepsDao);
        registerDao(FitCloudSleep.class, fitCloudSleepDao);
        registerDao(FitCloudHREntity.class, fitCloudHRDao);
        registerDao(FitCloudRemind.class, fitCloudRemindDao);
        registerDao(FitCloudSport.class, fitCloudSportDao);
        registerDao(FitCloudBP.class, fitCloudBPDao);

    }

    /**
     * Each getter returns the DAO built in the constructor. The same instance comes back on every
     * call and shares this session's database and identity scope. Under the Session scope type, an
     * entity loaded through it by one caller can be the very object another caller of this session
     * already holds.
     */
    public RemindersDao getRemindersDao() {
        return remindersDao;
    }

    public Sleep2503Dao getSleep2503Dao() {
        return sleep2503Dao;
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

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportDeltaDao getSportDeltaDao() {
        return sportDeltaDao;
    }

    public SportGPSDao getSportGPSDao() {
        return sportGPSDao;
    }

    public Steps2503Dao getSteps2503Dao() {
        return steps2503Dao;
    }

    public StepsCDao getStepsCDao() {
        return stepsCDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

    public WdbHeartRateDao getWdbHeartRateDao() {
        return wdbHeartRateDao;
    }

    public WdbSleepDao getWdbSleepDao() {
        return wdbSleepDao;
    }

    public WdbSportDao getWdbSportDao() {
        return wdbSportDao;
    }

    public WdbSportGPSDao getWdbSportGPSDao() {
        return wdbSportGPSDao;
    }

    public WdbSportPaceDao getWdbSportPaceDao() {
        return wdbSportPaceDao;
    }

    public WdbStepsDao getWdbStepsDao() {
        return wdbStepsDao;
    }

    public ZHECGOffLineEcgDao getZHECGOffLineEcgDao() {
        return zhecgOffLineEcgDao;
    }

    public ZHECGSleepDao getZHECGSleepDao() {
        return zhecgSleepDao;
    }

    public ZHECGStepsDao getZHECGStepsDao() {
        return zhecgStepsDao;
    }

    public ZhEcgHeartRateDao getZhEcgHeartRateDao() {
        return zhEcgHeartRateDao;
    }

    public AlphaHeartRateDao getAlphaHeartRateDao() {
        return alphaHeartRateDao;
    }

    public AlphaSportDao getAlphaSportDao() {
        return alphaSportDao;
    }

    public AlphaSportGPSDao getAlphaSportGPSDao() {
        return alphaSportGPSDao;
    }

    public AlphaSportHRDao getAlphaSportHRDao() {
        return alphaSportHRDao;
    }

    public AlphaSportPaceDao getAlphaSportPaceDao() {
        return alphaSportPaceDao;
    }

    public AlphaStepsDao getAlphaStepsDao() {
        return alphaStepsDao;
    }

    /**
     * getBLEHeartRateDao returns the DAO the constructor registered for SportDeviceMeta. Typed
     * access through this getter and generic session calls on that entity therefore reach the same
     * instance and cache.
     */
    public BLEHeartRateDao getBLEHeartRateDao() {
        return bleHeartRateDao;
    }

    public BLERemindDao getBLERemindDao() {
        return bleRemindDao;
    }

    public BLESleepDao getBLESleepDao() {
        return bleSleepDao;
    }

    public BLEStepsDao getBLEStepsDao() {
        return bleStepsDao;
    }

    public BleGPSDao getBleGPSDao() {
        return bleGPSDao;
    }

    public BleGPSSportDao getBleGPSSportDao() {
        return bleGPSSportDao;
    }

    public BleSportDao getBleSportDao() {
        return bleSportDao;
    }

    public BleSwimDao getBleSwimDao() {
        return bleSwimDao;
    }

    /**
     * getCRREPAHeartRateDao likewise returns the DAO registered for BleSportSummary, so generic
     * calls on that entity and this getter share one DAO.
     */
    public CRREPAHeartRateDao getCRREPAHeartRateDao() {
        return crrepaHeartRateDao;
    }

    public CRREPASleepDao getCRREPASleepDao() {
        return crrepaSleepDao;
    }

    public CRREPAStepsDao getCRREPAStepsDao() {
        return crrepaStepsDao;
    }

    public FitCloudBPDao getFitCloudBPDao() {
        return fitCloudBPDao;
    }

    public FitCloudHRDao getFitCloudHRDao() {
        return fitCloudHRDao;
    }

    public FitCloudRemindDao getFitCloudRemindDao() {
        return fitCloudRemindDao;
    }

    public FitCloudSleepDao getFitCloudSleepDao() {
        return fitCloudSleepDao;
    }

    public FitCloudSportDao getFitCloudSportDao() {
        return fitCloudSportDao;
    }

    public FitCloudStepsDao getFitCloudStepsDao() {
        return fitCloudStepsDao;
    }

    public HR2503Dao getHR2503Dao() {
        return hr2503Dao;
    }

    public HeartrateCDao getHeartrateCDao() {
        return heartrateCDao;
    }

    /**
     * No getter exposes the DaoConfig fields. Each config is reachable only through the one DAO
     * built on it, so the identity scope a config holds is used only by that DAO.
     */
    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }
}
