package com.bellaria;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Runs the stand-ins of stubs/ (python3 stubs/run.py) for one phone number and reads what they print. */
class StandIns implements AutoCloseable {
    private final Process process;
    private final List<String> printed = Collections.synchronizedList(new ArrayList<>());

    StandIns(String number, String... names) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("python3", System.getProperty("stubs.dir") + "/run.py", number));
        command.addAll(Arrays.asList(names));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    printed.add(line);
                }
            } catch (IOException e) {
                // the stand-ins were stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        await("stand-ins ready");
    }

    /** Waits for a printed line, not yet awaited, that starts with the given text; the stand-ins print from several threads. */
    String await(String start) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (printed) {
                for (String line : printed) {
                    if (line.startsWith(start)) {
                        printed.remove(line);
                        return line;
                    }
                }
            }
        }
        fail("the stand-ins printed no line starting with " + start + " but " + printed);
        return null;
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
