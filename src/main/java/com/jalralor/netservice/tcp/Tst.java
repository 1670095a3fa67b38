/*
 * Manual check of the board client. It connects to the host and port taken from system properties,
 * defaulting to localhost and 3001, and uploads an image file to the big screen as JPG under the
 * name newF. It then asks the screen to show it and makes a few more calls, logging any
 * IOException from either step.
 */
package com.jalralor.netservice.tcp;

import com.jalralor.logger.RLogger;
import com.jalralor.netservice.tcp.roadboard.TClient;
import com.jalralor.netservice.tcp.roadboard.types.TypeImage;

import java.io.File;
import java.io.IOException;

class Tst {

    private static TClient client;

    public static void main(String[] args) {

        // адрес RoadBoard: -Droadboard.host=... -Droadboard.port=...
        client = new TClient(System.getProperty("roadboard.host", "localhost"), System.getProperty("roadboard.port", "3001"));

        try {
            String path = "C:\\Users\\Programmer\\Desktop\\work\\IT\\ItlineBox\\EthernetFlasher\\src\\main\\resources\\com\\itline\\ethernetflasher\\images\\";
            path += "closeHover.png";
            // A first command-line argument replaces the default image path.
            File image = new File(args.length > 0 ? args[0] : path);
            client.get().big().image().set("newF", image, TypeImage.JPG);
            client.get().big().image().show();
        } catch (IOException ex) {
            RLogger.printStackTrace(ex);
        }

        try {
            letsGo();
        } catch (IOException e) {
            RLogger.printStackTrace(e);
        }
    }

    private static void letsGo() throws IOException {
        client.get().big();
        client.get().image();
        client.get().small().listAccess();
    }
}
