/*
 * Starts PermissionsActivity with one permission in EXTRA_PERMISSION and plays the system's part
 * by calling onRequestPermissionsResult directly. A grant must finish the screen with
 * RESULT_PASSED. A denial must show an AlertDialog, whose negative button finishes with
 * RESULT_DENIED.
 */
package com.jalbetra.news.page.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * A single permission keeps each grant-results array to one entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private ActivityController<PermissionsActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSION, PERMISSIONS);
        // setup() runs create, start and resume, and by then the screen is expected to have
        // requested the permissions.
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
    }

    @Test
    public void grantedPermissionsPass() {
        PermissionsActivity activity = start().get();
        // the screen asked for them; the user allows
        assertEquals(PERMISSIONS[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system permission prompt, so the test delivers the user's answer
        // itself.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.RESULT_PASSED, shadowOf(activity).getResultCode());
    }

    @Test
    public void deniedPermissionsShowTheHelpDialogAndQuitWithDenied() {
        PermissionsActivity activity = start().get();
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs posted main-looper work so a dialog shown asynchronously is up before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(activity).getResultCode());
    }
}
