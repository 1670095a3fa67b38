/*
 * Scans an RS-485 line for responding devices on a background thread. The constructor selects and
 * opens the port through RS485CService. run then queues a mode=0 command for each address from 0
 * to 253, collecting all replies into one string through a listener swapped in with startSearch.
 * At the end, the addresses whose text appears in that string go to Finish, and the normal
 * listener is restored.
 */
package com.jalralor.netservice.services.rs485;

import com.jalralor.core.hex.ControlSum;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.rs485.utils.ComPort;
import com.jalralor.netservice.services.rs485.utils.Utils;
import com.jalralor.netservice.services.udpinstall.ProgressCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortException;

public class Search extends Thread {
    private static final int MAX_ADDRESS = 254;
    private final RS485CService s;
    private final ControlSum cs;
    private final SerialPort port;
    private final Finish finish;
    private final ProgressCallback progress;
    private final long waiting;
    private final ComPort comPort;
    private String[] addresses;
    private String receive = "";

    public Search(ComPort comPort, ControlSum cs, Finish finish, ProgressCallback progress) {
        this.comPort = comPort;
        s = Services.get(RS485CService.class);
        waiting = s.getWaiting();
        // The port must be selected and opened before getClient, because this captures the
        // SerialPort that receiveDevices reads from.
        debug();
        this.port = s.getClient();
        this.cs = cs;
        this.finish = finish;
        this.progress = progress;
    }

    private void debug() {
        s.setSerialPort(comPort);
        s.open();
    }

    @Override
    public void run() {
        // -1 is reported before any probe; later values are fractions from 0 up to 253/254.
        progress.run(-1d);
        s.senderClear();
        try {
            String[] msgs = new String[MAX_ADDRESS];

            addresses = new String[MAX_ADDRESS];

            for (int i = 0; i < MAX_ADDRESS; i++) {
                addresses[i] = Utils.doubleNumber(i);
            }

            for (int i = 0; i < MAX_ADDRESS; i++) {
                String m = ":" + addresses[i] + "mode=0" + cs.getValue();
                msgs[i] = Utils.calculateCs(cs, m);
            }

            s.startSearch(this::receiveDevices);
            for (int i = 0; i < msgs.length; i++) {
                s.send(msgs[i]);
                // This equals i / 254; for example, i = 127 gives 0.5.
                progress.run((((double) i * 100d) / (double) MAX_ADDRESS) / 100);
                if (!s.isOpen())
                    break;
                try {
                    // Each probe is only queued, so this sleep and the Sender's own pause together
                    // space the probes apart.
                    Thread.sleep(waiting);
                } catch (InterruptedException e) {
                    RLogger.printStackTrace(e);
                }
            }

        } catch (Exception e) {
            RLogger.printStackTrace(e);
        } finally {
            try {
                // Runs even after an error, handing Finish whatever replies came in, and only then
                // restores the normal listener.
                finish.finish(parseReceive());
                s.stopSearch();
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Looks for each address string anywhere in the accumulated reply text, so results come out in
     * ascending address order.
     */
    private int[] parseReceive() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < addresses.length; i++) {
            if (receive.contains(addresses[i]))
                list.add(Integer.parseInt(addresses[i]));
        }

        return list.stream()
                .mapToInt(i -> i)
                .toArray();
    }

    private void receiveDevices(SerialPortEvent event) {
        if (!event.isRXCHAR()) {
            return;
        }
        try {
            String response = port.readString();
            if (response == null)
                return;

            // Appends rather than replaces, so replies split across several events still join up;
            // each chunk loses its last character and is re-decoded as in RS485CService.
            receive += new String(response.substring(0, response.length() - 1).getBytes("Cp1251"), "UTF-8");
        } catch (SerialPortException e) {
            RLogger.printStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            RLogger.printStackTrace(e);
        }
    }

    public interface Finish {
        void finish(int[] addresses);
    }
}
