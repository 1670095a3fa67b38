/*
 * Keeps one-hot selections of background and font colour, eight options each with codes 0 to 7. It
 * loads them from, and writes them to, bit fields through the Configuration bit helpers. Every
 * method locks on an object passed in, so the selections stay consistent with the lock's owner.
 */
package com.jalralor.stadiumboard.core.settings;

public final class TeamCfg {
	public final ColorCfg bgBlack = new ColorCfg(0);
	public final ColorCfg bgRed = new ColorCfg(1);
	public final ColorCfg bgGreen = new ColorCfg(2);
	public final ColorCfg bgYellow = new ColorCfg(3);
	public final ColorCfg bgDarkBlue = new ColorCfg(4);
	public final ColorCfg bgPurple = new ColorCfg(5);
	public final ColorCfg bgBlue = new ColorCfg(6);
	public final ColorCfg bgWhite = new ColorCfg(7);
	
	public final ColorCfg fontBlack = new ColorCfg(0);
	public final ColorCfg fontRed = new ColorCfg(1);
	public final ColorCfg fontGreen = new ColorCfg(2);
	public final ColorCfg fontYellow = new ColorCfg(3);
	public final ColorCfg fontDarkBlue = new ColorCfg(4);
	public final ColorCfg fontPurple = new ColorCfg(5);
	public final ColorCfg fontBlue = new ColorCfg(6);
	public final ColorCfg fontWhite = new ColorCfg(7);
	
	public final ColorCfg[] bgArr = new ColorCfg[] {bgBlack, bgRed, bgGreen, bgYellow, bgDarkBlue, bgPurple, bgBlue, bgWhite};
	public final ColorCfg[] fontArr = new ColorCfg[] {fontBlack, fontRed, fontGreen, fontYellow, fontDarkBlue, fontPurple, fontBlue, fontWhite};
	private final Object lock;
	
	/**
	 * The lock is shared with the caller and is not created here.
	 */
	TeamCfg(final Object lock) {
		this.lock = lock;
	}
	
	/**
	 * Returns the code of the first selected entry. With none selected it returns 0, which is the
	 * same as black.
	 */
	public int getBGColor() {
		synchronized(lock) {
			for(final ColorCfg item : bgArr) if(item.value) return item.color;
			return 0;
		}
	}
	
	/**
	 * Selects only the matching code; a code outside 0 to 7 clears every entry.
	 */
	public void setBGColor(final int color) {
		synchronized(lock) {
			for(final ColorCfg item : bgArr) item.value = (item.color == color);
		}
	}
	
	public int getFontColor() {
		synchronized(lock) {
			for(final ColorCfg item : fontArr) if(item.value) return item.color;
			return 0;
		}
	}
	
	public void setFontColor(final int color) {
		synchronized(lock) {
			for(final ColorCfg item : fontArr) item.value = (item.color == color);
		}
	}
	
	/**
	 * Reads eight consecutive bits starting at position, one per colour in array order. For
	 * example, position 3 reads bits 3 to 10.
	 */
	public void loadBGColor(int position, final int value) {
		synchronized(lock) {
			for(final ColorCfg item : bgArr) item.value = Configuration.getBit(position++, value);
		}
	}
	
	/**
	 * For the first selected entry at array index k, returns Configuration.flipBit for bit
	 * position+k. If no entry is selected, the value is returned unchanged.
	 */
	public int updateBGColor(int position, final int value) {
		synchronized(lock) {
			for(final ColorCfg item : bgArr) {
				if(item.value) return Configuration.flipBit(position++, value);
				++position;
			}
			return value;
		}
	}
	
	public void loadFontColor(int position, final int value) {
		synchronized(lock) {
			for(final ColorCfg item : fontArr) item.value = Configuration.getBit(position++, value);
		}
	}
	
	public int updateFontColor(int position, final int value) {
		synchronized(lock) {
			for(final ColorCfg item : fontArr) {
				if(item.value) return Configuration.flipBit(position++, value);
				++position;
			}
			return value;
		}
	}
}
