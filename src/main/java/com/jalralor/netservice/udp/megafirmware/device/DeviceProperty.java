/*
 * Adds the firmware date and a string mirror for MAC, type, IP, date, gateway and mask to the
 * device data. addListeners, which both constructors run, ties each source property to its mirror
 * and writes an empty string for null. Each mirror also has its own setter that writes only the
 * string, and a later change of the source replaces that text. putData copies both the sources and
 * the mirrors from another instance.
 */
package com.jalralor.netservice.udp.megafirmware.device;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class DeviceProperty extends DeviceData {

    /**
     * Дата версии прошивки
     */
    protected final ValueProperty<Calendar> date = new ValueProperty<>();

    /**
     * MAC-адрес в строковом представлении
     */
    protected final ValueProperty<String> sMac = new ValueProperty<>("");

    /**
     * Тип платы в строковом представлении
     */
    protected final ValueProperty<String> sType = new ValueProperty<>("");

    /**
     * IP-адрес в строковом представлении
     */
    protected final ValueProperty<String> sIP = new ValueProperty<>("");

    /**
     * Дата версии прошивки в строковом представлении
     */
    protected final ValueProperty<String> sDate = new ValueProperty<>("");

    /**
     * Шлюз в строковом представлении
     */
    protected final ValueProperty<String> sGW = new ValueProperty<>("");

    /**
     * Маска в строковом представлении
     */
    protected final ValueProperty<String> sMask = new ValueProperty<>("");

    protected DeviceProperty() {
        // Registered first so that later sets of the source properties reach the mirrors.
        addListeners();
    }

    protected DeviceProperty(DeviceData data){
        // Listeners are added before the copies below so the copied values can reach the mirrors;
        // the date is not copied here.
        addListeners();
        connect.setValue(data.connect);
        mac.setValue(data.mac);
        ip.setValue(data.ip);
        mask.setValue(data.mask);
        gw.setValue(data.gw);
        name.setValue(data.name);
        type.setValue(data.type);
    }

    /**
     * Called from the constructors, so an override in a subclass would run before that subclass's
     * own fields are initialised.
     */
    protected void addListeners() {
        // Строковые представления обновляются при изменении исходных свойств
        mac.addListener(newMac -> {
            String r = newMac == null ? "" : newMac.toString();
            sMac.set(r);
        });
        type.addListener(newType -> {
            // Uses the display text in the enum's name field, not the constant name.
            String r = newType == null ? "" : newType.name;
            sType.set(r);
        });
        ip.addListener(newIP -> {
            String r = newIP == null ? "" : newIP.toString();
            sIP.set(r);
        });
        date.addListener(newDate -> {
            // Creating a formatter per call means no SimpleDateFormat instance is shared. The
            // output is a two-digit day and month and a four-digit year, separated by dots.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            String r = newDate == null ? "" : format.format(newDate.getTime());
            sDate.set(r);
        });
        gw.addListener(newIP -> {
            String r = newIP == null ? "" : newIP.toString();
            sGW.set(r);
        });
        mask.addListener(newIP -> {
            String r = newIP == null ? "" : newIP.toString();
            sMask.set(r);
        });
    }

    public void setDate(Calendar date){
        this.date.set(date);
    }

    public Calendar getDate() {
        return date.get();
    }

    public ValueProperty<Calendar> dateValueProperty() {
        return date;
    }

    /**
     * Writes only the mirror; mac itself is unchanged, and its next change overwrites this text.
     * The other string setters below follow the same rule.
     */
    public void setStringMac(String mac) {
        sMac.set(mac);
    }

    public String getStringMac() {
        return sMac.get();
    }

    public ValueProperty<String> stringMacValueProperty() {
        return sMac;
    }

    public void setStringType(String type) {
        sType.set(type);
    }

    public String getStringType() {
        return sType.get();
    }

    public ValueProperty<String> stringTypeValueProperty() {
        return sType;
    }

    public void setStringIP(String ip) {
        sIP.set(ip);
    }

    public String getStringIP() {
        return sIP.get();
    }

    public ValueProperty<String> stringIPValueProperty() {
        return sIP;
    }

    public void setStringDate(String date) {
        sDate.set(date);
    }

    public String getStringDate() {
        return sDate.get();
    }

    public ValueProperty<String> stringDateValueProperty() {
        return sDate;
    }

    public void setStringGW(String gw) {
        sGW.set(gw);
    }

    public String getStringGW() {
        return sGW.get();
    }

    public ValueProperty<String> stringGWValueProperty() {
        return sGW;
    }

    public void setStringMask(String mask) {
        sMask.set(mask);
    }

    public String getStringMask() {
        return sMask.get();
    }

    public ValueProperty<String> stringMaskValueProperty() {
        return sMask;
    }

    /**
     * Overloads DeviceData.putData. The mirrors are copied after the sources, so the other
     * instance's strings end up in place even if the listeners had just rewritten them.
     */
    protected void putData(DeviceProperty d){
        super.putData(d);
        date.setValue(d.date);
        sMac.setValue(d.sMac);
        sType.setValue(d.sType);
        sIP.setValue(d.sIP);
        sDate.setValue(d.sDate);
        sGW.setValue(d.sGW);
        sMask.setValue(d.sMask);
    }
}
