/*
 * Maps BleSwimRecord objects to rows of the SQLite table BLE_SWIM_TABLE for greenDAO's
 * AbstractDao, which prepares the statements and cursors and calls back into this class. Writes go
 * through either bindValues overload, which copies the twenty-three fields into statement
 * positions 1 to 23. Reads go through readEntity, which builds or refills an object from a cursor
 * row. The table has no primary key and the key type is Void, so every key method here yields null
 * or false, and an object is never linked to a particular row. Property ordinals, createTable
 * column order, bind positions and cursor offsets describe one layout and must change together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BleSwimRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "BLE_SWIM_TABLE".
*/
public class BleSwimDao extends AbstractDao<BleSwimRecord, Void> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "BLE_SWIM_TABLE";

    /**
     * Properties of entity BleSwimRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No property is marked as primary key; the fourth argument is false throughout. There is
         * no id column, so ordinals start at 0 with bleMac. Ordinal n is cursor offset n and bind
         * position n+1.
         */
        public final static Property BleMac = new Property(0, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(2, String.class, "dateTime", false, "DATE_TIME");
        public final static Property SwimType = new Property(3, Integer.class, "swimType", false, "SWIM_TYPE");
        public final static Property SwimYear = new Property(4, Integer.class, "swimYear", false, "SWIM_YEAR");
        public final static Property SwimMonth = new Property(5, Integer.class, "swimMonth", false, "SWIM_MONTH");
        public final static Property SwimDay = new Property(6, Integer.class, "swimDay", false, "SWIM_DAY");
        public final static Property SwimHour = new Property(7, Integer.class, "swimHour", false, "SWIM_HOUR");
        public final static Property SwimMinute = new Property(8, Integer.class, "swimMinute", false, "SWIM_MINUTE");
        public final static Property SwimSecond = new Property(9, Integer.class, "swimSecond", false, "SWIM_SECOND");
        public final static Property SwimTime = new Property(10, Integer.class, "swimTime", false, "SWIM_TIME");
        public final static Property SwimCalorie = new Property(11, Integer.class, "swimCalorie", false, "SWIM_CALORIE");
        public final static Property SwimLength = new Property(12, Integer.class, "swimLength", false, "SWIM_LENGTH");
        public final static Property SwimNumber = new Property(13, Integer.class, "swimNumber", false, "SWIM_NUMBER");
        public final static Property SwimSwolf = new Property(14, Integer.class, "swimSwolf", false, "SWIM_SWOLF");
        public final static Property SwimMaxPace = new Property(15, Integer.class, "swimMaxPace", false, "SWIM_MAX_PACE");
        public final static Property SwimAvgPace = new Property(16, Integer.class, "swimAvgPace", false, "SWIM_AVG_PACE");
        public final static Property SwimMinPace = new Property(17, Integer.class, "swimMinPace", false, "SWIM_MIN_PACE");
        public final static Property SwimPosture = new Property(18, Integer.class, "swimPosture", false, "SWIM_POSTURE");
        /**
         * Both list fields are plain TEXT columns. Whatever string the entity holds is stored and
         * returned unchanged; this class neither parses nor checks it.
         */
        public final static Property SwimPostureList = new Property(19, String.class, "swimPostureList", false, "SWIM_POSTURE_LIST");
        public final static Property SwimNumberList = new Property(20, String.class, "swimNumberList", false, "SWIM_NUMBER_LIST");
        /**
         * reserve0 and reserve1 are the last two columns. A new column added after them shifts
         * nothing before it, but it still needs a new bind position and cursor offset.
         */
        public final static Property Reserve0 = new Property(21, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(22, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Takes the config that holds this table's columns and statements, and the owning session. The
     * base class does all setup.
     */
    public BleSwimDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing. With false, a
        // second create fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is PRIMARY KEY, UNIQUE or NOT NULL. The same record inserted twice becomes two
        // separate rows, and a record with every field null is also accepted. SQLite still gives
        // each row a hidden rowid, but this class never reads or returns it.
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_SWIM_TABLE\" (" +
                "\"BLE_MAC\" TEXT," + // 0: bleMac
                "\"DATE\" TEXT," + // 1: date
                "\"DATE_TIME\" TEXT," + // 2: dateTime
                "\"SWIM_TYPE\" INTEGER," + // 3: swimType
                "\"SWIM_YEAR\" INTEGER," + // 4: swimYear
                "\"SWIM_MONTH\" INTEGER," + // 5: swimMonth
                "\"SWIM_DAY\" INTEGER," + // 6: swimDay
                "\"SWIM_HOUR\" INTEGER," + // 7: swimHour
                "\"SWIM_MINUTE\" INTEGER," + // 8: swimMinute
                "\"SWIM_SECOND\" INTEGER," + // 9: swimSecond
                "\"SWIM_TIME\" INTEGER," + // 10: swimTime
                "\"SWIM_CALORIE\" INTEGER," + // 11: swimCalorie
                "\"SWIM_LENGTH\" INTEGER," + // 12: swimLength
                "\"SWIM_NUMBER\" INTEGER," + // 13: swimNumber
                "\"SWIM_SWOLF\" INTEGER," + // 14: swimSwolf
                "\"SWIM_MAX_PACE\" INTEGER," + // 15: swimMaxPace
                "\"SWIM_AVG_PACE\" INTEGER," + // 16: swimAvgPace
                "\"SWIM_MIN_PACE\" INTEGER," + // 17: swimMinPace
                "\"SWIM_POSTURE\" INTEGER," + // 18: swimPosture
                "\"SWIM_POSTURE_LIST\" TEXT," + // 19: swimPostureList
                "\"SWIM_NUMBER_LIST\" TEXT," + // 20: swimNumberList
                "\"RESERVE0\" TEXT," + // 21: reserve0
                "\"RESERVE1\" TEXT);"); // 22: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error. With it, the statement
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_SWIM_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one record for the wrapper statement type. Every position is a data column, because
     * there is no key to bind. Position n gets ordinal n-1: for example, bleMac goes to 1,
     * swimType to 4 and reserve1 to 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleSwimRecord entity) {
        // The statement is reused from row to row. Clearing resets all 23 parameters to NULL, so
        // skipped null fields store NULL instead of the previous record's values.
        stmt.clearBindings();
 
        // Each field is bound only when non-null. For example, a record with just bleMac and date
        // set stores NULL in the other 21 columns.
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(1, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        // Integer fields are widened to long for bindLong. readEntity reads them back with getInt.
        Integer swimType = entity.getSwimType();
        if (swimType != null) {
            stmt.bindLong(4, swimType);
        }
 
        Integer swimYear = entity.getSwimYear();
        if (swimYear != null) {
            stmt.bindLong(5, swimYear);
        }
 
        Integer swimMonth = entity.getSwimMonth();
        if (swimMonth != null) {
            stmt.bindLong(6, swimMonth);
        }
 
        Integer swimDay = entity.getSwimDay();
        if (swimDay != null) {
            stmt.bindLong(7, swimDay);
        }
 
        Integer swimHour = entity.getSwimHour();
        if (swimHour != null) {
            stmt.bindLong(8, swimHour);
        }
 
        Integer swimMinute = entity.getSwimMinute();
        if (swimMinute != null) {
            stmt.bindLong(9, swimMinute);
        }
 
        Integer swimSecond = entity.getSwimSecond();
        if (swimSecond != null) {
            stmt.bindLong(10, swimSecond);
        }
 
        Integer swimTime = entity.getSwimTime();
        if (swimTime != null) {
            stmt.bindLong(11, swimTime);
        }
 
        Integer swimCalorie = entity.getSwimCalorie();
        if (swimCalorie != null) {
            stmt.bindLong(12, swimCalorie);
        }
 
        Integer swimLength = entity.getSwimLength();
        if (swimLength != null) {
            stmt.bindLong(13, swimLength);
        }
 
        Integer swimNumber = entity.getSwimNumber();
        if (swimNumber != null) {
            stmt.bindLong(14, swimNumber);
        }
 
        Integer swimSwolf = entity.getSwimSwolf();
        if (swimSwolf != null) {
            stmt.bindLong(15, swimSwolf);
        }
 
        Integer swimMaxPace = entity.getSwimMaxPace();
        if (swimMaxPace != null) {
            stmt.bindLong(16, swimMaxPace);
        }
 
        Integer swimAvgPace = entity.getSwimAvgPace();
        if (swimAvgPace != null) {
            stmt.bindLong(17, swimAvgPace);
        }
 
        Integer swimMinPace = entity.getSwimMinPace();
        if (swimMinPace != null) {
            stmt.bindLong(18, swimMinPace);
        }
 
        Integer swimPosture = entity.getSwimPosture();
        if (swimPosture != null) {
            stmt.bindLong(19, swimPosture);
        }
 
        // The list strings are bound as text exactly as the entity holds them.
        String swimPostureList = entity.getSwimPostureList();
        if (swimPostureList != null) {
            stmt.bindString(20, swimPostureList);
        }
 
        String swimNumberList = entity.getSwimNumberList();
        if (swimNumberList != null) {
            stmt.bindString(21, swimNumberList);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(23, reserve1);
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement type. Positions 1 to 23 and the null skipping
     * must match the DatabaseStatement overload above, or stored rows would depend on which
     * statement type is in use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleSwimRecord entity) {
        // Clearing first has the same reason as in the overload above: a reused statement would
        // otherwise keep the last record's values in skipped positions.
        stmt.clearBindings();
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(1, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(3, dateTime);
        }
 
        Integer swimType = entity.getSwimType();
        if (swimType != null) {
            stmt.bindLong(4, swimType);
        }
 
        Integer swimYear = entity.getSwimYear();
        if (swimYear != null) {
            stmt.bindLong(5, swimYear);
        }
 
        Integer swimMonth = entity.getSwimMonth();
        if (swimMonth != null) {
            stmt.bindLong(6, swimMonth);
        }
 
        Integer swimDay = entity.getSwimDay();
        if (swimDay != null) {
            stmt.bindLong(7, swimDay);
        }
 
        Integer swimHour = entity.getSwimHour();
        if (swimHour != null) {
            stmt.bindLong(8, swimHour);
        }
 
        Integer swimMinute = entity.getSwimMinute();
        if (swimMinute != null) {
            stmt.bindLong(9, swimMinute);
        }
 
        Integer swimSecond = entity.getSwimSecond();
        if (swimSecond != null) {
            stmt.bindLong(10, swimSecond);
        }
 
        Integer swimTime = entity.getSwimTime();
        if (swimTime != null) {
            stmt.bindLong(11, swimTime);
        }
 
        Integer swimCalorie = entity.getSwimCalorie();
        if (swimCalorie != null) {
            stmt.bindLong(12, swimCalorie);
        }
 
        Integer swimLength = entity.getSwimLength();
        if (swimLength != null) {
            stmt.bindLong(13, swimLength);
        }
 
        Integer swimNumber = entity.getSwimNumber();
        if (swimNumber != null) {
            stmt.bindLong(14, swimNumber);
        }
 
        Integer swimSwolf = entity.getSwimSwolf();
        if (swimSwolf != null) {
            stmt.bindLong(15, swimSwolf);
        }
 
        Integer swimMaxPace = entity.getSwimMaxPace();
        if (swimMaxPace != null) {
            stmt.bindLong(16, swimMaxPace);
        }
 
        Integer swimAvgPace = entity.getSwimAvgPace();
        if (swimAvgPace != null) {
            stmt.bindLong(17, swimAvgPace);
        }
 
        Integer swimMinPace = entity.getSwimMinPace();
        if (swimMinPace != null) {
            stmt.bindLong(18, swimMinPace);
        }
 
        Integer swimPosture = entity.getSwimPosture();
        if (swimPosture != null) {
            stmt.bindLong(19, swimPosture);
        }
 
        String swimPostureList = entity.getSwimPostureList();
        if (swimPostureList != null) {
            stmt.bindString(20, swimPostureList);
        }
 
        String swimNumberList = entity.getSwimNumberList();
        if (swimNumberList != null) {
            stmt.bindString(21, swimNumberList);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(22, reserve0);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(23, reserve1);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null without reading the cursor, because the table has no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BleSwimRecord readEntity(Cursor cursor, int offset) {
        // offset is where this record's columns begin in the cursor row. With offset 2, bleMac
        // comes from column 2 and reserve1 from column 24. The argument order must follow the
        // BleSwimRecord constructor's parameter order, since the constructor is positional.
        BleSwimRecord entity = new BleSwimRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bleMac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // swimType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // swimYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // swimMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // swimDay
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // swimHour
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // swimMinute
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // swimSecond
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // swimTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // swimCalorie
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // swimLength
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // swimNumber
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // swimSwolf
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // swimMaxPace
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // swimAvgPace
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // swimMinPace
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // swimPosture
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // swimPostureList
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // swimNumberList
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reserve0
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // reserve1
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BleSwimRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BleSwimRecord entity) {
        // No key exists, so every record, and a null argument too, yields null.
        return null;
    }
    

    /**
     * Refills an existing object in place. All 23 fields are overwritten, and a NULL column sets
     * its field to null, so no value from before survives.
     */
    @Override
    public void readEntity(Cursor cursor, BleSwimRecord entity, int offset) {
        // Offsets match the constructor path above: offset+0 is bleMac and offset+22 is reserve1.
        entity.setBleMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSwimType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSwimYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSwimMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSwimDay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSwimHour(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSwimMinute(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSwimSecond(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSwimTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSwimCalorie(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSwimLength(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSwimNumber(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSwimSwolf(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSwimMaxPace(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSwimAvgPace(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSwimMinPace(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSwimPosture(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSwimPostureList(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSwimNumberList(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve0(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReserve1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /**
     * Every record reports having no key. This agrees with readKey and getKey, which always return
     * null for this table.
     */
    @Override
    public boolean hasKey(BleSwimRecord entity) {
        // An entity without key yields no key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
