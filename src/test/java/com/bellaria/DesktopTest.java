/*
 * Runs DesktopActivity's DesktopView on a fake surface that records what is drawn. It checks that
 * a streamed image is shown, that taps turn into MOUSE commands, that closing sends SCREENOFF,
 * that a four-byte length split across reads still frames a PNG, and that an unreachable desktop
 * closes without an uncaught exception. The Config shadow gives every SurfaceView a Screen, and
 * open and close call its callbacks by hand because no real surface exists.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bellaria.desktop.DesktopView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DesktopTest.ShadowScreenView.class)
public class DesktopTest {

    /** The host's surface, as a device gives it: a canvas about sixty times a second; it keeps the last image drawn. */
    public static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The drawing thread writes it and the test thread reads it, hence volatile.
         */
        volatile Bitmap shown;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            try {
                // An interrupt during the pause sets the flag again, so the caller can still see
                // it.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Only drawBitmap is recorded; other drawing calls go to a plain Canvas.
            return new Canvas() {
                @Override
                public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                    shown = bitmap;
                }
            };
        }
    }

    @Implements(SurfaceView.class)
    public static class ShadowScreenView extends ShadowSurfaceView {
        /**
         * One Screen per shadowed view, so each view's holder is its own and the helpers can cast
         * it.
         */
        private final Screen screen = new Screen();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return screen;
        }
    }

    /** Opens the remote desktop and gives it its surface, which starts the screen's connection. */
    private static DesktopView open() {
        DesktopView view = Robolectric.setupActivity(DesktopActivity.class).findViewById(R.id.DesktopView01);
        // Robolectric creates no surface, so the callbacks registered on the Screen are called
        // directly.
        for (SurfaceHolder.Callback callback : ((Screen) view.getHolder()).getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return view;
    }

    private static void close(DesktopView view) {
        for (SurfaceHolder.Callback callback : ((Screen) view.getHolder()).getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
    }

    private static Bitmap awaitImage(DesktopView view) throws InterruptedException {
        Screen screen = (Screen) view.getHolder();
        // Polls up to 100 times at 50 ms, 5 s in all, then fails if nothing was drawn.
        for (int i = 0; i < 100 && screen.shown == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(screen.shown);
        return screen.shown;
    }

    @Test
    public void showsTheStreamedScreenAndTapsClick() throws Exception {
        RecordingClient client = RecordingClient.connect();
        try (StandIns agent = new StandIns("01077778888", "agent")) {
            DesktopView view = open();
            // The agent must log SCREENON before the test waits for an image; the first bitmap
            // drawn is 640 by 400.
            agent.await("agent/tcp: SCREENON");
            Bitmap shown = awaitImage(view);
            assertEquals(List.of(640, 400), List.of(shown.getWidth(), shown.getHeight()));

            // A down at time 0 and an up at time 100 on one point give a left press and a release
            // with the same coordinates as the touch.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 50, 0));
            assertEquals(List.of("MOUSE LD 100 50\n", "MOUSE LU 100 50\n"), client.next(2));

            close(view);
            // SCREENOFF arrives on the command client, not over the screen socket.
            assertEquals(List.of("SCREENOFF\n"), client.next(1));
        }
    }

    @Test
    public void aLengthThatArrivesInTwoPiecesStillFramesTheImage() throws Exception {
        RecordingClient.connect();
        try (ServerSocket agent = new ServerSocket(7879, 1, InetAddress.getByName("127.0.0.1"))) {
            agent.setSoTimeout(5000);
            DesktopView view = open();
            try (Socket peer = agent.accept()) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", png);
                // ByteBuffer is big-endian by default, so the most significant byte of the length
                // goes first.
                byte[] length = ByteBuffer.allocate(4).putInt(png.size()).array();
                OutputStream out = peer.getOutputStream();
                // Only two of the four length bytes go out, then a 200 ms pause, so the view's
                // reader gets a short read and must wait for the rest before it reads the PNG.
                out.write(length, 0, 2);
                out.flush();
                Thread.sleep(200);
                out.write(length, 2, 2);
                png.writeTo(out);
                out.flush();
                assertEquals(320, awaitImage(view).getWidth());
            } finally {
                close(view);
            }
        }
    }

    @Test
    public void aDesktopThatCannotBeReachedClosesWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that escape any thread are collected here instead of ending the run; the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            RecordingClient client = RecordingClient.connect();
            // No agent is started, so the view has nothing to connect to.
            DesktopView view = open();
            Thread.sleep(300);
            close(view);
            // SCREENOFF is still sent on close, and 300 ms later no thread may have thrown.
            assertEquals(List.of("SCREENOFF\n"), client.next(1));
            Thread.sleep(300);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
