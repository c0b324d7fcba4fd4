/*
 * Persists SportTrack objects in the SQLite table Sport_Delta_Table through greenDAO's
 * AbstractDao, keyed by the entity's trackId in the _id column. The columns keep their own names
 * while their values come from SportTrack accessors with different names; for example, startTime
 * is stored in DELTA_INDEX and sportType in DELTA_MODE. Both bindValues overloads and both
 * readEntity methods use the same pairing, so a track written and read back returns to the same
 * fields. The Properties ordinals, createTable column order, 1-based bind indices and cursor
 * offsets describe one 16-column layout and must change together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Sport_Delta_Table".
*/
public class SportDeltaDao extends AbstractDao<SportTrack, Long> {

    /**
     * Must match the table name repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "Sport_Delta_Table";

    /**
     * Properties of entity SportTrack, one per column.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 15 give the column order and cursor offset, and bindValues uses the
         * ordinal plus one. Queries built from these Property objects filter by column, so
         * DeltaIndex compares against the value stored from getStartTime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeltaIndex = new Property(1, Long.class, "deltaIndex", false, "DELTA_INDEX");
        public final static Property DeltaMode = new Property(2, Integer.class, "deltaMode", false, "DELTA_MODE");
        public final static Property DeltaTimestamp = new Property(3, Long.class, "deltaTimestamp", false, "DELTA_TIMESTAMP");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateHour = new Property(5, Integer.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMin = new Property(6, Integer.class, "dateMin", false, "DATE_MIN");
        public final static Property DeltaStep = new Property(7, Integer.class, "deltaStep", false, "DELTA_STEP");
        public final static Property DeltaDistance = new Property(8, Integer.class, "deltaDistance", false, "DELTA_DISTANCE");
        public final static Property DeltaCalorie = new Property(9, Integer.class, "deltaCalorie", false, "DELTA_CALORIE");
        public final static Property DeltaPace = new Property(10, Integer.class, "deltaPace", false, "DELTA_PACE");
        public final static Property HeartRate = new Property(11, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Altitude = new Property(12, Integer.class, "altitude", false, "ALTITUDE");
        public final static Property Reserve0 = new Property(13, String.class, "reserve0", false, "RESERVE0");
        public final static Property Reserve1 = new Property(14, String.class, "reserve1", false, "RESERVE1");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
    };


    /**
     * Both arguments go straight to AbstractDao; nothing else is set up here.
     */
    public SportDeltaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes SQLite report an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT, so SQLite never reuses the id of a deleted track. All other
        // columns are nullable with no defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_Delta_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DELTA_INDEX\" INTEGER," + // 1: deltaIndex
                "\"DELTA_MODE\" INTEGER," + // 2: deltaMode
                "\"DELTA_TIMESTAMP\" INTEGER," + // 3: deltaTimestamp
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_HOUR\" INTEGER," + // 5: dateHour
                "\"DATE_MIN\" INTEGER," + // 6: dateMin
                "\"DELTA_STEP\" INTEGER," + // 7: deltaStep
                "\"DELTA_DISTANCE\" INTEGER," + // 8: deltaDistance
                "\"DELTA_CALORIE\" INTEGER," + // 9: deltaCalorie
                "\"DELTA_PACE\" INTEGER," + // 10: deltaPace
                "\"HEART_RATE\" INTEGER," + // 11: heartRate
                "\"ALTITUDE\" INTEGER," + // 12: altitude
                "\"RESERVE0\" TEXT," + // 13: reserve0
                "\"RESERVE1\" TEXT," + // 14: reserve1
                "\"DATA\" TEXT);"); // 15: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQLite error. Dropping removes
        // every stored track.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_Delta_Table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportTrack entity) {
        // Clearing first makes every field skipped below as null end up as NULL, not as a value
        // left bound on the statement from an earlier entity.
        stmt.clearBindings();

        // A null trackId leaves parameter 1 NULL so SQLite assigns _id on insert;
        // updateKeyAfterInsert then writes it back.
        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // From here the column-to-accessor pairing runs: DELTA_INDEX startTime, DELTA_MODE
        // sportType, DELTA_TIMESTAMP endTime, DATE name, DATE_HOUR durationSec, DATE_MIN distance,
        // DELTA_STEP avgPace, DELTA_DISTANCE maxPace, DELTA_CALORIE calories, DELTA_PACE steps,
        // HEART_RATE heartRate, ALTITUDE laps, RESERVE0 sourceId, RESERVE1 fileName, DATA remark.
        // Local variable names follow the column, not the getter.
        Long deltaIndex = entity.getStartTime();
        if (deltaIndex != null) {
            stmt.bindLong(2, deltaIndex);
        }

        Integer deltaMode = entity.getSportType();
        if (deltaMode != null) {
            stmt.bindLong(3, deltaMode);
        }

        Long deltaTimestamp = entity.getEndTime();
        if (deltaTimestamp != null) {
            stmt.bindLong(4, deltaTimestamp);
        }

        // name is a String, so it is bound with bindString into the TEXT column DATE.
        String date = entity.getName();
        if (date != null) {
            stmt.bindString(5, date);
        }

        Integer dateHour = entity.getDurationSec();
        if (dateHour != null) {
            stmt.bindLong(6, dateHour);
        }

        Integer dateMin = entity.getDistance();
        if (dateMin != null) {
            stmt.bindLong(7, dateMin);
        }

        Integer deltaStep = entity.getAvgPace();
        if (deltaStep != null) {
            stmt.bindLong(8, deltaStep);
        }

        Integer deltaDistance = entity.getMaxPace();
        if (deltaDistance != null) {
            stmt.bindLong(9, deltaDistance);
        }

        Integer deltaCalorie = entity.getCalories();
        if (deltaCalorie != null) {
            stmt.bindLong(10, deltaCalorie);
        }

        Integer deltaPace = entity.getSteps();
        if (deltaPace != null) {
            stmt.bindLong(11, deltaPace);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(12, heartRate);
        }

        Integer altitude = entity.getLaps();
        if (altitude != null) {
            stmt.bindLong(13, altitude);
        }

        // sourceId, fileName and remark go to the three trailing TEXT columns at parameters 14 to
        // 16.
        String reserve0 = entity.getSourceId();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }

        String reserve1 = entity.getFileName();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }

        String data = entity.getRemark();
        if (data != null) {
            stmt.bindString(16, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportTrack entity) {
        // Must bind exactly as the DatabaseStatement overload does. If the pairings drifted apart,
        // the same track would land in different columns depending on which statement type
        // AbstractDao used.
        stmt.clearBindings();

        Long id = entity.getTrackId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long deltaIndex = entity.getStartTime();
        if (deltaIndex != null) {
            stmt.bindLong(2, deltaIndex);
        }

        Integer deltaMode = entity.getSportType();
        if (deltaMode != null) {
            stmt.bindLong(3, deltaMode);
        }

        Long deltaTimestamp = entity.getEndTime();
        if (deltaTimestamp != null) {
            stmt.bindLong(4, deltaTimestamp);
        }

        String date = entity.getName();
        if (date != null) {
            stmt.bindString(5, date);
        }

        Integer dateHour = entity.getDurationSec();
        if (dateHour != null) {
            stmt.bindLong(6, dateHour);
        }

        Integer dateMin = entity.getDistance();
        if (dateMin != null) {
            stmt.bindLong(7, dateMin);
        }

        Integer deltaStep = entity.getAvgPace();
        if (deltaStep != null) {
            stmt.bindLong(8, deltaStep);
        }

        Integer deltaDistance = entity.getMaxPace();
        if (deltaDistance != null) {
            stmt.bindLong(9, deltaDistance);
        }

        Integer deltaCalorie = entity.getCalories();
        if (deltaCalorie != null) {
            stmt.bindLong(10, deltaCalorie);
        }

        Integer deltaPace = entity.getSteps();
        if (deltaPace != null) {
            stmt.bindLong(11, deltaPace);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(12, heartRate);
        }

        Integer altitude = entity.getLaps();
        if (altitude != null) {
            stmt.bindLong(13, altitude);
        }

        String reserve0 = entity.getSourceId();
        if (reserve0 != null) {
            stmt.bindString(14, reserve0);
        }

        String reserve1 = entity.getFileName();
        if (reserve1 != null) {
            stmt.bindString(15, reserve1);
        }

        String data = entity.getRemark();
        if (data != null) {
            stmt.bindString(16, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SportTrack entity) {
        // Returns trackId, or null for a null entity or one whose trackId is unset.
        if(entity != null) {
            return entity.getTrackId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SportTrack entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it as trackId lets later update and
        // delete calls locate the row.
        entity.setTrackId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at offset + 0, and a NULL yields a null
        // Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SportTrack readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 15 in column order and passes them positionally,
        // each NULL becoming null. With offset 0, the second argument is the DELTA_INDEX value
        // that bindValues took from getStartTime.
        SportTrack entity = new SportTrack(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deltaIndex
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // deltaMode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // deltaTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dateHour
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateMin
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // deltaStep
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // deltaDistance
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // deltaCalorie
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // deltaPace
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // heartRate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // altitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve0
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // data
        );
        return entity;
    }

    /**
     * Refreshes an existing track in place with the same pairing as bindValues, so DELTA_INDEX
     * goes back into startTime and DATE into name. NULL columns set the field to null.
     */
    @Override
    public void readEntity(Cursor cursor, SportTrack entity, int offset) {
        entity.setTrackId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSportType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDurationSec(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAvgPace(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxPace(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCalories(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSteps(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setHeartRate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLaps(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSourceId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    public boolean hasKey(SportTrack entity) {
        // Throws NullPointerException for a null entity, unlike getKey; otherwise returns true
        // once trackId is set.
        return entity.getTrackId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh SportTrack objects through this DAO.
        return true;
    }

}
