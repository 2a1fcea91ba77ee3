/*
 * Feeds synthetic MotionEvents and button clicks to TouchPadActivity with a RecordingClient
 * installed and checks the MOUSE lines it sends. A drag sends a relative move. A short tap sends a
 * left down/up pair only once a timer fires. Vertical drags near the right edge send wheel lines.
 * The buttons send left or right click pairs, and the checkbox holds the left button down until it
 * is cleared.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TouchPadTest {

    private static void touch(TouchPadActivity pad, int action, long time, float x, float y) {
        // Down time and meta state are 0; only the event time, action and coordinates vary between
        // calls.
        pad.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void tapMoveAndScrollSendMouseLines() throws Exception {
        RecordingClient client = RecordingClient.connect();
        TouchPadActivity pad = Robolectric.setupActivity(TouchPadActivity.class);

        touch(pad, MotionEvent.ACTION_DOWN, 10000, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 10050, 130, 90);
        touch(pad, MotionEvent.ACTION_UP, 10100, 130, 90);
        // Dragging from (100,100) to (130,90) gives dx 30 and dy -10, and the up at the same point
        // adds no line.
        assertEquals(List.of("MOUSE M 30 -10\n"), client.next(1));

        touch(pad, MotionEvent.ACTION_DOWN, 20000, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 20100, 50, 50);
        // The tap becomes a click when a 400 ms timer posts it to the main thread
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("MOUSE LD 0 0\n", "MOUSE LU 0 0\n"), client.next(2));

        // Ten pixels inside the screen's right edge, where vertical moves are expected to scroll.
        float edge = ScreenUtil.getWidth() - 10;
        touch(pad, MotionEvent.ACTION_DOWN, 30000, edge, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 30050, edge, 120);
        touch(pad, MotionEvent.ACTION_MOVE, 30100, edge, 100);
        // The first move goes from 100 to 120 (WD 20) and the second from 120 back to 100 (WU
        // -20). Each delta is taken from the previous event, since counting from the down point
        // would give 0 for the second.
        assertEquals(List.of("MOUSE WD 0 20\n", "MOUSE WU 0 -20\n"), client.next(2));
        // Confirms the edge drags sent wheel lines only.
        client.assertNothingMore();
    }

    @Test
    public void buttonsAndHoldBoxSendClicks() throws Exception {
        RecordingClient client = RecordingClient.connect();
        TouchPadActivity pad = Robolectric.setupActivity(TouchPadActivity.class);
        pad.findViewById(R.id.Button01).performClick();
        assertEquals(List.of("MOUSE LD 0 0\n", "MOUSE LU 0 0\n"), client.next(2));
        pad.findViewById(R.id.Button02).performClick();
        assertEquals(List.of("MOUSE RD 0 0\n", "MOUSE RU 0 0\n"), client.next(2));
        // The first click checks the box and sends only left-down; the second clears it and sends
        // left-up.
        pad.findViewById(R.id.checkBox1).performClick();
        assertEquals(List.of("MOUSE LD 0 0\n"), client.next(1));
        pad.findViewById(R.id.checkBox1).performClick();
        assertEquals(List.of("MOUSE LU 0 0\n"), client.next(1));
        // TouchPadActivity2's Button02 is expected to send the same right-click pair.
        Robolectric.setupActivity(TouchPadActivity2.class).findViewById(R.id.Button02).performClick();
        assertEquals(List.of("MOUSE RD 0 0\n", "MOUSE RU 0 0\n"), client.next(2));
    }
}
