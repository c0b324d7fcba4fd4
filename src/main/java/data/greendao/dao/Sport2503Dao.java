/*
 * Maps SportRecord2 objects to rows of one SQLite table through greenDAO's AbstractDao. Writes go
 * from the entity through bindValues into a prepared statement whose 1-based slots follow the
 * column order. After an insert, updateKeyAfterInsert copies the new row id back onto the entity.
 * Reads go through readEntity or readKey, which take column N from cursor position offset + N.
 * Properties, createTable, both bindValues overloads and both readEntity methods share one column
 * layout, so adding, removing or reordering a column means editing all of them together.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.SportRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * The Long key is the _id column. A null key means the record has no row yet, which is how hasKey
 * and getKey tell stored records from new ones.
 */
public class Sport2503Dao extends AbstractDao<SportRecord2, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, because those methods spell
     * the name out instead of using this constant.
     */
    public static final String TABLENAME = "Sport_2503_Table";


    /**
     * Column metadata for queries. Each Property's first argument is its ordinal, which equals the
     * cursor offset used by readEntity and is one less than the slot used in bindValues. The
     * boolean marks the primary key and is true only for Id. The last string is the SQL column
     * name.
     */
    public static class Properties {
        /**
         * Maps to _id, which createTable declares INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
         * treats it as the rowid and fills it in when it is left null on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property SportType = new Property(3, String.class, "sportType", false, "SPORT_TYPE");
        public final static Property Sport_index = new Property(4, String.class, "sport_index", false, "SPORT_INDEX");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        /**
         * Dateyear, Datemonth, Dateday and Upload are the only Integer columns; every other
         * non-key column is TEXT even when its name suggests a number. Ordering and comparisons on
         * those columns therefore follow text rules, so "10" sorts before "9".
         */
        public final static Property Dateyear = new Property(7, Integer.class, "dateyear", false, "DATEYEAR");
        public final static Property Datemonth = new Property(8, Integer.class, "datemonth", false, "DATEMONTH");
        public final static Property Dateday = new Property(9, Integer.class, "dateday", false, "DATEDAY");
        public final static Property Datetime = new Property(10, String.class, "datetime", false, "DATETIME");
        public final static Property Time = new Property(11, String.class, "time", false, "TIME");
        public final static Property Distance = new Property(12, String.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(13, String.class, "calorie", false, "CALORIE");
        public final static Property Pace = new Property(14, String.class, "pace", false, "PACE");
        public final static Property Speed = new Property(15, String.class, "speed", false, "SPEED");
        public final static Property Frequency = new Property(16, String.class, "frequency", false, "FREQUENCY");
        public final static Property Step = new Property(17, String.class, "step", false, "STEP");
        public final static Property Altitude = new Property(18, String.class, "altitude", false, "ALTITUDE");
        public final static Property Heart = new Property(19, String.class, "heart", false, "HEART");
        public final static Property PauseTime = new Property(20, String.class, "pauseTime", false, "PAUSE_TIME");
        public final static Property PauseNumber = new Property(21, String.class, "pauseNumber", false, "PAUSE_NUMBER");
        public final static Property MaxStride = new Property(22, String.class, "maxStride", false, "MAX_STRIDE");
        public final static Property MinStride = new Property(23, String.class, "minStride", false, "MIN_STRIDE");
        public final static Property HeartArray = new Property(24, String.class, "heartArray", false, "HEART_ARRAY");
        /**
         * Field and column names are used exactly as spelled here; queries must say
         * FRENQUENCY_ARRAY and TRAGJECTORY_ARRAY, matching getFrenquencyArray and
         * getTragjectoryArray on the entity.
         */
        public final static Property FrenquencyArray = new Property(25, String.class, "frenquencyArray", false, "FRENQUENCY_ARRAY");
        public final static Property SpeedArray = new Property(26, String.class, "speedArray", false, "SPEED_ARRAY");
        public final static Property PaceArray = new Property(27, String.class, "paceArray", false, "PACE_ARRAY");
        public final static Property AltitudeArray = new Property(28, String.class, "altitudeArray", false, "ALTITUDE_ARRAY");
        public final static Property TragjectoryArray = new Property(29, String.class, "tragjectoryArray", false, "TRAGJECTORY_ARRAY");
        public final static Property PictureFilePath = new Property(30, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Reserve0 = new Property(31, String.class, "reserve0", false, "RESERVE0");
        /**
         * Unlike the other properties, its Java name starts with an upper-case letter. Ordinal 32
         * makes it the last column: it is bound at slot 33 and read from offset + 32.
         */
        public final static Property Upload = new Property(32, Integer.class, "Upload", false, "UPLOAD");
    }


    /**
     * The config carries this table's metadata and the session links this DAO to the others; both
     * go to AbstractDao unchanged.
     */
    public Sport2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS "Sport_2503_Table"
        // (...), so running it again on an existing table does nothing. With false, an existing
        // table makes SQLite report an error. The trailing space keeps the keyword apart from the
        // table name.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order 0 to 32. AUTOINCREMENT stops SQLite from reusing the
        // ids of deleted rows, so an id kept elsewhere never comes to point at a later record.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport_2503_Table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"SPORT_TYPE\" TEXT," + // 3: sportType
                "\"SPORT_INDEX\" TEXT," + // 4: sport_index
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"DATE\" TEXT," + // 6: date
                "\"DATEYEAR\" INTEGER," + // 7: dateyear
                "\"DATEMONTH\" INTEGER," + // 8: datemonth
                "\"DATEDAY\" INTEGER," + // 9: dateday
                "\"DATETIME\" TEXT," + // 10: datetime
                "\"TIME\" TEXT," + // 11: time
                "\"DISTANCE\" TEXT," + // 12: distance
                "\"CALORIE\" TEXT," + // 13: calorie
                "\"PACE\" TEXT," + // 14: pace
                "\"SPEED\" TEXT," + // 15: speed
                "\"FREQUENCY\" TEXT," + // 16: frequency
                "\"STEP\" TEXT," + // 17: step
                "\"ALTITUDE\" TEXT," + // 18: altitude
                "\"HEART\" TEXT," + // 19: heart
                "\"PAUSE_TIME\" TEXT," + // 20: pauseTime
                "\"PAUSE_NUMBER\" TEXT," + // 21: pauseNumber
                "\"MAX_STRIDE\" TEXT," + // 22: maxStride
                "\"MIN_STRIDE\" TEXT," + // 23: minStride
                "\"HEART_ARRAY\" TEXT," + // 24: heartArray
                "\"FRENQUENCY_ARRAY\" TEXT," + // 25: frenquencyArray
                "\"SPEED_ARRAY\" TEXT," + // 26: speedArray
                "\"PACE_ARRAY\" TEXT," + // 27: paceArray
                "\"ALTITUDE_ARRAY\" TEXT," + // 28: altitudeArray
                "\"TRAGJECTORY_ARRAY\" TEXT," + // 29: tragjectoryArray
                "\"PICTURE_FILE_PATH\" TEXT," + // 30: pictureFilePath
                "\"RESERVE0\" TEXT," + // 31: reserve0
                "\"UPLOAD\" INTEGER);"); // 32: Upload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is ignored; with false, dropping a table that is not
        // there is an SQLite error. When the table exists, all stored records are removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport_2503_Table\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database wrapper. The SQLiteStatement
     * overload below must bind the same values to the same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecord2 entity) {
        // Clearing comes first because statements are reused. A field that is null on this entity
        // is simply not bound; without the clear it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next rowid. A set id is
        // written as given, and one already in the table clashes with the primary key.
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

        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(4, sportType);
        }

        // The value comes from getSportIndex and fills slot 5, column SPORT_INDEX, ordinal 4.
        String sport_index = entity.getSportIndex();
        if (sport_index != null) {
            stmt.bindString(5, sport_index);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }

        // Integer fields are widened to long for bindLong. For example, a dateyear value of 7 is
        // bound as 7L into slot 8, which matches DATEYEAR's INTEGER type.
        Integer dateyear = entity.getDateyear();
        if (dateyear != null) {
            stmt.bindLong(8, dateyear);
        }

        Integer datemonth = entity.getDatemonth();
        if (datemonth != null) {
            stmt.bindLong(9, datemonth);
        }

        Integer dateday = entity.getDateday();
        if (dateday != null) {
            stmt.bindLong(10, dateday);
        }

        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(11, datetime);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }

        // Distance, calorie, pace and the fields after them are bound as the strings the entity
        // holds; nothing here parses or checks their format.
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }

        String calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindString(14, calorie);
        }

        String pace = entity.getPace();
        if (pace != null) {
            stmt.bindString(15, pace);
        }

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(17, frequency);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }

        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(19, altitude);
        }

        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(20, heart);
        }

        String pauseTime = entity.getPauseTime();
        if (pauseTime != null) {
            stmt.bindString(21, pauseTime);
        }

        String pauseNumber = entity.getPauseNumber();
        if (pauseNumber != null) {
            stmt.bindString(22, pauseNumber);
        }

        String maxStride = entity.getMaxStride();
        if (maxStride != null) {
            stmt.bindString(23, maxStride);
        }

        String minStride = entity.getMinStride();
        if (minStride != null) {
            stmt.bindString(24, minStride);
        }

        // Each *Array field is a single string in its own TEXT column; whatever layout the entity
        // uses for the series is stored as it is.
        String heartArray = entity.getHeartArray();
        if (heartArray != null) {
            stmt.bindString(25, heartArray);
        }

        String frenquencyArray = entity.getFrenquencyArray();
        if (frenquencyArray != null) {
            stmt.bindString(26, frenquencyArray);
        }

        String speedArray = entity.getSpeedArray();
        if (speedArray != null) {
            stmt.bindString(27, speedArray);
        }

        String paceArray = entity.getPaceArray();
        if (paceArray != null) {
            stmt.bindString(28, paceArray);
        }

        String altitudeArray = entity.getAltitudeArray();
        if (altitudeArray != null) {
            stmt.bindString(29, altitudeArray);
        }

        String tragjectoryArray = entity.getTragjectoryArray();
        if (tragjectoryArray != null) {
            stmt.bindString(30, tragjectoryArray);
        }

        // Only the path string is stored; this DAO never reads or touches the file itself.
        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(31, pictureFilePath);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(32, reserve0);
        }

        // Upload takes the last slot, 33, which is one past its ordinal 32. A null value leaves
        // the column NULL, not 0.
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(33, upload);
        }
    }

    /**
     * Same mapping as the Database overload, for a raw Android SQLiteStatement. The two must
     * change together, or stored rows would differ depending on which statement type AbstractDao
     * hands in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecord2 entity) {
        // Cleared for the same reason as in the other overload: null fields must not keep values
        // bound for an earlier entity.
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

        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(4, sportType);
        }

        String sport_index = entity.getSportIndex();
        if (sport_index != null) {
            stmt.bindString(5, sport_index);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(7, date);
        }

        Integer dateyear = entity.getDateyear();
        if (dateyear != null) {
            stmt.bindLong(8, dateyear);
        }

        Integer datemonth = entity.getDatemonth();
        if (datemonth != null) {
            stmt.bindLong(9, datemonth);
        }

        Integer dateday = entity.getDateday();
        if (dateday != null) {
            stmt.bindLong(10, dateday);
        }

        String datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindString(11, datetime);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(12, time);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }

        String calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindString(14, calorie);
        }

        String pace = entity.getPace();
        if (pace != null) {
            stmt.bindString(15, pace);
        }

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(17, frequency);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(18, step);
        }

        String altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindString(19, altitude);
        }

        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(20, heart);
        }

        String pauseTime = entity.getPauseTime();
        if (pauseTime != null) {
            stmt.bindString(21, pauseTime);
        }

        String pauseNumber = entity.getPauseNumber();
        if (pauseNumber != null) {
            stmt.bindString(22, pauseNumber);
        }

        String maxStride = entity.getMaxStride();
        if (maxStride != null) {
            stmt.bindString(23, maxStride);
        }

        String minStride = entity.getMinStride();
        if (minStride != null) {
            stmt.bindString(24, minStride);
        }

        String heartArray = entity.getHeartArray();
        if (heartArray != null) {
            stmt.bindString(25, heartArray);
        }

        String frenquencyArray = entity.getFrenquencyArray();
        if (frenquencyArray != null) {
            stmt.bindString(26, frenquencyArray);
        }

        String speedArray = entity.getSpeedArray();
        if (speedArray != null) {
            stmt.bindString(27, speedArray);
        }

        String paceArray = entity.getPaceArray();
        if (paceArray != null) {
            stmt.bindString(28, paceArray);
        }

        String altitudeArray = entity.getAltitudeArray();
        if (altitudeArray != null) {
            stmt.bindString(29, altitudeArray);
        }

        String tragjectoryArray = entity.getTragjectoryArray();
        if (tragjectoryArray != null) {
            stmt.bindString(30, tragjectoryArray);
        }

        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(31, pictureFilePath);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            stmt.bindString(32, reserve0);
        }

        // Slot 33 here must match slot 33 in the other overload and ordinal 32 in both readEntity
        // methods.
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(33, upload);
        }
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone cannot
     * tell those two cases apart.
     */
    @Override
    public Long getKey(SportRecord2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Builds a new record from the row at the cursor's current position. The offset is where this
     * table's columns begin: 0 for a plain query, higher when the cursor puts other columns first.
     */
    @Override
    public SportRecord2 readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the SportRecord2 constructor's
        // parameter order. The isNull checks turn each SQL NULL into a Java null; a NULL DATEDAY,
        // for example, gives a null Integer rather than depending on what getInt returns for NULL.
        SportRecord2 entity = new SportRecord2(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sportType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sport_index
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // date
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateyear
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // datemonth
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dateday
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // datetime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // time
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // distance
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // calorie
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pace
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // speed
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // frequency
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // step
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // altitude
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // heart
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pauseTime
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // pauseNumber
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // maxStride
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // minStride
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // heartArray
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // frenquencyArray
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // speedArray
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // paceArray
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // altitudeArray
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // tragjectoryArray
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // pictureFilePath
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // reserve0
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // Upload
        );
        return entity;
    }

    /**
     * AbstractDao calls this after an insert with SQLite's new rowid. Because _id is the INTEGER
     * PRIMARY KEY, it is that rowid, so writing it back makes the entity's id match its row and
     * makes hasKey return true afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportRecord2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column at offset + 0, so the base class can identify a row without
     * reading the other 32 columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Overwrites every field of an existing instance in place, id included. A NULL column sets the
     * field to null instead of leaving the old value, so the object ends up matching the row
     * exactly.
     */
    @Override
    public void readEntity(Cursor cursor, SportRecord2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSportType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSportIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateyear(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDatemonth(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateday(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDatetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCalorie(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPace(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpeed(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFrequency(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStep(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAltitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHeart(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPauseTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPauseNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMaxStride(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMinStride(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHeartArray(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFrenquencyArray(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSpeedArray(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPaceArray(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAltitudeArray(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTragjectoryArray(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPictureFilePath(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReserve0(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The last column, read from offset + 32, mirrors slot 33 in bindValues; keep the three
        // positions aligned.
        entity.setUpload(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
    }

    /**
     * Unlike getKey, this does not check entity for null, so a null argument throws
     * NullPointerException. An id of 0 still counts as a key, since only null marks a record
     * without a row.
     */
    @Override
    public boolean hasKey(SportRecord2 entity) {
        return entity.getId() != null;
    }

    /**
     * Answers AbstractDao's question of whether these entities may be updated; the constant true
     * applies to every SportRecord2, whatever its state.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
