/*
 * Converts WdbHeartRate objects to and from rows of a fifteen-column SQLite table through
 * greenDAO's AbstractDao. Here every column is bound from, and read into, the getter and setter of
 * the same name. createTable and dropTable manage the schema, bindValues fills insert and update
 * statements, readKey and readEntity rebuild entities from a cursor, and updateKeyAfterInsert
 * stores the generated _id. Property n is bound at index n+1 and read from cursor offset+n, so
 * createTable, Properties, both bindValues overloads and both readEntity methods must keep one
 * order.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.WdbHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WdbHeartRate heart-rate rows of the WDB band to Wdb_HeartRate_Table, keyed by the Long _id
 * column.
 */
public class WdbHeartRateDao extends AbstractDao<WdbHeartRate, Long> {

    /**
     * createTable and dropTable repeat this name as a literal rather than using the constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "Wdb_HeartRate_Table";

    /**
     * Properties of entity WdbHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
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
        public final static Property DeviceType = new Property(10, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Boolean property stored in an INTEGER column as 1 or 0; any nonzero stored value reads
         * back as true.
         */
        public final static Property Subsection = new Property(11, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property HeartRate = new Property(12, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Reserve0 = new Property(13, String.class, "reserve0", false, "RESERVE0");
        /**
         * Ordinal 14 is the last column, so its bind index is 15. A new property takes ordinal 15
         * and bind index 16.
         */
        public final static Property Reserve1 = new Property(14, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Hands both arguments to AbstractDao, which uses the DaoConfig's table metadata in its
     * inherited methods.
     */
    public WdbHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a second call does nothing; with false, SQLite rejects the
        // statement once the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE and DATE_TIME come before the numeric date parts in this table, unlike
        // HeartrateC_Table, so ordinals and offsets here cannot be copied from that DAO.
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_HeartRate_Table\" (" +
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
                "\"DEVICE_TYPE\" INTEGER," + // 10: deviceType
                "\"SUBSECTION\" INTEGER," + // 11: subsection
                "\"HEART_RATE\" INTEGER," + // 12: heartRate
                "\"RESERVE0\" TEXT," + // 13: reserve0
                "\"RESERVE1\" TEXT);"); // 14: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true skips a missing table and false reports it as an error; the drop removes
        // every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_HeartRate_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WdbHeartRate entity) {
        // The statement is reused, so bindings from the previous entity are cleared. Any null
        // field below is then stored as NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite generates it on insert through AUTOINCREMENT; a
        // set id is written as given.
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

        // dateYear has ordinal 5, so it is bound at index 6 and read from offset+5. A record with
        // dateYear 2 and dateMonth null stores 2 in DATE_YEAR and NULL in DATE_MONTH.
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

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(11, deviceType);
        }

        // true binds 1 and false binds 0. A null Boolean stays unbound and is stored as NULL,
        // which reads back as null, not false.
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L : 0L);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(13, heartRate);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }

        // Index 15 is the last column, RESERVE1. A new column needs index 16 here and in the other
        // overload, plus matching edits to createTable, Properties and both readEntity methods.
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WdbHeartRate entity) {
        // Same getters and indexes as the DatabaseStatement overload; the two must change
        // together.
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

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(11, deviceType);
        }

        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L : 0L);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(13, heartRate);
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
        // _id is the first of this entity's columns at offset; a NULL value yields null rather
        // than getLong's value for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WdbHeartRate readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal. With offset 0, HEART_RATE is cursor column
        // 12; with offset 15, after another table's fifteen columns, it is column 27. NULL becomes
        // null, and getShort(offset+11) != 0 turns 1 into true and 0 into false.
        WdbHeartRate entity = new WdbHeartRate( //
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
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deviceType
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // subsection
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // heartRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reserve1
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WdbHeartRate entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor-based readEntity.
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
        entity.setDeviceType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // Same Boolean rule as on insert's read path: NULL stays null, and any nonzero value
        // becomes true.
        entity.setSubsection(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setHeartRate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setReserve0(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(WdbHeartRate entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity, so later lookups through getKey find
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WdbHeartRate entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WdbHeartRate entity) {
        // The entity must be non-null, since getId is called on it directly; true means it already
        // has an _id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed to true, so AbstractDao treats WdbHeartRate instances as updatable.
        return true;
    }

}
