/*
 * Persists SportSummary records in the SQLite table Sport_Table through greenDAO's AbstractDao,
 * keyed by a Long row id. Several places describe the same 26-column layout: the nested Properties
 * ordinals, the column order in createTable, the 1-based bind indices in both bindValues
 * overloads, and the cursor offsets in readKey and both readEntity methods. Adding or moving a
 * field therefore means changing all of them together. On insert a null id is left unbound so
 * SQLite assigns one, and updateKeyAfterInsert copies that row id back into the entity. Reads and
 * writes need the table to exist, so createTable has to run first on a database without it.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportSummary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Sport_Table".
*/
public class SportDao extends AbstractDao<SportSummary, Long> {

    /**
     * Must match the table name written as a literal inside createTable and dropTable, which do
     * not use this constant.
     */
    public static final String TABLENAME = "Sport_Table";

    /**
     * Properties of entity SportSummary, one per column.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal equals the column's position in createTable and its
         * cursor offset, and bindValues uses the ordinal plus one. Only Id is flagged as primary
         * key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property PictureFilePath = new Property(3, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(8, Integer.class, "mode", false, "MODE");
        public final static Property GoalMode = new Property(9, Integer.class, "goalMode", false, "GOAL_MODE");
        public final static Property Goal = new Property(10, Integer.class, "goal", false, "GOAL");
        /**
         * StartTime and EndTime are Long properties, so they are read with getLong, while the
         * Integer properties are read with getInt.
         */
        public final static Property StartTime = new Property(11, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, Long.class, "endTime", false, "END_TIME");
        public final static Property Times = new Property(13, Integer.class, "times", false, "TIMES");
        public final static Property Step = new Property(14, Integer.class, "step", false, "STEP");
        public final static Property Distance = new Property(15, Integer.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(16, Integer.class, "calories", false, "CALORIES");
        public final static Property AvgPace = new Property(17, Integer.class, "avgPace", false, "AVG_PACE");
        public final static Property AvgHeartRate = new Property(18, Integer.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public final static Property MaxHeartRate = new Property(19, Integer.class, "maxHeartRate", false, "MAX_HEART_RATE");
        public final static Property AvgAltitude = new Property(20, Integer.class, "avgAltitude", false, "AVG_ALTITUDE");
        public final static Property DeltaIndex = new Property(21, Long.class, "deltaIndex", false, "DELTA_INDEX");
        public final static Property GpsIndex = new Property(22, Long.class, "gpsIndex", false, "GPS_INDEX");
        /**
         * Reserve0, Reserve1 and Data are plain TEXT columns that this class stores and returns
         * without parsing.
         */
        public final static Property Reserve0 = new Property(23, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(24, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(25, String.class, "data", false, "DATA");
    };


    /**
     * Both arguments go straight to AbstractDao; nothing else is set up here.
     */
    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when Sport_Table already exists. With
        // false, SQLite reports an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids larger than any used before, so the id of
        // a deleted row is not reused. Every other column is nullable with no default, which is
        // why each field can round-trip as null. The trailing comments give each column's ordinal
        // as in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"PICTURE_FILE_PATH\" TEXT," + // 3: pictureFilePath
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"MODE\" INTEGER," + // 8: mode
                "\"GOAL_MODE\" INTEGER," + // 9: goalMode
                "\"GOAL\" INTEGER," + // 10: goal
                "\"START_TIME\" INTEGER," + // 11: startTime
                "\"END_TIME\" INTEGER," + // 12: endTime
                "\"TIMES\" INTEGER," + // 13: times
                "\"STEP\" INTEGER," + // 14: step
                "\"DISTANCE\" INTEGER," + // 15: distance
                "\"CALORIES\" INTEGER," + // 16: calories
                "\"AVG_PACE\" INTEGER," + // 17: avgPace
                "\"AVG_HEART_RATE\" INTEGER," + // 18: avgHeartRate
                "\"MAX_HEART_RATE\" INTEGER," + // 19: maxHeartRate
                "\"AVG_ALTITUDE\" INTEGER," + // 20: avgAltitude
                "\"DELTA_INDEX\" INTEGER," + // 21: deltaIndex
                "\"GPS_INDEX\" INTEGER," + // 22: gpsIndex
                "\"RESERVE0\" TEXT," + // 23: reserve0
                "\"RESERVE1\" TEXT," + // 24: reserve1
                "\"DATA\" TEXT);"); // 25: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes SQLite raise an error; with it, the
        // call does nothing in that case. Dropping removes every stored summary.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_Table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportSummary entity) {
        // Clearing first sets every parameter to NULL. Any field skipped below because it is null
        // then goes into the row as NULL instead of keeping a value bound earlier on the same
        // statement.
        stmt.clearBindings();

        // Parameter indices are 1-based, one more than the Property ordinal: id is ordinal 0 and
        // parameter 1. A null id stays NULL, which lets SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            // Integer fields are bound with bindLong. The int widens to long unchanged, and SQLite
            // stores both as INTEGER.
            stmt.bindLong(3, upload);
        }

        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(4, pictureFilePath);
        }

