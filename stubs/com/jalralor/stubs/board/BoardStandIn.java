/*
 * Заменяет плату табло (устройство с прошивкой U653), с которой программа говорит по UDP (порт 5001).
 * Отвечает тем, кто прислал пакет: заголовок MAC[6] | cmd | тип | id[4] (числа LE), ответ - свой MAC, cmd+1, тот же id.
 * Понимает поиск, сеть, яркость, конфигурацию, дату/время, строки, числа, таймеры, ЕЕ-константы,
 * изображения, режим и калибровку: хранит записанное и отвечает на запросы из него; идущие таймеры считает.
 * Запись прошивки (UDPIService): команды 100 (ABORT, ENTER, STATE, EEPROM_CLEAR, DONE), блоки данных 102
 * по 1024 байта; отвечает 101 | тип | состояние | раздел | адрес или результат (READY - следующий адрес).
 * Запуск (несколько плат - адреса через запятую, см. main): mvn -q compile exec:java
 * -DmainClass=com.jalralor.stubs.board.BoardStandIn -Dboard.address=127.0.0.1 -Dboard.port=5001
 */
package com.jalralor.stubs.board;

import com.jalralor.netservice.udp.addresses.MACAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoardStandIn extends Thread {

	private static final Charset CP1251 = Charset.forName("windows-1251");
	private static final int HEADER = 12;
	private static final int NONE = 0xFF;

	/** Строки: команды запроса и записи, строк в пакете, длина строки */
	public enum Str {
		NVSTR(20, 22, 1, 1024), RSTR(23, 25, 8, 128), CSTR(26, -1, 8, 128),
		NVSTRS(60, 62, 8, 128), RSTRS(63, 65, 32, 32), EESTR(75, 77, 16, 64);
		final int get, set, count, length;

		Str(int get, int set, int count, int length) {
			this.get = get; this.set = set; this.count = count; this.length = length;
		}
	}

	/** Числа: команды запроса и записи (по 128 в пакете: id - 2 байта, число - 4) */
	public enum Num {
		NVNUM(28, 30), RNUM(31, 33), CNUM(34, -1), EENUM(72, 74);
		final int get, set;

		Num(int get, int set) {
			this.get = get; this.set = set;
		}
	}

	private final DatagramSocket socket;

	public final byte[] mac = {0x02, 0x00, 0x00, 0x00, 0x06, 0x53};
	public int type = 6;
	public String name = "BoardStandIn";
	public final byte[] ip, mask = {(byte) 255, (byte) 255, (byte) 255, 0}, gw = new byte[4];
	public int version = 653, firmwareDays = 9000;
	public int bright = 50;
	public int safe, toWatchdog, autobright;
	public short tMin, tMax;
	public long clockOffset;
	public int loadMode, currentMode;
	public final short[] eeConsts = new short[32];
	public final byte[] calib = new byte[20];
	public final Map<Str, String[]> strings = new HashMap<>();
	public final Map<Str, byte[]> profiles = new HashMap<>();
	public final Map<Num, Map<Integer, Integer>> nums = new HashMap<>();
	public final Map<Integer, byte[]> timers = new ConcurrentHashMap<>();
	public final Map<Integer, byte[]> images = new ConcurrentHashMap<>();
	/** Записанные разделы прошивки: IMAGE 0, FONT 1, CONFIG 2, FPGA_EXT 4 */
	public final Map<Integer, byte[]> sections = new ConcurrentHashMap<>();
	/** Размер образа IMAGE; FONT и CONFIG - 128 и 64 КБ; FPGA_EXT пишется до команды DONE */
	public int imageSize = 524288;
	private int section = -1;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/** Остальные платы сети: поиск, пришедший этой плате (на адрес рассылки), получают и они */
	public final List<BoardStandIn> neighbours = new ArrayList<>();
	private long counted = System.nanoTime();

	/** @param port 0 - любой свободный */
	public BoardStandIn(InetAddress address, int port) throws IOException {
		super("board-stand-in");
		setDaemon(true);
		socket = new DatagramSocket(new InetSocketAddress(address, port));
		ip = address.getAddress();
		for (Str s : Str.values()) {
			strings.put(s, new String[NONE]);
			profiles.put(s, new byte[NONE]);
		}
		for (Num n : Num.values()) nums.put(n, new ConcurrentHashMap<>());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				receive(buf, p.getLength(), p.getSocketAddress());
				if (buf[6] == 1) for (BoardStandIn b : neighbours) b.receive(buf, p.getLength(), p.getSocketAddress());
			} catch (IOException e) {
				if (!socket.isClosed()) e.printStackTrace();
			}
		}
	}

	private void receive(byte[] buf, int length, SocketAddress from) throws IOException {
		if (length < HEADER || !isForMe(buf)) return;
		if (buf[6] == 100 || buf[6] == 102) {
			install(ByteBuffer.wrap(buf, 0, length).order(ByteOrder.LITTLE_ENDIAN), from);
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(buf, HEADER, length - HEADER).slice().order(ByteOrder.LITTLE_ENDIAN);
		byte[] data = answer(buf[6] & 0xFF, in);
		if (data == null) return;
		ByteBuffer out = ByteBuffer.allocate(HEADER + data.length)
				.put(mac).put((byte) (buf[6] + 1)).put((byte) type).put(buf, 8, 4).put(data);
		socket.send(new DatagramPacket(out.array(), out.capacity(), from));
	}

	private boolean isForMe(byte[] packet) {
		byte[] to = Arrays.copyOf(packet, 6);
		byte[] broadcast = new byte[6];
		Arrays.fill(broadcast, (byte) NONE);
		return Arrays.equals(to, mac) || Arrays.equals(to, broadcast);
	}

	/** Данные ответа на команду cmd или null, если команда не знакома */
	private synchronized byte[] answer(int cmd, ByteBuffer in) {
		switch (cmd) {
			case 1:
				return le(48).put(text(name, 32)).put(ip).put(mask).put(gw)
						.putShort((short) version).putShort((short) firmwareDays).array();
			case 6:
				name = text(in, 32);
				in.get(ip).get(mask).get(gw);
				// отвечает текущими значениями, как на запрос
			case 4:
				return le(44).put(text(name, 32)).put(ip).put(mask).put(gw).array();
			case 9:
				bright = in.getInt();
			case 7:
				return le(4).putInt(bright).array();
			case 12:
				safe = in.getInt();
				tMin = in.getShort();
				tMax = in.getShort();
				toWatchdog = in.getInt();
				autobright = in.getInt();
			case 10:
				return le(16).putInt(safe).putShort(tMin).putShort(tMax).putInt(toWatchdog).putInt(autobright).array();
			case 15:
				clockOffset = in.getInt() - now();
			case 13:
				return le(4).putInt((int) (now() + clockOffset)).array();
			case 36:
				return timers(in, false);
			case 38:
				return timers(in, true);
			case 41:
				for (int i = 0; i < eeConsts.length && in.remaining() >= 2; i++) eeConsts[i] = in.getShort();
			case 39:
				ByteBuffer consts = le(64);
				for (short c : eeConsts) consts.putShort(c);
				return consts.array();
			case 47:
				byte[] indexes = new byte[8];
				in.get(indexes);
				for (int i = 0; i < indexes.length; i++) {
					byte[] image = new byte[128];
					in.get(image);
					if ((indexes[i] & 0xFF) != NONE) images.put(indexes[i] & 0xFF, image);
				}
				return new byte[0];
			case 52:
				loadMode = currentMode = in.getInt();
			case 50:
				return le(8).putInt(loadMode).putInt(currentMode).array();
			case 80:
				in.get(calib);
			case 78:
				return calib.clone();
		}
		for (Str s : Str.values()) if (cmd == s.get || cmd == s.set) return strings(s, in, cmd == s.set);
		for (Num n : Num.values()) if (cmd == n.get || cmd == n.set) return nums(n, in, cmd == n.set);
		return null;
	}

	/** Состояния записи: IDLE 0, READY 2, DONE 4, RESULT 5 (результат 0 - OK) */
	private synchronized void install(ByteBuffer in, SocketAddress to) throws IOException {
		if (in.get(6) == 102) {
			int addr = in.getInt(8), sec = in.getInt(12);
			if (sec != section) {
				installReply(to, 0, sec, 0);
				return;
			}
			if (addr == written.size()) written.write(in.array(), 16, in.limit() - 16);
			int size = section == 0 ? imageSize : section == 1 ? 131072 : section == 2 ? 65536 : Integer.MAX_VALUE;
			if (written.size() < size) {
				installReply(to, 2, sec, written.size());
				return;
			}
			installReply(to, 4, sec, 0);
			installDone(to);
			return;
		}
		int cmd = in.getShort(8), sec = in.getShort(10);
		switch (cmd) {
			case 1:
				section = sec;
				written.reset();
			case 3:
				installReply(to, section >= 0 ? 2 : 0, section >= 0 ? section : sec, written.size());
				break;
			case 2:
				section = -1;
				break;
			case 4:
				Arrays.fill(eeConsts, (short) 0);
				nums.get(Num.EENUM).clear();
				Arrays.fill(strings.get(Str.EESTR), null);
				break;
			case 5:
				if (section == sec) installDone(to);
				else installReply(to, 0, sec, 0);
		}
	}

	private void installDone(SocketAddress to) throws IOException {
		sections.put(section, written.toByteArray());
		System.out.println("Board stand-in: section " + section + " written, " + written.size() + " bytes");
		installReply(to, 5, section, 0);
		section = -1;
	}

	private void installReply(SocketAddress to, int state, int sec, int value) throws IOException {
		ByteBuffer out = le(16).put(mac).put((byte) 101).put((byte) type).putShort((short) state).putShort((short) sec).putInt(value);
		socket.send(new DatagramPacket(out.array(), out.capacity(), to));
	}

	/** Ответ: id, профили, строки фиксированной длины; при записи сначала сохраняет присланные */
	private byte[] strings(Str s, ByteBuffer in, boolean set) {
		byte[] ids = new byte[s.count];
		in.get(ids);
		String[] values = strings.get(s);
		byte[] prf = profiles.get(s);
		if (set) {
			byte[] newPrf = new byte[s.count];
			in.get(newPrf);
			for (int i = 0; i < s.count; i++) {
				String value = text(in, s.length);
				if ((ids[i] & 0xFF) == NONE) continue;
				values[ids[i] & 0xFF] = value;
				prf[ids[i] & 0xFF] = newPrf[i];
			}
		}
		ByteBuffer out = le(s.count * (2 + s.length)).put(ids);
		for (byte id : ids) out.put((id & 0xFF) == NONE ? 0 : prf[id & 0xFF]);
		for (byte id : ids) out.put(text((id & 0xFF) == NONE ? null : values[id & 0xFF], s.length));
		return out.array();
	}

	/** Ответ: 128 id, затем 128 чисел; при записи сначала сохраняет присланные */
	private byte[] nums(Num n, ByteBuffer in, boolean set) {
		short[] ids = new short[128];
		in.asShortBuffer().get(ids);
		in.position(256);
		Map<Integer, Integer> values = nums.get(n);
		for (int i = 0; i < ids.length && set; i++) {
			int value = in.getInt();
			if (ids[i] != -1) values.put(ids[i] & 0xFFFF, value);
		}
		ByteBuffer out = le(128 * 6);
		for (short id : ids) out.putShort(id);
		for (short id : ids) out.putInt(id == -1 ? 0 : values.getOrDefault(id & 0xFFFF, 0));
		return out.array();
	}

	/**
	 * Запрос: 64 байта индексов (0xFF - нет); запись: 64 индекса по 2 байта и 64 таймера по 16 байт,
	 * у таймера меняются только поля, отмеченные в его байте fields.
	 * Ответ: 64 индекса по 2 байта (0x00FF - нет) и 64 таймера
	 */
	private byte[] timers(ByteBuffer in, boolean set) {
		count();
		int[] ids = new int[64];
		for (int i = 0; i < ids.length; i++) ids[i] = set ? in.getShort() & 0xFFFF : in.get() & 0xFF;
		for (int i = 0; i < ids.length && set; i++) {
			byte[] t = new byte[16];
			in.get(t);
			if (ids[i] == NONE) continue;
			byte[] timer = timers.computeIfAbsent(ids[i], k -> new byte[16]);
			int fields = t[15];
			if ((fields & 1) != 0) timer[14] = t[14];
			if ((fields & 2) != 0) System.arraycopy(t, 0, timer, 0, 4);
			if ((fields & 4) != 0) System.arraycopy(t, 4, timer, 4, 4);
			if ((fields & 8) != 0) System.arraycopy(t, 8, timer, 8, 4);
			if ((fields & 16) != 0) System.arraycopy(t, 12, timer, 12, 2);
		}
		ByteBuffer out = le(64 * 18);
		for (int id : ids) out.putShort((short) id);
		for (int id : ids) out.put(id == NONE ? new byte[16] : timers.getOrDefault(id, new byte[16]));
		return out.array();
	}

	/** Идущие таймеры (состояние 1) считают от from к to в сотых долях секунды и встают в конце */
	private void count() {
		long elapsed = (System.nanoTime() - counted) / 10_000_000;
		counted += elapsed * 10_000_000;
		for (byte[] timer : timers.values()) {
			if (timer[14] != 1) continue;
			ByteBuffer t = ByteBuffer.wrap(timer).order(ByteOrder.LITTLE_ENDIAN);
			int current = t.getInt(0), from = t.getInt(4), to = t.getInt(8);
			current = (int) (from > to ? Math.max(to, current - elapsed) : Math.min(to, current + elapsed));
			t.putInt(0, current);
			if (current == to) timer[14] = 0;
		}
	}

	/** Время платы: секунды местного времени от 01.01.2000 */
	private static long now() {
		return (System.currentTimeMillis() - new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis()) / 1000;
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Текст windows-1251, дополненный нулями до length байт */
	private static byte[] text(String value, int length) {
		return Arrays.copyOf(value == null ? new byte[0] : value.getBytes(CP1251), length);
	}

	/** Текст length байт до первого нуля */
	private static String text(ByteBuffer in, int length) {
		byte[] b = new byte[length];
		in.get(b);
		int end = 0;
		while (end < length && b[end] != 0) end++;
		return new String(b, 0, end, CP1251);
	}

	/**
	 * Платы по адресам board.address (через запятую; первая получает поиск и передаёт его остальным),
	 * их MAC board.mac и имена board.name (через запятую, по умолчанию - последний байт MAC и номер растут),
	 * константы CNUM board.cnum ("255:…,249:…": вид спорта, записанный на плату)
	 */
	public static void main(String[] args) throws IOException {
		String[] addresses = System.getProperty("board.address", "127.0.0.1").split(",");
		String[] macs = System.getProperty("board.mac", "").split(","), names = System.getProperty("board.name", "").split(",");
		List<BoardStandIn> boards = new ArrayList<>();
		for (int i = 0; i < addresses.length; i++) {
			BoardStandIn board = new BoardStandIn(InetAddress.getByName(addresses[i].trim()), Integer.getInteger("board.port", 5001));
			board.mac[5] += i;
			if (i < macs.length && !macs[i].isBlank()) System.arraycopy(new MACAddress(macs[i]).getMAC(), 0, board.mac, 0, 6);
			if (i < names.length && !names[i].isBlank()) board.name = names[i].trim();
			else if (i > 0) board.name += " " + (i + 1);
			for (String c : System.getProperty("board.cnum", "").split(","))
				if (!c.isBlank()) board.nums.get(Num.CNUM).put(Integer.valueOf(c.split(":")[0].trim()), Integer.valueOf(c.split(":")[1].trim()));
			System.out.println("Board stand-in " + board.name + " (" + new MACAddress(board.mac) + ") listens on "
					+ board.socket.getLocalSocketAddress());
			boards.add(board);
		}
		boards.get(0).neighbours.addAll(boards.subList(1, boards.size()));
		for (BoardStandIn board : boards.subList(1, boards.size())) board.start();
		boards.get(0).run();
	}
}
