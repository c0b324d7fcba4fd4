/*
 * Starts the KCT SDK against a local HttpServer on a free port, whose base URL is stored in shared
 * preferences under the key that ConfigProvider reads. The server answers one firmware resource
 * lookup as JSON pointing at a binary, an AGPS query as JSON pointing at another binary, the two
 * binaries themselves, and 404 for anything else, recording every request URI. Each test clears
 * the recorded requests, resets the ConfigProvider singleton, stores the URL and re-inits the SDK,
 * so settings and engine state do not carry over between tests. The tests check the file log
 * written at start-up, the firmware version, bytes and cached file, and AGPS data for a given
 * index.
 */
package com.valbelia.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.util.SharedPrefs;

import com.sun.net.httpserver.HttpServer;
import com.obvelio.fundo.ConfigProvider;
import com.valbelia.bluetooth.utils.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * KCT SDK start-up with its file log and its server jobs (kct-init, sdk-log, fw-check, agps-fetch) against a local
 * stand-in for the SDK server, reached through the base-URL setting ConfigProvider reads.
 */
@RunWith(RobolectricTestRunner.class)
public class KCTBluetoothManagerServerTest {
    /**
     * Firmware bytes served at /fw/app_7.bin; the tests compare downloads with them directly.
     */
    private static final byte[] FIRMWARE = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final byte[] AGPS = {9, 8, 7};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final KCTBluetoothManager sdk = KCTBluetoothManager.getInstance();
    /** One server for the whole class. */
    private static final List<String> requests = new ArrayList<>();
    /**
     * Shared by every test in the class: started once before the first and stopped after the last.
     */
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 leaves the queue size to the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The trailing slash lets the SDK append its resource paths directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            // Lookups return JSON whose "name" is the version and "file" or "data" is a URL on
            // this same server.
            byte[] body = uri.equals("/resource/7") ? ("{\"name\":\"V1.2.3\",\"file\":\"" + base + "fw/app_7.bin\"}").getBytes(StandardCharsets.UTF_8)
                    : uri.startsWith("/agps?") ? ("{\"data\":\"" + base + "agps.bin\"}").getBytes(StandardCharsets.UTF_8)
                    : uri.equals("/fw/app_7.bin") ? FIRMWARE : uri.equals("/agps.bin") ? AGPS : null;
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void init() {
        // The list is static and shared by every test, so it is emptied here so each test sees
        // only its own requests.
        requests.clear();
        // the SDK's config singleton keeps the context of the test that made it; each test reads its own settings
        ReflectionHelpers.setStaticField(ConfigProvider.class, "instance", null);
        // Stored before init, so the SDK's server jobs go to the local server.
        SharedPrefs.putString(ctx, "kct_sdk_base_url", base);
        sdk.destroy();                                   // an engine left by an earlier test keeps its context
        sdk.init(ctx);
    }

    @After
    public void stop() {
        sdk.destroy();
    }

    @Test
    public void initStartsEngineAndFileLog() throws Exception {
        assertEquals(KCTBluetoothManager.STATE_NONE, sdk.getConnectState());
        // Called only to make the SDK write a log line.
        sdk.scanDevice(false);
        File log = Log.getInstance(ctx).getCurrentFile();
        // The current log file's name begins with FunDoSDK_.
        assertTrue(log != null && log.getName().startsWith("FunDoSDK_"));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("scanDevice(scan=false)"));
        sdk.destroy();
        assertNull(sdk.checkDFU_upgrade(7));             // no engine, no request
        // The list has stayed empty throughout the test, so init, the scan call and the check
        // after destroy made no HTTP request.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void firmwareNameBytesAndCachedFile() throws Exception {
        // The version comes from the "name" field of the /resource/7 answer.
        assertEquals("V1.2.3", sdk.checkDFU_upgrade(7));
        // The bytes come from the URL in that answer's "file" field.
        assertArrayEquals(FIRMWARE, sdk.getDFU_data(7));
        String path = sdk.getDFU_dataForBK(7);
        // The firmware is also written to a file, and its path is returned for reading.
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(path).toPath()));
        try {
            sdk.checkDFU_upgrade(8);                     // unknown resource: the server's 404 reaches the caller
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void agpsDataForTheWatchIndex() throws Exception {
        assertNull(sdk.getAGPS_data());                  // index unknown before the watch reports it
        assertTrue(requests.isEmpty());
        assertArrayEquals(AGPS, sdk.getAGPS_data(3));
        // The message shows the request URI, which carries the index as a query parameter.
        assertTrue(requests.get(0), requests.get(0).contains("index=3"));
    }
}
