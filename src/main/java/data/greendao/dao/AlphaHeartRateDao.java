/*
 * Maps SleepRecord objects to and from rows of the "Alpha_HeartRate_Table" SQLite table for the
 * greenDAO base class AbstractDao, with a Long primary key. The base class calls createTable or
 * dropTable for the schema, the bindValues methods to fill insert and update statements, and the
 * readEntity and readKey methods to turn cursor rows back into objects. Three numberings must stay
 * aligned: the ordinals in Properties, the column order in createTable, and the bind indexes minus
 * one, which are also the cursor offsets. The column names describe heart-rate data, but the
 * values come from SleepRecord's sleep-related getters and setters.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SleepRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores SleepRecord entities keyed by their Long id, which lives in the "_id" column.
 */
public class AlphaHeartRateDao extends AbstractDao<SleepRecord, Long> {

    /**
     * greenDAO's DaoConfig reads this public static field by reflection to learn the table name,
     * so it must match the name used in the SQL below.
     */
    public static final String TABLENAME = "Alpha_HeartRate_Table";

    /**
     * The config carries the table metadata and statement cache, and the session links this DAO to
     * the other DAOs of the same database.
     */
    public AlphaHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing true adds "IF NOT EXISTS ", so calling this on an existing table does nothing
     * instead of failing. "_id" is declared AUTOINCREMENT so that an insert with a null id gets a
     * new row id from SQLite.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_HeartRate_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MID\" TEXT," +
                "\"BLE_MAC\" TEXT," +
                "\"DATE\" TEXT," +
                "\"DATE_TIME\" TEXT," +
                "\"UPLOAD\" INTEGER," +
                "\"DATE_YEAR\" INTEGER," +
                "\"DATE_MONTH\" INTEGER," +
                "\"DATE_WEEK\" INTEGER," +
                "\"DATE_DAY\" INTEGER," +
                "\"DATE_HOUR\" INTEGER," +
                "\"TIMING\" INTEGER," +
                "\"HEART_RATE\" INTEGER," +
                "\"RESERVE0\" TEXT," +
                "\"RESERVE1\" TEXT);");
    }

    /**
     * Passing true adds "IF EXISTS ", so dropping a missing table does not raise an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_HeartRate_Table\"");
    }

    /**
     * Fills one reused statement for a single entity; bind index N targets the column with
     * Property ordinal N-1. A null field is simply not bound, which leaves that parameter as SQL
     * NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRecord entity) {
        // Statements are cached and reused, and clearing resets every parameter to NULL, so a null
        // field in this entity cannot inherit the value bound for the previous entity.
        stmt.clearBindings();

        // With no id, slot 1 stays NULL and SQLite assigns the next autoincrement value, which
        // updateKeyAfterInsert then writes back into the entity.
        Long id = entity.getId();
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

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }

        // Slot 5 is the DATE_TIME column, filled from getRemark().
        String dateTime = entity.getRemark();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        // From here the integer columns take sleep values: UPLOAD gets deepSleep, DATE_YEAR
        // lightSleep, DATE_MONTH awake, DATE_WEEK totalMinutes, DATE_DAY startHour and DATE_HOUR
        // endHour.
        Integer upload = entity.getDeepSleep();
        if (upload != null) {
            stmt.bindLong(6, upload);
        }

        Integer dateYear = entity.getLightSleep();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateWeek = entity.getTotalMinutes();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }

        Integer dateDay = entity.getStartHour();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }

        Integer dateHour = entity.getEndHour();
        if (dateHour != null) {
            stmt.bindLong(11, dateHour);
        }

        // SQLite has no boolean type, so synced is stored in TIMING as 1 for true and 0 for false,
        // and the readEntity methods turn it back into a Boolean.
        Boolean timing = entity.getSynced();
        if (timing != null) {
            stmt.bindLong(12, timing ? 1L : 0L);
        }

        // HEART_RATE holds the record's score.
        Integer heartRate = entity.getScore();
        if (heartRate != null) {
            stmt.bindLong(13, heartRate);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }

        // RESERVE1 holds the comment, while RESERVE0 keeps reserve0 under its own name.
        String reserve1 = entity.getComment();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }

    }

    /**
     * Variant for greenDAO's database-abstraction statement. It binds the same getters to the same
     * indexes as the SQLiteStatement version, so a change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRecord entity) {
        stmt.clearBindings();
        
        Long id = entity.getId();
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
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String dateTime = entity.getRemark();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        Integer upload = entity.getDeepSleep();
        if (upload != null) {
            stmt.bindLong(6, upload);
        }
 
        Integer dateYear = entity.getLightSleep();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateWeek = entity.getTotalMinutes();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }
 
        Integer dateDay = entity.getStartHour();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }
 
        Integer dateHour = entity.getEndHour();
        if (dateHour != null) {
            stmt.bindLong(11, dateHour);
        }
 
        Boolean timing = entity.getSynced();
        if (timing != null) {
            stmt.bindLong(12, timing ? 1L: 0L);
        }
 
        Integer heartRate = entity.getScore();
        if (heartRate != null) {
            stmt.bindLong(13, heartRate);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }
 
        String reserve1 = entity.getComment();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }
    }

    /**
     * Returns null for a null entity instead of throwing, and null for an entity that was never
     * inserted.
     */
    @Override
    public Long getKey(SleepRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Builds a new SleepRecord from one cursor row in constructor-argument order. The offset is
     * where this table's columns start, which is 0 for a plain query and later when the row also
     * holds another table's columns. A NULL column becomes a null field rather than 0 or an empty
     * string.
     */
    @Override
    public SleepRecord readEntity(Cursor cursor, int offset) {
        SleepRecord entity = new SleepRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // upload
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateWeek
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateDay
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateHour
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // timing
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // HeartRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reserve1
        );
        return entity;
    }

    /**
     * After an insert, copies SQLite's row id into the entity and returns it as the key; for
     * example, a row inserted as id 42 leaves entity.getId() equal to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key from column offset+0, where "_id" sits, without building a whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each Property gives the ordinal, Java type, property name, primary-key flag and column name
     * used by greenDAO queries. Column names such as "UPLOAD" match the createTable SQL, not the
     * SleepRecord accessor names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Upload = new Property(5, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(10, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Timing = new Property(11, Boolean.class, "timing", false, "TIMING");
        public final static Property HeartRate = new Property(12, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static Property Reserve0 = new Property(13, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(14, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets and
     * the same getter-to-column pairing as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, SleepRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeepSleep(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLightSleep(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAwake(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTotalMinutes(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStartHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEndHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any nonzero value reads back as true, so the stored 1 becomes true and 0 becomes false.
        entity.setSynced(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setScore(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReserve0(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComment(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * Decides by id alone whether the entity already has a row, which greenDAO uses to choose
     * between insert and update; it dereferences the entity directly, unlike getKey.
     */
    @Override
    public boolean hasKey(SleepRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Always true, so the base class treats SleepRecord instances as mutable and may set fields on
     * them, as updateKeyAfterInsert and the in-place readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
