package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stubs.board.BoardStandIn;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

/** Меню "f - Flash device": файл и раздел с консоли, запись через UDPIService (порт 5001) на заменитель платы 127.0.0.5 */
class U653FlashingTest {

    @Test
    void configFileIsFlashedFromTheMenu(@TempDir Path dir) throws Exception {
        BoardStandIn board = new BoardStandIn(InetAddress.getByName("127.0.0.5"), 5001);
        board.start();
        Path file = Files.write(dir.resolve("config.bin"), new byte[]{7, 8});
        // UDPCService терминала - одиночка программы (AppHarness): его поиск - на 127.0.0.1, как у неё
        System.setProperty(IPAddress.BROADCAST_PROPERTY, "127.0.0.1");
        // The real input is saved so finally can restore it for later tests.
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(("f\n" + file + "\n3\nq\nex\n").getBytes(StandardCharsets.UTF_8)));
        try {
            U653Terminal terminal = new U653Terminal(null, true);
            terminal.device.set(new Device(new MACAddress(board.mac), new IPAddress("127.0.0.5"), "board", board.type));
            terminal.start();
        } finally {
            System.setIn(in);
            board.close();
        }
        // 65536 bytes of 0xFF with the file's two bytes at the front.
        byte[] expected = new byte[65536];
        Arrays.fill(expected, (byte) 0xFF);
        expected[0] = 7;
        expected[1] = 8;
        assertArrayEquals(expected, board.sections.get(2));
    }
}
