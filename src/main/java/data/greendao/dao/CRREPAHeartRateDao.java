/*
 * Maps a fifteen-column table to BleSportSummary objects for greenDAO's AbstractDao, which calls
 * the overrides here for every insert, query, update and delete. When writing, bindValues copies
 * the entity's getters into statement slots 1 to 15. When reading, readEntity takes the same
 * values back from cursor columns offset+0 to offset+14 in the same order, so slot n always pairs
 * with offset n-1. The long _id column is the key: readKey, getKey and hasKey expose it, and
 * updateKeyAfterInsert stores the id SQLite assigns. createTable and dropTable are static so the
 * schema can be set up before any DAO instance exists.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BleSportSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CRREPA_HeartRate_Table".
*/
public class CRREPAHeartRateDao extends AbstractDao<BleSportSummary, Long> {

    /**
     * Name the framework uses when it builds its own statements; it must stay equal to the quoted
     * name written in createTable and dropTable.
     */
    public static final String TABLENAME = "CRREPA_HeartRate_Table";

    /**
     * Properties of entity BleSportSummary.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which equals the column's position
         * in createTable and its cursor offset. The last argument is the SQL column name that
         * query conditions are built on. Only Id passes true as the primary-key flag.
         */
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
     * Both arguments go straight to AbstractDao; the config carries the table metadata and cached
     * statements the base class works with.
     */
    public CRREPAHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS ", so a repeated call
        // does nothing instead of raising an SQLite error. AUTOINCREMENT on _id stops SQLite from
        // reusing the key of a deleted row.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CRREPA_HeartRate_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"UPLOAD\" INTEGER," + // 5: upload
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER," + // 9: dateDay
                "\"DATE_HOUR\" INTEGER," + // 10: dateHour
                "\"TIMING\" INTEGER," + // 11: timing
                "\"HEART_RATE\" INTEGER," + // 12: HeartRate
                "\"RESERVE0\" TEXT," + // 13: reserve0
                "\"RESERVE1\" TEXT);"); // 14: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw, so pass true
        // when the table may never have been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRREPA_HeartRate_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleSportSummary entity) {
        // Insert statements are cached and reused from one entity to the next. Without this clear,
        // a getter that returns null would leave the previous entity's value in that slot instead
        // of writing NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the column receives NULL and SQLite's AUTOINCREMENT picks
        // the next key; updateKeyAfterInsert then writes that key into the entity.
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(6, upload);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        // From here the slots follow the getters in this order: hour goes to 10, minute to 11,
        // enabled to 12 and mode to 13. readEntity reads them back from offsets 9 to 12 in the
        // same order, so both sides must be changed together.
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Booleans are stored as INTEGER 1 or 0. For example, enabled true binds 1, and
            // readEntity turns that 1 back into true with getShort(...) != 0. A null Boolean
            // leaves the column NULL and reads back as null.
            stmt.bindLong(12, enabled ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(13, mode);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleSportSummary entity) {
        // Binds the same slots as the SQLiteStatement overload, but for greenDAO's
        // DatabaseStatement wrapper. The base class calls whichever overload matches the statement
        // it holds, so the two bodies must stay identical.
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
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(6, upload);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(12, enabled ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(13, mode);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. It is 0 for a plain query
        // and larger when columns of other tables come first; for example, offset 15 puts _id at
        // column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BleSportSummary readEntity(Cursor cursor, int offset) {
        // Each value becomes null when its column is SQL NULL, so unset fields come back as null
        // rather than 0 or false. The argument order must match both the entity constructor and
        // the slot order in bindValues.
        BleSportSummary entity = new BleSportSummary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // upload
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // minute
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enabled
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // mode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reserve1
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(BleSportSummary entity, long rowId) {
        // rowId is the id SQLite returned for the new row. Storing it in the entity lets later
        // update and delete calls find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BleSportSummary entity) {
        // Returns null both for a null entity and for one whose id has not been set, so the result
        // alone cannot tell those two cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public void readEntity(Cursor cursor, BleSportSummary entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, using the same
        // offsets as the constructing readEntity; the base class uses this when it reloads an
        // entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpload(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEnabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReserve0(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    public boolean hasKey(BleSportSummary entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null. It returns
        // true once an id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on these entities rather than
        // treating them as read-only.
        return true;
    }

}
