/*
 * Drives the home grid against StandIns and checks which client PodoRemoteHelper.mClient ends up
 * holding under each mix of the three connection settings, and then that a volume-up press gets
 * through it. Each test sets its own phone number, the enabled methods and, where it needs to, the
 * broadcast system property before the home opens; tearDown closes the home and StandIns and
 * resets the property.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.bellaria.network.TCPClient;
import com.bellaria.network.UDPClient;
import com.bellaria.network.UDPProxyClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * await gives back the whole logged line that starts with its argument, as the unknown-number
     * test compares it.
     */
    private StandIns standIns;
    private ActivityController<Menu2Activity> home;

    @Before
    public void setUp() {
        // Each test logs in with a number of its own: a finder that an earlier test left searching finds nothing
        PodoRemoteHelper.mClient = null;
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("com.bellaria.broadcast", "127.0.0.1");
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (standIns != null) {
            standIns.close();
        }
    }

    private void methods(boolean tcp, boolean udp, boolean relay) {
        // commit writes at once, so the settings are in place before openHome builds the home.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("connection_tcp", tcp).putBoolean("connection_udp", udp)
                .putBoolean("connection_proxy", relay).commit();
    }

    /** Opens the home grid and lets its finders run until a client is chosen or time is up. */
    private void openHome(long millis) throws InterruptedException {
        home = Robolectric.buildActivity(Menu2Activity.class).setup();
        long end = System.currentTimeMillis() + millis;
        // Each 50 ms round idles the main looper so the finders' handler messages get delivered;
        // the loop ends once a client is set or millis have passed, and it does not fail on its
        // own.
        while (PodoRemoteHelper.mClient == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the KMPlayer remote from the grid's first cell and presses its volume-up key. */
    private void pressVolumeUp() {
        GridView grid = home.get().findViewById(R.id.GridView01);
        // Cell 0 holds KMPlayer in the default grid; the remote is built from the intent that the
        // click started.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        KMPlayerActivity remote = Robolectric.buildActivity(KMPlayerActivity.class, intent).setup().get();
        remote.findViewById(R.id.btnVolUp).performClick();
    }

    @Test
    public void broadcastFindsTheAgentAndUdpCarriesCommands() throws Exception {
        PodoRemoteHelper.setPhoneNumber("01012340001");
        standIns = new StandIns("01012340001", "agent");
        methods(false, true, false);
        openHome(10000);
        // With UDP the only method on, the chosen client must be a UDPClient.
        assertTrue(PodoRemoteHelper.mClient instanceof UDPClient);
        pressVolumeUp();
        standIns.await("agent/udp: REMOCON KMP VOLUP");
    }

    @Test
    public void lookUpFindsTheAgentAndTcpCarriesCommands() throws Exception {
        System.setProperty("com.bellaria.broadcast", "127.0.0.2");
        PodoRemoteHelper.setPhoneNumber("01012340002");
        standIns = new StandIns("01012340002", "agent", "lookup");
        // TCP and relay are on and UDP is off: a TCPClient is expected, and the agent must log
        // COUPLED before the key is pressed.
        methods(true, false, true);
        openHome(10000);
        assertTrue(PodoRemoteHelper.mClient instanceof TCPClient);
        standIns.await("agent/tcp: COUPLED");
        pressVolumeUp();
        standIns.await("agent/tcp: REMOCON KMP VOLUP");
    }

    @Test
    public void relayCarriesCommandsWhenItIsTheOnlyMethod() throws Exception {
        System.setProperty("com.bellaria.broadcast", "127.0.0.2");
        PodoRemoteHelper.setPhoneNumber("01012340003");
        // StandIns gets only the number and only the relay setting is on, so the command must pass
        // through the relay; the relay's line is awaited before the agent's.
        standIns = new StandIns("01012340003");
        methods(false, false, true);
        openHome(10000);
        assertTrue(PodoRemoteHelper.mClient instanceof UDPProxyClient);
        // The chosen relay client spends COUPLED on reopening its socket, which it does on a thread
        Thread.sleep(200);
        pressVolumeUp();
        standIns.await("relay: handed to the agent: REMOCON KMP VOLUP");
        standIns.await("agent/udp: REMOCON KMP VOLUP");
    }

    @Test
    public void aNumberTheAgentDoesNotKnowFindsNoAgent() throws Exception {
        // The number set here differs from the one StandIns knows, so lookup finds no address and
        // no client is chosen within 3000 ms.
        PodoRemoteHelper.setPhoneNumber("01000000000");
        standIns = new StandIns("01012340004");
        openHome(3000);
        assertEquals("lookup: 01000000000 -> no address", standIns.await("lookup: 01000000000"));
        assertNull(PodoRemoteHelper.mClient);
    }

    @Test
    public void aHomeClosedBeforeTheAgentAnswersConnectsNothing() throws Exception {
        PodoRemoteHelper.setPhoneNumber("01012340005");
        methods(false, true, false);
        ActivityController<Menu2Activity> closed = Robolectric.buildActivity(Menu2Activity.class).setup();
        Thread.sleep(300);
        closed.pause().stop().destroy();
        standIns = new StandIns("01012340005", "agent");
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(PodoRemoteHelper.mClient);
    }
}
