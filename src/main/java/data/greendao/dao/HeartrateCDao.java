/*
 * Converts HeartRateRecord2 objects to and from rows of a sixteen-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. AbstractDao calls
 * bindValues to fill insert and update statements, readKey and the two readEntity methods to
 * rebuild entities from cursor rows, and updateKeyAfterInsert to write the generated _id back. The
 * column order in createTable, the Properties ordinals, the bind indexes and the cursor offsets
 * must stay in step: property n is bound at index n+1 and read from cursor offset+n.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.HeartRateRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps HeartRateRecord2 heart-rate rows of the MTK2502 watch to HeartrateC_Table, keyed by the Long
 * _id column. Columns are matched to entity getters only by position, so the column names do not
 * follow the getter names.
 */
public class HeartrateCDao extends AbstractDao<HeartRateRecord2, Long> {

    /**
     * createTable and dropTable repeat this name as a string literal instead of using the
     * constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "HeartrateC_Table";

    /**
     * Properties of entity HeartRateRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key; ordinal 0 matches the first column in
         * createTable, bind index 1 and cursor offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property DateYear = new Property(2, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(3, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property BleMac = new Property(4, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(6, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        /**
         * Ordinal 10 puts HEART_RATE at bind index 11 and cursor offset+10. bindValues fills it
         * from getCalories and the in-place readEntity writes it back through setCalories, so the
         * Java name heartRate does not tell which getter feeds the column.
         */
        public final static Property HeartRate = new Property(10, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Upload = new Property(11, Integer.class, "upload", false, "UPLOAD");
        public final static Property DataSource = new Property(12, Integer.class, "dataSource", false, "DATA_SOURCE");
        public final static Property Data = new Property(13, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Both arguments go straight to AbstractDao, whose inherited insert, update, delete and query
     * methods use the table metadata in the DaoConfig.
     */
    public HeartrateCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing; with false, SQLite rejects the
        // statement when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with _id left NULL gets an
        // id above every id used before, and that id reaches the entity through
        // updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"HeartrateC_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"DATE_YEAR\" INTEGER," + // 2: dateYear
                "\"DATE_MONTH\" INTEGER," + // 3: dateMonth
                "\"BLE_MAC\" TEXT," + // 4: bleMac
                "\"DATE\" TEXT," + // 5: date
                "\"DATE_TIME\" TEXT," + // 6: dateTime
                "\"DATE_WEEK\" INTEGER," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"DATE_HOUR\" INTEGER," + // 9: dateHour
                "\"HEART_RATE\" INTEGER," + // 10: heartRate
                "\"UPLOAD\" INTEGER," + // 11: upload
                "\"DATA_SOURCE\" INTEGER," + // 12: dataSource
                "\"DATA\" TEXT," + // 13: data
                "\"RESERVE0\" TEXT," + // 14: reserve0
                "\"RESERVE1\" TEXT);"); // 15: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, which succeeds when the table is missing;
        // with false, a missing table is an error. Either way, every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HeartrateC_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateRecord2 entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. Any
        // field left unbound below is then NULL in the row, rather than carrying the previous
        // entity's value.
        stmt.clearBindings();

        // A null id is left unbound, so _id is NULL and SQLite assigns the next id on insert; an
        // id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        // Bind indexes are one-based and equal the Properties ordinal plus one. getMinRate fills
        // index 3, the DATE_YEAR column (ordinal 2), and the in-place readEntity reads it back
        // from cursor offset+2 into setMinRate.
        Integer dateYear = entity.getMinRate();
        if (dateYear != null) {
            stmt.bindLong(3, dateYear);
        }

        Integer dateMonth = entity.getMaxRate();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }

        String bleMac = entity.getStartTime();
        if (bleMac != null) {
            stmt.bindString(5, bleMac);
        }

        String date = entity.getEndTime();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String dateTime = entity.getZone();
        if (dateTime != null) {
            stmt.bindString(7, dateTime);
        }

        Integer dateWeek = entity.getAvgRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getPeakRate();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDuration();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer heartRate = entity.getCalories();
        if (heartRate != null) {
            stmt.bindLong(11, heartRate);
        }

        Integer upload = entity.getSamples();
        if (upload != null) {
            stmt.bindLong(12, upload);
        }

        Integer dataSource = entity.getCount();
        if (dataSource != null) {
            stmt.bindLong(13, dataSource);
        }

        String data = entity.getNote();
        if (data != null) {
            stmt.bindString(14, data);
        }

        String reserve0 = entity.getSource();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }

        // Index 16 is the last of the sixteen columns. A new column needs index 17 here and in the
        // SQLiteStatement overload, plus matching changes in createTable, Properties and both
        // readEntity methods.
        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateRecord2 entity) {
        // Binds the same getters at the same indexes as the DatabaseStatement overload, but for an
        // Android SQLiteStatement. Both overloads must change together, or rows written through
        // the two paths end up with different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Integer dateYear = entity.getMinRate();
        if (dateYear != null) {
            stmt.bindLong(3, dateYear);
        }

        Integer dateMonth = entity.getMaxRate();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }

        String bleMac = entity.getStartTime();
        if (bleMac != null) {
            stmt.bindString(5, bleMac);
        }

        String date = entity.getEndTime();
        if (date != null) {
            stmt.bindString(6, date);
        }

        String dateTime = entity.getZone();
        if (dateTime != null) {
            stmt.bindString(7, dateTime);
        }

        Integer dateWeek = entity.getAvgRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getPeakRate();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getDuration();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer heartRate = entity.getCalories();
        if (heartRate != null) {
            stmt.bindLong(11, heartRate);
        }

        Integer upload = entity.getSamples();
        if (upload != null) {
            stmt.bindLong(12, upload);
        }

        Integer dataSource = entity.getCount();
        if (dataSource != null) {
            stmt.bindLong(13, dataSource);
        }

        String data = entity.getNote();
        if (data != null) {
            stmt.bindString(14, data);
        }

        String reserve0 = entity.getSource();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }

        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and _id is the first of
        // them. Checking isNull first returns null for a NULL _id instead of whatever getLong
        // yields for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRateRecord2 readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. With offset 0, HEART_RATE is cursor
        // column 10; with offset 16, after another table's sixteen columns, it is column 26. The
        // isNull checks keep NULL columns as null rather than 0, and the values are passed to the
        // constructor in column order.
        HeartRateRecord2 entity = new HeartRateRecord2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dateYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // dateMonth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bleMac
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateWeek
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // heartRate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // upload
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // dataSource
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve0
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // reserve1
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRateRecord2 entity, int offset) {
        // Refills an existing instance in place with the same offset scheme. Each setter must pair
        // with the getter bindValues used for that column; for example, column 2 goes to
        // setMinRate because getMinRate was bound to it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinRate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMaxRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvgRate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPeakRate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCalories(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSamples(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setNote(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSource(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRateRecord2 entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it in the entity lets later
        // calls that look the row up through getKey find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRateRecord2 entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateRecord2 entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null one;
        // true means the entity already carries an _id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed to true, so AbstractDao treats instances of this type as updatable.
        return true;
    }

}
