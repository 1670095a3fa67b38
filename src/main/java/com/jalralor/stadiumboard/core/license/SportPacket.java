/*
 * A Sport carrying the configuration bytes to flash. The transient fields mean serialization keeps
 * only the descriptor.
 */
package com.jalralor.stadiumboard.core.license;

import com.jalralor.netservice.services.udpinstall.InstallingSign;

final class SportPacket extends Sport {

	private final transient byte[] sport;
	private transient boolean isDefault;

	protected SportPacket(final Sport data, final byte[] sport, final Boolean isPro) {
		// Active when marked active with non-empty data, or whenever pro is set; inactive packets
		// drop their bytes.
		super(data.name, data.sizeBoard, data.isActive && sport != null && sport.length > 0 || isPro);
		validCalling();
		this.sport = isActive ? sport : null;
		this.isDefault = false;
	}

	private void validCalling() {
		// Frame 0 is this method and frame 1 the constructor, so frame 2 is the creator; any
		// creator other than SBSecurity.putSports ends the process.
		final StackTraceElement element = new Exception().getStackTrace()[2];
		if (
				!element.getClassName().equals(SportPacket.class.getName().replace(SportPacket.class.getSimpleName(), SBSecurity.class.getSimpleName()))
				||
				!element.getMethodName().equals("putSports")
		) System.exit(0);
	}

	protected SportPacket(final byte[] recovery) {
		// Active only when the bytes fill exactly one CONFIG section.
		super("Восстановление...", null, recovery.length == InstallingSign.CONFIG.getSectionSize());
		validCalling();
		this.sport = recovery;
		this.isDefault = true;
	}

	protected boolean isSport() {
		return sport != null;
	}

	protected byte[] getSport() {
		return sport;
	}
	
	protected boolean isDefault() {
		return isDefault;
	}
}
