/*
 * Sends screen images to a device as SetImage packets and formats image bytes as hex strings.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.core.hex.Hex;
import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetImage;
import com.jalralor.netservice.udp.packetcomponents.img.ImageData;
import com.jalralor.netservice.udp.packetcomponents.img.ImageSend;

import java.util.ArrayList;

/*Отправка изображений устройству*/
public final class UDPImages {

    private final UDPSend s;

    protected UDPImages(UDPSend s) {
        this.s = s;
    }

    /*Изменить изображение на экране*/
    public void setImage(DeviceData d, byte[] newIndexes, ArrayList<byte[]> images)
            throws Exception {
        s.send(d, new SetImage(newIndexes, images), null);
    }

    /**
     * ImageData is driven like an iterator: startSender must come first, then each chunk from
     * getData is sent with its own indexes until isEndSender reports the end. Replies are not
     * handled because no Answer is passed.
     */
    public void setImage(DeviceData d, ImageData imageData)
            throws Exception {
        imageData.startSender();
        while (!imageData.isEndSender()) {
            ImageSend send = imageData.getData();
            setImage(d, send.getIndexes(), send.getData());
        }
    }

    /**
     * Gives one hex string per image in list order; an empty list gives an empty array.
     */
    public static String[] toStringArrBytes(ArrayList<byte[]> images) {
        String[] arr = new String[images.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = Hex.bytesToHexStr(images.get(i));

        return arr;
    }

    public static String toStringBytes(byte[] image) {
        return Hex.bytesToHexStr(image);
    }

}
