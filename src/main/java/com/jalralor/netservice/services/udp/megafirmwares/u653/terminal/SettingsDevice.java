/*
 * Shows and edits the network settings of the device held in terminal.device. show prints the
 * broadcast flags, IP, mask, gateway and name, then hands over to listenConsole, which reads whole
 * lines until an exit word or a handled command. The broadcast toggles only flip flags on the
 * local Device object. Lines starting with name=, ip=, mask= and gw= send a setNet request
 * carrying all four values, with one of them replaced, and the callback copies the device's answer
 * back into the Device.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.Scanner;

import static com.jalralor.logger.ConsoleParam.*;

public class SettingsDevice {
    protected final U653Client client;

    private final U653Terminal terminal;
    private final Scanner sc;

    public SettingsDevice(U653Terminal terminal) {
        client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.terminal = terminal;
        this.sc = terminal.sc;
    }

    /**
     * A selected device is required; MainInfo opens this screen only when terminal.device is not
     * empty.
     */
    public void show() {
        final Device device = terminal.device.get();
        final StringBuilder showInfo = new StringBuilder(BLUE_DARK.toString())
                .append("\n\nSettings device: ").append(device).append("\n")
                .append("Broadcast mac[")
                .append(device.isBroadcastMac() ? GREEN : RED).append(device.isBroadcastMac()).append(RESET)
                .append(BLUE_DARK)
                .append("]")
                .append("  ")
                .append("ip[")
                .append(device.isBroadcastIP() ? GREEN : RED).append(device.isBroadcastIP()).append(RESET)
                .append(BLUE_DARK)
                .append("]")
                .append("\n")
                .append(RESET)
                .append(YELLOW_DARK).append("m").append(RESET)
                .append(" - Turn ").append(device.isBroadcastMac() ? RED : GREEN).append(device.isBroadcastMac() ? "off" : "on").append(RESET)
                .append(" broadcast mac\n")
                .append(GREEN_DARK).append("i").append(RESET)
                .append(" - Turn ").append(device.isBroadcastIP() ? RED : GREEN).append(device.isBroadcastIP() ? "off" : "on").append(RESET)
                .append(" broadcast ip\n")
                .append(BLUE).append("ip   = ").append(RESET).append(device.getIP()).append("\n")
                .append(BLUE_DARK).append("mask = ").append(RESET).append(device.getMask()).append("\n")
                .append(PURPLE).append("gw   = ").append(RESET).append(device.getGw()).append("\n")
                .append(PURPLE_DARK).append("name = ").append(RESET).append(device.getName()).append("\n")

                .append(RED).append("q/e/b/ex").append(RESET)
                        .append(" - ").append(RED_DARK).append("back").append(RESET);
        System.out.println(showInfo);
        // show and listenConsole call each other. Each toggle or address change reprints through
        // show, which starts a fresh listen loop, and the outer loop returns right after it, so a
        // single exit word unwinds all the nested calls.
        listenConsole();
    }

    private void listenConsole() {
        while (sc.hasNextLine()){
            // Whole lines are read here. An empty line, such as the remainder of the line whose
            // token opened this screen, matches no case and is ignored.
            String value = sc.nextLine();
            switch (value){
                case "m": case "ь":
                    // Only the flag on the local Device is flipped; this class sends no request
                    // for it.
                    terminal.device.get().setBroadcastMac(!terminal.device.get().isBroadcastMac());
                    show();
                    return;
                case "i": case "ш":
                    terminal.device.get().setBroadcastIP(!terminal.device.get().isBroadcastIP());
                    show();
                    return;
                case "b": case "и":
                case "q": case "й":
                case "ex": case "у":
                case "e":
                case "уч":
                    return;
                default:
                    // A line that is neither a known command nor a setting assignment is ignored,
                    // and the loop reads on.
                    if(parseValueAndReturn(value)) return;
            }
        }
    }

    private boolean parseValueAndReturn(String value){
        // A line containing any of these prefixes is routed to setIP, after which the screen is
        // reprinted.
        final String[] ipArr = {"ip=", "mask=", "gw=", "шз=", "ьфыл=", "пц="};
        // name= is checked first, so a line that also contains an address prefix is treated as a
        // rename. Every occurrence of name= is removed, and the rest of the line, spaces included,
        // becomes the name.
        if(value.contains("name=")){
            final String result = value.replace("name=", "");
            final Device device = terminal.device.get();
            try {
                // The current IP, mask and gateway are sent unchanged so that only the name
                // differs. The callback reads terminal.device again and stores the name the device
                // reports back.
                client.others.setNet(device,result,device.getIP(),device.getMask(),device.getGw(), ans -> {
                    final Device d = terminal.device.get();
                    System.out.println("\n");
                    if(!ans.isException()) {
                        d.setName(ans.getName());
                        System.out.println("Device name updated - " + d.getName());
                    }else{
                        System.out.println("Error device name updated!" + d.getName());
                    }
                    System.out.println("\n");
                });
                System.out.println("Submitted!");
            } catch (Exception e) {
                System.out.println("Error parsing!" + e.getMessage());
            }
            // Returns true without reprinting, so the loop ends and control goes back to the main
            // menu. The answer is printed whenever the callback runs.
            return true;
        }else{
            for (String s : ipArr) {
                if(value.contains(s)){
                    setIP(value);
                    show();
                    return true;
                }
            }
        }
        return false;
    }

    private void setIP(String value){
        IsIP type = IsIP.IP;
        String result = null;
        if(value.contains("mask=")){
            type = IsIP.MASK;
            result = value.replace("mask=", "");
        }else if(value.contains("ip=")){
            result = value.replace("ip=", "");
        }else if(value.contains("gw=")){
            type = IsIP.GW;
            result = value.replace("gw=", "");
        }


        boolean error = false;
        if(result != null) {
            try {
                // If the IPAddress constructor throws, no request is sent and the parsing error is
                // printed.
                IPAddress ipValue = new IPAddress(result);

                final Device device = terminal.device.get();
                client.others.setNet(device,device.getName(),type == IsIP.IP ? ipValue : device.getIP(),
                        type == IsIP.MASK ? ipValue : device.getMask(), type == IsIP.GW ? ipValue : device.getGw(),
                        ans -> {
                    final Device d = terminal.device.get();
                    System.out.println("\n");
                    if(!ans.isException()){
                        // All three values are copied from the answer, so the local Device shows
                        // what the device reports rather than what was typed.
                        d.setIP(ans.getIP());
                        d.setMask(ans.getMask());
                        d.setGw(ans.getGw());
                        System.out.println("Device data updated - "+ d);
                    }else{
                        System.out.println("Error device data updated!" + d);
                    }
                    System.out.println("\n");
                });
                System.out.println("Submitted!");
            } catch (Exception e) {
                error = true;
            }
        }else{
            error = true;
        }

        if(error){
            System.out.println("Error parsing ip address");
        }
    }

    private enum IsIP{
        IP, GW, MASK
    }
}
