package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class AnsInfo extends ResponseMegaPacket {
    private Device device;
    private final String encoding="windows-1251";
    public AnsInfo(byte[] packet) throws Exception {
        super(packet);
        setDevice();
    }
    /**
     * The MAC and board type come from the header. Everything else comes from the payload.
     */
    private void setDevice() throws Exception{
        device=new Device(getMac(),pullIP(),pullName(),getTypeBoard());
        device.setMask(pullMask());
        device.setGw(pullGw());
        device.setVersion(""+pullVersion());
        device.setDate(pullDate());
    }

    /**
     * Доставание имени платы
     * @return имя(название) платы
     * @throws NullPointerException Нулевые данные
     * @throws Exception характер данных не соответствует(не byte[] или другое)
     */
    public String pullName() throws NullPointerException, Exception {
        // The name is the first 32 payload bytes, cut at the first zero byte and decoded as
        // windows-1251.
        return new String(RT.getSubByteArrayTo(RT.getSubByteArray(getData(),0,32),0,(byte)0),encoding);
    }

    /**
     * Доставание ip платы из пакета
     * @return ip Адрес платы
     * @throws Exception не корректные данные
     */
    public IPAddress pullIP() throws Exception {
        // IP, mask and gateway are 4 bytes each, at payload offsets 32, 36 and 40.
        return new IPAddress(RT.getSubByteArray(getData(),32,36));
    }

    /**
     * Доставание маски подсети платы из пакета
     * @return IPAddress маска подсети платы
     * @throws Exception не корректные данные
     */
    public IPAddress pullMask() throws Exception{
        return new IPAddress(RT.getSubByteArray(getData(),36,40));
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Доставание шлюза из пакета
     * @return шлюз платы
     * @throws Exception не корректные данные
     */
    public IPAddress pullGw() throws Exception{
        return new IPAddress(RT.getSubByteArray(getData(),40,44));
    }

    /**
     * Доставание версии платы из пакета
     * @return версия прошивки
     * @throws Exception неверные данные
     */
    public int pullVersion() throws Exception{
        // The version is payload bytes 44-45 read as an integer. setDevice stores it as its
        // decimal string.
        return RT.bytesToInt(RT.getSubByteArray(getData(),44,46));
    }

    /**
     * Доставание даты прошивки платы (в днях от 01.01.2000)
     * @return вид календаря даты прошивки
     */
    private Calendar pullDate() throws Exception {
        // Days are counted from the first day of 2000 in the default time zone, and add carries
        // into month and year. For example, 31 gives 1 February.
        Calendar date = new GregorianCalendar(2000,0,1);
        date.add(Calendar.DAY_OF_YEAR,RT.bytesToInt(RT.getSubByteArray(getData(),46,48)));
        return date;
    }

}
