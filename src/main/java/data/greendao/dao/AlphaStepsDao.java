package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportDeviceInfo;

import l.a.a.g_2;
import l.a.a.h.c_2;

/**
 * DAO for table "Alpha_Steps_Table".
*/
public class AlphaStepsDao extends l.a.a.a_2<SportDeviceInfo, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "Alpha_Steps_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * Positions 0 to 16 must line up with the createTable column order, the bind index minus
         * one, and the cursor offset of each column. Inserting or removing one shifts every later
         * index in all four places.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Mid = new g_2(1, String.class, "mid", false, "MID");
        public final static g_2 BleMac = new g_2(2, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Unlike the sport tables, DATE here is a TEXT column holding a String, not epoch
         * milliseconds.
         */
        public final static g_2 Date = new g_2(3, String.class, "date", false, "DATE");
        public final static g_2 DateTime = new g_2(4, String.class, "dateTime", false, "DATE_TIME");
        public final static g_2 DateYear = new g_2(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static g_2 DateMonth = new g_2(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static g_2 DateWeek = new g_2(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static g_2 DateDay = new g_2(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static g_2 DateHour = new g_2(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static g_2 Upload = new g_2(10, Integer.class, "upload", false, "UPLOAD");
        /**
         * Kept in an INTEGER column as 1 for true and 0 for false.
         */
        public final static g_2 Subsection = new g_2(11, Boolean.class, "subsection", false, "SUBSECTION");
        public final static g_2 Steps = new g_2(12, Integer.class, "steps", false, "STEPS");
        public final static g_2 Distance = new g_2(13, Float.class, "distance", false, "DISTANCE");
        public final static g_2 Calorie = new g_2(14, Float.class, "calorie", false, "CALORIE");
        public final static g_2 Reserve0 = new g_2(15, String.class, "reserve0", false, "RESERVE0");
        public final static g_2 Reserve1 = new g_2(16, String.class, "reserve1", false, "RESERVE1");
    }


    public AlphaStepsDao(l.a.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(l.a.a.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is kept even if its columns differ from these
        // seventeen.
        db.a("CREATE TABLE " + constraint + "\"Alpha_Steps_Table\" (" +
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
    public static void dropTable(l.a.a.h.a_2 db, boolean ifExists) {
        // Without ifExists, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Steps_Table\"";
        db.a(sql);
    }

    @Override
    protected final void a(SQLiteStatement stmt, SportDeviceInfo entity) {
        // Every null field below is skipped. Clearing first leaves those parameters NULL instead
        // of carrying values bound for an earlier row.
        stmt.clearBindings();
 
        // An unbound id lets SQLite assign _id through AUTOINCREMENT.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Column names and getters pair by position only: MID takes getStartTime(), and so on down
        // to RESERVE1 taking getRemark(). The constructor in the cursor read must accept the same
        // order.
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
 
        // Integers widen to long for binding and come back through getInt on read.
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
 
        // true binds 1, false binds 0, and null stays NULL.
        Boolean subsection = entity.getUploaded();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L: 0L);
        }
 
        Integer steps = entity.getStepCount();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        // Floats widen exactly to double and narrow back through getFloat, so the value
        // round-trips unchanged.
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

    /**
     * Binds the same values at the same indices as the SQLiteStatement overload, so both must
     * change together.
     */
    @Override
    protected final void a(c_2 stmt, SportDeviceInfo entity) {
        stmt.a();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String mid = entity.getStartTime();
        if (mid != null) {
            stmt.a(2, mid);
        }
 
        String bleMac = entity.getSportName();
        if (bleMac != null) {
            stmt.a(3, bleMac);
        }
 
        String date = entity.getNote();
        if (date != null) {
            stmt.a(4, date);
        }
 
        String dateTime = entity.getExtra();
        if (dateTime != null) {
            stmt.a(5, dateTime);
        }
 
        Integer dateYear = entity.getCalories();
        if (dateYear != null) {
            stmt.a(6, dateYear);
        }
 
        Integer dateMonth = entity.getDistance();
        if (dateMonth != null) {
            stmt.a(7, dateMonth);
        }
 
        Integer dateWeek = entity.getHeartRate();
        if (dateWeek != null) {
            stmt.a(8, dateWeek);
        }
 
        Integer dateDay = entity.getPace();
        if (dateDay != null) {
            stmt.a(9, dateDay);
        }
 
        Integer dateHour = entity.getSpeed();
        if (dateHour != null) {
            stmt.a(10, dateHour);
        }
 
        Integer upload = entity.getAltitude();
        if (upload != null) {
            stmt.a(11, upload);
        }
 
        Boolean subsection = entity.getUploaded();
        if (subsection != null) {
            stmt.a(12, subsection ? 1L: 0L);
        }
 
        Integer steps = entity.getStepCount();
        if (steps != null) {
            stmt.a(13, steps);
        }
 
        Float distance = entity.getAvgSpeed();
        if (distance != null) {
            stmt.a(14, distance);
        }
 
        Float calorie = entity.getMaxSpeed();
        if (calorie != null) {
            stmt.a(15, calorie);
        }
 
        String reserve0 = entity.getPath();
        if (reserve0 != null) {
            stmt.a(16, reserve0);
        }
 
        String reserve1 = entity.getRemark();
        if (reserve1 != null) {
            stmt.a(17, reserve1);
        }
    }

    @Override
    public Long d(SportDeviceInfo entity) {
        // A null entity yields null, and so does an entity whose id is not yet set.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override 
    public SportDeviceInfo a(Cursor cursor, int offset) {
        // Arguments follow column order, and any NULL column becomes null rather than 0 or false.
        // SUBSECTION reads as true for any nonzero value, not only 1.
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
    protected final Long a(SportDeviceInfo entity, long rowId) {
        // The row id from the insert is stored in the entity and returned.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long b(Cursor cursor, int offset) {
        // Reads only the key column at offset. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
