/*
 * Maps StepsCEntity objects to rows of the SQLite table StepsC_Table through greenDAO's
 * AbstractDao, with the id column as the Long key. Several places follow one column sequence: the
 * Properties ordinals, the column order in createTable, the 1-based bind indexes in both
 * bindValues overloads, and the cursor offsets in both readEntity methods. A column at ordinal n
 * is bound at index n+1 and read at offset+n. Nullable wrapper fields travel as SQL NULL in both
 * directions, the Boolean is stored as INTEGER 0 or 1, and Float values as REAL. Adding, removing
 * or reordering a column means changing all of these places together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.StepsCEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "StepsC_Table".
*/
public class StepsCDao extends AbstractDao<StepsCEntity, Long> {

    /**
     * Table name known to greenDAO; createTable and dropTable repeat the same literal rather than
     * reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "StepsC_Table";

    /**
     * Properties of entity StepsCEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), mapped to the "_id" column; readKey and
         * both readEntity methods read it at offset+0, so it must stay first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        /**
         * The ordinal fixes the position everywhere: Upload at 2 is bound at index 3 and read at
         * cursor offset+2.
         */
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property BleMac = new Property(3, String.class, "bleMac", false, "BLE_MAC");
        /**
         * A Boolean property whose column is INTEGER; bindValues writes 1 or 0 and readEntity
         * turns any nonzero value back into true.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(7, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        /**
         * Integer properties are bound with bindLong, which widens them, and read back with
         * getInt.
         */
        public final static Property Step = new Property(12, Integer.class, "step", false, "STEP");
        public final static Property DayStep = new Property(13, Integer.class, "dayStep", false, "DAY_STEP");
        /**
         * Float properties map to REAL columns; bindValues widens them to double and readEntity
         * narrows them back with getFloat.
         */
        public final static Property Distance = new Property(14, Float.class, "distance", false, "DISTANCE");
        public final static Property DayDistance = new Property(15, Float.class, "dayDistance", false, "DAY_DISTANCE");
        public final static Property Calories = new Property(16, Float.class, "calories", false, "CALORIES");
        public final static Property DayCalories = new Property(17, Float.class, "dayCalories", false, "DAY_CALORIES");
        public final static Property Reserve0 = new Property(18, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
        /**
         * Data has the last ordinal, 20, so the table has 21 columns and the highest bind index is
         * 21.
         */
        public final static Property Data = new Property(20, String.class, "data", false, "DATA");
    }

    /**
     * The config carries the table metadata greenDAO uses to build its statements; the session is
     * passed up unchanged.
     */
    public StepsCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign a key when the id parameter is left unbound.
        // SQLite does not reuse the key of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"StepsC_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"UPLOAD\" INTEGER," + // 2: upload
                "\"BLE_MAC\" TEXT," + // 3: bleMac
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE\" TEXT," + // 6: date
                "\"DATE_YEAR\" INTEGER," + // 7: dateYear
                "\"DATE_MONTH\" INTEGER," + // 8: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 9: dateWeek
                "\"DATE_DAY\" INTEGER," + // 10: dateDay
                "\"DATE_HOUR\" INTEGER," + // 11: dateHour
                "\"STEP\" INTEGER," + // 12: step
                "\"DAY_STEP\" INTEGER," + // 13: dayStep
                "\"DISTANCE\" REAL," + // 14: distance
                "\"DAY_DISTANCE\" REAL," + // 15: dayDistance
                "\"CALORIES\" REAL," + // 16: calories
                "\"DAY_CALORIES\" REAL," + // 17: dayCalories
                "\"RESERVE0\" TEXT," + // 18: reserve0
                "\"RESERVE1\" TEXT," + // 19: reserve1
                "\"DATA\" TEXT);"); // 20: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in SQLite; true makes
        // that case silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"StepsC_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepsCEntity entity) {
        // Null fields below are skipped rather than bound, so the bindings must be cleared first.
        // On a statement reused for several entities, a skipped slot would otherwise keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert writes NULL to _id and SQLite generates the
            // key, which updateKeyAfterInsert then copies back.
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
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            // Stored as 1 for true and 0 for false; a null Boolean stays NULL, so the column holds
            // three states.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        Integer dayStep = entity.getDayStep();
        if (dayStep != null) {
            stmt.bindLong(14, dayStep);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // bindDouble receives the float widened to double, which is exact, so getFloat on read
            // returns the value that was written.
            stmt.bindDouble(15, distance);
        }
 
        Float dayDistance = entity.getDayDistance();
        if (dayDistance != null) {
            stmt.bindDouble(16, dayDistance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(17, calories);
        }
 
        Float dayCalories = entity.getDayCalories();
        if (dayCalories != null) {
            stmt.bindDouble(18, dayCalories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
 
        String data = entity.getData();
        if (data != null) {
            // Index 21 is ordinal 20 plus one, because SQLite parameters count from 1 while
            // ordinals count from 0.
            stmt.bindString(21, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepsCEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
        // overloads must agree in every index and in null handling, or rows written through one
        // path would differ from the other.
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
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        Integer dayStep = entity.getDayStep();
        if (dayStep != null) {
            stmt.bindLong(14, dayStep);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(15, distance);
        }
 
        Float dayDistance = entity.getDayDistance();
        if (dayDistance != null) {
            stmt.bindDouble(16, dayDistance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(17, calories);
        }
 
        Float dayCalories = entity.getDayCalories();
        if (dayCalories != null) {
            stmt.bindDouble(18, dayCalories);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(19, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor. The offset lets that
        // slice begin after column 0, for example after another entity's columns in a joined
        // query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StepsCEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt, getFloat and getShort
        // return primitives and cannot yield null; without the check a NULL column would come back
        // as a number. The subsection value is true for any nonzero stored number.
        StepsCEntity entity = new StepsCEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleMac
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateYear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateMonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateWeek
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateDay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // step
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // dayStep
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // distance
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // dayDistance
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // calories
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // dayCalories
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserve0
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // data
        );
        // A new instance is built on every call and handed to the caller; this method keeps no
        // reference to it.
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StepsCEntity entity, long rowId) {
        // The rowId from the insert becomes the entity's id, so the caller's object carries its
        // new key. For example, with AUTOINCREMENT, an entity inserted with a null id into a table
        // whose largest key so far was 7 comes back with id 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepsCEntity entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public void readEntity(Cursor cursor, StepsCEntity entity, int offset) {
        // Every field is assigned, nulls included, so any in-memory value whose column is NULL in
        // the row is replaced by null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpload(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBleMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads as true; for example, a stored 2 becomes true, while NULL
        // stays null.
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateYear(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateMonth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateWeek(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDateDay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStep(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDayStep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDistance(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setDayDistance(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setCalories(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setDayCalories(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setReserve0(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserve1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    public boolean hasKey(StepsCEntity entity) {
        // Dereferences entity without a check, so the entity must be non-null. A null id means no
        // key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes on these entities.
        return true;
    }

}
