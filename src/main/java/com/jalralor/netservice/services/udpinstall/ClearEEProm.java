/*
 * Sends one EEPROM-clear command for this run's section sign and returns without waiting for a
 * reply. Any failure, including setting the 2000 ms timeout, is logged and replaced by a generic
 * error, so the original cause is not passed on.
 */
package com.jalralor.netservice.services.udpinstall;

import com.jalralor.logger.RLogger;

public class ClearEEProm extends ITE2Calling {

    protected ClearEEProm(ITE2 vs) {
        super(vs);
    }

    @Override
    protected void installing() throws Exception {
        try {
            socket.setSoTimeout(2000);
            GetInstall pack = new GetInstall(device, InstallingConst.Command.EEPROM_CLEAR, sign);
            send(pack);
        } catch (Exception e) {
            String msg = "Внутренняя ошибка";
            RLogger.err(msg);
            RLogger.hideLocation();
            throw new Exception(msg);
        }
    }
}
