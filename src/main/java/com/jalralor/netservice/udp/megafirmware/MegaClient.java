/*
 * Speaks a UDP device protocol over the sender and receiver installed on NetworkClient. The get*
 * methods block, reading datagrams until one carries the expected command code at byte 6, and wrap
 * it in an answer object. The set* and request* methods build a MAC-addressed packet and send it.
 * Each packet carries a four-digit id made by getParceID from the shared counter id_packet, which
 * changeID advances. The get* methods match replies only by command code, not by id, so a get*
 * call after a request* returns the first packet with that code.
 */
package com.jalralor.netservice.udp.megafirmware;

import com.jalralor.core.util.RT;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.general.client.NetworkClient;
import com.jalralor.netservice.udp.general.packet.NetworkPacket;
import com.jalralor.netservice.udp.general.packet.NetworkResponsePacket;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.Search;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsConfig;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsInfo;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsMode;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNV;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNet;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNum;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetConfig;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetMode;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNV;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNet;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetNum;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetStr;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetTimer;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetConfig;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetEEConsts;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetMode;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNV;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNet;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetNum;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetStr;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetTimer;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.netservice.udp.packetcomponents.NumData;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MegaClient extends NetworkClient implements Serializable{
    
    /**
     * Counter shared by the packets this client builds. getParceID turns its current value into id
     * bytes, changeID advances it after a send, and setID can replace it directly.
     */
    private int id_packet = 0;

    /**
     * Last id before changeID wraps back to 0, which keeps ids within the four digits getParceID
     * has room for.
     */
    private final int max_id = 9999;
    
    /**
     * Board-type byte used by the date/time, net, timer and NV packets and stamped by
     * sendMegaPacket. The other packets here pass (byte)255 in that position.
     */
    private static final byte GENERAL_TYPE = (byte)6;
    
    public MegaClient(){}
    
    /**
     * Sends one Search packet, then collects every datagram until a receive throws
     * SocketTimeoutException, so it returns only once a receive times out. Any other exception
     * propagates and drops what was collected.
     */
    public Device[] getDevice(MACAddress mac)throws Exception {
        List<byte[]> data = new ArrayList<>();
        sendPacket(new Search(mac,(byte)255,getParceID(id_packet)));

        changeID();
        try{
            // collect answers until the receiver times out
            while(true)
                data.add(requestPacket());
        }
        catch(SocketTimeoutException ex){
            // Keeps only replies whose byte 6, the command byte packetHunt also matches, equals 2.
            // packet-- after a removal re-checks the element that slid into the freed index: for
            // codes [2,5,2], removing index 1 makes the loop revisit index 1 and keep the last
            // reply.
            for(int packet = 0; packet < data.size(); packet++){
                if(data.get(packet)[6] != 2){ data.remove(packet); packet--; }
            }
            // Each remaining reply is parsed by AnsInfo into one Device, so an empty array means
            // no such reply arrived before the timeout.
            Device[]devices = new Device[data.size()];
            for(int packet = 0; packet < data.size(); packet++){
                devices[packet] = new AnsInfo(data.get(packet)).getDevice();
            }
            return devices;
        }
    }

	/**
	 * Runs the same search as getDevice and copies the result into a mutable list.
	 */
	public ArrayList<Device> getListDevice(MACAddress macAddress)throws Exception{

		Device[]devices = getDevice(macAddress);

		ArrayList<Device>deviceList = new ArrayList<>(Arrays.asList(devices));
		return deviceList;
	}

    /**
     * Maps the string kind to the command code of its reply and blocks until such a reply arrives;
     * for example, RSTR selects 0x18. EESTR has no case, so command stays 0 and only a packet
     * whose byte 6 is 0 ends the wait.
     */
    public AnsStr getSTR(StringTypes st)throws Exception{
        byte command = 0;
        switch(st){
            case CSTR:  command = (byte)0x1B; break;
            case RSTR:  command = (byte)0x18; break;
            case RSTRS: command = (byte)0x40; break;
            case NVSTR: command = (byte)0x15; break;
            case NVSTRS:command = (byte)0x3D; break;
        }
        return new AnsStr(packetHunt(command),st);
    }
	
	public void setSTR(MACAddress mac, StrData strings, StringTypes st)throws Exception{
        sendPacket(new SetStr(mac,(byte)255,getParceID(id_packet),st,strings));
        changeID();
    }
    
    /**
     * Sends the read request for the string slots listed in ids; getSTR picks up the reply
     * afterwards.
     */
    public void requestSTR(MACAddress mac, StringTypes st,byte[] ids)throws Exception{
            sendPacket(new GetStr(mac,(byte)255,getParceID(id_packet),st,ids));
    }

    /**
     * Same scheme as getSTR: CNUM gives 0x23, NVNUM 0x1D and RNUM 0x20. EECONST and EENUM leave
     * command at 0.
     */
    public AnsNum getNUM(NumTypes nt)throws  Exception{
        byte command = 0;
        switch (nt){
            case CNUM: command = (byte)0x23; break;
            case NVNUM:command = (byte)0x1D; break;
            case RNUM: command = (byte)0x20; break;
        }
        return new  AnsNum(packetHunt(command),nt);
    }

    public void setNUM(MACAddress mac, NumData nums, NumTypes nt)throws  Exception{
        sendPacket(new SetNum(mac,(byte)255,getParceID(id_packet),nt,nums));
        changeID();
    }

    public void requestNUM(MACAddress mac, NumTypes nt, int[]ids)throws  Exception{
        sendPacket(new GetNum(mac,(byte)255,getParceID(id_packet),nt,ids));
        changeID();
    }

    public AnsEEConsts getEEConsts()throws Exception{
        return new  AnsEEConsts(packetHunt((byte)0x28));
    }

    public void setEEConsts(MACAddress mac, EEConstsData eeconstd)throws Exception{
        sendPacket(new SetEEConsts(mac,(byte)255,getParceID(id_packet),eeconstd));
    }

    public void requestEEConsts(MACAddress mac)throws Exception{
        sendPacket(new GetEEConsts(mac,(byte)255,getParceID(id_packet)));
        changeID();
    }

    public AnsMode getMode()throws Exception{
        return new  AnsMode(packetHunt((byte)0x33));
    }

    public void setMode(MACAddress mac,int mode)throws Exception{
        sendPacket(new SetMode(mac,(byte)255,getParceID(id_packet),mode));
        changeID();
    }

    public void requestMode(MACAddress mac)throws Exception{
        sendPacket(new GetMode(mac,(byte)255,getParceID(id_packet)));
        changeID();
    }

    public AnsConfig getConfig()throws Exception{
        AnsConfig answer = new  AnsConfig(packetHunt((byte)0x0B));
        return answer;
    }

    /**
     * The values go into SetConfig unchanged; their units and ranges are up to that packet class.
     */
    public void setConfig(MACAddress mac, int safe, short t_min, short t_max, int to_watchdog, int autobright)throws Exception{
        sendPacket(new SetConfig(mac,(byte)255,getParceID(id_packet),safe,t_min,t_max,to_watchdog,autobright));
        changeID();
    }

    public void requestConfig(MACAddress mac)throws Exception{
        sendPacket(new GetConfig(mac,(byte)255,getParceID(id_packet)));
        changeID();
    }

    public AnsDateTime getDateTime()throws Exception{
        return new  AnsDateTime(packetHunt((byte)0x0E));
    }

    public void setDateTime(MACAddress mac, int seconds)throws Exception{
        sendPacket(new SetDateTime(mac, GENERAL_TYPE,getParceID(id_packet),seconds));
    }

    public void requestDateTime(MACAddress mac)throws Exception{
        sendPacket(new GetDateTime(mac,GENERAL_TYPE,getParceID(id_packet)));
        changeID();
    }

    public AnsNet getNet()throws Exception{
        return new  AnsNet(packetHunt((byte)0x05));
    }

    public void setNet(MACAddress mac, String name, IPAddress ip, IPAddress mask, IPAddress gw)throws Exception{
        sendPacket(new SetNet(mac,GENERAL_TYPE,getParceID(id_packet),name,ip,mask,gw));
        changeID();
    }

    public void requestNet(MACAddress mac)throws Exception{
        sendPacket(new GetNet(mac, GENERAL_TYPE,getParceID(id_packet)));
        changeID();
    }

    public AnsTimer getTimer()throws Exception{
        return new  AnsTimer(packetHunt((byte)0x25));
    }

    public void setTimer(MACAddress mac,int[] index,Timer[] timers)throws Exception{
        sendPacket(new SetTimer(mac,GENERAL_TYPE,getParceID(id_packet),index,timers));
        changeID();
    }

    public void requestTimer(MACAddress mac,byte[] index)throws Exception{
        sendPacket(new GetTimer(mac, GENERAL_TYPE,getParceID(id_packet),index));
        changeID();
    }

    /**
     * Builds a single Timer(0,0,1) in the RUN state with only the second flag set, and sends it
     * for slot id through setTimer, which also advances the counter.
     */
    public void launchSirena(MACAddress mac,short id)throws Exception{
        Timer timer = new Timer(0,0,1);
        timer.setFlags(false,true,false,false,false,(short)0);
        timer.setFields(true);
        timer.setState(TimerState.RUN);
        setTimer(mac,new int[]{id},new Timer[]{timer});
    }

    public void setTimersState(MACAddress mac,int[]ids,byte state)throws Exception{
        // One entry per id, all referencing the same Timer instance, so every id receives the same
        // state.
        Timer[]timers = new Timer[ids.length];
        Timer timer = new Timer();

        timer.setState(state);
        timer.setFields(true,false,false,false,false);

        for(int i = 0; i < timers.length; i++){
            timers[i] = timer;
        }

        setTimer(mac,ids,timers);
    }

    public AnsNV getNV()throws Exception{
        return new  AnsNV(packetHunt((byte)0x08));
    }

    public void setNV(MACAddress mac, int bright)throws Exception{
        sendPacket(new SetNV(mac, GENERAL_TYPE,getParceID(id_packet),(byte)bright));
        changeID();
    }

    public void requestNV(MACAddress mac)throws Exception{
        sendPacket(new GetNV(mac, GENERAL_TYPE,getParceID(id_packet)));
    }

    // reads packets until one with the given command arrives; throws if the receiver times out first
    public byte[] packetHunt(byte command)throws Exception{
        byte packet[] = null;
        while(true){
            packet = requestPacket();
            // Packets with other command codes are read and discarded, so a reply meant for a
            // later get* call can be consumed here.
            if(packet[6]  == command)
                break;
        }
        return packet;
    }

    /**
     * Returns the next datagram payload from the receiver installed on this client and blocks as
     * that receiver does.
     */
    public byte[] requestPacket()throws Exception{
        return getReceiver().receive();
    }

    //Change id
    private void changeID(){
        // For example, 9998 becomes 9999, then 0.
        id_packet= id_packet == max_id? 0 : 1 + id_packet;
    }

    // packs the decimal digits of the id into a 4-byte array, right-aligned
    public byte[] getParceID(int id_packet){

        byte[] byte_id = new byte[4];
        String string_id = Integer.toString(id_packet);
        int token = string_id.length() - 1;

        // Walks the decimal digits from last to first into bytes 3 down to 0 and leaves the
        // leading slots at 0: 42 gives {0,0,4,2} and 9999 gives {9,9,9,9}. An id with more than
        // four digits pushes unit below 0 and throws ArrayIndexOutOfBoundsException.
        for(int unit = 3; token >= 0; token--, unit--){
            byte_id[unit] = (byte)RT.charToDigit(string_id.charAt(token));
        }

        return byte_id;
    }
    
    @Override
    public String sendPacket(NetworkPacket packet)throws Exception{
        // Writes the packet bytes through the sender and returns the packet's own id string, which
        // requestPacket(String, ...) can then wait for.
        getSender().send(packet.getPacket());
        return packet.getID();
    }
    
    public synchronized String sendMegaPacket(MegaPacket packet)throws Exception{
        // Overwrites the board type and id with GENERAL_TYPE and the current counter, then
        // advances the counter before sending. synchronized stops concurrent calls of this method
        // from taking the same counter value.
        packet.setTypeBoard(GENERAL_TYPE);
        packet.setId(id_packet);
        changeID();
        return sendPacket(packet);
    }
    
    @Override
    public void requestPacket(String packetId, NetworkResponsePacket receivedPacket)throws Exception{
        // Feeds each datagram into receivedPacket until its id equals packetId. Data rejected with
        // IncompatibleDataException is logged and skipped, while a timeout or any other exception
        // from the receive propagates and ends the wait.
        while (true){
            try {
                receivedPacket.acceptData(requestPacket());

                if(receivedPacket.getID().equals(packetId)){
                    break;
                }
            }catch (IncompatibleDataException inex){
                RLogger.msg("Incomp");
            }
        }
    }
    
    public int getSeconds(){
        int MS_TO_SEC = 1000;
        // Current time in whole seconds, shifted by the same constants as getTime and then
        // narrowed to int.
        return (int)(System.currentTimeMillis() / MS_TO_SEC - 946760400L) + 86400;
    }

    public int getTime(Date date){
        int MS_TO_SEC = 1000;
        // Integer division drops the milliseconds: a Date at 946760400500 ms gives 946760400 -
        // 946760400 + 86400 = 86400.
        return (int)(date.getTime() / MS_TO_SEC - 946760400L) + 86400;
    }
  
    /**
     * Id bytes for the counter's current value; the counter is not advanced.
     */
    public byte[] getParceID()throws Exception{
        return getParceID(id_packet);
    }

    public int getID() {
        return id_packet;
    }
    
    /**
     * No range check: a value above 9999 makes getParceID throw, and changeID wraps only when the
     * counter equals 9999.
     */
    public void setID(int id){
        id_packet = id;
    }
}
