/*
 * Opens the help list, taps its third row and reads the title that row shows. It then builds the
 * details activity from the recorded intent and expects the same title and a non-empty answer. The
 * second test taps the e-mail text and expects the feedback screen. Taps.row lays the list out at
 * 1080 by 8000, so the view holder for position 2 exists both for the tap and for reading its
 * title.
 */
package com.dradanor.osportplus.function.apphelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.feedback.FeedbackActivity;
import com.dradanor.silvercrest.R;

/** Help: a question row opens its answer page with the same title; the e-mail link opens feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void questionOpensItsAnswer() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Taps.row(help, R.id.rv_help, 2);
        RecyclerView list = help.findViewById(R.id.rv_help);
        String question = ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString();
        Intent details = shadowOf(help).getNextStartedActivity();
        // The details page is chosen by the index extra; the -1 fallback makes a missing extra
        // fail.
        assertEquals(2, details.getIntExtra("index", -1));

        // Built from the intent the help list recorded, so the page sees exactly the extra checked
        // above.
        HelpDetailsActivity page = Robolectric.buildActivity(HelpDetailsActivity.class, details).setup().get();
        assertEquals(question, ((TextView) page.findViewById(R.id.tv_help_title)).getText().toString());
        assertFalse(((TextView) page.findViewById(R.id.tv_help_msg)).getText().toString().isEmpty());
    }

    @Test
    public void emailLinkOpensFeedback() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View email = help.findViewById(R.id.tv_bon_email);
        Taps.tap(email);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
