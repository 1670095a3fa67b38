/*
 * Pairs a serial port name with its numeric id; create builds the name from the number, so
 * create(3) gives name "COM3" and id 3, and toString returns that name.
 */
package com.jalralor.netservice.services.rs485.utils;

public class ComPort {
    public final String port;
    private final int idPort;

    public ComPort(String port, int idPort){
        this.port = port;
        this.idPort = idPort;
    }

    public int getIDPort(){
        return idPort;
    }

    @Override
    public String toString() {
        return port;
    }

    public static ComPort create(int idPort){
        return new ComPort(String.format("COM" +"%d",idPort), idPort);
    }
}
