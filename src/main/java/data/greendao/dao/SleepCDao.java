/*
 * Stores and loads UserProfile objects as rows of SleepC_Table, an eighteen-column SQLite table,
 * through the AbstractDao base class. Column names and entity accessors do not match by name: for
 * example, getAge fills DATE_YEAR and getTargetSteps fills DATE_HOUR. The setter-based readEntity
 * reads each column back into the accessor that bindValues wrote it from. The constructor-based
 * readEntity passes columns to the UserProfile constructor in an order that differs from the table
 * order. getRecordId supplies the long primary key, which SQLite assigns on insert when it is
 * null.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.UserProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/** 
 * DAO for table "SleepC_Table".
*/
public class SleepCDao extends AbstractDao<UserProfile, Long> {

    /**
     * Table name exposed for callers. createTable and dropTable use their own literal copy of it.
     */
    public static final String TABLENAME = "SleepC_Table";

    /**
     * Column properties of the table.
     */
    public static class Properties {
        /**
         * Ordinal, type, field name, primary-key flag and column name for each column. The field
         * names follow the column names, not the UserProfile accessors that are bound to them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property Upload = new Property(2, Integer.class, "upload", false, "UPLOAD");
        public final static Property BleMac = new Property(3, String.class, "bleMac", false, "BLE_MAC");
        /**
         * INTEGER column filled from getSynced and read through setSynced. It is bound as 1 or 0,
         * and any non-zero value reads back as true.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(7, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Time = new Property(12, Integer.class, "time", false, "TIME");
        public final static Property Shock = new Property(13, Integer.class, "shock", false, "SHOCK");
        public final static Property Quality = new Property(14, Integer.class, "quality", false, "QUALITY");
        public final static Property Reserve0 = new Property(15, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(16, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(17, String.class, "data", false, "DATA");
    }


    /**
     * Passes the config and owning session to AbstractDao unchanged.
     */
    public SleepCDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix turns a repeated call into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Shared column order: DATA comes last at position 17, after RESERVE0 and RESERVE1. Bind
        // and read indices depend on this. "_id" autoincrements when inserted as NULL, and every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SleepC_Table\" (" + //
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
                "\"TIME\" INTEGER," + // 12: time
                "\"SHOCK\" INTEGER," + // 13: shock
                "\"QUALITY\" INTEGER," + // 14: quality
                "\"RESERVE0\" TEXT," + // 15: reserve0
                "\"RESERVE1\" TEXT," + // 16: reserve1
                "\"DATA\" TEXT);"); // 17: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SleepC_Table\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Reset before binding so that a null field, which is skipped below, becomes NULL instead
        // of keeping the prior entity's value.
        stmt.clearBindings();
 
        // recordId is the primary key. A null value leaves parameter 1 unbound, so SQLite assigns
        // the id and updateKeyAfterInsert stores it.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        // getSourceType goes to parameter 3, the UPLOAD column, because UPLOAD has ordinal 2. The
        // local variable names follow the columns, not the getters.
        Integer upload = entity.getSourceType();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSynced();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        // getTag fills DATE_TIME at parameter 6, and getDate fills DATE at parameter 7.
        String dateTime = entity.getTag();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        // Integer profile values occupy parameters 8 to 15, from getAge in DATE_YEAR through
        // getTargetDistance in QUALITY. For example, getHeight binds at 9 because DATE_MONTH has
        // ordinal 8.
        Integer dateYear = entity.getAge();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getHeight();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getWeight();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getGender();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getTargetSteps();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer time = entity.getTargetCalories();
        if (time != null) {
            stmt.bindLong(13, time);
        }
 
        Integer shock = entity.getTargetSleep();
        if (shock != null) {
            stmt.bindLong(14, shock);
        }
 
        Integer quality = entity.getTargetDistance();
        if (quality != null) {
            stmt.bindLong(15, quality);
        }
 
        // getNoteA, getNoteB and getNoteC fill RESERVE0, RESERVE1 and DATA at parameters 16 to 18.
        // Parameter 18 is the last one.
        String reserve0 = entity.getNoteA();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getNoteB();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
 
        String data = entity.getNoteC();
        if (data != null) {
            stmt.bindString(18, data);
        }
    }

    /** Binds the entity's column values to the statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Same getter-to-column mapping as the SQLiteStatement overload. The two must stay
        // identical so that both write paths store the same layout.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        Integer upload = entity.getSourceType();
        if (upload != null) {
            stmt.bindLong(3, upload);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(4, bleMac);
        }
 
        Boolean subsection = entity.getSynced();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        String dateTime = entity.getTag();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }
 
        Integer dateYear = entity.getAge();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }
 
        Integer dateMonth = entity.getHeight();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }
 
        Integer dateWeek = entity.getWeight();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }
 
        Integer dateDay = entity.getGender();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }
 
        Integer dateHour = entity.getTargetSteps();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer time = entity.getTargetCalories();
        if (time != null) {
            stmt.bindLong(13, time);
        }
 
        Integer shock = entity.getTargetSleep();
        if (shock != null) {
            stmt.bindLong(14, shock);
        }
 
        Integer quality = entity.getTargetDistance();
        if (quality != null) {
            stmt.bindLong(15, quality);
        }
 
        String reserve0 = entity.getNoteA();
        if (reserve0 != null) {
            stmt.bindString(16, reserve0);
        }
 
        String reserve1 = entity.getNoteB();
        if (reserve1 != null) {
            stmt.bindString(17, reserve1);
        }
 
        String data = entity.getNoteC();
        if (data != null) {
            stmt.bindString(18, data);
        }
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads "_id" at offset + 0. A NULL value yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // The arguments take columns at offsets 0, 1 and 2, then 6, 4, 3 and 5, then 7 through 17
        // in order. Which column reaches which constructor parameter rests entirely on this
        // listing, so any change must follow the constructor's parameter list rather than the
        // table order.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // upload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date (the constructor takes date, then bleMac, then dateTime as tag)
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bleMac
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateYear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateMonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateWeek
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateDay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // shock
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // quality
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve0
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // data
        );
        return entity;
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Writes the id SQLite assigned into the entity so that later key-based updates or deletes
        // of this object reach its row. The id is also returned to the base class.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(UserProfile entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }
    

    /**
     * Refills an existing UserProfile in table order, sending each column to the setter that pairs
     * with the getter bindValues used for it, so a row written and then read this way restores
     * every field. Every setter runs, so NULL columns clear earlier values.
     */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBleMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // SUBSECTION is read as a short: 0 gives false, any non-zero value gives true, and NULL
        // gives null.
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTargetSteps(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTargetCalories(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTargetSleep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTargetDistance(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setNoteA(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNoteB(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNoteC(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /**
     * The key is present only when recordId is non-null. The entity itself must not be null.
     */
    @Override
    public boolean hasKey(UserProfile entity) {
        return entity.getRecordId() != null;
    }

    /**
     * Returning true lets the base class update stored UserProfile rows by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
