/*
 * Carries up to eight 128-byte images with command code 47. The payload is an 8-byte index table,
 * where 0xFF marks an empty slot, followed by a 1024-byte data area in which image i sits at
 * offset i*128. Each constructor clears both arrays and then loads them through setPacketImage.
 * getPacket appends both after the header, 1032 bytes in all, and getImages reads slots back until
 * the first empty index.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetImage
 extends MegaPacket{
    private static final byte CMD = (byte)47;
    public static final int IMAGES_COUNT = 8;
    public static final int IMAGE_LENGTH = 128;
    
    /**
     * Unboxes to 0xFF, which is -1 as a signed byte, and marks an empty slot in indexes.
     */
    public static final Byte BYTE_VALUE = (byte) 0xFF;
    public static final Short SHORT_VALUE = (short) -1;
    
    private ArrayList<byte[]> images;
    
    public SetImage(byte [] indexes, ArrayList<byte[]> images
        ) throws Exception {
      // indexes and image_data are declared further down, but field initializers run before this
      // body, so both arrays already exist here.
      Arrays.fill(this.indexes, BYTE_VALUE);
      Arrays.fill(this.image_data, (byte) 0x00);
      this.setType(CMD);
      this.setPacketImage(indexes, images);
    }  
    
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(),
          this.indexes,
          this.image_data
          );
    }
    
    public SetImage(
      MACAddress mac,
      byte tablo_type,
      byte [] id_packet,
      byte [] indexes,
      ArrayList<byte[]> images
      ) throws Exception {
        super(mac, CMD, tablo_type, id_packet);
        Arrays.fill(this.indexes, BYTE_VALUE);
        Arrays.fill(this.image_data, (byte) 0x00);
        this.setPacketImage(indexes, images);
    }
    
    

    private byte[] indexes = new byte[8];
    private byte[] image_data = new byte[1024];
    
    
    public void setPacketImage(byte[] indexes, List<byte[]> images) {
        // Asserts are checked only when run with -ea. Without it, mismatched lengths pass, an
        // image longer than 128 bytes runs into the next slot, and more than 8 indexes throw
        // ArrayIndexOutOfBoundsException.
        assert (indexes.length == images.size());
        System.arraycopy(indexes, 0, this.indexes, 0, indexes.length);
        for (int i = 0; i < images.size(); i++) {
            byte[] image = images.get(i);
            assert (image.length <= IMAGE_LENGTH);
            // A 100-byte image at i = 2 fills offsets 256 to 355 and leaves 356 to 383 untouched.
            System.arraycopy(image, 0, this.image_data, i * IMAGE_LENGTH, image.length);
        }
    }
    
    private void add_indexes(byte[] indexes) {
      System.arraycopy(indexes, 0, this.indexes, 0, indexes.length); 
    }
    
    private void add_data(int pos, List<byte[]> images)  {
      byte[] packet_data = null;
      for(int j = 0; j < images.size(); j++) {
        if(packet_data == null) packet_data = images.get(j);
        else packet_data = RT.concatByteArray(packet_data, images.get(j));
      }
      // Concatenates all images end to end and copies the result from offset 0 of image_data.
      System.arraycopy(packet_data, 0, this.image_data, 0, packet_data.length); 
    }
    
    
    
    public List<byte[]> getImages() {
        ArrayList<byte[]> images = new ArrayList<byte[]>();
        // Stops at the first slot marked 0xFF, so indexes {4, 0xFF, 7} return only one image, a
        // 128-byte copy.
        for (int i = 0; i < indexes.length && indexes[i] != BYTE_VALUE; i++) {
            byte[] image = new byte[IMAGE_LENGTH];
            Arrays.fill(image, (byte) 0x00);
            System.arraycopy(this.image_data, i * IMAGE_LENGTH, image, 0, IMAGE_LENGTH);
            images.add(image);
        }
        return images;
    }
    
}
