/*
 * Persists BleHealthRecord objects as rows of one SQLite table through greenDAO's AbstractDao,
 * which drives each method. On insert or update it calls a bindValues overload to fill the
 * prepared statement. On queries it calls readKey and readEntity with the column offset of this
 * table in the cursor row. After an insert it calls updateKeyAfterInsert so the entity learns its
 * new row id. Property ordinal n, bind index n + 1 and cursor column offset + n all name the same
 * column, so reordering one list without the others shifts values into the wrong fields.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import app.ble.sport.BleHealthRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BleHealthRecord track points of the WDB band to Wdb_Sport_GPS_Table, keyed by the Long _id
 * column. Columns are matched to entity getters only by position, so the column names do not follow
 * the getter names.
 */
public class WdbSportGPSDao extends AbstractDao<BleHealthRecord, Long> {

    /**
     * Must equal the quoted table name that createTable and dropTable write out literally, since
     * neither reads this constant.
     */
    public static final String TABLENAME = "Wdb_Sport_GPS_Table";

    /**
     * Properties of entity BleHealthRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are the column positions used by QueryBuilder conditions; Id is the only
         * property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property StepNum = new Property(3, Integer.class, "stepNum", false, "STEP_NUM");
        /**
         * DATE is declared as java.util.Date but stored as an INTEGER of epoch milliseconds, so
         * range conditions on it compare millisecond counts.
         */
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property Year = new Property(5, Integer.class, "year", false, "YEAR");
        public final static Property HeartRate = new Property(6, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Distance = new Property(7, Double.class, "distance", false, "DISTANCE");
        public final static Property Reserve0 = new Property(8, String.class, "reserve0", false, "RESERVE0");
    }

    public WdbSportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched, including its old column set,
        // so a changed schema needs dropTable first.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sport_GPS_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"STEP_NUM\" INTEGER," + // 3: stepNum
                "\"DATE\" INTEGER," + // 4: date
                "\"YEAR\" INTEGER," + // 5: year
                "\"HEART_RATE\" INTEGER," + // 6: heartRate
                "\"DISTANCE\" REAL," + // 7: distance
                "\"RESERVE0\" TEXT);"); // 8: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleHealthRecord entity) {
        // The statement is reused across entities; clearing leaves every slot NULL, so a null
        // field below is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which makes the AUTOINCREMENT primary key assign a fresh
        // row id larger than any used before, even after deletes.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slots 2 to 9 follow the CREATE TABLE order; column LATITUDE receives getSpeed and
        // LONGITUDE receives getAltitude, and readEntity writes them back through setSpeed and
        // setAltitude, so both directions stay paired.
        Double latitude = entity.getSpeed();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }

        Double longitude = entity.getAltitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }

        Integer stepNum = entity.getLevel();
        if (stepNum != null) {
            // Integer values are widened to long for binding; the INTEGER column stores them
            // exactly and getInt reads them back.
            stmt.bindLong(4, stepNum);
        }

        Date date = entity.getTime();
        if (date != null) {
            // Dates are stored as milliseconds since the epoch; a Date 1500 ms after the epoch
            // binds 1500, and readEntity rebuilds an equal Date from it.
            stmt.bindLong(5, date.getTime());
        }

        Integer year = entity.getStatus();
        if (year != null) {
            stmt.bindLong(6, year);
        }

        Integer heartRate = entity.getCount();
        if (heartRate != null) {
            stmt.bindLong(7, heartRate);
        }

        Double distance = entity.getWeight();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }

        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(9, reserve0);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleHealthRecord entity) {
        // Same binding as the DatabaseStatement overload, for framework SQLiteStatement objects;
        // greenDAO calls whichever matches the statement it holds, so any column change must be
        // made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double latitude = entity.getSpeed();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }

        Double longitude = entity.getAltitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }

        Integer stepNum = entity.getLevel();
        if (stepNum != null) {
            stmt.bindLong(4, stepNum);
        }

        Date date = entity.getTime();
        if (date != null) {
            stmt.bindLong(5, date.getTime());
        }

        Integer year = entity.getStatus();
        if (year != null) {
            stmt.bindLong(6, year);
        }

        Integer heartRate = entity.getCount();
        if (heartRate != null) {
            stmt.bindLong(7, heartRate);
        }

        Double distance = entity.getWeight();
        if (distance != null) {
            stmt.bindDouble(8, distance);
        }

        String reserve0 = entity.getRemark();
        if (reserve0 != null) {
            stmt.bindString(9, reserve0);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, 0 for a plain query; a
        // NULL key returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleHealthRecord readEntity(Cursor cursor, int offset) {
        // Each getter is guarded by isNull because numeric Cursor getters return 0 for NULL, which
        // would turn a missing value into a real zero. With offset 0, column 4 is DATE; if a join
        // puts this table at offset 5, DATE is read from column 9.
        BleHealthRecord entity = new BleHealthRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // stepNum
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // year
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // heartRate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // distance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // reserve0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleHealthRecord entity, int offset) {
        // Used to refresh an existing object; every field is overwritten, so a NULL column clears
        // a value already set on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpeed(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setAltitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(BleHealthRecord entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it on the entity lets a later save
        // update this row instead of inserting a copy.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BleHealthRecord entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BleHealthRecord entity) {
        // greenDAO's save uses this to choose between insert and update; it reads the id directly,
        // so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows readEntity into an existing instance, so refresh can update an
        // object in place.
        return true;
    }

}
