/*
 * Saves SportEvent objects to a four-column SQLite table through greenDAO's AbstractDao, which
 * calls bindValues to write and readEntity to load. PACE carries the entity's status, DATE its
 * date as epoch milliseconds and RESERVE0 its tag, and each field may be null.
 * updateKeyAfterInsert copies the SQLite-assigned _id into the entity after an insert, and getKey
 * and hasKey read it back.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportEvent;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "Alpha_Sport_Pace_Table".
*/
public class AlphaSportPaceDao extends AbstractDao<SportEvent, Long> {

    public static final String TABLENAME = "Alpha_Sport_Pace_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * The ordinal of each Property is its cursor offset in readEntity. The matching bind index
         * is the ordinal plus one, so Date at ordinal 2 binds to parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pace = new Property(1, Integer.class, "pace", false, "PACE");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property Reserve0 = new Property(3, String.class, "reserve0", false, "RESERVE0");
    }


    public AlphaSportPaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in line with the Properties ordinals. _id uses AUTOINCREMENT, so
        // a NULL key on insert yields a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"Alpha_Sport_Pace_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACE\" INTEGER," + // 1: pace
                "\"DATE\" INTEGER," + // 2: date
                "\"RESERVE0\" TEXT);"); // 3: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_Pace_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportEvent entity) {
        // Clears values left from the previous entity so each null field below stays SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer pace = entity.getStatus();
        if (pace != null) {
            stmt.bindLong(2, pace);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // For example, a Date with getTime() of 60000 is stored as the integer 60000.
            stmt.bindLong(3, date.getTime());
        }
 
        String reserve0 = entity.getTag();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    /**
     * Same binding as above for greenDAO's Database wrapper; the index order in both must match
     * createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer pace = entity.getStatus();
        if (pace != null) {
            stmt.bindLong(2, pace);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String reserve0 = entity.getTag();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    @Override
    public Long getKey(SportEvent entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public SportEvent readEntity(Cursor cursor, int offset) {
        // Values are passed positionally to the SportEvent constructor, so their order must follow
        // its parameter list. A NULL at offset+2 gives a null date rather than the epoch.
        SportEvent entity = new SportEvent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // pace
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // reserve0
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(SportEvent entity, long rowId) {
        // Called with the new row id after insert; without it the entity would keep a null key and
        // hasKey would stay false.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

    @Override
    public void readEntity(Cursor cursor, SportEvent entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor path.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(SportEvent entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
