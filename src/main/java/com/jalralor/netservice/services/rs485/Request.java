/*
 * Builds text commands for one RS-485 device and queues them on the owning RS485CService. Most
 * methods concatenate ":", the device address, a keyword and its arguments, ending with the
 * device's control-sum value. send then passes the joined text through Utils.calculateCs with the
 * same ControlSum, logs the result and queues it.
 */
package com.jalralor.netservice.services.rs485;

import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.rs485.packagecomponents.NumData;
import com.jalralor.netservice.services.rs485.packagecomponents.StrData;
import com.jalralor.netservice.services.rs485.utils.Device;
import com.jalralor.netservice.services.rs485.utils.Utils;
import com.jalralor.netservice.udp.megafirmware.DateBoard;

import java.time.LocalDateTime;

public class Request {
    private static final int MAX_ADDRESS = 251;
    private final RS485CService s;

    Request(RS485CService s) {
        this.s = s;
    }

    public void setConfig(Device d, String address, String mode) throws Exception {
        send(d, ":", d.getAddressString(), "cfg", "=", address, mode, d.getCS().getValue());
    }

    public void setConfig(Device d, int address, int mode) throws Exception {
        setConfig(d, Utils.doubleNumber(address), Utils.doubleNumber(mode));
    }

    public void setMode(Device d, int mode) throws Exception {
        // Example: mode 2 joins to ":" + address + "mode=2" + the control-sum value before
        // calculateCs processes it.
        send(d, ":", d.getAddressString(), "mode", "=", "" + mode, d.getCS().getValue());
    }

    // The date parts passed in are not used; the board always gets the current system time.
    public void setDateTime(Device d, int year, int month, int day, int hour, int min, int sec) throws Exception {
        // The value from DateBoard.parse is sent as lowercase hex without leading zeros, as
        // Long.toHexString produces it.
        long date = DateBoard.parse(System.currentTimeMillis());
        String result = Long.toHexString(date);
        send(d, ":", d.getAddressString(), "dt", "=", result, d.getCS().getValue());
    }

    public void setLocalDateTime(Device d) throws Exception {
        LocalDateTime local = LocalDateTime.now();
        setDateTime(d, local.getYear(), local.getMonth().getValue(), local.getDayOfMonth(), local.getHour(), local.getMinute(), local.getSecond());
    }

    public void setString(Device d, StrData string) throws Exception {
        send(d, string.getMsg(d));
    }

    public void setNum(Device d, NumData data) throws Exception {
        // The "=" is fused into the number argument, giving the type keyword, the ID, then "=" and
        // the number.
        send(d, ":", d.getAddressString(), data.getType().getType(), "" + data.getID(), "=" + data.getNum(), d.getCS().getValue());
    }

    public void reboot(Device d) throws Exception {
        send(d, ":", d.getAddressString(), "reboot", d.getCS().getValue());
    }

    public void setBright(Device d, int bright) throws Exception {
        send(d, ":", d.getAddressString(), "br", "=", "" + bright, d.getCS().getValue());
    }

    public void setAutoBright(Device d) throws Exception {
        send(d, ":", d.getAddressString(), "br", "=", "auto", d.getCS().getValue());
    }

    /**
     * The pieces are joined with no separator; if no port was ever set, s.send throws
     * NullPointerException from here.
     */
    public void send(Device d, String... cmd) throws Exception {
        String request = Utils.calculateCs(d.getCS(), String.join("", cmd));
        RLogger.println(request);
        s.send(request);
    }

    /**
     * For fully built messages such as StrData.getMsg output, which still go through calculateCs.
     */
    public void send(Device d, String cmd) throws Exception {
        String request = Utils.calculateCs(d.getCS(), cmd);
        RLogger.println(request);
        s.send(request);
    }
}
