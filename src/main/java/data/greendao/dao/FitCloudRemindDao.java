/*
 * Maps reminder settings to the SQLite table Fit_Cloud_Remind_Table for greenDAO. createTable and
 * dropTable manage the table, and the two bindValues overloads write an entity into a statement.
 * readKey and the two readEntity overloads rebuild or refill an entity from a cursor row. All of
 * them share one column order taken from the ordinals in Properties, with cursor index offset +
 * ordinal and bind index ordinal + 1. Two columns are fed by differently named accessors: SERIAL
 * holds the entity's version value and INTERVAL holds its mode value.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.FitCloudRemind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * 提醒模型对应的数据库表操作类
 */
public class FitCloudRemindDao extends AbstractDao<FitCloudRemind, Long> {

    /**
     * Must equal the quoted table name written out in createTable and dropTable, which do not read
     * this constant.
     */
    public static final String TABLENAME = "Fit_Cloud_Remind_Table";

    /**
     * Properties of entity FitCloudRemind.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position; for example Remind has ordinal 2, is bound at
         * index 3 and read at offset + 2. Id is the only primary-key property and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Remind and Open are Boolean in Java and stored as INTEGER 1 or 0 in SQLite.
         */
        public final static Property Remind = new Property(2, Boolean.class, "remind", false, "REMIND");
        public final static Property DeviceType = new Property(3, Integer.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * The Serial property and SERIAL column carry the value of the entity's getVersion and
         * setVersion accessors, not an accessor named after serial.
         */
        public final static Property Serial = new Property(4, Integer.class, "serial", false, "SERIAL");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Open = new Property(6, Boolean.class, "open", false, "OPEN");
        public final static Property StartHour = new Property(7, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(8, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property EndHour = new Property(9, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMinute = new Property(10, Integer.class, "endMinute", false, "END_MINUTE");
        public final static Property Repeat = new Property(11, String.class, "repeat", false, "REPEAT");
        /**
         * Interval and the INTERVAL column carry the value of the entity's getMode and setMode
         * accessors.
         */
        public final static Property Interval = new Property(12, Integer.class, "interval", false, "INTERVAL");
        public final static Property Threshold = new Property(13, Integer.class, "threshold", false, "THRESHOLD");
        public final static Property Reserve0 = new Property(14, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
    }

    public FitCloudRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in ordinal order; adding or moving one needs the same change in
        // Properties, both bindValues overloads and both readEntity overloads. _id is
        // AUTOINCREMENT, so SQLite assigns it when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_Remind_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT," + // 1: bleMac
                "\"REMIND\" INTEGER," + // 2: remind
                "\"DEVICE_TYPE\" INTEGER," + // 3: deviceType
                "\"SERIAL\" INTEGER," + // 4: serial
                "\"TYPE\" INTEGER," + // 5: type
                "\"OPEN\" INTEGER," + // 6: open
                "\"START_HOUR\" INTEGER," + // 7: startHour
                "\"START_MINUTE\" INTEGER," + // 8: startMinute
                "\"END_HOUR\" INTEGER," + // 9: endHour
                "\"END_MINUTE\" INTEGER," + // 10: endMinute
                "\"REPEAT\" TEXT," + // 11: repeat
                "\"INTERVAL\" INTEGER," + // 12: interval
                "\"THRESHOLD\" INTEGER," + // 13: threshold
                "\"RESERVE0\" TEXT," + // 14: reserve0
                "\"RESERVE1\" TEXT);"); // 15: reserve1
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_Remind_Table\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement statement, FitCloudRemind entity) {
        // Bindings are cleared first because a statement can be reused across entities; without
        // this a null field would keep the previous entity's value instead of becoming NULL.
        statement.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the row is inserted with a NULL _id and SQLite
        // generates the key.
        if (id != null) {
            statement.bindLong(1, id);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            statement.bindString(2, bleMac);
        }

        Boolean remind = entity.getRemind();
        if (remind != null) {
            // True is stored as 1 and false as 0; a null Boolean is left unbound and stored as
            // NULL, which stays distinct from false.
            statement.bindLong(3, remind ? 1L : 0L);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            statement.bindLong(4, deviceType);
        }

        // Bound at index 5, the SERIAL position; a null version leaves SERIAL NULL.
        Integer serial = entity.getVersion();
        if (serial != null) {
            statement.bindLong(5, serial);
        }

        Integer type = entity.getType();
        if (type != null) {
            statement.bindLong(6, type);
        }

        Boolean open = entity.getOpen();
        if (open != null) {
            statement.bindLong(7, open ? 1L : 0L);
        }

        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            statement.bindLong(8, startHour);
        }

        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            statement.bindLong(9, startMinute);
        }

        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            statement.bindLong(10, endHour);
        }

        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            statement.bindLong(11, endMinute);
        }

        String repeat = entity.getRepeat();
        if (repeat != null) {
            statement.bindString(12, repeat);
        }

        // Index 13 is the INTERVAL column; a null mode leaves it NULL.
        Integer interval = entity.getMode();
        if (interval != null) {
            statement.bindLong(13, interval);
        }

        Integer threshold = entity.getThreshold();
        if (threshold != null) {
            statement.bindLong(14, threshold);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            statement.bindString(15, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            statement.bindString(16, reserve1);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudRemind entity) {
        // Same mapping as the DatabaseStatement overload above, for the plain Android statement
        // type; both must bind the same field at the same index, including version at 5 and mode
        // at 13, or rows written through the two paths would differ.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }

        Boolean remind = entity.getRemind();
        if (remind != null) {
            stmt.bindLong(3, remind ? 1L : 0L);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(4, deviceType);
        }

        Integer serial = entity.getVersion();
        if (serial != null) {
            stmt.bindLong(5, serial);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Boolean open = entity.getOpen();
        if (open != null) {
            stmt.bindLong(7, open ? 1L : 0L);
        }

        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(8, startHour);
        }

        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(9, startMinute);
        }

        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(10, endHour);
        }

        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(11, endMinute);
        }

        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(12, repeat);
        }

        Integer interval = entity.getMode();
        if (interval != null) {
            stmt.bindLong(13, interval);
        }

        Integer threshold = entity.getThreshold();
        if (threshold != null) {
            stmt.bindLong(14, threshold);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(15, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
    }

    /** Reads the primary key from the cursor row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so the key can be taken from a joined row whose entity
        // columns start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Reads an entity from the cursor row. */
    @Override
    public FitCloudRemind readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the constructor receives SERIAL fifth and INTERVAL
        // thirteenth; each column is checked with isNull so SQL NULL becomes null, and the Boolean
        // columns are true for any nonzero value, so a stored 2 reads as true.
        FitCloudRemind entity = new FitCloudRemind(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // remind
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deviceType
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serial
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // open
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // startHour
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // startMinute
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // endHour
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // endMinute
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // repeat
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // interval
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // threshold
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve0
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // reserve1
        );
        return entity;
    }

    /** Stores the new row id on the entity after insert. */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudRemind entity, long rowId) {
        // Receives the row id SQLite returned for the insert; for example an entity inserted with
        // a null id that lands in row 7 leaves here with id 7, and 7 is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(FitCloudRemind entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Refills an existing entity in place from the row at offset, with the same column order and
     * null handling as the constructing readEntity overload; every field is overwritten, including
     * those whose column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, FitCloudRemind entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemind(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // SERIAL is read back through setVersion, matching getVersion in bindValues, so the value
        // round-trips unchanged.
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOpen(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStartHour(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStartMinute(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEndHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEndMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRepeat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // INTERVAL is read back through setMode, matching getMode in bindValues.
        entity.setMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setThreshold(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setReserve0(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    public boolean hasKey(FitCloudRemind entity) {
        // True exactly when id is set; greenDAO's save uses this to choose update for entities
        // that have a key and insert for those that do not.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the generated row id back into the entity after
        // insert through updateKeyAfterInsert.
        return true;
    }

}
