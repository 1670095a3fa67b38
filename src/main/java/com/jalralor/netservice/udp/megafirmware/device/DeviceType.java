/*
 * Lists the board types, each with display text and a numeric id. The map built from values() when
 * the class loads lets getById find a type, with ANY for unknown ids.
 */
package com.jalralor.netservice.udp.megafirmware.device;

import java.util.Map;
import java.util.TreeMap;

public enum DeviceType {

    /**
     * 0xFF is 255 as an int and becomes -1 once getTypeBoard casts it to a byte.
     */
    ANY("Type for all boards", 0xFF),
    CURRENCY_RATE_BOARD("Табло курсов валют", 4),
    STADIUM_BOARD("Табло стадиона", 5),
    QUEUE_BOARD("Табло остановок", 6);

    private static final Map<Integer, DeviceType> idMapping = new TreeMap<>();

    static {
        for (DeviceType t: values()){
            idMapping.put(t.getID(), t);
        }
    }

    final String name;
    private int id;

    DeviceType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public static DeviceType getById(int id){
        if (idMapping.containsKey(id))
            return idMapping.get(id);
        return ANY;
    }
}
