/*
 * Holds the list of extra devices and the choice of configuration file. Methods marked @Def, @Save
 * and @Load set defaults for, store and restore the two path settings under the keys
 * "ExtDev-isDef" and "ExtDev-path". An optional Runnable lets a UI be notified on demand through
 * callFXListener.
 */
package com.jalralor.stadiumboard.core.extradevices;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.filestorage.util.Def;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;
import com.jalralor.filestorage.util.Save;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtraDevices implements ServiceStrategy {
	private static final String DEFAULT_PATH = "sbcfg.xml";
	private Runnable fxListener;
	private boolean defaultPath;
	private String userPath = "";
	/**
	 * getList returns this same instance, so callers see and change the live list.
	 */
	private final List<Device> extraDevices = new ArrayList<>(0);
	
	public ExtraDevices() {};
	
	public List<Device> getList() { return extraDevices; }
	
	public void clear() { JavaFX.clearList(extraDevices); }
	
	/**
	 * Uses "sbcfg.xml", relative to the working directory, when defaultPath is set or userPath is
	 * null, and userPath otherwise.
	 */
	public File getFile() { 
		String path = DEFAULT_PATH;
		if(defaultPath == false && userPath != null)
			path = userPath;
		
		return new File(path);
	}
	
	public boolean isDefaultPath() { return defaultPath; }
	public void setDefaultPath(boolean defaultPath) { this.defaultPath = defaultPath; }
	public String getUserPath() { return userPath; }
	public void setUserPath(String userPath) {this.userPath = userPath; }

	@Def
	private void def() {
		defaultPath = true;
		userPath = "";
	}
	
	@Save
	private void save(FileStorage fs) throws IOException {
		fs.store("ExtDev-isDef", defaultPath);
		fs.store("ExtDev-path", userPath);
	}

	@Load
	private void load(FileStorage fs) {
		// The values are cast back to the types save() stored. The boolean cast unboxes, so the
		// stored value must be non-null.
		defaultPath = (boolean) fs.get("ExtDev-isDef");
		userPath = (String) fs.get("ExtDev-path");
	}
	
	@Override
	public void resetService() throws RestartServiceException {}

	/**
	 * Runs the listener on the calling thread, and does nothing when no listener is set.
	 */
	public void callFXListener() {
		if(fxListener != null)
			fxListener.run();
	}

	public void setFXListener(Runnable fxListener) { this.fxListener = fxListener; }
	public void deleteFXListener() { fxListener = null; }

}
