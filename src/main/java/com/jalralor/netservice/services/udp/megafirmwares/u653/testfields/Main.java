/*
 * Manual test that waits for a demo device, registers the RSTR field with the DeviceAdapter
 * service, then sends each line typed on standard input as that string; typing [exit ends the
 * process.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.demo.U653Demo;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.Scanner;

public class Main {

    @RSTR
    private IString rstr0;


    public static void main(String[] args) throws Exception {

        Device device = null;
        // Polls every 200 ms; exceptions are swallowed, so this waits without limit while no
        // device is found.
        while (device == null) {
            try {
                Thread.sleep(200);
                device = U653Demo.getFirstDevice().getDevice();
            } catch (Exception e) {}
        }
        System.err.println("Устройство найдено");

        Main main = new Main();
        DeviceAdapter adapter = Services.get(DeviceAdapter.class);

        adapter.setProcess(true);
        adapter.setDevice(device);

        // Fills rstr0; before this call it is null and the input loop below would throw.
        adapter.createController(main);

        Scanner scanner = new Scanner(System.in);

        System.out.println("'[exit' - exit");

        while (scanner.hasNext()) {
            String s = scanner.nextLine();

            // The value is set before the flag, so a pass never sends a flagged old value; [exit
            // is flagged too before the exit.
            main.rstr0.set(s);
            main.rstr0.apply();

            if(s.equals("[exit")) {
                System.exit(0);
            }

        }
    }

    /**
     * After one second, sets rstr0 to a random phrase on a new thread without calling apply, so it
     * is not flagged for sending.
     */
    private void init() {
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            rstr0.set(RandomPhraseGenerator.generateRandomPhrase());
        }).start();
    }
}
