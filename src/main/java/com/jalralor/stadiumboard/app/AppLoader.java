/*
 * Builds and wires the main window at startup: the constructor prepares the modal settings window,
 * loads the main frame, initialises the board factory through initDevicesSearch, sets up
 * per-device file storage and loads stored data, then shows the window and starts the device
 * search. The static sc field holds the settings controller that openSettings reuses later, so
 * openSettings depends on a constructor having run first. Closing from the frame or from the
 * window button hides the window, saves storage on a separate thread and exits the process.
 */
package com.jalralor.stadiumboard.app;

import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.fx.ui.shower.ShowerBuilder;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Getter;
import com.jalralor.core.util.Setter;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.logger.RLogger;
import com.jalralor.settingsudp.SettingsController;
import com.jalralor.stadiumboard.app.storage.StorageService;
import com.jalralor.stadiumboard.app.ui.DevicesController;
import com.jalralor.stadiumboard.app.ui.MainFrameController;
import com.jalralor.stadiumboard.app.ui.SBApi;
import com.jalralor.stadiumboard.app.ui.elements.GameBlock;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.traynotification.notification.Tray;

import java.io.IOException;

import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;

public final class AppLoader {

	private static final Image icon = SBProperties.getImg("icon.png");
	private static final SBFactory sb = Services.get(SBFactory.class);
	/**
	 * Assigned by the constructor and read by openSettings.
	 */
	public static SettingsController sc;
	
	private final SBApi inputApi;
	
	/** @param inputApi a custom api. May be null to use default.*/
	public AppLoader(final Stage stage, SBApi inputApi) throws Exception {

		// A null argument falls back to an SBApi built with two nulls, so inputApi is never null
		// after this line.
		this.inputApi = inputApi == null ? new SBApi(null, null) : inputApi;
		sc = SettingsController.getWindowAndController();
		sc.initDefaultDevice();
		final Stage setts_stage = sc.getDecorator().getStage();	
		setts_stage.initModality(Modality.APPLICATION_MODAL);
		bindIcon(setts_stage);
		
		final StorageService storage = Services.get(StorageService.class);

		DecoratorLoader loader = DecoratorLoader.load(stage, MainFrameController.class);
		Decorator window = loader.getDecorator();
		MainFrameController mfc = (MainFrameController) loader.getShower().getController();
		mfc.setGameBlock(new GameBlock());
		mfc.setStage(stage);
		// Runs before storage is initialised and loaded, so the board factory is already
		// initialised when stored data is read.
		final DevicesController devices = initDevicesSearch(mfc);
		window.setTitle(this.inputApi.getTZ(SBProperties.PROJECT_NAME));
		window.setVersion(SBProperties.PROJECT_VERSION);
		// Saving runs on a new thread after the window is hidden; an IOException from the root
		// save is only logged, and System.exit(0) runs either way.
		Setter<Decorator> closeApp = w -> {
			window.getStage().hide();
			new Thread(() -> {
				storage.save(true, true);
				try {
					storage.getRootStorage().save();
				} catch (IOException e) {
					RLogger.printStackTrace(e);
				}
				System.exit(0);
			}).start();
		};
		mfc.setOnCloseAction(closeApp);
		window.setOnCloseButtonAction(closeApp);
		window.setOnSettingsButtonAction(AppLoader::openSettings);
		bindIcon(stage);
		// Maps a device and file name to a path: a device with MAC 01:23:45:67:89:AB and file x
		// gives USER_PATH + "01-23-45-67-89-AB-x", and a null device gives USER_PATH + x.
		storage.init((device, fileName) -> {
			return device != null ? SBProperties.USER_PATH + SBProperties.deviceToPath(device) + "-" + fileName : SBProperties.USER_PATH + fileName;
		});
		//Регистрируем слушатель на изменения надписей на табло
		storage.addSystemClass(Services.get(StringSender.class));

		FileStorage rootStorage = storage.getRootStorage()
				.addListenClass(Services.get(ExtraDevices.class))
				.addListenClass(sc);
		// Listen classes are attached before the root load and forcedLoad, and the window is shown
		// and the device search started only after both loads.
		rootStorage.load();
		storage.forcedLoad();
		window.getStage().show();
		mfc.showGame();
		devices.search();
		
	}

	private static void openSettings() {
		// Does nothing while no device is selected; otherwise the settings window is pointed at
		// the current device and shown on the FX thread.
		if(!sb.deviceValueProperty().isEmpty())
		Platform.runLater(() -> {
			sc.setDevice(sb.deviceValueProperty());
			final Decorator window = sc.getDecorator();
			window.setVersion(SBProperties.CFG_VERSION);		
			window.showAndToFront();								
		});
	}
	
	/**
	 * Creates the device list controller without a scene and initialises the shared SBFactory with
	 * its device property, adding the custom board actions when the api supplies them. It then
	 * routes settings messages to tray notifications, and only after that runs TempModification.
	 */
	private DevicesController initDevicesSearch(MainFrameController mfc) throws IOException {
		
		final Shower shower = ShowerBuilder.withoutScene(DevicesController.class);
		final DevicesController controller = (DevicesController) shower.getController();
		
		Getter<BoardActions> actions = inputApi.getCustomBoardActions();
		
		if(actions == null) {
			sb.initialize(controller.deviceValueProperty());			
		} else {
			sb.initialize(controller.deviceValueProperty(), actions);			
		}
		sb.getSettings().setPrintMessage(Tray::info);
		TempModification.run();
		mfc.setDevicesRoot(controller);
		return controller;
		
	}

	/**
	 * Adds the shared application icon; it is called for both the main stage and the settings
	 * stage.
	 */
	public static void bindIcon(Stage s) {
		s.getIcons().add(icon);
	}

}
