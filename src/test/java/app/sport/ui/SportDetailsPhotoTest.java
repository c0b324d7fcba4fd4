/*
 * Saves a sport record, opens its report screen, and drives the portrait picture flow through
 * Robolectric's shadows. The portrait click opens a choice dialog, item 1 starts a gallery pick,
 * and the pick's result starts a crop. The crop's result must leave the cropped file's path on the
 * stored record. No gallery or crop app runs, so the test answers both requests itself and writes
 * the cropped file.
 */
package app.sport.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The details page's portrait: gallery pick, then a 720x480 crop, whose file is kept in the record. */
@RunWith(RobolectricTestRunner.class)
public class SportDetailsPhotoTest {
    private static ActivityController<SportModeActivity> controller;

    /** Closes the screen, so that it stays subscribed to EventBus in no later test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }


    @Test
    public void pickedAndCroppedPhotoIsSavedInTheRecord() throws Exception {
        UserSettings.getInstance().setDeviceType(0);
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        SportSummary sport = new SportSummary();
        sport.setMode(1);
        sport.setDistance(1000);
        sport.setTimes(300);
        sport.setCalories(50);
        sport.setAvgPace(300);
        sport.setStep(500);
        sport.setAvgHeartRate(120);
        sport.setMaxHeartRate(140);
        sport.setAvgAltitude(10);
        sport.setGpsIndex(1700000000000L);
        sport.setDeltaIndex(1700000000000L);
        sport.setStartTime(1700000000000L);
        sport.setEndTime(1700000300000L);
        // Inserted first so that the record gets an id, which the check at the end uses to load it
        // back.
        dao.getSportDao().insert(sport);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SportModeActivity.class)
                .putExtra("deviceType", 0).putExtra("sport", sport);
        controller = Robolectric.buildActivity(SportModeActivity.class, open).setup();
        SportModeActivity activity = controller.get();
        // Runs the work posted during setup before the portrait is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.img_sport_details_portrait).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog is the one that starts the gallery pick.
        Shadows.shadowOf(dialog).clickOnItem(1);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media content Uri comes back as the picked picture, and the screen then starts the
        // crop for it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // An outputX of 720 asks the crop for output 720 px wide.
        assertEquals(720, crop.getIntExtra("outputX", 0));
        // The crop app writes its picture where it was told to.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The file is written at the EXTRA_OUTPUT path before the crop result is delivered, so it
        // exists when the screen handles that result.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // detachAll drops the entities the DAO holds in memory, so load reads the row back from
        // the database instead of returning an object already in memory.
        dao.getSportDao().detachAll();
        assertEquals(cropped.getPath(), dao.getSportDao().load(sport.getId()).getPictureFilePath());
    }
}
