/*
 * Handles config commands the same way ICalib handles calib ones. A command containing "config"
 * either fetches and prints the device configuration, or prompts for five values and sends them.
 * Unlike the calibration values, these are parsed before sending: safe and to_watchdog as int,
 * t_min and t_max as short, and autobright as on/off.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;

import java.util.Scanner;

import static com.jalralor.logger.ConsoleParam.*;

class IConfig {

    private static final String ENTER_VALUE_FORMAT = "Enter '%s'\n";

    protected final U653Client client;

    private final boolean isConfig;

    private final U653Terminal terminal;
    private final Scanner sc;

    public IConfig(U653Terminal terminal, String value) {
        client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.terminal = terminal;
        this.sc = terminal.sc;

        // This is a substring test as in ICalib; the "config==" form reads, and every other config
        // command prompts.
        isConfig = value.contains("config");
        if(isConfig) {
            if(ITUtils.equals(value, "config==")) getValues();
            else launch();
        }
    }

    private void launch(){
        System.out.println(RED + "q/e/b/ex" + RESET + " - " + RED_DARK + "back" + RESET);
        System.out.printf(ENTER_VALUE_FORMAT, "safe");
        String safe = sc.nextLine();
        // Exit words are checked before any parsing, so "q" leaves the dialog instead of failing
        // as a number.
        if(ICalib.isExit(safe)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "t_min");
        String t_min = sc.nextLine();
        if(ICalib.isExit(t_min)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "t_max");
        String t_max = sc.nextLine();
        if(ICalib.isExit(t_max)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "to_watchdog");
        String to_watchdog = sc.nextLine();
        if(ICalib.isExit(to_watchdog)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "autobright");
        String autobright = sc.nextLine();
        if(ICalib.isExit(autobright)) return;

        try {
            // Only the exact lowercase words "on" and "off" are accepted. "ON" or "1" throws here
            // and ends in the catch below, so nothing is sent.
            final boolean autobrightBool;
            if(autobright.equals("on")) autobrightBool = true;
            else if (autobright.equals("off")) autobrightBool = false;
            else throw new RuntimeException("Incorrect auto brightness format has been entered");

            // Parsing happens before the request, so a bad number fails early. For example, a
            // t_min of "40000" exceeds the short maximum of 32767 and throws
            // NumberFormatException, which is reported as "Config request error".
            client.others.setConfig(terminal.device.get(),  Integer.parseInt(safe), Short.parseShort(t_min), Short.parseShort(t_max), Integer.parseInt(to_watchdog), autobrightBool, ans -> {
                if (ans.isException()) {
                    System.out.println("Sending error");
                } else {
                    System.out.println("Successful sending!");
                }
            });
        } catch (Exception e) {
            System.out.println("Config request error");
        }
    }

    private void getValues() {
        try {
            client.others.getConfig(terminal.device.get(),ans -> {
                if (ans.isException()) {
                    System.out.println("Config getting packet error");
                } else {
                    // autobright is printed back as on/off, the same words the input dialog
                    // accepts.
                    System.out.println(
                            YELLOW + "config-data:\n" +
                                    "safe: " + RESET + ans.getSafe() + YELLOW_DARK + "\n" +
                                    "t_min: "  + RESET  +ans.getTMin() + YELLOW_DARK + "\n" +
                                    ":t_max: " + RESET + ans.getTMax() + YELLOW_DARK +"\n" +
                                    ":to_watchdog: "  + RESET + ans.getToWatchdog() + YELLOW_DARK +"\n" +
                                    ":autobright: "  + RESET + (ans.getAutobrightBool() ? "on" : "off")
                    );
                }
            });
        } catch (Exception e) {
            System.out.println("config request error");
        }
    }

    public boolean is() {
        return isConfig;
    }

}
