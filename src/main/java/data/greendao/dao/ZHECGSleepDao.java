/*
 * Maps SleepRecord2 objects to rows of the Sleep_ZHECG_Table SQLite table through greenDAO's
 * AbstractDao, which calls the hooks below when it inserts, updates, loads or keys entities.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * prepared statement's parameters, and the two readEntity methods turn a cursor row back into an
 * entity. All of them rely on one shared column order: position n in the CREATE statement, ordinal
 * n in Properties, cursor column offset + n and bind index n + 1 must all name the same field. An
 * insert without an id lets SQLite choose the key, and updateKeyAfterInsert then writes that key
 * back into the entity.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SleepRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Long values held in the entity's id field and stored in the _id column; a null id marks
 * an entity that has no row yet.
 */
public class ZHECGSleepDao extends AbstractDao<SleepRecord2, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, because those statements
     * spell the name out instead of reading this constant.
     */
    public static final String TABLENAME = "Sleep_ZHECG_Table";

    /**
     * The config and session go to AbstractDao unchanged; this class keeps no state of its own.
     */
    public ZHECGSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists, so it can
     * run on every open; with false it fails if the table is already there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"Sleep_ZHECG_Table\" (");
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a NULL _id on insert is replaced by
        // a new key, and AUTOINCREMENT stops keys of deleted rows from being handed out again.
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"MID\" TEXT,");
        sb.append("\"BLE_MAC\" TEXT,");
        sb.append("\"DATE\" TEXT,");
        // SUBSECTION stores a Boolean as 0 or 1; bindValues writes it and readEntity reads any
        // nonzero value as true.
        sb.append("\"SUBSECTION\" INTEGER,");
        sb.append("\"SLEEP_MODEL\" INTEGER,");
        sb.append("\"DATE_YEAR\" INTEGER,");
        sb.append("\"DATE_MONTH\" INTEGER,");
        sb.append("\"DATE_WEEK\" INTEGER,");
        sb.append("\"DATE_DAY\" INTEGER,");
        // UPLOAD comes before DATE_HOUR in this table, while the steps table puts DATE_HOUR first,
        // so indexes must be taken from this table's own order.
        sb.append("\"UPLOAD\" INTEGER,");
        sb.append("\"DATE_HOUR\" INTEGER,");
        sb.append("\"DATE_MIN\" INTEGER,");
        sb.append("\"TOTAL_SLEEP_TIME\" INTEGER,");
        sb.append("\"TOTAL_TIME\" INTEGER,");
        sb.append("\"LIGHT\" INTEGER,");
        sb.append("\"DEEP\" INTEGER,");
        sb.append("\"SOBER\" INTEGER,");
        sb.append("\"WAKE_UP_NUMBER\" INTEGER,");
        sb.append("\"SLEEP_LIST\" TEXT,");
        sb.append("\"DATA\" TEXT,");
        sb.append("\"RESERVE0\" TEXT,");
        sb.append("\"RESERVE1\" TEXT);");
        // This column order fixes the positions used by readKey, readEntity and bindValues; a new
        // column added at the end needs a new Property, a bind in both overloads and a read in
        // both readEntity methods, all with the next index.
        db.execSQL(sb.toString());
    }

    /**
     * With ifExists false the statement throws when the table is absent; either way, every stored
     * row is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"Sleep_ZHECG_Table\"");
        db.execSQL(sb.toString());
    }

    /**
     * Used with a plain Android SQLiteStatement; it must stay in step with the DatabaseStatement
     * overload below, which binds the same 23 parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRecord2 entity) {
        // A statement is reused for many entities, so clearing first makes every skipped null
        // field bind as SQL NULL instead of keeping the previous entity's value in that slot.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next _id.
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

        // The Boolean is bound as 1L or 0L, so true stores 1 in SUBSECTION; a null Boolean is left
        // unbound and reads back as null, not as false.
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L : 0L);
        }

        // Integer fields are widened to long for bindLong; each index is the Properties ordinal
        // plus one, so SleepModel, ordinal 5, binds at 6.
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

        // Text fields are bound exactly as given, with no length or format check.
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

        // Parameter 23 is the last one and must match the 23 columns of createTable; a mismatch
        // would shift every later value into the wrong column.
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(23, reserve1);
        }
    }

    /**
     * Same mapping as the SQLiteStatement version, for greenDAO's DatabaseStatement interface; any
     * change to one overload must be copied to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRecord2 entity) {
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

        // Same 1/0 encoding as the other overload, so both paths write identical rows.
        Boolean subsection = entity.getSubsection();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L : 0L);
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

    /**
     * Column offset + 0 is _id; a NULL there yields a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 23 columns starting at offset, so the cursor's projection must
     * start with _id there and then follow the createTable order. Each NULL column becomes a null
     * field. Subsection is read with getShort and compared with 0, so a stored 1, or any other
     * nonzero value such as 2, becomes true.
     */
    @Override
    public SleepRecord2 readEntity(Cursor cursor, int offset) {
        SleepRecord2 entity = new SleepRecord2(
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

    /**
     * Runs after an insert. rowId is the row id SQLite gave the new row, which equals _id because
     * _id is the INTEGER PRIMARY KEY, and copying it into the entity lets later updates and
     * deletes find that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepRecord2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(SleepRecord2 entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name
     * used in queries. The ordinal is the cursor offset and one less than the bind index:
     * DateMonth is ordinal 7, read from offset + 7 and bound at parameter 8.
     */
    public static class Properties {

        /**
         * Only Id has the primary-key flag set, matching _id in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mid = new Property(1, String.class, "mid", false, "MID");
        public static final Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public static final Property Date = new Property(3, String.class, "date", false, "DATE");
        public static final Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public static final Property SleepModel = new Property(5, Integer.class, "sleepModel", false, "SLEEP_MODEL");
        public static final Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public static final Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public static final Property DateWeek = new Property(8, Integer.class, "dateWeek", false, "DATE_WEEK");
        public static final Property DateDay = new Property(9, Integer.class, "dateDay", false, "DATE_DAY");
        public static final Property Upload = new Property(10, Integer.class, "upload", false, "UPLOAD");
        public static final Property DateHour = new Property(11, Integer.class, "dateHour", false, "DATE_HOUR");
        public static final Property DateMin = new Property(12, Integer.class, "dateMin", false, "DATE_MIN");
        public static final Property TotalSleepTime = new Property(13, Integer.class, "totalSleepTime", false, "TOTAL_SLEEP_TIME");
        public static final Property TotalTime = new Property(14, Integer.class, "totalTime", false, "TOTAL_TIME");
        public static final Property Light = new Property(15, Integer.class, "light", false, "LIGHT");
        public static final Property Deep = new Property(16, Integer.class, "deep", false, "DEEP");
        public static final Property Sober = new Property(17, Integer.class, "sober", false, "SOBER");
        public static final Property WakeUpNumber = new Property(18, Integer.class, "wakeUpNumber", false, "WAKE_UP_NUMBER");
        public static final Property SleepList = new Property(19, String.class, "sleepList", false, "SLEEP_LIST");
        public static final Property Data = new Property(20, String.class, "data", false, "DATA");
        public static final Property Reserve0 = new Property(21, String.class, "reserve0", false, "RESERVE0");
        public static final Property Reserve1 = new Property(22, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * Refills an existing entity from the row at offset and overwrites every field; a NULL column
     * sets that field to null instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, SleepRecord2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same nonzero-is-true rule as the constructing readEntity, so both read paths
        // agree.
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

    /**
     * True once an id is present, whether the caller set it or updateKeyAfterInsert wrote it back.
     */
    @Override
    public boolean hasKey(SleepRecord2 entity) {
        return entity.getId() != null;
    }

    /**
     * A constant flag that AbstractDao reads; returning true marks SleepRecord2 entities as
     * updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
