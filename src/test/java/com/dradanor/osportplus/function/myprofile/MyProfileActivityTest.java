/*
 * Fills in the profile screen through its popups and checks what is stored on save and what
 * reaches the connected watch. The open helper taps a row and returns Robolectric's latest popup
 * window, and pick sets up to three picker columns by index before tapping OK. The app field must
 * be set at the start of each test, because open reads it. Each test sets the device type, UI
 * version and stored values before buildActivity, and tearDown stops both fake watch connections.
 */
package com.dradanor.osportplus.function.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.data.UserSettings;
import app.util.AppUtil;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import watch.FundoWatch;
import watch.UteWatch;

/** The profile screen on a UET band (UI 1005): name, gender, birthday, height and weight picked, stored on save and sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private static final String MAC = "C1:22:33:44:55:CC";
    /**
     * Set at the start of each test; open reads it to find the latest popup window.
     */
    private Application app;

    @After
    public void tearDown() {
        UetBand.stop();
        KctBracelet.stop();
    }

    private PopupWindow open(MyProfileActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        return Shadows.shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Each index goes to a picker column in order, so one or two indexes leave the later columns
     * as they are.
     */
    private void pick(PopupWindow popup, int... indexes) {
        int[] ids = {R.id.picker_my_ppw_item1, R.id.picker_my_ppw_item2, R.id.picker_my_ppw_item3};
        for (int i = 0; i < indexes.length; i++) {
            ((NumberPickerView) popup.getContentView().findViewById(ids[i])).setValue(indexes[i]);
        }
        popup.getContentView().findViewById(R.id.bt_my_ppw_item_ok).performClick();
    }

    @Test
    public void profileIsStoredAndSent() {
        app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setDeviceType(3);
        UserSettings.getInstance().setCurrentUnit(0);
        AppUtil.setApplicationUiVersion(1005f);
        UteWatch watch = UetBand.connect(app, MAC);
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.ed_my_name)).setText("Ann");
        PopupWindow gender = open(activity, R.id.rl_my_gender);
        ((NumberPickerView) gender.getContentView().findViewById(R.id.picker_my_gender)).setValue(1);
        gender.getContentView().findViewById(R.id.bt_my_ppw_gender_ok).performClick();
        // Day index 4, month index 2 and year index 62 store "1992-03-05", as the assertion below
        // checks.
        pick(open(activity, R.id.rl_my_birthday), 4, 2, 62);
        // Index 60 with fraction index 5 stores "180-.5", and unit index 0 keeps centimetres.
        pick(open(activity, R.id.rl_my_height), 60, 5, 0);
        // Weight index 72 with fraction index 5 shows "72.5 kg" and stores "72-.5". Stored heights
        // and weights keep the whole and fractional parts apart with "-".
        pick(open(activity, R.id.rl_my_weight), 72, 5, 0);
        assertEquals("72.5 kg", ((TextView) activity.findViewById(R.id.tv_my_weight)).getText().toString());
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        UserSettings settings = UserSettings.getInstance();
        assertEquals("Ann", settings.getUserName());
        assertEquals(1, settings.getGenderValue());
        assertEquals("1992-03-05", settings.getUserBirthday());
        assertEquals("180-.5", settings.getUserHeight());
        assertEquals("72-.5", settings.getUserWeight());
        List<String> sent = watch.received();
        String last = sent.get(sent.size() - 1);
        // The command carries only the whole parts of the height and weight (180 and 72), and
        // token 8 is checked to be "true".
        assertTrue(last, last.startsWith("sendStepLenAndWeightToBLE 180 72 "));
        assertEquals("true", last.split(" ")[8]);
    }

    /** Fundo bracelet (UI 1003): the height row's unit column tapped to ft shows 80 kg in lb, and the save stores it and sends the unit frame. */
    @Test
    public void imperialUnitShowsPoundsAndReachesTheBracelet() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FundoWatch watch = KctBracelet.connect("C0:11:22:33:44:18");
        AppUtil.setApplicationUiVersion(1003f);
        UserSettings settings = UserSettings.getInstance();
        settings.setCurrentUnit(0);
        settings.setUserName("Ann");
        settings.setUserBirthday("1990-01-01");
        settings.setUserWeight("80-.0");
        settings.setUserHeight("180-.0");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        PopupWindow height = open(activity, R.id.rl_my_height);
        NumberPickerView unit = height.getContentView().findViewById(R.id.picker_my_ppw_item3);
        // The touch lands one pixel above the bottom edge of the unit column, so the press and
        // release step that column to the next unit, ft. Math.max keeps y at 1 or more if the view
        // has a height of 0 or 1.
        float below = Math.max(1, unit.getHeight() - 1);
        unit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, below, 0));
        unit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, below, 0));
        height.getContentView().findViewById(R.id.bt_my_ppw_item_ok).performClick();
        // Switching the height unit also turns the weight row to pounds: 80 kg × 2.2 = 176.0 lb.
        assertEquals("176.0 lb", ((TextView) activity.findViewById(R.id.tv_my_weight)).getText().toString());
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertEquals("176-.0", settings.getUserWeight());
        assertEquals("178-.0", settings.getUserHeight());
        // The unit frame is sent in the background, so waitFor polls until a frame with type 2 and
        // key 1 shows up.
        assertTrue(KctBracelet.waitFor(() -> KctBracelet.sent(2, 1)));
        for (byte[] frame : watch.written()) {
            // The bitwise AND equals 1 only if both unit bytes have their lowest bit set and share
            // no higher bit. For example, 1 and 1 pass, but 1 and 0 fail.
            if (frame[8] == 2 && frame[10] == 1) assertEquals("lb and ft", 1, frame[13] & frame[14]);
        }
    }

    /** ZH-ECG watch (device type 6, UI 1008): the blood-pressure popup opens on the stored 120/80 and stores the picked values (diastolic column from 60, systolic from 90). */
    @Test
    public void bloodPressureStoredInMmHg() {
        app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setDeviceType(6);
        UserSettings.getInstance().setUserName("Bo");
        AppUtil.setApplicationUiVersion(1008f);
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = open(activity, R.id.rl_my_bloodpressure);
        // The columns open on the stored 120/80. Diastolic index 20 is 60 + 20 = 80, and systolic
        // index 30 is 90 + 30 = 120.
        assertEquals(20, ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item1)).getValue());
        assertEquals(30, ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item2)).getValue());
        // Index 25 gives diastolic 60 + 25 = 85, and index 40 gives systolic 90 + 40 = 130.
        pick(popup, 25, 40);
        assertEquals("130 mmHg\n85 mmHg", ((TextView) activity.findViewById(R.id.tv_my_bloodpressure)).getText().toString());
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertEquals("130", UserSettings.getInstance().getSystolic());
        assertEquals("85", UserSettings.getInstance().getDiastolic());
    }
}
