/*
 * Converts MyProfileEntity objects to and from rows of a ten-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, and bindValues fills
 * statements for inserts and updates. readKey and readEntity rebuild entities from a cursor, and
 * updateKeyAfterInsert stores the generated _id. Property n is bound at index n+1 and read from
 * cursor offset+n, and createTable, Properties and both bindValues overloads must keep that order.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.MyProfileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MyProfileEntity weight entries to MyProfile_Table, keyed by the Long _id column. Columns are
 * matched to entity getters only by position, so the column names do not follow the getter names.
 */
public class MyProfileDao extends AbstractDao<MyProfileEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal rather than using the constant, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "MyProfile_Table";

    /**
     * Properties of entity MyProfileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(3, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateWeek = new Property(4, Integer.class, "dateWeek", false, "DATE_WEEK");
        /**
         * Declared as String, so WEIGHT is a TEXT column whose values sort as text, not numbers;
         * an ORDER BY on it puts "100" before "99".
         */
        public final static Property Weight = new Property(5, String.class, "weight", false, "WEIGHT");
        public final static Property TargetWeight = new Property(6, String.class, "targetWeight", false, "TARGET_WEIGHT");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Year = new Property(8, Integer.class, "year", false, "YEAR");
        public final static Property Month = new Property(9, Integer.class, "month", false, "MONTH");
    }

    /**
     * Hands both arguments to AbstractDao, whose inherited methods use the DaoConfig's table
     * metadata.
     */
    public MyProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op; without it, an existing table makes
        // SQLite reject the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means ids of deleted rows are never handed out again for new rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MyProfile_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT," + // 1: bleMac
                "\"DATE\" TEXT," + // 2: date
                "\"DATE_TIME\" TEXT," + // 3: dateTime
                "\"DATE_WEEK\" INTEGER," + // 4: dateWeek
                "\"WEIGHT\" TEXT," + // 5: weight
                "\"TARGET_WEIGHT\" TEXT," + // 6: targetWeight
                "\"UNIT\" TEXT," + // 7: unit
                "\"YEAR\" INTEGER," + // 8: year
                "\"MONTH\" INTEGER);"); // 9: month
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table raises an error; with true the drop is skipped
        // quietly. Either way, every row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MyProfile_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyProfileEntity entity) {
        // Clears bindings left from the previous entity, so each null field below is stored as
        // NULL instead of an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The pairing is positional: getName fills index 2, the BLE_MAC column (ordinal 1), and
        // readEntity reads offset+1 back into setName.
        String bleMac = entity.getName();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }

        String date = entity.getModel();
        if (date != null) {
            stmt.bindString(3, date);
        }

        String dateTime = entity.getSerialNumber();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }

        // getBatteryLevel is an Integer bound with bindLong into DATE_WEEK, an INTEGER column;
        // readEntity reads it back with getInt at offset+4.
        Integer dateWeek = entity.getBatteryLevel();
        if (dateWeek != null) {
            stmt.bindLong(5, dateWeek);
        }

        String weight = entity.getFirmware();
        if (weight != null) {
            stmt.bindString(6, weight);
        }

        String targetWeight = entity.getHardware();
        if (targetWeight != null) {
            stmt.bindString(7, targetWeight);
        }

        String unit = entity.getAddress();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        Integer year = entity.getRssi();
        if (year != null) {
            stmt.bindLong(9, year);
        }

        // Index 10 is the last column, MONTH. A new column needs index 11 here and in the other
        // overload, plus matching entries in createTable and both readEntity methods.
        Integer month = entity.getStatus();
        if (month != null) {
            stmt.bindLong(10, month);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyProfileEntity entity) {
        // Mirrors the DatabaseStatement overload index for index; the two must be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bleMac = entity.getName();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }

        String date = entity.getModel();
        if (date != null) {
            stmt.bindString(3, date);
        }

        String dateTime = entity.getSerialNumber();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }

        Integer dateWeek = entity.getBatteryLevel();
        if (dateWeek != null) {
            stmt.bindLong(5, dateWeek);
        }

        String weight = entity.getFirmware();
        if (weight != null) {
            stmt.bindString(6, weight);
        }

        String targetWeight = entity.getHardware();
        if (targetWeight != null) {
            stmt.bindString(7, targetWeight);
        }

        String unit = entity.getAddress();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        Integer year = entity.getRssi();
        if (year != null) {
            stmt.bindLong(9, year);
        }

        Integer month = entity.getStatus();
        if (month != null) {
            stmt.bindLong(10, month);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at the given offset; isNull maps a NULL key to null instead of getLong's value
        // for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyProfileEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0 WEIGHT is cursor column 5, and
        // with offset 10 it is column 15. Each NULL becomes null, not 0 or an empty string.
        MyProfileEntity entity = new MyProfileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // dateWeek
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetWeight
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // month
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyProfileEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same positional
        // pairing as bindValues, e.g. column 1 into setName.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerialNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBatteryLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFirmware(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHardware(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRssi(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyProfileEntity entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity, so later lookups through getKey
        // target the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyProfileEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyProfileEntity entity) {
        // The entity must be non-null here, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed to true, so AbstractDao treats MyProfileEntity instances as updatable.
        return true;
    }

}
