/*
 * Opens the keep-alive tips list and taps the row at adapter position 4. It then checks that the
 * detail screen this starts gets the row's index and title as extras and shows the protection
 * section for that index. Finally it checks that the detail screen's button opens this app's page
 * in the system settings.
 */
package com.dradanor.osportplus.function.stable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** Keep-alive tips: a tip row opens its section, whose button opens the matching system settings. */
@RunWith(RobolectricTestRunner.class)
public class StableActivityTest {

    @Test
    public void batteryTipOpensAppSettings() {
        StableActivity tips = Robolectric.buildActivity(StableActivity.class).setup().get();
        Taps.row(tips, R.id.rv_stable, 4);
        // The title is read from the same row's text view, so the extra is compared with what the
        // list shows.
        String title = ((TextView) ((RecyclerView) tips.findViewById(R.id.rv_stable)).findViewHolderForAdapterPosition(4)
                .itemView.findViewById(R.id.tv_text)).getText().toString();
        Intent open = shadowOf(tips).getNextStartedActivity();
        assertEquals(4, open.getExtras().getInt("KEY_INDEX"));
        assertEquals(title, open.getExtras().getString("KEY_TITLE"));

        // The detail screen is built from the very intent the list started.
        StableDetailActivity detail = Robolectric.buildActivity(StableDetailActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_protection).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_lock).getVisibility());
        Taps.tap(detail.findViewById(R.id.bt_protection));
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + detail.getPackageName(), settings.getDataString());
    }
}
