/*
 * Checks that the notification toggles store their state and that a fresh screen shows it again.
 * SMS starts off in the settings and is turned on. The app toggle starts checked and is turned
 * off, after which its package must be in the list returned by d_2.c().b(). A second activity is
 * then built to show that the state was read back rather than kept in the first screen.
 */
package com.dradanor.osportplus.function.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.jalrarel.app.notification.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** Forwarding toggles: call and SMS in the settings, an app switched off goes on the notification block list. */
@RunWith(RobolectricTestRunner.class)
public class BleNotificationsActivityTest {

    @Test
    public void togglesReachSettingsAndBlockList() {
        UserSettings.getInstance().setDeviceType(1);
        UserSettings.getInstance().setBleNotifySms(false);
        // Runs before the screen is built; the screen then shows this app's toggle as checked.
        d_2.c().b("com.whatsapp");
        BleNotificationsActivity activity = Robolectric.buildActivity(BleNotificationsActivity.class).setup().get();
        ToggleButton sms = activity.findViewById(R.id.tb_notification_sms);
        ToggleButton whatsapp = activity.findViewById(R.id.tb_notification_whatsapp);
        assertFalse(sms.isChecked());
        assertTrue(whatsapp.isChecked());

        Taps.tap(sms);
        Taps.tap(whatsapp);

        assertTrue(UserSettings.getInstance().getBleNotifySms());
        // After the toggle is turned off, the package must appear in the list returned by the
        // no-argument call.
        assertTrue(d_2.c().b().contains("com.whatsapp"));
        // A new activity reads the state back from storage, so this tests persistence and not just
        // the first screen's views.
        BleNotificationsActivity again = Robolectric.buildActivity(BleNotificationsActivity.class).setup().get();
        assertEquals(false, again.<ToggleButton>findViewById(R.id.tb_notification_whatsapp).isChecked());
        assertEquals(true, again.<ToggleButton>findViewById(R.id.tb_notification_sms).isChecked());
    }
}
