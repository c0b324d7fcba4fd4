/*
 * Maps StepsRecord objects to rows of the ZHECG_Steps_Table SQLite table through greenDAO's
 * AbstractDao, in the same way the sleep DAO maps its table, but with 18 columns. Two Boolean
 * fields are stored as 0 or 1, and two Float fields are stored in REAL columns. Schema creation,
 * statement binding, cursor reading and the Properties list all share one column order: column n
 * is Property ordinal n, cursor column offset + n and bind index n + 1. Keys come from SQLite on
 * insert and are copied back into the entity by updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.StepsRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Long values held in the entity's id field and stored in _id; a null id marks an entity
 * that has no row yet.
 */
public class ZHECGStepsDao extends AbstractDao<StepsRecord, Long> {

    /**
     * Must match the quoted name written out in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "ZHECG_Steps_Table";

    /**
     * Passes the config and session to AbstractDao; this class keeps no fields of its own.
     */
    public ZHECGStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table exists; with false it fails
     * on an existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"ZHECG_Steps_Table\" (");
        // INTEGER PRIMARY KEY makes _id the row id, so a NULL _id on insert gets a fresh key, and
        // AUTOINCREMENT never reuses the key of a deleted row.
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"MID\" TEXT,");
        sb.append("\"BLE_MAC\" TEXT,");
        sb.append("\"DATE\" TEXT,");
        sb.append("\"DATE_YEAR\" INTEGER,");
        sb.append("\"DATE_MONTH\" INTEGER,");
        sb.append("\"DATE_WEEK\" INTEGER,");
        sb.append("\"DATE_DAY\" INTEGER,");
        // DATE_HOUR comes before UPLOAD here, the reverse of the sleep table, so they bind at 9
        // and 10 respectively.
        sb.append("\"DATE_HOUR\" INTEGER,");
        sb.append("\"UPLOAD\" INTEGER,");
        // HISTORY and HISTORY_INTACT each store a Boolean as 0 or 1, independently of each other.
        sb.append("\"HISTORY\" INTEGER,");
        sb.append("\"HISTORY_INTACT\" INTEGER,");
        sb.append("\"STEPS\" INTEGER,");
        // DISTANCE and CALORIE are REAL columns holding the entity's Float fields, written as
        // double and read back with getFloat.
        sb.append("\"DISTANCE\" REAL,");
        sb.append("\"CALORIE\" REAL,");
        sb.append("\"DATA\" TEXT,");
        sb.append("\"RESERVE0\" TEXT,");
        sb.append("\"RESERVE1\" TEXT);");
        // This order fixes every index used below; a new column belongs at the end, with a
        // matching Property, binds and reads.
        db.execSQL(sb.toString());
    }

    /**
     * With ifExists false this throws when the table is missing; all stored rows are lost either
     * way.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"ZHECG_Steps_Table\"");
        db.execSQL(sb.toString());
    }

    /**
     * Used with a plain Android SQLiteStatement; it must bind the same 18 parameters as the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepsRecord entity) {
        // Clearing first matters because statements are reused: a skipped null field then binds as
        // SQL NULL, not as the last entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL so that SQLite picks the _id on insert.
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

        // true binds 1L and false binds 0L, while null stays unbound and reads back as null rather
        // than false.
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

        // The Float widens to double for bindDouble; every float value is exact as a double, so
        // 1.25f is stored as 1.25 and reads back as 1.25f.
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

        // Parameter 18 is the last one and must match the 18 columns of createTable.
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(18, reserve1);
        }
    }

    /**
     * Same mapping for greenDAO's DatabaseStatement interface; any change here must be made in the
     * SQLiteStatement overload too.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StepsRecord entity) {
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

    /**
     * Column offset + 0 is _id; a NULL there gives a null key, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from 18 columns starting at offset, in createTable order. The two
     * Booleans are read with getShort and are true for any nonzero value. The two Floats come back
     * through getFloat, and each NULL column becomes a null field.
     */
    @Override
    public StepsRecord readEntity(Cursor cursor, int offset) {
        StepsRecord entity = new StepsRecord(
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
     * rowId equals _id because _id is the INTEGER PRIMARY KEY; storing it in the entity lets later
     * updates and deletes address the new row.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepsRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(StepsRecord entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Each Property gives the ordinal, type, field name, primary-key flag and column name; Upload
     * is ordinal 9, read from offset + 9 and bound at parameter 10.
     */
    public static class Properties {

        /**
         * Id is the only Property flagged as primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mid = new Property(1, String.class, "mid", false, "MID");
        public static final Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public static final Property Date = new Property(3, String.class, "date", false, "DATE");
        public static final Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public static final Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public static final Property DateWeek = new Property(6, Integer.class, "dateWeek", false, "DATE_WEEK");
        public static final Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public static final Property DateHour = new Property(8, Integer.class, "dateHour", false, "DATE_HOUR");
        public static final Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        public static final Property History = new Property(10, Boolean.class, "history", false, "HISTORY");
        public static final Property HistoryIntact = new Property(11, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public static final Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        /**
         * Typed Float even though the column is REAL; values pass through bindDouble and getFloat.
         */
        public static final Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public static final Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public static final Property Data = new Property(15, String.class, "data", false, "DATA");
        public static final Property Reserve0 = new Property(16, String.class, "reserve0", false, "RESERVE0");
        public static final Property Reserve1 = new Property(17, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Refills an existing entity from the row at offset, overwriting every field; a NULL column
     * sets that field to null instead of keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, StepsRecord entity, int offset) {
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
        // Nonzero reads as true here as well, so both readEntity methods agree.
        entity.setHistory(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSteps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // getFloat narrows the stored REAL back to float; values written by bindValues return
        // unchanged because they started as floats.
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve0(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /**
     * True once an id exists, whether set by the caller or written back after an insert.
     */
    @Override
    public boolean hasKey(StepsRecord entity) {
        return entity.getId() != null;
    }

    /**
     * A constant flag read by AbstractDao; true marks StepsRecord entities as updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
