package com.dradanor.osportplus.function.clenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    private WechatServer server;

    @After
    public void tearDown() {
        System.clearProperty("app.wechatBase");
        if (server != null) server.stop();
    }

    @Test
    public void qrCodeCarriesTheServiceUrlForTheWatch() throws Exception {
        server = new WechatServer();
        System.setProperty("app.wechatBase", server.baseUrl());
        UserSettings.getInstance().setDeviceType(1);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        File qr = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + ".jpeg");
        qr.delete();

        Robolectric.buildActivity(LenovoActivity.class).setup();
        Bitmap image = null;
        for (int i = 0; i < 400 && image == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            image = qr.length() > 0 ? BitmapFactory.decodeFile(qr.getPath()) : null;
        }
        Thread.sleep(100); // the writer may still be closing the file: read it whole
        image = BitmapFactory.decodeFile(qr.getPath());

        assertEquals("/api/wxurl?mac=" + MAC + "&manufcode=10015940", server.requests().get(0));
        assertEquals(600, image.getWidth());
        int[] pixels = new int[600 * 600];
        image.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, pixels)))).getText();
        assertTrue(text, text.equals(WechatServer.wechatUrl(MAC, "10015940")));
    }
}
