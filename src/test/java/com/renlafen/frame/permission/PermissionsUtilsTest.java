/*
 * Checks that the read-storage check asks for the permission only while it is missing, and reports
 * whether it is held.
 */
package com.renlafen.frame.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The permission helper asks only for what is not granted yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilsTest {

    @Test
    public void asksForStorageUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PermissionsUtils.checkReadStoragePermission(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request carries code 2 and only the read-storage permission.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh activity has no recorded request, so the null below shows that the granted case
        // asked for nothing. The first activity would still report its earlier request.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PermissionsUtils.checkReadStoragePermission(again));
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
