package com.jalralor.stadiumboard.core.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.game.TimersControl;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stubs.board.BoardStandIn;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SBSecurityTest {

	@Test
	void boardWithoutLicenceFileHasNoLicence(@TempDir Path userDir) throws Exception {
		BoardStandIn board = new BoardStandIn(InetAddress.getLoopbackAddress(), 0);
		board.start();
		try {
			Services.get(UDPCService.class).setServerSocketPort(board.getPort());
			MACAddress mac = new MACAddress(board.mac);
			SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
			sb.initialize(new ValueProperty<>(new Device(mac, new IPAddress("127.0.0.1"), "board", board.type)));

			// как TempModification.run: лицензия платы ищется в license/<MAC>.lic
			SBSecurity security = Services.getAndroid(SBSecurity.class, SBSecurity::new);
			security.streamToFile(() -> new FileInputStream(userDir.resolve("license/" + mac.toFileName() + ".lic").toFile()));
			List<Boolean> answers = new CopyOnWriteArrayList<>();
			CountDownLatch loaded = new CountDownLatch(1);
			security.IS_LICENSE.addListener(answers::add);
			security.IS_LOADING_LICENSE.addListener(loading -> {
				if (!loading) loaded.countDown();
			});
			Configuration cfg = sb.getSettings().getCfg();
			cfg.setUpdateSports(true);
			security.updateConfiguration(cfg);

			assertTrue(loaded.await(10, TimeUnit.SECONDS));
			assertEquals(List.of(false), answers);
			assertTrue(security.getSportList().isEmpty());
		} finally {
			board.close();
			Services.deleteServices(SBSecurity.class, TimersControl.class, SBFactory.class, ExtraDevices.class, UDPCService.class);
		}
	}
}
