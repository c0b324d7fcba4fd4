package app.progress.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;

import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.silvercrest.R;

/** The modal progress dialog as the firmware screen shows it while it loads: one at a time, with its tip. */
@RunWith(RobolectricTestRunner.class)
public class MProgressDialogTest {

    @Test
    public void firmwareScreenShowsOneLoadingDialogWithItsTip() {
        MProgressDialog.dismiss(); // one dialog for the whole process: none left from an earlier screen
        FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().get();

        activity.showLoadingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        activity.showLoadingDialog();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(MProgressDialog.isShowing());
        assertEquals(AppUtils.getString(R.string.firmware_tip),
                ((TextView) dialog.findViewById(ViewIds.tv_show)).getText().toString());

        MProgressDialog.dismiss();
        assertFalse(dialog.isShowing());
        assertFalse(MProgressDialog.isShowing());
    }
}
