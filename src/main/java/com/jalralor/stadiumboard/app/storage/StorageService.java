/*
 * Keeps two per-device file storages, system.cpp and settings.cpp, plus one root storage whose
 * path is built with no device. Whenever the selected device changes, the old device's loaded
 * storages are saved first, then new storages are built for the new device and loaded if objects
 * are registered for them. Every method locks the same monitor, so registration, device switching,
 * saving and loading never overlap. init must run before forcedLoad, because forcedLoad reads the
 * device property that init sets.
 */
package com.jalralor.stadiumboard.app.storage;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.SBFactory;

import java.io.IOException;

// Включение загрузки в случае определённого устройство
// Отключение загрузки если устройства нет
// Сохранение в случае смены устройства
public final class StorageService implements ServiceStrategy {
	
	private final Object lock = new Object();
	
	protected ValueProperty<Device> device;
	private StoragePath storagePath;
	
	private FileStorage root;
	
	private StorageService() {} // Синглтон!
	
	public void init(StoragePath storagePath) {
		synchronized (lock) {
			this.storagePath = storagePath;
			
			try {
				// If this path fails, the error is logged and getRootStorage returns null.
				root = new FileStorage(storagePath.getUserPath(null, "system.cpp"));
			} catch (IOException e) {
				RLogger.printStackTrace(e);
			}
			
			device = Services.get(SBFactory.class).deviceValueProperty();
			device.addListener(this::deviceListener);
			// Runs the listener once by hand so a device that is already selected gets its
			// storages now.
			deviceListener(device.get());
		}
	}
	
	/**
	 * Objects bound to system.cpp; a repeated add is kept twice.
	 */
	private final RArr<Object> SystemClasses = new RArr<>();
	private Object SettingsTeamClass = null;
	
	/**
	 * Clears the current storage's list and registers the whole list again, without loading.
	 */
	public void addSystemClass(Object c) {
		synchronized (lock) {
			SystemClasses.add(c);
			if (system != null) {
				system.clearListenClasses();
				if (!SystemClasses.isEmpty()) {
					system.addListenClass(SystemClasses.getArray());
				}
			}
		}
	}
	
	/**
	 * A single object only; passing null unregisters it on the next device switch.
	 */
	public void setSettingsClass(Object c) {
		synchronized (lock) {
			SettingsTeamClass = c;
			if (settingsTeam != null) {
				settingsTeam.clearListenClasses();
				if (SettingsTeamClass != null) {
					settingsTeam.addListenClass(SettingsTeamClass);
				}
			}
		}
	}
	
	protected FileStorage system, settingsTeam;
	/**
	 * Set only after a successful load; deviceListener saves a storage on switch only if its flag
	 * is set.
	 */
	private boolean systemLoaded, settingsTeamLoaded;
	
	public void forcedLoad() {
		synchronized (lock) {
			deviceListener(device.get());
		}
	}
	
	/**
	 * Order matters: save the old storages while their flags still hold, then reset the flags. For
	 * example, with system loaded and no settings object, a switch writes only the old system.cpp.
	 */
	protected void deviceListener(Device newDevice) {
		synchronized (lock) {
			save(systemLoaded, settingsTeamLoaded);
			systemLoaded = false;
			settingsTeamLoaded = false;
			
			if (newDevice == null) {
				system = null;
				settingsTeam = null;
			} else {
				try {
					system = new FileStorage(storagePath.getUserPath(newDevice, "system.cpp"));
					// With nothing registered the storage is still created but not loaded, and its
					// flag stays false.
					if (!SystemClasses.isEmpty()) {
						system.addListenClass(SystemClasses.getArray()).load();
						systemLoaded = true;
					}
					
				} catch (Exception e) {
					RLogger.printStackTrace(e);
				}
				// Separate try, so a failure on system.cpp still lets settings.cpp load.
				try {
					settingsTeam = new FileStorage(storagePath.getUserPath(newDevice, "settings.cpp"));
					if (SettingsTeamClass != null) {
						settingsTeam.addListenClass(SettingsTeamClass).load();
						settingsTeamLoaded = true;
					}
				} catch (Exception e) {
					RLogger.printStackTrace(e);
				}
			}
		}
	}
	
	/**
	 * Each save also needs the storage to exist and to have a registered object.
	 */
	public void save(boolean system, boolean settingsTeam) {
		synchronized (lock) {
			if (system && this.system != null && !SystemClasses.isEmpty()) {
				try {
					this.system.save();
				} catch (IOException e) {
					RLogger.printStackTrace(e);
				}
			}
			if (settingsTeam && this.settingsTeam != null && SettingsTeamClass != null) {
				try {
					this.settingsTeam.save();
				} catch (IOException e) {
					RLogger.printStackTrace(e);
				}
			}
		}
	}
	
	/**
	 * Unlike save, this loads even when no object is registered, and it marks the storage as
	 * loaded.
	 */
	public void load(boolean system, boolean settingsTeam) {
		synchronized (lock) {
			if (system && this.system != null) {
				this.system.load();
				systemLoaded = true;
			}
			if (settingsTeam && this.settingsTeam != null) {
				this.settingsTeam.load();
				settingsTeamLoaded = true;
			}
		}
	}
	
	@Override
	public void resetService() throws RestartServiceException {
		
	}
	
	/**
	 * Null before init or after a failed root path.
	 */
	public FileStorage getRootStorage() {
		return root;
	}
	
}
