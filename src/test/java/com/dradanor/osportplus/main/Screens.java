/*
 * Test helpers for the app package and its screens. One reads a PEM certificate resource, decodes
 * it to DER and installs it as the package's signature in Robolectric's package manager. The other
 * renders an activity's window into a PNG, adds the latest toast as a caption, and numbers the
 * files in capture order.
 */
package com.dradanor.osportplus.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Base64;

/** Test helpers: signs the package with a test certificate (not the maker's) and writes what a screen shows to target/screens/. */
public final class Screens {
    /**
     * Incremented on every capture and never reset, so file names sort in the order the screens
     * were captured.
     */
    private static int count;

    private Screens() {
    }

    /** Gives the app package the test certificate, so the signature check sees a signature and refuses it. */
    public static void signWithTestCertificate() throws Exception {
        String pem;
        try (InputStream in = Screens.class.getResourceAsStream("/test-signing-cert.pem")) {
            pem = new String(in.readAllBytes(), "US-ASCII");
        }
        // The regex strips the BEGIN and END lines, and the MIME decoder skips the line breaks in
        // the base64 body.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The mutable info is the stored record, so setting its signatures changes what later
        // package lookups return.
        PackageInfo info = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(der)};
    }

    /** Draws the activity's window, with the latest toast as a caption, into target/screens/NN-name.png. */
    public static File capture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out falls back to 480 by 800.
        int width = Math.max(root.getWidth(), 480);
        int height = Math.max(root.getHeight(), 800);
        // Only the width is tested, and an unlaid root is measured and laid out at that size so
        // that draw has bounds.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the canvas with white so transparent areas do not come out blank.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            // With a height of 800, the caption box spans y 660 to 740 and the text baseline sits
            // at 710.
            canvas.drawRoundRect(20, height - 140, width - 20, height - 60, 30, 30, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(28);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(toast.toString(), width / 2f, height - 90, paint);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third capture named "main" becomes "03-main.png".
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file + (toast != null ? " (toast: " + toast + ")" : ""));
        return file;
    }
}
