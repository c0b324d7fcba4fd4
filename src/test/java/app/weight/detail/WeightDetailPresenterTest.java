/*
 * Runs WeightDetailPresenter with the test itself as its WeightDetailView. Weight entries, stored
 * the way EntryWeightActivity stores them, go in through DaoManager. switchType then picks the
 * week (0), month (1) or year (2) view for a start date, and the two callbacks keep the last array
 * and date for the asserts. Only entries of device address "AA" count.
 */
package app.weight.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dradanor.osportplus.function.weightDetail.view.WeightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.sport.MyProfileEntity;
import app.data.DaoManager;
import app.data.TestDatabase;
import app.data.UserSettings;
import app.util.AppUtil;

/** The weight chart of WeightDetailsActivity: one value per day of a week or month, per month of a year. */
@RunWith(RobolectricTestRunner.class)
public class WeightDetailPresenterTest implements WeightDetailView {
    /**
     * Last array handed to showWeightData: one slot per day, or one per month in the year view.
     */
    private float[] shown;
    private String shownDate;

    @Before
    public void setUp() throws Exception {
        TestDatabase.reset();
        UserSettings.getInstance().setDeviceType(0);
        UserSettings.getInstance().setDeviceAddress("AA");
        // Both units start at 0, so weights show as stored unless a test changes a unit.
        UserSettings.getInstance().setPreviousUnit(0);
        UserSettings.getInstance().setCurrentUnit(0);
    }

    @Test
    public void historyByWeekMonthAndYear() {
        weight("AA", "2025-03-10", "70");
        weight("AA", "2025-03-12", "72");
        weight("AA", "2025-03-20", "71");
        weight("AA", "2025-05-02", "68");
        weight("BB", "2025-03-11", "90");
        WeightDetailPresenter presenter = new WeightDetailPresenter(this);

        presenter.switchType(0, "2025-03-09");
        assertEquals("2025-03-09", shownDate);
        // Week from Sunday 2025-03-09: slot 1 is the 10th (70) and slot 3 the 12th (72); the 90
        // stored under "BB" on the 11th stays out.
        assertArrayEquals(new float[]{0, 70, 0, 72, 0, 0, 0}, shown, 0.01f);
        presenter.switchType(1, "2025-03-01");
        assertEquals(31, shown.length);
        // Slot 9 holds 10 March and slot 19 holds 20 March.
        assertEquals(70, shown[9], 0.01f);
        assertEquals(71, shown[19], 0.01f);
        presenter.switchType(2, "2025-01-01");
        // Slot 2 is March, where 70, 72 and 71 were stored, and slot 4 is May with 68.
        assertArrayEquals(new float[]{0, 0, 71, 0, 68, 0, 0, 0, 0, 0, 0, 0}, shown, 0.01f);
    }

    @Test
    public void weekRunningIntoNextMonthKeepsBothMonths() {
        weight("AA", "2025-03-31", "70");
        weight("AA", "2025-04-05", "69");
        new WeightDetailPresenter(this).switchType(0, "2025-03-30");
        // From Sunday 30 March, slot 1 is 31 March and slot 6 is Saturday 5 April in the next
        // month.
        assertArrayEquals(new float[]{0, 70, 0, 0, 0, 0, 69}, shown, 0.01f);
    }

    @Test
    public void kilogramsShowAsPoundsOnlyAfterTheUnitChangedToPounds() {
        weight("AA", "2025-03-10", "70");
        UserSettings.getInstance().setCurrentUnit(1);
        WeightDetailPresenter presenter = new WeightDetailPresenter(this);
        presenter.switchType(1, "2025-03-01");
        // With previous unit 0 and current unit 1, the stored 70 is converted: 70 × 2.2046 gives
        // 154.3.
        assertEquals(154.3f, shown[9], 0.01f);
        UserSettings.getInstance().setPreviousUnit(1);
        presenter.switchType(1, "2025-03-01");
        // Once the previous unit is also 1, the stored 70 is shown as it is.
        assertEquals(70f, shown[9], 0.01f);
    }

    /** Stored as EntryWeightActivity stores an entry. */
    private static void weight(String mac, String date, String kg) {
        MyProfileEntity entity = new MyProfileEntity();
        entity.setBleMac(mac);
        entity.setDate(date);
        entity.setDateWeek(AppUtil.getWeekOfYear(date));
        entity.setWeight(kg);
        entity.setYear(Integer.valueOf(date.split("-")[0]));
        entity.setMonth(Integer.valueOf(date.split("-")[1]));
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).saveMyProfile(entity);
    }

    @Override
    public void showWeightData(float[] values, int count) {
        // The count passed along must match the array's length.
        assertEquals(values.length, count);
        shown = values;
    }

    @Override
    public void showDate(String date, int type) {
        shownDate = date;
    }
}
