/*
 * Table row for the device config editor, holding name, MAC, IP and type as editable string
 * properties. A row starts empty or is built from a Device and its editor type, and toDevice turns
 * it back into a Device. The type is stored as the DeviceType text, so type checks compare that
 * text.
 */
package com.jalralor.stadiumboard.app.ui.devicesconfig;

import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Строка таблицы редактора конфига устройств
 */
public final class DeviceItem {

    private final StringProperty name = new SimpleStringProperty("");
    private final StringProperty mac = new SimpleStringProperty("");
    private final StringProperty ip = new SimpleStringProperty("");
    /**
     * New rows default to the main board type.
     */
    private final StringProperty type = new SimpleStringProperty(DeviceType.MAIN_BOARD.toString());

    public DeviceItem() {
    }

    public DeviceItem(Device d, DeviceType dt) {
        name.set(d.getName());
        mac.set(d.getStringMac());
        ip.set(d.getStringIP());
        type.set(dt.toString());
    }

    /**
     * @return устройство или null, если MAC или IP введены неверно
     */
    public Device toDevice() {
        try {
            // The Device always gets the stadium board id from the netservice DeviceType, whatever
            // the row's type column holds.
            return new Device(mac.get(), ip.get(), name.get(),
                    com.jalralor.netservice.udp.megafirmware.device.DeviceType.STADIUM_BOARD.getID());
        } catch (Exception e) {
            // Any exception from the Device constructor, such as badly entered MAC or IP text,
            // yields null, so callers must check the result.
            return null;
        }
    }

    public boolean compareType(DeviceType dt) {
        return ITUtils.equals(type.get(), dt.toString());
    }

    public boolean equalsMac(DeviceItem di) {
        // Compares the MAC text as entered, not parsed addresses.
        return ITUtils.equals(mac.get(), di.mac.get());
    }

    public boolean equalsType(DeviceItem di) {
        return ITUtils.equals(type.get(), di.type.get());
    }

    public StringProperty nameProperty() {
        return name;
    }

    public StringProperty macProperty() {
        return mac;
    }

    public StringProperty ipProperty() {
        return ip;
    }

    public StringProperty typeProperty() {
        return type;
    }
}
