package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import java.util.Scanner;

public class U653Flashing{
    private final U653Terminal terminal;
    private final Scanner sc;

    private String currentFolder;

    public U653Flashing(U653Terminal terminal) {
        this.terminal = terminal;
        this.sc = terminal.sc;
    }

    public void show() {
    }
}
