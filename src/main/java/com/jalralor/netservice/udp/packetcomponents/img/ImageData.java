/*
 * Holds a list of data blocks and a parallel list of their byte indexes, and hands them out in
 * batches of up to eight through a cursor. startSender resets the cursor, getData advances it, and
 * isEndSender reports when every block has been handed out.
 */
package com.jalralor.netservice.udp.packetcomponents.img;

import java.util.ArrayList;
import java.util.List;

public class ImageData {
	
	private final List<byte[]> data;
	
	/**
	 * Same length as data by constructor check; entry i is the index sent with block i.
	 */
	private final ArrayList<Byte> indexes;
	
	/**
	 * Starts true, so isEndSender reports finished until startSender is called, though getData
	 * still reads from the current cursor.
	 */
	private boolean endSender = true;
	
	private int endIndex;
	
	/**
	 * The byte array is copied into a new list; the data list itself is stored, not copied.
	 */
	public ImageData(List<byte[]> data, byte[] indexes) {
		if(data.size() != indexes.length)
			throw new IndexOutOfBoundsException("Данных или индексов больше, чем в индексах или данных");
		this.data = data;
		this.indexes = new ArrayList<>();
		for (int i = 0; i < indexes.length; i++)
			this.indexes.add(indexes[i]);
	}
	
	/**
	 * Both lists are stored as given, so later changes by the caller show up here.
	 */
	public ImageData(List<byte[]> data, ArrayList<Byte> indexes) {
		if(data.size() != indexes.size())
			throw new IndexOutOfBoundsException("Данных или индексов больше, чем в индексах или данных");
		this.data = data;
		this.indexes = indexes;
	}
	
	/** сброс счетчика в начальное положение */
	public void startSender(){
		// Restart from the first block; needed before resending a pack that was already sent.
		this.endSender = false;
		this.endIndex = 0;
	}
	
	/** все данные отправлены */
	public boolean isEndSender(){
		return endSender;
	}
	
	/** возвращает до 8 блоков данных с индексами, если данные закончились возвращает остаток */
	public ImageSend getData(){
		List<byte[]> dataSend = new ArrayList<>();
		List<Byte> indexesSend = new ArrayList<>();
		
		// With 20 blocks, successive calls return 8, 8 and 4 blocks, and the third call sets
		// endSender; a call after the end returns an empty batch.
		for (int i = 0;  i < 8 ; i++) {
			if (endIndex == data.size()) {
				endSender = true;
				break;
				}
			dataSend.add(data.get(endIndex));
			indexesSend.add(indexes.get(endIndex));
			endIndex++;
			}
		// Checked again after the loop, so a batch that ends exactly on the last block (for
		// example the second of two full batches of 8) also sets the flag.
		if (endIndex == data.size()) {
			endSender = true;
			}
		byte[] idsSend = new byte[indexesSend.size()];
		int position = 0;
		for (Byte idx : indexesSend) {
			byte value = idx;
			idsSend[position] = value;
			position++;
			}
		return new ImageSend(dataSend, idsSend);
	}
	
	@Deprecated
	public ImageSend getData(boolean b){
		List<byte[]> dataSend = new ArrayList<>();
		List<Byte> indexesSend = new ArrayList<>();
		
		// The loop bound i < data.size() and j <= 7 gives the same batching of up to eight blocks
		// as getData().
		for (int i = endIndex, j = 0; i < data.size() && j <= 7; j++) {
			if (endIndex >= data.size()) {
				endSender = true;
				break;
				}
			dataSend.add(data.get(endIndex));
			indexesSend.add(indexes.get(endIndex));
			i++;
			endIndex++;
			}
		if (endIndex >= data.size()) {
			endSender = true;
			}
		byte[] idsSend = new byte[indexesSend.size()];
		int position = 0;
		for (Byte idx : indexesSend) {
			byte value = idx;
			idsSend[position] = value;
			position++;
			}
		return new ImageSend(dataSend, idsSend);
	}
	
}
