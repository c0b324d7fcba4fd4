/*
 * Maps BleGpsSport objects to rows of the Ble_GPS_Sport_Table SQLite table for greenDAO's
 * AbstractDao, which calls each method here. createTable and dropTable manage the schema, the two
 * bindValues overloads write the entity's 28 fields into a statement, and the two readEntity
 * overloads rebuild an entity from a cursor row. The _id column is an autoincrement primary key
 * held as a Long. A new entity with a null id is inserted without one, SQLite assigns the id, and
 * updateKeyAfterInsert writes it back so that getKey and hasKey then see the stored row.
 * Properties ordinals, CREATE column order, bind indexes and cursor offsets must all stay aligned.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.ble.sport.BleGpsSport;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;


/**
 * DAO for table "Ble_GPS_Sport_Table".
 */
public class BleGPSSportDao extends AbstractDao<BleGpsSport, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "Ble_GPS_Sport_Table";

    /**
     * Properties of entity BleGpsSport, one per column.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key. It is stored in the column named
         * _id rather than an upper-case ID column, and readKey, getKey and the bind at index 1 all
         * depend on it staying first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each remaining ordinal is the column's cursor offset and one less than its bind index.
         * For example, reserve0 has ordinal 27, is the last CREATE column, is bound at index 28
         * and is read from offset + 27.
         */
        public final static Property Mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property BleMac = new Property(2, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Upload = new Property(3, Integer.class, "upload", false, "UPLOAD");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property DateTime = new Property(5, String.class, "dateTime", false, "DATE_TIME");
        public final static Property DateYear = new Property(6, Integer.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, Integer.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateDay = new Property(8, Integer.class, "dateDay", false, "DATE_DAY");
        public final static Property Hour = new Property(9, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(10, Integer.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(11, Integer.class, "second", false, "SECOND");
        public final static Property Mode = new Property(12, Integer.class, "mode", false, "MODE");
        public final static Property SportTime = new Property(13, Integer.class, "sportTime", false, "SPORT_TIME");
        public final static Property SportDistance = new Property(14, Integer.class, "sportDistance", false, "SPORT_DISTANCE");
        public final static Property SportCalorie = new Property(15, Integer.class, "sportCalorie", false, "SPORT_CALORIE");
        public final static Property SportStep = new Property(16, Integer.class, "sportStep", false, "SPORT_STEP");
        public final static Property MaxHeart = new Property(17, Integer.class, "maxHeart", false, "MAX_HEART");
        public final static Property AvgHeart = new Property(18, Integer.class, "avgHeart", false, "AVG_HEART");
        public final static Property MinHeart = new Property(19, Integer.class, "minHeart", false, "MIN_HEART");
        public final static Property MaxFrequency = new Property(20, Integer.class, "maxFrequency", false, "MAX_FREQUENCY");
        public final static Property AvgFrequency = new Property(21, Integer.class, "avgFrequency", false, "AVG_FREQUENCY");
        public final static Property MinFrequency = new Property(22, Integer.class, "minFrequency", false, "MIN_FREQUENCY");
        public final static Property MaxPace = new Property(23, Integer.class, "maxPace", false, "MAX_PACE");
        public final static Property AvgPace = new Property(24, Integer.class, "avgPace", false, "AVG_PACE");
        public final static Property MinPace = new Property(25, Integer.class, "minPace", false, "MIN_PACE");
        public final static Property PictureFilePath = new Property(26, String.class, "pictureFilePath", false, "PICTURE_FILE_PATH");
        public final static Property Reserve0 = new Property(27, String.class, "reserve0", false, "RESERVE0");
    }


    /**
     * The config and session go straight to AbstractDao, which builds its insert, query, update
     * and delete operations on the methods below.
     */
    public BleGPSSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint, and every other column accepts NULL. With AUTOINCREMENT,
        // SQLite does not hand out an id that this table has already used, even after that row is
        // deleted, so new ids keep rising.
        db.execSQL("CREATE TABLE " + constraint + "\"Ble_GPS_Sport_Table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"BLE_MAC\" TEXT," + // 2: bleMac
                "\"UPLOAD\" INTEGER," + // 3: upload
                "\"DATE\" TEXT," + // 4: date
                "\"DATE_TIME\" TEXT," + // 5: dateTime
                "\"DATE_YEAR\" INTEGER," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER," + // 7: dateMonth
                "\"DATE_DAY\" INTEGER," + // 8: dateDay
                "\"HOUR\" INTEGER," + // 9: hour
                "\"MINUTE\" INTEGER," + // 10: minute
                "\"SECOND\" INTEGER," + // 11: second
                "\"MODE\" INTEGER," + // 12: mode
                "\"SPORT_TIME\" INTEGER," + // 13: sportTime
                "\"SPORT_DISTANCE\" INTEGER," + // 14: sportDistance
                "\"SPORT_CALORIE\" INTEGER," + // 15: sportCalorie
                "\"SPORT_STEP\" INTEGER," + // 16: sportStep
                "\"MAX_HEART\" INTEGER," + // 17: maxHeart
                "\"AVG_HEART\" INTEGER," + // 18: avgHeart
                "\"MIN_HEART\" INTEGER," + // 19: minHeart
                "\"MAX_FREQUENCY\" INTEGER," + // 20: maxFrequency
                "\"AVG_FREQUENCY\" INTEGER," + // 21: avgFrequency
                "\"MIN_FREQUENCY\" INTEGER," + // 22: minFrequency
                "\"MAX_PACE\" INTEGER," + // 23: maxPace
                "\"AVG_PACE\" INTEGER," + // 24: avgPace
                "\"MIN_PACE\" INTEGER," + // 25: minPace
                "\"PICTURE_FILE_PATH\" TEXT," + // 26: pictureFilePath
                "\"RESERVE0\" TEXT);"); // 27: reserve0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing; with true the
        // statement does nothing in that case. Dropping the table also discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Ble_GPS_Sport_Table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BleGpsSport entity) {
        // A null field is skipped rather than bound, so clearing first is what turns it into NULL.
        // Without this call, a reused statement would carry over the previous entity's value for
        // that index.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, which makes it NULL, and on insert SQLite then picks
        // the next id for the INTEGER PRIMARY KEY column. A non-null id is written as given, and
        // inserting an id that already exists fails on the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            // Strings are stored as TEXT unchanged. An empty string is bound as an empty string
            // and reads back the same way; only a null becomes NULL.
            stmt.bindString(2, mid);
        }

        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(3, bleMac);
        }

        Integer upload = entity.getUpload();
        if (upload != null) {
            // Each Integer is unboxed and widened to long. The null check has to come first,
            // because unboxing null throws a NullPointerException.
            stmt.bindLong(4, upload);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }

        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }

        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            // Bind indexes keep running one above the ordinal: mode, ordinal 12, goes to index 13.
            stmt.bindLong(13, mode);
        }

        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }

        Integer sportDistance = entity.getSportDistance();
        if (sportDistance != null) {
            stmt.bindLong(15, sportDistance);
        }

        Integer sportCalorie = entity.getSportCalorie();
        if (sportCalorie != null) {
            stmt.bindLong(16, sportCalorie);
        }

        Integer sportStep = entity.getSportStep();
        if (sportStep != null) {
            stmt.bindLong(17, sportStep);
        }

        Integer maxHeart = entity.getMaxHeart();
        if (maxHeart != null) {
            stmt.bindLong(18, maxHeart);
        }

        Integer avgHeart = entity.getAvgHeart();
        if (avgHeart != null) {
            stmt.bindLong(19, avgHeart);
        }

        Integer minHeart = entity.getMinHeart();
        if (minHeart != null) {
            stmt.bindLong(20, minHeart);
        }

        Integer maxFrequency = entity.getMaxFrequency();
        if (maxFrequency != null) {
            stmt.bindLong(21, maxFrequency);
        }

        Integer avgFrequency = entity.getAvgFrequency();
        if (avgFrequency != null) {
            stmt.bindLong(22, avgFrequency);
        }

        Integer minFrequency = entity.getMinFrequency();
        if (minFrequency != null) {
            stmt.bindLong(23, minFrequency);
        }

        Integer maxPace = entity.getMaxPace();
        if (maxPace != null) {
            stmt.bindLong(24, maxPace);
        }

        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(25, avgPace);
        }

        Integer minPace = entity.getMinPace();
        if (minPace != null) {
            stmt.bindLong(26, minPace);
        }

        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(27, pictureFilePath);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            // Index 28 is the last bind and matches the 28 columns. Adding a column means adding a
            // bind here, in the SQLiteStatement overload, in both readEntity methods and in
            // createTable.
            stmt.bindString(28, reserve0);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BleGpsSport entity) {
        // These bindings match the DatabaseStatement overload but go through Android's
        // SQLiteStatement. The two must bind the same fields at the same indexes, or the same
        // entity would be stored differently depending on which path writes it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // As in the other overload, a null id leaves index 1 as NULL so that SQLite assigns
            // the id on insert.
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

        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(4, upload);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(6, dateTime);
        }

        Integer dateYear = entity.getDateYear();
        if (dateYear != null) {
            stmt.bindLong(7, dateYear);
        }

        Integer dateMonth = entity.getDateMonth();
        if (dateMonth != null) {
            stmt.bindLong(8, dateMonth);
        }

        Integer dateDay = entity.getDateDay();
        if (dateDay != null) {
            stmt.bindLong(9, dateDay);
        }

        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(10, hour);
        }

        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(11, minute);
        }

        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(12, second);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(13, mode);
        }

        Integer sportTime = entity.getSportTime();
        if (sportTime != null) {
            stmt.bindLong(14, sportTime);
        }

        Integer sportDistance = entity.getSportDistance();
        if (sportDistance != null) {
            stmt.bindLong(15, sportDistance);
        }

        Integer sportCalorie = entity.getSportCalorie();
        if (sportCalorie != null) {
            stmt.bindLong(16, sportCalorie);
        }

        Integer sportStep = entity.getSportStep();
        if (sportStep != null) {
            stmt.bindLong(17, sportStep);
        }

        Integer maxHeart = entity.getMaxHeart();
        if (maxHeart != null) {
            stmt.bindLong(18, maxHeart);
        }

        Integer avgHeart = entity.getAvgHeart();
        if (avgHeart != null) {
            stmt.bindLong(19, avgHeart);
        }

        Integer minHeart = entity.getMinHeart();
        if (minHeart != null) {
            stmt.bindLong(20, minHeart);
        }

        Integer maxFrequency = entity.getMaxFrequency();
        if (maxFrequency != null) {
            stmt.bindLong(21, maxFrequency);
        }

        Integer avgFrequency = entity.getAvgFrequency();
        if (avgFrequency != null) {
            stmt.bindLong(22, avgFrequency);
        }

        Integer minFrequency = entity.getMinFrequency();
        if (minFrequency != null) {
            stmt.bindLong(23, minFrequency);
        }

        Integer maxPace = entity.getMaxPace();
        if (maxPace != null) {
            stmt.bindLong(24, maxPace);
        }

        Integer avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindLong(25, avgPace);
        }

        Integer minPace = entity.getMinPace();
        if (minPace != null) {
            stmt.bindLong(26, minPace);
        }

        String pictureFilePath = entity.getPictureFilePath();
        if (pictureFilePath != null) {
            stmt.bindString(27, pictureFilePath);
        }

        String reserve0 = entity.getReserve0();
        if (reserve0 != null) {
            // reserve0 is bound like any other TEXT field. Nothing here reads or changes its
            // content.
            stmt.bindString(28, reserve0);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's slice of the cursor, so with offset
        // 4 it comes from column 4. A NULL _id returns null rather than a default number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BleGpsSport readEntity(Cursor cursor, int offset) {
        // Offsets are counted from offset, so the entity's columns can start later in a wider
        // cursor; with offset 3, reserve0 is read from column 30. Each isNull check keeps a SQL
        // NULL as a Java null for the constructor, instead of the default number getInt or getLong
        // would give.
        BleGpsSport entity = new BleGpsSport( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bleMac
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // upload
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dateYear
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dateMonth
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dateDay
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hour
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // minute
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // second
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // mode
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sportTime
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // sportDistance
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sportCalorie
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // sportStep
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // maxHeart
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // avgHeart
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // minHeart
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // maxFrequency
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // avgFrequency
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // minFrequency
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // maxPace
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // avgPace
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // minPace
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // pictureFilePath
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // reserve0
        );
        return entity;
    }


    @Override
    public Long getKey(BleGpsSport entity) {
        // A null entity yields a null key instead of an exception. An entity that has not been
        // inserted yet also yields null through getId.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Stores the generated row id on the entity. */
    @Override
    protected final Long updateKeyAfterInsert(BleGpsSport entity, long rowId) {
        // rowId is the value SQLite returned for the insert, and because _id is an INTEGER PRIMARY
        // KEY it equals the new row's _id. For example, the first insert into a freshly created
        // table gives rowId 1, so getId() then returns 1. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, BleGpsSport entity, int offset) {
        // This refills an existing entity in place, overwriting every field, including id. If the
        // entity is filled from a row with a different _id, it now refers to that row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBleMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDateDay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSecond(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSportTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSportDistance(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSportCalorie(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSportStep(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMaxHeart(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAvgHeart(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMinHeart(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMaxFrequency(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAvgFrequency(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMinFrequency(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMaxPace(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAvgPace(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setMinPace(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setPictureFilePath(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReserve0(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    @Override
    public boolean hasKey(BleGpsSport entity) {
        // True once the entity has an id, whether the caller set it, updateKeyAfterInsert assigned
        // it or it was read from a row. An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, which tells AbstractDao that entities of this type may be updated by their
        // _id key.
        return true;
    }

}
