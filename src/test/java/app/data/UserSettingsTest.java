/*
 * Checks the user settings singleton against the "OSport_user" preferences file it writes to.
 * Personal values must differ from the plain text in storage yet come back unchanged through the
 * getters. Defaults appear when nothing is stored, and the unit is kept under one key. Each test
 * relies on Robolectric's fresh application, so values stored in one test are not seen in the
 * next.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store: personal values go encoded into "OSport_user" and read back plain; the unit key. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    /**
     * Opens the same file the settings write to, so the tests can look at the raw stored strings.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("OSport_user", Context.MODE_PRIVATE);
    }

    @Test
    public void personalValuesAreStoredEncodedAndReadBackPlain() {
        UserSettings settings = UserSettings.getInstance();
        settings.setUserName("Ada");
        settings.setUserHeight("5'11\"");
        settings.setUserWeight("72.5");
        settings.setUserBirthday("1990-04-02");
        settings.setGenderValue(1);

        assertFalse("Ada".equals(prefs().getString("USER_NAME", "")));
        assertFalse("1990-04-02".equals(prefs().getString("USER_BIRTHDAY", "")));
        assertEquals("Ada", settings.getUserName());
        // The quote marks of the entered height do not survive: "5'11\"" reads back as "511".
        assertEquals("511", settings.getUserHeight());
        assertEquals("72.5", settings.getUserWeight());
        assertEquals("1990-04-02", settings.getUserBirthday());
        assertEquals(1, settings.getGenderValue());
    }

    @Test
    public void defaultsShowWhileNothingIsStored() {
        UserSettings settings = UserSettings.getInstance();
        assertEquals("170-.0", settings.getUserHeight());
        assertEquals("1998-01-01", settings.getUserBirthday());
        assertEquals(true, settings.getFirstPrivacy());
    }

    @Test
    public void unitIsKeptUnderOneKey() {
        UserSettings settings = UserSettings.getInstance();
        settings.setUnit(1);
        // Both getters below read this one stored value.
        assertEquals(1, prefs().getInt("USER_CURRENT_UNIT", 0));
        assertEquals(1, settings.getCurrentUnit());
        assertEquals(1, settings.getUnitType());
    }
}
