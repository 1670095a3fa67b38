/*
 * Runs the top-level console menu of the U653 terminal. show and showStage print the menu, then
 * hasNext consumes whitespace-separated tokens and hands each one to parseValue until an exit
 * command. parseValue opens the protocol, flashing and settings screens only while terminal.device
 * holds a device, and searchDevice is the only path in this class that fills it. Every sub-screen
 * shares the terminal's Scanner and returns control here when it exits, after which the menu is
 * reprinted.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.Locale;
import java.util.Scanner;

import static com.jalralor.logger.ConsoleParam.*;

class MainInfo {
    protected final U653Client client;

    private static final String VERSION = "1.0";

    private final U653Terminal terminal;
    private final Scanner sc;

    /**
     * One flashing screen is kept for the menu's lifetime, so the folder it remembers survives
     * between visits. The protocol and settings screens are created anew each time.
     */
    private final U653Flashing u653Flashing;

    public MainInfo(U653Terminal terminal) {
        client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.terminal = terminal;
        this.sc = terminal.sc;

        this.u653Flashing = new U653Flashing(terminal);
        System.out.printf("%s%s%sVersion Terminal %s%s%s%n", BOLD, CYAN, BG_COMPILER, ITALIC, VERSION, RESET);
    }

    /**
     * Returns true only for the exit commands, which also run terminal.onExit if it is set. Every
     * other token, unknown ones included, returns false so that hasNext keeps reading.
     */
    protected boolean parseValue(String s) {
        switch (s) {
            case "s": case "ы":
                searchDevice();
                showInfo();
                break;
            case "u": case "г":
                // Device-dependent commands are ignored without a message until a device is
                // selected; showInfo hides them in that case too.
                if (terminal.device.isEmpty()) break;
                new U653Protocol(terminal).show();
                showInfo();
                break;
            case "f": case "а":
                if (terminal.device.isEmpty()) break;
                u653Flashing.show();
                showInfo();
                break;
            case "d": case "в":
                // d has no device check and prints the not-implemented notice either way.
                U653Terminal.showNotImplemented();
                break;
            case "st": case "ые":
                if (terminal.device.isEmpty()) break;
                new SettingsDevice(terminal).show();
                showInfo();
                break;
            case "ex": case "уч": case "exit": case "учше": case "выход": case "ds[jl":
                if (terminal.onExit != null) terminal.onExit.run();
                return true;
        }
        return false;
    }

    protected void hasNext() {
        while (sc.hasNext()) {
            // Tokens are lowercased with Locale.ROOT so the result does not depend on the default
            // locale; "EX" exits just like "ex".
            if(parseValue(sc.next().toLowerCase(Locale.ROOT)))
                return;
        }
    }

    /**
     * Prints the menu, then runs the given stage command once before reading input. The stage is
     * skipped when it is null or empty, or when no device is selected yet.
     */
    protected void showStage(String stage){
        showInfo();

        if(stage != null && !stage.isEmpty() && !terminal.device.isEmpty()){
            parseValue(stage);
        }

        hasNext();
    }

    protected void show() {
        showInfo();
        hasNext();
    }

    private void showInfo(){
        final StringBuilder s = new StringBuilder();
        s.append("\n\n" + BG_GREEN + BLACK + "| Main menu |" + RESET + "\n" + PURPLE_DARK + RESET + "\n");
        String device = null;
        if(!terminal.device.isEmpty()) {
            device = terminal.device.get().toString();
        }
        if( device!=null ) {
            s
                    .append("" + BG_RED_DARK + BLACK + BOLD +"Device: " +device + RESET + "\n")
                    .append(GREEN_DARK + "u" + RESET + " - U653 Protocol\n")
                    .append(BLUE_DARK + "f" + RESET + " - Flash device\n")
                    .append(CYAN + "d" + RESET + " - Debug device\n")
                    .append(YELLOW_DARK + "st" + RESET + " - Settings device\n");
        }
        s
                .append(BLUE + "s" + RESET + " - SearchDevice\n")
                .append(RED_DARK+ "exit/ex" + RESET);

        System.out.println(s);
    }

    private void searchDevice(){
        try {
            final Device[] devices = client.others.getDevices();
            if(devices == null || devices.length == 0){
                System.out.println("List devices is empty!");
                return;
            }
            System.out.println("\n"+ BG_GRAY_DARK + "[ Select device ]" + RESET);
            // Rows alternate background colours. Numbering starts at 1 to match the minus one
            // applied when the choice is parsed.
            for(int i = 0; i < devices.length; i++){
                System.out.printf("%s%s%d) %s%s\n", i % 2 == 0 ? BG_RED_DARK : BG_GREEN, BLACK, i+1, devices[i].toString(), RESET);
            }
            final StringBuilder sb = new StringBuilder(BLUE.toString())
                    .append("r").append(RESET)
                    .append(" - Repeat the search\n")
                    .append(RED_DARK)
                    .append(RED)
                    .append("q/e/b/ex").append(RESET)
                    .append(" - ").append(RED_DARK)
                    .append("back").append(RESET);
            System.out.println(sb);

            while (sc.hasNext()) {
                String line = sc.next();
                switch (line) {
                    case "к": case "r":
                        // Repeating the search recurses and then returns at once, so this loop
                        // ends and the new call takes over the input.
                        searchDevice();
                        return;
                    case "b": case "q": case "e": case "у": case "ex": case "и": case "й": case "уч":
                        return;
                    default:
                        // unparsable input stays at MAX_VALUE and is reported as an unknown index
                        int i = Integer.MAX_VALUE;
                        try {
                            // Input "1" selects devices[0], and "0" gives -1, which asks again.
                            // "-2147483648" overflows on the subtraction to MAX_VALUE and is
                            // reported as an unknown index.
                            i = Integer.parseInt(line) - 1;
                        } catch (NumberFormatException ignore) {}

                        if (i < 0){
                            System.out.println("Enter the value again!");
                            continue;
                        }
                        if (i < devices.length) {
                            terminal.device.set(devices[i]);
                            return;
                        } else {
                            System.out.println("There is no such index!");
                        }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from getDevices, ends the search with a message and
            // leaves the previous selection in place.
            System.err.println("Search error!");
        }
    }
}
