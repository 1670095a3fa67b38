/*
 * Links RS485CService to the RS485Device stub through a socat pair of pseudo-terminals and sends a
 * set-mode request to device address 5 with CRC16 sums. It checks that the stub stored mode 2 and
 * that the receive listeners got exactly one answer, :05OK. The socat program must be on the path.
 * finally closes the port and stops socat.
 */
package com.jalralor.netservice.services.rs485;

import com.jalralor.core.hex.ControlSum;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.rs485.utils.ComPort;
import com.jalralor.netservice.services.rs485.utils.Device;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import com.jalralor.stubs.rs485.RS485Device;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RS485CServiceTest {

    @Test
    void deviceReadsCommandAndAnswers(@TempDir Path dir) throws Exception {
        // пара псевдотерминалов: ttyA - программа, ttyB - табло
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("ttyA"),
                "pty,raw,echo=0,link=" + dir.resolve("ttyB")).start();
        RS485CService s = Services.get(RS485CService.class);
        try {
            // Waits up to 5 s (100 × 50 ms) for socat to create the link.
            for (int i = 0; i < 100 && !Files.exists(dir.resolve("ttyB")); i++) Thread.sleep(50);
            RS485Device board = new RS485Device(dir.resolve("ttyB").toString(), 5, ControlSum.CRC16);
            board.start();
            // Thread-safe list, because answers may arrive while the test thread polls it.
            List<String> answers = new CopyOnWriteArrayList<>();
            // The listener is registered before the port opens, so no early answer is missed.
            s.addListenerReceive(answers::add);
            s.setSerialPort(new ComPort(dir.resolve("ttyA").toString(), 0));
            s.open();
            s.request.setMode(new Device(5, new ValueProperty<>(ControlSum.CRC16)), 2);
            // Polls up to 5 s for the first answer; the assertions after it also catch any extra
            // answers.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) Thread.sleep(50);
            assertEquals("2", board.get("mode"));
            assertEquals(List.of(":05OK"), answers);
        } finally {
            s.closePort();
            socat.destroy();
        }
    }
}
