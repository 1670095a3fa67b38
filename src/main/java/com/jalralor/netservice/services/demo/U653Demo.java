/*
 * Wraps one firmware device taken from the U653 client's device list and drives it through a
 * DeviceSync, which is given this object's device property and client in every constructor. Static
 * factories pick the device by list index, MAC or IP. The string methods turn either a text value
 * or an index-to-text function into StrData packets with BoardTools, send one query per packet and
 * then log a tag. install hands the current device to the UDPIService instead, and setDevice can
 * change the target after construction.
 */
package com.jalralor.netservice.services.demo;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.SetGet;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.services.udp.utils.BoardTools;
import com.jalralor.netservice.services.udpinstall.UDPIService;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.device.DeviceSender;
import com.jalralor.netservice.udp.megafirmware.device.DeviceSync;
import com.jalralor.netservice.udp.packetcomponents.StrData;

import java.util.List;

public final class U653Demo {
    private final DeviceSync<U653Client> sender = Services.get(DeviceSync.class);
    private final U653Client client;
    /**
     * Held as a property rather than a plain field because the DeviceSync is given this same
     * property object, so it sees any later setDevice call.
     */
    private final ValueProperty<Device> device = new ValueProperty<>();
    private final UDPIService install;

    private U653Demo(Device device){
        this.client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.install = Services.get(UDPIService.class);
        this.sender.setDeviceProperty(this.device);
        this.sender.setClient(this.client);
        this.device.set(device);
    }

    private U653Demo(int idDevice) throws Exception {
        this.client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.install = Services.get(UDPIService.class);
        this.sender.setDeviceProperty(device);
        this.sender.setClient(client);
        // Indexes the client's device array directly, so an index outside its length throws
        // ArrayIndexOutOfBoundsException out of the factory; getFirstDevice fails this way while
        // the array is empty.
        device.set(this.client.others.getDevices()[idDevice]);
    }

    private U653Demo(MACAddress mac) throws Exception {
        this.client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.install = Services.get(UDPIService.class);
        this.sender.setDeviceProperty(device);
        this.sender.setClient(client);
        assert this.client != null;
        for(Device device: this.client.others.getDevices()){
            // Hash codes are compared first as a cheap filter and equals confirms the match. The
            // first match wins, and if no device has this MAC, no device is set here.
            if(device.getMac().hashCode() == mac.hashCode())
                if(device.getMac().equals(mac)){
                    this.device.set(device);
                    break;
                }
        }
    }

    private U653Demo(IPAddress ip) throws Exception{
        this.client = Services.get(UDPCService.class).getClient(U653Client.class);
        this.install = Services.get(UDPIService.class);
        this.sender.setDeviceProperty(device);
        this.sender.setClient(client);
        for(Device device: this.client.others.getDevices()){
            // Same lookup as the MAC constructor, keyed on the device IP; with no match, no device
            // is set.
            if(device.getIP().hashCode() == ip.hashCode())
                if(device.getIP().equals(ip)){
                    this.device.set(device);
                    break;
                }
        }
    }

    public void setDevice(Device device){
        this.device.set(device);
    }

    public UDPIService getInstall() {
        return install;
    }

