/*
 * Stores StepCountRecord objects in a seven-column SQLite table through greenDAO's AbstractDao,
 * which calls the bindValues methods when writing and the readEntity methods when loading. Each
 * column is filled from an accessor of a different name: SPEED holds the step count, LON the
 * distance, LAT the calories, HEIGHT the floors and DATE the record date in epoch milliseconds.
 * After an insert, updateKeyAfterInsert puts the new row id into the entity, and hasKey and getKey
 * then report it.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.StepCountRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "Alpha_Sport_GPS_Table".
*/
public class AlphaSportGPSDao extends AbstractDao<StepCountRecord, Long> {

    public static final String TABLENAME = "Alpha_Sport_GPS_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * Each Property lists the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset readEntity uses and is one less than the bind
         * index, so Reserve0 at ordinal 6 binds to parameter 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Speed = new Property(1, Integer.class, "speed", false, "SPEED");
        public final static Property Lon = new Property(2, Float.class, "lon", false, "LON");
        public final static Property Lat = new Property(3, Float.class, "lat", false, "LAT");
        public final static Property Height = new Property(4, Integer.class, "height", false, "HEIGHT");
        public final static Property Date = new Property(5, Date.class, "date", false, "DATE");
        public final static Property Reserve0 = new Property(6, String.class, "reserve0", false, "RESERVE0");
    }


    public AlphaSportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the bind indexes. AUTOINCREMENT
        // gives an insert with a NULL _id a fresh id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_GPS_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPEED\" INTEGER," + // 1: speed
                "\"LON\" REAL," + // 2: lon
                "\"LAT\" REAL," + // 3: lat
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"DATE\" INTEGER," + // 5: date
                "\"RESERVE0\" TEXT);"); // 6: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepCountRecord entity) {
        // The statement is reused, so clearing first makes each parameter skipped for a null field
        // go in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer speed = entity.getStepCount();
        if (speed != null) {
            stmt.bindLong(2, speed);
        }
 
        // The float is widened to double for the REAL column, and readEntity narrows it back with
        // getFloat.
        Float lon = entity.getDistance();
        if (lon != null) {
            stmt.bindDouble(3, lon);
        }
 
        Float lat = entity.getCalories();
        if (lat != null) {
            stmt.bindDouble(4, lat);
        }
 
        Integer height = entity.getFloors();
        if (height != null) {
            stmt.bindLong(5, height);
        }
 
        Date date = entity.getRecordDate();
        if (date != null) {
            // A Date whose getTime() is 1000 is stored as 1000 and read back as new Date(1000).
            stmt.bindLong(6, date.getTime());
        }
 
        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(7, reserve0);
        }
    }

    /**
     * Same bindings for greenDAO's Database statement wrapper; both versions must change together
     * when a column moves.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StepCountRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer speed = entity.getStepCount();
        if (speed != null) {
            stmt.bindLong(2, speed);
        }
 
        Float lon = entity.getDistance();
        if (lon != null) {
            stmt.bindDouble(3, lon);
        }
 
        Float lat = entity.getCalories();
        if (lat != null) {
            stmt.bindDouble(4, lat);
        }
 
        Integer height = entity.getFloors();
        if (height != null) {
            stmt.bindLong(5, height);
        }
 
        Date date = entity.getRecordDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(7, reserve0);
        }
    }

    @Override
    public Long getKey(StepCountRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public StepCountRecord readEntity(Cursor cursor, int offset) {
        // Arguments go by position, so their order must match the StepCountRecord constructor.
        // With offset 3, the id comes from column 3 and the remark from column 9.
        StepCountRecord entity = new StepCountRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // speed
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // lon
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // lat
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserve0
        );
        return entity;
    }
    
    /**
     * rowId is the key SQLite assigned; storing it lets later update and delete calls target this
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepCountRecord entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

    /**
     * Overwrites every field of the given entity with the same column mapping as the constructor
     * call, using null for SQL NULL columns.
     */
    @Override
    public void readEntity(Cursor cursor, StepCountRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDistance(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setCalories(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setFloors(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRecordDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Unlike getKey, there is no null check, so a null entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(StepCountRecord entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
