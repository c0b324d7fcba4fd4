/*
 * Maps CRREPASteps entities to and from rows of the CRREPA_Steps_Table SQLite table for greenDAO's
 * AbstractDao, which decides when each method runs. createTable and dropTable manage the schema.
 * On writes, the base class passes an entity to one of the two bindValues overloads, which fill
 * the 1-based parameters of a prepared statement in column order. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity. On reads, readEntity builds or
 * refills an entity from cursor columns starting at an offset, and readKey reads only the id; the
 * Properties ordinals, CREATE TABLE column order, bind indices and cursor positions must all
 * agree, because nothing is matched by name.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.CRREPASteps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "CRREPA_Steps_Table".
 */
public class CRREPAStepsDao extends AbstractDao<CRREPASteps, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which write the name as
     * literal text instead of using this constant.
     */
    public static final String TABLENAME = "CRREPA_Steps_Table";

    /**
     * Properties of entity CRREPASteps.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (first argument) is the column's position in the table and in the cursor
         * read by readEntity, and the bind index in bindValues is ordinal plus one. Id is the only
         * primary-key property and maps to the _id column.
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
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0.
         */
        public final static Property History = new Property(10, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(11, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        /**
         * Float properties live in REAL columns: they are written as double and read back as
         * float.
         */
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(16, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(17, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Both arguments go unchanged to AbstractDao, which does all the setup.
     */
    public CRREPAStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if the table already exists, so callers
        // that may run schema creation twice must pass true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An insert that leaves _id NULL gets a new row id from the INTEGER PRIMARY KEY, and
        // AUTOINCREMENT stops ids of deleted rows from being handed out again. All other columns
        // are nullable and have no defaults, so an unbound field is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CRREPA_Steps_Table\" (" +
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
                "\"HISTORY\" INTEGER," + // 10: history
                "\"HISTORY_INTACT\" INTEGER," + // 11: historyIntact
                "\"STEPS\" INTEGER," + // 12: steps
                "\"DISTANCE\" REAL," + // 13: distance
                "\"CALORIE\" REAL," + // 14: calorie
                "\"DATA\" TEXT," + // 15: data
                "\"RESERVE0\" TEXT," + // 16: reserve0
                "\"RESERVE1\" TEXT);"); // 17: reserve1
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table together with every stored row; with ifExists false, a missing table is
        // an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRREPA_Steps_Table\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its ordinal plus one. For example, steps (ordinal 12) goes to
     * parameter 13 and reserve1 (ordinal 17) goes to parameter 18.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CRREPASteps entity) {
        // Statements are reused across entities, so the previous entity's values are cleared
        // first; after that, a null field is skipped and its parameter stays NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the id, which
        // updateKeyAfterInsert then stores in the entity.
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
 
        Boolean history = entity.getHistory();
        if (history != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero stored value back
            // into true.
            stmt.bindLong(11, history ? 1L : 0L);
        }
 
        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(12, historyIntact ? 1L : 0L);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(13, steps);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // The Float is widened to double for binding, and readEntity narrows it back to float.
            stmt.bindDouble(14, distance);
        }
 
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(17, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(18, reserve1);
        }
    }

    /**
     * Fills the statement the same way as the SQLiteStatement overload, but through greenDAO's
     * Database abstraction. AbstractDao chooses between the two depending on the database
     * underneath, so any change to column order or types must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CRREPASteps entity) {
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
 
        Boolean history = entity.getHistory();
        if (history != null) {
            stmt.bindLong(11, history ? 1L : 0L);
        }
 
        Boolean historyIntact = entity.getHistoryIntact();
        if (historyIntact != null) {
            stmt.bindLong(12, historyIntact ? 1L : 0L);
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
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(17, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(18, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, which can be non-zero when the row holds other
        // columns before this entity's. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 18 columns that start at offset: column offset+k holds ordinal
     * k, so with offset 3 steps is read from column 15. Each NULL column becomes a null field, not
     * 0 or false.
     */
    @Override
    public CRREPASteps readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order. Swapping two columns of the
        // same type, such as dateDay and dateHour, would still compile but would put values in the
        // wrong fields.
        CRREPASteps entity = new CRREPASteps(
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
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // history
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // historyIntact
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // steps
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // distance
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // calorie
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve0
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // reserve1
        );
        return entity;
    }
    
    /**
     * Receives the row id SQLite assigned to the insert and stores it in the entity, so later
     * updates and deletes address that row; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CRREPASteps entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CRREPASteps entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    /**
     * Overwrites every field of an existing entity from the same column layout the constructing
     * readEntity uses, writing null for NULL columns, so the caller keeps its own entity instance.
     */
    @Override
    public void readEntity(Cursor cursor, CRREPASteps entity, int offset) {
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
        // getShort reads the stored 0 or 1, and any nonzero value counts as true.
        entity.setHistory(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSteps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve0(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    public boolean hasKey(CRREPASteps entity) {
        // An entity counts as having a key once its id is set. Unlike getKey, this method needs a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this type as updatable rather than read-only.
        return true;
    }

}
