package com.jalralor.netservice.services.tcp;

import com.jalralor.core.services.Services;

import java.io.IOException;

class Tst {
    public static void main(String[] args) throws IOException {
        TCPCService service = Services.get(TCPCService.class);
        TDevice d = new TDevice(3001);
        service.bigBoard.getImageList(d);
    }
}
