package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.services.udp.utils.BrightFormatException;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.DateBoard;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsMode;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNV;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNet;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNum;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stubs.board.BoardStandIn;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Задания U653Client через UDPCService и SearchDevices против заменителя платы */
class U653ClientTest {

    /**
     * Shared by all tests and set once in start, so tests write over each other's board state and
     * must not depend on their order.
     */
    private static BoardStandIn board;
    private static UDPCService service;
    private static U653Client client;
    private static Device device;

    /**
     * A request that sends with the given callback; the lambda may throw, as setBright does for
     * bad input.
     */
    interface Request<T extends ResponseMegaPacket> {
        void send(Answer<T> ans) throws Exception;
    }

    /**
     * The callback completes the future; with no reply in 5 s get throws TimeoutException, and an
     * exception reply fails with its name as the message.
     */
    private static <T extends ResponseMegaPacket> T answer(Class<T> type, Request<T> request) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        request.send(f::complete);
        T ans = f.get(5, TimeUnit.SECONDS);
        assertFalse(ans.isException(), ans.getNameException());
        return ans;
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 binds any free port, read back later with getPort.
        board = new BoardStandIn(InetAddress.getLoopbackAddress(), 0);
        board.start();
        System.setProperty(IPAddress.BROADCAST_PROPERTY, "127.0.0.1");
        service = new UDPCService(500);
        service.setServerSocketPort(board.getPort());
        client = service.getClient(U653Client.class);
        device = client.others.getDevices()[0];
    }

    @AfterAll
    static void stop() {
        // close returns a Runnable, and running it does the shutdown.
        service.close().run();
        board.close();
    }

    @Test
    void searchFindsTheBoardWithItsAddress() {
        assertEquals("BoardStandIn", device.getName());
        assertEquals(new IPAddress("127.0.0.1"), device.getIP());
        assertEquals(new MACAddress(board.mac), device.getMac());
        assertEquals("653", device.getVersion());
    }

    @Test
    void stringsAreWrittenAndRead() throws Exception {
        client.strings.setStrings(device, new StrData(new StrDataItem("Счёт 2:1", 1, 3), new StrDataItem("Гости", 0, 9)), StringTypes.RSTR);
        // The strings come back in the order of the requested indices, 9 then 3, and index 3 keeps
        // the profile 1 it was written with.
        AnsStr ans = answer(AnsStr.class, a -> client.strings.getStrings(device, StringTypes.RSTR, a, 9, 3));
        assertArrayEquals(new String[]{"Гости", "Счёт 2:1"}, java.util.Arrays.copyOf(ans.getStrings().getStrings(), 2));
        assertEquals((byte) 1, ans.getStrings().getProfileForIndex(3));
        answer(AnsStr.class, a -> client.strings.set(device, new StrDataItem("Табло", 0, 0), StringTypes.NVSTR, a));
        assertEquals("Табло", board.strings.get(BoardStandIn.Str.NVSTR)[0]);
    }

    @Test
    void numbersAreWrittenAndRead() throws Exception {
        // -75000 needs a sign and more than 16 bits, so the read-back proves the whole value is
        // carried.
        answer(AnsNum.class, a -> client.others.setNum(device, 300, -75000, NumTypes.RNUM, a));
        assertEquals((Integer) (-75000), answer(AnsNum.class, a -> client.others.getNum(device, NumTypes.RNUM, a, 300)).getNums().getNumForIndex(300));
    }

    @Test
    void timerStateChangesOnlyTheState() throws Exception {
        // Set to start at 1500 and run toward 6000.
        Timer timer = new Timer(1500, 0, 6000);
        timer.setFields(true);
        timer.setState(TimerState.RUN);
        client.timers.set(device, 2, timer);
        answer(AnsTimer.class, a -> client.timers.setState(device, (byte) 2, TimerState.PAUSE, a));
        AnsTimer ans = answer(AnsTimer.class, a -> client.timers.get(device, a, (byte) 2));
        assertEquals((short) 2, ans.getIndex().get(0));
        int current = ans.getTimers().get(0).getCurrent(); // до паузы таймер шёл на заменителе платы
        assertTrue(current >= 1500 && current < 1600, "current " + current);
        assertEquals(6000, ans.getTimers().get(0).getTo());
        assertEquals(TimerState.PAUSE, ans.getTimers().get(0).getTimerState());
    }

    @Test
    void dateTimeIsSetAndRead() throws Exception {
        LocalDateTime at = LocalDateTime.of(2021, 6, 7, 8, 9, 10);
        answer(AnsDateTime.class, a -> client.others.setDate(device, new DateBoard(at), a));
        AnsDateTime ans = answer(AnsDateTime.class, a -> client.others.getDate(device, a));
        // The board's clock keeps running after it is set, so its reading may be ahead by up to 2
        // s but never behind.
        long diff = ans.getDate().getTime() - at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertTrue(diff >= 0 && diff <= 2000, "board time off by " + diff + " ms");
    }

    @Test
    void modeIsSetAndRead() throws Exception {
        // The mode is sent as text "3" and read back as the number 3.
        answer(AnsMode.class, a -> client.others.setMode(device, "3", a));
        assertEquals(3, answer(AnsMode.class, a -> client.others.getMode(device, a)).getCurrentMode());
    }

    @Test
    void brightnessIsSetAndReadWithinItsLimit() throws Exception {
        answer(AnsNV.class, a -> client.others.setBright(device, 40, a));
        assertEquals(40, answer(AnsNV.class, a -> client.others.getBright(device, a)).getBright());
        assertThrows(BrightFormatException.class, () -> client.others.setBright(device, 101));
        assertEquals(40, board.bright);
    }

    @Test
    void netSettingsAreSetAndRead() throws Exception {
        answer(AnsNet.class, a -> client.others.setNet(device, "Стадион", device.getIP(), new IPAddress("255.255.0.0"), new IPAddress("127.0.0.1"), a));
        AnsNet ans = answer(AnsNet.class, a -> client.others.getNet(device, a));
        assertEquals("Стадион", ans.getName());
        assertEquals(new IPAddress("255.255.0.0"), ans.getMask());
        assertEquals(new IPAddress("127.0.0.1"), ans.getGw());
    }

    @Test
    void noAnswerEndsInTimeoutException() throws Exception {
        // A socket that never answers, so the request can only end in the service's timeout.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            UDPCService quiet = new UDPCService(200);
            quiet.setServerSocketPort(silent.getLocalPort());
            CompletableFuture<AnsNV> f = new CompletableFuture<>();
            // A separate service aimed at the silent port leaves the shared one untouched.
            quiet.getClient(U653Client.class).others.getBright(device, f::complete);
            AnsNV ans = f.get(5, TimeUnit.SECONDS);
            assertTrue(ans.isException());
            // The timeout comes back to the callback as an exception answer, not as a thrown
            // error.
            assertEquals("Время ожидания истекло", ans.getNameException());
            quiet.close().run();
        }
    }
}
