/*
 * Models one networked board: firmware version, EEConsts data and brightness, on top of the
 * address, name, type and string-mirror fields inherited from DeviceProperty. Constructors either
 * build from addresses, a name and a numeric type, or copy another object's data. accept copies
 * another Device's state through setters, while putAllDataDevice copies each property with
 * setValue. getFullInfo and toString read only the string mirrors, so they show what the inherited
 * listeners last wrote, and print empty values as unknown.
 */
package com.jalralor.netservice.udp.megafirmware.device;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.ToDevice;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;

import java.io.Serializable;

public class Device extends DeviceProperty implements Serializable, ToDevice{

    /**
     * Теги для полей
     */
    public static final String NAME_TAG = "name", TYPE_TAG = "type";

    /**
     * Форма строкового представления
     */
    private static final String TO_STRING = "[%s] %s (%s)";

    /**
     * Версия прошивки
     */
    private final ValueProperty<String> version = new ValueProperty<>("");

    /**
     * Переменные ЕпромКонстант
     */
    private final ValueProperty<EEConstsData> eeConsts = new ValueProperty<>();

    /**
     * Яркость
     */
    private final ValueProperty<Integer> bright = new ValueProperty<>();

    /**
     * Создание устройства с копированием данных из другого устройства
     */
    protected Device(DeviceProperty data) {
        // Copies the base fields through DeviceProperty; unlike the other constructors, it does
        // not put a fresh EEConstsData into eeConsts.
        super(data);
    }

    public Device(MACAddress mac, IPAddress ip, String name, int type) {
        super();
        // Runs after super(), so the listeners that DeviceProperty registered already watch mac,
        // ip and type when they are set here; mask and gateway stay unset.
        initDeviceData(mac, ip, name, type);
        eeConsts.set(new EEConstsData());
    }

    public Device(String strMac, String strIP, String name, int type) throws Exception {
        // Any exception from parsing the address strings goes up to the caller.
        this(new MACAddress(strMac), new IPAddress(strIP), name, type);
    }

    public void setVersion(String version) {
        this.version.set(version);
    }

    public String getVersion() {
        return version.get();
    }

    public ValueProperty<String> versionValueProperty() {
        return version;
    }

    public void setEEConsts(EEConstsData eeConsts) {
        this.eeConsts.set(eeConsts);
    }

    public EEConstsData getEEConsts() {
        return eeConsts.get();
    }

    public ValueProperty<EEConstsData> eeConstsValueProperty() {
        return eeConsts;
    }

    public void setBright(int bright) {
        this.bright.set(bright);
    }

    public int getBright() {
        return bright.get();
    }

    public ValueProperty<Integer> brightValueProperty() {
        return bright;
    }

    public Device() {
        super();
        eeConsts.set(new EEConstsData());
    }

    /**
     * Copies through setters in the order shown. Type, connection state and both broadcast flags
     * keep their current values, and a null argument throws.
     */
    public void accept(Device accepted) {
        bright.set(accepted.bright.get());
        setDate(accepted.date.get());
        setEEConsts(accepted.eeConsts.get());
        setGw(accepted.gw.get());
        setIP(accepted.ip.get());
        setMac(accepted.mac.get());
        setMask(accepted.mask.get());
        setName(accepted.name.get());
        setVersion(accepted.version.get());
    }

    public String getFullInfo(){
        return "Device: /Name:"+propToStr(name)+
                " /Type:"+propToStr(sType)+
                " /Mac:"+propToStr(sMac)+
                " /Ip:"+propToStr(sIP)+
                " /Mask:"+propToStr(sMask)+
                " /Gw:"+propToStr(sGW)+
                " /Version:"+propToStr(version)+
                " /Date:"+propToStr(sDate);
    }


    /**
     * Only the empty string counts as unknown; every string property starts as an empty string.
     */
    private static String propToStr(ValueProperty<String> v) {
        return v.get().isEmpty() ? "unknown" : v.get();
    }

    @Override
    public String toString() {
        // For example, an empty MAC mirror, the name Lamp and an empty IP mirror give [unknown]
        // Lamp (unknown).
        return String.format(TO_STRING, propToStr(sMac), propToStr(name), propToStr(sIP));
    }

    public static Device getBroadcast() {
        // Uses the broadcast MAC and IP and the id of QUEUE_BOARD, which is 6.
        return new Device(
                MACAddress.getBroadcast(),
                IPAddress.getBroadcast(),
                "Broadcast",
                DeviceType.QUEUE_BOARD.getID()
        );
    }

    @Override
    public Device toDevice() {
        return this;
    }

    protected void putAllDataDevice(Device d){
        // Resolves to DeviceProperty.putData, which copies the DeviceData fields, the date and the
        // string mirrors before the three fields below.
        super.putData(d);
        version.setValue(d.version);
        eeConsts.setValue(d.eeConsts);
        bright.setValue(d.bright);
    }
}
