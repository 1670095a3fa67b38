/*
 * Flashes one sport's configuration onto the current device on a background thread and reports
 * progress through the SportInterface callbacks. The shared SBFactory serves as the lock, so
 * installs run one at a time. The device property stays empty while the install runs, and finish
 * then restores the device that was captured at construction. The end callback gets true only when
 * flashing and the settings reset both finish without an exception.
 */
package com.jalralor.stadiumboard.core.license;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udpinstall.InstallingSign;
import com.jalralor.netservice.services.udpinstall.UDPIService;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.SBFactory;

final class InstallSport {

	private static final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
	private final UDPIService service = Services.getAndroid(UDPIService.class, UDPIService::new);

	private final SportInterface sportInterface;
	
	private final ValueProperty<Device> deviceValueProperty = sb.deviceValueProperty();
	/**
	 * Read once during construction, before the worker thread starts; finish puts this value back.
	 */
	private final Device device = deviceValueProperty.get();

	boolean isInstall = false;

	protected InstallSport(SportPacket sport, SportInterface sportInterface) {
		this.sportInterface = sportInterface;
		new Thread(() -> {
			synchronized (sb) {
				
				sportInterface.start.run();
				sportInterface.progress.run(-1D);
				sportInterface.log.set("Инициализация");
				
				deviceValueProperty.set(null);
				
				// Recovery packets are flashed as stored, while other packets first pass through
				// the factory's modification. A null result ends the install with false.
				byte[] sportData = sport.isDefault() ? sport.getSport() : sb.getModification(sport.getSport());
				
				if (sportData == null) {
					finish();
					return;
				}

				try {
					sportInterface.log.set(String.format("Установка \"%s\"", sport.getName()));
					service.flashDevice(device, InstallingSign.CONFIG, sportData, sportInterface.progress, true);
					sb.getSettings().reset();
					isInstall = true;
				} catch (Exception e) {
					RLogger.printStackTrace(e);
				}
				
				finish();
			}
		}).start();
	}

	private void finish() {
		sportInterface.end.run(isInstall);
		deviceValueProperty.set(device);
	}

	@SuppressWarnings("unused")
	private byte[] encryptSport(byte[] data) {
		return sb.getModification(data);
	}

}
