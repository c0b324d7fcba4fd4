/*
 * Checks BaseActivity through screens built in Robolectric. The stored or static theme type
 * decides the theme's colorPrimary. MainActivity finishes only on the second Back press. A
 * permission result passes just the denied names to the PermissionCallback given with the request.
 */
package com.dradanor.osportplus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.util.SharedPrefs;
import core.common.base.callback.PermissionCallback;

import com.dradanor.osportplus.function.privacyPolicy.PrivacyPolicyActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.silvercrest.R;

/** The screens' base: the stored skin picks the theme; Back on the main screen exits only when pressed twice; permission answers reach one callback. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Resolves colorPrimary through the activity's theme and returns the colour held in the
     * resolved value.
     */
    private int primaryColour(BaseActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void storedSkinSetsTheTheme() {
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "app_theme", 1);
        ((OsportApplication) RuntimeEnvironment.getApplication()).onCreate();
        BaseActivity black = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(ContextCompat.getColor(black, R.color.black_theme_background), primaryColour(black));

        // The static theme type is set directly; only activities built afterwards pick it up.
        OsportApplication.themeType = 2;
        BaseActivity blue = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(ContextCompat.getColor(blue, R.color.blue_theme_primary), primaryColour(blue));
    }

    @Test
    public void backTwiceLeavesMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The first press leaves the activity running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswerReportsOnlyTheDenied() {
        BaseActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        List<String> denied = new ArrayList<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        activity.requestPermissionsIfNeeded(asked, new PermissionCallback() {
            @Override
            public void onResult(List<String> names) {
                denied.addAll(names);
            }

            @Override
            public void onRefresh() {
                denied.add("none");
            }
        });
        // The request must ask for both permissions, in the given order.
        assertEquals(Arrays.asList(asked), Arrays.asList(Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Request code 1 with CAMERA granted and fine location denied: only the denied name
        // reaches onResult, and onRefresh, which would add "none", is not called.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), denied);
    }
}
