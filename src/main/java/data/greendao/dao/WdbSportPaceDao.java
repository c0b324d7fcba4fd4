/*
 * Stores PaceRecord objects in a four-column SQLite table via greenDAO's AbstractDao. The base
 * class calls bindValues to fill insert and update statements, and readKey and readEntity to turn
 * cursor rows back into objects. It calls updateKeyAfterInsert to hand the new row id to the
 * entity. Property ordinal n, bind index n + 1 and cursor column offset + n name the same column,
 * so the three lists must be changed together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import app.ble.sport.PaceRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PaceRecord speed samples of the WDB band to Wdb_Sport_Pace_Table, keyed by the Long _id
 * column. The pace column holds the value field and the date column the time field.
 */
public class WdbSportPaceDao extends AbstractDao<PaceRecord, Long> {

    /**
     * Repeated literally in createTable and dropTable, so a rename has to touch all three.
     */
    public static final String TABLENAME = "Wdb_Sport_Pace_Table";

    /**
     * Properties of entity PaceRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PACE is a REAL column filled from getValue and read back through setValue; RESERVE0 is
         * filled from getLabel and read back through setLabel.
         */
        public final static Property Pace = new Property(1, Double.class, "pace", false, "PACE");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Reserve0 = new Property(3, String.class, "reserve0", false, "RESERVE0");
    }

    public WdbSportPaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An existing table is kept as is when ifNotExists is true, so added columns only appear
        // after a drop and re-create.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sport_Pace_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACE\" REAL," + // 1: pace
                "\"DATE\" INTEGER," + // 2: date
                "\"RESERVE0\" TEXT);"); // 3: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sport_Pace_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaceRecord entity) {
        // Clearing matters because the statement is reused: a null field then stays NULL rather
        // than inheriting the last bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id unbound makes SQLite choose the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double pace = entity.getValue();
        if (pace != null) {
            stmt.bindDouble(2, pace);
        }

        Date date = entity.getTime();
        if (date != null) {
            // Stored as epoch milliseconds; readEntity turns the long back into a Date, so a
            // stored 60000 reads back as one minute after the epoch.
            stmt.bindLong(3, date.getTime());
        }

        String reserve0 = entity.getLabel();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaceRecord entity) {
        // Mirror of the DatabaseStatement overload for framework statements; both must bind the
        // same slots in the same order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double pace = entity.getValue();
        if (pace != null) {
            stmt.bindDouble(2, pace);
        }

        Date date = entity.getTime();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }

        String reserve0 = entity.getLabel();
        if (reserve0 != null) {
            stmt.bindString(4, reserve0);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PaceRecord readEntity(Cursor cursor, int offset) {
        // isNull checks keep NULL columns as null, since getDouble and getLong would otherwise
        // yield 0.
        PaceRecord entity = new PaceRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // pace
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // reserve0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaceRecord entity, int offset) {
        // Overwrites all four fields, clearing any that the row holds as NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PaceRecord entity, long rowId) {
        // Gives the entity its generated id so a later save updates this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PaceRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaceRecord entity) {
        // Expects a non-null entity; a null id makes greenDAO insert rather than update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
