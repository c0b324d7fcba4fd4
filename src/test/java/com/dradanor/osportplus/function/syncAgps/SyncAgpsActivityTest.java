/*
 * Drives SyncAgpsActivity's sync button against a KCT bracelet connected through KctBracelet, with
 * the last sync time in UserSettings set relative to now in seconds. A sync more than an hour
 * after the last one goes through the KCT SDK server and ends with the AGPS bytes in the watch's
 * flash data. A sync within the hour, or with no bracelet connected, only shows a toast. The
 * bracelet is stopped after each test.
 */
package com.dradanor.osportplus.function.syncAgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import app.data.UserSettings;
import app.util.SharedPrefs;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;
import watch.FundoWatch;
import web.KctSdkServer;

/** AGPS sync on a KCT bracelet: at most once an hour, and only while connected. */
@RunWith(RobolectricTestRunner.class)
public class SyncAgpsActivityTest {
    /**
     * These are the type and key passed to KctBracelet.sent to ask whether the flash command went
     * out.
     */
    private static final int FLASH_TYPE = 20;
    private static final int FLASH_KEY = 5;

    @After
    public void tearDown() {
        KctBracelet.stop();
    }

    /** The bracelet's flash state leads to the AGPS data of its GPS chip (index 5 in its compat info), sent in flash packets. */
    @Test
    public void syncSendsTheAgpsDataInFlashPackets() throws Exception {
        KctSdkServer sdk = new KctSdkServer();
        try {
            // Points the kct_sdk_base_url preference at the local KctSdkServer before the screen
            // starts; the server is stopped in finally even if waiting fails.
            SharedPrefs.putString(RuntimeEnvironment.getApplication(), "kct_sdk_base_url", sdk.baseUrl());
            FundoWatch watch = KctBracelet.connect("C0:11:22:33:44:05");
            // The last sync was 7200 s ago, past the one-hour limit.
            UserSettings.getInstance().setAgpsSyncTime(System.currentTimeMillis() / 1000 - 2 * 3600);
            SyncAgpsActivity activity = Robolectric.buildActivity(SyncAgpsActivity.class).setup().get();

            Taps.tap(activity.findViewById(R.id.adb_sync));

            assertTrue(KctBracelet.waitFor(() -> Arrays.equals(KctSdkServer.agpsBytes("5"), watch.flashData())));
        } finally {
            sdk.stop();
        }
    }

    @Test
    public void syncWithinTheHourIsRefused() throws Exception {
        KctBracelet.connect("C0:11:22:33:44:06");
        // The last sync was 600 s ago, inside the hour, so the tap is refused.
        UserSettings.getInstance().setAgpsSyncTime(System.currentTimeMillis() / 1000 - 600);
        SyncAgpsActivity activity = Robolectric.buildActivity(SyncAgpsActivity.class).setup().get();

        Taps.tap(activity.findViewById(R.id.adb_sync));

        assertEquals(activity.getString(R.string.settings_agps_send_onhour), ShadowToast.getTextOfLatestToast());
        assertFalse(KctBracelet.sent(FLASH_TYPE, FLASH_KEY));
    }

    @Test
    public void syncWithoutBraceletIsRefused() {
        // There is no KctBracelet.connect call here, so the tap gets the no_connect toast.
        SyncAgpsActivity activity = Robolectric.buildActivity(SyncAgpsActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.adb_sync));
        assertEquals(activity.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
    }
}
