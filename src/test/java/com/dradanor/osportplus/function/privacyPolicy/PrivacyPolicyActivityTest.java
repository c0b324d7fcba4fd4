/*
 * Covers the consent screen. The OK button stays disabled until the agree box is ticked, and
 * clicking it routes onward according to whether first start is done. On first start it clears the
 * first-privacy flag and opens device setup, leaving the stored "VERSION" at 0. After setup it
 * stores "VERSION" 1 and opens the main screen. The detail button opens the web page activity with
 * the policy URL.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.data.UserSettings;
import app.util.AppConstants;

import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

/** Consent (the silvercrest build's first screen behind the signature check): accept, then the version route. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Shared by the two accept tests: checks that the OK button enables only when the box is
     * ticked, then presses it and returns the activity so its next started intent can be read.
     */
    private PrivacyPolicyActivity accept() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        Button ok = activity.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(ok.isEnabled());
        ok.performClick();
        return activity;
    }

    @Test
    public void acceptOnFirstStartOpensDeviceSetup() {
        PrivacyPolicyActivity activity = accept();

        // Accepting clears the first-privacy flag.
        assertFalse(UserSettings.getInstance().getFirstPrivacy());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizedDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // On the first-start route the version key is not written, so it reads back as the default
        // 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("VERSION", 0));
    }

    @Test
    public void acceptAfterSetupSavesVersionAndOpensMain() {
        // With first start marked done, accepting takes the other route.
        UserSettings.getInstance().setFirstStart(false);
        PrivacyPolicyActivity activity = accept();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("VERSION", 0));
    }

    @Test
    public void detailOpensThePolicyPage() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        activity.findViewById(R.id.btn_detail).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page address travels as a string extra under EXTRA_WEB_URL.
        assertEquals(AppConstants.PRIVACY_DETAIL_URL, next.getStringExtra(AppConstants.EXTRA_WEB_URL));
    }
}
