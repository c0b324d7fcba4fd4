/*
 * Maps SportDeviceInfo objects to a seventeen-column SQLite table through greenDAO's AbstractDao.
 * bindValues copies fields into a statement by position for writes, and the two readEntity methods
 * build or refill an entity from a cursor row for reads. Each column is bound to an accessor of a
 * different name, as traced below, so the accessor shows what a column holds. Text columns hold
 * strings, the six integer columns from DATE_YEAR to UPLOAD hold integer measures, SUBSECTION
 * holds a boolean as 1 or 0, and DISTANCE and CALORIE hold floats. The SQLite row id is written
 * back into the entity after insert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "Alpha_Steps_Table".
*/
public class AlphaStepsDao extends AbstractDao<SportDeviceInfo, Long> {

    public static final String TABLENAME = "Alpha_Steps_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 16 double as readEntity cursor offsets. Each bind index is the
         * ordinal plus one, so Reserve1 at ordinal 16 binds to parameter 17.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        /**
         * DATE and DATE_TIME are String properties in TEXT columns, not Date, so queries on them
         * compare strings.
         */
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * Subsection is a Boolean property stored in an INTEGER column as 1 or 0.
         */
        public final static Property Subsection = new Property(11, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }


    public AlphaStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The optional IF NOT EXISTS lets the call run against a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order defines each property's ordinal and must match the bind indexes and cursor
        // offsets below. AUTOINCREMENT assigns a fresh _id when the key is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Steps_Table\" (" +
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
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"SUBSECTION\" INTEGER," + // 11: subsection
                "\"STEPS\" INTEGER," + // 12: steps
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIE\" REAL," + // 14: calorie
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT);"); // 16: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Steps_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDeviceInfo entity) {
        // The statement is reused between entities, so clearing first turns every skipped null
        // field into SQL NULL instead of a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameters 2 to 5 take the start time, sport name, note and extra strings into MID,
        // BLE_MAC, DATE and DATE_TIME.
        String mid = entity.getStartTime();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getSportName();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getNote();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String dateTime = entity.getExtra();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        // Parameters 6 to 11 take the calories, distance, heart rate, pace, speed and altitude
        // integers into DATE_YEAR through UPLOAD.
        Integer dateYear = entity.getCalories();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDistance();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getHeartRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getPace();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer dateHour = entity.getSpeed();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getAltitude();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        // The uploaded flag goes into SUBSECTION as 1 for true and 0 for false, and readEntity
        // maps any non-zero value back to true.
        Boolean subsection = entity.getUploaded();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L: 0L);
        }
 
        // The step count goes into STEPS at parameter 13.
        Integer steps = entity.getStepCount();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        // Average and maximum speed are widened from float to double for the REAL columns DISTANCE
        // and CALORIE.
        Float distance = entity.getAvgSpeed();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getMaxSpeed();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        // Path and remark fill the last two text columns, RESERVE0 and RESERVE1.
        String reserve0 = entity.getPath();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    /**
     * Repeats the SQLiteStatement binding for greenDAO's Database wrapper; the two must keep
     * identical indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getStartTime();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bleMac = entity.getSportName();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }
 
        String date = entity.getNote();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String dateTime = entity.getExtra();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }
 
        Integer dateYear = entity.getCalories();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }
 
        Integer dateMonth = entity.getDistance();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }
 
        Integer dateWeek = entity.getHeartRate();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }
 
        Integer dateDay = entity.getPace();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer dateHour = entity.getSpeed();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }
 
        Integer upload = entity.getAltitude();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Boolean subsection = entity.getUploaded();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L: 0L);
        }
 
        Integer steps = entity.getStepCount();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getAvgSpeed();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getMaxSpeed();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        String reserve0 = entity.getPath();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    public Long getKey(SportDeviceInfo entity) {
        // A null entity yields a null key, as does an entity not yet inserted.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override 
    public SportDeviceInfo readEntity(Cursor cursor, int offset) {
        // Seventeen arguments are passed positionally, so their order must match the
        // SportDeviceInfo constructor exactly. With offset 2, for instance, the id is read from
        // column 2 and the remark from column 18.
        SportDeviceInfo entity = new SportDeviceInfo(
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
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // subsection
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // steps
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // calorie
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve0
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // reserve1
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(SportDeviceInfo entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it lets later update and delete
        // calls find this row and makes hasKey return true.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

    @Override
    public void readEntity(Cursor cursor, SportDeviceInfo entity, int offset) {
        // Overwrites every field of the existing entity, including the key, using the same
        // column-to-setter mapping as the constructor path.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSportName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer columns 5 to 10 feed calories, distance, heart rate, pace, speed and altitude in
        // that order.
        entity.setCalories(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHeartRate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPace(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSpeed(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAltitude(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // SUBSECTION is read as a short and any non-zero value becomes true, so a stored 1 gives
        // true and 0 gives false.
        entity.setUploaded(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStepCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // REAL values are read back as float; a value written here from a float comes back
        // unchanged, since widening it to double was exact.
        entity.setAvgSpeed(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setMaxSpeed(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    public boolean hasKey(SportDeviceInfo entity) {
        // Dereferences the entity without a null check, unlike getKey.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to issue UPDATE statements for these rows, matched by
        // _id.
        return true;
    }

}
