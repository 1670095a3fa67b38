/*
 * Holds a device's network identity as observable properties: connection flag, MAC, IP, mask,
 * gateway, name, board type and two broadcast flags. The type is stored as a DeviceType looked up
 * from a numeric id, and getTypeBoard turns it back into a byte. While their flag is set, getMac
 * and getIP return broadcast addresses, but the ValueProperty accessors always expose the stored
 * values. putData copies every field except the broadcast flags from another instance.
 */
package com.jalralor.netservice.udp.megafirmware.device;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;

public abstract class DeviceData {

    /**
     * Информация о подключении
     */
    protected final ValueProperty<Boolean> connect = new ValueProperty<>(false);

    /**
     * Мак-адрес
     */
    protected final ValueProperty<MACAddress> mac = new ValueProperty<>();

    /**
     * Локальный ip-адрес
     */
    protected final ValueProperty<IPAddress> ip = new ValueProperty<>();

    /**
     * Маска
     */
    protected final ValueProperty<IPAddress> mask = new ValueProperty<>();

    /**
     * Шлюз
     */
    protected final ValueProperty<IPAddress> gw = new ValueProperty<>();

    /**
     * имя устройства
     */
    protected final ValueProperty<String> name = new ValueProperty<>("");

    /**
     * Тип устройства
     */
    protected final ValueProperty<DeviceType> type = new ValueProperty<>(DeviceType.QUEUE_BOARD);

    /**
     * Флаг широковещательного Мак-адреса FF:FF:FF
     */
    protected final ValueProperty<Boolean> broadcastMac = new ValueProperty<>(false);

    /**
     * Флаг широковещательного Ip-адреса x.x.x.x
     */
    protected final ValueProperty<Boolean> broadcastIP = new ValueProperty<>(false);

    /**
     * Leaves every address property empty for a subclass to fill, as DeviceProperty and Device do.
     */
    protected DeviceData() {
    }

    /**
     * Public, but reachable only through a subclass constructor because the class is abstract.
     */
    public DeviceData(MACAddress mac, IPAddress ip, String name, int type) {
        super();
        initDeviceData(mac, ip, name, type);
    }

    /**
     * Sets only MAC, name, type and IP. An unknown type id becomes ANY, so 4 gives
     * CURRENCY_RATE_BOARD and 7 gives ANY.
     */
    protected void initDeviceData(MACAddress mac, IPAddress ip, String name, int type) {
        this.mac.set(mac);
        this.name.set(name);
        this.type.set(DeviceType.getById(type));
        this.ip.set(ip);
    }

    public void setConnect(boolean value) {
        // An equal value is not written again; connect starts as false, so the comparison always
        // has a value to unbox.
        if (value == connect.get()) return;
        this.connect.set(value);
    }

    public boolean getConnect() {
        return connect.get();
    }

    public ValueProperty<Boolean> connectValueProperty() {
        return connect;
    }

    public void setMac(MACAddress mac) throws NullPointerException {
        // TODO: Проверка не широковещающий ли это мак-адрес (адрес получателя)
        this.mac.set(mac);
    }

    public MACAddress getMac() {
        // The flag overrides the stored address without changing it, so clearing the flag brings
        // the stored MAC back.
        return broadcastMac.get() ? MACAddress.getBroadcast() : mac.get();
    }

    public ValueProperty<MACAddress> macValueProperty() {
        return mac;
    }

    public void setIP(IPAddress ip) {
        this.ip.set(ip);
    }

    public IPAddress getIP() {
        // Same rule as getMac: the broadcast flag hides the stored IP but leaves it in place.
        return broadcastIP.get() ? IPAddress.getBroadcast() : ip.get();
    }

    public ValueProperty<IPAddress> ipValueProperty() {
        return ip;
    }

    public void setMask(IPAddress mask) {
        this.mask.set(mask);
    }

    public IPAddress getMask() {
        return mask.get();
    }

    public ValueProperty<IPAddress> maskValueProperty() {
        return mask;
    }

    public void setGw(IPAddress gw) {
        this.gw.set(gw);
    }

    public IPAddress getGw() {
        return gw.get();
    }

    public ValueProperty<IPAddress> gwValueProperty() {
        return gw;
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public ValueProperty<String> nameValueProperty() {
        return name;
    }

    public void setBroadcastMac(boolean broadcastMac) {
        this.broadcastMac.set(broadcastMac);
    }

    public boolean isBroadcastMac() {
        return broadcastMac.get();
    }

    public ValueProperty<Boolean> broadcastMacValueProperty() {
        return broadcastMac;
    }

    public void setBroadcastIP(boolean broadcastIP) {
        this.broadcastIP.set(broadcastIP);
    }

    public boolean isBroadcastIP() {
        return broadcastIP.get();
    }

    public ValueProperty<Boolean> broadcastIPValueProperty() {
        return broadcastIP;
    }

    /**
     * An unknown id is stored as ANY.
     */
    public void setType(int type) {
        this.type.set(DeviceType.getById(type));
    }

    public byte getTypeBoard() {
        // A null type is reported as ANY. The cast keeps the low byte, so ANY's 0xFF becomes -1
        // and QUEUE_BOARD gives 6.
        DeviceType r = type.get() == null ? DeviceType.ANY : type.get();
        return (byte) r.getID();
    }

    /**
     * DeviceProperty overloads this method rather than overriding it; the broadcast flags are not
     * copied.
     */
    protected void putData(DeviceData d){
        connect.setValue(d.connect);
        mac.setValue(d.mac);
        ip.setValue(d.ip);
        mask.setValue(d.mask);
        gw.setValue(d.gw);
        name.setValue(d.name);
        type.setValue(d.type);
    }
}
