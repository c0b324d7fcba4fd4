/*
 * Maps BleSportSession objects to rows of the "Wdb_Sport_Table" SQLite table for greenDAO, which
 * calls these overrides when it inserts, updates and loads entities. Properties gives each column
 * its ordinal, Java type, property name and column name; createTable declares the same 21 columns
 * in the same order; both bindValues methods write an entity into a statement at parameter ordinal
 * + 1; both readEntity methods read a cursor row at offset + ordinal. All of these depend on one
 * shared column order, so adding, removing or moving a column means changing Properties,
 * createTable, both bindValues and both readEntity methods together. The _id column is the entity
 * key: a null id lets SQLite pick one on insert, and updateKeyAfterInsert writes it back.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import app.ble.sport.BleSportSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Wdb_Sport_Table".
*/
public class WdbSportDao extends AbstractDao<BleSportSession, Long> {

    /**
     * The same table name is written out again inside the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "Wdb_Sport_Table";
    /**
     * Properties of entity BleSportSession.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make Id the only primary-key property, stored in the "_id"
         * column; every other property is an ordinary nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(5, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Mode = new Property(8, Integer.class, "mode", false, "MODE");
        public final static Property PictureFilePath = new Property(9, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        /**
         * Both time columns are stored as INTEGER milliseconds since the epoch: bindValues writes
         * Date.getTime() and readEntity rebuilds them with new Date(millis).
         */
        public final static Property StartTime = new Property(10, Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, Date.class, "endTime", false, "END_TIME");
        public final static Property Step = new Property(12, Integer.class, "step", false, "STEP");
        /**
         * Distance and calories use REAL columns; the Float is widened to double when bound and
         * narrowed back with getFloat when read.
         */
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calories = new Property(14, Float.class, "calories", false, "CALORIES");
        public final static Property Climb = new Property(15, Integer.class, "climb", false, "CLIMB");
        public final static Property SwingArm = new Property(16, Integer.class, "swingArm", false, "SWING_ARM");
        public final static Property LapRecording = new Property(17, Integer.class, "lapRecording", false, "LAP_RECORDING");
        public final static Property PoolLength = new Property(18, Integer.class, "poolLength", false, "POOL_LENGTH");
        public final static Property Reserve0 = new Property(19, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(20, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * The config carries the table and column information that AbstractDao uses to build its SQL
     * statements.
     */
    public WdbSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call leaves an existing table and its rows untouched; with
        // false SQLite fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because the statements and
        // cursors are addressed by position. AUTOINCREMENT stops SQLite from reusing the _id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sport_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_YEAR\" INTEGER," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER," + // 6: dateMonth
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"MODE\" INTEGER," + // 8: mode
                "\"PICTURE_FILE_PATH\" TEXT," + // 9: pictureFilePath
                "\"START_TIME\" INTEGER," + // 10: startTime
                "\"END_TIME\" INTEGER," + // 11: endTime
                "\"STEP\" INTEGER," + // 12: step
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIES\" REAL," + // 14: calories
                "\"CLIMB\" INTEGER," + // 15: climb
                "\"SWING_ARM\" INTEGER," + // 16: swingArm
                "\"LAP_RECORDING\" INTEGER," + // 17: lapRecording
                "\"POOL_LENGTH\" INTEGER," + // 18: poolLength
                "\"RESERVE0\" TEXT," + // 19: reserve0
                "\"RESERVE1\" TEXT);"); // 20: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and every stored sport session in it; with ifExists false SQLite fails
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sport_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleSportSession entity) {
        // The statement is reused from entity to entity, so bindings are cleared first; otherwise
        // a null field would keep the value bound for the previous entity instead of becoming
        // NULL.
        stmt.clearBindings();

        // Each parameter index is the Properties ordinal + 1, so id goes to 1 and reserve1 to 21.
        // A null id leaves _id NULL, and SQLite then assigns the next key on insert.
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
 
        // Integer fields are widened to long for bindLong; SQLite stores them as INTEGER and
        // readEntity reads them back with getInt.
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(4, upload);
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
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(10, pictureFilePath);
        }
 
        // A Date of 1500 ms after the epoch is bound as 1500 and read back by readEntity as an
        // equal Date.
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime.getTime());
        }
 
        Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        // A Float is widened to double for bindDouble; SQLite keeps the REAL value, and getFloat
        // later returns the same float.
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(15, calories);
        }
 
        Integer climb = entity.getClimb();
        if (climb != null) {
            stmt.bindLong(16, climb);
        }
 
        Integer swingArm = entity.getSwingArm();
        if (swingArm != null) {
            stmt.bindLong(17, swingArm);
        }
 
        Integer lapRecording = entity.getLapRecording();
        if (lapRecording != null) {
            stmt.bindLong(18, lapRecording);
        }
 
        Integer poolLength = entity.getPoolLength();
        if (poolLength != null) {
            stmt.bindLong(19, poolLength);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(20, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(21, reserve1);
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, but through greenDAO's Database
     * statement wrapper; both overloads must use the same indexes and conversions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleSportSession entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // carry over old parameters.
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
 
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(10, pictureFilePath);
        }
 
        Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(11, startTime.getTime());
        }
 
        Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(12, endTime.getTime());
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(13, step);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(14, distance);
        }
 
        Float calories = entity.getCalories();
        if (calories != null) {
            stmt.bindDouble(15, calories);
        }
 
        Integer climb = entity.getClimb();
        if (climb != null) {
            stmt.bindLong(16, climb);
        }
 
        Integer swingArm = entity.getSwingArm();
        if (swingArm != null) {
            stmt.bindLong(17, swingArm);
        }
 
        Integer lapRecording = entity.getLapRecording();
        if (lapRecording != null) {
            stmt.bindLong(18, lapRecording);
        }
 
        Integer poolLength = entity.getPoolLength();
        if (poolLength != null) {
            stmt.bindLong(19, poolLength);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(20, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(21, reserve1);
        }
    }

    /**
     * Returns null both for a null entity and for an entity that was never given an id.
     */
    @Override
    public Long getKey(BleSportSession entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so each field is read at offset +
     * its ordinal. The isNull checks keep SQL NULL as a Java null instead of the 0 that getInt,
     * getLong or getFloat would return.
     */
    @Override 
    public BleSportSession readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and follow the Properties order from id to
        // reserve1; a new column needs a new argument at the matching place here.
        BleSportSession entity = new BleSportSession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateYear
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMonth
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateDay
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pictureFilePath
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startTime
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // step
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // calories
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // climb
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // swingArm
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // lapRecording
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // poolLength
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reserve0
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // reserve1
        );
        return entity;
    }
    
    /**
     * rowId is the _id that SQLite gave the new row; storing it on the entity lets later updates
     * and deletes find that row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BleSportSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column at offset, which is ordinal 0; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

    /**
     * Fills an existing entity in place with the same column mapping as the constructor-based
     * readEntity; every field is overwritten, so a NULL column clears the value the entity held
     * before.
     */
    @Override
    public void readEntity(Cursor cursor, BleSportSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateYear(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateDay(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPictureFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setStep(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setCalories(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setClimb(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSwingArm(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLapRecording(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPoolLength(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setReserve0(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * The entity must not be null here, because getId is called on it directly; false means the
     * entity has no key yet, for example before its first insert.
     */
    @Override
    public boolean hasKey(BleSportSession entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run UPDATE statements for this entity type, matched by its _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
