/*
 * Reads an XML device file into Device objects and sorts them by element tag into a list of main
 * devices and two optional single devices, ABLeft and ABRight. read() resets all three results,
 * parses the file with external entities turned off, and builds one Device per child element of
 * the root. It fills each Device from that element's own child elements through writeElement. The
 * getters then expose what the last successful read produced.
 */
package com.jalralor.stadiumboard.core.extradevices;

import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CfgDevicesReader {
	private Device abLeft = null;
	private Device abRight = null;
	private ArrayList<Device> listMainDevices = null;
	
	public CfgDevicesReader() {}
	
	public CfgDevicesReader(File file) throws Exception { read(file); }
	
	/**
	 * Also true before any read, because the list stays null until read() runs.
	 */
	public boolean isEmpty() { return listMainDevices == null || listMainDevices.isEmpty(); }

	public void read(File file) throws Exception {
		// A directory or a missing path fails here, before any earlier results are cleared.
		if(file == null || !file.exists() || !file.isFile())
			throw new Exception("Проблема при чтении файла");

		// Results are cleared before parsing, so a second read never mixes in devices from the
		// first, and a parse failure leaves an empty list.
		abLeft = null;
		abRight = null;
		listMainDevices = new ArrayList<>();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// setFeature throws ParserConfigurationException when a parser lacks a feature; it is
		// ignored so parsing still proceeds.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch(ParserConfigurationException e) {
			// the parser does not support these features
		}
		Document doc = factory.newDocumentBuilder().parse(file);
        Node root = doc.getDocumentElement();
        NodeList devices = root.getChildNodes();
        
        for (int i = 0; i < devices.getLength(); i++) {
			Node device = devices.item(i);
			// Whitespace between elements arrives as text nodes and must not become a Device.
			if(device.getNodeType() == Node.TEXT_NODE)
        		continue;
			
			Device tempDevice = new Device();
	        NodeList childDevice = device.getChildNodes();
	        for(int j = 0; j < childDevice.getLength(); j++) {
	        	Node element = childDevice.item(j);
	        	if(element.getNodeType() == Node.TEXT_NODE)
	        		continue;
	        	// Child tags are lowercased with Locale.ROOT, so "MAC" and "mac" both match,
	        	// whatever the default locale.
	        	writeElement(
	        			element.getNodeName().toLowerCase(Locale.ROOT),
	        			element.getTextContent(),
	        			tempDevice);
	    	}
	        
	        // Device tags are matched case-sensitively. A Device built for an unknown tag is
	        // dropped, and a repeated ABLeft or ABRight tag keeps the last one.
	        switch(device.getNodeName()) {
	        case "Device"	: listMainDevices.add(tempDevice);	break;
	        case "ABLeft"	: abLeft = tempDevice;				break;
	        case "ABRight"	: abRight = tempDevice;				break;
	        }
		}
	}

	/**
	 * Node names other than the four handled here are ignored. For type, a non-numeric value such
	 * as "abc" falls back to 6, while "3" gives 3.
	 */
	public static void writeElement(String node, String value, Device d) throws Exception {
		switch(node) {
		case "mac"	: d.setMac(new MACAddress(value));				break; 
		case "ip"	: d.setIP(new IPAddress(value));				break;
		case "name"	: d.setName(value);								break;
		case "type"	:
			int type = 6;
			try { type = Integer.parseInt(value); }
			catch(NumberFormatException e) {}
			d.setType(type);
			break;
		}
	}
	
	public Device getFirst() {
		return listMainDevices != null && ! listMainDevices.isEmpty()
				? listMainDevices.get(0)
				: null;
	}
	
	public ArrayList<Device> getList() { return listMainDevices; }
	
	/**
	 * Returns null rather than an empty list when nothing was read.
	 */
	public ArrayList<Device> getListWithoutFirst() {
		if(isEmpty())
			return null;
		
		ArrayList<Device> result = new ArrayList<>(listMainDevices);
		// The object passed is the element at index 0, so exactly that entry leaves the copy and
		// the stored list is unchanged.
		result.remove(getFirst());
		return result;
	}
	
	public Device getAttackBoardLeft() { return abLeft; }
	public Device getAttackBoardRight() { return abRight; }
}
