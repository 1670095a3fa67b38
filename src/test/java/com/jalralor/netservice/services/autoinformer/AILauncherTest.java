/*
 * Starts AILauncher in a child JVM with the arguments stop 5, connects to it on local port 8095 as
 * the device, and checks that the first text read in windows-1251 up to a carriage return is the
 * arguments joined by a space. The child is destroyed in finally, even if the test fails.
 */
package com.jalralor.netservice.services.autoinformer;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** AILauncher - отдельной программой (его перезапуск бесконечен): шлёт на порт 8095 команду из своих аргументов */
class AILauncherTest {

    @Test
    void launcherSendsItsArguments() throws Exception {
        // Uses the running JVM's java binary and class path so the child sees the same classes;
        // its output is discarded so a full pipe cannot stall it.
        Process launcher = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), AILauncher.class.getName(), "stop", "5")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            Socket device = null;
            // Retries every 100 ms until the launcher listens; after 15 s the last connect error
            // is thrown.
            for (long end = System.currentTimeMillis() + 15000; device == null; ) {
                try {
                    device = new Socket("127.0.0.1", 8095);
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(100);
                }
            }
            // Text is split on carriage returns, so next returns the first command without its
            // terminator.
            try (Scanner in = new Scanner(device.getInputStream(), "windows-1251").useDelimiter("\r")) {
                assertEquals("stop 5", in.next());
            }
        } finally {
            launcher.destroy();
        }
    }
}
