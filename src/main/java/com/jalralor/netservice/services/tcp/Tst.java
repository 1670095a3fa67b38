package com.jalralor.netservice.services.tcp;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.IPAddress;

import java.io.IOException;

class Tst {
    public static void main(String[] args) throws IOException {
        TCPCService service = Services.get(TCPCService.class);
        // адрес RoadBoard: -Droadboard.host=... -Droadboard.port=...
        TDevice d = new TDevice(new IPAddress(System.getProperty("roadboard.host", "127.0.0.1")), System.getProperty("roadboard.port", "3001"));
        service.bigBoard.getImageList(d);
    }
}
