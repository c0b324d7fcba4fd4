/*
 * Maps SportDeviceMeta objects to rows of the Ble_HeartRate_Table SQLite table through greenDAO's
 * AbstractDao, which calls these hooks for inserts, loads and updates. Four places share one
 * column order: the Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal
 * plus one) and the cursor offsets in both readEntity methods. Adding or moving a column means
 * changing all four together. Writes go through bindValues, then updateKeyAfterInsert copies
 * SQLite's new row id onto the entity; reads go through readKey and readEntity. A null field is
 * left unbound and stored as SQL NULL, and Boolean fields are stored as 1 or 0 integers.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportDeviceMeta;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "Ble_HeartRate_Table". */
public class BLEHeartRateDao extends AbstractDao<SportDeviceMeta, Long> {

    /**
     * createTable and dropTable repeat this name as string literals rather than using the
     * constant, so a rename must be made in all three places.
     */
    public static final String TABLENAME = "Ble_HeartRate_Table";

    /**
     * Properties of entity SportDeviceMeta, one per column of the table.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key, mapped to the "_id" column. An ordinal is
         * both the cursor offset and, plus one, the bind index: HeartRate, ordinal 13, is bound at
         * parameter 14 and read at offset + 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * These two Boolean properties sit in INTEGER columns, written as 1 or 0.
         */
        public final static Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(12, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property HeartRate = new Property(13, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static Property Data = new Property(14, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    };


    /**
     * The config passed to AbstractDao supplies the table's column metadata and statements for
     * every operation.
     */
    public BLEHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, an insert with no id bound gets a new row id from SQLite, and ids of
        // deleted rows are not handed out again. No column is NOT NULL, which matches the binds
        // that skip null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_HeartRate_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"HISTORY\" INTEGER," + // 11: history
                "\"HISTORY_INTACT\" INTEGER," + // 12: historyIntact
                "\"HEART_RATE\" INTEGER," + // 13: HeartRate
                "\"DATA\" TEXT," + // 14: data
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT);"); // 16: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_HeartRate_Table\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using 1-based parameter positions. This
     * body must stay identical to the DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDeviceMeta entity) {
        // The statement can be reused for several entities, and null fields are skipped rather
        // than bound. Without clearing, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null record id leaves parameter 1 NULL, so SQLite assigns the key; a set id writes to
        // that exact _id.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The locals are named after the columns, not the getters: MID receives the device name,
        // BLE_MAC the sport type, DATE the note and DATE_TIME the path.
        String mid = entity.getDeviceName();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getSportType();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getNote();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String dateTime = entity.getPath();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        // Each Integer is widened to long for bindLong, so a duration of 3600 is stored as 3600 in
        // DATE_YEAR.
        Integer dateYear = entity.getDurationSec();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDistance();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getHeartRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getPace();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer dateHour = entity.getSpeed();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getSteps();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        // Uploaded true is stored as 1 in HISTORY, and readEntity turns any non-zero value back
        // into true.
        Boolean history = entity.getUploaded();
        if (history != null) {
            stmt.bindLong(12, history ? 1L: 0L);
        }
 
        Boolean historyIntact = entity.getSynced();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L: 0L);
        }
 
        Integer heartRate = entity.getCalories();
        if (heartRate != null) {
            stmt.bindLong(14, heartRate);
        }
 
        String data = entity.getFileName();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getSourceId();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        // Parameter 17 is the last one, covering the 17 columns with ordinals 0 to 16.
        String reserve1 = entity.getTag();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * Same mapping for greenDAO's DatabaseStatement wrapper. Any column change made in the
     * SQLiteStatement overload must be repeated here.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDeviceMeta entity) {
        // Cleared for the same reason as in the other overload: a skipped null field must bind as
        // NULL, not as the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getDeviceName();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getSportType();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getNote();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String dateTime = entity.getPath();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        Integer dateYear = entity.getDurationSec();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDistance();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getHeartRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getPace();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer dateHour = entity.getSpeed();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getSteps();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Boolean history = entity.getUploaded();
        if (history != null) {
            stmt.bindLong(12, history ? 1L: 0L);
        }
 
        Boolean historyIntact = entity.getSynced();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L: 0L);
        }
 
        Integer heartRate = entity.getCalories();
        if (heartRate != null) {
            stmt.bindLong(14, heartRate);
        }
 
        String data = entity.getFileName();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getSourceId();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getTag();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * Reads only the primary key, at column offset + 0, so with offset 5 the key is cursor column
     * 5. A NULL key gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 17 consecutive cursor columns starting at offset and passes them to
     * the constructor by position. The constructor's parameters must therefore follow the column
     * order, and each NULL column becomes a null argument.
     */
    @Override
    public SportDeviceMeta readEntity(Cursor cursor, int offset) {
        // With offset 0, RESERVE1 is column 16. Boolean columns are read as getShort(...) != 0, so
        // any non-zero stored value becomes true.
        SportDeviceMeta entity = new SportDeviceMeta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // history
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // historyIntact
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // heartRate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // data
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve0
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // reserve1
        );
        return entity;
    }
    
    /**
     * Called after an insert with SQLite's row id. Storing it on the entity lets hasKey and getKey
     * find the row afterwards; for example, the first insert into an empty table gets rowId 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportDeviceMeta entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose record id was never set.
     */
    @Override
    public Long getKey(SportDeviceMeta entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }
    

    /**
     * Refreshes an existing entity in place, using the same offsets as the constructor-based
     * readEntity. Every field is overwritten, including with null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, SportDeviceMeta entity, int offset) {
        // Each setter mirrors a getter from bindValues, so writing a row and reading it back
        // restores the same fields; for example, DATE_YEAR returns to durationSec.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSportType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDurationSec(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHeartRate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPace(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSpeed(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSteps(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUploaded(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSynced(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCalories(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSourceId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * Unlike getKey, this dereferences the entity, so a null entity throws NullPointerException.
     * It returns false until an id is assigned or set.
     */
    @Override
    public boolean hasKey(SportDeviceMeta entity) {
        return entity.getRecordId() != null;
    }

    /**
     * Returns true: the entity has a setter for every column, which the in-place readEntity above
     * relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
