/*
 * Holds the settings of one RS-485 slave port: an on/off flag, a line speed in baud and a protocol
 * from Rs485SlaveProtocol. It offers a default constructor, a copy constructor and a full
 * constructor, with plain getters and setters, and getBrSpeed turns the speed into a count of
 * 600-baud units.
 */
package info.jalralor.editor.domain;

import java.io.Serializable;

public class Rs485SlaveParameters implements Serializable {
    public static final int RS485_SLAVE_PORT_SPEED_MIN = 9600;
    public static final int RS485_SLAVE_PORT_SPEED_MAX = 115200;
    public static final int RS485_SLAVE_BR_MUL = 600;
    private boolean active;
    private int speed;
    private Rs485SlaveProtocol protocol;

    public Rs485SlaveParameters() {
        active = false;
        // A new port starts inactive at the lowest listed speed, 9600, with no protocol.
        speed = RS485_SLAVE_PORT_SPEED_MIN;
        protocol = Rs485SlaveProtocol.RS485_SLAVE_PROTO_NONE;
    }
    /**
     * Copies all three fields, so the copy can be changed without touching the source; the
     * protocol is an enum constant and is shared as such.
     */
    public Rs485SlaveParameters(Rs485SlaveParameters o) {
        this.active = o.active;
        this.speed = o.speed;
        this.protocol = o.protocol;
    }

    public Rs485SlaveParameters(boolean active, int speed, Rs485SlaveProtocol protocol) {
        this.active = active;
        this.speed = speed;
        this.protocol = protocol;
    }

    public Rs485SlaveProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Rs485SlaveProtocol protocol) {
        this.protocol = protocol;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Integer division by 600, for example 115200 gives 192 and 9600 gives 16; a speed that is not
     * a multiple of 600 is rounded down.
     */
    public int getBrSpeed() {
        return speed / RS485_SLAVE_BR_MUL;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
