/*
 * Checks that SportWeekQuery returns the stored sports of one mode for the Sunday-to-Saturday week
 * around a given day, also when that week crosses a month or year end, and the sports of one watch
 * for a month. Each test inserts SportSummary or BleSportSession rows through DaoManager, runs one
 * query, then compares the sorted date strings or the rows' count and address. setUp empties the
 * database first, so rows from another test never count.
 */
package app.sport.weekdata;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ble.sport.BleSportSession;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.TestDatabase;
import app.data.UserSettings;

/** The sport list of one sport type for a day's week, a week running over a month or year end, and a month. */
@RunWith(RobolectricTestRunner.class)
public class SportWeekQueryTest {
    /**
     * Database access bound to the test application in setUp; both insert helpers write through
     * it.
     */
    private DaoManager manager;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        manager = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // The week tests run under device type 0; monthOfTheCurrentWatch switches to type 4
        // itself.
        UserSettings.getInstance().setDeviceType(0);
    }

    @Test
    public void weekInsideOneMonth() {
        // 2025-03-12 is a Wednesday, so its week runs from Sunday the 9th to Saturday the 15th:
        // the 8th and the 16th lie just outside and must be dropped.
        sports(1, "2025-03-08", "2025-03-09", "2025-03-12", "2025-03-15", "2025-03-16");
        // A mode-2 sport on the queried day checks that the mode filter holds.
        sports(2, "2025-03-12");
        assertEquals(days("2025-03-09", "2025-03-12", "2025-03-15"), days(new SportWeekQuery().querySportsWeek(1, "2025-03-12")));
    }

    @Test
    public void weekAcrossMonthEndFromEitherMonth() {
        sports(1, "2025-03-29", "2025-03-30", "2025-03-31", "2025-04-02", "2025-04-05", "2025-04-06");
        // 2025-03-31 (Monday) and 2025-04-02 (Wednesday) share the week of Sunday 30 March to
        // Saturday 5 April, so both queries must give the same four days, while 29 March and 6
        // April stay out.
        List<String> week = days("2025-03-30", "2025-03-31", "2025-04-02", "2025-04-05");
        assertEquals(week, days(new SportWeekQuery().querySportsWeek(1, "2025-03-31")));
        assertEquals(week, days(new SportWeekQuery().querySportsWeek(1, "2025-04-02")));
    }

    @Test
    public void weekAcrossYearEndFromEitherYear() {
        // 2025-12-29 (Monday) and 2026-01-02 (Friday) share the week of Sunday 28 December to
        // Saturday 3 January; 27 December and Sunday 4 January fall in the weeks on either side.
        sports(1, "2025-12-27", "2025-12-28", "2025-12-31", "2026-01-02", "2026-01-04");
        List<String> week = days("2025-12-28", "2025-12-31", "2026-01-02");
        assertEquals(week, days(new SportWeekQuery().querySportsWeek(1, "2025-12-29")));
        assertEquals(week, days(new SportWeekQuery().querySportsWeek(1, "2026-01-02")));
    }

    @Test
    public void weekFromJanuaryIntoFebruary() {
        // The 2024-12-28 row lies a year earlier, and the week of Thursday 2025-01-30 runs from 26
        // January to 1 February, so 25 January and 2 February stay out too.
        sports(1, "2024-12-28", "2025-01-25", "2025-01-26", "2025-01-31", "2025-02-01", "2025-02-02");
        assertEquals(days("2025-01-26", "2025-01-31", "2025-02-01"), days(new SportWeekQuery().querySportsWeek(1, "2025-01-30")));
    }

    @Test
    public void monthOfTheCurrentWatch() {
        UserSettings.getInstance().setDeviceType(4);
        UserSettings.getInstance().setBleDeviceAddress("AA:BB");
        wdbSport("AA:BB", 2, 3, 1);
        wdbSport("AA:BB", 2, 3, 31);
        wdbSport("AA:BB", 2, 4, 1);
        wdbSport("CC:DD", 2, 3, 5);
        wdbSport("AA:BB", 1, 3, 5);
        // Of the five sessions only the two with address AA:BB, mode 2 and March 2025 match; the
        // April one, the other address and the mode-1 one are left out.
        List<BleSportSession> month = new SportWeekQuery().queryWdbSportsByMonth(2, "2025-03-20");
        assertEquals(2, month.size());
        assertEquals("AA:BB", month.get(0).getBleMac());
    }

    /**
     * Inserts one sport per "yyyy-MM-dd" date, keeping the whole string and also splitting it into
     * year, month and day fields.
     */
    private void sports(int mode, String... dates) {
        for (String date : dates) {
            String[] part = date.split("-");
            SportSummary s = new SportSummary();
            s.setMode(mode);
            s.setDate(date);
            s.setDateYear(Integer.valueOf(part[0]));
            s.setDateMonth(Integer.valueOf(part[1]));
            s.setDateDay(Integer.valueOf(part[2]));
            manager.insertSport(s);
        }
    }

    private void wdbSport(String mac, int mode, int month, int day) {
        BleSportSession s = new BleSportSession();
        s.setBleMac(mac);
        s.setMode(mode);
        s.setDateYear(2025);
        s.setDateMonth(month);
        s.setDateDay(day);
        manager.saveSport(s);
    }

    private static List<String> days(String... dates) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, dates);
        return list;
    }

    /**
     * Sorted, so the comparison holds whatever order the query returns its rows in.
     */
    private static List<String> days(List<SportSummary> sports) {
        List<String> list = new ArrayList<>();
        for (SportSummary s : sports) {
            list.add(s.getDate());
        }
        Collections.sort(list);
        return list;
    }
}
