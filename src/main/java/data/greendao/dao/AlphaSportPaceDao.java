package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportEvent;

import java.util.Date;

import l.a.a.g_2;
import l.a.a.h.c_2;

/**
 * DAO for table "Alpha_Sport_Pace_Table".
*/
public class AlphaSportPaceDao extends l.a.a.a_2<SportEvent, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "Alpha_Sport_Pace_Table";

    /**
     * Column properties of the entity stored in this table.
    */
    public static class Properties {
        /**
         * Positions 0 to 3 must agree with the createTable order, bind index minus one, and cursor
         * offsets.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Pace = new g_2(1, Integer.class, "pace", false, "PACE");
        public final static g_2 Date = new g_2(2, Date.class, "date", false, "DATE");
        public final static g_2 Reserve0 = new g_2(3, String.class, "reserve0", false, "RESERVE0");
    }


    public AlphaSportPaceDao(l.a.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(l.a.a.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, a table that already exists is left unchanged, whatever its
        // columns.
        db.a("CREATE TABLE " + constraint + "\"Alpha_Sport_Pace_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACE\" INTEGER," + // 1: pace
                "\"DATE\" INTEGER," + // 2: date
                "\"RESERVE0\" TEXT);"); // 3: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(l.a.a.h.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_Sport_Pace_Table\"";
        db.a(sql);
    }

    @Override
    protected final void a(SQLiteStatement stmt, SportEvent entity) {
        // Null fields are skipped, so clearing keeps earlier bindings out of this row.
        stmt.clearBindings();
 
        // No bound id lets SQLite assign _id via AUTOINCREMENT.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // PACE takes the value of getStatus().
        Integer pace = entity.getStatus();
        if (pace != null) {
            stmt.bindLong(2, pace);
        }
 
        // Epoch milliseconds: a Date of 3000 ms is stored as 3000.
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
    protected final void a(c_2 stmt, SportEvent entity) {
        // Same values and indices as the SQLiteStatement overload, so change both together.
        stmt.a();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        Integer pace = entity.getStatus();
        if (pace != null) {
            stmt.a(2, pace);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.a(3, date.getTime());
        }
 
        String reserve0 = entity.getTag();
        if (reserve0 != null) {
            stmt.a(4, reserve0);
        }
    }

    @Override
    public Long d(SportEvent entity) {
        // Null for a null entity or an entity with no id yet.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public SportEvent a(Cursor cursor, int offset) {
        // Arguments in column order, with NULL columns passed as null.
        SportEvent entity = new SportEvent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // pace
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // reserve0
        );
        return entity;
    }
    
    @Override
    protected final Long a(SportEvent entity, long rowId) {
        // Puts the inserted row id into the entity and returns it.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
