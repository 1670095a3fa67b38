/*
 * Turns a fixed set of devices into an XML "Devices" document that uses the element names
 * CfgDevicesReader expects. All main devices are written first as "Device" elements, then ABLeft
 * and ABRight if they are set. The document-building lambda goes to ITUtils.XMLWrite together with
 * the target file.
 */
package com.jalralor.stadiumboard.core.extradevices;

import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class CfgDevicesWriter {
	private Device abLeft = null;
	private Device abRight = null;
	private ArrayList<Device> listMainDevices = null;
	
	public CfgDevicesWriter(Device abLeft, Device abRight, Device ...mainDevices) {
		this.abLeft = abLeft;
		this.abRight = abRight;
		// The varargs array is copied into a list, so null entries are kept here and skipped later
		// in writeDevice.
		listMainDevices = new ArrayList<>(Arrays.asList(mainDevices));
	}
	
	public void write(File file) throws Exception {
		ITUtils.XMLWrite(doc -> {
			Element root = doc.createElement("Devices");
			doc.appendChild(root);
			
			for(Device item : listMainDevices)
				writeDevice("Device", doc, root, item);
			if(abLeft != null) writeDevice("ABLeft", doc, root, abLeft);
			if(abRight != null) writeDevice("ABRight", doc, root, abRight);
		}, file);
	}

	/**
	 * Each device gets name, mac and ip children. The reader matches children by tag, so their
	 * order does not matter.
	 */
	private static void writeDevice(String tag, Document doc, Element root, Device item) {
		if(item == null)
			return;

		Element device = doc.createElement(tag);
		Element mac = doc.createElement("mac");
		mac.setTextContent(item.getMac().toString());
		Element ip = doc.createElement("ip");
		ip.setTextContent(item.getIP().toString());
		Element name = doc.createElement("name");
		name.setTextContent(item.getName());
		device.appendChild(name);
		device.appendChild(mac);
		device.appendChild(ip);
		root.appendChild(device);
	}
}
