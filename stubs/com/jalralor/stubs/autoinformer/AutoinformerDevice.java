/*
 * Заменитель автоинформатора: подключается к TCP-серверу программы (AutoinformerService),
 * принимает команды (windows-1251, конец команды - CR) и отвечает на каждую строкой "команда: OK" (CR LF).
 * Запуск: com.jalralor.stubs.autoinformer.AutoinformerDevice [адрес сервера, по умолчанию 127.0.0.1] [порт, по умолчанию 8095]
 */
package com.jalralor.stubs.autoinformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public class AutoinformerDevice extends Thread {
    private static final Charset CP1251 = Charset.forName("windows-1251");
    private final Socket socket;

    public AutoinformerDevice(String host, int port) throws IOException {
        super("autoinformer-device");
        socket = new Socket(host, port);
    }

    @Override
    public void run() {
        try (InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            ByteArrayOutputStream cmd = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (b != 13) {
                    cmd.write(b);
                    continue;
                }
                String c = cmd.toString(CP1251);
                cmd.reset();
                System.out.println("Автоинформатор: команда " + c);
                out.write((c + ": OK\r\n").getBytes(CP1251));
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("Автоинформатор: соединение закрыто");
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws IOException {
        new AutoinformerDevice(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 8095).start();
    }
}
