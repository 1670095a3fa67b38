/*
 * Turns device settings requests into get and set packets sent through one UDPSend. Each overload
 * without an Answer forwards null, and the Device overloads take the values to send from the
 * device object itself, so the object is updated first and then pushed. Device lists come from the
 * sender's SearchDevices, not from any packet. setAutoBright is the only method here that chains
 * two requests, reading the current config before writing it back.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.services.udp.utils.BrightFormatException;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.megafirmware.DateBoard;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsCalib;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsConfig;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsMode;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNV;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNet;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNum;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetCalib;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetConfig;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetMode;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNV;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNet;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNum;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetCalib;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetConfig;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetMode;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNV;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNet;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNum;
import com.jalralor.netservice.udp.packetcomponents.Calib;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.netservice.udp.packetcomponents.NumData;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;

import javafx.collections.ObservableList;

public final class UDPOthers {

    private final UDPSend s;

    protected UDPOthers(UDPSend service) {
        s = service;
    }

    /*Запрос на считывание констант калибровки*/
    public void getCalib(DeviceData d,
                         Answer<AnsCalib> ans) throws Exception {
        // Both the calibration read and the calibration write report back through AnsCalib.
        s.send(d, new GetCalib(), ans);
    }

    /*Изменить константы калибровки температуры*/
    public void setCalib(DeviceData d, Calib calib) throws Exception {
        setCalib(d, calib, null);
    }

    public void setCalib(DeviceData d, Calib calib,
                         Answer<AnsCalib> ans) throws Exception {
        s.send(d, new SetCalib(calib), ans);
    }

    /*Запрос на считывание яркости*/
    public void getBright(DeviceData d,
                          Answer<AnsNV> ans) throws Exception {
        s.send(d, new GetNV(), ans);
    }

    /*Изменить яркость*/
    public void setBright(DeviceData d, int bright) throws Exception {
        setBright(d, bright, null);
    }

    /**
     * Sends the brightness already stored on the device, and it still goes through the 0 to 100
     * check.
     */
    public void setBright(Device d) throws Exception {
        setBright(d, d.getBright(), null);
    }

    public void setBright(Device d, Answer<AnsNV> ans) throws Exception {
        setBright(d, d.getBright(), ans);
    }

    /**
     * Both bounds are inclusive, so 0 and 100 are sent, while -1 or 101 throw
     * BrightFormatException before any packet is built.
     */
    public void setBright(DeviceData d, int bright,
                          Answer<AnsNV> ans) throws Exception {
        if (bright < 0 || bright > 100)
            throw new BrightFormatException("Значение яркости превышает лимит");
        s.send(d, new SetNV(bright), ans);
    }

    /*Autoбрайт. Включить или выключить автоматическую яркость*/
    public void setAutoBright(DeviceData d, boolean isOn) throws Exception {
        setAutoBright(d, isOn, null);
    }

    /**
     * This is a read-modify-write. The current config is fetched first, and its reply handler
     * resends safe, t_min, t_max and to_watchdog unchanged with only autobright replaced, so no
     * other setting is lost. Errors from that second send are logged inside the handler and never
     * reach the caller of setAutoBright.
     */
    public void setAutoBright(DeviceData d, boolean isOn, Answer<AnsConfig> ans) throws Exception {
        getConfig(d, config -> {
            try {
                setConfig(d, config.getSafe(), config.getTMin(), config.getTMax(), config.getToWatchdog(), isOn, ans);
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        });
    }

    //Запрос на получение сетевых настроек
    public void getNet(DeviceData d,
                       Answer<AnsNet> ans) throws Exception {
        s.send(d, new GetNet(), ans);
    }

    //Сеть
    public void setNet(DeviceData d) throws Exception {
        // Pushes the network fields stored on d back to the same device, so d is both the target
        // and the source of the values.
        setNet(d, d.getName(), d.getIP(), d.getMask(), d.getGw(), null);
    }

    public void setNet(DeviceData d, Answer<AnsNet> ans) throws Exception {
        setNet(d, d.getName(), d.getIP(), d.getMask(), d.getGw(), ans);
    }

    public void setNet(DeviceData d, String name, IPAddress ip, IPAddress mask, IPAddress gw) throws Exception {
        setNet(d, name, ip, mask, gw, null);
    }

    public void setNet(DeviceData d,
                       String name, IPAddress ip, IPAddress mask, IPAddress gw,
                       Answer<AnsNet> ans) throws Exception {
        // Name, IP, mask and gateway always travel together in one SetNet packet.
        s.send(d, new SetNet(name, ip, mask, gw), ans);
    }

    /*Запрос на получение даты*/
    public void getDate(DeviceData d,
                        Answer<AnsDateTime> ans) throws Exception {
        s.send(d, new GetDateTime(), ans);
    }

    /*Изменить дату*/
    public void setDate(DeviceData d, DateBoard dateBoard) throws Exception {
        setDate(d, dateBoard, null);
    }

    /**
     * Converts the calendar to a local date-time in the calendar's own time zone, so its
     * wall-clock fields are kept. This overload sends without an answer handler.
     */
    public void setDate(Device d) throws Exception {
        Calendar c = d.getDate();
        LocalDateTime ld = LocalDateTime.ofInstant(c.toInstant(), c.getTimeZone().toZoneId());
        setDate(d, new DateBoard(ld));
    }

    /**
     * Only DateBoard.getSeconds goes into the packet.
     */
    public void setDate(DeviceData d, DateBoard dateBoard, Answer<AnsDateTime> ans) throws Exception {
        s.send(d, new SetDateTime(dateBoard.getSeconds()), ans);
    }

    /*Запрос на получение конфигурации*/
    public void getConfig(DeviceData d,
                          Answer<AnsConfig> ans) throws Exception {
        // getConfig also serves as the first step of setAutoBright.
        s.send(d, new GetConfig(), ans);
    }

    /*Изменить конфигурацию*/
    public void setConfig(DeviceData d,
                          int safe, short t_min, short t_max, int to_watchdog, boolean autobright) throws Exception {
        setConfig(d, safe, t_min, t_max, to_watchdog, autobright, null);
    }

    /**
     * The autobright flag is inverted in the packet: true is sent as 0 and false as 1.
     */
    public void setConfig(DeviceData d,
                          int safe, short t_min, short t_max, int to_watchdog, boolean autobright,
                          Answer<AnsConfig> ans) throws Exception {
        s.send(d, new SetConfig(safe, t_min, t_max, to_watchdog, autobright ? 0 : 1), ans);
    }

    /*Запрос на получение глобального режима*/
    public void getMode(DeviceData d,
                        Answer<AnsMode> ans) throws Exception {
        s.send(d, new GetMode(), ans);
    }

    /*Задать глобальный режим*/
    public void setMode(DeviceData d, int mode) throws Exception {
        setMode(d, mode, null);
    }

    public void setMode(DeviceData d, int mode,
                        Answer<AnsMode> ans) throws Exception {
        // The int mode goes into SetMode without a range check; the String overloads also end
        // here.
        s.send(d, new SetMode(mode), ans);
    }

    public void setMode(DeviceData d, String mode) throws Exception {
        setMode(d, mode, null);
    }

    /**
     * Parses mode as a decimal int, so "3" sends mode 3. A non-numeric string is logged and
     * rethrown as NumberFormatException, nothing is sent, and the initial 0 is never used.
     */
    public void setMode(DeviceData d, String mode,
                        Answer<AnsMode> ans) throws Exception {
        int modeInt = 0;
        try {
            modeInt = Integer.parseInt(mode);
        } catch (NumberFormatException nfe) {
            RLogger.printStackTrace(nfe);
            throw nfe;
        }
        setMode(d, modeInt, ans);
    }

    /**
     * ids select which numbers to read and are passed to GetNum as given.
     */
    public void getNum(DeviceData d, NumTypes nt,
                       Answer<AnsNum> ans, int... ids) throws Exception {
        s.send(d, new GetNum(nt, ids), ans);
    }

    public void setNum(DeviceData d, NumData nums, NumTypes nt) throws Exception {
        setNum(d, nums, nt, null);
    }

    public void setNum(DeviceData d, NumData nums, NumTypes nt,
                       Answer<AnsNum> ans) throws Exception {
        // All setNum overloads end here, building SetNum with the type first and the data second.
        s.send(d, new SetNum(nt, nums), ans);
    }

    /**
     * Wraps one id and one value into single-element arrays, so id 2 and num 15 become NumData
     * with arrays [2] and [15].
     */
    public void setNum(DeviceData d, int id, int num, NumTypes nt) throws Exception {
        setNum(d, new NumData(new int[]{id}, new int[]{num}), nt, null);
    }

    public void setNum(DeviceData d, int id, int num, NumTypes nt, Answer<AnsNum> ans) throws Exception {
        setNum(d, new NumData(new int[]{id}, new int[]{num}), nt, ans);
    }

    /**
     * This device lookup and the two after it are answered by the sender's SearchDevices, and no
     * packet is sent.
     */
    public Device[] getDevices() throws Exception {
        return s.getSearchDevices().getDevices();
    }

    public List<Device> getListDevice() throws Exception {
        return s.getSearchDevices().getListDevices();
    }

    public ObservableList<Device> getObservableListDevice() throws Exception {
        return s.getSearchDevices().getObservableListDevice();
    }

    /**
     * The EEConsts overloads take Device rather than DeviceData; the ones without a data argument
     * send the constants stored on the device.
     */
    public void setEEConsts(Device d, Answer<AnsEEConsts> ans) throws Exception {
        setEEConsts(d, d.getEEConsts(), ans);
    }

    public void setEEConsts(Device d) throws Exception {
        setEEConsts(d, d.getEEConsts(), null);
    }

    public void setEEConsts(Device d, EEConstsData data) throws Exception {
        setEEConsts(d, data, null);
    }

    public void setEEConsts(Device d, EEConstsData data,
                            Answer<AnsEEConsts> ans) throws Exception {
        // All setEEConsts overloads end in this send.
        s.send(d, new SetEEConsts(data), ans);
    }

    public void getEEConsts(Device d, Answer<AnsEEConsts> ans) throws Exception {
        // The answer handler receives the device's reply as AnsEEConsts.
        s.send(d, new GetEEConsts(), ans);
    }

}