    /**
     * Passes the UDPIService and the device current at call time to the caller's sender; any
     * exception is logged and nothing propagates to the caller.
     */
    public void install(DeviceSender<UDPIService> send){
        try {
            send.send(install, device.get());
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    /**
     * The DeviceSync supplies the client and device to the caller's query; failures are only
     * logged.
     */
    public void send(DeviceSender<U653Client> send){
        try {
            sender.sendQuery(send);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    /**
     * Ignores this object's state and builds a fresh demo for the given device through the same
     * wiring as the factories.
     */
    public U653Demo get(Device device){
        return new U653Demo(device);
    }

    public Device getDevice() {
        return device.get();
    }

    public U653Client getClient() {
        return client;
    }

    public static U653Demo getDevice(int idDevice) throws Exception {
        return new U653Demo(idDevice);
    }

    /**
     * Same as getDevice(0), so it throws while the client's device array is empty.
     */
    public static U653Demo getFirstDevice() throws Exception{
        return new U653Demo(0);
    }

    public static U653Demo getByMacDevice(String mac) throws Exception {
        return getByMacDevice(new MACAddress(mac));
    }

    public static U653Demo getByMacDevice(MACAddress mac) throws Exception {
         return new U653Demo(mac);
    }

    public static U653Demo getByIPDevice(String  ip) throws Exception {
        return getByIPDevice(new IPAddress(ip));
    }

    public static U653Demo getByIPDevice(IPAddress ip) throws Exception {
        return new U653Demo(ip);
    }

    public void clearRstrs(){
        clearString(StringTypes.RSTRS, "", "clear-rstrs", null);
    }

    public void drawRstrs(String value){
        clearString(StringTypes.RSTRS, value, "draw-rstrs", null);
    }

    public void drawRstrs(SetGet<Integer, String> forEach){
        clearString(StringTypes.RSTRS, null, "draw-rstrs-for-each", forEach);
    }

    public void clearRstr(){
        clearString(StringTypes.RSTR, "", "clear-rstr", null);
    }

    public void drawRstr(String value){
        clearString(StringTypes.RSTR, value, "draw-rstr", null);
    }

    public void drawRstr( SetGet<Integer, String> forEach){
        clearString(StringTypes.RSTR, null, "draw-rstr-for-each", forEach);
    }

    public void clearNvstr(){
        clearString(StringTypes.NVSTR, "", "clear-nvstr", null);
    }

    public void drawNvstr(String value){
        clearString(StringTypes.NVSTR, value, "draw-nvstr", null);
    }

    public void clearNvstrs(){
        clearString(StringTypes.NVSTRS, "", "clear-nvstrs", null);
    }

    public void drawNvstr(SetGet<Integer, String> forEach){
        clearString(StringTypes.NVSTR, null, "draw-nvstr-for-each", forEach);
    }

    public void drawNvstrs(String value){
        clearString(StringTypes.NVSTRS, value, "draw-nvstrs", null);
    }

    public void drawNvstrs(SetGet<Integer, String> forEach){
        clearString(StringTypes.NVSTRS, null, "draw-nvstrs-for-each", forEach);
    }

    /**
     * With String::valueOf as the function, each index becomes its own decimal text; for example,
     * index 3 draws "3".
     */
    public void drawRstrsInOrder(){
        clearString(StringTypes.RSTRS, null, "draw-rstrs-in-order", String::valueOf);
    }

    public void drawRstrInOrder(){
        clearString(StringTypes.RSTR, null, "draw-rstr-in-order", String::valueOf);
    }

    public void drawNvstrInOrder(){
        clearString(StringTypes.NVSTR, null, "draw-nvstr-in-order", String::valueOf);
    }

    public void drawNvstrsInOrder(){
        clearString(StringTypes.NVSTRS, null, "draw-nvstrs-in-order", String::valueOf);
    }

    /**
     * Serves both clearing and drawing. A null forEach selects the value overload of
     * createPullStrings, and the clear methods pass an empty value; otherwise the function
     * overload is used. Each StrData in the list is sent as its own query in list order, and the
     * tag is logged after the loop whatever the sends did.
     */
    private void clearString(StringTypes type, String value, String msg, SetGet<Integer, String> forEach){
        List<StrData> list = forEach == null ? BoardTools.createPullStrings(type, value) : BoardTools.createPullStrings(type, forEach);
        for(StrData strData: list){
            // strData is captured per iteration, so each lambda sends its own packet; the lambda's
            // client and device parameters are supplied by the DeviceSync, not read from this
            // object's fields.
            sender.sendQuery((client, device)->{
                client.strings.setStrings(device, strData, type);
            });
        }
        RLogger.msg(msg);
    }

    /**
     * The callback is stored on the DeviceSync, which decides when it runs.
     */
    public void setOnFinish(Runnable onFinish) {
        sender.setOnFinish(onFinish);
    }

}
