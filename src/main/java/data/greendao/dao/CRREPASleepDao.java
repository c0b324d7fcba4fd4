/*
 * Maps a 23-column table to CRREPASleepEntity objects for greenDAO's AbstractDao, which calls
 * these overrides for all reads, writes and key handling. bindValues writes 23 getters into
 * statement slots 1 to 23, and readEntity reads them back from cursor columns offset+0 to
 * offset+22. Slot n always pairs with offset n-1, and both follow the column order of createTable
 * and the ordinals in Properties. The _id column is the key that readKey, getKey and hasKey return
 * and that updateKeyAfterInsert fills in after an insert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.CRREPASleepEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Sleep_CRREPA_Table".
*/
public class CRREPASleepDao extends AbstractDao<CRREPASleepEntity, Long> {

    /**
     * The framework builds its statements against this name, so it must match the quoted table
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "Sleep_CRREPA_Table";

    /**
     * Properties of entity CRREPASleepEntity.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 22 equal the column positions and cursor offsets used below. The last
         * argument is the SQL name a query condition targets; for example, a condition built on
         * DateYear compares against the DATE_YEAR column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Subsection is the only Boolean column in this table; it is stored in an INTEGER column
         * as 1 or 0 and decoded on read with getShort(...) != 0.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property SleepModel = new Property(5, Integer.class, "sleepModel", false, "SLEEP_MODEL");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        public final static Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(12, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property TotalSleepTime = new Property(13, Integer.class, "totalSleepTime", false, "TOTAL_SLEEP_TIME");
        public final static Property TotalTime = new Property(14, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Light = new Property(15, Integer.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(16, Integer.class, "deep", false, "DEEP");
        public final static Property Sober = new Property(17, Integer.class, "sober", false, "SOBER");
        public final static Property WakeUpNumber = new Property(18, Integer.class, "wakeUpNumber", false, "WAKE_UP_NUMBER");
        /**
         * SleepList and Data are plain String fields stored as TEXT; this DAO binds and reads them
         * unchanged and never parses their contents.
         */
        public final static Property SleepList = new Property(19, String.class, "sleepList", false, "SLEEP_LIST");
        public final static Property Data = new Property(20, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(21, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(22, String.class, "reserve1", false, "RESERVE1");
    }


    /**
     * Passes the table metadata and the owning session straight to AbstractDao, which uses them
     * for statement caching and entity lookup.
     */
    public CRREPASleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS ", so calling this on a database that
        // already has the table does nothing instead of failing. AUTOINCREMENT on _id keeps SQLite
        // from ever reusing the key of a deleted row.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of this column list fixes every position used in this class. Inserting a
        // column anywhere but the end would shift every later slot in both bindValues overloads
        // and every later offset in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"Sleep_CRREPA_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"SLEEP_MODEL\" INTEGER," + // 5: sleepModel
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER," + // 9: dateDay
                "\"UPLOAD\" INTEGER," + // 10: upload
                "\"DATE_HOUR\" INTEGER," + // 11: dateHour
                "\"DATE_MIN\" INTEGER," + // 12: dateMin
                "\"TOTAL_SLEEP_TIME\" INTEGER," + // 13: totalSleepTime
                "\"TOTAL_TIME\" INTEGER," + // 14: totalTime
                "\"LIGHT\" INTEGER," + // 15: light
                "\"DEEP\" INTEGER," + // 16: deep
                "\"SOBER\" INTEGER," + // 17: sober
                "\"WAKE_UP_NUMBER\" INTEGER," + // 18: wakeUpNumber
                "\"SLEEP_LIST\" TEXT," + // 19: sleepList
                "\"DATA\" TEXT," + // 20: data
                "\"RESERVE0\" TEXT," + // 21: reserve0
                "\"RESERVE1\" TEXT);"); // 22: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws when the table is missing, so callers unsure whether
        // the table exists should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sleep_CRREPA_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CRREPASleepEntity entity) {
        // The cached insert statement is reused between entities. Clearing first means any field
        // whose getter returns null is written as NULL, rather than keeping whatever the previous
        // entity bound to that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound lets SQLite assign the next AUTOINCREMENT key;
        // updateKeyAfterInsert later copies that key onto the entity.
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
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            // true is bound as 1 and false as 0, giving SQLite an INTEGER it can compare in
            // queries. A null Subsection skips the bind and leaves the column NULL.
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer sleepModel = entity.getSleepModel();
        if (sleepModel != null) {
            stmt.bindLong(6, sleepModel);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        // Worked trace: an entity with dateWeek 12 binds 12 to slot 9, which is column DATE_WEEK
        // at ordinal 8. readEntity later reads offset 8 and passes 12 back as the dateWeek
        // argument.
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(13, dateMin);
        }
 
