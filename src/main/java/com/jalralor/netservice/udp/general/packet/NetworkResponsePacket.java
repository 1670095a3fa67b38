/*
 * Response packet that is also a NetworkPacket and gets its content from received bytes through
 * acceptData.
 */
package com.jalralor.netservice.udp.general.packet;

import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;

/**
 * Пакет-ответ, заполняемый из принятых байтов
 */
public interface NetworkResponsePacket extends NetworkPacket {

    void acceptData(byte[] data) throws IncompatibleDataException, Exception;
}
