/*
 * Maps SportLocation objects to rows of Sport_GPS_Table and back for greenDAO's AbstractDao, which
 * calls these hooks during inserts, updates, loads and queries. Writing goes through bindValues,
 * which puts ten entity getters into statement slots 1 to 10 in column order. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity's track id. Reading goes through the
 * two readEntity methods, which take cursor columns offset to offset plus 9 in that same order.
 * The Properties ordinals, the createTable column list, the bind slots and the cursor offsets must
 * stay aligned, since nothing here checks them against each other.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportLocation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


public class SportGPSDao extends AbstractDao<SportLocation, Long> {

    /**
     * The same name is also written as a literal into the SQL of createTable and dropTable, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "Sport_GPS_Table";

    /**
     * Properties of entity SportLocation.<br/>
     * Each one describes a column of the table.
     */
    public static class Properties{
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name; the ordinal is the column's position in createTable and, plus one, its bind
         * slot. Only Id is flagged as the key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GpsIndex = new Property(1, Long.class, "gpsIndex", false, "GPS_INDEX");
        public final static Property GpsMode = new Property(2, Integer.class, "gpsMode", false, "GPS_MODE");
        public final static Property GpsTimestamp = new Property(3, Long.class, "gpsTimestamp", false, "GPS_TIMESTAMP");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Reserve0 = new Property(7, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(8, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(9, String.class, "data", false, "DATA");
    }


    /**
     * Passes both arguments straight to AbstractDao; this class keeps no state of its own.
     */
    public SportGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_GPS_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GPS_INDEX\" INTEGER," + // 1: gpsIndex
                "\"GPS_MODE\" INTEGER," + // 2: gpsMode
                "\"GPS_TIMESTAMP\" INTEGER," + // 3: gpsTimestamp
                "\"DATE\" TEXT," + // 4: date
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"RESERVE0\" TEXT," + // 7: reserve0
                "\"RESERVE1\" TEXT," + // 8: reserve1
                "\"DATA\" TEXT);"); // 9: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the SQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_GPS_Table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportLocation entity) {
        // Clearing first turns every slot skipped below into NULL; without it, a reused statement
        // would keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null track id leaves _id unbound, so SQLite's AUTOINCREMENT picks the row id, which
        // updateKeyAfterInsert then writes back to the entity.
        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slots follow column order, not getter names: start time goes to GPS_INDEX, sport type to
        // GPS_MODE, end time to GPS_TIMESTAMP and name to DATE.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }

        Integer sportType = entity.getSportType();
        if (sportType != null) {
            // The Integer is widened to long, because SQLite binds only 64-bit integers.
            stmt.bindLong(3, sportType);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }

        // Path goes to RESERVE0, remark to RESERVE1 and, below, file name to DATA.
        String reserve0 = entity.getPath();
        if (reserve0 != null) {
            stmt.bindString(8, reserve0);
        }

        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(9, reserve1);
        }

        String data = entity.getFileName();
        if (data != null) {
            stmt.bindString(10, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportLocation entity) {
        // Makes the same bindings as the SQLiteStatement overload but on greenDAO's
        // DatabaseStatement wrapper, so an edit to one must be copied to the other for both to
        // write the same row.
        stmt.clearBindings();

        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }

        Integer sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindLong(3, sportType);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }

        String reserve0 = entity.getPath();
        if (reserve0 != null) {
            stmt.bindString(8, reserve0);
        }

        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(9, reserve1);
        }

        String data = entity.getFileName();
        if (data != null) {
            stmt.bindString(10, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; a NULL there gives null rather than
        // the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SportLocation readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, offset 4 reads
        // _id from column 4 and DATA from column 13. Each isNull check keeps SQL NULL as a null
        // field instead of 0 or 0.0, and the constructor arguments follow column order.
        SportLocation entity = new SportLocation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gpsIndex
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // gpsMode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // gpsTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserve0
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reserve1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SportLocation entity, long rowId) {
        // rowId is the SQLite row id of the new row, which for an INTEGER PRIMARY KEY column is
        // _id itself, so the entity now holds its stored key.
        entity.setTrackId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SportLocation entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTrackId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, SportLocation entity, int offset) {
        // Refills an existing object in place, using the same column-to-setter pairing as
        // bindValues: column 1 goes back to start time, column 2 to sport type, and so on.
        entity.setTrackId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSportType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public boolean hasKey(SportLocation entity) {
        // Unlike getKey, this needs a non-null entity. It is true once the entity has been
        // inserted or loaded.
        return entity.getTrackId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity of this type, with no per-entity condition.
        return true;
    }

}
