/*
 * Owns one jSSC serial port for an RS-485 line and pairs it with a Sender thread that performs
 * queued writes one at a time with a pause after each. Callers choose a port with setSerialPort,
 * then open it at 9600 baud, 8 data bits, 1 stop bit and no parity; sends before a port is set
 * throw NullPointerException. Incoming data arrives on jSSC's event thread, is converted and
 * passed to the registered string listeners, except while Search swaps in its own listener through
 * startSearch and stopSearch.
 */
package com.jalralor.netservice.services.rs485;

import com.jalralor.core.property.ValueListener;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.rs485.utils.ComPort;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class RS485CService implements ServiceStrategy {
    private static final int BAUD_RATE = 9600;
    private static final int DATA_BITS = 8;
    private static final int STOP_BITS = 1;
    private static final int PARITY_NONE = 0;

    private SerialPort client;
    public final Request request;
    private final Sender sender;
    
    /**
     * The sender thread starts here and stays idle until the first message is queued.
     */
    private RS485CService() {
        this.request = new Request(this);
        this.sender = new Sender("rs485-sender");
        sender.start();
    }
    /**
     * Listeners are called on the serial event thread in registration order.
     */
    List<ValueListener<String>> receiveListeners = new ArrayList<>();
    /**
     * Probes a port by opening and closing it. open only logs failures, so isOpen is the success
     * signal. Any previously selected port is replaced, and the probed port is left closed.
     */
    public boolean isThereDevice(ComPort comPort){
        setSerialPort(comPort);
        open();
        boolean r =  isOpen();
        closePort();
        return r;
    }

    public void closePort(){
        if(client != null){
            try {
                // Pending writes are discarded first, so none are attempted against the closed
                // port.
                sender.clear();
                client.closePort();
            } catch (SerialPortException e) {
                RLogger.printStackTrace(e);
            }
        }
    }
    
    /**
     * Requires setSerialPort first; with no port selected, client is null and the resulting
     * NullPointerException is not caught here. jSSC errors are logged and leave the port closed.
     */
    public void open() {
        try {
            client.openPort();
            client.setParams(BAUD_RATE, DATA_BITS, STOP_BITS, PARITY_NONE);
            client.addEventListener(this::portListener);
        } catch (SerialPortException e) {
            RLogger.printStackTrace(e);
        }
    }

    protected void startSearch(SerialPortEventListener l) throws SerialPortException {
        client.removeEventListener();
        client.addEventListener(l);
    }

    protected void stopSearch() throws SerialPortException {
        client.removeEventListener();
        client.addEventListener(this::portListener);
    }

    /**
     * Reads whatever is buffered, drops its last character, re-encodes the rest as windows-1251
     * bytes, decodes those bytes as UTF-8 and hands the result to every listener.
     */
    private void portListener(SerialPortEvent event) {
        if(!event.isRXCHAR()){
            return;
        }
        try {
            String response = client.readString();
            if(response == null)
                return;
            String r = new String(response.substring(0,response.length()-1).getBytes("windows-1251"),StandardCharsets.UTF_8);
            receiveListeners.forEach(v->v.change(r));
        } catch (SerialPortException | UnsupportedEncodingException e) {
            RLogger.printStackTrace(e);
        }
    }

    protected SerialPort getClient() {
        return client;
    }

    /**
     * The write happens later on the Sender thread, so write errors are logged there and never
     * reach the caller; only a missing port throws here.
     */
    void send(String msg) throws Exception {
        if (client != null) {
            sender.addSender(() -> {
                try {
                    client.writeString(msg, "windows-1251");
                } catch (SerialPortException | UnsupportedEncodingException e) {
                    RLogger.printStackTrace(e);
                }
            });
        } else {
            throw new NullPointerException("SerialPortDontOpened");
        }
    }

    public void write(byte[] msg) {
        if (client != null) {
            sender.addSender(() -> {
                try {
                    client.writeBytes(msg);
                } catch (SerialPortException e) {
                    RLogger.printStackTrace(e);
                }
            });
        } else {
            throw new NullPointerException("SerialPortDontOpened");
        }
    }

    void send(byte[] msg) throws Exception {
        if (client != null) {
            sender.addSender(() -> {
                try {
                    client.writeBytes(msg);
                } catch (SerialPortException e) {
                    RLogger.printStackTrace(e);
                }
            });
        } else {
            throw new NullPointerException("SerialPortDontOpened");
        }
    }

    public boolean isOpen() {
        return client != null && client.isOpened();
    }

    /**
     * Closes the current port if it is open and creates a new, unopened SerialPort for the given
     * port name, so open must be called again before use.
     */
    public void setSerialPort(ComPort com) {
        if (client != null) {
            if (client.isOpened())
                try {
                    client.closePort();
                } catch (SerialPortException e) {
                    RLogger.printStackTrace(e);
                }
        }
        client = new SerialPort(com.port);
    }

    @Override
    public Runnable close() {
        // The returned Runnable closes the port and stops the Sender thread when it is run, not
        // when close() is called.
        return () -> {
            if (client != null) {
                if (client.isOpened()) {
                    try {
                        client.closePort();
                    } catch (SerialPortException e) {
                        RLogger.printStackTrace(e);
                    }
                }
            }

            if(sender != null){
                sender.close();
            }
        };
    }

    @Override
    public void resetService() throws RestartServiceException {
        try {
            close().run();
            client = null;
            sender.start();
        }catch (Exception e){
            throw new RestartServiceException(e);
        }
    }

    /**
     * Sets the pause in milliseconds that the Sender takes after each queued write; Search also
     * reads this value to pace its probes.
     */
    public void setWaiting(long m) {
        sender.setWaiting(m);
    }

    protected void senderClear(){
        sender.clear();
    }

    public long getWaiting(){
        return sender.getWaiting();
    }

    public void addListenerReceive(ValueListener<String> listener){
        receiveListeners.add(listener);
    }

    public void removeListenerReceive(ValueListener<String> listener){
        receiveListeners.remove(listener);
    }
}
