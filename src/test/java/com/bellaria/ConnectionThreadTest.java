/*
 * Checks ConnectionThread against a local server socket. A 157-character NOTICE line followed by
 * COUPLED ON must give exactly one menu message, with what 0, and a login message with what 1.
 * sendString2 must then reach the peer as one intact line.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bellaria.connection.ConnectionThread;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionThreadTest {

    @Test
    public void readsALineLongerThanItsBufferAndSendsWholeMessages() throws Exception {
        List<Integer> login = new ArrayList<>();
        List<Integer> menu = new ArrayList<>();
        ConnectionThread connection = new ConnectionThread();
        // Handlers on the main looper run only when the test idles it, which the wait loop does.
        connection.setLoginHandler(new Handler(Looper.getMainLooper(), msg -> login.add(msg.what)));
        connection.setMenuHandler(new Handler(Looper.getMainLooper(), msg -> menu.add(msg.what)));
        try (ServerSocket server = new ServerSocket(7010, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            connection.start();
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                OutputStream out = peer.getOutputStream();
                // NOTICE plus its space and 150 characters makes 157 characters before the CRLF;
                // both lines end in CRLF.
                out.write(("NOTICE " + "x".repeat(150) + "\r\nCOUPLED ON\r\n").getBytes());
                out.flush();
                for (int i = 0; i < 100 && menu.isEmpty(); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                // Waits up to 100 rounds of 50 ms, 5 s; exactly one menu message is expected for
                // these two lines.
                assertEquals(List.of(0), menu);
                assertTrue(login.contains(1));

                connection.sendString2("REMOCON KMP VOLUP\n");
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                assertEquals("REMOCON KMP VOLUP", in.readLine());
            } finally {
                // Closed in finally, so a failed assertion does not leave the thread connected to
                // the port.
                connection.close();
            }
        }
    }
}
