/*
 * Connects a simulated KCT bracelet and serves firmware from a local FirmwareServer, passed in
 * through the app.firmwareBase system property. It opens FirmwareUpdateActivity and waits for the
 * bracelet's reported version, then taps check and confirms the dialog. It checks the query sent
 * to the server, the file fetched and the bytes saved at the UDF path, and that the DFU flag is
 * set.
 */
package com.dradanor.osportplus.function.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.data.UserSettings;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;
import web.FirmwareServer;

/** Firmware check and download on a connected KCT bracelet (device type 1), against the local OTA server. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {
    /**
     * Kept in a field so tearDown can stop it even when an assertion fails first.
     */
    private FirmwareServer server;

    @After
    public void tearDown() {
        // The property and the simulated bracelet are process-wide, so both are reset for later
        // tests.
        System.clearProperty("app.firmwareBase");
        if (server != null) server.stop();
        KctBracelet.stop();
    }

    @Test
    public void checkFindsNewerFirmwareAndDownloadsIt() throws Exception {
        server = new FirmwareServer();
        // Publishes 1.2.4 for platform 786, newer than the 1.2.3 the bracelet reports, so the
        // check finds an update.
        server.publish("786", "1.2.4");
        System.setProperty("app.firmwareBase", server.baseUrl());
        KctBracelet.connect("C0:11:22:33:44:02");

        ActivityController<FirmwareUpdateActivity> screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        // the bracelet answers the app's firmware query (type 1, key 0x12) with key 0x13: v1.2.3, dfu mode 0, platform 786
        TextView version = activity.findViewById(R.id.tv_firmware_version);
        // The reply arrives asynchronously; waitFor polls until the label shows it.
        KctBracelet.waitFor(() -> version.getText().toString().equals("v1.2.3"));
        assertEquals("v1.2.3", version.getText().toString());

        Taps.tap(activity.findViewById(R.id.bt_firmware_check));
        assertTrue(KctBracelet.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bracelet must receive type 1, key 0x10 once the download is done.
        assertTrue(KctBracelet.waitFor(() -> KctBracelet.sent(1, 0x10)));

        // The check request carries the current version, dfu mode and platform from the bracelet's
        // reply.
        assertTrue(server.requests().toString(), server.requests().toString().contains("checkUpdate.php?&curVersion=1.2.3&protoID=0&adapterID=786&clientType=1"));
        assertTrue(server.requests().toString(), server.requests().contains("/files/786/1.2.4.bin"));
        // The saved file must match the published bytes exactly.
        assertArrayEquals(FirmwareServer.fileBytes("786", "1.2.4"), Files.readAllBytes(Paths.get(UserSettings.getInstance().getUdfFilePath())));
        assertTrue(UserSettings.getInstance().getBleDfuState());
        screen.destroy();
    }
}
