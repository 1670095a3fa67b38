/*
 * Holds a device's address, name and reachability flag as observable properties. A listener
 * registered at construction keeps a resolved InetAddress in step with ip.
 */
package com.jalralor.netservice.ping;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.addresses.IPAddress;

import java.net.InetAddress;

public class PDevice{
    public final ValueProperty<String> ip = new ValueProperty<>();
    public final ValueProperty<String> name = new ValueProperty<>();
    public final ValueProperty<Boolean> connect = new ValueProperty<>(false);
    /**
     * Stays null until ip parses; PingDevices probes only devices where it is non-null.
     */
    protected InetAddress inetAddress;

    public PDevice(){ init();}

    public PDevice(String name){
        this.name.set(name);
        init();
    }

    public PDevice(String name, String ip){
        this.name.set(name);
        this.ip.set(ip);
        init();
    }

    private void init(){
        ip.addListener(this::valid);
        // Checks the ip the constructor may already have set; the argument is unused.
        valid(null);
    }

    private void valid(Object ignore){
        // An empty ip leaves inetAddress and connect as they were.
        if(!ip.isEmpty()) {
            try {
                this.inetAddress = new IPAddress(ip.get()).toInetAddress();
            } catch (Exception e) {
                this.inetAddress = null;
                this.connect.set(false);
            }
        }
    }

    @Override
    public String toString() {
        return "PingDevice{ ip=" + ip.get() + ", name=" + name.get() + ", connect=" + connect.get() + " }";
    }
}
