package com.bellaria;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Runs the stand-ins of stubs/ (python3 stubs/run.py) for one phone number and reads what they print. */
class StandIns implements AutoCloseable {
    private final Process process;
    private final LinkedBlockingQueue<String> printed = new LinkedBlockingQueue<>();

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

    /** Waits for the next printed line that starts with the given text, passing over others. */
    String await(String start) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (String line; (line = printed.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (line.startsWith(start)) {
                return line;
            }
        }
        fail("the stand-ins printed no line starting with " + start);
        return null;
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
