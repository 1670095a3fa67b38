/*
 * Immutable-reference holder for one batch of data blocks and their indexes, built by ImageData;
 * the getters return the stored objects directly.
 */
package com.jalralor.netservice.udp.packetcomponents.img;

import java.util.ArrayList;
import java.util.List;

public class ImageSend {
	
	private final ArrayList<byte[]> data;
	private final byte[] indexes;
	
	/**
	 * ImageData passes a List, so this overload copies the blocks into a new ArrayList; the
	 * ArrayList overload stores its argument directly.
	 */
	ImageSend(List<byte[]> data, byte[] indexes){
		this.data = new ArrayList<>(data);
		this.indexes = indexes;
	}
	
	ImageSend(ArrayList<byte[]> data, byte[] indexes){
		this.data = data;
		this.indexes = indexes;
	}

	public ArrayList<byte[]> getData() {
		return data;
	}

	public byte[] getIndexes() {
		return indexes;
	}

}
