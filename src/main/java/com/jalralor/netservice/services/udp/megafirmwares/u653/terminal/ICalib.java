/*
 * Handles the calib commands of the U653 console for the device held in terminal.device. The
 * constructor does all the work. A command containing "calib" either requests the device's
 * calibration and prints its six fields, or, when it is not the "calib==" form, prompts for six
 * values one line at a time and sends them as a Calib. is() then tells the caller whether the
 * command was a calib command at all. The static isExit check is shared with IConfig.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.packetcomponents.Calib;

import java.util.Scanner;

import static com.jalralor.logger.ConsoleParam.*;

class ICalib {

    private static final String ENTER_VALUE_FORMAT = "Enter '%s'\n";

    protected final U653Client client;

    /**
     * Set once from the command text; false means the constructor neither read nor sent anything.
     */
    private final boolean isCalib;

    private final U653Terminal terminal;
    private final Scanner sc;

    public ICalib(U653Terminal terminal, String value) {
        client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.terminal = terminal;
        this.sc = terminal.sc;

        // This is a substring test, so "setcalib" or "calib=x" also count. Only the form that
        // ITUtils.equals matches to "calib==" reads values; any other calib command starts the
        // input dialog.
        isCalib = value.contains("calib");
        if(isCalib) {
            if(ITUtils.equals(value, "calib==")) getValues();
            else launch();
        }
    }

    private void getValues() {
        try {
            // The result is printed from the callback; the catch covers only exceptions thrown
            // while making the request.
            client.others.getCalib(terminal.device.get(),ans -> {
                if (ans.isException()) {
                    System.out.println("Calib getting packet error");
                } else {
                    final Calib calib = ans.getCalib();
                    System.out.println(
                            YELLOW + "calib-data:\n" +
                                    "PressKo: " + RESET + calib.getPressKo() + YELLOW_DARK + "\n" +
                                    "PressKs: "  + RESET  +calib.getPressKs() + YELLOW_DARK + "\n" +
                                    ":Hum0: " + RESET + calib.getHumO() + YELLOW_DARK +"\n" +
                                    ":HumS: "  + RESET + calib.getHumS() + YELLOW_DARK +"\n" +
                                    ":RadN: "  + RESET + calib.getRadN() + YELLOW_DARK +"\n" +
                                    ":RadT: " + RESET + calib.getRadT() );
                }
            });
        } catch (Exception e) {
            System.out.println("Calib request error");
        }
    }

    private void launch(){
        System.out.println(RED + "q/e/b/ex" + RESET + " - " + RED_DARK + "back" + RESET);
        System.out.printf(ENTER_VALUE_FORMAT, "pressKo");
        // Values are kept as raw strings and handed to Calib unparsed. An exit word at any prompt
        // abandons the whole entry, and nothing is sent.
        String pressKo = sc.nextLine();
        if(isExit(pressKo)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "pressKs");
        String pressKs = sc.nextLine();
        if(isExit(pressKs)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "humO");
        String humO = sc.nextLine();
        if(isExit(humO)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "humS");
        String humS = sc.nextLine();
        if(isExit(humS)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "radN");
        String radN = sc.nextLine();
        if(isExit(radN)) return;

        System.out.printf(ENTER_VALUE_FORMAT, "radT");
        String radT = sc.nextLine();
        if(isExit(radT)) return;

        try {
            client.others.setCalib(terminal.device.get(), new Calib(pressKo, pressKs, humO, humS, radN, radT),ans -> {
                if (ans.isException()) {
                    System.out.println("Sending error");
                } else {
                    System.out.println("Successful sending!");
                }
            });
        } catch (Exception e) {
            System.out.println("Calib request error");
        }
    }

    /**
     * Matches the whole input exactly and case-sensitively, so "Q" or " q" are not exits. The
     * Cyrillic entries are the same keys typed in a Russian keyboard layout, e.g. "й" for q and
     * "уч" for ex. A match also prints the leave message.
     */
    protected static boolean isExit(String value){
        switch (value){
            case "q": case "e": case "у":
            case "ex": case "й":
            case "b": case "и":
            case "уч":
                System.out.println("Success leave to menu");
                return true;
            default:
                return false;
        }
    }

    public boolean is() {
        return isCalib;
    }

}
