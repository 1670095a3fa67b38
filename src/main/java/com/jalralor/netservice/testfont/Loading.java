/*
 * Runs an endless demo on one board that redraws seven text strings: two labels animated over four
 * frames, a bar that grows step by step, a bar of random length, their toUI values and a cycling
 * symbol. A background thread builds each frame, hands it to the demo's send call, then waits a
 * random 0 to 299 ms before the next one.
 */
package com.jalralor.netservice.testfont;

import com.jalralor.core.util.RT;
import com.jalralor.core.util.progress.ProgressCalc;
import com.jalralor.netservice.services.demo.U653Demo;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;

import java.nio.charset.Charset;
import java.util.Random;

public class Loading {

    public static void main(String[] args) throws Exception {
        // адрес платы: -Dboard.address=...
        U653Demo demo = U653Demo.getByIPDevice(System.getProperty("board.address", "192.168.0.150"));
        demo.drawRstrs("");

        new Thread(() -> {
            // Four variants per label form the animation frames: bare, one dot, a byte decoded
            // through toString, and an ellipsis.
            String L1 = "Скачивание";
            String L2 = L1 + ".";
            String L3 = L1 + toString(new byte[]{2});
            String L4 = L1 + "\u2026";

            String LL1 = "Установка";
            String LL2 = LL1 + ".";
            String LL3 = LL1 + toString(new byte[]{2});
            String LL4 = LL1 + "\u2026";

            // Each of the four frames pairs one of these single bytes with its own prefix in
            // circle.
            byte[] C1 = new byte[]{3};
            byte[] C2 = new byte[]{4};
            byte[] C3 = new byte[]{5};
            byte[] C4 = new byte[]{6};
            byte[] circle = null;

            int loading = 0;
            int progress = 0;

            int maxProgress = 30;

            Object object = new Object();
            Random random = new Random();

            while (true) {
                StringBuilder data = new StringBuilder();
                StringBuilder pData = new StringBuilder();

                // loading walks 0, 1, 2, 3 and repeats: frame 3 sets it to -1, so the increment
                // below brings it back to 0.
                if (loading == 0) {
                    data.append(L1);
                    pData.append(LL1);

                    circle = RT.concatByteArray("#1c".getBytes(), C1);
                } else if (loading == 1) {
                    data.append(L2);
                    pData.append(LL2);

                    circle = RT.concatByteArray("#5c".getBytes(), C2);
                } else if (loading == 2) {
                    data.append(L3);
                    pData.append(LL3);

                    circle = RT.concatByteArray("#3c".getBytes(), C3);
                } else if (loading == 3) {
                    data.append(L4);
                    pData.append(LL4);
                    loading = -1;

                    circle = RT.concatByteArray("#6c".getBytes(), C4);
                }
                loading++;

                //spaces
                data.append(" ");
                pData.append(" ");

                StringBuilder progressStr = new StringBuilder();
                StringBuilder pStr = new StringBuilder();

                // Random bar length from 0 to 29, drawn anew each frame and independent of
                // progress.
                int p = random.nextInt(maxProgress);

                // The steady bar holds progress copies of the byte-1 character, so it grows by one
                // per frame from 0 to 30.
                for (int i = 0; i < progress; i++) {
                    progressStr.append(toString(new byte[]{1}));
                }

                for (int i = 0; i < p; i++) {
                    pStr.append(toString(new byte[]{1}));
                }

                ProgressCalc progressCalc = new ProgressCalc(maxProgress);

                // Once progress passes 30 it restarts at 0, so bar lengths run 29, 30, 0, 1.
                if (++progress > maxProgress) {
                    progress = 0;
                }

                // The lambda may only capture effectively final locals, hence these copies;
                // finalProgress is taken after the increment, so a bar of 5 characters is sent
                // with toUI(6).
                byte[] finalCircle = circle;
                int finalProgress = progress;

                demo.send((client, device) -> {
                    try {
                        // Slots 0 to 2 carry the first label, its bar and toUI value, slots 3 to 5
                        // the second label with the random bar, and slot 6 the circle bytes.
                        client.strings.setStrings(device, new StrData(
                                new StrDataItem(data.toString(), 0),
                                new StrDataItem(progressStr.toString(), 1),
                                new StrDataItem(progressCalc.toUI(finalProgress), 2),

                                new StrDataItem(pData.toString(), 3),
                                new StrDataItem(pStr.toString(), 4),
                                new StrDataItem(progressCalc.toUI(p), 5),

                                new StrDataItem(toString(finalCircle), 6)), StringTypes.RSTR);
                    } catch (Exception e) {
                        // Wrapping lets the checked exception leave the lambda.
                        throw new RuntimeException(e);
                    }
                });

                try {
                    Thread.sleep(random.nextInt(300));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

        }).start();
    }

    /**
     * Decodes with windows-1251, where each single byte maps to one character; null gives an empty
     * string.
     */
    public static String toString(byte[] data) {
        if (data == null) {
            return "";
        }

        return new String(data, Charset.forName("windows-1251"));
    }
}
