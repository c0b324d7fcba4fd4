/*
 * Enters a weight through EntryWeightActivity's picker popup and checks where it lands. It must
 * appear in a MyProfile row for today keyed by the watch address, in the user's stored weight
 * string, and as a column value in WeightDetailsActivity's chart. enterWeight drives the whole
 * entry flow and is shared by the first two tests, which each empty the profile table first. A
 * third test checks the pound picker's starting value right after a switch from kilograms to
 * pounds.
 */
package com.dradanor.osportplus.function.weightDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.DateUtils;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.weightDetail.view.EntryWeightActivity;
import com.dradanor.osportplus.function.weightDetail.view.WeightDetailsActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;
import data.greendao.dao.MyProfileDao;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/** Weight entry (picker, save to the day's profile row and the user's weight) and the weight chart that shows it. */
@RunWith(RobolectricTestRunner.class)
public class WeightScreensTest {
    /**
     * The address the entry must be stored under; the first test matches it against the row's
     * BleMac.
     */
    private static final String MAC = "C0:11:22:33:44:07";

    /** Enters 70.5 kg for today through the entry screen, for an MTK 2502 watch (device type 0, address under getDeviceAddress). */
    private static EntryWeightActivity enterWeight() {
        UserSettings.getInstance().setDeviceType(0);
        UserSettings.getInstance().setBleDeviceAddress("");
        UserSettings.getInstance().setDeviceAddress(MAC);
        // Unit 0 gives the kilogram picker this helper fills in; the pound test sets 1 instead.
        UserSettings.getInstance().setCurrentUnit(0);
        EntryWeightActivity entry = Robolectric.buildActivity(EntryWeightActivity.class).setup().get();
        Taps.tap(entry.findViewById(R.id.ll_entry_weight));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first wheel holds whole kilograms offset by 35, so value 35 selects 70; the second
        // wheel holds tenths, so 5 makes 70.5.
        View picker = popup.getContentView();
        ((NumberPickerView) picker.findViewById(R.id.picker_ppw_weight_item1)).setValue(70 - 35);
        ((NumberPickerView) picker.findViewById(R.id.picker_ppw_weight_item2)).setValue(5);
        // OK applies the picked value; Save then stores it and finishes the screen, which the
        // first test checks with isFinishing.
        Taps.tap(picker.findViewById(R.id.bt_ppw_weight_ok));
        Taps.tap(entry.findViewById(R.id.btn_entry_weight_save));
        return entry;
    }

    @Test
    public void entryIsStoredForTheDayAndTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // Emptied first, so a count of exactly 1 proves a single save and does not depend on rows
        // left by other tests.
        DaoManager.getInstance(app).getMyProfileDao().deleteAll();
        EntryWeightActivity entry = enterWeight();

        assertTrue(entry.isFinishing());
        List<?> rows = DaoManager.getInstance(app).getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.BleMac.eq(MAC), MyProfileDao.Properties.Date.eq(DateUtils.getToday())).list();
        assertEquals(1, rows.size());
        assertEquals("70.5", ((app.ble.sport.MyProfileEntity) rows.get(0)).getWeight());
        // The user's weight is kept as the whole part, a dash, then the decimal part with its
        // point, so 70.5 is stored as "70-.5".
        assertEquals("70-.5", UserSettings.getInstance().getUserWeight());
    }

    @Test
    public void chartShowsTodaysEntry() {
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getMyProfileDao().deleteAll();
        enterWeight();
        WeightDetailsActivity details = Robolectric.buildActivity(WeightDetailsActivity.class).setup().get();

        boolean shown = false;
        for (Column column : ((ColumnChartView) details.findViewById(R.id.chart_weight)).getColumnChartData().getColumns()) {
            // Chart values are floats, so 70.5 is matched within 0.01 rather than exactly; one
            // matching subcolumn in any column is enough.
            for (SubcolumnValue value : column.getValues()) shown |= Math.abs(value.getValue() - 70.5f) < 0.01f;
        }
        assertTrue(shown);
        // The left toolbar icon must start the entry screen, read from the details screen's queue
        // of started activities.
        Taps.tap(details.findViewById(R.id.toolbar_main_img_left_menu));
        assertEquals(EntryWeightActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pounds chosen right after kilograms: the picker opens on the stored 60 kg in pounds, 132. */
    @Test
    public void poundPickerOpensOnStoredKilogramsInPounds() {
        UserSettings.getInstance().setDeviceType(0);
        UserSettings.getInstance().setDeviceAddress(MAC);
        // 60 kg in the same dash format; previous unit 0 with current unit 1 marks the switch from
        // kilograms to pounds.
        UserSettings.getInstance().setUserWeight("60-.0");
        UserSettings.getInstance().setPreviousUnit(0);
        UserSettings.getInstance().setCurrentUnit(1);
        EntryWeightActivity entry = Robolectric.buildActivity(EntryWeightActivity.class).setup().get();
        Taps.tap(entry.findViewById(R.id.ll_entry_weight));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // 60 kg is about 132.3 lb, shown as 132; the pound wheel is offset by 70, so its value
        // must be 62.
        assertEquals(132 - 70, ((NumberPickerView) picker.findViewById(R.id.picker_ppw_weight_item1)).getValue());
    }
}
