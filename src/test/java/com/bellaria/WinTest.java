/*
 * Drives WinActivity's delay spinner and its start and stop buttons with a RecordingClient
 * installed. Each button opens a confirmation dialog. Only a positive answer sends a line: REBOOT
 * for start, POWEROFF for stop, each carrying the spinner's delay. The test then destroys the
 * activity and checks that a new one shows the same delay.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WinTest {

    /**
     * Clicks the button, answers the dialog it opened, then runs posted work so any send has
     * started.
     */
    private static void confirm(WinActivity win, int button, int answer) {
        win.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rebootAfterTheChosenDelayAndTheDelayIsKept() throws Exception {
        RecordingClient client = RecordingClient.connect();
        ActivityController<WinActivity> controller = Robolectric.buildActivity(WinActivity.class).setup();
        WinActivity win = controller.get();
        Spinner delays = win.findViewById(R.id.spinner1);
        // Index 2 is the entry that later shows as "In 5 minutes" and is sent as 5.
        delays.setSelection(2);
        ShadowLooper.idleMainLooper();

        win.findViewById(R.id.btnStart).performClick();
        // Cancelling start's dialog and declining stop's must send nothing; along the way, stop's
        // dialog is checked to carry the shutdown message.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        win.findViewById(R.id.btnStop).performClick();
        assertEquals(win.getString(R.string.win_msg_shutdown), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        confirm(win, R.id.btnStart, AlertDialog.BUTTON_NEGATIVE);
        // Covers the cancel and the two negative answers: no line within 300 ms.
        client.assertNothingMore();
        confirm(win, R.id.btnStart, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("REMOCON WIN REBOOT 5\n"), client.next(1));
        confirm(win, R.id.btnStop, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("REMOCON WIN POWEROFF 5\n"), client.next(1));

        // Destroying the activity and opening a new one shows that the selection is saved, not
        // just held by the old spinner.
        controller.pause().stop().destroy();
        Spinner again = Robolectric.setupActivity(WinActivity.class).findViewById(R.id.spinner1);
        assertEquals("In 5 minutes", again.getSelectedItem());
    }
}
