/*
 * String value holder with a modified flag: apply marks it for sending, reset clears it, and getID
 * gives the packet id, 0 in this base class.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

import com.jalralor.core.property.ValueProperty;

public class IString extends ValueProperty<String> implements Apply {
    protected boolean modification = false;

    public boolean isModification() {
        return modification;
    }
    @Override
    public synchronized void apply() {
        this.modification = true;
    }

    @Override
    public synchronized void reset() {
        this.modification = false;
    }
    public int getID() {
        return 0;
    }
}
