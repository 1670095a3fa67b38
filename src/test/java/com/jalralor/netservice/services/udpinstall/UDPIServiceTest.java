package com.jalralor.netservice.services.udpinstall;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stubs.board.BoardStandIn;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Запись на плату: порт 5001 зашит в UDPIService, поэтому заменитель платы слушает 127.0.0.4:5001 */
class UDPIServiceTest {
    private static BoardStandIn board;
    private static Device device;
    private static UDPIService service;

    @BeforeAll
    static void start() throws Exception {
        board = new BoardStandIn(InetAddress.getByName("127.0.0.4"), UDPIService.SERVER_SOCKET_PORT);
        board.start();
        device = new Device(new MACAddress(board.mac), new IPAddress("127.0.0.4"), "board", board.type);
        service = Services.get(UDPIService.class);
        service.waitSecond.set(0L);
    }

    @AfterAll
    static void stop() {
        board.close();
    }

    @Test
    void configReachesResultOkAndIsKeptPadded() throws Exception {
        byte[] config = new byte[65536 - 10];
        // Seed 1 gives the same bytes on every run, so failures repeat.
        new Random(1).nextBytes(config);
        // One-element array so the progress callback can store into it from the lambda.
        double[] progress = new double[1];
        service.flashDevice(device, InstallingSign.CONFIG, config, p -> progress[0] = p);
        byte[] expected = Arrays.copyOf(config, 65536);
        // The last 10 bytes past the config are 0xFF.
        Arrays.fill(expected, config.length, expected.length, (byte) 0xFF);
        assertArrayEquals(expected, board.sections.get(2));
        assertEquals(1.0, progress[0], 1e-9);
    }

    @Test
    void fpgaEndsWithDone() throws Exception {
        service.flashDevice(device, InstallingSign.FPGA_EXT, new byte[3000], p -> {});
        // 3072 is 3000 rounded up to the next multiple of 1024.
        assertEquals(3072, board.sections.get(4).length);
    }
}
