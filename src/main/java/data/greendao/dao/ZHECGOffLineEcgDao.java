/*
 * Stores BloodPressureRecord2 entities in one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table, the two bindValues methods copy an entity's fourteen
 * fields into a prepared statement, and readKey and the two readEntity methods turn a cursor row
 * back into a key or an entity. Properties ordinals, the CREATE TABLE column list, the bind
 * indexes and the cursor offsets all follow one order, so adding or moving a column means changing
 * every one of them. After an insert, the generated row id is written back into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BloodPressureRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BloodPressureRecord2 offline ECG measurements of the ZHECG watch to ZHECG_OffLine_Ecg_Table,
 * keyed by the Long _id column.
 */
public class ZHECGOffLineEcgDao extends AbstractDao<BloodPressureRecord2, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal instead
     * of using this constant.
     */
    public static final String TABLENAME = "ZHECG_OffLine_Ecg_Table";

    /**
     * Properties of entity BloodPressureRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset readEntity uses and is one less than the bind
         * index in bindValues; for example BleMac has ordinal 2, cursor offset 2 and bind index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Timestamp = new Property(4, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        /**
         * HIGH and LOW are INTEGER columns that are bound as long but read back with getInt, so
         * stored values must fit in an int.
         */
        public final static Property High = new Property(6, Integer.class, "high", false, "HIGH");
        public final static Property Low = new Property(7, Integer.class, "low", false, "LOW");
        /**
         * The ECG data is one TEXT value per row, with no length limit declared in the schema.
         */
        public final static Property EcgData = new Property(8, String.class, "ecgData", false, "ECG_DATA");
        public final static Property HrvValue = new Property(9, Integer.class, "hrvValue", false, "HRV_VALUE");
        public final static Property FirstMetric = new Property(10, Integer.class, "firstMetric", false, "FIRST_METRIC");
        public final static Property SecondMetric = new Property(11, Integer.class, "secondMetric", false, "SECOND_METRIC");
        public final static Property ThirdMetric = new Property(12, Integer.class, "thirdMetric", false, "THIRD_METRIC");
        public final static Property FourthMetric = new Property(13, Integer.class, "fourthMetric", false, "FOURTH_METRIC");
    }

    /**
     * The DaoConfig carries the table and column metadata greenDAO builds from Properties, and the
     * session is handed to the base class unchanged.
     */
    public ZHECGOffLineEcgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false, CREATE TABLE raises an SQL error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused after a delete, tracked in
        // sqlite_sequence; every other column allows NULL, matching the boxed types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ZHECG_OffLine_Ecg_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"TIMESTAMP\" TEXT," + // 4: timestamp
                "\"TIME\" TEXT," + // 5: time
                "\"HIGH\" INTEGER," + // 6: high
                "\"LOW\" INTEGER," + // 7: low
                "\"ECG_DATA\" TEXT," + // 8: ecgData
                "\"HRV_VALUE\" INTEGER," + // 9: hrvValue
                "\"FIRST_METRIC\" INTEGER," + // 10: firstMetric
                "\"SECOND_METRIC\" INTEGER," + // 11: secondMetric
                "\"THIRD_METRIC\" INTEGER," + // 12: thirdMetric
                "\"FOURTH_METRIC\" INTEGER);"); // 13: fourthMetric
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZHECG_OffLine_Ecg_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressureRecord2 entity) {
        // Clearing comes first because greenDAO reuses prepared statements: a null field is
        // skipped below, and without the clear it would keep the previous entity's bound value
        // instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so the AUTOINCREMENT key receives a new row id on
        // insert, which updateKeyAfterInsert then stores on the entity.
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

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(5, timestamp);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        Integer high = entity.getHigh();
        if (high != null) {
            // Integer fields are widened to long for binding; readEntity narrows them back with
            // getInt.
            stmt.bindLong(7, high);
        }

        Integer low = entity.getLow();
        if (low != null) {
            stmt.bindLong(8, low);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(9, ecgData);
        }

        Integer hrvValue = entity.getHrvValue();
        if (hrvValue != null) {
            stmt.bindLong(10, hrvValue);
        }

        Integer firstMetric = entity.getFirstMetric();
        if (firstMetric != null) {
            stmt.bindLong(11, firstMetric);
        }

        Integer secondMetric = entity.getSecondMetric();
        if (secondMetric != null) {
            stmt.bindLong(12, secondMetric);
        }

        Integer thirdMetric = entity.getThirdMetric();
        if (thirdMetric != null) {
            stmt.bindLong(13, thirdMetric);
        }

        Integer fourthMetric = entity.getFourthMetric();
        if (fourthMetric != null) {
            stmt.bindLong(14, fourthMetric);
        }
    }

    /**
     * This binds the same columns as the DatabaseStatement variant above, but for the raw Android
     * statement type; both must change together or the two paths would store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressureRecord2 entity) {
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

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(5, timestamp);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        Integer high = entity.getHigh();
        if (high != null) {
            stmt.bindLong(7, high);
        }

        Integer low = entity.getLow();
        if (low != null) {
            stmt.bindLong(8, low);
        }

        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(9, ecgData);
        }

        Integer hrvValue = entity.getHrvValue();
        if (hrvValue != null) {
            stmt.bindLong(10, hrvValue);
        }

        Integer firstMetric = entity.getFirstMetric();
        if (firstMetric != null) {
            stmt.bindLong(11, firstMetric);
        }

        Integer secondMetric = entity.getSecondMetric();
        if (secondMetric != null) {
            stmt.bindLong(12, secondMetric);
        }

        Integer thirdMetric = entity.getThirdMetric();
        if (thirdMetric != null) {
            stmt.bindLong(13, thirdMetric);
        }

        Integer fourthMetric = entity.getFourthMetric();
        if (fourthMetric != null) {
            stmt.bindLong(14, fourthMetric);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that starts at offset, and a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodPressureRecord2 readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in column order, from offset+0 to offset+13. The offset
        // lets a query place this table's columns after another table's. The isNull checks keep a
        // NULL column as null instead of a primitive value.
        BloodPressureRecord2 entity = new BloodPressureRecord2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // high
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // low
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ecgData
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hrvValue
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // firstMetric
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // secondMetric
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // thirdMetric
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // fourthMetric
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BloodPressureRecord2 entity, int offset) {
        // Overwrites every field of an existing entity in place from the same offsets, as greenDAO
        // does on refresh; a NULL column sets the field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHigh(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLow(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setEcgData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHrvValue(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFirstMetric(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSecondMetric(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setThirdMetric(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFourthMetric(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(BloodPressureRecord2 entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId is the _id value itself, so the entity now
        // carries its stored key; the first insert into an empty table gives 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodPressureRecord2 entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodPressureRecord2 entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one; an
        // entity built with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh entities of this DAO by key, using
        // readEntity(cursor, entity, offset).
        return true;
    }

}
