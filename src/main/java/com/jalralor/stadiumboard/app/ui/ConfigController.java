/*
 * Panel for the extra-devices configuration: a checkbox that switches to the default path, a label
 * showing the user path, and a list of the extra devices. Picking a file or pressing reload runs
 * the callback given to setReloadList, so that callback must be set before either button is used.
 * A further button opens the device config editor in a modal window.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.fx.files.FileChooserBase;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.ui.devicesconfig.DevicesConfigController;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jfoenix.controls.JFXCheckBox;

import java.io.File;
import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.stage.Modality;
import javafx.stage.Stage;

public final class ConfigController {
	
	private final ExtraDevices ed = Services.get(ExtraDevices.class);
	
	private Runnable reloadList;
	
	@FXML
	private JFXCheckBox defaultCfg;
	@FXML
	private Label path;
	@FXML
	private ListView<Device> devices;

	@Init
	private void init() {
		defaultCfg.setSelected(ed.isDefaultPath());
		path.setText(ed.getUserPath());
		
		// Ticking or unticking the checkbox writes the choice straight to ExtraDevices.
		defaultCfg.selectedProperty().addListener((obs, oldVal, newVal) -> {
			if (newVal != null) {
				ed.setDefaultPath(newVal);
			}
		});
		loadFXList();
	}

	@FXML
	private void loadPath() {
		try {
			// Returns null when the dialog is cancelled, and then nothing changes.
			File file = FileChooserBase.load("Открыть конфигурационный файл для StadiumBoard", "XML", "xml");
			if (file != null && file.exists()) {
				// Unticking first fires the listener, so default-path mode is turned off before
				// the new user path is stored.
				defaultCfg.setSelected(false);
				path.setText(file.getCanonicalPath());
				ed.setUserPath(path.getText());
				reloadList.run();
			}
		} catch (IOException e) { RLogger.printStackTrace(e); }
	}

	@FXML
	private void reloadConfig() {
		reloadList.run();
	}

	@FXML
	private void openDevicesConfig() {
		Stage stage = new Stage();
		// Application modal, so other windows stay blocked until this one closes.
		stage.initModality(Modality.APPLICATION_MODAL);
		try {
			DecoratorLoader.load(stage, DevicesConfigController.class).getDecorator().setTitle("Окно редактирования конфига устройств");
		} catch (IOException e) {
			// The stage is still shown after a failed load.
			RLogger.printStackTrace(e);
		}
		stage.show();
	}
	
	public void loadFXList() {
		// Posted to the FX thread, so this can be called from any thread.
		Platform.runLater(() -> {
			JavaFX.clearList(devices.getItems());
			devices.getItems().addAll(ed.getList());
		});
	}

	public void setReloadList(Runnable reloadList) {
		this.reloadList = reloadList;
	}

}
