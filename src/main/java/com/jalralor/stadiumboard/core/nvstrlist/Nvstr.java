/*
 * Holds one board text entry: the text, its font, text and background colors, a profile and a
 * display time in seconds. The values live in plain fields. loadFX wraps them in observable
 * properties whose listeners copy edits back into the fields, and clearFX drops the properties
 * again. convertText and getProfile build the values to send, falling back to a default entry for
 * anything left unset. save and load persist the fields under key-prefixed storage entries.
 */
package com.jalralor.stadiumboard.core.nvstrlist;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.UDPProfiles;

import java.io.IOException;

public final class Nvstr {

	public ValueProperty<String>		text;
	public ValueProperty<String>		font;
	public ValueProperty<String>		bg;
	public ValueProperty<String>		colorText;
	public ValueProperty<String>		profile;

	/**
	 * String form of the display seconds; the listener added in loadFX keeps timeSleepSecInt in
	 * step with it.
	 */
	public ValueProperty<String>		timeSleepSec;

	private String		textStr					= "";
	private String		fontNameStr				= UDPFont.fontList.get(0).toString();
	private String		colorBgStr				= UDPColor.colorArr[0];
	private String		colorTextStr			= UDPColor.colorArr[0];
	private String		profileStr				= UDPProfiles.profilesArr[0];

	/**
	 * Indices into UDPColor.colorArr and UDPProfiles.profilesArr. Index 0 means "take the default
	 * entry's value" in convertText and getProfile.
	 */
	private int		colorBgInt				= 0;
	private int		colorTextInt			= 0;
	public int		profileInt				= 0;
	public int		timeSleepSecInt         = 0;
	
	public void loadFX() {
		text = new ValueProperty<>(textStr);
		font = new ValueProperty<>(fontNameStr);
		bg = new ValueProperty<>(colorBgStr);
		colorText = new ValueProperty<>(colorTextStr);
		profile = new ValueProperty<>(profileStr);
		timeSleepSec = new ValueProperty<>(""+timeSleepSecInt);
		text.addListener((o, ol, nv) -> {
			if (nv != null)
				textStr = nv;
		});
		font.addListener((o, ol, nv) -> {
			if (nv != null)
				fontNameStr = nv;
		});
		// timeSleepSecInt is parsed only from an all-digit string. Any other text is written back
		// to the property in cleaned form instead: an empty string becomes "0" and "1a2" becomes
		// "12".
		timeSleepSec.addListener((o,ol,nv)->{
			try {
				if (nv==null)
					return;
				if (nv.isEmpty())
					timeSleepSec.set("0");				
				else {
					if (!nv.matches("\\d*"))
						timeSleepSec.set(nv.replaceAll("[^\\d]", ""));
					else 
						timeSleepSecInt = Integer.parseInt(nv);
				}
			}
			catch(Exception e) {
				// Integer.parseInt throws on digit strings too large for an int, such as
				// "99999999999". The property is then put back to its previous text, and
				// timeSleepSecInt keeps its old value.
				timeSleepSec.set(ol);
			}
		});

		// The string is kept for storage and the index for sending. A name not found in the array
		// maps to index 0, which means the default value.
		colorText.addListener((obs, oldVal, color) -> {
			if (color==null)
				return;
			colorTextStr = color;
			colorTextInt =  parseComboBoxItems2Index(UDPColor.colorArr, color);
		});
		bg.addListener((obs, oldVal, color) -> {
			if (color==null)
				return;
			colorBgStr = color;
			colorBgInt =  parseComboBoxItems2Index(UDPColor.colorArr, color);
		});
		profile.addListener((obs, oldVal, profile) -> {
			if (profile==null)
				return;
			profileStr = profile;
			profileInt =  parseComboBoxItems2Index(UDPProfiles.profilesArr, profile);
		});

	}
	
	/**
	 * The fields keep their last values, so convertText, getProfile and save still work after the
	 * properties are gone.
	 */
	public void clearFX() {
		text = null;
		font = null;
		bg = null;
		colorText = null;
		profile = null;
		timeSleepSec = null;
	}

	public String getText() {
		return textStr;
	}

	public String convertText(Nvstr defaultNvstr) {
		// For example, with colorTextInt 0 and the default entry's colorTextInt 7, the text color
		// used is 7. A nonzero own value always wins.
		int textColor = colorTextInt != 0 ? colorTextInt : defaultNvstr.colorTextInt;
		int bgColor = colorBgInt != 0 ? colorBgInt : defaultNvstr.colorBgInt;
		// A font equal to the first entry of UDPFont.fontList counts as unset, so the default
		// entry's font name is used.
		String font = fontNameStr.equals(UDPFont.fontList.get(0).toString()) ? defaultNvstr.fontNameStr  : fontNameStr;
		// The result is the text-color code, then the background code, then the font code,
		// followed by the raw text.
		String params = UDPColor.convert(textColor, true) + UDPColor.convert(bgColor, false) + UDPFont.convertName(font);
		return params + textStr;
	}

	public int getProfile(Nvstr defaultNvstr) {
		return profileInt != 0 ? profileInt : defaultNvstr.profileInt;
	}


	/**
	 * Returns the position of the first exact match. The hashCode check is only a quick filter and
	 * equals decides. With no match the result is 0.
	 */
	private static int parseComboBoxItems2Index(String[] items, String item) {
		for (int i=0;i< items.length; i++)
			if (items[i].hashCode()==item.hashCode() && items[i].equals(item))
				return i;
		return 0;
	}

	public static void save(String key, FileStorage fs, Nvstr n) throws IOException {
		fs.store(key+"-textStr", n.textStr);
		fs.store(key+"-fontNameStr", n.fontNameStr);
		fs.store(key+"-colorBgStr", n.colorBgStr);
		fs.store(key+"-colorTextStr", n.colorTextStr);
		fs.store(key+"-profileStr", n.profileStr);
		fs.store(key+"-colorBgInt", n.colorBgInt);
		fs.store(key+"-colorTextInt", n.colorTextInt);
		fs.store(key+"-profileInt", n.profileInt);
		fs.store(key+"-timeSleepSecInt", n.timeSleepSecInt);
	}

	/**
	 * Reads back exactly the keys written by save, with the same key prefix. The stored indices
	 * are restored directly and are not recomputed from the strings.
	 */
	public static Nvstr load(String key, FileStorage fs) {
		Nvstr n = new Nvstr();
		n.textStr = 		(String)fs.get(key+"-textStr");
		n.fontNameStr = 	(String)fs.get(key+"-fontNameStr");
		n.colorBgStr = 		(String)fs.get(key+"-colorBgStr");
		n.colorTextStr = 	(String)fs.get(key+"-colorTextStr");
		n.profileStr = 		(String)fs.get(key+"-profileStr");
		n.colorBgInt = 		(int)fs.get(key+"-colorBgInt");
		n.colorTextInt =	(int)fs.get(key+"-colorTextInt");
		n.profileInt = (int)fs.get(key+"-profileInt");
		n.timeSleepSecInt = (int)fs.get(key+"-timeSleepSecInt");
		return n;
	}
}
