package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SleepRecord;
import l.a.a.g_2;
import l.a.a.h.c_2;

/**
 * DAO for "Alpha_HeartRate_Table", storing SleepRecord rows keyed by the Long "_id". Columns are
 * matched to entity getters only by position, so the column names do not follow the getter names.
 */
public class AlphaHeartRateDao extends l.a.a.a_2<SleepRecord, Long> {

    /**
     * Must stay identical to the quoted table name in createTable and dropTable, which repeat it
     * literally.
     */
    public static final String TABLENAME = "Alpha_HeartRate_Table";

    public AlphaHeartRateDao(l.a.a.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order here fixes the bind slots (1-based) and cursor offsets (0-based) used below.
     * Reordering or inserting a column means updating both bind methods, the cursor reader and
     * Properties together.
     */
    public static void createTable(l.a.a.h.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as is, so a changed schema will not
        // reach installs that already have the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"Alpha_HeartRate_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MID\" TEXT," +
                "\"BLE_MAC\" TEXT," +
                "\"DATE\" TEXT," +
                "\"DATE_TIME\" TEXT," +
                "\"UPLOAD\" INTEGER," +
                "\"DATE_YEAR\" INTEGER," +
                "\"DATE_MONTH\" INTEGER," +
                "\"DATE_WEEK\" INTEGER," +
                "\"DATE_DAY\" INTEGER," +
                "\"DATE_HOUR\" INTEGER," +
                "\"TIMING\" INTEGER," +
                "\"HEART_RATE\" INTEGER," +
                "\"RESERVE0\" TEXT," +
                "\"RESERVE1\" TEXT);");
    }

    public static void dropTable(l.a.a.h.a_2 db, boolean ifExists) {
        db.a("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Alpha_HeartRate_Table\"");
    }

    /**
     * Binds every field of the entity to slots 1..15 in the column order of createTable. A null
     * field is left unbound, so it is written as SQL NULL.
     */
    @Override
    protected final void a(SQLiteStatement stmt, SleepRecord entity) {
        // Clearing is required because null fields skip their bind. On a reused statement, those
        // slots would otherwise keep the previous row's values.
        stmt.clearBindings();

        // A null id leaves "_id" as NULL, which lets SQLite assign the next AUTOINCREMENT key on
        // insert.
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

        // Slot 5 is the DATE_TIME column, filled from getTag().
        String dateTime = entity.getTag();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        // Slots 6 to 11 hold the UPLOAD through DATE_HOUR columns, filled from the sleep getters
        // in this fixed order.
        Integer upload = entity.getDeepSleep();
        if (upload != null) {
            stmt.bindLong(6, upload);
        }

        Integer dateYear = entity.getLightSleep();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateWeek = entity.getTotalMinutes();
        if (dateWeek != null) {
            stmt.bindLong(9, dateWeek);
        }

        Integer dateDay = entity.getStartHour();
        if (dateDay != null) {
            stmt.bindLong(10, dateDay);
        }

        Integer dateHour = entity.getEndHour();
        if (dateHour != null) {
            stmt.bindLong(11, dateHour);
        }

        // TIMING holds the boolean from getSynced() as 1 or 0. The cursor reader turns any
        // non-zero value back into true.
        Boolean timing = entity.getSynced();
        if (timing != null) {
            stmt.bindLong(12, timing ? 1L : 0L);
        }

        Integer heartRate = entity.getScore();
        if (heartRate != null) {
            stmt.bindLong(13, heartRate);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }

        // RESERVE1 is filled from getComment(), not from a reserve getter.
        String reserve1 = entity.getComment();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }

    }

    /**
     * Must bind the same slots from the same getters as the SQLiteStatement overload above. Any
     * column change has to be made in both.
     */
    @Override
    protected final void a(c_2 stmt, SleepRecord entity) {
        stmt.a();
        
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.a(2, mid);
        }
 
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.a(3, bleMac);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.a(4, date);
        }
 
        String dateTime = entity.getTag();
        if (dateTime != null) {
            stmt.a(5, dateTime);
        }
 
        Integer upload = entity.getDeepSleep();
        if (upload != null) {
            stmt.a(6, upload);
        }
 
        Integer dateYear = entity.getLightSleep();
        if (dateYear != null) {
            stmt.a(7, dateYear);
        }
 
        Integer dateMonth = entity.getAwake();
        if (dateMonth != null) {
            stmt.a(8, dateMonth);
        }
 
        Integer dateWeek = entity.getTotalMinutes();
        if (dateWeek != null) {
            stmt.a(9, dateWeek);
        }
 
        Integer dateDay = entity.getStartHour();
        if (dateDay != null) {
            stmt.a(10, dateDay);
        }
 
        Integer dateHour = entity.getEndHour();
        if (dateHour != null) {
            stmt.a(11, dateHour);
        }
 
        Boolean timing = entity.getSynced();
        if (timing != null) {
            stmt.a(12, timing ? 1L: 0L);
        }
 
        Integer heartRate = entity.getScore();
        if (heartRate != null) {
            stmt.a(13, heartRate);
        }
 
        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.a(14, reserve0);
        }
 
        String reserve1 = entity.getComment();
        if (reserve1 != null) {
            stmt.a(15, reserve1);
        }
    }

    /**
     * Returns null for a null entity as well as for an entity not yet inserted.
     */
    @Override
    public Long d(SleepRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Offset is the index of "_id" within the cursor. The 15 constructor arguments must follow the
     * column order, and each NULL column yields a null argument.
     */
    @Override
    public SleepRecord a(Cursor cursor, int offset) {
        SleepRecord entity = new SleepRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // upload
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateWeek
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateDay
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateHour
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // timing
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // HeartRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reserve1
        );
        return entity;
    }

    /**
     * Copies the new row id back into the entity after an insert, so later updates and deletes
     * address the same row.
     */
    @Override
    protected final Long a(SleepRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column at offset. A NULL "_id" gives null.
     */
    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The leading number of each entry equals the column's 0-based position in createTable and its
     * cursor offset. Only Id carries true.
     */
    public static class Properties {
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Mid = new g_2(1, String.class, "mid", false, "MID");
        public final static g_2 BleMac = new g_2(2, String.class, "bleMac", false, "BLE_MAC");
        public final static g_2 Date = new g_2(3, String.class, "date", false, "DATE");
        public final static g_2 DateTime = new g_2(4, String.class, "dateTime", false, "DATE_TIME");
        public final static g_2 Upload = new g_2(5, Integer.class, "upload", false, "UPLOAD");
        public final static g_2 DateYear = new g_2(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static g_2 DateMonth = new g_2(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static g_2 DateWeek = new g_2(8, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static g_2 DateDay = new g_2(9, Integer.class, "dateDay", false, "DATE_DAY");
        public final static g_2 DateHour = new g_2(10, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static g_2 Timing = new g_2(11, Boolean.class, "timing", false, "TIMING");
        public final static g_2 HeartRate = new g_2(12, Integer.class, "HeartRate", false, "HEART_RATE");
        public final static g_2 Reserve0 = new g_2(13, String.class, "reserve0", false, "RESERVE0");
        public final static g_2 Reserve1 = new g_2(14, String.class, "reserve1", false, "RESERVE1");
    }

}
