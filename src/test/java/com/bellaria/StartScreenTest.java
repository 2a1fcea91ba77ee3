/*
 * Checks the policy dialog that PodoRemoteActivity shows when it is created. Accepting it stores
 * the acceptance, so a second launch shows no dialog, and its GO button starts LoginActivity and
 * finishes the start screen. Declining finishes the screen and leaves loadPolicy returning false.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void acceptedPolicyIsSavedAndGoOpensLogin() {
        PodoRemoteActivity first = Robolectric.setupActivity(PodoRemoteActivity.class);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click handler before the stored value is read.
        ShadowLooper.idleMainLooper();
        assertTrue(PodoRemoteHelper.loadPolicy(first));

        // Clears Robolectric's record of dialogs, so the null below means the second launch showed
        // none, rather than still seeing the first one.
        ShadowAlertDialog.reset();
        PodoRemoteActivity again = Robolectric.setupActivity(PodoRemoteActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        again.findViewById(R.id.btnGO).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // GO both starts the login screen and finishes this one.
        assertTrue(again.isFinishing());
    }

    @Test
    public void decliningClosesTheScreenAndSavesNothing() {
        PodoRemoteActivity activity = Robolectric.setupActivity(PodoRemoteActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the posted negative-button handling run before finishing and the stored value are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(PodoRemoteHelper.loadPolicy(activity));
    }
}
