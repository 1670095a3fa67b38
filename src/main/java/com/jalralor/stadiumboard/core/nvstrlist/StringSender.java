/*
 * Cycles through a stored list of Nvstr entries on a service thread. Each entry goes to the shared
 * board actions, then the thread pauses for that entry's delay, or the default entry's delay when
 * its own is zero. Any change to startStop resets the position and interrupts the pause, and close
 * sets exit and interrupts so run can return. Load, save and def replace or persist the list and
 * default entry while holding a lock on the class's simple name.
 */
package com.jalralor.stadiumboard.core.nvstrlist;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.filestorage.util.Def;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;
import com.jalralor.filestorage.util.Save;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.UDPProfiles;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;

import java.io.IOException;
import java.io.Serializable;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public final class StringSender extends ServiceThread implements Serializable {

	private static final ReadOnlyValueProperty<BoardActions>	actions	= Services
			.getAndroid(SBFactory.class, SBFactory::new).getActions();

	private static final long					serialVersionUID		= 6410127608267365958L;
	private static final String					key						= StringSender.class.getSimpleName();

	private volatile boolean					exit					= false;

	public final ValueProperty<Boolean>			startStop				= new ValueProperty<Boolean>(false);
	private int									currentIndex			= 0;

	private final RArr<Nvstr>					listNvstrs				= new RArr<>();
	private Nvstr								defaultNvstr;
	private final ValueProperty<Boolean> 		modified	= new ValueProperty<Boolean>(true);

	{
		// Fires on every change, to true or false, so starting always begins at the first entry
		// and a sleeping loop wakes to re-read the flag.
		startStop.addListener((nv) -> {
			currentIndex = 0;
			interrupt();
		});
		defaultNvstr = new Nvstr();
		defaultNvstr.loadFX();
		defaultNvstr.font.set(UDPFont.fontList.get(1).toString());
		defaultNvstr.colorText.set(UDPColor.colorArrWithoutDefault[7]);
		defaultNvstr.bg.set(UDPColor.colorArrWithoutDefault[0]);
		defaultNvstr.profile.set(UDPProfiles.profilesArrWithoutDef[0]);
		defaultNvstr.clearFX();

	}

	public final Nvstr getDefaultNvstr() {
		return defaultNvstr;
	}

	public RArr<Nvstr> getListNvstrs() {
		return listNvstrs;
	}

	@Override
	public void run() {
		while (!exit) {
			while (startStop.get()) {
				// Stays true only if every entry's delay is zero. With the default's delay also
				// zero, nothing could pause, so the loop stops itself.
				boolean isBreak = true;
				for (int i = 0; i < listNvstrs.length(); i++) {
					if (listNvstrs.get(i).timeSleepSecInt != 0) {
						isBreak = false;
						break;
					}
				}
				if (isBreak && defaultNvstr.timeSleepSecInt != 0)
					isBreak = false;
				if (isBreak || listNvstrs.isEmpty()) {
					startStop.set(false);
					break;
				}
				// Wraps to the start, and also covers a list that load or def made shorter than
				// the current position.
				if (currentIndex >= listNvstrs.length())
					currentIndex = 0;
				final Nvstr n = listNvstrs.get(currentIndex);
				currentIndex++;
				// Skips an entry that has no delay of its own when the default has none either.
				if (n.timeSleepSecInt == 0 && defaultNvstr.timeSleepSecInt == 0)
					continue;
				actions.get().setNvstr(n, modified.get());
				// Example: an entry with delay 0 and a default of 5 sleeps 5000 ms.
				final int timeSleep = n.timeSleepSecInt == 0 ? defaultNvstr.timeSleepSecInt : n.timeSleepSecInt;
				mySleep(timeSleep * 1000);
			}
			// Waits until the startStop listener or close interrupts.
			if (!exit)
				mySleep(Long.MAX_VALUE);
		}
	}

	private void mySleep(long l) {
		try {
			// An interrupt only ends the pause early, and the caller's loop then rechecks its
			// flags.
			Thread.sleep(l);
		}
		catch (InterruptedException e) {}
	}

	@Override
	public Runnable close() {
		return () -> {
			exit = true;
			startStop.set(false);
			interrupt();
		};
	}

	public ObservableList<Nvstr> loadFX() {
		// Each entry's loadFX runs before the entries are wrapped in a new observable list.
		final Nvstr[] arr = listNvstrs.toArray(new Nvstr[listNvstrs.length()]);
		for (int i = 0; i < arr.length; i++)
			arr[i].loadFX();
		return FXCollections.observableArrayList(arr);
	}

	public void reset() {
		currentIndex = 0;
	}

	@SuppressWarnings("unused")
	@Def
	private void def() {
		synchronized (key) {
			if (!listNvstrs.isEmpty())
				listNvstrs.removeAll();
		}
	}

	@SuppressWarnings("unused")
	@Load
	private void load(FileStorage fs) {
		synchronized (key) {
			defaultNvstr = Nvstr.load(key + "def", fs);
			if (!listNvstrs.isEmpty())
				listNvstrs.removeAll();
			// The stored count tells how many entries to read from the indexed keys.
			int len = (int) fs.get(key + "-len");
			if (len != 0)
				for (int i = 0; i < len; i++)
					listNvstrs.add(Nvstr.load(key + i, fs));
		}
	}

	@SuppressWarnings("unused")
	@Save
	private void save(FileStorage fs) throws IOException {
		synchronized (key) {
			Nvstr.save(key + "def", fs, defaultNvstr);
			// The count is saved first, under its own key, so load knows how many indexed entries
			// follow.
			fs.store(key + "-len", listNvstrs.length());
			if (!listNvstrs.isEmpty())
				for (int i = 0; i < listNvstrs.length(); i++)
					Nvstr.save(key + i, fs, listNvstrs.get(i));
		}
	}

	@Override
	public void resetService() throws RestartServiceException {
		super.resetService();
		// Clears exit after the base reset so a restarted run loop keeps going.
		exit = false;
	}
	
	/**
	 * Passed with every entry that run sends to setNvstr.
	 */
	public void setModified(Boolean modified) {
		this.modified.set(modified);
	}
	public boolean isModified() {
		return modified.get();
	}
}
