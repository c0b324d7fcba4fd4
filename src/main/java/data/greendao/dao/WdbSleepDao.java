/*
 * Stores and loads BleActivityRecord objects in the Wdb_Sleep_Table SQLite table through
 * greenDAO's AbstractDao. createTable defines 19 columns. The two bindValues overloads write the
 * entity's getters into statement slots numbered one past each column index, and the two
 * readEntity methods read the same columns back by cursor offset, one into the constructor and one
 * into the setters. All four work by position alone, so the schema, the Properties indices, the
 * bind slots and the cursor offsets must change together. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and getKey and hasKey then report it.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BleActivityRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BleActivityRecord sleep slots of the WDB band to Wdb_Sleep_Table, keyed by the Long _id
 * column. Columns are matched to entity getters only by position, so the column names do not follow
 * the getter names.
 */
public class WdbSleepDao extends AbstractDao<BleActivityRecord, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "Wdb_Sleep_Table";

    /**
     * Properties of entity BleActivityRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's 0-based position in createTable and its cursor offset
         * in readEntity; the bind slot is that number plus one, so Id binds to slot 1 and Reserve1
         * (18) binds to slot 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0; bindValues fills it from
         * getValid and readEntity restores it through setValid or the constructor.
         */
        public final static Property Subsection = new Property(4, Boolean.class, "subsection", false, "SUBSECTION");
        public final static Property DateHour = new Property(5, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(6, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property DateYear = new Property(7, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, Integer.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property DeviceType = new Property(11, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property SleepMode = new Property(12, Integer.class, "sleepMode", false, "SLEEP_MODE");
        public final static Property Light = new Property(13, Integer.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(14, Integer.class, "deep", false, "DEEP");
        public final static Property Sober = new Property(15, Integer.class, "sober", false, "SOBER");
        public final static Property Data = new Property(16, String.class, "data", false, "DATA");
        public final static Property Reserve0 = new Property(17, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(18, String.class, "reserve1", false, "RESERVE1");
    }

    /**
     * The config and session are passed to the superclass unchanged.
     */
    public WdbSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is even if its columns differ
        // from this statement, so a column change needs a separate drop or migration.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Wdb_Sleep_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"SUBSECTION\" INTEGER," + // 4: subsection
                "\"DATE_HOUR\" INTEGER," + // 5: dateHour
                "\"DATE_MIN\" INTEGER," + // 6: dateMin
                "\"DATE_YEAR\" INTEGER," + // 7: dateYear
                "\"DATE_MONTH\" INTEGER," + // 8: dateMonth
                "\"DATE_WEEK\" INTEGER," + // 9: dateWeek
                "\"DATE_DAY\" INTEGER," + // 10: dateDay
                "\"DEVICE_TYPE\" INTEGER," + // 11: deviceType
                "\"SLEEP_MODE\" INTEGER," + // 12: sleepMode
                "\"LIGHT\" INTEGER," + // 13: light
                "\"DEEP\" INTEGER," + // 14: deep
                "\"SOBER\" INTEGER," + // 15: sober
                "\"DATA\" TEXT," + // 16: data
                "\"RESERVE0\" TEXT," + // 17: reserve0
                "\"RESERVE1\" TEXT);"); // 18: reserve1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row along with the table; ifExists only stops the
        // statement from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Wdb_Sleep_Table\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 19 entity values to slots 1..19 for greenDAO's DatabaseStatement; a null getter
     * result leaves its slot unbound, so that column is written as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleActivityRecord entity) {
        // Needed because null values skip their bind; without clearing, a reused statement would
        // carry the previous row's values into those slots.
        stmt.clearBindings();

        // A null id leaves "_id" NULL, so on insert SQLite assigns a fresh AUTOINCREMENT key,
        // which updateKeyAfterInsert then copies back.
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

        // The Boolean is written as 1L for true and 0L for false; readEntity turns any nonzero
        // value back into true.
        Boolean subsection = entity.getValid();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L : 0L);
        }

        // From here on the getters are paired with columns by slot, not by name: getHour fills
        // DATE_HOUR, getMinute DATE_MIN, getSecond DATE_YEAR, getMode DATE_MONTH, and so on down
        // to getMinHeart in SOBER.
        Integer dateHour = entity.getHour();
        if (dateHour != null) {
            stmt.bindLong(6, dateHour);
        }

        Integer dateMin = entity.getMinute();
        if (dateMin != null) {
            stmt.bindLong(7, dateMin);
        }

        // getSecond goes to slot 8, the DATE_YEAR column, and readEntity sends offset 7 back
        // through setSecond, so the value round-trips to the same entity field.
        Integer dateYear = entity.getSecond();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }

        Integer dateMonth = entity.getMode();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }

        Integer dateWeek = entity.getSportTime();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }

        Integer dateDay = entity.getSportDistance();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }

        Integer deviceType = entity.getSportCalorie();
        if (deviceType != null) {
            stmt.bindLong(12, deviceType);
        }

        Integer sleepMode = entity.getSportStep();
        if (sleepMode != null) {
            stmt.bindLong(13, sleepMode);
        }

        Integer light = entity.getMaxHeart();
        if (light != null) {
            stmt.bindLong(14, light);
        }

        Integer deep = entity.getAvgHeart();
        if (deep != null) {
            stmt.bindLong(15, deep);
        }

        Integer sober = entity.getMinHeart();
        if (sober != null) {
            stmt.bindLong(16, sober);
        }

        // getPictureFilePath fills the DATA column at slot 17 and is read back from offset 16 by
        // setPictureFilePath.
        String data = entity.getPictureFilePath();
        if (data != null) {
            stmt.bindString(17, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(19, reserve1);
        }
    }

    /**
     * Must bind the same 19 slots from the same getters, with the same Boolean conversion, as the
     * DatabaseStatement overload; change both together, or rows would differ depending on which
     * statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleActivityRecord entity) {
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

        Boolean subsection = entity.getValid();
        if (subsection != null) {
            stmt.bindLong(5, subsection ? 1L : 0L);
        }

        Integer dateHour = entity.getHour();
        if (dateHour != null) {
            stmt.bindLong(6, dateHour);
        }

        Integer dateMin = entity.getMinute();
        if (dateMin != null) {
            stmt.bindLong(7, dateMin);
        }

        Integer dateYear = entity.getSecond();
        if (dateYear != null) {
            stmt.bindLong(8, dateYear);
        }

        Integer dateMonth = entity.getMode();
        if (dateMonth != null) {
            stmt.bindLong(9, dateMonth);
        }

        Integer dateWeek = entity.getSportTime();
        if (dateWeek != null) {
            stmt.bindLong(10, dateWeek);
        }

        Integer dateDay = entity.getSportDistance();
        if (dateDay != null) {
            stmt.bindLong(11, dateDay);
        }

        Integer deviceType = entity.getSportCalorie();
        if (deviceType != null) {
            stmt.bindLong(12, deviceType);
        }

        Integer sleepMode = entity.getSportStep();
        if (sleepMode != null) {
            stmt.bindLong(13, sleepMode);
        }

        Integer light = entity.getMaxHeart();
        if (light != null) {
            stmt.bindLong(14, light);
        }

        Integer deep = entity.getAvgHeart();
        if (deep != null) {
            stmt.bindLong(15, deep);
        }

        Integer sober = entity.getMinHeart();
        if (sober != null) {
            stmt.bindLong(16, sober);
        }

        String data = entity.getPictureFilePath();
        if (data != null) {
            stmt.bindString(17, data);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(18, reserve0);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(19, reserve1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset, returning null when "_id" is NULL rather than letting
        // getLong turn it into 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleActivityRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity whose constructor arguments follow the createTable column order
        // starting at offset; each NULL column becomes null rather than 0 or an empty string, and
        // SUBSECTION becomes true for any nonzero value, for example 1 or 2, and false for 0.
        BleActivityRecord entity = new BleActivityRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // subsection
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateHour
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMin
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateYear
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateMonth
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateWeek
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // dateDay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deviceType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sleepMode
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // light
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // deep
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sober
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // data
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserve0
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // reserve1
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BleActivityRecord entity, int offset) {
        // Refills an existing entity in place from the same offsets the constructor-based overload
        // uses, calling the setters that mirror the getters in bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getShort(...) != 0 turns a stored 1 into true and a stored 0 into false, while NULL
        // stays null, so a record that was never given a value keeps it unset.
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMinute(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSecond(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSportTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSportDistance(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSportCalorie(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSportStep(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMaxHeart(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAvgHeart(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMinHeart(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPictureFilePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve0(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserve1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(BleActivityRecord entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a record inserted with a null id
        // now carries its key; the same value is returned to the caller.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BleActivityRecord entity) {
        // Yields null both for a null entity and for one whose id has not been assigned yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BleActivityRecord entity) {
        // True only once an id is present, which is the case after an insert through
        // updateKeyAfterInsert or after loading from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // so it writes keys back after insert and can refill an entity through the three-argument
        // readEntity.
        return true;
    }

}
