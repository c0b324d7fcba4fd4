/*
 * Persists HR2503Entity heart-rate records in one SQLite table using greenDAO's AbstractDao. The
 * schema has seventeen columns: the id, device and date fields, a TEXT DATE_TIME after DATE, and
 * an INTEGER HEART_RATE where the steps table keeps its counters. The bindValues overloads write
 * fields by 1-based index, and the readEntity methods read them back by 0-based cursor offset. In
 * the constructing readEntity, the argument order differs from column order, while the
 * setter-based readEntity pairs each column with its own setter. An id of null before insert is
 * replaced by SQLite's rowid through updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.HR2503Entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * Entities are keyed by the Long _id column; getKey, hasKey and readKey all go through that one
 * column.
 */
public class HR2503Dao extends AbstractDao<HR2503Entity, Long> {

    /**
     * This value and the quoted literal in createTable and dropTable name the same table and must
     * be renamed together.
     */
    public static final String TABLENAME = "HeartRate_2503_Table";

    /**
     * All configuration comes from the DaoConfig handed to AbstractDao; nothing is stored here.
     */
    public HR2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /**
     *  实体类对应的 《表》
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so repeated schema creation on an existing database is
        // harmless instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HEART_RATE at position 13 sits after the three flag columns. History flags are INTEGER 0
        // or 1. Only _id has a constraint, so every other column may hold NULL for an absent
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"HeartRate_2503_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + //2: bleMac
                "\"DATE\" TEXT," + //3: date
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"HISTORY\" INTEGER," + // 11: history
                "\"HISTORY_INTACT\" INTEGER," + // 12: historyIntact
                "\"HEART_RATE\" INTEGER," + //13: HeartRate
                "\"DATA\" TEXT," + // 14: data
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT);"); // 16: reserve1
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every heart-rate row in it; ifExists false makes a missing table
        // an error.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"HeartRate_2503_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HR2503Entity entity) {
        // Cleared because greenDAO reuses this statement, and SQLite bindings stay set across
        // executions; skipping this would let a null field inherit the prior row's value.
        stmt.clearBindings();

        // Leaving a null id unbound inserts NULL into _id, which SQLite replaces with a fresh
        // rowid that updateKeyAfterInsert then copies into the entity.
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

        // getDateTime fills bind slot 5, the DATE_TIME column; every later field is shifted one
        // slot compared with the steps table.
        String time = entity.getDateTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }

        // true becomes 1 and false becomes 0; a null flag stays NULL in the column.
        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(12, history ? 1L : 0L);
        }

        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L : 0L);
        }

        // HeartRate binds at slot 14, column index 13, matching Properties.HeartRate's ordinal of
        // 13.
        Integer HeartRate = entity.getHeartRate();
        if (HeartRate != null) {
            stmt.bindLong(14, HeartRate);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HR2503Entity entity) {
        // Same clearing and slot layout as the SQLiteStatement overload; the two versions must
        // stay identical, or the database wrapper would write rows differently.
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

        String time = entity.getDateTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }

        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(12, history ? 1L : 0L);
        }

        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(13, historyIntact ? 1L : 0L);
        }

        Integer HeartRate = entity.getHeartRate();
        if (HeartRate != null) {
            stmt.bindLong(14, HeartRate);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(15, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0; a NULL _id returns null instead of 0.
        return cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0);
    }

    @Override
    public HR2503Entity readEntity(Cursor cursor, int offset) {
        // isNull guards keep SQL NULL as Java null instead of 0. Column reads are arranged in
        // constructor-argument order, not table order: with offset 0, dateDay comes from column 8
        // while the value after upload comes from column 7.
        HR2503Entity entity = new HR2503Entity(
                cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)? null: cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2)? null: cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3)? null: cursor.getString(offset + 3), // date
                cursor.isNull(offset + 4)? null: cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5)? null: cursor.getInt(offset + 5), // dateYear
                cursor.isNull(offset + 6)? null: cursor.getInt(offset + 6), // dateMonth
                cursor.isNull(offset + 8)? null: cursor.getInt(offset + 8), // dateDay
                cursor.isNull(offset + 9)? null: cursor.getInt(offset + 9), // dateHour
                cursor.isNull(offset + 10)? null: cursor.getInt(offset + 10), // upload
                cursor.isNull(offset + 7)? null: cursor.getInt(offset + 7), // dateWeek (the constructor takes it after upload, as count)
                cursor.isNull(offset + 11)? null: cursor.getShort(offset + 11) != 0, // history
                cursor.isNull(offset + 12)? null: cursor.getShort(offset + 12) != 0, // historyIntact
                cursor.isNull(offset + 13)? null: cursor.getInt(offset + 13), // HeartRate
                cursor.isNull(offset + 14)? null: cursor.getString(offset + 14), // data
                cursor.isNull(offset + 15)? null: cursor.getString(offset + 15), // reserve0
                cursor.isNull(offset + 16)? null: cursor.getString(offset + 16) // reserve1
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(HR2503Entity entity, long rowId) {
        // Called after insert with SQLite's rowid; for instance, if the largest id ever used is
        // 41, the next insert returns 42 and sets the entity's id to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HR2503Entity entity) {
        // Returns null for a null entity rather than failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Column metadata for queries and mapping, such as Properties.HeartRate.ge(100) to filter on
     * HEART_RATE. Ordinals 0 to 16 must follow the CREATE statement's column order.
     */
    public static class Properties {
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
        public final static Property History = new Property(11, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(12, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property HeartRate = new Property(13, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static Property Data = new Property(14, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }

    @Override
    public void readEntity(Cursor cursor, HR2503Entity entity, int offset) {
        // Each column goes to its matching setter, so dateWeek is read from offset+7 here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Any nonzero stored value reads back as true, matching the 1L/0L written by bindValues.
        entity.setHistory(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHeartRate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve0(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    public boolean hasKey(HR2503Entity entity) {
        // Calls entity.getId() without a null check, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update operations on heart-rate entities, which find their row by
        // the id from getKey.
        return true;
    }

}
