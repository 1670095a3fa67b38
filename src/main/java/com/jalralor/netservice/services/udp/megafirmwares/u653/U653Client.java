/*
 * Groups the U653 command helpers, all built on the one UDPSend given to the constructor, so they
 * share its transport and its reset listeners.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.netservice.services.udp.megafirmwares.UDPClient;
import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class U653Client extends UDPClient {

    public final UDPImages images;
    public final UDPOthers others;
    public final UDPStrings strings;
    public final UDPTimers timers;

    public U653Client(UDPSend send) {
        super(send);

        images = new UDPImages(send);
        others = new UDPOthers(send);
        strings = new UDPStrings(send);
        timers = new UDPTimers(send);
    }

    /**
     * Builds a new encoding-aware helper on each call; the strings field still builds SetStr
     * without an encoding argument.
     */
    public UDPStrings strings(String encoding) throws UnsupportedCharsetException {
        Charset.forName(encoding); //Если не будет такой кодировки, вылетит исключение, понятное пользователю
        return new UDPStringsWithEncoding(send, encoding);
    }
}
