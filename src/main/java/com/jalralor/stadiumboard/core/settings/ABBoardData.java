/*
 * Holds the siren and main-timer-sync flags of one attack board and converts them to and from
 * two-character text, with one digit per flag: siren true and sync false gives "10".
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.logger.RLogger;

public final class ABBoardData {
	protected final boolean siren;
	protected final boolean syncMainTimer;
	
	public ABBoardData(boolean siren, boolean syncMainTimer) {
		this.siren = siren;
		this.syncMainTimer = syncMainTimer;
	}
	
	/**
	 * A null input or one shorter than two characters gives both flags false. Only the first two
	 * characters are read, and any further characters are ignored.
	 */
	public ABBoardData(String input) {
		if (input==null) {
			siren = false;
			syncMainTimer = false;
		}
		else {
			if (input.length()<2) {
				siren = false;
				syncMainTimer = false;
			}
			else {
				siren = strToBool(input.charAt(0));
				syncMainTimer = strToBool(input.charAt(1));
			}
		}
	}
	
	public String convertToText() {
		return String.format("%d%d", boolToInt(siren), boolToInt(syncMainTimer));
	}
	
	private static byte boolToInt(boolean v) {
		return  (byte)(v ? 1 : 0);
	}
	
	/**
	 * Only the digit '1' gives true. Other digits give false, and a non-digit such as 'x' logs the
	 * parse exception and also gives false.
	 */
	private static boolean strToBool(char c) {
		try {
			byte b = Byte.parseByte(c+"");
			return b==1;
		}
		catch(NumberFormatException e) {
			RLogger.printStackTrace(e);
		}
		return false;
	}

}
