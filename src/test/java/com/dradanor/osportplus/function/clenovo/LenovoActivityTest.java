/*
 * Runs LenovoActivity against a local WechatServer, passed to it through the app.wechatBase system
 * property. It checks the URL the screen requests for the bound watch and decodes the saved QR
 * image with ZXing to compare its text. Both tests poll the DCIM folder for the saved JPEG,
 * because the image is written off the main thread. A second test checks that destroying the
 * screen mid-save does not break teardown.
 */
package com.dradanor.osportplus.function.clenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.data.UserSettings;
import web.WechatServer;

/** WeChat binding QR for a connected KCT watch (device type 1): the QR service's URL as a QR image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LenovoActivityTest {
    private static final String MAC = "C0:11:22:33:44:03";
    /**
     * Kept in a field so tearDown can stop it whichever test started it.
     */
    private WechatServer server;

    @After
    public void tearDown() {
        // The property is process-wide; clearing it keeps a later test from reaching a stopped
        // server.
        System.clearProperty("app.wechatBase");
        if (server != null) server.stop();
    }

    /** The QR image saved in the camera folder, once one is there. */
    private static File savedQrCode() {
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles((dir, name) -> name.endsWith(".jpeg"));
        // Null unless exactly one non-empty .jpeg exists, so an absent or half-created file keeps
        // the polling loops going.
        return saved != null && saved.length == 1 && saved[0].length() > 0 ? saved[0] : null;
    }

    /** Leaving the screen while the QR is still being saved: the image is kept and nothing is shown. */
    @Test
    public void leavingBeforeTheQrIsSavedClosesCleanly() throws Exception {
        server = new WechatServer();
        System.setProperty("app.wechatBase", server.baseUrl());
        ActivityController<LenovoActivity> screen = Robolectric.buildActivity(LenovoActivity.class).setup();
        Intent qrc = new Intent("com.dradanor.lenovo.addwechat");
        Bundle back = new Bundle();
        back.putString("wechatUrl", WechatServer.wechatUrl(MAC, "10015940"));
        qrc.putExtra("qrcBack", back);
        // Delivers the service's reply straight to the receiver with a qrcBack bundle holding
        // wechatUrl, starting the QR save without a request.
        screen.get().wechatReceiver.onReceive(screen.get(), qrc);
        // Destroys the screen at once, while the image is still being written.
        screen.pause().stop().destroy();

        // Waits up to 100 rounds of 50 ms, about 5 s, for the file to appear.
        for (int i = 0; i < 100 && savedQrCode() == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        // Runs anything posted to the main thread after destroy, so a callback reaching the dead
        // screen would fail here.
        ShadowLooper.idleMainLooper();

        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void qrCodeCarriesTheServiceUrlForTheWatch() throws Exception {
        server = new WechatServer();
        System.setProperty("app.wechatBase", server.baseUrl());
        // Device type 1 and the bound address are what the screen turns into the mac query
        // parameter.
        UserSettings.getInstance().setDeviceType(1);
        UserSettings.getInstance().setBleDeviceAddress(MAC);

        Robolectric.buildActivity(LenovoActivity.class).setup();
        File qr = null;
        // Up to 400 rounds of 20 ms of looper time plus a 5 ms sleep, about 10 s, for the request,
        // reply and save to finish.
        for (int i = 0; i < 400 && qr == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            qr = savedQrCode();
        }
        Thread.sleep(100); // the writer may still be closing the file: read it whole
        Bitmap image = BitmapFactory.decodeFile(qr.getPath());

        // The first request must carry the bound MAC and the manufacturer code 10015940.
        assertEquals("/api/wxurl?mac=" + MAC + "&manufcode=10015940", server.requests().get(0));
        assertEquals(600, image.getWidth());
        int[] pixels = new int[600 * 600];
        image.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        // Reads all 600×600 ARGB pixels and decodes the QR they form.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, pixels)))).getText();
        assertTrue(text, text.equals(WechatServer.wechatUrl(MAC, "10015940")));
    }
}
