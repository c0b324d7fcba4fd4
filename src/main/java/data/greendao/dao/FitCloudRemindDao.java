package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.FitCloudRemind;

import l.a.a.g_2;
import l.a.a.h.c_2;

/**
 * 提醒模型对应的数据库表操作类
 */
public class FitCloudRemindDao extends l.a.a.a_2<FitCloudRemind, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable; change all three
     * together.
     */
    public static final String TABLENAME = "Fit_Cloud_Remind_Table";

    /**
     * Properties of entity FitCloudRemind.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. The bind index is that position plus one, and
         * the cursor index is offset plus the position. For example, Interval at position 12 is
         * bound as parameter 13 and read at offset + 12.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 BleMac = new g_2(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Remind and Open are Boolean properties stored as INTEGER 1 or 0.
         */
        public final static g_2 Remind = new g_2(2, Boolean.class, "remind", false, "REMIND");
        public final static g_2 DeviceType = new g_2(3, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static g_2 Serial = new g_2(4, Integer.class, "serial", false, "SERIAL");
        public final static g_2 Type = new g_2(5, Integer.class, "type", false, "TYPE");
        public final static g_2 Open = new g_2(6, Boolean.class, "open", false, "OPEN");
        public final static g_2 StartHour = new g_2(7, Integer.class, "startHour", false, "START_HOUR");
        public final static g_2 StartMinute = new g_2(8, Integer.class, "startMinute", false, "START_MINUTE");
        public final static g_2 EndHour = new g_2(9, Integer.class, "endHour", false, "END_HOUR");
        public final static g_2 EndMinute = new g_2(10, Integer.class, "endMinute", false, "END_MINUTE");
        /**
         * Repeat is kept as TEXT, and nothing here checks its format.
         */
        public final static g_2 Repeat = new g_2(11, String.class, "repeat", false, "REPEAT");
        public final static g_2 Interval = new g_2(12, Integer.class, "interval", false, "INTERVAL");
        public final static g_2 Threshold = new g_2(13, Integer.class, "threshold", false, "THRESHOLD");
        public final static g_2 Reserve0 = new g_2(14, String.class, "reserve0", false, "RESERVE0");
        public final static g_2 Reserve1 = new g_2(15, String.class, "reserve1", false, "RESERVE1");
    }

    public FitCloudRemindDao(l.a.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(l.a.a.h.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, an existing table keeps its current columns even if they differ
        // from this definition.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order must stay in step with the Properties positions and with the
        // constructor argument order in the cursor reader. AUTOINCREMENT keeps ids of deleted rows
        // from being handed out again.
        db.a("CREATE TABLE " + constraint + "\"Fit_Cloud_Remind_Table\" (" +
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
    public static void dropTable(l.a.a.h.a_2 db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Fit_Cloud_Remind_Table\"";
        db.a(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void a(c_2 statement, FitCloudRemind entity) {
        statement.a();

        // Fields are bound only when non-null, at index column position plus one. This mapping
        // must match the SQLiteStatement variant below.
        Long id = entity.getId();
        if (id != null) {
            statement.a(1, id);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            statement.a(2, bleMac);
        }

        Boolean remind = entity.getRemind();
        if (remind != null) {
            // Written as 1 or 0; the reader treats any nonzero stored value as true.
            statement.a(3, remind ? 1L : 0L);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            statement.a(4, deviceType);
        }

        Integer serial = entity.getSerial();
        if (serial != null) {
            statement.a(5, serial);
        }

        Integer type = entity.getType();
        if (type != null) {
            statement.a(6, type);
        }

        Boolean open = entity.getOpen();
        if (open != null) {
            statement.a(7, open ? 1L : 0L);
        }

        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            statement.a(8, startHour);
        }

        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            statement.a(9, startMinute);
        }

        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            statement.a(10, endHour);
        }

        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            statement.a(11, endMinute);
        }

        String repeat = entity.getRepeat();
        if (repeat != null) {
            statement.a(12, repeat);
        }

        Integer interval = entity.getInterval();
        if (interval != null) {
            statement.a(13, interval);
        }

        Integer threshold = entity.getThreshold();
        if (threshold != null) {
            statement.a(14, threshold);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            statement.a(15, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            statement.a(16, reserve1);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void a(SQLiteStatement stmt, FitCloudRemind entity) {
        // Null fields are skipped below. Clearing first ensures those parameters are NULL rather
        // than values left from a previous binding.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite generates the row id on insert.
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

        Integer serial = entity.getSerial();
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

        Integer interval = entity.getInterval();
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
    public Long b(Cursor cursor, int offset) {
        // Reads _id at offset + 0 and returns null, not 0, when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Reads an entity from the cursor row. */
    @Override
    public FitCloudRemind a(Cursor cursor, int offset) {
        // Arguments follow the createTable column order. isNull is tested first so that NULL
        // columns become null fields instead of primitive values. Boolean columns are read with
        // getShort != 0.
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
    protected final Long a(FitCloudRemind entity, long rowId) {
        // Copies the database-assigned row id into the entity and returns the same value as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long d(FitCloudRemind entity) {
        // Gives null both for a null entity and for one not yet inserted, whose id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
