/*
 * Maps FitCloudSteps objects to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, and the two bindValues overloads copy an entity's
 * eighteen fields into a prepared statement. readKey and the two readEntity methods turn cursor
 * rows back into keys and objects. Column order is the shared contract: the position in the CREATE
 * statement, the Properties ordinal, the bind index minus one and the cursor offset must agree for
 * every field. SQLite assigns ids on insert and updateKeyAfterInsert writes them back to the
 * entity, so a new entity should carry a null id.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.FitCloudSteps;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * The key type is Long to match the nullable _id column; a null key means the entity has not been
 * inserted yet.
 */
public class FitCloudStepsDao extends AbstractDao<FitCloudSteps, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which repeat the name
     * as a literal instead of reading this constant.
     */
    public static final String TABLENAME = "Fit_Cloud_Steps_Table";

    /**
     * The config and session go straight to AbstractDao; this class keeps no instance state of its
     * own.
     */
    public FitCloudStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /**
     *  实体类对应的 《表》
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out ids that only grow and are
        // not reused after deletes. Boolean fields are stored as INTEGER 0 or 1 and Float fields
        // as REAL. Every other column allows NULL, which the bind and read code rely on to
        // represent absent values.
        db.execSQL("CREATE TABLE " + constraint + "\"Fit_Cloud_Steps_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + //2: bleMac
                "\"DATE\" TEXT," + //3: date
                "\"DATE_YEAR\" INTEGER," + // 4: dateYear
                "\"DATE_MONTH\" INTEGER," + // 5: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 6: dateWeek
                "\"DATE_DAY\" INTEGER," + // 7: dateDay
                "\"DATE_HOUR\" INTEGER," + // 8: dateHour
                "\"UPLOAD\" INTEGER," + // 9: upload
                "\"HISTORY\" INTEGER," + // 10: history
                "\"HISTORY_INTACT\" INTEGER," + // 11: historyIntact
                "\"STEPS\" INTEGER," + //12: steps
                "\"DISTANCE\" REAL," + //13: distance
                "\"CALORIE\" REAL," + //14: calorie
                "\"DATA\" TEXT," + // 15: data
                "\"RESERVE0\" TEXT," + // 16: reserve0
                "\"RESERVE1\" TEXT);"); // 17: reserve1
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes all stored step rows; with ifExists false the statement fails
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"Fit_Cloud_Steps_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudSteps entity) {
        // The statement is reused from one entity to the next, and SQLite keeps old bindings.
        // Without clearing, a field that is null now would keep the previous entity's value
        // instead of being written as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so NULL goes into _id and SQLite picks the next rowid; a
        // non-null id is stored as that row's key.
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

        // Booleans are written as 1 or 0; readEntity turns any nonzero stored value back into
        // true.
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

        // The Float is widened to double for the REAL column; readEntity narrows it back with
        // getFloat, so a float value round-trips unchanged.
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
     * Binds exactly like the SQLiteStatement overload but through greenDAO's Database abstraction.
     * The two overloads must be changed together, or rows written through the two paths would
     * differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudSteps entity) {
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which matters when other
        // columns come first; with offset 0 the key is column 0, _id.
        return cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0);
    }

    @Override
    public FitCloudSteps readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt, getLong or getFloat on a NULL
        // cell would yield 0 instead of null. Argument positions follow the table columns: with
        // offset 0, steps comes from column 12 and reserve1 from column 17.
        FitCloudSteps entity = new FitCloudSteps(
                cursor.isNull(offset + 0)? null: cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)? null: cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2)? null: cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3)? null: cursor.getString(offset + 3), // date
                cursor.isNull(offset + 4)? null: cursor.getInt(offset + 4), // dateYear
                cursor.isNull(offset + 5)? null: cursor.getInt(offset + 5), // dateMonth
                cursor.isNull(offset + 6)? null: cursor.getInt(offset + 6), // dateWeek
                cursor.isNull(offset + 7)? null: cursor.getInt(offset + 7), // dateDay
                cursor.isNull(offset + 8)? null: cursor.getInt(offset + 8), // dateHour
                cursor.isNull(offset + 9)? null: cursor.getInt(offset + 9), // upload
                cursor.isNull(offset + 10)? null: cursor.getShort(offset + 10) != 0, // history
                cursor.isNull(offset + 11)? null: cursor.getShort(offset + 11) != 0, // historyIntact
                cursor.isNull(offset + 12)? null: cursor.getInt(offset + 12), // steps
                cursor.isNull(offset + 13)? null: cursor.getFloat(offset + 13), // distance
                cursor.isNull(offset + 14)? null: cursor.getFloat(offset + 14), // calorie
                cursor.isNull(offset + 15)? null: cursor.getString(offset + 15), // data
                cursor.isNull(offset + 16)? null: cursor.getString(offset + 16), // reserve0
                cursor.isNull(offset + 17)? null: cursor.getString(offset + 17) // reserve1
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FitCloudSteps entity, long rowId) {
        // greenDAO calls this after an insert with the rowid SQLite chose. For example, the first
        // insert of a null-id entity into a fresh table gets rowId 1, and the entity's id becomes
        // 1 so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FitCloudSteps entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Each Property holds the ordinal, Java type, field name, primary-key flag and column name of
     * one field. Query conditions are built from these; for example, Properties.Steps.gt(1000)
     * compares the STEPS column. Ordinals must run 0 to 17 in the same order as the CREATE
     * statement.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateYear = new Property(4, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(5, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(6, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(7, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(8, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property Upload = new Property(9, Integer.class, "upload", false, "UPLOAD");
        public final static Property History = new Property(10, Boolean.class, "history", false, "HISTORY");
        public final static Property HistoryIntact = new Property(11, Boolean.class, "historyIntact", false, "HISTORY_INTACT");
        public final static Property Steps = new Property(12, Integer.class, "steps", false, "STEPS");
        public final static Property Distance = new Property(13, Float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(14, Float.class, "calorie", false, "CALORIE");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(16, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(17, String.class, "reserve1", false, "RESERVE1");
    }

    @Override
    public void readEntity(Cursor cursor, FitCloudSteps entity, int offset) {
        // Refills an existing object from the row instead of allocating one, using the same column
        // positions and null checks as the constructing readEntity.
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
        // getShort(...) != 0 maps a stored 1 to true and 0 to false, mirroring the 1L/0L written
        // by bindValues.
        entity.setHistory(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHistoryIntact(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSteps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDistance(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve0(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    public boolean hasKey(FitCloudSteps entity) {
        // Unlike getKey, this reads entity.getId() directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls for this entity type; the row to update is located through
        // getKey.
        return true;
    }

}
