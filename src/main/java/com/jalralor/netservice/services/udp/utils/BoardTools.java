/*
 * Builds the packets that write a whole bank of strings of one type. The type picks how many
 * strings there are and how many fit in one packet. The strings are split into consecutive packets
 * whose ids run up from 0, filled either with one fixed value or from a callback given each id.
 */
package com.jalralor.netservice.services.udp.utils;

import com.jalralor.core.util.SetGet;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.packetcomponents.StrData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BoardTools {
	private BoardTools() {}
	
	/**
	 * Count of strings, and the most strings per packet, for each string type.
	 */
	private static final int RSTR_LENGTH = 64;
	private static final int RSTR_MAX_PACKET_SIZE = 8;
	private static final int RSTRS_LENGTH = 255;
	private static final int RSTRS_MAX_PACKET_SIZE = 32;
	private static final int NVSTR_LENGTH = 2;
	private static final int NVSTR_MAX_PACKET_SIZE = 1;
	private static final int NVSTRS_LENGTH = 8;
	private static final int NVSTRS_MAX_PACKET_SIZE = 4;
	
	/**
	 * Example: length 10 and max 4 give packets of 4, 4 and 2 with ids 0 to 3, 4 to 7 and 8 to 9;
	 * length 64 and max 8 give eight packets of eight. Profiles stay all zero. Ids are cast to
	 * byte, so ids above 127 become negative values.
	 */
	public static List<StrData> createPullStringsArray(int length, int maxSizeInPacket, SetGet<Integer, String> forEachPull) {
		int index;
		String[] strings;
		byte[] profiles;
		byte[] ids;
		List<StrData> list = new ArrayList<>();
		for(int i = 0; i < length; ) {
			index = length - i;
			if(index < 0) break;
			if(index >= maxSizeInPacket) index = maxSizeInPacket;
			strings = new String[index];
			profiles = new byte[index];
			ids = new byte[index];
			for(int j = 0; j < ids.length; j++) {
				// The callback gets the running id i, not the slot j.
				strings[j] = forEachPull.run(i);
				ids[j] = (byte) i;
				i++;
			}
			list.add(new StrData(strings, profiles, ids));
		}
		return list;
	}
	public static List<StrData> createPullStringsArray(int length, int maxSizeInPacket, String value) {
		int index;
		String[] strings;
		byte[] profiles;
		byte[] ids;
		List<StrData> list = new ArrayList<>();
		for(int i = 0; i < length; ) {
			index = length - i;
			if(index < 0) break;
			if(index >= maxSizeInPacket) index = maxSizeInPacket;
			strings = new String[index];
			// Every slot in every packet gets the same value.
			Arrays.fill(strings, value);
			profiles = new byte[index];
			ids = new byte[index];
			for(int j = 0; j < ids.length; j++) {
				ids[j] = (byte) i;
				i++;
			}
			list.add(new StrData(strings, profiles, ids));
		}
		return list;
	}
	
	public static List<StrData> createPullStrings(StringTypes type, String value) {
		return createPullStrings(type, value, null);
	}
	
	public static List<StrData> createPullStrings(StringTypes type, SetGet<Integer, String> forEach) {
		return createPullStrings(type, null, forEach);
	}
	
	/**
	 * A null callback selects the fixed-value form; a type not listed gives length 0 and so an
	 * empty list.
	 */
	private static List<StrData> createPullStrings(StringTypes type, String value, SetGet<Integer, String> forEach) {
		int len;
		int max_packet_size;
		switch (type) {
		case RSTR:
			len = RSTR_LENGTH;
			max_packet_size = RSTR_MAX_PACKET_SIZE;
			break;
		case RSTRS:
			len = RSTRS_LENGTH;
			max_packet_size = RSTRS_MAX_PACKET_SIZE;
			break;
		case NVSTR:
			len = NVSTR_LENGTH;
			max_packet_size = NVSTR_MAX_PACKET_SIZE;
			break;
		case NVSTRS:
			len = NVSTRS_LENGTH;
			max_packet_size = NVSTRS_MAX_PACKET_SIZE;
			break;
		default:
			len = 0;
			max_packet_size = 0;
		}
		return forEach == null ? createPullStringsArray(len, max_packet_size, value) : createPullStringsArray(len, max_packet_size, forEach);
	}
}
