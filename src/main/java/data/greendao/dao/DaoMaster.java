/*
 * Builds the schema for the app's local SQLite store and hands out sessions over it.
 * createAllTables and dropAllTables call each DAO's static table method from one fixed list. The
 * constructor registers the same DAO classes so the base class can build a config map, and
 * newSession passes that map with the wrapped database to a new DaoSession. SchemaOpenHelper ties
 * table creation to the first open of a database file. Adding or removing a table means editing
 * all three lists together, because nothing here checks that they match.
 */
package data.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Keeps the wrapped database and the config map built from the registrations below in the base
 * class; newSession reads both.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Goes both to the open helper and to the base class. The platform's open helper compares it
     * with the version stored in an existing database file, so raising it makes the next open of
     * such a file take the helper's upgrade path rather than onCreate.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Runs one CREATE TABLE per DAO. With ifNotExists false, a table that is already present
        // makes its statement fail and stops the calls after it. Passing true skips existing
        // tables and creates only the missing ones.
        StepsDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        RemindersDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        SportDeltaDao.createTable(db, ifNotExists);
        SportGPSDao.createTable(db, ifNotExists);
        StepsCDao.createTable(db, ifNotExists);
        SleepCDao.createTable(db, ifNotExists);
        HeartrateCDao.createTable(db, ifNotExists);
        BLEStepsDao.createTable(db, ifNotExists);
        BLESleepDao.createTable(db, ifNotExists);
        BLEHeartRateDao.createTable(db, ifNotExists);
        BLERemindDao.createTable(db, ifNotExists);
        BleSportDao.createTable(db, ifNotExists);
        BleGPSSportDao.createTable(db, ifNotExists);
        BleGPSDao.createTable(db, ifNotExists);
        BleSwimDao.createTable(db, ifNotExists);
        AlphaStepsDao.createTable(db, ifNotExists);
        AlphaHeartRateDao.createTable(db, ifNotExists);
        AlphaSportDao.createTable(db, ifNotExists);
        AlphaSportGPSDao.createTable(db, ifNotExists);
        AlphaSportHRDao.createTable(db, ifNotExists);
        AlphaSportPaceDao.createTable(db, ifNotExists);
        MyProfileDao.createTable(db, ifNotExists);
        WdbSportPaceDao.createTable(db, ifNotExists);
        WdbSportDao.createTable(db, ifNotExists);
        WdbSportGPSDao.createTable(db, ifNotExists);
        WdbStepsDao.createTable(db, ifNotExists);
        WdbSleepDao.createTable(db, ifNotExists);
        WdbHeartRateDao.createTable(db, ifNotExists);
        Steps2503Dao.createTable(db, ifNotExists);
        HR2503Dao.createTable(db, ifNotExists);
        Sleep2503Dao.createTable(db, ifNotExists);
        Sport2503Dao.createTable(db, ifNotExists);
        ZHECGStepsDao.createTable(db, ifNotExists);
        ZHECGSleepDao.createTable(db, ifNotExists);
        ZhEcgHeartRateDao.createTable(db, ifNotExists);
        ZHECGOffLineEcgDao.createTable(db, ifNotExists);
        CRREPAStepsDao.createTable(db, ifNotExists);
        CRREPASleepDao.createTable(db, ifNotExists);
        CRREPAHeartRateDao.createTable(db, ifNotExists);
        // FitCloud
        FitCloudStepsDao.createTable(db, ifNotExists);
        FitCloudSleepDao.createTable(db, ifNotExists);
        FitCloudHRDao.createTable(db, ifNotExists);
        FitCloudRemindDao.createTable(db, ifNotExists);
        FitCloudSportDao.createTable(db, ifNotExists);
        FitCloudBPDao.createTable(db, ifNotExists);

    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Removes every table that createAllTables makes, and so deletes all stored rows. With
        // ifExists false, a missing table makes its statement fail and the later drops do not run.
        StepsDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        RemindersDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        SportDeltaDao.dropTable(db, ifExists);
        SportGPSDao.dropTable(db, ifExists);
        StepsCDao.dropTable(db, ifExists);
        SleepCDao.dropTable(db, ifExists);
        HeartrateCDao.dropTable(db, ifExists);

        BLEStepsDao.dropTable(db, ifExists);
        BLESleepDao.dropTable(db, ifExists);
        BLEHeartRateDao.dropTable(db, ifExists);
        BLERemindDao.dropTable(db, ifExists);
        BleSportDao.dropTable(db, ifExists);
        BleGPSSportDao.dropTable(db, ifExists);
        BleGPSDao.dropTable(db, ifExists);
        BleSwimDao.dropTable(db, ifExists);
        AlphaStepsDao.dropTable(db, ifExists);
        AlphaHeartRateDao.dropTable(db, ifExists);
        AlphaSportDao.dropTable(db, ifExists);
        AlphaSportGPSDao.dropTable(db, ifExists);
        AlphaSportHRDao.dropTable(db, ifExists);
        AlphaSportPaceDao.dropTable(db, ifExists);
        MyProfileDao.dropTable(db, ifExists);
        WdbSportPaceDao.dropTable(db, ifExists);
        WdbSportDao.dropTable(db, ifExists);
        WdbSportGPSDao.dropTable(db, ifExists);
        WdbStepsDao.dropTable(db, ifExists);
        WdbSleepDao.dropTable(db, ifExists);
        WdbHeartRateDao.dropTable(db, ifExists);
        Steps2503Dao.dropTable(db, ifExists);
        HR2503Dao.dropTable(db, ifExists);
        Sleep2503Dao.dropTable(db, ifExists);
        Sport2503Dao.dropTable(db, ifExists);
        ZHECGStepsDao.dropTable(db, ifExists);
        ZHECGSleepDao.dropTable(db, ifExists);
        ZhEcgHeartRateDao.dropTable(db, ifExists);
        ZHECGOffLineEcgDao.dropTable(db, ifExists);

        CRREPAStepsDao.dropTable(db, ifExists);
        CRREPASleepDao.dropTable(db, ifExists);
        CRREPAHeartRateDao.dropTable(db, ifExists);
        // FitCloud
        FitCloudStepsDao.dropTable(db, ifExists);
        FitCloudSleepDao.dropTable(db, ifExists);
        FitCloudHRDao.dropTable(db, ifExists);
        FitCloudRemindDao.dropTable(db, ifExists);
        FitCloudSportDao.dropTable(db, ifExists);
        FitCloudBPDao.dropTable(db, ifExists);
    }

    /**
     * Abstract, so a concrete subclass is needed to open the database; this class fixes the schema
     * version and handles only the creation of a new file.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        /**
         * name is the database file name, and the platform helper opens an in-memory database when
         * it is null; factory may be null for default cursors.
         */
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is first created. */
        @Override
        public void onCreate(Database db) {
            // Runs only for a file with no schema yet, so passing false to createAllTables meets
            // no existing tables.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Wraps the platform database in the library's Database interface, so both constructors share
     * the registration path below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registration lets the base class build a DaoConfig for that DAO from its Properties
     * class and store it in daoConfigMap, keyed by DAO class. A DAO left out here has no entry in
     * the map handed to sessions, even if its table exists.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(StepsDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(RemindersDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(SportDeltaDao.class);
        registerDaoClass(SportGPSDao.class);
        registerDaoClass(StepsCDao.class);
        registerDaoClass(SleepCDao.class);
        registerDaoClass(HeartrateCDao.class);
        registerDaoClass(BLEStepsDao.class);
        registerDaoClass(BLESleepDao.class);
        registerDaoClass(BLEHeartRateDao.class);
        registerDaoClass(BLERemindDao.class);
        registerDaoClass(BleSportDao.class);
        registerDaoClass(BleGPSSportDao.class);
        registerDaoClass(BleGPSDao.class);
        registerDaoClass(BleSwimDao.class);
        registerDaoClass(AlphaStepsDao.class);
        registerDaoClass(AlphaHeartRateDao.class);
        registerDaoClass(AlphaSportDao.class);
        registerDaoClass(AlphaSportGPSDao.class);
        registerDaoClass(AlphaSportHRDao.class);
        registerDaoClass(AlphaSportPaceDao.class);
        registerDaoClass(MyProfileDao.class);
        registerDaoClass(WdbSportPaceDao.class);
        registerDaoClass(WdbSportDao.class);
        registerDaoClass(WdbSportGPSDao.class);
        registerDaoClass(WdbStepsDao.class);
        registerDaoClass(WdbSleepDao.class);
        registerDaoClass(WdbHeartRateDao.class);
        registerDaoClass(Steps2503Dao.class);
        registerDaoClass(HR2503Dao.class);
        registerDaoClass(Sleep2503Dao.class);
        registerDaoClass(Sport2503Dao.class);
        registerDaoClass(ZHECGStepsDao.class);
        registerDaoClass(ZHECGSleepDao.class);
        registerDaoClass(ZhEcgHeartRateDao.class);
        registerDaoClass(ZHECGOffLineEcgDao.class);
        registerDaoClass(CRREPAStepsDao.class);
        registerDaoClass(CRREPASleepDao.class);
        registerDaoClass(CRREPAHeartRateDao.class );
        // FitCloudDao
        registerDaoClass(FitCloudStepsDao.class);
        registerDaoClass(FitCloudSleepDao.class);
        registerDaoClass(FitCloudHRDao.class);
        registerDaoClass(FitCloudRemindDao.class);
        registerDaoClass(FitCloudSportDao.class);
        registerDaoClass(FitCloudBPDao.class);

    }

    /**
     * Uses session identity scope, under which the library keeps one cached entity instance per
     * key for that session. Each call builds a separate session over the same database and config
     * map.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example None to get a new object on every
     * load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
