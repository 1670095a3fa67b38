/*
 * Pairs a pending request with its callback, response object, device and send time. A received
 * message is parsed into the response object and handed to the callback; on failure, such as a
 * timeout, the error name is set on the same object instead. With no callback both paths do
 * nothing.
 */
package com.jalralor.netservice.services.udp.utils;

import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

public class RequestHandler<T extends ResponseMegaPacket> {
	
	private final Answer onReceive;
	/**
	 * Taken when the handler is built; TimeoutChecker measures a request's age from it.
	 */
	private final long sentTimestamp = System.currentTimeMillis();
	private final T ansObject;
	private final DeviceData device;

	public RequestHandler(DeviceData device, Answer<? extends ResponseMegaPacket> onReceive, T ansObject) {
		this.device = device;
		this.onReceive = onReceive;
		this.ansObject = ansObject;
	}
	
	@SuppressWarnings("unchecked")
	public void accept(byte[] msg) throws Exception {
		if(onReceive != null) {
			ansObject.acceptData(msg);
			onReceive.run(ansObject);
		}
	}
	
	public DeviceData getDevice() {
		return device;
	}

	public long getSentTimestamp() {
		return sentTimestamp;
	}

	@SuppressWarnings("unchecked")
	public void nullifyOnReceive(String e) {
		if(onReceive != null) {
			ansObject.setNameException(e);
			onReceive.run(ansObject);
		}
	}

	public void main(String[] args) {
	}
}
