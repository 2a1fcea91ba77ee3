/*
 * Exercises the TCP and UDP senders against local sockets on 127.0.0.1. The TCP test first sends
 * with nothing listening and expects false. It then opens a server on port 7879 and checks that a
 * later send connects and delivers a short line and a 159-character one. The UDP test binds port
 * 7880 and checks that a string with Korean characters arrives intact as UTF-8.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellaria.util.TCPUtil;
import com.bellaria.util.UDPUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** Reads one line from the next connection to the agent's TCP port. */
    private static String lineFrom(ServerSocket server) throws Exception {
        // Each call accepts one new connection, so after TCPUtil.cancel() the second message must
        // come over a freshly opened connection to be read here.
        try (Socket peer = server.accept()) {
            // Bounds the read to five seconds, so a missing line fails instead of hanging.
            peer.setSoTimeout(5000);
            return new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
        }
    }

    @Test
    public void tcpConnectsAgainAfterARefusalAndSendsLongMessages() throws Exception {
        // With no listener the connection is refused and postData1 returns false; the call after
        // the server opens must still succeed.
        assertFalse(TCPUtil.postData1("127.0.0.1", "COUPLED"));
        try (ServerSocket server = new ServerSocket(7879, 5, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            assertTrue(TCPUtil.postData1("127.0.0.1", "COUPLED"));
            assertEquals("COUPLED", lineFrom(server));
            TCPUtil.cancel();

            // "KEYBOARD " plus 30 copies of "VK_A " is 9 + 150 = 159 characters; readLine drops
            // only the appended newline.
            String longLine = "KEYBOARD " + "VK_A ".repeat(30);
            assertTrue(TCPUtil.postData("127.0.0.1", longLine + "\n"));
            assertEquals(longLine, lineFrom(server));
        }
    }

    @Test
    public void udpSendsEveryByteOfKoreanText() throws Exception {
        try (DatagramSocket agent = new DatagramSocket(new InetSocketAddress("127.0.0.1", 7880))) {
            agent.setSoTimeout(5000);
            UDPUtil.sendString("127.0.0.1", "REMOCON 볼륨 업");
            byte[] buf = new byte[256];
            String text;
            do {
                // a finder that an earlier test left searching may still broadcast here
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                agent.receive(packet);
                // Decodes only the packet's length, because the reused buffer still holds bytes of
                // any earlier, longer packet. Each Korean character takes three bytes in UTF-8, so
                // the byte count exceeds the character count.
                text = new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8);
            } while (text.equals("PODOAGENT?"));
            assertEquals("REMOCON 볼륨 업", text);
            UDPUtil.cancel();
        }
    }
}
