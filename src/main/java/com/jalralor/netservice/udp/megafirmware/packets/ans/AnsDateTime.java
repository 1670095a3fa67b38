/*
 * Decodes a board clock reply whose whole payload is one second count. It is turned into a Date by
 * adding the count to midnight on 1 January 2000 in the default time zone. getLocalDate and
 * getLocalTime rebuild java.time values from that Date, so they need a decoded packet. After the
 * no-argument constructor, date is null.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AnsDateTime extends ResponseMegaPacket {
    private int seconds;
    private Date date;

    public int getSeconds() {
        return seconds;
    }

    public Date getDate() {
        return date;
    }
    public LocalDate getLocalDate(){
        // Date counts years from 1900 and months from 0, hence the +1900 and +1.
        return LocalDate.of(date.getYear()+1900,date.getMonth()+1,date.getDate());
    }
    public LocalTime getLocalTime(){
        return LocalTime.of(date.getHours(),date.getMinutes(),date.getSeconds());
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public AnsDateTime(byte[] packet) throws Exception {
        super(packet);
        pullSeconds();
        setDate();
    }
    public AnsDateTime(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        pullSeconds();
        setDate();
    }

    // Время платы считается в секундах от 01.01.2000
    private void setDate() {
        Calendar c=new GregorianCalendar(2000,Calendar.JANUARY,1);
        // For example, 90061 seconds gives 2 January 2000, 01:01:01.
        c.add(Calendar.SECOND,seconds);
        date=c.getTime();
    }
    private void pullSeconds() throws Exception {
        seconds=RT.bytesToInt(getData());
    }
}
