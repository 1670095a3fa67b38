/*
 * Tracks whether a license for the connected device is loaded and builds the list of sports it
 * allows. Each configuration update starts a loader thread that replaces the previously tracked
 * one. Under a lock, the loader clears the list and then either marks the license absent or reads
 * the license keyed by the device MAC. Reading unpacks a default configuration and sport
 * descriptors, decrypts the bundled sports resource into per-sport arrays, and keeps those that
 * match the board size. install hands a valid entry to InstallSport.
 */
package com.jalralor.stadiumboard.core.license;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.GetterEx;
import com.jalralor.core.util.ITUtils;
import com.jalralor.core.util.Setter;
import com.jalralor.encryptor.Encryptor;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.licenseutility.License;
import com.jalralor.licenseutility.LicenseUtil;
import com.jalralor.licenseutility.Utils;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stadiumboard.core.settings.UpdateCfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;


public final class SBSecurity implements ServiceStrategy, UpdateCfg {
	
	private final Object lock = new Object();

	private static final ValueProperty<Thread> THREAD_LOADER = new ValueProperty<Thread>();
	private static final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);

	private static final List<Device> extraDevices = Services.getAndroid(ExtraDevices.class, ExtraDevices::new).getList();

	private static final String PATH_TO_SPORTS = "/com/jalralor/stadiumboard/core/sportClasses";

	public final ReadOnlyValueProperty<Boolean> IS_LICENSE;
	private final ValueProperty<Boolean> isLicense = new ValueProperty<Boolean>(false);

	/**
	 * Set from the active flag of the first license descriptor. When it is true, every listed
	 * sport counts as active.
	 */
	private final ValueProperty<Boolean> isPro = new ValueProperty<Boolean>(false);
		
	public final ReadOnlyValueProperty<Boolean> IS_PRO = isPro.toReadOnly();
					
	public final ReadOnlyValueProperty<Boolean> IS_LOADING_LICENSE;
	private final ValueProperty<Boolean> isLoadingLicense= new ValueProperty<Boolean>(false);

	
	/**
	 * Filled under lock. After a successful load, entry 0 is the recovery packet and the remaining
	 * entries are sports for this board size.
	 */
	private final List<Sport> packets = new ArrayList<Sport>();

	public SBSecurity() {
		this.IS_LICENSE = isLicense.toReadOnly();
		this.IS_LOADING_LICENSE = isLoadingLicense.toReadOnly();
		sb.getSettings().addListenerCfg(this);
	}

	@Override
	public void updateConfiguration(Configuration c) {
		Thread thread = new Thread(() -> {
			try {

				synchronized (lock) {
					isLoadingLicense.set(true);
					if (!packets.isEmpty()) packets.clear();
					ValueProperty<Device> device = sb.deviceValueProperty();
					// The license is off when sport updates are disabled, no device is set, or any
					// extra device is registered; only otherwise is the license read.
					if ( !c.isUpdateSports() || device.isEmpty() || !extraDevices.isEmpty() ) isLicense.set(false);
					else readLicense(device.get(), c.getSize());
					isLoadingLicense.set(false);
				}
			} catch (Exception ex) {
			}
		});

		Thread loader = THREAD_LOADER.get();

		// The previous loader is interrupted but not joined, and the lock keeps the two loaders
		// from working at the same time.
		if ( loader != null ) loader.interrupt();

		THREAD_LOADER.set(thread);

		thread.start();
	}

	private GetterEx<FileInputStream> getStream = null;
	public void streamToFile(GetterEx<FileInputStream> getStream) {
		this.getStream = getStream;
	}

	private void readLicense(Device device, final String sizeBoard) {
		final String userDir = System.getProperty("user.dir");
		final Setter<License> setLicense = (license) -> {
			if ( license != null ) {
				boolean isError = false;
				try {
					// Utils.load passes the password to the key provider. Capturing it here lets
					// putSports derive the same key afterwards. If key derivation fails, the error
					// is logged and the key is null.
					AtomicReference<String> password = new AtomicReference<String>(null);
					@SuppressWarnings("unchecked")
					Object[] sports = (Object[]) Utils.load(license.getData(), (pass) -> {
						password.set(pass);
						try {
							return LicenseUtil.getKey(pass);
						} catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException e) {
							RLogger.printStackTrace(e);
							RLogger.err("Неверный файл лицензии.");
						}
						return null;
					});
					// Element 0 of the decoded payload holds the default configuration bytes, and
					// element 1 holds the sport descriptor list.
					putSports((byte[]) sports[0], (ArrayList<Sport>) sports[1], password.get(), sizeBoard);
					isLicense.set(true);
				} catch (ClassNotFoundException e) {
					// This exception gets its own message. On any error the license is marked
					// absent and the list is emptied, so no partly built packets remain.
					isError = true;
					RLogger.err("Устаревший файл лицензии.");
				} catch (Exception e) {
					RLogger.printStackTrace(e);
					isError = true;
				}
				if ( isError) {
					isLicense.set(false);
					JavaFX.clearList(packets);
				}
			} else isLicense.set(false);
		};
		if (getStream != null) {
			try {
				// A stream set through streamToFile takes precedence over the working directory.
				// Errors on this branch are caught and leave the license off.
				License.loadLicense(device.getMac(), setLicense, getStream.run());
			} catch (Exception e) {
				isLicense.set(false);
				RLogger.printStackTrace(e);
			}
		} else {
			License.loadLicense(device.getMac(), setLicense, new File(userDir));
		}
	}

	private void putSports(byte[] defaultConfig, ArrayList<Sport> sports, String pass, final String sizeBoard) throws Exception {
		SizeBoard size = new SizeBoard(sizeBoard);
		if (defaultConfig != null && sports != null) {
			final InputStream is = SBSecurity.class.getResourceAsStream(PATH_TO_SPORTS);
			byte[] dataFile = Encryptor.decrypt(IOUtils.toByteArray(is), LicenseUtil.getKey(pass));
			FileStorage reader = new FileStorage().loadAndGet(dataFile);
			String heading = (String) reader.get("heading", pass);
			byte[] encryptData = (byte[]) reader.get("dataSport", pass);
			byte[] decryptData = Encryptor.decrypt(encryptData, LicenseUtil.getKey(pass));
			// The heading holds the array count followed by each array's length, separated by
			// slashes, and the decrypted block is sliced in that order. For "2/3/5", array 0 gets
			// bytes 0 to 2 and array 1 gets bytes 3 to 7.
			String[] headingData = heading.split("/");
			int lenHeading = Integer.parseInt(headingData[0]);
			int lenStart = 0;
			byte[][] dataSport = new byte[lenHeading][];
			for (int i = 0; i < lenHeading; i++) {
				int lenArray = Integer.parseInt(headingData[i + 1]);
				byte[] array = new byte[lenArray];
				for (int j = 0; j < lenArray; j++) {
					array[j] = decryptData[lenStart++];
				}
				dataSport[i] = array;
			}
			RLogger.msg("sizeBoard:" + sizeBoard);
			
			// Descriptor 0 carries only the pro flag, and descriptor i+1 pairs with data array i,
			// so the list needs at least count + 1 entries.
			isPro.set(sports.get(0).isActive);

			// SportPacket ends the process unless its creator is this method, so packets must be
			// built directly here. The recovery packet always goes first, whatever the board size.
			packets.add(new SportPacket(defaultConfig));

			for (int i = 0; i < lenHeading; i++) {
				Sport sport = sports.get(i + 1);
				RLogger.msg("SP-" + sport.getName() + ":" + sport.sizeBoard);
				if ( size.equalsValues(sport.sizeBoard)) {
					packets.add(new SportPacket(sport, dataSport[i], isPro.get()));
				}
			}
		} else throw new IllegalArgumentException();
	}


	/**
	 * Returns the live list, which loader threads clear and refill.
	 */
	public List<Sport> getSportList() {
 		return packets;
	}

	/**
	 * The cast runs only for active sports, so any active entry passed here must be a SportPacket.
	 */
	public boolean validSport(Sport sport) {
		return sport.isActive && ((SportPacket) sport).isSport();
	}

	public void install(Sport sport, SportInterface sportInterface) {
		// Invalid sports throw; valid ones start an asynchronous install, and this method returns
		// at once.
		if (validSport(sport)) new InstallSport((SportPacket) sport, sportInterface);
		else throw new RuntimeException();
	}

	/**
	 * Clears only the flag; the sport list stays until the next load or a call to resetSports.
	 */
	public void resettingTheLicense() {
		isLicense.set(false);
	}
	
	private final class SizeBoard {
		
		private final String sizeBoard;

		public SizeBoard(final String sizeBoard) {
			// These four sizes are kept as written, and any other value is reduced to what
			// stripNonDigits returns before comparison.
			if ( ITUtils.equals(sizeBoard, "2x2") || ITUtils.equals(sizeBoard, "3x4") || ITUtils.equals(sizeBoard, "5x5") ||  ITUtils.equals(sizeBoard, "6x6") ) this.sizeBoard = sizeBoard;
			else this.sizeBoard = String.valueOf(ITUtils.stripNonDigits(sizeBoard));
		}
		
		protected boolean equalsValues(final String sportSize) {
			return ITUtils.equals(sizeBoard, sportSize);
		}		
		
	}

	public void resetSports() {
		synchronized (lock) {
			if ( !packets.isEmpty() ) packets.clear();
		}
	}

	@Override
	public void resetService() throws RestartServiceException {
	}

}
