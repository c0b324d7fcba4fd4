/*
 * Reads sport records from the local greenDAO database through DaoManager, with one group of
 * queries per DAO, each filtering by sport type or mode and most ordering by Id descending. Most
 * queries also match the device address that the constructor picks once from UserSettings by
 * device type. Date-bound queries first pass the caller's date string to setWeekDate, which fills
 * the public fields dataYear, dataMonth, weekStartStr and weekEndStr that the query conditions
 * then read. Week queries start from the week's first day. When that week runs past a month end,
 * they run one query per month and join the two lists. Each date-bound call rewrites those fields,
 * so they hold the values of the last such query run on the instance.
 */
package app.sport.weekdata;

import android.content.Context;
import android.text.TextUtils;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.util.AppUtils;
import app.util.DateUtils;

import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.WdbSportDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The two Sport2503 list methods use a raw QueryBuilder, whose raw List result is assigned to a
 * List<SportRecord2> with no generic check.
 */
@SuppressWarnings("rawtypes")
public class SportWeekQuery {
    /**
     * Filled from the UserSettings singleton by the constructor; no query method reads it
     * afterwards.
     */
    public UserSettings settings;
    /**
     * Set by the field initializer before the constructor body runs; every query passes it to
     * DaoManager.getInstance to reach a DAO.
     */
    public Context context = AppUtils.getContext();
    /**
     * Day-of-month text of the week's first day as setWeekDate cuts it, e.g. "27"; the week
     * methods replace it with "1" when they move on to the second month of a split week.
     */
    public String weekStartStr;
    /**
     * Day-of-month text of the week's last day with padding kept, e.g. "02"; in a split week it is
     * swapped for a month length such as "31" for the first-month query.
     */
    public String weekEndStr;
    /**
     * Month and year cut from the caller's date string with the padding kept, e.g. "01" and "2025"
     * from "2025-01-02". The week methods spot December by the exact string "12".
     */
    public String dataMonth;
    /**
     * Year piece before the first dash of the caller's string; a week that starts in December
     * raises it by one while January is queried.
     */
    public String dataYear;

    /**
     * Fixed when the object is built, so a later address change in UserSettings reaches only new
     * instances; the device-bound queries match it against their BleMac column.
     */
    public String deviceAddress;
    /**
     * Device type read once from UserSettings; only the constructor uses it, to choose where the
     * address comes from.
     */
    public int unit;

    /**
     * Takes the device type and device address from the UserSettings singleton at construction,
     * not at query time.
     */
    public SportWeekQuery() {
        settings = UserSettings.getInstance();
        unit = settings.getDeviceType();
        // Device types 0 and 5 take the address from getDeviceAddress; every other type uses
        // getBleDeviceAddress.
        if (unit == 0 || unit == 5) {
            deviceAddress = settings.getDeviceAddress();
        } else {
            deviceAddress = settings.getBleDeviceAddress();
        }
    }

    /**
     * 获取某个类型的运动记录
     */
    public List<SportRecord2> querySportList(int SportType) {
        // No device or date condition: every Sport2503 row of the given type, highest Id first.
        QueryBuilder builder = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        builder.where(Sport2503Dao.Properties.SportType.eq(SportType));
        builder.orderDesc(Sport2503Dao.Properties.Id);
        // Query.list() loads every matching row into memory before it returns.
        List<SportRecord2> sportList = builder.build().list();
        return sportList;
    }

    /**
     * 获取某个类型的运动记录，并解析周日期
     *
     * @param weekDateStr 一周日期数据
     */
    public List<SportRecord2> querySportListForWeek(int SportType, String weekDateStr) {
        // weekDateStr only refreshes the shared date fields; the query that follows has no date
        // condition, so the rows are the same as querySportList gives for that type.
        setWeekDate(weekDateStr);

        QueryBuilder builder = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        builder.where(Sport2503Dao.Properties.SportType.eq(SportType));
        builder.orderDesc(Sport2503Dao.Properties.Id);
        List<SportRecord2> sportList = builder.build().list();
        return sportList;
    }

