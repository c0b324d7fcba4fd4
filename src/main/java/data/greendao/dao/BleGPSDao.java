/*
 * Maps BleGPSEntity objects to rows of the Ble_GPS_Table SQLite table for greenDAO's AbstractDao,
 * which calls every method here. createTable and dropTable manage the schema, the two bindValues
 * overloads copy an entity's thirteen fields into a statement, and the two readEntity overloads
 * turn a cursor row back into an entity. The table has no primary key, so every key method returns
 * null or false and rows carry no identity of their own. Column order is shared by Properties, the
 * CREATE statement, the bind indexes and the cursor offsets, and all four must change together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BleGPSEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
* DAO for table "Ble_GPS_Table".
*/
public class BleGPSDao extends AbstractDao<BleGPSEntity, Void> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "Ble_GPS_Table";

    /**
     * Properties of entity BleGPSEntity, one per column.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: the column's position in the CREATE
         * statement, its cursor offset from the start of the row, and one less than its bind
         * index. For example, Lat has ordinal 9, is the tenth column, is bound at index 10 and is
         * read from offset + 9. Every Property passes false for the primary-key flag, which
         * matches the Void key type.
         */
        public final static Property GpsIndex = new Property(0, String.class, "gpsIndex", false, "GPS_INDEX");
        public final static Property DateTime = new Property(1, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(2, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(3, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(4, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Hour = new Property(5, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(6, Integer.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(7, Integer.class, "second", false, "SECOND");
        public final static Property Lon = new Property(8, Float.class, "lon", false, "LON");
        public final static Property Lat = new Property(9, Float.class, "lat", false, "LAT");
        public final static Property Height = new Property(10, Integer.class, "height", false, "HEIGHT");
        public final static Property Distance = new Property(11, Integer.class, "distance", false, "DISTANCE");
        public final static Property Pace = new Property(12, Integer.class, "pace", false, "PACE");
    }


    /**
     * The config and session go straight to AbstractDao, which builds its insert, query and delete
     * operations on the methods below.
     */
    public BleGPSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table; with false, SQLite raises an error if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries a key, UNIQUE or NOT NULL constraint, so duplicate rows and rows that
        // are entirely NULL are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_GPS_Table\" (" + //
                "\"GPS_INDEX\" TEXT," + // 0: gpsIndex
                "\"DATE_TIME\" TEXT," + // 1: dateTime
                "\"DATE_YEAR\" INTEGER," + // 2: dateYear
                "\"DATE_MONTH\" INTEGER," + // 3: dateMonth
                "\"DATE_DAY\" INTEGER," + // 4: dateDay
                "\"HOUR\" INTEGER," + // 5: hour
                "\"MINUTE\" INTEGER," + // 6: minute
                "\"SECOND\" INTEGER," + // 7: second
                "\"LON\" REAL," + // 8: lon
                "\"LAT\" REAL," + // 9: lat
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"DISTANCE\" INTEGER," + // 11: distance
                "\"PACE\" INTEGER);"); // 12: pace
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table does not exist; with true the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_GPS_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleGPSEntity entity) {
        // A null field is skipped rather than bound, so clearing first is what turns it into NULL.
        // Without this call, a reused statement would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        String gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            // Bind indexes start at 1, one above the Properties ordinal, so gpsIndex (ordinal 0)
            // goes to index 1.
            stmt.bindString(1, gpsIndex);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(2, dateTime);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            // Each Integer is unboxed and widened to long. The null check has to come first,
            // because unboxing null throws a NullPointerException.
            stmt.bindLong(3, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(5, dateDay);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(6, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(7, minute);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(8, second);
        }
 
        Float lon = entity.getLon();
        if (lon != null) {
            // The Float is widened to double for the REAL column. Widening from float to double is
            // exact, so getFloat in readEntity gives back the same float value.
            stmt.bindDouble(9, lon);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(10, lat);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(12, distance);
        }
 
        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(13, pace);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleGPSEntity entity) {
        // These bindings match the DatabaseStatement overload but go through Android's
        // SQLiteStatement. The two must keep the same index and order; otherwise the same entity
        // would land in different columns depending on which path writes it.
        stmt.clearBindings();
 
        String gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            stmt.bindString(1, gpsIndex);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(2, dateTime);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(3, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(4, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(5, dateDay);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(6, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(7, minute);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(8, second);
        }
 
        Float lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(9, lon);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(10, lat);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(12, distance);
        }
 
        Integer pace = entity.getPace();
        if (pace != null) {
            stmt.bindLong(13, pace);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row yields null.
        return null;
    }    

    @Override
    public BleGPSEntity readEntity(Cursor cursor, int offset) {
        // Offsets are counted from offset, so the entity's columns can start later in a wider
        // cursor. With offset 0, pace is read from column 12; with offset 5, it comes from column
        // 17. Each isNull check keeps a SQL NULL as a Java null instead of a default number from
        // getInt or getFloat.
        BleGPSEntity entity = new BleGPSEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gpsIndex
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateTime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dateYear
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // dateMonth
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateDay
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // hour
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // minute
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // second
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // lon
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // lat
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // distance
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // pace
        );
        return entity;
    }
     

    @Override
    public Void getKey(BleGPSEntity entity) {
        // This always returns null, matching readKey, because the entity has no key property.
        return null;
    }

    /** The table has no key, so nothing is updated after an insert. */
    @Override
    protected final Void updateKeyAfterInsert(BleGPSEntity entity, long rowId) {
        // rowId is ignored, and the null return gives the inserted entity no key.
        return null;
    }
    

    @Override
    public void readEntity(Cursor cursor, BleGPSEntity entity, int offset) {
        // This fills an existing entity in place, using the same column-to-offset mapping as the
        // other readEntity. Every field is overwritten, and NULL columns set the field to null, so
        // nothing from the entity's earlier state survives.
        entity.setGpsIndex(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateYear(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDateMonth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDateDay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMinute(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSecond(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLon(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setLat(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDistance(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPace(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    public boolean hasKey(BleGPSEntity entity) {
        // An entity without key yields no key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which tells AbstractDao that entities of this type may be updated.
        return true;
    }

}
