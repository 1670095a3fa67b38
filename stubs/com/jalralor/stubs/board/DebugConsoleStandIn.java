/*
 * Заменяет отладочную консоль платы (UDP, порт 5010 с обеих сторон): копит присланные символы до CR LF
 * и возвращает строку консоли (эхо введённой строки с CR LF) на порт 5010 отправителя.
 * Порт 5010 заняли бы и плата, и программа, поэтому на одной машине заменитель запускают в своём сетевом
 * пространстве имён (ip netns, veth), см. README.
 * Запуск: java -cp target/classes com.jalralor.stubs.board.DebugConsoleStandIn [адрес, по умолчанию все]
 */
package com.jalralor.stubs.board;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class DebugConsoleStandIn {
	private static final int PORT = 5010;

	public static void main(String[] args) throws IOException {
		DatagramSocket socket = new DatagramSocket(args.length > 0
				? new InetSocketAddress(args[0], PORT) : new InetSocketAddress(PORT));
		Map<InetAddress, ByteArrayOutputStream> lines = new HashMap<>();
		System.out.println("Debug console stand-in listens on " + socket.getLocalSocketAddress());
		byte[] buf = new byte[2048];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			ByteArrayOutputStream line = lines.computeIfAbsent(p.getAddress(), k -> new ByteArrayOutputStream());
			line.write(buf, 0, p.getLength());
			String text = line.toString("windows-1251");
			if (!text.endsWith("\r\n")) continue;
			line.reset();
			if (text.trim().isEmpty()) continue;
			System.out.print("Debug console: " + text);
			byte[] echo = text.getBytes("windows-1251");
			socket.send(new DatagramPacket(echo, echo.length, p.getAddress(), PORT));
		}
	}
}
