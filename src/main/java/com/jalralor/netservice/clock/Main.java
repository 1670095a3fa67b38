/*
 * Demo loop for the board named by the board.address property: after starting BrightFlashing on
 * the device, a thread rebuilds a 255-cell frame about every 10 ms and sends it packet by packet.
 * createPullStringsArrayTime fills cells with "#0nA", flattens the packets into a Value list
 * ordered by id, lets the Nums processors overwrite cells, then repacks them by position;
 * createPullStringsArray instead fills random "#<0..7>nA" codes.
 */
package com.jalralor.netservice.clock;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.clock.ciferblat.Background;
import com.jalralor.netservice.clock.ciferblat.Minute;
import com.jalralor.netservice.services.demo.U653Demo;
import com.jalralor.netservice.udp.BrightFlashing;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.StrData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Main {

    static int MODE = 25;
    static int mode = 0;

    public static void main(String[] args) throws Exception {
        // адрес платы: -Dboard.address=...
        U653Demo demo = U653Demo.getByIPDevice(new IPAddress(System.getProperty("board.address", "192.168.0.155")));
        new BrightFlashing(new ValueProperty<>(demo.getDevice())).setProcess(true).start();
        new Thread(() -> {
            while (true) {
                // The same Background and Minute are used on every pass, so each frame carries
                // identical cells: 255 cells at 32 per packet give seven packets of 32 and one of
                // 31.
                List<StrData> strData = createPullStringsArrayTime(255, 32, new Nums(new Background("1", "2"), new Minute(1, "7", "6")));
                if (mode > MODE) {}
                for (StrData strDatum : strData)
                    demo.send((client, device) -> {
                        client.strings.setStrings(device,
                                strDatum,
                                StringTypes.RSTRS
                        );
                    });
                // Reset then increment, so after the first pass mode cycles through 1..170.
                if (mode == 170)
                    mode = 0;
                ++mode;
                // An interrupt is swallowed, so the loop keeps running.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }).start();

    }

    /**
     * Splits ids 0..length-1 into consecutive packets of at most maxSizeInPacket cells with zero
     * profiles; length 70 with 32 gives packets of 32, 32 and 6.
     */
    public static List<StrData> createPullStringsArray(int length, final int maxSizeInPacket) {
        final Random random = new Random();

        List<StrData> list = new ArrayList<>();
        String[] strings;
        byte[] ids;
        byte[] profiles;
        for (int i = 0, size; i < length; ) {
            if ((size = length - i) < 0) // ограничитель
                break;
            // The ternary also reassigns size, keeping profiles and ids the same length as
            // strings.
            strings = new String[size >= maxSizeInPacket ? (size = maxSizeInPacket) : size];
            for (int j = 0; j < strings.length; j++)
                strings[j] = String.format("#%dnA", random.nextInt(8));
            profiles = new byte[size];
            ids = new byte[size];
            for (int k = 0; k < ids.length; k++) {
                // Ids are cast to byte, so ids above 127 wrap negative: 200 becomes -56.
                ids[k] = (byte) i;
                ++i;
            }
            list.add(new StrData(strings, profiles, ids));
        }
        return list;
    }

    public static List<StrData> createPullStringsArrayTime(int length, final int maxSizeInPacket, Nums nums) {
        final Random random = new Random();

        List<StrData> list = new ArrayList<StrData>();
        String[] strings;
        byte[] ids;
        byte[] profiles;
        for (int i = 0, size; i < length; ) {
            if ((size = length - i) < 0) // ограничитель
                break;
            strings = new String[size >= maxSizeInPacket ? (size = maxSizeInPacket) : size];
            for (int j = 0; j < strings.length; j++)
                strings[j] = "#0nA";
            profiles = new byte[size];
            ids = new byte[size];
            for (int k = 0; k < ids.length; k++) {
                ids[k] = (byte) i;
                ++i;
            }
            list.add(new StrData(strings, profiles, ids));
        }
        List<Value> values = new ArrayList<>();
        // Collects values in id order by casting i to byte; for length 255 this gives 256 entries,
        // ids 0..254 and then id 0 again once i reaches 256. Each Value byte comes from the
        // profile array.
        for (int i = 0; i != 257; i++)
            for (StrData strData : list) {
                int j = 0;
                for (byte id : strData.getIds()) {
                    if ((byte) i == id)
                        values.add(new Value(strData.getStrings()[j], strData.getProfiles()[j]));
                    ++j;
                }


            }
        // Processors edit values in place in the order Nums holds them, so a later one overwrites
        // an earlier one's cells.
        nums.process(values);
        if (!list.isEmpty())
            list.clear();
        for (int i = 0, size; i < length; ) {
            if ((size = length - i) < 0) { // ограничитель
                break;
            }
            strings = new String[size >= maxSizeInPacket ? (size = maxSizeInPacket) : size];
            // Cell k takes values[k] by position; entries past length, such as the repeated id 0,
            // are not read.
            for (int j = 0; j < strings.length; j++)
                strings[j] = values.get(i + j).s;
            profiles = new byte[size];
            ids = new byte[size];
            for (int k = 0; k < ids.length; k++) {
                ids[k] = (byte) i;
                ++i;
            }
            list.add(new StrData(strings, profiles, ids));
        }
        return list;
    }
}
