/*
 * Exercises the TCP road-board protocol against an in-process RoadBoardServer, which is created
 * before each test and stopped after it. Uploads go either through the TCPCService facade with a
 * TDevice target or through the TClient call chain. Each test then reads the listing or the bytes
 * back to confirm what the server stored. The object returned by each upload is closed before
 * anything is read back.
 */
package com.jalralor.netservice.tcp;

import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.tcp.TCPCService;
import com.jalralor.netservice.services.tcp.TDevice;
import com.jalralor.netservice.tcp.roadboard.TClient;
import com.jalralor.netservice.tcp.roadboard.types.TypeImage;
import com.jalralor.netservice.tcp.roadboard.types.TypeVideo;
import com.jalralor.netservice.udp.addresses.IPAddress;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import com.jalralor.stubs.roadboard.RoadBoardServer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class RoadBoardTest {
    private RoadBoardServer board;
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system choose a free port; getPort reports the one actually bound, and
        // the tests use that.
        board = new RoadBoardServer("127.0.0.1", 0);
    }

    @AfterEach
    void stop() {
        board.stop();
    }

    @Test
    void serviceUploadsImageAndListsIt() throws Exception {
        File img = Files.write(dir.resolve("logo.png"), new byte[]{1, 2, 3}).toFile();
        TCPCService s = Services.get(TCPCService.class);
        TDevice d = new TDevice(new IPAddress("127.0.0.1"), board.getPort());
        // The result of setImage is closed at once, before the listing and the byte download query
        // the same server.
        s.bigBoard.setImage(d, "logo.png", img).close();
        assertEquals("[\"logo.png\"]", s.bigBoard.getImageList(d).toString());
        assertArrayEquals(new byte[]{1, 2, 3}, s.bigBoard.getImage(d, "logo.png"));
    }

    @Test
    void localhostDeviceGoesToTheAddressSet() throws Exception {
        RoadBoardServer other = new RoadBoardServer("127.0.0.3", 0);
        try {
            // The device is built with only a port and given its address afterwards. Only the
            // second server, on its own address and port, can answer here, so an empty list shows
            // the address set later was used.
            TDevice d = new TDevice(other.getPort());
            d.setIP(new IPAddress("127.0.0.3"));
            assertEquals("[]", Services.get(TCPCService.class).bigBoard.getImageList(d).toString());
        } finally {
            other.stop();
        }
    }

    @Test
    void clientUploadsUnderGivenName() throws Exception {
        File f = Files.write(dir.resolve("f"), new byte[]{4}).toFile();
        TClient client = new TClient("127.0.0.1", board.getPort());
        // Names are given without extension and come back with one that follows the type: "newF"
        // with PNG lists as "newF.png", and "clip" with MP4 as "clip.mp4". The same one-byte file
        // serves both uploads.
        client.get().big().image().set("newF", f, TypeImage.PNG).close();
        client.get().big().video().upload("clip", f, TypeVideo.MP4).close();
        assertEquals("[\"newF.png\"]", client.get().big().image().list().toString());
        assertEquals("[\"clip.mp4\"]", client.get().big().video().list().toString());
    }
}
