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

import java.util.List;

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
        volatile Bitmap shown;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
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
        private final Screen screen = new Screen();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return screen;
        }
    }

    @Test
    public void showsTheStreamedScreenAndTapsClick() throws Exception {
        RecordingClient client = RecordingClient.connect();
        try (StandIns agent = new StandIns("01077778888", "agent")) {
            DesktopView view = Robolectric.setupActivity(DesktopActivity.class).findViewById(R.id.DesktopView01);
            Screen screen = (Screen) view.getHolder();
            for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
                callback.surfaceCreated(screen);
            }
            agent.await("agent/tcp: SCREENON");
            for (int i = 0; i < 100 && screen.shown == null; i++) {
                Thread.sleep(50);
            }
            assertNotNull(screen.shown);
            assertEquals(List.of(640, 400), List.of(screen.shown.getWidth(), screen.shown.getHeight()));

            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 50, 0));
            assertEquals(List.of("MOUSE LD 100 50\n", "MOUSE LU 100 50\n"), client.next(2));

            for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
                callback.surfaceDestroyed(screen);
            }
            assertEquals(List.of("SCREENOFF\n"), client.next(1));
        }
    }
}
