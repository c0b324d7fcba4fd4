/*
 * Maps ZhEcgHeartRate objects to rows of a 22-column SQLite table and back, for the library's
 * generic DAO base class. createTable and dropTable manage the table itself. The two bindValues
 * methods copy an entity's fields into a statement by 1-based slot, and the two readEntity methods
 * copy a cursor row back by offset plus column index. Properties gives each field the ordinal the
 * base class uses to order columns, so ordinals, CREATE TABLE order, bind slots and cursor indices
 * must agree. After an insert, updateKeyAfterInsert writes the generated row id into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.ZhEcgHeartRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * Entities are keyed by the Long held in the id column.
 */
public class ZhEcgHeartRateDao extends AbstractDao<ZhEcgHeartRate,Long>{
    /**
     * DaoConfig reads this field to build the base class's statements. createTable and dropTable
     * spell the name out themselves, so all three must agree.
     */
    public static final String TABLENAME = "ZhECG_HeartRate_Table";

    /**
     * config comes from the registration in DaoMaster and carries the column list read from
     * Properties.
     */
    public ZhEcgHeartRateDao(DaoConfig config,
                             DaoSession daoSession) {
        super(config,daoSession);

    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the statement fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid: inserting with no id
        // bound lets SQLite pick one, and AUTOINCREMENT keeps ids of deleted rows from being
        // reused. Every other column is nullable and has no default, so an unbound field is stored
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ZhECG_HeartRate_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac 蓝牙地址
                "\"DATE_TIME\" TEXT," + // 3: dateTime 时间戳
                "\"UPLOAD\" INTEGER," + // 4: upload 是否上传成功
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"TIMING\" INTEGER," + // 10: timing
                "\"DATE\" TEXT," + // 11: date
                "\"RECENT\" INTEGER," + // 12: recent 最新心率值
                "\"SLEEP_MAX\" INTEGER," + // 13: sleepMax 睡眠最大心率
                "\"SLEEP_MIN\" INTEGER," + // 14: sleepMin 睡眠最小心率
                "\"SLEEP_AVG\" INTEGER," + // 15: sleepAvg 睡眠平均心率
                "\"DAY_MAX\" INTEGER," + // 16: dayMax 全天最大心率
                "\"DAY_MIN\" INTEGER," + // 17: dayMin 全天最小心率
                "\"DAY_AVG\" INTEGER," + // 18: dayAvg 全天平均心率
                "\"DATA\" TEXT," + // 19: data 心率详细数据
                "\"RESERVE0\" TEXT," + // 20: reserve0 保留字段
                "\"RESERVE1\" TEXT);"); // 21: reserve1 保留字段

    }
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; dropping also discards
        // all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZhECG_HeartRate_Table\"";
        db.execSQL(sql);
    }

    /** Reads the primary key from the cursor row at the given column offset. */
    @Override
    public Long readKey(Cursor cursor,
                        int offset) {
        // Column 0 is the id. isNull is checked first so that a NULL id becomes a null key rather
        // than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Binds the entity's columns to the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt,
                                    ZhEcgHeartRate entity) {
        // Bindings on a statement persist between executions. Clearing first resets all 22 slots
        // to NULL, so a null field is stored as NULL instead of keeping the value bound for the
        // previous entity when the statement is reused.
        stmt.clearBindings();

        // Slots are 1-based, one above the Properties ordinal: id is ordinal 0 and slot 1. When id
        // is null the slot stays NULL, and SQLite assigns the row id on insert.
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

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            // Integer fields are widened to long for binding without changing the value; for
            // example 5 binds as 5L.
            stmt.bindLong(5, upload.intValue());
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear.intValue());
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth.intValue());
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek.intValue());
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay.intValue());
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour.intValue());
        }

        // Stored as an integer: true binds 1 and false binds 0. Null leaves the column NULL, so
        // all three states survive a round trip.
        Boolean timing = entity.getTiming();
        if (timing != null) {
            stmt.bindLong(11, timing.booleanValue() ? 1L : 0L);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }

        Integer recent = entity.getRecent();
        if (recent != null) {
            stmt.bindLong(13, recent.intValue());
        }

        Integer sleepMax = entity.getSleepMax();
        if (sleepMax != null) {
            stmt.bindLong(14, sleepMax.intValue());
        }

        Integer sleepMin = entity.getSleepMin();
        if (sleepMin != null) {
            stmt.bindLong(15, sleepMin.intValue());
        }

        Integer sleepAvg = entity.getSleepAvg();
        if (sleepAvg != null) {
            stmt.bindLong(16, sleepAvg.intValue());
        }

        Integer dayMax = entity.getDayMax();
        if (dayMax != null) {
            stmt.bindLong(17, dayMax.intValue());
        }

        Integer dayMin = entity.getDayMin();
        if (dayMin != null) {
            stmt.bindLong(18, dayMin.intValue());
        }

        Integer dayAvg = entity.getDayAvg();
        if (dayAvg != null) {
            stmt.bindLong(19, dayAvg.intValue());
        }

        // The data and reserve columns are stored exactly as given; nothing here checks or parses
        // their contents.
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(20, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(21, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(22, reserve1);
        }
    }

    /** Binds the entity's columns to the library's statement wrapper. */
    @Override
    protected final void bindValues(DatabaseStatement stmt,
                                    ZhEcgHeartRate entity) {
        // Uses the same mapping as the platform-statement overload, through the library's
        // statement interface. The base class may call either one depending on the wrapped
        // database, so both must keep the same slot order and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(5, upload.intValue());
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear.intValue());
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth.intValue());
        }

        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek.intValue());
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay.intValue());
        }

        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour.intValue());
        }

        Boolean timing = entity.getTiming();
        if (timing != null) {
            stmt.bindLong(11, timing.booleanValue() ? 1L : 0L);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(12, date);
        }

        Integer recent = entity.getRecent();
        if (recent != null) {
            stmt.bindLong(13, recent.intValue());
        }

        Integer sleepMax = entity.getSleepMax();
        if (sleepMax != null) {
            stmt.bindLong(14, sleepMax.intValue());
        }

        Integer sleepMin = entity.getSleepMin();
        if (sleepMin != null) {
            stmt.bindLong(15, sleepMin.intValue());
        }

        Integer sleepAvg = entity.getSleepAvg();
        if (sleepAvg != null) {
            stmt.bindLong(16, sleepAvg.intValue());
        }

        Integer dayMax = entity.getDayMax();
        if (dayMax != null) {
            stmt.bindLong(17, dayMax.intValue());
        }

        Integer dayMin = entity.getDayMin();
        if (dayMin != null) {
            stmt.bindLong(18, dayMin.intValue());
        }

        Integer dayAvg = entity.getDayAvg();
        if (dayAvg != null) {
            stmt.bindLong(19, dayAvg.intValue());
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(20, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(21, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(22, reserve1);
        }
    }


    /** Reads an entity from the cursor row at the given column offset. */
    @Override
    public ZhEcgHeartRate readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the 22-argument constructor, whose parameter order must
        // follow the column order. Each column is read at offset plus its ordinal, where offset is
        // the position of this entity's first column in the row. It is 0 for a plain query on this
        // table and larger when other columns come first.
        ZhEcgHeartRate entity = new ZhEcgHeartRate( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // upload
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // timing
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // recent
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sleepMax
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sleepMin
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sleepAvg
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // dayMax
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // dayMin
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // dayAvg
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // data
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // reserve0
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // reserve1
        );

        return entity;
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(ZhEcgHeartRate entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /** Stores the row id assigned on insert as the entity's id. */
    @Override
    protected final Long updateKeyAfterInsert(ZhEcgHeartRate entity, long rowId) {
        // rowId is the value SQLite put in _id. For example, inserting a row with no id into an
        // empty table gives rowId 1, which becomes the entity's id, so the entity carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * DaoConfig finds this nested class by name and orders columns by these ordinals. Renaming it,
     * or changing an ordinal without also changing createTable, the bind slots and the cursor
     * indices, would put values in the wrong columns. The Property objects also name columns in
     * query conditions.
     */
    public static class Properties{
        /**
         * The true flag marks Id as the primary key; no other property has it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property DateTime = new Property(3, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Upload = new Property(4, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        /**
         * Declared Boolean over an INTEGER column; bindValues and readEntity do the 1/0
         * conversion.
         */
        public final static Property Timing = new Property(10, Boolean.class, "timing", false, "TIMING");
        public final static Property Date = new Property(11, String.class, "date", false, "DATE");
        public final static Property Recent = new Property(12, Integer.class, "recent", false, "RECENT");
        public final static Property SleepMax = new Property(13, Integer.class, "sleepMax", false, "SLEEP_MAX");
        public final static Property SleepMin = new Property(14, Integer.class, "sleepMin", false, "SLEEP_MIN");
        public final static Property SleepAvg = new Property(15, Integer.class, "sleepAvg", false, "SLEEP_AVG");
        public final static Property DayMax = new Property(16, Integer.class, "dayMax", false, "DAY_MAX");
        public final static Property DayMin = new Property(17, Integer.class, "dayMin", false, "DAY_MIN");
        public final static Property DayAvg = new Property(18, Integer.class, "dayAvg", false, "DAY_AVG");
        public final static Property Data = new Property(19, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(20, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(21, String.class, "reserve1", false, "RESERVE1");

    }

    /**
     * Overwrites every field of an existing instance from the row, setting fields to null where a
     * column is NULL, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, ZhEcgHeartRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpload(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // A stored 1 reads as true, 0 as false, and NULL stays null.
        entity.setTiming(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecent(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSleepMax(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSleepMin(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSleepAvg(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDayMax(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDayMin(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDayAvg(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setData(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve0(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * True once the entity has an id, whether set by the caller or written back after insert. A
     * null entity throws NullPointerException here.
     */
    @Override
    public boolean hasKey(ZhEcgHeartRate entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this type as changeable in place, which matches the setter
     * calls used by updateKeyAfterInsert and the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
