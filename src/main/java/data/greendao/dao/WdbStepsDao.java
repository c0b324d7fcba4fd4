/*
 * Persists WdbSteps objects in a seventeen-column SQLite table through greenDAO's AbstractDao. The
 * base class calls bindValues to fill insert and update statements, readKey and readEntity to
 * rebuild objects from cursor rows, and updateKeyAfterInsert to store the generated id on the
 * entity. Property ordinal n, bind index n + 1 and cursor column offset + n refer to the same
 * column, and each column is paired with a fixed getter and setter. Moving one column therefore
 * means editing the Properties list, createTable, both bindValues overloads and both readEntity
 * methods together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.WdbSteps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WdbSteps hourly step rows of the WDB band to Wdb_Steps_Table, keyed by the Long _id column.
 * Columns are matched to entity getters only by position, so the column names do not follow the
 * getter names.
 */
public class WdbStepsDao extends AbstractDao<WdbSteps, Long> {

    /**
     * Written out literally again in createTable and dropTable.
     */
    public static final String TABLENAME = "Wdb_Steps_Table";

    /**
     * Properties of entity WdbSteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MID, BLE_MAC, DATE and DATE_TIME are TEXT columns, so date and time are kept as strings
         * and compare as text in QueryBuilder conditions, not as timestamps.
         */
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        /**
         * The five DATE_* columns and DEVICE_TYPE hold separate INTEGER values that greenDAO never
         * derives from DATE or DATE_TIME; whatever the entity holds is stored.
         */
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(9, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DeviceType = new Property(10, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * SUBSECTION is a Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Subsection = new Property(11, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        /**
         * DISTANCE and CALORIE are Float properties stored in REAL columns.
         */
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
    }

    public WdbStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table keeps its current columns, so this does not
        // migrate an older schema.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Steps_Table\" (" +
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
                "\"DEVICE_TYPE\" INTEGER," + // 10: deviceType
                "\"SUBSECTION\" INTEGER," + // 11: subsection
                "\"STEPS\" INTEGER," + // 12: steps
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIE\" REAL," + // 14: calorie
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT);"); // 16: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Steps_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WdbSteps entity) {
        // Needed because the compiled statement is reused; after clearing, every null field below
        // leaves its slot NULL instead of repeating a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id lets the AUTOINCREMENT primary key pick a new row id for inserts.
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

        // TEXT slots 2 to 5 take getMid, getBleMac, getDate and getTime in that order.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }

        String dateTime = entity.getTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        // Slots 6 to 11, the DATE_YEAR to DEVICE_TYPE columns, are filled from getDuration,
        // getAwake, getLight, getDeep, getRem and getScore in that order, and readEntity writes
        // them back through the matching setters.
        Integer dateYear = entity.getDuration();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getLight();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDeep();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getRem();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer deviceType = entity.getScore();
        if (deviceType != null) {
            stmt.bindLong(11, deviceType);
        }

        Boolean subsection = entity.getComplete();
        if (subsection != null) {
            // SQLite has no boolean type, so true binds 1 and false binds 0; readEntity reads it
            // with getShort and treats any nonzero value as true, so a stored 2 would also read as
            // true.
            stmt.bindLong(12, subsection ? 1L : 0L);
        }

        // Slots 13 to 17 take getSessions, getEfficiency, getAverage, getNote and getSource.
        Integer steps = entity.getSessions();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }

        Float distance = entity.getEfficiency();
        if (distance != null) {
            // A float is widened to double for binding; 0.1f is stored as about 0.10000000149, and
            // getFloat narrows it back to exactly 0.1f.
            stmt.bindDouble(14, distance);
        }

        Float calorie = entity.getAverage();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }

        String reserve0 = entity.getNote();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = entity.getSource();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WdbSteps entity) {
        // Same slots as the DatabaseStatement overload, for framework SQLiteStatement objects;
        // greenDAO uses whichever matches its statement, so both must stay in step.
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

        String dateTime = entity.getTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        Integer dateYear = entity.getDuration();
        if (dateYear != null) {
            stmt.bindLong(6, dateYear);
        }

        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.bindLong(7, dateMonth);
        }

        Integer dateWeek = entity.getLight();
        if (dateWeek != null) {
            stmt.bindLong(8, dateWeek);
        }

        Integer dateDay = entity.getDeep();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer dateHour = entity.getRem();
        if (dateHour != null) {
            stmt.bindLong(10, dateHour);
        }

        Integer deviceType = entity.getScore();
        if (deviceType != null) {
            stmt.bindLong(11, deviceType);
        }

        Boolean subsection = entity.getComplete();
        if (subsection != null) {
            stmt.bindLong(12, subsection ? 1L : 0L);
        }

        Integer steps = entity.getSessions();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }

        Float distance = entity.getEfficiency();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }

        Float calorie = entity.getAverage();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }

        String reserve0 = entity.getNote();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }

        String reserve1 = entity.getSource();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key at the table's offset in the row, returning null for NULL instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WdbSteps readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in column order, and every value passes an isNull check
        // first because numeric Cursor getters return 0 for NULL. With offset 0, STEPS is column
        // 12; when a join places this table at offset 3, STEPS comes from column 15.
        WdbSteps entity = new WdbSteps( //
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
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deviceType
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
    public void readEntity(Cursor cursor, WdbSteps entity, int offset) {
        // Refresh path: every setter runs, so a NULL column resets the field to null even if the
        // object had a value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAwake(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLight(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDeep(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRem(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setScore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // NULL stays null; otherwise 0 becomes false and any other value true.
        entity.setComplete(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSessions(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEfficiency(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setAverage(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setNote(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(WdbSteps entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later saves and deletes address
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WdbSteps entity) {
        if (entity != null) {
            // Returns null for a null entity instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WdbSteps entity) {
        // greenDAO's save uses this to choose update over insert; the entity itself must be
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true enables readEntity into an existing instance, which refresh relies on.
        return true;
    }

}
