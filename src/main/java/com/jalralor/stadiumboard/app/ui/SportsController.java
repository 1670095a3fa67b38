/*
 * Backs the sports window: it lists the sports from SBSecurity in a table, installs the selected
 * one and shows install progress. init builds a SportInterface from four callbacks: log text,
 * progress value, install start and install finish. These update the log label, progress bar and
 * taskbar, and lock and unlock this view and the main frame. mfc and stage are used only inside
 * those callbacks, so setMainFrameController and setStage must run before an install starts.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.stadiumboard.app.Main;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.license.Sport;
import com.jalralor.stadiumboard.core.license.SportInterface;
import com.jalralor.traynotification.notification.Tray;
import com.jalralor.windowsprogress.TaskbarProgressbar;
import com.jalralor.windowsprogress.TaskbarShower;
import com.jalralor.windowsprogress.Type;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public final class SportsController {
	
	private static final SBSecurity security = Services.get(SBSecurity.class);	
	
	private MainFrameController mfc;
	private SportInterface sportInterface;
	private Stage stage;
	
    @FXML
    private Button installSportBut; 
    
    @FXML 
    private ComboBox<String>
		fontColorLeft, fontColorRight,
		bgColorLeft, bgColorRight;
    
    //Таблица
    @FXML
    private TableView<Sport> sports;
    
    @FXML
    private TableColumn<Sport, String> sportColumn, activeColumn;
    
    //Заставка прогресса установки
    @FXML
    private VBox installContainer;
    
    @FXML
    private HBox root;
    
    @FXML
    private Label log;
    
    @FXML
    private ProgressBar progress;	
	
	@Init 
	private void init() {
		
		installContainer.setVisible(false);
		
		// The install button stays disabled while no row is selected.
		installSportBut.disableProperty().bind(sports.getSelectionModel().selectedItemProperty().isNull());
		
		ValueProperty<String> logListener = new ValueProperty<String>();
		// Non-null log messages are posted to the FX thread with runLater before touching the
		// label; null messages are dropped.
		logListener.addListener( newVal -> {
			if (newVal != null) {
				Platform.runLater(()->{
					log.setText(newVal);	
				});
			}
		});
		
		// Every taskbar call in this class is skipped when Main.IS_COMPILER is set.
		if (!Main.IS_COMPILER)
			TaskbarShower.closeBlinking();
		
		sportInterface = new SportInterface(logListener, 
				(sum) -> {
					Platform.runLater(() -> {
						progress.setProgress(sum);
						
						if (!Main.IS_COMPILER) { 
							// -1 marks unknown progress and switches the taskbar to indeterminate;
							// any other value, such as 0.5, is shown as that fraction.
							if (sum == -1d)
								TaskbarProgressbar.showIndeterminateProgress(stage);
							else
								TaskbarProgressbar.showCustomProgress(stage, sum, Type.NORMAL);
						}
					});
								
				}, 
				
				() -> {
					// The finish callback below reverses these three steps.
					mfc.setDisable(true);
					root.setDisable(true);
					installContainer.setVisible(true);
				},
				
				(isInstall) -> {
					// isInstall picks the success or error notice and the taskbar blink style.
					if (isInstall)
						Tray.success("Установка прошла успешно!");
					else
						Tray.error("Ошибка при установке");
					
					if (!Main.IS_COMPILER)
						TaskbarShower.showStandardBlinking(stage, isInstall);
					mfc.setDisable(false);
					root.setDisable(false);
					installContainer.setVisible(false);
				});
		
		JavaFX.tableInit(sports);
		
		sportColumn.setCellValueFactory(v -> 
			new SimpleStringProperty(v.getValue().getName()));
		
		activeColumn.setCellValueFactory(v -> 
		new SimpleStringProperty(v.getValue().isActive()?"Лицензия":"Требуется Pro"));
		
		sports.getSelectionModel().selectedItemProperty()
		.addListener( (obs, oldV, newV) -> 
			installSportBut.setText(newV == null ? "Выберите вид спорта" : newV.getName()));
		
		// Rows are added on a later FX pulse. Selecting the first row then enables the install
		// button and sets its text through the listener above.
		Platform.runLater( () -> {
			for (Sport sport : security.getSportList()) {
				sports.getItems().add(sport);
			}
			sports.getSelectionModel().selectFirst();
		});
		
		initColorComboBoxes(fontColorLeft, fontColorRight,bgColorLeft, bgColorRight);

	}
	
	private void initColorComboBoxes(ComboBox<String>... cbs) {

		for (int i = 0; i < cbs.length; i++) {
			// Uses the colour list without the default entry, so index 0 here is a real colour.
			cbs[i].setItems(UDPColor.getObsListWithoutDef());
			cbs[i].getSelectionModel().selectFirst();
		}

	}
	
	@FXML
	private void installSport() {
		Sport sport = sports.getSelectionModel().getSelectedItem();

		// A valid sport is installed. An invalid but active sport shows an error, while an invalid
		// inactive one does nothing.
		if (security.validSport(sport))		
			security.install(sport, sportInterface);
		else
			if (sport.isActive())
				Tray.error("Синтаксическая ошибка",
						"За дополнительной информацией обратитесь в поддержку");
	}

	
	protected void setMainFrameController(MainFrameController mfc) {
		this.mfc = mfc;
	}
	
	public void setStage(Stage stage) {
		this.stage = stage;
	}


}
