/*
 * Keeps a local date-time and converts it to the board's count of seconds since local midnight on
 * 1 January 2000. It starts at that epoch, and can be set to now or shifted by seconds.
 */
package com.jalralor.netservice.udp.megafirmware;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Дата платы: секунды местного времени от 01.01.2000 (обратное к AnsDateTime)
 */
public class DateBoard {

    private LocalDateTime date;

    public DateBoard() {
        this(LocalDateTime.of(2000, 1, 1, 0, 0));
    }

    public DateBoard(LocalDateTime date) {
        this.date = date;
    }

    public DateBoard(int year, int month, int day, int hour, int minute, int second) {
        this(LocalDateTime.of(year, month, day, hour, minute, second));
    }

    public void initNowTime() {
        date = LocalDateTime.now();
    }

    public void addSeconds(int seconds) {
        date = date.plusSeconds(seconds);
    }

    public int getSeconds() {
        // Converts through the system time zone to epoch milliseconds, then parse subtracts the
        // 2000 epoch. The int cast holds up to 2^31-1 seconds.
        return (int) parse(date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /**
     * @param millis время в миллисекундах от 01.01.1970
     * @return секунды платы от 01.01.2000
     */
    public static long parse(long millis) {
        // The calendar uses the default zone, so both terms are local. For example, local
        // 2000-01-01 00:01:00 gives 60, and earlier dates give negative values.
        return (millis - new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis()) / 1000;
    }
}
