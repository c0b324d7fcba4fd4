/*
 * Persists StepRecord objects in a four-column SQLite table using greenDAO's AbstractDao. The
 * bindValues methods write an entity's fields into a statement by position, and the readEntity
 * methods build or refill an entity from a cursor row. The HEART_RATE column holds the value of
 * getSteps and setSteps, DATE holds the record date as epoch milliseconds, and RESERVE0 holds the
 * remark. The _id key is assigned by SQLite and copied back into the entity after each insert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.StepRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "Alpha_Sport_HR_Table".
*/
public class AlphaSportHRDao extends AbstractDao<StepRecord, Long> {

    public static final String TABLENAME = "Alpha_Sport_HR_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets used by readEntity, and each bind index is its
         * ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HeartRate = new Property(1, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property Reserve0 = new Property(3, String.class, "reserve0", false, "RESERVE0");
    }


    public AlphaSportHRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An insert with _id left NULL gets a new row id from AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_HR_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HEART_RATE\" INTEGER," + // 1: heartRate
                "\"DATE\" INTEGER," + // 2: date
                "\"RESERVE0\" TEXT);"); // 3: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_HR_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepRecord entity) {
        // Clearing is needed because the statement is cached; without it a null field would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer heartRate = entity.getSteps();
        if (heartRate != null) {
            stmt.bindLong(2, heartRate);
        }
 
        Date date = entity.getRecordDate();
        if (date != null) {
            // The date is stored as milliseconds, so a Date with getTime() of 5000 becomes 5000 in
            // the INTEGER column.
            stmt.bindLong(3, date.getTime());
        }
 
        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    /**
     * Mirror of the SQLiteStatement version for the Database wrapper, with identical indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StepRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer heartRate = entity.getSteps();
        if (heartRate != null) {
            stmt.bindLong(2, heartRate);
        }
 
        Date date = entity.getRecordDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    @Override
    public Long getKey(StepRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional. Offset 0 reads columns 0 to 3, while a larger
        // offset reads the same four columns further along a wider row.
        StepRecord entity = new StepRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // heartRate
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // reserve0
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(StepRecord entity, long rowId) {
        // Writes the SQLite row id back so the entity can later be updated or deleted by key.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

    /**
     * Replaces all four fields of an existing entity, so any column that is NULL in the row sets
     * its field to null.
     */
    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSteps(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRecordDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(StepRecord entity) {
        // Dereferences entity directly, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
