/*
 * Checks the control sums Hex computes: CRC-16/MODBUS of the standard check string, an 8-bit sum
 * of Windows-1251 bytes that keeps only its low byte, an empty sum for WithoutControlSum, and
 * extra bytes added to the text.
 */
package com.jalralor.core.hex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class HexTest {

    @Test
    void crc16Modbus() {
        assertEquals("4B37", new Crc16().getControlSum("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("4B37", Hex.getControlSum(ControlSum.CRC16, "123456789"));
    }

    @Test
    void cs8SumsWindows1251Bytes() {
        // 'A' 0x41 + 'Я' 0xDF = 0x120
        assertEquals("20", Hex.getControlSum(ControlSum.EIGHT, "AЯ"));
        assertEquals("", Hex.getControlSum(ControlSum.WithoutControlSum, "AЯ"));
        // 'A' 0x41 + 1 + 1 = 0x43, so the extra bytes join the sum.
        assertEquals("43", Hex.getControlSum(ControlSum.EIGHT, "A", new byte[]{1, 1}));
    }

    @Test
    void crc16WithBytesPutsTrailingStarAfterBytes() {
        // A trailing star in the text stays last: the extra bytes are summed before it.
        assertEquals(new Crc16().getControlSum(new byte[]{'A', 'B', 1, 2, '*'}),
                Hex.getControlSum(ControlSum.CRC16, "AB*", new byte[]{1, 2}));
    }
}
