package com.jalralor.stadiumboard.app.storage;

import com.jalralor.netservice.udp.megafirmware.device.Device;

// Хранилище файлов приходящих в функции getUserPath идёт устройство
public interface StoragePath {
	
	/**
	 * Implementations must accept a null device, since the root storage is requested that way.
	 */
	public String getUserPath(Device device, String fileName);
	
}
