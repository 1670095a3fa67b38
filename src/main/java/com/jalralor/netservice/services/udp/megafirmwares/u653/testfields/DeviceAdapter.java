/*
 * Pushes changed string fields of a controller object to a U653 device. createController scans the
 * controller and its superclasses for fields marked with RSTR, fills each with a fresh instance of
 * the field's type and keeps it in rstrList. Each call of running gathers the flagged strings,
 * clears their flags, splits them into packets of up to eight items and sends one queued packet.
 * setDevice and createController must be called first; without a device a pass does nothing.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThreadRed;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceAdapter extends ServiceThreadRed {

    /**
     * Shared client fetched from the UDP service once, when the class is loaded.
     */
    private static final U653Client client = Services.get(UDPCService.class).getClient(U653Client.class);

    private ValueProperty<Device> device = new ValueProperty<>();
    /**
     * Every string created by createController; it is scanned on each pass for the modified flag.
     */
    private Set<IString> rstrList = new HashSet<>();
    /**
     * Strings flagged since the last pass; being a set, a string added twice is packed only once.
     */
    private Set<IString> rstrMod = new HashSet<>();
    /**
     * Packets waiting to be sent, taken from the front one per pass.
     */
    private List<StrData> strDataList = new ArrayList<>();



    public DeviceAdapter() {
        super(350);
    }

    @Override
    public void running() throws Exception {
        // With no device the flags are left set, so those changes go out on a later pass once a
        // device is set.
        if(device.isEmpty()) return;

        listsFormation();
        parseModification();

        if (!strDataList.isEmpty()) {
            // Only one packet leaves per pass, so edits spread over several packets take several
            // passes to drain.
            var strData = strDataList.remove(0);

            // on an error answer the packet is sent once more
            client.strings.setStrings(device.get(), strData, StringTypes.RSTR, ans -> {
                if (ans.isException()) {
                    try {
                        // The resend passes no callback, so its answer is not checked here.
                        client.strings.setStrings(device.get(), strData, StringTypes.RSTR);
                    } catch (Exception e) {
                        RLogger.printStackTrace(e);
                    }
                }
            });
        }

    }


/**
 * Each string's flag is cleared as it is packed, so an unchanged string is not sent again.
 * Example: eleven flagged strings give one packet of eight and one of three. The hash set's
 * iteration order decides which strings share a packet.
 */
private void parseModification() {
        if (!rstrMod.isEmpty()) {
            int i = 0;
            List<StrDataItem> strDataItems = new ArrayList<>();
            for (var string : rstrMod) {
                // at most 8 strings per packet
                if (i % 8 == 0 && i != 0) {
                    var strData = new StrData(strDataItems.toArray(new StrDataItem[0]));
                    strDataList.add(strData);
                    strDataItems.clear();
                }
                // The id comes from the string itself; the base IString always returns 0.
                StrDataItem strDataItem = new StrDataItem(string.get(), string.getID());
                strDataItems.add(strDataItem);
                string.reset();
                i++;
            }
            // Flushes the last, partly filled batch.
            if (!strDataItems.isEmpty()) {
                var strData = new StrData(strDataItems.toArray(new StrDataItem[0]));
                strDataList.add(strData);
            }
            rstrMod.clear();
        }
}

/**
 * Copies every flagged string into rstrMod; a string already there is not duplicated.
 */
public void listsFormation() {
        if (!rstrList.isEmpty()) {
            for (var string : rstrList) {
                if (string.isModification()) {
                    rstrMod.add(string);
                }
            }
        }
    }
/**
 * Each field marked RSTR must have a concrete IString type with an accessible no-argument
 * constructor, or newInstance or the cast throws. Superclass fields are included, and any value
 * already in a field is replaced.
 */
public void createController(Object controller) throws InstantiationException, IllegalAccessException {

        List<Field> fieldsList = new ArrayList<>();

        for (Class<?> clazz = controller.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Collections.addAll(fieldsList, clazz.getDeclaredFields());
        }

        Field[] fields = fieldsList.toArray(new Field[0]);

        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (f.isAnnotationPresent(RSTR.class)) {
                Class<?> fieldClass = f.getType();
                IString string = (IString) fieldClass.newInstance();

                rstrList.add(string);
                // Lets private fields such as Main.rstr0 be written.
                f.setAccessible(true);
                f.set(controller, string);
            }
        }
    }

    public void setDevice(Device device) {
        this.device.set(device);
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            close().run();
            exit = false;
            device = new ValueProperty<>();
            rstrList = new HashSet<>();
            rstrMod = new HashSet<>();
            strDataList = new ArrayList<>();
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
