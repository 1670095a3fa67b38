/*
 * Runs AutoinformerService against the AutoinformerDevice stub on a free local port. The service
 * opens its socket, the stub connects, the service takes the client and sends a line, and the test
 * waits up to 5 s for the logger to show the stub's reply. Output is captured by adding a stream
 * to RLogger.out. finally removes that stream and deletes the service so later tests get a new
 * one.
 */
package com.jalralor.netservice.services.autoinformer;

import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import com.jalralor.stubs.autoinformer.AutoinformerDevice;

import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoinformerServiceTest {

    @Test
    void deviceAnswersTheLineSent() throws Exception {
        int port;
        // Port 0 makes the system pick a free port, which is released before the service binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(log, true, "UTF-8");
        RLogger.out.addStream(ps);
        AutoinformerService service = Services.get(AutoinformerService.class);
        try {
            service.setServerPort(port);
            // The socket opens before the stub starts, so the stub has something to connect to.
            service.openSocket();
            AutoinformerDevice device = new AutoinformerDevice("127.0.0.1", port);
            device.start();
            service.waitingClient();
            service.sendMessage("стоп 5");
            long end = System.currentTimeMillis() + 5000;
            // Polls the captured log every 50 ms until the reply appears or 5 s pass; the
            // assertion after it reports the failure.
            while (!log.toString("UTF-8").contains("Ответ:стоп 5: OK") && System.currentTimeMillis() < end)
                Thread.sleep(50);
            assertTrue(log.toString("UTF-8").contains("Ответ:стоп 5: OK"));
        } finally {
            RLogger.out.removeStream(ps);
            Services.deleteServices(AutoinformerService.class);
        }
    }
}
