/*
 * Sets up a console session for a U653 device: the constructor applies command-line flags, which
 * can select the first discovered device into the shared device property and choose a start stage,
 * and start() then creates a MainInfo and shows that stage. The scanner, client and device
 * property are protected so other classes in this package, such as U653Protocol, work on the same
 * input and device.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.logger.RLoggerColor;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.services.udpinstall.UDPIService;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.Scanner;

public class U653Terminal {
    private static final String ARG_SEARCH_AND_USE_FIRST_DEVICE = "-sfd";
    private static final String ARG_SHOW_PROTOCOL_U653 = "-show_u";

    protected final Scanner sc = new Scanner(System.in);
    protected final U653Client client = Services.get(UDPCService.class).getClient(U653Client.class);
    protected final UDPIService install = Services.get(UDPIService.class);

    /**
     * Holds the selected device; searchFirstDevice sets it to the first device found.
     */
    protected final ValueProperty<Device> device = new ValueProperty<>();
    protected Runnable onExit;

    private MainInfo mainInfo;
    /**
     * Null unless '-show_u' was given, in which case it is "u"; start() passes it to
     * MainInfo.showStage.
     */
    private String showStage = null;

    public U653Terminal(String[] args, boolean color) {
        init(args, color);
    }

    public void setOnExit(Runnable onExit) {
        this.onExit = onExit;
    }

    private void init(String[] args, boolean color) {
        // With color off, logger colors are removed before any flag is handled.
        if (!color) RLoggerColor.removeAll();
        if (args != null && args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {

                    case ARG_SEARCH_AND_USE_FIRST_DEVICE: {
                        try {
                            searchFirstDevice();

                        } catch (Exception e) {
                            // A failed search is only logged, so the terminal still starts, with
                            // no device selected.
                            RLogger.err("Error when searching for a device (Error it-line 1)");

                        }
                    }
                    break;
                    case ARG_SHOW_PROTOCOL_U653:
                        showStage = "u";
                        break;
                }
            }
        }
    }


    public void start() {
        // start() may run only once; a second call throws.
        if (mainInfo != null)
            throw new RuntimeException("The terminal is initialized!");

        mainInfo = new MainInfo(this);
        mainInfo.showStage(showStage);
    }

    protected static void showNotImplemented() {
        System.out.println("This item is not implemented!");
    }

    public void searchFirstDevice() throws Exception {
        Device[] devices = client.others.getDevices();
        // When no devices are found, the property keeps whatever value it already had.
        if (devices.length != 0)
            device.set(devices[0]);
    }


    public static void main(String[] args) throws Exception {
        String[] params = {
                ARG_SEARCH_AND_USE_FIRST_DEVICE,
                ARG_SHOW_PROTOCOL_U653
        };
        U653Terminal terminal = new U653Terminal(params, true);
        // On exit, the whole JVM stops.
        terminal.setOnExit(() -> System.exit(0));
        terminal.start();

    }
}
