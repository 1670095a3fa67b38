/*
 * Builds the request that writes numeric values into a board's table, taking command byte, slot
 * count and field widths from the NumTypes kind. getPacket appends an id block and then a value
 * block after the MegaPacket header, each sized for count slots. The kind must be chosen before
 * the type byte is set, because setNumType is what fills command; both constructors call them in
 * that order.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNum;
import com.jalralor.netservice.udp.packetcomponents.NumData;

public final class SetNum extends MegaPacket {

    private NumData nums;
    private NumTypes num_type;
    /**
     * Width in bytes of each encoded id. Like bytes_in_num, count and command below, it is set
     * only by setNumType.
     */
    byte bytes_in_id;
    byte bytes_in_num;
    int count;
    int command;

    public SetNum(NumTypes nt, NumData nums) {
        super();
        this.setNumType(nt);
        this.setType((byte) command);
        this.setNums(nums);
        this.setAnswer(new AnsNum(num_type));
    }

    @Override
    public byte[] getPacket() throws Exception {
        // The local nums shadows the field, hence this.nums on the next line.
        byte[] nums_id = idsToBytes(nums.getIds());
        byte[] nums = numsToBytes(this.nums.getNums());
        return RT.concatByteArray(super.getPacket(), nums_id, nums);
    }

    /**
     * Encodes at most count values, each as bytes_in_num bytes, so values past the count-th are
     * dropped. The result goes to RT.pourByteArray with a target of count * bytes_in_num bytes and
     * filler 0; for the kinds here that is 128 * 4 = 512 bytes.
     */
    private byte[] numsToBytes(int... nums) {
        byte[] byte_nums = new byte[0];
        for (int number = 0; number < Math.min(nums.length, count); number++) {
            byte_nums = RT.concatByteArray(byte_nums, RT.intToBytes(nums[number], bytes_in_num));
        }
        byte_nums = RT.pourByteArray(count * bytes_in_num, byte_nums, (byte) 0);
        return byte_nums;
    }

    /**
     * Same scheme as numsToBytes, but with bytes_in_id-wide ids and filler -1 instead of 0 for
     * unused id slots. For the kinds here that gives a target of 128 * 2 = 256 bytes.
     */
    private byte[] idsToBytes(int[] ids) {
        byte[] byte_ids = new byte[0];
        for (int number = 0; number < ((ids.length <= count)? ids.length: count); number++) {
            byte_ids = RT.concatByteArray(byte_ids, RT.intToBytes(ids[number], bytes_in_id));
        }
        byte_ids = RT.pourByteArray(count * bytes_in_id, byte_ids, (byte) -1);
        return byte_ids;
    }

    public SetNum(MACAddress mac, byte typeBoard, byte[] id, NumTypes num_type, NumData nums) throws Exception {
        super();
        this.setNumType(num_type);
        this.setMac(mac);
        this.setTypeBoard(typeBoard);
        this.setType((byte) command);
        this.setIdPacketInBytes(id);
        this.setNums(nums);
    }

    /**
     * All three kinds share 128 slots, 2-byte ids (256 / 128) and 4-byte values (512 / 128), and
     * differ only in command. A null kind throws NullPointerException from the switch.
     */
    public void setNumType(NumTypes num_type) {
        switch (num_type) {
            case RNUM:
                count = 128;
                bytes_in_id = (byte) (256 / count);
                bytes_in_num = (byte) (512 / count);
                command = 0x21;
                break;
            case NVNUM:
                count = 128;
                bytes_in_id = (byte) (256 / count);
                bytes_in_num = (byte) (512 / count);
                command = 0x1e;
                break;
            case EENUM:
                count = 128;
                bytes_in_id = (byte) (256 / count);
                bytes_in_num = (byte) (512 / count);
                command = 0x4a;
                break;
        }
        this.num_type = num_type;
    }

    private NumTypes getNumType() {
        return num_type;
    }

    /**
     * Rejecting null here lets getPacket dereference nums without checking.
     */
    public void setNums(NumData nums) throws NullPointerException {
        if (nums != null) {
            this.nums = nums;
        } else {
            throw new NullPointerException();
        }
    }

    public NumData getNums() {
        return nums;
    }

}
