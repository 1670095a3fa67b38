package com.jalralor.netservice.udp.general.packet;

/**
 * Пакет, отправляемый по сети
 */
public interface NetworkPacket {

    /**
     * @return байты пакета для отправки
     */
    byte[] getPacket() throws Exception;

    /**
     * @return id пакета (по нему сопоставляется ответ)
     */
    String getID();
}
