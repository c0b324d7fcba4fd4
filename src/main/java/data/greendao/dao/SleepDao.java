/*
 * Maps BloodPressureRecord objects to and from rows of the SQLite table "Sleep_Table" through
 * greenDAO's AbstractDao. Properties assigns each of the 18 columns an index from 0 to 17, and
 * createTable lays the columns out in that same order. Both bindValues overloads write a field
 * into statement parameter index + 1, and both readEntity methods read it from cursor position
 * offset + index. Because of this, any column added, removed or moved must change in all these
 * places together. The primary key "_id" is assigned by SQLite on insert and copied back into the
 * entity by updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BloodPressureRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Sleep_Table".
 */
public class SleepDao extends AbstractDao<BloodPressureRecord, Long> {

    /**
     * The quoted table name written out in createTable and dropTable has to stay equal to this
     * value.
     */
    public static final String TABLENAME = "Sleep_Table";

    /**
     * Properties of entity BloodPressureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is read at cursor position offset + 0 and bound as parameter 1; the true flag
         * marks it as the primary key, stored under the column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property BleMac = new Property(3, String.class, "bleMac", false, "BLE_MAC");
        /**
         * The entity holds a Boolean, but the column is INTEGER: true is written as 1 and false as
         * 0, and a null value writes nothing.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");

        public final static Property Light = new Property(6, String.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(7, String.class, "deep", false , "DEEP");

        /**
         * The indexes from 8 to 13 are integer columns kept apart from the text DATE at index 5;
         * no code in this class derives one from the other, so the caller keeps them in agreement.
         */
        public final static Property DateYear = new Property(8, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(9, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(10, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(11, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(12, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(13, Integer.class, "dateMin", false, "DATE_MIN");

        public final static Property Mode = new Property(14, Integer.class, "mode", false, "MODE");

        //reserve
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        /**
         * The reserve columns are bound and read exactly like the other text columns.
         */
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");

        /**
         * DATA is the last column, index 17, bound as parameter 18.
         */
        public final static Property Data = new Property(17, String.class, "data", false, "DATA");
    }


    /**
     * The config and session are passed unchanged to AbstractDao, which holds them.
     */
    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table succeeds and changes nothing; with false,
        // SQLite rejects the statement in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here sets their positions in a full-row cursor, which readKey and
        // both readEntity methods reach by offset plus index.
        db.execSQL("CREATE TABLE " + constraint + "\"Sleep_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"BLE_MAC\" TEXT," + // 3: bleMac
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"DATE\" TEXT," + // 5: date
                "\"LIGHT\" TEXT," + // 6: light
                "\"DEEP\" TEXT," + // 7: deep
                "\"DATE_YEAR\" INTEGER," + // 8: dateYear
                "\"DATE_MONTH\" INTEGER," + // 9: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 10: dateWeek
                "\"DATE_DAY\" INTEGER," + // 11: dateDay
                "\"DATE_HOUR\" INTEGER," + // 12: dateHour
                "\"DATE_MIN\" INTEGER," + // 13: dateMin
                "\"MODE\" INTEGER," + //14: mode
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT," + // 16: reserve1
                "\"DATA\" TEXT);"); // 17: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false builds DROP TABLE "Sleep_Table", which SQLite rejects if the
        // table is absent; true makes that case do nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sleep_Table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureRecord e) {
        // The statement is reused from row to row, and a null field skips its bind. Clearing first
        // makes every skipped parameter read as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL. SQLite then assigns a fresh rowid to the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        Long id = e.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = e.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Integer upload = e.getUpload();
        if (upload != null) {
            // bindLong widens the unboxed Integer, so any int value fits.
            stmt.bindLong(3, upload);
        }

        String bleMac = e.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }

        Boolean subsection = e.getSubsection();
        if (subsection != null) {
            // readEntity turns this back with getShort != 0, so a stored 1 returns true, 0 returns
            // false, and NULL returns null.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }

        String date = e.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String light = e.getLight();
        if (light != null) {
            stmt.bindString(7, light);
        }

        String deep = e.getDeep();
        if (deep != null) {
            stmt.bindString(8, deep);
        }

        Integer year = e.getDateYear();
        if (year != null) {
            stmt.bindLong(9, year);
        }

        Integer month = e.getDateMonth();
        if (month != null) {
            stmt.bindLong(10, month);
        }

        Integer week = e.getDateWeek();
        if (week != null) {
            stmt.bindLong(11, week);
        }

        Integer day = e.getDateDay();
        if (day != null) {
            stmt.bindLong(12, day);
        }

        Integer hour = e.getDateHour();
        if (hour != null) {
            stmt.bindLong(13, hour);
        }

        Integer min = e.getDateMin();
        if (min != null) {
            stmt.bindLong(14, min);
        }

        Integer mode = e.getMode();
        if (mode != null) {
            stmt.bindLong(15, mode);
        }

        String reserve0 = e.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = e.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }

        String data = e.getData();
        if (data != null) {
            stmt.bindString(18, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureRecord e) {
        // This overload does the same work for greenDAO's Database abstraction, with the same
        // parameter order; a change to one overload needs the same change in the other.
        stmt.clearBindings();

        Long id = e.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = e.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Integer upload = e.getUpload();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }

        String bleMac = e.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }

        Boolean subsection = e.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }

        String date = e.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String light = e.getLight();
        if (light != null) {
            stmt.bindString(7, light);
        }

        String deep = e.getDeep();
        if (deep != null) {
            stmt.bindString(8, deep);
        }

        Integer year = e.getDateYear();
        if (year != null) {
            stmt.bindLong(9, year);
        }

        Integer month = e.getDateMonth();
        if (month != null) {
            stmt.bindLong(10, month);
        }

        Integer week = e.getDateWeek();
        if (week != null) {
            stmt.bindLong(11, week);
        }

        Integer day = e.getDateDay();
        if (day != null) {
            stmt.bindLong(12, day);
        }

        Integer hour = e.getDateHour();
        if (hour != null) {
            stmt.bindLong(13, hour);
        }

        Integer min = e.getDateMin();
        if (min != null) {
            stmt.bindLong(14, min);
        }

        Integer mode = e.getMode();
        if (mode != null) {
            stmt.bindLong(15, mode);
        }

        String reserve0 = e.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = e.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }

        String data = e.getData();
        if (data != null) {
            stmt.bindString(18, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row, counted from offset, so a row that starts at position 3
        // of a wider cursor has its key at position 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BloodPressureRecord readEntity(Cursor cursor, int offset) {
        // The positions read here follow the constructor's parameter order, not the column order.
        // For example, with offset 0 the fourth argument comes from position 5 (DATE), and the
        // sixth comes from position 3 (BLE_MAC).
        BloodPressureRecord entity = new BloodPressureRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date (the constructor takes date before bleMac)
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleMac
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // light
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deep
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // year
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mon
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // week
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // day
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // hour
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // min
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // mode
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve0
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve1
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BloodPressureRecord entity, long rowId) {
        // The rowId returned by the insert is written into the entity, so a later update or delete
        // by key finds the row. For example, an insert that returns rowId 42 leaves entity.getId()
        // equal to 42, and 42 is also the value returned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BloodPressureRecord entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    /**
     * This overload fills an existing entity in place, where the other one builds a new one. It
     * sets each field through its own setter, so every position here matches the column order
     * directly.
     */
    @Override
    public void readEntity(Cursor cursor, BloodPressureRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBleMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeep(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDateYear(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateMonth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateWeek(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateDay(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDateHour(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDateMin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMode(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setReserve0(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    public boolean hasKey(BloodPressureRecord entity) {
        // An entity whose id is null, such as one that has never been inserted, has no key. Unlike
        // getKey, this dereferences entity without a null check, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
