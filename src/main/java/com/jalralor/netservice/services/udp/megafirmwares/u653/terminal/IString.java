/*
 * Reads a set of text rows from the console and sends them to the selected device as one StrData
 * of the given StringTypes. Everything runs in the constructor: first a row count, then an id, a
 * profile and a text line for each row, then a single setStrings request.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.terminal;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

class IString {

    protected final U653Client client;

    /**
     * Becomes true once the send has finished, whether it succeeded or failed, either from the
     * answer callback or when the request throws.
     */
    protected boolean isSend = false;

    public IString(U653Terminal terminal, StringTypes type) {
        client = Services.get(UDPCService.class).getClient(U653Client.class);

        final Scanner sc = terminal.sc;
        final int count = sc.nextInt();
        final List<StrDataItem> items = new ArrayList<>();
        for(int i = 0; i < count; i++){
            System.out.println(i + " - row");
            System.out.print("enter id:");
            // The value is narrowed to a byte, so values outside -128..127 wrap: 200 becomes -56.
            final byte id = (byte) sc.nextInt();

            System.out.print("enter profile:");
            final byte profile = (byte) sc.nextInt();

            System.out.print("enter text:");
            // nextInt leaves the rest of its line unread; this call discards it so that the
            // following nextLine returns the text itself.
            sc.nextLine();
            final String text = sc.nextLine();
            items.add(new StrDataItem(text, profile, id));
        }
        System.out.println("sending...");
        final StrData data = new StrData(items.toArray(new StrDataItem[0]));


        try {
            client.strings.setStrings(terminal.device.get(), data, type,ans -> {
                if (ans.isException()) {
                    System.err.println("Error sending string!");
                } else {
                    System.out.println("Success sending!");
                }

                isSend = true;
            });
        } catch (Exception e) {
            System.err.println("Error sending string!");
            isSend = true;
        }
    }


}
