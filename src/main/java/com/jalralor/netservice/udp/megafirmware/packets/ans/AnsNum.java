/*
 * Decodes a table of numbers whose layout comes from the NumTypes value. The payload holds count
 * ids of id_size bytes, followed by count values of num_size bytes. pullNums pairs ids and values
 * by position into NumData. setNumType must run before decoding, so results are meaningful only
 * once the type is set.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.packetcomponents.NumData;

public final class AnsNum extends ResponseMegaPacket{
    private int count,num_size,id_size;
    private NumTypes num_type;
    private NumData nums;
    public AnsNum(byte[] packet, NumTypes num_type) throws Exception {
        // Inside super(packet), the overridden acceptData decodes with count 0 and yields empty
        // arrays. The table is decoded properly only after setNumType below.
        super(packet);
        setNumType(num_type);
        nums=pullNums(getData());
    }
    public AnsNum(NumTypes num_type){
        super();
        setNumType(num_type);
    }

    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        nums=pullNums(getData());
    }

    public NumData getNums() {
        return nums;
    }

    // Сначала идут все id, за ними все номера
    private NumData pullNums(byte[] data) throws Exception {
        int[] ids=new int[count];
        int[] nums=new int[count];
        int temp_id=0;
        int temp_num=0;
        for(int i=0;i<count;i++){
            ids[i]=RT.bytesToInt(RT.getSubArray(data, temp_id, id_size));
            // Values start after all ids. With 128 two-byte ids, entry 3 reads its id from bytes
            // 6-7 and its value from bytes 268-271.
            nums[i]=RT.bytesToInt(RT.getSubArray(data, count*id_size+temp_num, num_size));
            temp_id+=id_size;
            temp_num+=num_size;
        }
        return new NumData(ids,nums);
    }

    public void setNumType(NumTypes num_type) {
        // Every listed type sets the same layout: 128 entries of 2-byte ids and 4-byte values. A
        // null type throws NullPointerException from the switch.
        switch(num_type){
            case CNUM:
                count=128;
                num_size=4;
                id_size=2;
                break;
            case RNUM:
                count=128;
                num_size=4;
                id_size=2;
                break;
            case NVNUM:
                count=128;
                num_size=4;
                id_size=2;
                break;
            case EENUM:
                count=128;
                num_size=4;
                id_size=2;
                break;
        }
        this.num_type = num_type;
    }
}
