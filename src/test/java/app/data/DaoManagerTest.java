/*
 * Robolectric tests of DaoManager, the shared holder of the app's greenDAO DAOs, run against a
 * database reset before each test. They check that the first getInstance opens osport.db at schema
 * version 22 with 47 app tables, and that an older version-21 file is made again so new columns
 * work. They also check that the insert, save and delete helpers for several watch families store,
 * replace and remove rows, and that query builders read rows back filtered by user, watch, day and
 * week.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ble.sport.BLESleep;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BloodPressureRecord2;
import app.ble.sport.HR2503Entity;
import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportRecord;
import app.ble.sport.SportSummary;
import app.ble.sport.WdbHeartRate;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.ZHECGOffLineEcgDao;

/** The database the whole app shares: opened on first use, written by the sync code, read by the screens. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every test starts from the state TestDatabase.reset leaves, so rows and files from
        // earlier tests are not counted.
        TestDatabase.reset();
    }

    @Test
    public void databaseOpensOnFirstUseWithEveryTable() {
        DaoManager manager = DaoManager.getInstance(context);
        // A second call must return the same instance, so every caller shares one open database.
        assertSame(manager, DaoManager.getInstance(context));
        SQLiteDatabase db = (SQLiteDatabase) manager.getSportDao().getDatabase().getRawDatabase();
        // 22 is the schema version the manager opens; databaseOfAnOlderSchemaIsMadeAgain depends
        // on 21 being older than this.
        assertEquals(22, db.getVersion());
        // android_metadata is created by Android and sqlite_sequence by SQLite for AUTOINCREMENT
        // keys, so excluding them counts only the app's own tables.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            c.moveToFirst();
            assertEquals(47, c.getInt(0));
        }
        assertTrue(context.getDatabasePath("osport.db").exists());
    }

    @Test
    public void databaseOfAnOlderSchemaIsMadeAgain() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("osport.db"), null);
        // This old Sport_Table has no Mode column, so the insert and query below succeed only if
        // the manager rebuilds the schema for version 21.
        old.execSQL("CREATE TABLE \"Sport_Table\" (\"_id\" INTEGER PRIMARY KEY)");
        old.setVersion(21);
        old.close();
        SportSummary sport = new SportSummary();
        sport.setMode(1);
        DaoManager.getInstance(context).insertSport(sport);
        // Counting by Mode reads a column the old table lacked.
        assertEquals(1, DaoManager.getInstance(context).getSportDao().queryBuilder()
                .where(SportDao.Properties.Mode.eq(1)).count());
    }

    @Test
    public void syncedRecordsOfEachFamilyAreStored() {
        DaoManager manager = DaoManager.getInstance(context);
        // Each call stores a record of a different watch family through its own DaoManager method.
        BLESleep sleep = new BLESleep();                       // Fundo watch
        manager.saveSleep(sleep);
        manager.insertAlphaSport(new SportRecord());           // Alpha watch
        manager.saveHeartRate(new WdbHeartRate());             // WDB watch
        manager.insertHr2503(hr("AA", "2025-03-04", "09:00", 72)); // MTK2503 watch
        HeartRateRecord reminder = new HeartRateRecord();      // MTK2502 reminders
        manager.insertReminder(reminder);
        manager.insertReminder(new HeartRateRecord());
        assertEquals(1, manager.getAlphaSportDao().count());
        assertEquals(1, manager.getWdbHeartRateDao().count());
        assertEquals(1, manager.getHr2503Dao().count());
        // a loaded row saved again replaces itself; reminders are deleted one by one or all at once
        sleep.setDeep(90);
        manager.saveSleep(sleep);
        assertEquals(1, manager.getBleSleepDao().count());
        manager.deleteReminder(reminder);
        assertEquals(1, manager.getRemindersDao().count());
        manager.deleteAllReminders();
        assertEquals(0, manager.getRemindersDao().count());
    }

    @Test
    public void swimSavedAgainIsStoredOnce() {
        DaoManager manager = DaoManager.getInstance(context);
        BleSwimRecord swim = new BleSwimRecord();
        swim.setBleMac("AA");
        swim.setDateTime("2025-03-04 07:00");
        manager.insertBleSwim(swim);
        swim.setPhotoPath("photo.png");                        // the sport screen adds a photo path
        // Saving the same object after insertBleSwim must update its row, so the count stays 1
        // rather than 2.
        manager.save(swim);
        assertEquals(1, manager.getBleSwimDao().count());
    }

    @Test
    public void storedRecordsAreReadBackByDayAndWeek() {
        DaoManager manager = DaoManager.getInstance(context);
        manager.insertHr2503(hr("AA", "2025-03-04", "10:00", 80));
        manager.insertHr2503(hr("AA", "2025-03-04", "09:00", 70));
        manager.insertHr2503(hr("AA", "2025-03-05", "09:00", 60));
        manager.insertHr2503(hr("BB", "2025-03-04", "09:00", 50));
        // Detaching forces the query below to build entities from the rows instead of returning
        // cached instances.
        manager.getHr2503Dao().detachAll();
        // day, as the heart-rate screen asks: user, watch and date, in time order
        List<HR2503Entity> day = manager.getHr2503Dao().queryBuilder()
                .where(HR2503Dao.Properties.Mid.eq("110"), new WhereCondition[0])
                .where(HR2503Dao.Properties.BleMac.eq("AA"), new WhereCondition[0])
                .where(HR2503Dao.Properties.Date.eq("2025-03-04"), new WhereCondition[0])
                .orderAsc(HR2503Dao.Properties.DateTime).list();
        assertEquals(2, day.size());
        // Ordered by time, the 09:00 row with rate 70 comes first although it was inserted second.
        assertEquals(70, (int) day.get(0).getHeartRate());
        // week by the stored date parts
        assertEquals(3, manager.getHr2503Dao().queryBuilder()
                .where(HR2503Dao.Properties.BleMac.eq("AA"), HR2503Dao.Properties.DateWeek.eq(10),
                        HR2503Dao.Properties.DateYear.eq(2025)).count());
        // blood pressure / ECG of a day (BloodPressureRepository)
        manager.getZhEcgOfflineDao().insert(new BloodPressureRecord2(null, "110", "AA", "2025-03-04", "1", "08:00", 120, 80));
        BloodPressureRecord2 bp = manager.getZHECGOffLineEcgDao().queryBuilder()
                .where(ZHECGOffLineEcgDao.Properties.BleMac.eq("AA"), ZHECGOffLineEcgDao.Properties.Date.eq("2025-03-04"))
                .orderAsc(ZHECGOffLineEcgDao.Properties.Id).unique();
        assertEquals(120, (int) bp.getSystolic());
        assertEquals(80, (int) bp.getDiastolic());
    }

    /**
     * Builds a heart-rate record for user 110 with a fixed year and week, so only the watch, day,
     * time and rate vary between calls.
     */
    private static HR2503Entity hr(String mac, String date, String time, int rate) {
        HR2503Entity e = new HR2503Entity();
        e.setMid("110");
        e.setBleMac(mac);
        e.setDate(date);
        e.setDateTime(time);
        e.setDateyear(2025);
        e.setWeek(10);
        e.setHeartRate(rate);
        return e;
    }
}
