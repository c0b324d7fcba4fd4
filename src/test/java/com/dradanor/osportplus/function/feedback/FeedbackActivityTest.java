/*
 * Drives FeedbackActivity from an empty submit to a finished mail chooser. An empty message only
 * raises the hint toast. A picked image comes back through a simulated ACTION_GET_CONTENT result
 * and is listed. The second submit wraps an ACTION_SEND_MULTIPLE intent, carrying the text and the
 * image, in a chooser and finishes the screen.
 */
package com.dradanor.osportplus.function.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** Feedback: a picked screenshot is listed and goes with the message, brand and model into the mail chooser. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void messageAndScreenshotGoToMail() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no message only raises the hint toast and starts nothing, so the next
        // started activity checked below is the chooser.
        Taps.tap(activity.findViewById(R.id.cd_submit));
        assertEquals(activity.getString(R.string.screens_feedback_hint), ShadowToast.getTextOfLatestToast());

        Taps.tap(activity.findViewById(R.id.iv_addpic));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri shot = Uri.parse("content://media/external/images/media/7");
        // Feeds back the result the picker would return, holding a content URI for the screenshot.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_iamges)).getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_message)).setText("Steps stop at midnight");
        Taps.tap(activity.findViewById(R.id.cd_submit));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The message comes last after a blank line, and the device model appears earlier in the
        // body.
        assertTrue(text, text.endsWith("\n\nSteps stop at midnight") && text.contains(android.os.Build.MODEL));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The picked URI is the first stream attached to the mail.
        assertEquals(shot, attached.get(0));
        assertTrue(activity.isFinishing());
    }
}
