/*
 * Checks that picking a preset picture and saving writes a real JPEG and records its path as the
 * user's portrait. Native graphics mode makes Robolectric encode and decode bitmaps for real, so
 * the decodeFile check below tests the file's content and not just that the file exists. The test
 * also checks for the save toast and that the screen finishes.
 */
package com.dradanor.osportplus.function.setportrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** Avatar from the presets: the chosen picture is written as a JPEG in the portrait folder and becomes the user's portrait. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitSetActivityTest {

    @Test
    public void presetIsSavedAsPortrait() {
        PortraitSetActivity activity = Robolectric.buildActivity(PortraitSetActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.img_portrait_mela2));
        // The toolbar's right menu saves the chosen preset.
        Taps.tap(activity.findViewById(R.id.toolbar_main_right_menu));

        assertEquals(activity.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        File saved = new File(UserSettings.getInstance().getPortraitFile());
        // The saved name ends in the upper-case ".JPEG".
        assertTrue(saved.getPath(), saved.getName().endsWith(".JPEG") && saved.exists());
        // A null result would mean the file exists but does not decode as an image.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }
}
