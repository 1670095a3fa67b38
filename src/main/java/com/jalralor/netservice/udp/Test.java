/*
 * Console check that a board keeps a set mode. It switches the first device to mode 1 and logs the
 * set and query replies in color. It then sends one setNum call and polls the mode every 35 ms
 * without end, stopping the JVM as soon as a reply reports another mode.
 */
package com.jalralor.netservice.udp;

import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.demo.U653Demo;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;

public class Test {

    public static void main(String[] args) throws Exception {
        U653Demo demo = U653Demo.getFirstDevice();
        demo.send((client, device) -> {
            // Runs on a new thread so the endless polling loop does not run inside the send
            // callback.
            new Thread(() -> {
                try {
                    main(client, device);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
        });
    }

    private static void main(U653Client client, DeviceData device) throws Exception {
        Mode mode = new Mode(client, device);

        RLogger.msg("start...");
        mode.sendAndReceive(1);
        client.others.setNum(device, 255, 0, NumTypes.RNUM);

        while (true) {
            // Each call sends one query and then waits 35 ms, so queries go out about every 35 ms
            // plus call time.
            mode.receive();
        }
    }

    static class Mode {
        private final U653Client client;
        private final DeviceData device;

        public Mode(U653Client client, DeviceData device) {
            this.client = client;
            this.device = device;
        }

        public void receive() throws Exception {
            client.others.getMode(device, ans -> {
                // Failed replies are only logged, and polling continues.
                if (!ans.isException()) {
                    int ansMode = ans.getCurrentMode();
                    if (ansMode != 1) {
                        RLogger.msg("mode != 1 : " + ansMode);
                        // Ends the whole process, main thread included, on the first reply with a
                        // different mode.
                        System.exit(0);
                    }
                } else {
                    logExceptionReceive(ans.isException());
                }
            });

            Thread.sleep(35);
        }

        public void sendAndReceive(int mode) throws Exception {
            // Send
            logColor(ConsoleParam.YELLOW_DARK, "send.mode=" + mode);
            // Logs the failure flag and, on success, the mode the device reports after the set.
            client.others.setMode(device, mode, ans -> {
                logExceptionSend(ans.isException());
                if (!ans.isException()) {
                    int ansMode = ans.getCurrentMode();
                    logModeSend(ansMode);
                }
            });

            // Pauses 100 ms between the set and the query, and again after the query.
            Thread.sleep(100);

            // Received
            client.others.getMode(device, ans -> {
                logExceptionReceive(ans.isException());
                if (!ans.isException()) {
                    int ansMode = ans.getCurrentMode();
                    logModeReceive(ansMode);
                }
            });

            Thread.sleep(100);
        }
    }

    private static void logModeSend(int currentMode) {
        logColor(ConsoleParam.GREEN, "send.ans.currentMode=" + currentMode);
    }

    private static void logExceptionSend(boolean exception) {
        if (exception) {
            logColor(ConsoleParam.RED_DARK, "send.ans.isException=true");
        }
    }

    private static void logModeReceive(int currentMode) {
        logColor(ConsoleParam.BLUE_DARK, "receive.ans.currentMode=" + currentMode);
    }

    private static void logExceptionReceive(boolean exception) {
        if (exception) {
            logColor(ConsoleParam.RED, "receive.ans.isException=true");
        }
    }

    private static void logColor(ConsoleParam param, Object object) {
        // Prints the param's text, then the object, then RESET, so the color covers only this one
        // line.
        System.out.print(param.toString());
        System.out.print(object);
        System.out.println(ConsoleParam.RESET);
    }
}