        Integer totalSleepTime = entity.getTotalSleepTime();
        if (totalSleepTime != null) {
            stmt.bindLong(14, totalSleepTime);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(15, totalTime);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(16, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(17, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(18, sober);
        }
 
        Integer wakeUpNumber = entity.getWakeUpNumber();
        if (wakeUpNumber != null) {
            stmt.bindLong(19, wakeUpNumber);
        }
 
        // Strings are bound as given; an empty string is stored as an empty TEXT value, which is
        // distinct from the NULL written when the getter returns null.
        String sleepList = entity.getSleepList();
        if (sleepList != null) {
            stmt.bindString(20, sleepList);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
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
    protected final void bindValues(DatabaseStatement stmt, CRREPASleepEntity entity) {
        // Binds exactly the same slots as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement wrapper. The base class chooses the overload by the statement type it
        // holds, so any change must be copied to both.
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
 
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L: 0L);
        }
 
        Integer sleepModel = entity.getSleepModel();
        if (sleepModel != null) {
            stmt.bindLong(6, sleepModel);
        }
 
        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }
 
        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }
 
        Integer dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }
 
        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(11, upload);
        }
 
        Integer dateHour = entity.getDateHour();
        if (dateHour != null) {
            stmt.bindLong(12, dateHour);
        }
 
        Integer dateMin = entity.getDateMin();
        if (dateMin != null) {
            stmt.bindLong(13, dateMin);
        }
 
        Integer totalSleepTime = entity.getTotalSleepTime();
        if (totalSleepTime != null) {
            stmt.bindLong(14, totalSleepTime);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(15, totalTime);
        }
 
        Integer light = entity.getLight();
        if (light != null) {
            stmt.bindLong(16, light);
        }
 
        Integer deep = entity.getDeep();
        if (deep != null) {
            stmt.bindLong(17, deep);
        }
 
        Integer sober = entity.getSober();
        if (sober != null) {
            stmt.bindLong(18, sober);
        }
 
        Integer wakeUpNumber = entity.getWakeUpNumber();
        if (wakeUpNumber != null) {
            stmt.bindLong(19, wakeUpNumber);
        }
 
        String sleepList = entity.getSleepList();
        if (sleepList != null) {
            stmt.bindString(20, sleepList);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(21, data);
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
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the index of _id in the row, which is nonzero when
        // the query puts other tables' columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CRREPASleepEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 23-argument constructor, turning each SQL NULL into a
        // null field. The argument order must match both the constructor and the slot order used
        // by bindValues.
        CRREPASleepEntity entity = new CRREPASleepEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sleepModel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateWeek
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateDay
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // upload
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // dateHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // dateMin
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // totalSleepTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // totalTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // light
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // deep
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // sober
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // wakeUpNumber
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sleepList
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // data
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reserve0
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // reserve1
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(CRREPASleepEntity entity, long rowId) {
        // Gives the freshly inserted entity the id SQLite chose, so that later update and delete
        // calls can address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CRREPASleepEntity entity) {
        // A null entity and an entity that was never inserted both give null here.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    @Override
    public void readEntity(Cursor cursor, CRREPASleepEntity entity, int offset) {
        // Refills an existing instance rather than creating one, setting every field, including
        // those whose column is NULL. The offsets must stay the same as in the constructing
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubsection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSleepModel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateWeek(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateDay(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUpload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDateHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDateMin(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTotalSleepTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTotalTime(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDeep(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSober(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setWakeUpNumber(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setSleepList(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve0(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReserve1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    public boolean hasKey(CRREPASleepEntity entity) {
        // Dereferences entity directly, so callers must pass a non-null object. It returns true
        // once an id is present, whether the entity was read from the database or just inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to update and refresh these entities in place.
        return true;
    }

}
