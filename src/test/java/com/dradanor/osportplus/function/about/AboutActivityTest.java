/*
 * Drives the about screen in Robolectric and checks which intents its taps start. The first test
 * registers the Play Store package as able to handle this app's market link, so the store row is
 * expected to target that package and the video row a YouTube watch address. The second test
 * builds the screen without that registration and checks only that the third manual row opens an
 * https address.
 */
package com.dradanor.osportplus.function.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** About page: version line, store link (Play Store app when present), manual and video links. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void versionAndLinksOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Serves as both the expected intent and the key for the resolve entry below, so the
        // package manager reports the store app as present for exactly this data and package.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Read from the package manager rather than written out, so the check follows whatever
        // versionName the build carries.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("Version : " + version, ((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString());
        Taps.tap(activity.findViewById(R.id.tv_about_start));
        // getNextStartedActivity takes the oldest recorded start, so each tap is followed by
        // exactly one read to keep later reads in step.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertEquals("com.android.vending", opened.getPackage());

        Taps.tap(activity.findViewById(R.id.Rl_3));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the prefix is checked; the message argument prints the actual URI when the check
        // fails.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://www.youtube.com/watch?v="));
    }

    @Test
    public void thirdManualOpensAnHttpsPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.Rl_2));
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }
}
