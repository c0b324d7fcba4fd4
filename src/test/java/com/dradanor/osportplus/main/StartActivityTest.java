package com.dradanor.osportplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradanor.silvercrest.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;

/** The launcher's start: the signature check refuses a build not signed with the maker's key. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void refusesBuildSignedWithAnotherKey() throws Exception {
        Screens.signWithTestCertificate();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(AppUtils.getString(R.string.diff_key), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The Frida probe (app10orfit builds): a port that cannot be bound, or no address, counts as a hooking server. */
    @Test
    public void heldOrUnusablePortIsReportedAsFrida() throws Exception {
        Screens.signWithTestCertificate();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        try (ServerSocket frida = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertTrue(activity.isPortAvailable("127.0.0.1", frida.getLocalPort()));
        }
        assertTrue(activity.isPortAvailable(null, 27042));
    }
}
