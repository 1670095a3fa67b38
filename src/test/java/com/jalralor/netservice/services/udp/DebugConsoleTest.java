package com.jalralor.netservice.services.udp;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Порт 5010 занят с обеих сторон: заменитель консоли платы работает в своём сетевом пространстве имён
 * (10.213.77.2 за veth), программа - здесь (10.213.77.1)
 */
class DebugConsoleTest {
    /**
     * The pid keeps names apart between parallel runs, and the modulo keeps the name at most 12
     * characters; with the h or n suffix, veth names stay within Linux's 15-character interface
     * name limit.
     */
    private static final String NS = "sbdebug" + ProcessHandle.current().pid() % 100000;

    private static void ip(String args) throws Exception {
        // Arguments are split on single spaces, so none may contain a space; the call waits for
        // the command to finish but does not check its exit code.
        new ProcessBuilder(("ip " + args).split(" ")).inheritIO().start().waitFor();
    }

    @Test
    void lineSentIsEchoedIntoTheLog() throws Exception {
        ip("netns add " + NS);
        Process board = null;
        try {
            ip("link add " + NS + "h type veth peer name " + NS + "n");
            // Moves the n end into the namespace; the h end stays on the host.
            ip("link set " + NS + "n netns " + NS);
            ip("addr add 10.213.77.1/30 dev " + NS + "h");
            ip("link set " + NS + "h up");
            ip("netns exec " + NS + " ip addr add 10.213.77.2/30 dev " + NS + "n");
            ip("netns exec " + NS + " ip link set " + NS + "n up");
            board = new ProcessBuilder("ip", "netns", "exec", NS, System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("java.class.path"), "com.jalralor.stubs.board.DebugConsoleStandIn")
                    .redirectErrorStream(true).start();
            new BufferedReader(new InputStreamReader(board.getInputStream())).readLine();

            // Starts empty, and the listener skips empty values, so only received text is
            // recorded.
            ValueProperty<String> log = new ValueProperty<>("");
            List<String> lines = new CopyOnWriteArrayList<>();
            log.addListener(v -> { if (!v.isEmpty()) lines.add(v); });
            Device d = new Device(new MACAddress(new byte[6]), new IPAddress("10.213.77.2"), "board", 6);
            DebugPourBoard pour = new DebugPourBoard("debug", log, new ValueProperty<>(d));
            pour.setWaiting(50L);
            pour.start();
            pour.setProcess(true);
            // Gives the pour time to begin listening before the message goes out.
            Thread.sleep(200);
            Services.get(UDPDService.class).client.sendMsg(d, "version");
            // Polls up to 5 s for the echo; the assertion after it also rejects extra lines.
            for (int i = 0; i < 50 && lines.isEmpty(); i++) Thread.sleep(100);
            pour.close();
            assertEquals(List.of("version\r\n"), lines);
        } finally {
            if (board != null) board.destroy();
            Services.deleteServices(UDPDService.class);
            ip("netns del " + NS);
        }
    }
}