    /**
     * Splits the date string into year, month and the first and last day of its week.
     */
    public void setWeekDate(String weekDateStr) {
        // TextUtils.isEmpty is true for null or an empty string. All four fields then keep the
        // values of the previous call, or null on a new instance.
        if (TextUtils.isEmpty(weekDateStr)) {
            return;
        }

        // split("-")[2] takes the third dash-separated piece of the date DateUtils returns and
        // keeps any zero padding, e.g. "27" for a week that starts on the 27th.
        weekStartStr = DateUtils.getWeekStartDate(weekDateStr).split("-")[2];
        // For a week that runs into the next month, this day is smaller than the start day, e.g.
        // "02" against "27"; the week methods use that comparison to detect a split week.
        weekEndStr = DateUtils.getWeekEndDate(weekDateStr).split("-")[2];
        // Month and year come from the string as given, not from the week's first day, so the week
        // methods pass the week start here to keep all four fields in one month.
        dataMonth = weekDateStr.split("-")[1];
        dataYear = weekDateStr.split("-")[0];
    }

    /**
     * All Alpha rows for the constructor's device and the given mode, with no date condition,
     * highest Id first.
     */
    public List<SportRecord> queryAlphaSports(int sportType) {
        QueryBuilder<SportRecord> qb = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        qb.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(AlphaSportDao.Properties.Mode.eq(sportType));
        qb.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Reads the Sport2503 table rather than the Alpha table and, like the other Sport2503 queries,
     * sets no device condition.
     */
    public List<SportRecord2> queryAlphaSportsForWeek(int sportType, String weekDateStr) {
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        // After this call the fields hold the year, month and day of the week's first day plus the
        // day of its last day.
        setWeekDate(weekDateStr);

        QueryBuilder<SportRecord2> qb;
        // Stays null when the week lies inside one month, so only the final query's rows are
        // returned.
        List<SportRecord2> referenceList = null;
        // A first day larger than the last day means the week crosses a month end, so the rows
        // come from two queries. The two branches below choose the other month from the given
        // date's month.
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            // String equality on the padded month, so only "12" takes this branch; the other month
            // is then January of the following year.
            if (dataMonth.equals("12")) {
                // For a week of 30 December to 5 January, dataYear goes up by one and dataMonth
                // becomes "1" for this first query.
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                qb = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
                qb.where(Sport2503Dao.Properties.SportType.eq(sportType));
                qb.where(Sport2503Dao.Properties.Dateyear.eq(dataYear));
                qb.where(Sport2503Dao.Properties.Datemonth.eq(dataMonth));
                // January days from "1" through weekEndStr, here "05", which is the part of the
                // week after the year end.
                qb.where(Sport2503Dao.Properties.Dateday.between("1", weekEndStr));
                qb.orderDesc(Sport2503Dao.Properties.Id);
                referenceList = qb.build().list();

                // Parsing the week start again restores the original year, dataMonth "12",
                // weekStartStr "30" and weekEndStr "05", undoing the January values set above.
                setWeekDate(weekDateStr);
                // December has 31 days, so the final query covers days "30" to "31". In this
                // branch the December rows come from the final query and the January rows are
                // appended after them.
                weekEndStr = "" + DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
            } else {
                // Not December: this branch queries the first month itself, from the start day up
                // to that month's length. A week of 27 January to 2 February gives weekEndStr
                // "31".
                weekEndStr = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth)) + "";
                // If getDaysInMonth returns 0, the range falls back to the start day alone, e.g.
                // "27" to "27".
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                qb = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
                qb.where(Sport2503Dao.Properties.SportType.eq(sportType));
                qb.where(Sport2503Dao.Properties.Dateyear.eq(dataYear));
                qb.where(Sport2503Dao.Properties.Datemonth.eq(dataMonth));
                // In the example, this covers days "27" to "31" of month "01".
                qb.where(Sport2503Dao.Properties.Dateday.between(weekStartStr, weekEndStr));
                qb.orderDesc(Sport2503Dao.Properties.Id);
                referenceList = qb.build().list();

                // Parsing again resets weekEndStr to "02" and dataMonth to "01" before the fields
                // are moved on to the second month.
                setWeekDate(weekDateStr);
                weekStartStr = "1";
                // Only months other than "12" reach this line, so the result is the following
                // month of the same year, written without padding, e.g. "2" rather than "02". The
                // final query then covers days "1" to "02".
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        // Runs in all cases. For a week inside one month it is the only query; for a split week it
        // covers the part not already held in referenceList.
        qb = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        qb.where(Sport2503Dao.Properties.SportType.eq(sportType));
        qb.where(Sport2503Dao.Properties.Dateyear.eq(dataYear));
        qb.where(Sport2503Dao.Properties.Datemonth.eq(dataMonth));
        qb.where(Sport2503Dao.Properties.Dateday.between(weekStartStr, weekEndStr));
        qb.orderDesc(Sport2503Dao.Properties.Id);
        List<SportRecord2> list = qb.build().list();
        // referenceList is appended after the final query's rows. Each part is sorted by Id
        // descending on its own, and the joined list is not sorted again.
        if (referenceList != null) {
            list.addAll(referenceList);
        }
        return list;
    }

