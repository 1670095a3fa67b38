package com.jalralor.netservice.services.tcp;

public class SmallBoard {

    /**
     * Формирует url изображения на RBoard
     *
     * @param device устройство
     * @param name   имя изображения
     */

    public void getImage(TDevice device, String name) {
        String s = device.getUrl() + RBInfo.ALL_GET_IMG + name;
    }

    public void getVideo(TDevice device, String name) {
        String s = device.getUrl() + RBInfo.ALL_GET_VID + name;
    }


}
