package com.jalralor.core.hex;

/**
 * Контрольная сумма CRC-16/MODBUS (полином 0xA001 отражённый, начальное значение 0xFFFF)
 */
public class Crc16 {

    /**
     * @return контрольная сумма в виде 4 шестнадцатеричных символов
     */
    public String getControlSum(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masked so negative bytes are not sign-extended.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // Empty input gives "FFFF", and the bytes of "123456789" give "4B37".
        return String.format("%04X", crc);
    }
}
