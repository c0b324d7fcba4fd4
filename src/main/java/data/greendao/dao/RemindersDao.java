/*
 * Converts HeartRateRecord objects to and from rows of a ten-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, and bindValues fills insert
 * and update statements. readKey and readEntity rebuild entities from cursor rows, and
 * updateKeyAfterInsert stores the generated key. The key is held in the entity's recordId, so
 * getRecordId and setRecordId take the place of an id accessor throughout. Property n is bound at
 * index n+1 and read from cursor offset+n.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.HeartRateRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HeartRateRecord reminder rows (time in mid, repeat mask in bleMac, alarm type in heartRate,
 * snooze in restingRate, enabled in valid, reminder type in status) to Reminders_Table, keyed by
 * the Long _id column.
 */
public class RemindersDao extends AbstractDao<HeartRateRecord, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "Reminders_Table";

    /**
     * Properties of entity HeartRateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property HeartRate = new Property(3, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property RestingRate = new Property(4, Integer.class, "restingRate", false, "RESTING_RATE");
        /**
         * Boolean property: VALID stores it as INTEGER 1 or 0, and readEntity turns any nonzero
         * value back into true.
         */
        public final static Property Valid = new Property(5, Boolean.class, "valid", false, "VALID");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
    }

    /**
     * Hands both arguments to AbstractDao, which uses the DaoConfig's table metadata for its
     * inherited methods.
     */
    public RemindersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call do nothing; without it, an existing table makes SQLite
        // reject the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Reminders_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"HEART_RATE\" INTEGER," + // 3: heartRate
                "\"RESTING_RATE\" INTEGER," + // 4: restingRate
                "\"VALID\" INTEGER," + // 5: valid
                "\"STATUS\" INTEGER," + // 6: status
                "\"DATE\" TEXT," + // 7: date
                "\"TIME\" TEXT," + // 8: time
                "\"NOTE\" TEXT);"); // 9: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true tolerates a missing table, while false makes it an error; the drop removes
        // every stored reminder.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Reminders_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateRecord entity) {
        // Clears bindings from the previous entity, so a null field below becomes NULL instead of
        // keeping an older value.
        stmt.clearBindings();

        // The key comes from getRecordId. A null value leaves _id unbound, so on insert SQLite
        // generates the id under AUTOINCREMENT.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(4, heartRate);
        }

        Integer restingRate = entity.getRestingRate();
        if (restingRate != null) {
            stmt.bindLong(5, restingRate);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            // true binds 1 and false binds 0. A null Boolean stays unbound, is stored as NULL and
            // reads back as null, not false.
            stmt.bindLong(6, valid ? 1L : 0L);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateRecord entity) {
        // Same getters and indexes as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(4, heartRate);
        }

        Integer restingRate = entity.getRestingRate();
        if (restingRate != null) {
            stmt.bindLong(5, restingRate);
        }

        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(6, valid ? 1L : 0L);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column at offset; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRateRecord readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, and NULL becomes null.
        // cursor.getShort(offset+5) != 0 turns 1 into true, 0 into false and, for example, 5 into
        // true.
        HeartRateRecord entity = new HeartRateRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // heartRate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // restingRate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // valid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // note
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRateRecord entity, int offset) {
        // Refills an existing instance in place, writing the key through setRecordId and every
        // other field from the same offsets.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRestingRate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRateRecord entity, long rowId) {
        // Stores the SQLite-assigned row id through setRecordId, so getKey afterwards returns the
        // inserted row's id.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRateRecord entity) {
        if (entity != null) {
            // A null entity yields a null key; otherwise the key is recordId, which may also be
            // null before insert.
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateRecord entity) {
        // getRecordId is called directly, so the entity must not be null; true means it already
        // has a key.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed to true, so AbstractDao treats HeartRateRecord instances as updatable.
        return true;
    }

}
