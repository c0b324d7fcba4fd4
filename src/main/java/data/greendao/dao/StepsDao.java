/*
 * Maps StepsEntity objects to rows of the SQLite table Steps_Table through greenDAO's AbstractDao,
 * with the id column as the Long key at position 0. Several places follow one order: the
 * Properties ordinals, the columns in createTable, the bind indexes (ordinal+1) in both bindValues
 * overloads, and the cursor offsets in both readEntity methods. Here upload sits at ordinal 9 and
 * data comes before the two reserve columns. Nulls map to SQL NULL both ways, the Boolean to
 * INTEGER 0 or 1, and Floats to REAL, so any column change must be mirrored in all of these
 * places.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.StepsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Steps_Table".
*/
public class StepsDao extends AbstractDao<StepsEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "Steps_Table";

    /**
     * Properties of entity Steps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key at ordinal 0, column "_id"; readKey and both readEntity methods read it at
         * offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(6, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(8, Integer.class, "dateHour", false, "DATE_HOUR");
        /**
         * Upload at ordinal 9 is bound at index 10 and read at cursor offset+9.
         */
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * A Boolean held in an INTEGER column, written as 1 or 0 and read back with a nonzero
         * test.
         */
        public final static Property Subsection = new Property(10, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Mode = new Property(11, Integer.class, "mode", false, "MODE");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        /**
         * Time is an Integer, bound with bindLong and read with getInt, unlike the Float columns
         * before it.
         */
        public final static Property Time = new Property(15, Integer.class, "time", false, "TIME");
        public final static Property Data = new Property(16, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(17, String.class, "reserve0", false, "RESERVE0");
        /**
         * The last ordinal is 18, so there are 19 columns and bind indexes run from 1 to 19.
         */
        public final static Property Reserve1 = new Property(18, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * The config carries the table metadata greenDAO uses for its statements; the session is
     * passed up unchanged.
     */
    public StepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement begins "CREATE TABLE IF NOT EXISTS", so a repeat call on an
        // existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The comment after each column gives its ordinal. AUTOINCREMENT on _id lets SQLite pick
        // the key when id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"Steps_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_YEAR\" INTEGER," + // 4: dateYear
                "\"DATE_MONTH\" INTEGER," + // 5: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 6: dateWeek
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"DATE_HOUR\" INTEGER," + // 8: dateHour
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"SUBSECTION\" INTEGER," + // 10: subsection
                "\"MODE\" INTEGER," + // 11: mode
                "\"STEPS\" INTEGER," + // 12: steps
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIE\" REAL," + // 14: calorie
                "\"TIME\" INTEGER," + // 15: time
                "\"DATA\" TEXT," + // 16: data
                "\"RESERVE0\" TEXT," + // 17: reserve0
                "\"RESERVE1\" TEXT);"); // 18: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, "IF EXISTS" is added, so a missing table does not make the drop
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Steps_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepsEntity entity) {
        // Null fields below are skipped, so the bindings are cleared first. Without this, a
        // statement reused for another entity would keep the earlier value in a skipped slot
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite generates the key on insert and
            // updateKeyAfterInsert copies it back.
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
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(5, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(6, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(7, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(8, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(9, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(10, upload);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            // true is stored as 1, false as 0, and null as NULL.
            stmt.bindLong(11, subsection ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(12, mode);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // Widening float to double is exact, so getFloat on read restores the same value.
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // Bound with bindLong at index 16, ordinal 15 plus one.
            stmt.bindLong(16, time);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Index 19 is ordinal 18 plus one, because SQLite parameters start at 1.
            stmt.bindString(19, reserve1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepsEntity entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement. Indexes and null
        // handling must match it exactly, or rows written through the two paths would differ.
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
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(5, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(6, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(7, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(8, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(9, dateHour);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(10, upload);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(11, subsection ? 1L: 0L);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(12, mode);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(16, time);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(17, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(19, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's slice. The offset allows the slice
        // to start after other columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StepsEntity readEntity(Cursor cursor, int offset) {
        // isNull is tested before each getter because the getters return primitives and cannot
        // yield null; without it a NULL column would come back as a number such as 0. Subsection
        // becomes true for any nonzero stored value.
        StepsEntity entity = new StepsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateWeek
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateDay
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateHour
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // upload
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // subsection
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // mode
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // steps
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // calorie
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // time
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // data
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve0
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // reserve1
        );
        // A new instance on each call; this method keeps no reference to it.
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StepsEntity entity, long rowId) {
        // The row id from the insert becomes the entity's id, so an entity inserted with a null id
        // leaves holding the key SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepsEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public void readEntity(Cursor cursor, StepsEntity entity, int offset) {
        // Assigns every field, nulls included, so values held only in memory are overwritten by
        // the row's contents.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateWeek(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateHour(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpload(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Nonzero means true; for example, a stored 2 reads as true, and NULL stays null.
        entity.setSubsection(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setMode(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSteps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setData(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve0(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public boolean hasKey(StepsEntity entity) {
        // Needs a non-null entity; a null id means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes on these entities.
        return true;
    }

}
