package com.jalralor.netservice.services.udplistener;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.AppHarness;
import com.jalralor.stubs.board.BoardStandIn;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class UDPLServiceTest {

    /**
     * Polls every 100 ms for at most 100 rounds, about 10 seconds. The last comparison is read
     * again after the loop, so a change during the final sleep still counts as success.
     */
    private static boolean waitConnect(Device d, boolean value) throws InterruptedException {
        for (int i = 0; i < 100 && d.getConnect() != value; i++) Thread.sleep(100);
        return d.getConnect() == value;
    }

    @Test
    void monitorSeesTheBoardGoAway() throws Exception {
        // UDPCService - одиночка программы (AppHarness): своя плата на 127.0.0.2 с её портом
        AppHarness.start();
        // Reuses the harness board's port, so the program-wide UDP client, already aimed at that
        // port, can reach this board too.
        BoardStandIn board = new BoardStandIn(InetAddress.getByName("127.0.0.2"), AppHarness.board.getPort());
        board.start();
        Device d = new Device(new MACAddress(board.mac), new IPAddress("127.0.0.2"), "board", board.type);
        UDPLService monitor = Services.get(UDPLService.class);
        try {
            monitor.setDevice(new ValueProperty<>(d));
            monitor.setWaiting(200);
            monitor.setProcess(true);
            assertTrue(waitConnect(d, true));
            board.close();
            assertTrue(waitConnect(d, false));
        } finally {
            // Runs even when an assertion fails before the close inside the try, so the board is
            // closed on every path. Deleting the listener service lets a later test obtain a fresh
            // one from Services.
            board.close();
            Services.deleteServices(UDPLService.class);
        }
    }
}