    /**
     * Query sports data of the current device from the local database
     */
    public List<BleSportSegment> queryBleSports(int sportType) {
        QueryBuilder<BleSportSegment> qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
        // Current device and mode only, with no date condition.
        qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleSportDao.Properties.Mode.eq(sportType));
        qb.orderDesc(BleSportDao.Properties.Id);
        List<BleSportSegment> sportList = qb.build().list();
        return sportList;
    }


    /**
     * Sport2503 rows of the type for one year, with no device condition.
     */
    public List<SportRecord2> querySportsByYear(int sportType, String yearStr) {
        setWeekDate(yearStr);

        QueryBuilder<SportRecord2> query = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        query.where(Sport2503Dao.Properties.SportType.eq(sportType));

        // Only dataYear, the piece before the first dash of yearStr, limits the rows; the month
        // and week fields set by setWeekDate are not used here.
        query.where(Sport2503Dao.Properties.Dateyear.eq(dataYear));
        query.orderDesc(Sport2503Dao.Properties.Id);
        return query.build().list();
    }

    /**
     * Sport2503 rows of a sport type in the year and month of the given date. Like
     * querySportsByYear, no device condition is applied.
     */
    public List<SportRecord2> queryPulSportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        QueryBuilder<SportRecord2> query = DaoManager.getInstance(context).getSport2503Dao().queryBuilder();
        query.where(Sport2503Dao.Properties.SportType.eq(sportType));
        query.where(Sport2503Dao.Properties.Dateyear.eq(dataYear));
        // dataMonth keeps the caller's padding, e.g. "03" from a date in March written with two
        // digits.
        query.where(Sport2503Dao.Properties.Datemonth.eq(dataMonth));
        query.orderDesc(Sport2503Dao.Properties.Id);
        return query.build().list();
    }

    /**
     * Query BLE sports data of the current device from the local database
     */
    public List<BleGpsSport> queryBleGpsSports(int sportType) {
        // Every BLE GPS row of the current device and mode, highest Id first, with no date
        // condition.
        QueryBuilder<BleGpsSport> qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
        qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
        qb.orderDesc(BleGPSSportDao.Properties.Id);
        List<BleGpsSport> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Query sports data of a specific month from the local database
     */
    public List<SportRecord> queryAlphaSportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        QueryBuilder<SportRecord> qb = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        // Month view of the Alpha table: device, mode, year and month must all match, and the day
        // is not checked.
        qb.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(AlphaSportDao.Properties.Mode.eq(sportType));
        qb.where(AlphaSportDao.Properties.DateYear.eq(dataYear));
        qb.where(AlphaSportDao.Properties.DateMonth.eq(dataMonth));

        qb.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Query sports data of a sport type from the local database
     */
    public List<FitCloudSport> queryFitCloudSports(int sportType) {
        // Unlike the FitCloud month, week and year queries, this one has no BleMac condition.
        QueryBuilder<FitCloudSport> qb = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        qb.where(FitCloudSportDao.Properties.Mode.eq(sportType));
        qb.orderDesc(FitCloudSportDao.Properties.Id);
        List<FitCloudSport> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Judge if the data is cross a month
     * <p>
     * If it is true,we must query for
     * two times and merge the two query result.
     */
    public List<SportRecord> queryAlphaSportsForWeekRange(int sportType, String weekDateStr) {
        // Same two-query split as queryAlphaSportsForWeek, but against AlphaSportDao and limited
        // to the current device. Between bounds include both ends.
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        setWeekDate(weekDateStr);

        QueryBuilder<SportRecord> qb;
        List<SportRecord> referenceList = null;
        // A week of 10 to 16 March gives 10 and 16, skips both branches and runs only the final
        // query over days "10" to "16" of "03".
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                // Until setWeekDate runs again, the fields name January of the next year, so
                // anything placed between these lines works on January values.
                dataMonth = "1";

                qb = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
                qb.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(AlphaSportDao.Properties.Mode.eq(sportType));
                qb.where(AlphaSportDao.Properties.DateYear.eq(dataYear));
                qb.where(AlphaSportDao.Properties.DateMonth.eq(dataMonth));
                qb.where(AlphaSportDao.Properties.DateDay.between("1", weekEndStr));
                qb.orderDesc(AlphaSportDao.Properties.Id);
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                // Computed after setWeekDate, so it uses December of the original year. The
                // December branch has no zero fallback.
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                qb = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
                qb.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(AlphaSportDao.Properties.Mode.eq(sportType));
                qb.where(AlphaSportDao.Properties.DateYear.eq(dataYear));
                qb.where(AlphaSportDao.Properties.DateMonth.eq(dataMonth));
                // Rows of the device and mode from the week's first day to the first month's last
                // day.
                qb.where(AlphaSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                qb.orderDesc(AlphaSportDao.Properties.Id);
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                // The second month always starts on day "1"; weekEndStr keeps the padded end day
                // that setWeekDate restored.
                weekStartStr = "1";
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        // Final query: the whole week, the December days of a year-end week, or the second month
        // of any other split week.
        qb = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        qb.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(AlphaSportDao.Properties.Mode.eq(sportType));
        qb.where(AlphaSportDao.Properties.DateYear.eq(dataYear));
        qb.where(AlphaSportDao.Properties.DateMonth.eq(dataMonth));
        qb.where(AlphaSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        qb.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> list = qb.build().list();
        if (referenceList != null) {
            // Rows of the earlier branch query come after the rows of this one.
            list.addAll(referenceList);
        }
        return list;
    }

    /**
     * Query sports data of a sport type from the local database
     */
    public List<SportSummary> querySports(int sportType) {
        // SportDao rows of the mode, with no device or date condition.
        QueryBuilder<SportSummary> query = DaoManager.getInstance(context).getSportDao().queryBuilder();
        query.where(SportDao.Properties.Mode.eq(sportType));
        query.orderDesc(SportDao.Properties.Id);
        return query.build().list();
    }

    /**
     * Query sports data of a specific year from the local database
     */
    public List<SportRecord> queryAlphaSportsByYear(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        QueryBuilder<SportRecord> query = DaoManager.getInstance(context).getAlphaSportDao().queryBuilder();
        // Year view of the Alpha table for the current device. The parameter is named for a year
        // and month, but only its year piece is used.
        query.where(AlphaSportDao.Properties.BleMac.eq(deviceAddress));
        query.where(AlphaSportDao.Properties.Mode.eq(sportType));
        query.where(AlphaSportDao.Properties.DateYear.eq(dataYear));

        query.orderDesc(AlphaSportDao.Properties.Id);
        List<SportRecord> sportList = query.build().list();
        return sportList;
    }

    public List<BleSportSession> queryWdbSports(int sportType) {
        // All Wdb rows of the current device and mode, highest Id first.
        QueryBuilder<BleSportSession> qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(WdbSportDao.Properties.Mode.eq(sportType));
        qb.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Query BLE sports data of a specific month from the local database
     */
    public List<BleGpsSport> queryBleGpsSportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        // Year and month come from yearMonthStr as setWeekDate cuts them, plus device and mode;
        // the day is not checked.
        QueryBuilder<BleGpsSport> qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
        qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
        qb.where(BleGPSSportDao.Properties.DateYear.eq(dataYear));
        qb.where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth));

        qb.orderDesc(BleGPSSportDao.Properties.Id);
        List<BleGpsSport> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Get sports data list
     */
    public List<BleGpsSport> getBleGpsWeekData(int sportType, String weekDateStr) {
        // Same two-query split as queryAlphaSportsForWeek, against the BLE GPS table and the
        // current device.
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        setWeekDate(weekDateStr);
        // Logs the week start date from which every later condition is derived.
        AppLog.logMessage(" getBleGpsWeekData   " + weekDateStr);

        QueryBuilder<BleGpsSport> qb;
        List<BleGpsSport> referenceList = null;
        // A week of 30 June to 6 July compares 30 with 6 and splits into June 30 and July 1 to 6.
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
                qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
                qb.where(BleGPSSportDao.Properties.DateYear.eq(dataYear));
                qb.where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth));
                qb.where(BleGPSSportDao.Properties.DateDay.between("1", weekEndStr));
                qb.orderDesc(BleGPSSportDao.Properties.Id);
                // Holds the January rows, which end up after the December rows from the final
                // query.
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                // In the June example this is 30, so the first query spans day "30" alone.
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
                qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
                qb.where(BleGPSSportDao.Properties.DateYear.eq(dataYear));
                qb.where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth));
                qb.where(BleGPSSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                qb.orderDesc(BleGPSSportDao.Properties.Id);
                // These are the June rows of the example; they are appended after the July rows
                // from the final query.
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                weekStartStr = "1";
                // In the example, dataMonth becomes "7" and the final query spans days "1" to
                // "06".
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
        qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
        qb.where(BleGPSSportDao.Properties.DateYear.eq(dataYear));
        qb.where(BleGPSSportDao.Properties.DateMonth.eq(dataMonth));
        qb.where(BleGPSSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        qb.orderDesc(BleGPSSportDao.Properties.Id);
        // Every path ends here. This query reads whatever month and day range the branch above
        // left in the shared fields.
        List<BleGpsSport> list = qb.build().list();

        if (referenceList != null) {
            list.addAll(referenceList);
        }
        return list;
    }

    /**
     * Query BLE sports data of a specific year from the local database
     */
    public List<BleGpsSport> queryBleGpsSportsByYear(int sportType, String yearStr) {
        // Only the year piece, the device and the mode limit these rows.
        setWeekDate(yearStr);

        QueryBuilder<BleGpsSport> qb = DaoManager.getInstance(context).getBleGPSSportDao().queryBuilder();
        qb.where(BleGPSSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleGPSSportDao.Properties.Mode.eq(sportType));
        qb.where(BleGPSSportDao.Properties.DateYear.eq(dataYear));

        qb.orderDesc(BleGPSSportDao.Properties.Id);
        List<BleGpsSport> sportList = qb.build().list();
        return sportList;
    }

    /**
     * BLE rows of the current device and mode in the year and month of the given date; the day is
     * not checked.
     */
    public List<BleSportSegment> queryBleSportsByMonthYear(int sportType, String weekStartStr) {
        // The parameter weekStartStr hides the field of the same name, so setWeekDate receives the
        // caller's date string, and the field is still set inside setWeekDate.
        setWeekDate(weekStartStr);
        QueryBuilder<BleSportSegment> qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
        qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleSportDao.Properties.Mode.eq(sportType));
        qb.where(BleSportDao.Properties.DateYear.eq(dataYear));
        qb.where(BleSportDao.Properties.DateMonth.eq(dataMonth));
        qb.orderDesc(BleSportDao.Properties.Id);
        List<BleSportSegment> sportList = qb.build().list();
        return sportList;
    }

    /**
     * BLE week query with the same month-end split as queryAlphaSportsForWeek. It logs each
     * condition before the first-month query and the final query run.
     */
    public List<BleSportSegment> getBleWeekData(int sportType, String weekDateStr) {
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        setWeekDate(weekDateStr);
        AppLog.logMessage("getBleWeekData  " + weekDateStr);

        QueryBuilder<BleSportSegment> qb;
        List<BleSportSegment> referenceList = null;
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            // Logged only when the week crosses a month end.
            AppLog.logMessage("Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)");
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
                qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(BleSportDao.Properties.Mode.eq(sportType));
                qb.where(BleSportDao.Properties.DateYear.eq(dataYear));
                qb.where(BleSportDao.Properties.DateMonth.eq(dataMonth));
                // January days from "1" to the week's end day, e.g. "04" for a week that ends on 4
                // January.
                qb.where(BleSportDao.Properties.DateDay.between("1", weekEndStr));
                qb.orderDesc(BleSportDao.Properties.Id);
                referenceList = qb.build().list();

                // Back to the original December values, so the final query runs from the start day
                // to "31".
                setWeekDate(weekDateStr);
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                // This branch queries the first month, from the week's first day to the month end
                qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
                qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(BleSportDao.Properties.Mode.eq(sportType));
                qb.where(BleSportDao.Properties.DateYear.eq(dataYear));
                qb.where(BleSportDao.Properties.DateMonth.eq(dataMonth));
                qb.where(BleSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                qb.orderDesc(BleSportDao.Properties.Id);
                // Building the Query first lets the conditions be logged before list() reads the
                // database.
                Query<BleSportSegment> query = qb.build();
                AppLog.logMessage("selectSportMode  " + sportType);
                AppLog.logMessage("dataYear  " + dataYear);
                AppLog.logMessage("dataMonth  " + dataMonth);
                AppLog.logMessage("weekStartStr  " + weekStartStr);
                AppLog.logMessage("weekEndStr  " + weekEndStr);
                AppLog.logMessage("deviceAddress  " + deviceAddress);
                referenceList = query.list();

                setWeekDate(weekDateStr);
                weekStartStr = "1";
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
        qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleSportDao.Properties.Mode.eq(sportType));
        qb.where(BleSportDao.Properties.DateYear.eq(dataYear));
        qb.where(BleSportDao.Properties.DateMonth.eq(dataMonth));
        qb.where(BleSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        qb.orderDesc(BleSportDao.Properties.Id);
        // The logged values belong to the final query. For a split week outside December,
        // dataMonth is already the next month and weekStartStr is "1".
        Query<BleSportSegment> query = qb.build();
        AppLog.logMessage("selectSportMode  " + sportType + "------------------------");
        AppLog.logMessage("dataYear  " + dataYear);
        AppLog.logMessage("dataMonth  " + dataMonth);
        AppLog.logMessage("weekStartStr  " + weekStartStr);
        AppLog.logMessage("weekEndStr  " + weekEndStr);
        AppLog.logMessage("deviceAddress  " + deviceAddress);
        List<BleSportSegment> list = query.list();
        AppLog.logMessage("------------------------------------");

        // referenceList rows go to the end of the returned list.
        if (referenceList != null) {
            list.addAll(referenceList);
        }
        return list;
    }

    public List<BleSportSegment> queryBleSportsByYear(int sportType, String yearStr) {
        setWeekDate(yearStr);

        // Year-wide BLE rows for the device and mode; month and day are not checked.
        QueryBuilder<BleSportSegment> qb = DaoManager.getInstance(context).getBleSportDao().queryBuilder();
        qb.where(BleSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(BleSportDao.Properties.Mode.eq(sportType));
        qb.where(BleSportDao.Properties.DateYear.eq(dataYear));

        qb.orderDesc(BleSportDao.Properties.Id);
        List<BleSportSegment> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Query sports data of a specific month from the local database
     */
    public List<FitCloudSport> queryFitCloudSportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        // Month view of the FitCloud table, limited to the current device.
        QueryBuilder<FitCloudSport> query = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        query.where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress));
        query.where(FitCloudSportDao.Properties.Mode.eq(sportType));
        query.where(FitCloudSportDao.Properties.DateYear.eq(dataYear));
        query.where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth));

        query.orderDesc(FitCloudSportDao.Properties.Id);
        List<FitCloudSport> sportList = query.build().list();
        return sportList;
    }

    /**
     * Get sports data list
     */
    public List<FitCloudSport> queryFitCloudSportsWeek(int sportType, String weekDateStr) {
        // Same two-query split as the other week methods, against FitCloudSportDao and the current
        // device.
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        // A week of 29 December to 4 January first queries January days "1" to "04" of the next
        // year, then December days "29" to "31".
        setWeekDate(weekDateStr);

        QueryBuilder<FitCloudSport> query;
        List<FitCloudSport> referenceList = null;
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                query = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
                query.where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress));
                query.where(FitCloudSportDao.Properties.Mode.eq(sportType));
                query.where(FitCloudSportDao.Properties.DateYear.eq(dataYear));
                query.where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth));
                query.where(FitCloudSportDao.Properties.DateDay.between("1", weekEndStr));
                query.orderDesc(FitCloudSportDao.Properties.Id);
                referenceList = query.build().list();

                setWeekDate(weekDateStr);
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                query = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
                query.where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress));
                query.where(FitCloudSportDao.Properties.Mode.eq(sportType));
                query.where(FitCloudSportDao.Properties.DateYear.eq(dataYear));
                query.where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth));
                query.where(FitCloudSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                query.orderDesc(FitCloudSportDao.Properties.Id);
                referenceList = query.build().list();

                setWeekDate(weekDateStr);
                weekStartStr = "1";
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        // Unlike its branch queries, this final query sets no orderDesc, so its rows come in the
        // order the database returns them, followed by referenceList.
        query = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        query.where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress));
        query.where(FitCloudSportDao.Properties.Mode.eq(sportType));
        query.where(FitCloudSportDao.Properties.DateYear.eq(dataYear));
        query.where(FitCloudSportDao.Properties.DateMonth.eq(dataMonth));
        query.where(FitCloudSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        List<FitCloudSport> list = query.build().list();

        if (referenceList != null) {
            list.addAll(referenceList);
        }
        return list;
    }

    /**
     * Query sports data of a specific year from the local database
     */
    public List<FitCloudSport> queryFitCloudSportsByYear(int sportType, String yearStr) {
        setWeekDate(yearStr);
        // FitCloud rows of the device and mode in the year of yearStr.
        QueryBuilder<FitCloudSport> query = DaoManager.getInstance(context).getFitCloudSportDao().queryBuilder();
        query.where(FitCloudSportDao.Properties.BleMac.eq(deviceAddress));
        query.where(FitCloudSportDao.Properties.Mode.eq(sportType));
        query.where(FitCloudSportDao.Properties.DateYear.eq(dataYear));

        query.orderDesc(FitCloudSportDao.Properties.Id);
        List<FitCloudSport> sportList = query.build().list();
        return sportList;
    }

    public List<BleSportSession> queryWdbSportsByYear(int sportType, String yearStr) {
        setWeekDate(yearStr);
        // Wdb rows of the device and mode for one year.
        QueryBuilder<BleSportSession> qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(WdbSportDao.Properties.Mode.eq(sportType));
        qb.where(WdbSportDao.Properties.DateYear.eq(dataYear));
        qb.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> sportList = qb.build().list();
        return sportList;
    }

    /**
     * Query sports data of a specific month from the local database
     */
    public List<SportSummary> querySportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);

        // SportDao rows of the mode in the given year and month, with no device condition.
        QueryBuilder<SportSummary> query = DaoManager.getInstance(context).getSportDao().queryBuilder();
        query.where(SportDao.Properties.Mode.eq(sportType));
        query.where(SportDao.Properties.DateYear.eq(dataYear));
        query.where(SportDao.Properties.DateMonth.eq(dataMonth));
        query.orderDesc(SportDao.Properties.Id);
        List<SportSummary> sportList = query.build().list();
        return sportList;
    }

    /**
     * Get sports data list
     */
    public List<SportSummary> querySportsWeek(int sportType, String weekDateStr) {
        // Same two-query split as the other week methods, against SportDao. None of its queries
        // match a device address.
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        setWeekDate(weekDateStr);

        QueryBuilder<SportSummary> query;
        List<SportSummary> referenceList = null;
        // A week of 8 to 14 September gives 8 and 14, so referenceList stays null and the only
        // query covers days "08" to "14" of "09".
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                query = DaoManager.getInstance(context).getSportDao().queryBuilder();
                query.where(SportDao.Properties.Mode.eq(sportType));
                query.where(SportDao.Properties.DateYear.eq(dataYear));
                query.where(SportDao.Properties.DateMonth.eq(dataMonth));
                query.where(SportDao.Properties.DateDay.between("1", weekEndStr));
                query.orderDesc(SportDao.Properties.Id);
                referenceList = query.build().list();

                setWeekDate(weekDateStr);
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                query = DaoManager.getInstance(context).getSportDao().queryBuilder();
                query.where(SportDao.Properties.Mode.eq(sportType));
                query.where(SportDao.Properties.DateYear.eq(dataYear));
                query.where(SportDao.Properties.DateMonth.eq(dataMonth));
                query.where(SportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                query.orderDesc(SportDao.Properties.Id);
                referenceList = query.build().list();

                setWeekDate(weekDateStr);
                weekStartStr = "1";
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        // None of these three queries has a BleMac condition; only mode and date limit the rows.
        query = DaoManager.getInstance(context).getSportDao().queryBuilder();
        query.where(SportDao.Properties.Mode.eq(sportType));
        query.where(SportDao.Properties.DateYear.eq(dataYear));
        query.where(SportDao.Properties.DateMonth.eq(dataMonth));
        query.where(SportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        query.orderDesc(SportDao.Properties.Id);
        List<SportSummary> list = query.build().list();

        if (referenceList != null) {
            list.addAll(referenceList);
        }
        return list;
    }

    /**
     * Query sports data of a specific year from the local database
     */
    public List<SportSummary> querySportsYear(int sportType, String yearStr) {
        setWeekDate(yearStr);

        // SportDao rows of the mode for one year, with no device condition.
        QueryBuilder<SportSummary> query = DaoManager.getInstance(context).getSportDao().queryBuilder();
        query.where(SportDao.Properties.Mode.eq(sportType));
        query.where(SportDao.Properties.DateYear.eq(dataYear));

        query.orderDesc(SportDao.Properties.Id);
        List<SportSummary> sportList = query.build().list();
        return sportList;
    }

    public List<BleSportSession> queryWdbSportsByMonth(int sportType, String yearMonthStr) {
        setWeekDate(yearMonthStr);
        // Wdb rows of the device and mode in the given year and month.
        QueryBuilder<BleSportSession> qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(WdbSportDao.Properties.Mode.eq(sportType));
        qb.where(WdbSportDao.Properties.DateYear.eq(dataYear));
        qb.where(WdbSportDao.Properties.DateMonth.eq(dataMonth));
        qb.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> sportList = qb.build().list();
        return sportList;
    }

    /**
     * On return, the public fields hold the final query's values, e.g. dataMonth "2" and
     * weekStartStr "1" after a week that ran from January into February.
     */
    public List<BleSportSession> queryWdbSportsWeek(int sportType, String weekDateStr) {
        // Same two-query split as the other week methods, against WdbSportDao and the current
        // device.
        // The split below takes the given day to be in the week's first month, so count from that first day.
        weekDateStr = DateUtils.getWeekStartDate(weekDateStr);
        setWeekDate(weekDateStr);
        QueryBuilder<BleSportSession> qb;
        List<BleSportSession> referenceList = null;
        // For a December start the other month is January of the next year; for any other month it
        // is the next month of the same year.
        if (Integer.valueOf(weekStartStr) > Integer.valueOf(weekEndStr)) {
            if (dataMonth.equals("12")) {
                int year = Integer.valueOf(dataYear) + 1;
                dataYear = year + "";
                dataMonth = "1";

                qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
                qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(WdbSportDao.Properties.Mode.eq(sportType));
                qb.where(WdbSportDao.Properties.DateYear.eq(dataYear));
                qb.where(WdbSportDao.Properties.DateMonth.eq(dataMonth));
                qb.where(WdbSportDao.Properties.DateDay.between("1", weekEndStr));
                qb.orderDesc(WdbSportDao.Properties.Id);
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = "" + day;
            } else {
                int day = DateUtils.getDaysInMonth(Integer.valueOf(dataYear), Integer.valueOf(dataMonth));
                weekEndStr = day + "";
                if (weekEndStr.equals("0")) {
                    weekEndStr = weekStartStr;
                }

                qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
                qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
                qb.where(WdbSportDao.Properties.Mode.eq(sportType));
                qb.where(WdbSportDao.Properties.DateYear.eq(dataYear));
                qb.where(WdbSportDao.Properties.DateMonth.eq(dataMonth));

                qb.where(WdbSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
                qb.orderDesc(WdbSportDao.Properties.Id);
                referenceList = qb.build().list();

                setWeekDate(weekDateStr);
                weekStartStr = "1";
                dataMonth = (Integer.valueOf(dataMonth) + 1) + "";
            }
        }

        qb = DaoManager.getInstance(context).getWdbSportDao().queryBuilder();
        qb.where(WdbSportDao.Properties.BleMac.eq(deviceAddress));
        qb.where(WdbSportDao.Properties.Mode.eq(sportType));
        qb.where(WdbSportDao.Properties.DateYear.eq(dataYear));
        qb.where(WdbSportDao.Properties.DateMonth.eq(dataMonth));
        qb.where(WdbSportDao.Properties.DateDay.between(weekStartStr, weekEndStr));
        qb.orderDesc(WdbSportDao.Properties.Id);
        List<BleSportSession> list = qb.build().list();

        if (referenceList != null) {
            // referenceList stays null unless a branch ran, so for a week inside one month the
            // list is returned as the database gave it.
            list.addAll(referenceList);
        }
        return list;
    }
}
