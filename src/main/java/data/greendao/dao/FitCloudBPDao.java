/*
 * Maps FitCloudBP entities to and from rows of the FITCLOUD_BP_TABLE SQLite table, with greenDAO's
 * AbstractDao calling each method when it needs it. createTable and dropTable create and remove
 * the schema. The bindValues overloads copy an entity's fields into a prepared statement by
 * position, and updateKeyAfterInsert writes the new row id back after an insert. The two
 * readEntity methods and readKey read cursor columns from a given offset. The 16 fields are only
 * strings and integers, and their order in Properties, the CREATE TABLE text, bindValues and
 * readEntity must stay the same, because every access is by position.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.FitCloudBP;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "FITCLOUD_BP_TABLE".
 */
public class FitCloudBPDao extends AbstractDao<FitCloudBP, Long> {

    /**
     * Has to match the table name written as literal text in createTable and dropTable.
     */
    public static final String TABLENAME = "FITCLOUD_BP_TABLE";

    /**
     * Properties of entity FitCloudBP.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: readEntity reads it at cursor position
         * offset plus ordinal, and bindValues binds it at ordinal plus one. Only Id is marked as
         * the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        /**
         * The two data-array fields are plain Strings stored in TEXT columns; this DAO stores and
         * returns them exactly as they are.
         */
        public final static Property EcgDataArr = new Property(6, String.class, "ecgDataArr", false, "ECG_DATA_ARR");
        public final static Property PpgDataArr = new Property(7, String.class, "ppgDataArr", false, "PPG_DATA_ARR");
        /**
         * Integer fields go into INTEGER columns. They are bound with bindLong and read back with
         * getInt.
         */
        public final static Property EcgHR = new Property(8, Integer.class, "ecgHR", false, "ECG_HR");
        public final static Property EcgSBP = new Property(9, Integer.class, "ecgSBP", false, "ECG_SBP");
        public final static Property EcgDBP = new Property(10, Integer.class, "ecgDBP", false, "ECG_DBP");
        public final static Property HealthHrvIndex = new Property(11, Integer.class, "healthHrvIndex", false, "HEALTH_HRV_INDEX");
        public final static Property HealthFatigueIndex = new Property(12, Integer.class, "healthFatigueIndex", false, "HEALTH_FATIGUE_INDEX");
        public final static Property HealthLoadIndex = new Property(13, Integer.class, "healthLoadIndex", false, "HEALTH_LOAD_INDEX");
        public final static Property HealthBodyIndex = new Property(14, Integer.class, "healthBodyIndex", false, "HEALTH_BODY_INDEX");
        public final static Property HealtHeartIndex = new Property(15, Integer.class, "healtHeartIndex", false, "HEALT_HEART_INDEX");
    }

    /**
     * Passes the configuration and owning session unchanged to AbstractDao.
     */
    public FitCloudBPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this again on an existing table does nothing
        // instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When an insert leaves _id NULL, the INTEGER PRIMARY KEY AUTOINCREMENT column gets a new
        // id that is never reused after a delete. The other 15 columns accept NULL and have no
        // defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"FITCLOUD_BP_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"DATE\" TEXT," + // 3: date
                "\"TIME\" TEXT," + // 4: time
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"ECG_DATA_ARR\" TEXT," + // 6: ecgDataArr
                "\"PPG_DATA_ARR\" TEXT," + // 7: ppgDataArr
                "\"ECG_HR\" INTEGER," + // 8: ecgHR
                "\"ECG_SBP\" INTEGER," + // 9: ecgSBP
                "\"ECG_DBP\" INTEGER," + // 10: ecgDBP
                "\"HEALTH_HRV_INDEX\" INTEGER," + // 11: healthHrvIndex
                "\"HEALTH_FATIGUE_INDEX\" INTEGER," + // 12: healthFatigueIndex
                "\"HEALTH_LOAD_INDEX\" INTEGER," + // 13: healthLoadIndex
                "\"HEALTH_BODY_INDEX\" INTEGER," + // 14: healthBodyIndex
                "\"HEALT_HEART_INDEX\" INTEGER);"); // 15: healtHeartIndex
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows; without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FITCLOUD_BP_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at its ordinal plus one. For example, ecgHR (ordinal 8) goes to
     * parameter 9 and healtHeartIndex (ordinal 15) goes to parameter 16.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudBP entity) {
        // Clears values left on the reused statement from the last entity, so a field that is null
        // now is stored as NULL and does not inherit an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the key on insert.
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
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String ecgDataArr = entity.getEcgDataArr();
        if (ecgDataArr != null) {
            stmt.bindString(7, ecgDataArr);
        }
 
        String ppgDataArr = entity.getPpgDataArr();
        if (ppgDataArr != null) {
            stmt.bindString(8, ppgDataArr);
        }
 
        Integer ecgHR = entity.getEcgHR();
        if (ecgHR != null) {
            stmt.bindLong(9, ecgHR);
        }
 
        Integer ecgSBP = entity.getEcgSBP();
        if (ecgSBP != null) {
            stmt.bindLong(10, ecgSBP);
        }
 
        Integer ecgDBP = entity.getEcgDBP();
        if (ecgDBP != null) {
            stmt.bindLong(11, ecgDBP);
        }
 
        Integer healthHrvIndex = entity.getHealthHrvIndex();
        if (healthHrvIndex != null) {
            stmt.bindLong(12, healthHrvIndex);
        }
 
        Integer healthFatigueIndex = entity.getHealthFatigueIndex();
        if (healthFatigueIndex != null) {
            stmt.bindLong(13, healthFatigueIndex);
        }
 
        Integer healthLoadIndex = entity.getHealthLoadIndex();
        if (healthLoadIndex != null) {
            stmt.bindLong(14, healthLoadIndex);
        }
 
        Integer healthBodyIndex = entity.getHealthBodyIndex();
        if (healthBodyIndex != null) {
            stmt.bindLong(15, healthBodyIndex);
        }
 
        Integer healtHeartIndex = entity.getHealtHeartIndex();
        if (healtHeartIndex != null) {
            stmt.bindLong(16, healtHeartIndex);
        }
    }

    /**
     * Does the same binding as the overload above, through greenDAO's DatabaseStatement.
     * AbstractDao uses whichever overload fits the underlying database, so the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudBP entity) {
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
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }
 
        String ecgDataArr = entity.getEcgDataArr();
        if (ecgDataArr != null) {
            stmt.bindString(7, ecgDataArr);
        }
 
        String ppgDataArr = entity.getPpgDataArr();
        if (ppgDataArr != null) {
            stmt.bindString(8, ppgDataArr);
        }
 
        Integer ecgHR = entity.getEcgHR();
        if (ecgHR != null) {
            stmt.bindLong(9, ecgHR);
        }
 
        Integer ecgSBP = entity.getEcgSBP();
        if (ecgSBP != null) {
            stmt.bindLong(10, ecgSBP);
        }
 
        Integer ecgDBP = entity.getEcgDBP();
        if (ecgDBP != null) {
            stmt.bindLong(11, ecgDBP);
        }
 
        Integer healthHrvIndex = entity.getHealthHrvIndex();
        if (healthHrvIndex != null) {
            stmt.bindLong(12, healthHrvIndex);
        }
 
        Integer healthFatigueIndex = entity.getHealthFatigueIndex();
        if (healthFatigueIndex != null) {
            stmt.bindLong(13, healthFatigueIndex);
        }
 
        Integer healthLoadIndex = entity.getHealthLoadIndex();
        if (healthLoadIndex != null) {
            stmt.bindLong(14, healthLoadIndex);
        }
 
        Integer healthBodyIndex = entity.getHealthBodyIndex();
        if (healthBodyIndex != null) {
            stmt.bindLong(15, healthBodyIndex);
        }
 
        Integer healtHeartIndex = entity.getHealtHeartIndex();
        if (healtHeartIndex != null) {
            stmt.bindLong(16, healtHeartIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; offset can be non-zero when this entity's columns
        // follow other columns in the row. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FitCloudBP readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 16 columns that start at offset, passing values in the
        // constructor's parameter order. With offset 2, for example, ecgSBP (ordinal 9) is read
        // from column 11. A NULL column gives a null field, not 0.
        FitCloudBP entity = new FitCloudBP(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ecgDataArr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ppgDataArr
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // ecgHR
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ecgSBP
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // ecgDBP
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // healthHrvIndex
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // healthFatigueIndex
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // healthLoadIndex
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // healthBodyIndex
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // healtHeartIndex
        );
        // Every field, including id, comes from the cursor; nothing is looked up in another table.
        return entity;
    }
    
    /**
     * Receives the row id of the finished insert and writes it into the entity, so later updates
     * and deletes target that row; it returns the same id as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudBP entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FitCloudBP entity) {
        // A null entity gives a null key and does not throw.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    /**
     * Overwrites every field of the given entity in place, using the same column positions as the
     * constructing readEntity and setting null for NULL columns.
     */
    @Override
    public void readEntity(Cursor cursor, FitCloudBP entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEcgDataArr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPpgDataArr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEcgHR(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEcgSBP(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setEcgDBP(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHealthHrvIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHealthFatigueIndex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setHealthLoadIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setHealthBodyIndex(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHealtHeartIndex(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    @Override
    public boolean hasKey(FitCloudBP entity) {
        // Checks only that an id is set. The entity itself must be non-null, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that rows of this type may be updated, not only inserted and read.
        return true;
    }

}