        // The date text and the separate year, month and day integers are bound independently;
        // this class does not check that they agree.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(8, dateDay);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(9, mode);
        }

        Integer goalMode = entity.getGoalMode();
        if (goalMode != null) {
            stmt.bindLong(10, goalMode);
        }

        Integer goal = entity.getGoal();
        if (goal != null) {
            stmt.bindLong(11, goal);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(12, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(13, endTime);
        }

        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(14, times);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(15, step);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(16, distance);
        }

        Integer calories = entity.getCalories();
        if (calories != null) {
            stmt.bindLong(17, calories);
        }

        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(18, avgPace);
        }

        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) {
            stmt.bindLong(19, avgHeartRate);
        }

        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(20, maxHeartRate);
        }

        Integer avgAltitude = entity.getAvgAltitude();
        if (avgAltitude != null) {
            stmt.bindLong(21, avgAltitude);
        }

        Long deltaIndex = entity.getDeltaIndex();
        if (deltaIndex != null) {
            stmt.bindLong(22, deltaIndex);
        }

        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            stmt.bindLong(23, gpsIndex);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(24, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(25, reserve1);
        }

        String data = entity.getData();
        if (data != null) {
            // data is the last column, ordinal 25, so it binds at parameter 26. A new column would
            // take parameter 27 here and in the SQLiteStatement overload.
            stmt.bindString(26, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportSummary entity) {
        // Same mapping as the DatabaseStatement overload, but on Android's native SQLiteStatement.
        // Both overloads must bind identical indices, or inserts through the two paths would put
        // values in different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }

        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(4, pictureFilePath);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(8, dateDay);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(9, mode);
        }

        Integer goalMode = entity.getGoalMode();
        if (goalMode != null) {
            stmt.bindLong(10, goalMode);
        }

        Integer goal = entity.getGoal();
        if (goal != null) {
            stmt.bindLong(11, goal);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(12, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(13, endTime);
        }

        Integer times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(14, times);
        }

        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(15, step);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(16, distance);
        }

        Integer calories = entity.getCalories();
        if (calories != null) {
            stmt.bindLong(17, calories);
        }

        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(18, avgPace);
        }

        Integer avgHeartRate = entity.getAvgHeartRate();
        if (avgHeartRate != null) {
            stmt.bindLong(19, avgHeartRate);
        }

        Integer maxHeartRate = entity.getMaxHeartRate();
        if (maxHeartRate != null) {
            stmt.bindLong(20, maxHeartRate);
        }

        Integer avgAltitude = entity.getAvgAltitude();
        if (avgAltitude != null) {
            stmt.bindLong(21, avgAltitude);
        }

        Long deltaIndex = entity.getDeltaIndex();
        if (deltaIndex != null) {
            stmt.bindLong(22, deltaIndex);
        }

        Long gpsIndex = entity.getGpsIndex();
        if (gpsIndex != null) {
            stmt.bindLong(23, gpsIndex);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(24, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(25, reserve1);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(26, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SportSummary entity) {
        // A null entity gives a null key instead of throwing, and a non-null entity whose id is
        // unset also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SportSummary entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Writing it into the entity lets later
        // update and delete calls find the row by key, and returning it hands AbstractDao the same
        // key as a Long.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so the key sits at
        // offset + 0. Checking isNull first keeps a NULL column as a null Long rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SportSummary readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading columns offset through offset + 25 in Property order and
        // passing them positionally, with each NULL column mapped to a Java null. With offset 3,
        // for example, id is read from column 3 and data from column 28.
        SportSummary entity = new SportSummary(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pictureFilePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateDay
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mode
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // goalMode
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // goal
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // startTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // endTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // times
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // step
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // distance
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // calories
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // avgPace
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // avgHeartRate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // maxHeartRate
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // avgAltitude
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // deltaIndex
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // gpsIndex
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reserve0
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // reserve1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // data
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place from the same columns, setting a field
     * to null wherever its column is NULL. As a result, no value from the entity's previous state
     * survives.
     */
    @Override
    public void readEntity(Cursor cursor, SportSummary entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPictureFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGoalMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGoal(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStartTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setEndTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setTimes(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStep(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDistance(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCalories(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAvgPace(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAvgHeartRate(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMaxHeartRate(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAvgAltitude(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeltaIndex(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setGpsIndex(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setReserve0(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReserve1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setData(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    public boolean hasKey(SportSummary entity) {
        // Unlike getKey there is no null check here, so a null entity throws NullPointerException.
        // A non-null entity counts as keyed once its id is set, whether by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that SportSummary objects may be updated and refreshed
        // in place from this table.
        return true;
    }

}
