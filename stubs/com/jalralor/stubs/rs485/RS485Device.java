/*
 * Заменитель табло на линии RS485: читает команды ":" + адрес + команда [+ контрольная сумма]
 * с последовательного порта (например, с конца пары псевдотерминалов socat), проверяет адрес
 * (свой или 255) и контрольную сумму, запоминает присвоенные значения ("mode=1" - mode: 1)
 * и отвечает на команды, адресованные ему, строкой ":" + адрес + "OK" + CR.
 * Запуск: com.jalralor.stubs.rs485.RS485Device порт [адрес, по умолчанию 1] [EIGHT|CRC16|WithoutControlSum, по умолчанию EIGHT]
 */
package com.jalralor.stubs.rs485;

import com.jalralor.core.hex.ControlSum;
import com.jalralor.core.hex.Hex;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RS485Device extends Thread {
    private static final Charset CP1251 = Charset.forName("windows-1251");
    private final String port;
    private final int address;
    private final ControlSum cs;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public RS485Device(String port, int address, ControlSum cs) {
        super("rs485-device");
        setDaemon(true);
        this.port = port;
        this.address = address;
        this.cs = cs;
    }

    /**
     * @return последнее присвоенное значение ("mode", "br", "rs1"...) или null
     */
    public String get(String key) {
        return values.get(key);
    }

    @Override
    public void run() {
        try (FileInputStream in = new FileInputStream(port); FileOutputStream out = new FileOutputStream(port)) {
            ByteArrayOutputStream burst = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                burst.write(b);
                if (in.available() > 0) continue;
                Thread.sleep(20);
                if (in.available() > 0) continue;
                // пауза на линии - конец посылки
                for (String frame : burst.toString(CP1251).split(":"))
                    if (!frame.isEmpty()) frame(frame, out);
                burst.reset();
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("RS485: порт закрыт " + e.getMessage());
        }
    }

    private void frame(String frame, FileOutputStream out) throws IOException {
        String body = frame;
        if (cs != ControlSum.WithoutControlSum) {
            int star = frame.lastIndexOf('*');
            if (star < 0 || !Hex.getControlSum(cs, ":" + frame.substring(0, star + 1)).equalsIgnoreCase(frame.substring(star + 1))) {
                System.out.println("RS485: неверная контрольная сумма :" + frame);
                return;
            }
            body = frame.substring(0, star);
        }
        int digits = 0;
        while (digits < body.length() && Character.isDigit(body.charAt(digits))) digits++;
        if (digits == 0) return;
        int to = Integer.parseInt(body.substring(0, digits));
        if (to != address && to != 255) return;
        String cmd = body.substring(digits);
        int eq = cmd.indexOf('=');
        values.put(eq < 0 ? cmd : cmd.substring(0, eq), eq < 0 ? "" : cmd.substring(eq + 1));
        System.out.println("RS485: " + to + " " + cmd);
        if (to == address) {
            out.write((":" + body.substring(0, digits) + "OK\r").getBytes(CP1251));
            out.flush();
        }
    }

    public static void main(String[] args) {
        new RS485Device(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 1,
                args.length > 2 ? ControlSum.valueOf(args[2]) : ControlSum.EIGHT).run();
    }
}
