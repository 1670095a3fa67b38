/*
 * Writes one device with an empty name through CfgDevicesWriter into a temporary directory and
 * checks that the XML holds an empty name element. It then reads the file back with
 * CfgDevicesReader and expects a single device with the same name, MAC and IP text.
 */
package com.jalralor.stadiumboard.core.extradevices;

import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Конфиг устройств, записанный редактором, читается обратно */
class CfgDevicesReaderTest {

	/**
	 * JUnit creates a new directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/** Пустое имя редактор пишет как {@code <name/>} */
	@Test
	void readsADeviceWithAnEmptyName() throws Exception {
		File file = dir.resolve("boards.xml").toFile();
		new CfgDevicesWriter(null, null, new Device("02:00:00:00:06:53", "127.0.0.1", "", 6)).write(file);
		assertTrue(Files.readString(file.toPath()).contains("<name/>"));
		CfgDevicesReader reader = new CfgDevicesReader(file);
		assertEquals(1, reader.getList().size());
		assertEquals("", reader.getFirst().getName());
		assertEquals("02:00:00:00:06:53", reader.getFirst().getMac().toString());
		assertEquals("127.0.0.1", reader.getFirst().getIP().toString());
	}
}
