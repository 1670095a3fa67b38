package com.jalralor.stadiumboard.app.storage;

import com.jalralor.core.files.FileSizeHandler;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.Configuration;

import java.io.File;

/**
 * Polls the selected device's license file once a second while handling is on, and otherwise
 * sleeps until interrupted.
 */
public final class LicenseFileHandler extends ServiceThread {
	
	private static final SBSecurity security = Services.get(SBSecurity.class);
	
	private boolean process = false; // Определяет работу Thread
	private boolean exit = false; // Определяет завершение Service
	private Configuration c;
	private File licenseFile;
	private boolean exists = false;
	private FileSizeHandler handler;
	
	public void setDevice(ValueProperty<Device> device) {
		device.addListener(nv -> {
			if (nv == null) {
				licenseFile = null;
				stopHandle();
			} else {
				// Path is license/<mac file name>.lic, relative to the working directory.
				licenseFile = new File(String.format("license%s%s.lic", File.separator, nv.getMac().toFileName()));
				handler = new FileSizeHandler(licenseFile);
				handler.addListener(s -> {
					if (c != null) {
						security.updateConfiguration(c);
					}
				});
			}
		});
	}
	
	/**
	 * The interrupt wakes the thread from either sleep so the cleared flag is seen at once.
	 */
	public void stopHandle() {
		process = false;
		interrupt();
	}
	
	/**
	 * The configuration is stored before the flag is set, so the polling loop never starts without
	 * it.
	 */
	public void runHandle(Configuration c) {
		this.c = c;
		process = true;
		interrupt();
	}
	
	@Override
	public void run() {
		while (!exit) {
			while (process) {
				if (licenseFile != null) {
					// Compared with the last seen state, so a creation or a deletion each triggers
					// one update. Size changes while the file exists go to the handler.
					if (licenseFile.exists() != exists) { // Обработка файла при удалении и создании
						security.updateConfiguration(c);
						exists = licenseFile.exists();
					} else if (licenseFile.exists()) {
						handler.handle();
					}
				}
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// New information has arrived or the application is closed. You need to go to the next loop
				}
			}
			
			try {
				// Idles until runHandle, stopHandle or close interrupts it.
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				// The application is closed or the next stage of synchronization has come
			}
		}
	}

	@Override
	public Runnable close() {
		return () -> {
			// process ends the inner loop and exit ends the outer one. Both are set before the
			// interrupt wakes the thread.
			exit = true; // Теперь пришел флаг на то, что можно завершить поток
			process = false;
			interrupt();
		};
	}
	
	@Override
	public void resetService() throws RestartServiceException {
		super.resetService();
	}
	
}
