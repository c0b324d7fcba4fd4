/*
 * Maps FitCloudSport objects to rows of an SQLite table through greenDAO's AbstractDao. Each row
 * is an activity record with device identifiers, date text and date parts, a mode, start and end
 * hour and minute, times, steps, distance and calories. Column position ties the class together:
 * Properties ordinal n is column n in createTable, bind index n + 1 in both bindValues overloads,
 * and cursor column offset + n in both readEntity methods. The base class calls bindValues to
 * write, readEntity to read, and updateKeyAfterInsert after an insert so the entity learns its new
 * row id.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.FitCloudSport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Fit_Cloud_Sport_Table".
 */
public class FitCloudSportDao extends AbstractDao<FitCloudSport, Long> {

    /**
     * The base class uses this name for its statements, so it must equal the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "Fit_Cloud_Sport_Table";

    /**
     * Properties of entity FitCloudSport.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes ordinal 0 the primary key, column _id. This table's order differs
         * from the sleep table's: Upload is ordinal 3 here but 9 there. Positions therefore cannot
         * be copied from one DAO to the other.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        /**
         * Date and DateTime are separate TEXT columns. They are stored exactly as the entity holds
         * them, with no format check in this class.
         */
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(9, Integer.class, "mode", false, "MODE");
        public final static Property StartHour = new Property(10, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMin = new Property(11, Integer.class, "startMin", false, "START_MIN");
        public final static Property EndHour = new Property(12, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMin = new Property(13, Integer.class, "endMin", false, "END_MIN");
        public final static Property Times = new Property(14, Integer.class, "times", false, "TIMES");
        public final static Property Step = new Property(15, Integer.class, "step", false, "STEP");
        /**
         * Distance and Calories are Float fields in REAL columns. They are widened to double when
         * bound and narrowed back with getFloat when read, so a float such as 1.5f comes back
         * unchanged.
         */
        public final static Property Distance = new Property(16, Float.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(17, Float.class, "calories", false, "CALORIES");
        public final static Property Reserve0 = new Property(18, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * The config carries the table metadata and the session owns this DAO; both are passed
     * unchanged to AbstractDao.
     */
    public FitCloudSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, including any older column
        // list. The AUTOINCREMENT key lets SQLite pick each new _id when none is bound, and it
        // never reuses keys of deleted rows.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_Sport_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"MODE\" INTEGER," + // 9: mode
                "\"START_HOUR\" INTEGER," + // 10: startHour
                "\"START_MIN\" INTEGER," + // 11: startMin
                "\"END_HOUR\" INTEGER," + // 12: endHour
                "\"END_MIN\" INTEGER," + // 13: endMin
                "\"TIMES\" INTEGER," + // 14: times
                "\"STEP\" INTEGER," + // 15: step
                "\"DISTANCE\" REAL," + // 16: distance
                "\"CALORIES\" REAL," + // 17: calories
                "\"RESERVE0\" TEXT," + // 18: reserve0
                "\"RESERVE1\" TEXT);"); // 19: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table together with all activity rows. With ifExists false, SQLite raises an
        // error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_Sport_Table\"";
        db.execSQL(sql);
    }

    /**
     * This overload works on Android's SQLiteStatement. It must bind the same 20 values at the
     * same indexes as the DatabaseStatement overload, since either path can be used to write.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudSport entity) {
        // Statements are reused, and nulls below are skipped instead of bound. Clearing first
        // turns every skipped parameter into NULL rather than leaving the previous entity's value
        // in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound stores NULL in _id on insert. SQLite then assigns the key,
        // which updateKeyAfterInsert writes back into the entity.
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
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            // Upload has ordinal 3, so it binds at index 4.
            stmt.bindLong(4, upload);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }
 
        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }
 
        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(16, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float is unboxed and widened to double for the REAL column.
            stmt.bindDouble(17, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(18, calories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Index 20 is the final parameter, matching the 20 columns created by createTable.
            stmt.bindString(20, reserve1);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload against greenDAO's DatabaseStatement interface. An
     * index changed in only one overload would make the two write paths store different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudSport entity) {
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
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(4, upload);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(10, mode);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(11, startHour);
        }
 
        Integer startMin = entity.getStartMin();
        if (startMin != null) {
            stmt.bindLong(12, startMin);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(13, endHour);
        }
 
        Integer endMin = entity.getEndMin();
        if (endMin != null) {
            stmt.bindLong(14, endMin);
        }
 
        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(15, times);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(16, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(17, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(18, calories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at the cursor's current row, from column offset + 0. The isNull check
        // gives null instead of reading NULL as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FitCloudSport readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 2, step is
        // read from column 17. The arguments are positional and must follow the FitCloudSport
        // constructor's parameter order as well as the column order.
        FitCloudSport entity = new FitCloudSport(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mode
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // startHour
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // startMin
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // endHour
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // endMin
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // times
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // step
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // distance
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // calories
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve0
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // reserve1
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(FitCloudSport entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id is the key itself. For example,
        // rowId 7 leads to setId(7) and returns 7, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FitCloudSport entity) {
        // Null-safe: returns null for a null entity, and also for an entity whose id has not been
        // assigned yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public void readEntity(Cursor cursor, FitCloudSport entity, int offset) {
        // Refreshes an existing entity in place, setting every field from the row. Fields with
        // NULL columns become null, so no earlier value survives. offset works as in the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStartHour(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStartMin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEndHour(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEndMin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStep(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // Reads the REAL column as a float, which narrows whatever double SQLite holds.
        entity.setDistance(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setCalories(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setReserve0(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    public boolean hasKey(FitCloudSport entity) {
        // True once an id is present, either set by the caller or assigned by
        // updateKeyAfterInsert. This method calls getId directly, so the entity must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares these entities mutable. updateKeyAfterInsert and the in-place readEntity depend
        // on this, because both modify an existing entity through its setters.
        return true;
    }

}
