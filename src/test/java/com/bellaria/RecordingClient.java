/*
 * A ClientAdapter that takes the network client's place in tests. connect() installs it in
 * PodoRemoteHelper.mClient, and sendString() queues each message instead of sending it. next() and
 * assertNothingMore() let a test wait for the expected lines or rule out more. The connection
 * methods do nothing.
 */
package com.bellaria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bellaria.network.ClientAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Stands where the connected client would, keeping each line that a screen sends. */
class RecordingClient extends ClientAdapter {
    /**
     * A blocking queue, because messages arrive on sender threads while the test thread polls.
     */
    private final LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();

    private RecordingClient() {
        super("", 0, "", 0);
    }

    static RecordingClient connect() {
        RecordingClient client = new RecordingClient();
        // Putting the client in the static field is what routes the app's sends here; a later
        // connect() replaces it.
        PodoRemoteHelper.mClient = client;
        return client;
    }

    @Override public void setupClient(String uri, int port) {}
    @Override public void cancel() {}
    @Override public void findNetwork() {}

    @Override
    public void sendString(String message) {
        sent.add(message);
    }

    /** The next n lines, sorted: PodoRemoteHelper sends each one from a thread of its own. */
    List<String> next(int n) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Waits up to five seconds per line; a null from poll fails the assertion, reporting
            // the lines already received.
            String line = sent.poll(5, TimeUnit.SECONDS);
            assertNotNull("line " + (i + 1) + " of " + n + " after " + lines, line);
            lines.add(line);
        }
        Collections.sort(lines);
        return lines;
    }

    void assertNothingMore() throws InterruptedException {
        // Passes if nothing arrives within 300 ms, so it checks for quiet after the expected
        // lines, not that nothing will ever come.
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));
    }
}
