/*
 * Device picker for the board. The combo box selection sets the device property, and a change of
 * device moves the connect icon listener to the new device and reloads settings. The same property
 * is handed to the license handler, and every configuration update from settings restarts license
 * checking. readConfig takes devices from the config file: the first one is the main device, the
 * rest are extras. If the file is empty or unreadable, it falls back to a UDP search.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.fx.netservice.UDPSearchDevices;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.storage.LicenseFileHandler;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.CfgDevicesReader;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stadiumboard.core.settings.UpdateCfg;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public final class DevicesController implements UpdateCfg {
	
	private static final LicenseFileHandler licenseHandler = Services.get(LicenseFileHandler.class);
	
	@Init private Shower carcass;
	
	private final ValueProperty<Device> device = new ValueProperty<>();
	private final SBFactory sb = Services.get(SBFactory.class);
	private final SBSecurity security = Services.get(SBSecurity.class);
	private final ExtraDevices extraDevices = Services.get(ExtraDevices.class);
	
	@FXML private ImageView connectIV;
	@FXML private ComboBox<Device> devices;
	@FXML private HBox root;
	
	@Init
	private void init() {
		// Picks the connect or disconnect image on the calling thread and sets it on the FX
		// thread.
		final ValueListener<Boolean> connectListener = con -> {
			Image image = con ? SBProperties.getImg("connect.png") : SBProperties.getImg("disconnect.png");
			Platform.runLater(() -> connectIV.setImage(image));
		};
		
		// Lets the license handler follow the selected device's license file.
		licenseHandler.setDevice(device);
		
		// Registers this controller, so settings call updateConfiguration.
		sb.getSettings().addListenerCfg(this);
		
		device.addListener((listener, oldDevice, newDevice) -> {
			// Removing the old listener stops a device that is no longer selected from changing
			// the icon.
			if (oldDevice != null) {
				oldDevice.connectValueProperty().removeListener(connectListener);
			}
			if (newDevice != null) {
				newDevice.connectValueProperty().addListener(connectListener);
				sb.getSettings().load();
			}
		});
		
		devices.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newDevice) -> {
			device.set(newDevice);
		});
	}
	
	@FXML
	public synchronized void search() {
		// The search fills the combo box. When done, it stops license checking and clears the
		// extras; selecting the first result sets the device through the selection listener, and
		// finding nothing resets the license.
		new UDPSearchDevices(devices.getItems(), notEmpty -> {
			licenseHandler.stopHandle();
			extraDevices.clear();
			if (notEmpty) {
				devices.getSelectionModel().selectFirst();
			} else {
				security.resettingTheLicense();
			}
        }).start();
	}
	
	public ValueProperty<Device> deviceValueProperty() {
		return device;
	}
	
	/**
	 * Any exception, including a missing file, falls back to search.
	 */
	public synchronized void readConfig() {
		try {
			final CfgDevicesReader reader = new CfgDevicesReader(extraDevices.getFile());
			extraDevices.clear();
			if (reader.isEmpty()) {
				search();
			} else {
				extraDevices.getList().addAll(reader.getListWithoutFirst());
				extraDevices.callFXListener();
				
				// Combo box and attack-board devices are changed on the FX thread. Selecting the
				// first entry sets the main device.
				Platform.runLater(() -> {
					JavaFX.clearList(devices.getItems());
					devices.getItems().add(reader.getFirst());
					devices.getSelectionModel().selectFirst();
					
					sb.getValuesAB().getLeft().deviceValueProperty().set(reader.getAttackBoardLeft());
					sb.getValuesAB().getRight().deviceValueProperty().set(reader.getAttackBoardRight());
				});
			}
		} catch (Exception ignore) {
			search();
		}
	}

	public Node getRoot() {
		return carcass.getRoot();
	}

	/**
	 * Each new configuration is handed to the license handler, which starts or resumes checking
	 * with it.
	 */
	@Override
	public void updateConfiguration(Configuration c) {
		licenseHandler.runHandle(c);
	}
	
}
