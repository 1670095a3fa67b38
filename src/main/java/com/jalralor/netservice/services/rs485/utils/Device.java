package com.jalralor.netservice.services.rs485.utils;

import com.jalralor.core.hex.ControlSum;
import com.jalralor.core.property.ValueProperty;

/**
 * Each device has its own address property. The CS property is the instance passed in, so devices
 * built from one property share its value.
 */
public final class Device {
    private final ValueProperty<Integer> address = new ValueProperty<>();
    private final ValueProperty<ControlSum> cs;

    /**
     * Returns a broadcasting device instance.
     *
     * @param cs CS property
     * @return new device
     */
    public static final Device getBroadcastDevice(ValueProperty<ControlSum> cs) {
        // Address 255 addresses every device, and it uses the CS property it is given.
        return new Device(255, cs);
    }

    /**
     * Constructor of Device.
     *
     * @param address address of device
     * @param cs      CS of device
     */
    public Device(int address, ValueProperty<ControlSum> cs) {
        this.address.set(address);
        this.cs = cs;
    }

    /**
     * Sets the address of device.
     *
     * @param address new address
     */
    public void setAddress(int address) {
        this.address.set(address);
    }


    /**
     * Sets the CS of device.
     *
     * @param cs new CS
     */
    public void setCS(ControlSum cs) {
        // This sets the shared property, so every device holding it sees the new CS.
        this.cs.set(cs);
    }

    /**
     * Returns the address of device.
     *
     * @return the address
     */
    public int getAddress() {
        return address.get();
    }


    /**
     * Returns the address of device in string format.
     *
     * @return the address in string
     */
    public String getAddressString() {
        // StrData writes this string right after the leading ':' of every message.
        return Utils.doubleNumber(address.get());
    }


    /**
     * Returns the CS of this device
     *
     * @return the CS
     */
    public ControlSum getCS() {
        return cs.get();
    }

    /**
     * RU: Возвращает AdressProperty адреса устройства.
     * ENG: Returns {@link ValueProperty} of address of device.
     *
     * @return AdressProperty адреса устройства
     */
    public ValueProperty<Integer> addressValueProperty() {
        // The live property is returned, so setting it changes this device's address.
        return address;
    }


    /**
     * RU: Возвращает ControlSumProperty контрольной суммы устройства.
     * ENG: Returns {@link ValueProperty} of CS of device.
     *
     * @return ControlSumProperty контрольной суммы
     */
    public ValueProperty<ControlSum> csValueProperty() {
        // The live, possibly shared CS property is returned.
        return cs;
    }
}
