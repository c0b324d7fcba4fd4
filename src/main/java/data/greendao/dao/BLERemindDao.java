/*
 * Maps SportSettings objects to rows of the Ble_Remind_Table SQLite table through greenDAO's
 * AbstractDao hooks. There are 16 columns, ordinals 0 to 15. Each column's position is fixed in
 * four places: the Properties ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one)
 * and the cursor offsets in both readEntity methods. bindValues writes a row, updateKeyAfterInsert
 * copies SQLite's new row id back, and readKey and readEntity rebuild keys and objects. Null
 * fields become SQL NULL, and Boolean fields are stored as 1 or 0 integers.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "Ble_Remind_Table". */
public class BLERemindDao extends AbstractDao<SportSettings, Long> {

    /**
     * createTable and dropTable repeat this name as literals, so a rename needs all three changed.
     */
    public static final String TABLENAME = "Ble_Remind_Table";

    /**
     * Properties of entity SportSettings, one per column of the table.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, mapped to "_id". Each ordinal is the read offset
         * and one less than the bind index: Threshold, ordinal 13, binds at 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Remind and Open are Booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property Remind = new Property(2, Boolean.class, "remind", false, "REMIND");
        public final static Property DeviceType = new Property(3, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Serial = new Property(4, Integer.class, "serial", false, "SERIAL");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Open = new Property(6, Boolean.class, "open", false, "OPEN");
        public final static Property StartHour = new Property(7, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(8, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property EndHour = new Property(9, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMinute = new Property(10, Integer.class, "endMinute", false, "END_MINUTE");
        /**
         * Repeat is the only TEXT column between the integer columns, so it is read with getString
         * at offset + 11.
         */
        public final static Property Repeat = new Property(11, String.class, "repeat", false, "REPEAT");
        public final static Property Interval = new Property(12, Integer.class, "interval", false, "INTERVAL");
        public final static Property Threshold = new Property(13, Integer.class, "threshold", false, "THRESHOLD");
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
    };


    /**
     * AbstractDao uses the config's column metadata and statements for every operation on this
     * table.
     */
    public BLERemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An insert with no id bound gets a new, never-reused row id from SQLite because of
        // AUTOINCREMENT. Every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_Remind_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT," + // 1: bleMac
                "\"REMIND\" INTEGER," + // 2: remind
                "\"DEVICE_TYPE\" INTEGER," + // 3: deviceType
                "\"SERIAL\" INTEGER," + // 4: serial
                "\"TYPE\" INTEGER," + // 5: type
                "\"OPEN\" INTEGER," + // 6: open
                "\"START_HOUR\" INTEGER," + // 7: startHour
                "\"START_MINUTE\" INTEGER," + // 8: startMinute
                "\"END_HOUR\" INTEGER," + // 9: endHour
                "\"END_MINUTE\" INTEGER," + // 10: endMinute
                "\"REPEAT\" TEXT," + // 11: repeat
                "\"INTERVAL\" INTEGER," + // 12: interval
                "\"THRESHOLD\" INTEGER," + // 13: threshold
                "\"RESERVE0\" TEXT," + // 14: reserve0
                "\"RESERVE1\" TEXT);"); // 15: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_Remind_Table\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement at 1-based positions; the body must match the
     * DatabaseStatement overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportSettings entity) {
        // Statements can be reused across entities, and null fields are skipped. Clearing first
        // makes those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        // A null record id lets SQLite choose the key; a set id writes to that exact _id.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The locals follow the columns, not the getters: BLE_MAC stores the name, REMIND the
        // active flag, DEVICE_TYPE the laps and SERIAL the pause count.
        String bleMac = entity.getName();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
 
        // Active true is stored as 1 and false as 0; a null flag stays NULL.
        Boolean remind = entity.getActive();
        if (remind != null) {
            stmt.bindLong(3, remind ? 1L: 0L);
        }
 
        Integer deviceType = entity.getLaps();
        if (deviceType != null) {
            stmt.bindLong(4, deviceType);
        }
 
        Integer serial = entity.getPauseCount();
        if (serial != null) {
            stmt.bindLong(5, serial);
        }
 
        Integer type = entity.getStepLimit();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Boolean open = entity.getLocked();
        if (open != null) {
            stmt.bindLong(7, open ? 1L: 0L);
        }
 
        // START_HOUR to END_MINUTE store heart rate, cadence, altitude and grade, each widened to
        // long by bindLong, so a heart rate of 120 is stored as 120.
        Integer startHour = entity.getHeartRate();
        if (startHour != null) {
            stmt.bindLong(8, startHour);
        }
 
        Integer startMinute = entity.getCadence();
        if (startMinute != null) {
            stmt.bindLong(9, startMinute);
        }
 
        Integer endHour = entity.getAltitude();
        if (endHour != null) {
            stmt.bindLong(10, endHour);
        }
 
        Integer endMinute = entity.getGrade();
        if (endMinute != null) {
            stmt.bindLong(11, endMinute);
        }
 
        // REPEAT holds the note as text; INTERVAL and THRESHOLD then take the total steps and the
        // maximum heart rate.
        String repeat = entity.getNote();
        if (repeat != null) {
            stmt.bindString(12, repeat);
        }
 
        Integer interval = entity.getTotalSteps();
        if (interval != null) {
            stmt.bindLong(13, interval);
        }
 
        Integer threshold = entity.getMaxHeartRate();
        if (threshold != null) {
            stmt.bindLong(14, threshold);
        }
 
        String reserve0 = entity.getFileName();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
 
        // Parameter 16 is the last one, one per column for ordinals 0 to 15.
        String reserve1 = entity.getSourceId();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    /**
     * Same mapping for greenDAO's DatabaseStatement wrapper; every column change in the
     * SQLiteStatement overload must be repeated here.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportSettings entity) {
        // Clearing again keeps skipped null fields as NULL rather than values left from an earlier
        // bind.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bleMac = entity.getName();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
 
        Boolean remind = entity.getActive();
        if (remind != null) {
            stmt.bindLong(3, remind ? 1L: 0L);
        }
 
        Integer deviceType = entity.getLaps();
        if (deviceType != null) {
            stmt.bindLong(4, deviceType);
        }
 
        Integer serial = entity.getPauseCount();
        if (serial != null) {
            stmt.bindLong(5, serial);
        }
 
        Integer type = entity.getStepLimit();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        Boolean open = entity.getLocked();
        if (open != null) {
            stmt.bindLong(7, open ? 1L: 0L);
        }
 
        Integer startHour = entity.getHeartRate();
        if (startHour != null) {
            stmt.bindLong(8, startHour);
        }
 
        Integer startMinute = entity.getCadence();
        if (startMinute != null) {
            stmt.bindLong(9, startMinute);
        }
 
        Integer endHour = entity.getAltitude();
        if (endHour != null) {
            stmt.bindLong(10, endHour);
        }
 
        Integer endMinute = entity.getGrade();
        if (endMinute != null) {
            stmt.bindLong(11, endMinute);
        }
 
        String repeat = entity.getNote();
        if (repeat != null) {
            stmt.bindString(12, repeat);
        }
 
        Integer interval = entity.getTotalSteps();
        if (interval != null) {
            stmt.bindLong(13, interval);
        }
 
        Integer threshold = entity.getMaxHeartRate();
        if (threshold != null) {
            stmt.bindLong(14, threshold);
        }
 
        String reserve0 = entity.getFileName();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }
 
        String reserve1 = entity.getSourceId();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    /**
     * Reads the key from column offset + 0, so with offset 4 it is cursor column 4; a NULL key
     * gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 16 consecutive columns starting at offset and passes them by
     * position, so the SportSettings constructor must take them in column order. NULL columns
     * become null arguments.
     */
    @Override
    public SportSettings readEntity(Cursor cursor, int offset) {
        // REMIND and OPEN are read as getShort(...) != 0, so a stored 1, or any non-zero value,
        // becomes true. With offset 0, RESERVE1 is column 15.
        SportSettings entity = new SportSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // remind
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serial
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // open
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // startHour
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // startMinute
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // endHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // endMinute
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // repeat
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // interval
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // threshold
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve0
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // reserve1
        );
        return entity;
    }
    
    /**
     * Receives SQLite's row id after an insert and stores it on the entity, so hasKey turns true
     * and getKey returns it; for example, the first row of an empty table gets 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportSettings entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose record id was never set.
     */
    @Override
    public Long getKey(SportSettings entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }
    

    /**
     * Overwrites every field of an existing entity from the same 16 offsets as the
     * constructor-based readEntity, setting null where a column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, SportSettings entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Active is restored with the same non-zero test, so a row written from active true reads
        // back as true.
        entity.setActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setLaps(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPauseCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStepLimit(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLocked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHeartRate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCadence(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAltitude(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGrade(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalSteps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMaxHeartRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSourceId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Dereferences the entity, so a null entity throws NullPointerException, unlike getKey. It is
     * false until an id is set or assigned by an insert.
     */
    @Override
    public boolean hasKey(SportSettings entity) {
        return entity.getRecordId() != null;
    }

    /**
     * Returns true: every column has a setter on SportSettings, which the in-place readEntity
     * above uses.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
