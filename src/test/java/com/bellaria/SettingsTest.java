/*
 * Changes settings on the PodoRemotePreference screen by clicking list rows, pauses the screen,
 * then checks what PodoRemoteHelper reports. In the first test, tapping TCP and screen-on leaves
 * TCP off, UDP and proxy on, and the keep-screen-on flag set on a newly opened remote screen. In
 * the second, tapping all three connection methods still leaves UDP on, both in PodoRemoteHelper
 * and in the saved default preferences.
 */
package com.bellaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the setting with the given key on the settings screen. */
    private static void tap(PodoRemotePreference screen, String key) {
        // Rows are matched by identity against findPreference(key), so the adapter must hold the
        // same Preference objects.
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
                // Clicking through the ListView runs the same item-click path as a user's tap,
                // which changes the preference.
                list.performItemClick(list.getChildAt(i), i, 0);
                return;
            }
        }
        // An unknown key fails the test instead of being skipped silently.
        throw new AssertionError(key + " is not on the screen");
    }

    @Test
    public void changedSettingsAreWhatLoadPreferenceReads() {
        ActivityController<PodoRemotePreference> settings = Robolectric.buildActivity(PodoRemotePreference.class).setup();
        tap(settings.get(), "connection_tcp");
        tap(settings.get(), "screenon");
        // The reads come only after pause(), the point at which the test expects the changes to be
        // loaded into PodoRemoteHelper.
        settings.pause();
        assertFalse(PodoRemoteHelper.isTcpMethod());
        assertTrue(PodoRemoteHelper.isUdpMethod() && PodoRemoteHelper.isProxyMethod());

        PowerPointActivity remote = Robolectric.setupActivity(PowerPointActivity.class);
        // Screen-on is checked through the window flag of a remote screen created after the
        // change.
        int flags = remote.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void allThreeMethodsOffTurnsUdpBackOn() {
        ActivityController<PodoRemotePreference> settings = Robolectric.buildActivity(PodoRemotePreference.class).setup();
        tap(settings.get(), "connection_tcp");
        tap(settings.get(), "connection_udp");
        tap(settings.get(), "connection_proxy");
        settings.pause();
        // UDP reads as on even though its row was tapped, and the saved preference checked below
        // is true as well.
        assertTrue(PodoRemoteHelper.isUdpMethod());
        assertFalse(PodoRemoteHelper.isTcpMethod() || PodoRemoteHelper.isProxyMethod());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings.get()).getBoolean("connection_udp", false));
    }
}
