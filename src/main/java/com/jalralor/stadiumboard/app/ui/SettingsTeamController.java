/*
 * Backs a settings window for team names, name colours and fonts, score colours, the main timer
 * and five board switches, pushing each choice into the shared board model taken from the
 * SBFactory service. init wires the widgets: check boxes and the score combo boxes write into the
 * model on every change, while names and timer go out only when sendNames or sendTimer runs. The
 * def, save and load methods reset, persist and restore the form. Their widget work is skipped
 * when no window was built, that is when nameLeft is null. The loaded map keeps the last storage
 * contents so save can write them back even without a window.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.KeyCombination;
import com.jalralor.core.fx.ui.window.KeyCombinations;
import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Setter;
import com.jalralor.filestorage.util.Def;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;
import com.jalralor.filestorage.util.Save;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.AttackBoard;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.TimerShortState;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXToggleButton;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

@WinButtons({WinButtonsEnum.MIN})
public final class SettingsTeamController implements Serializable {	
	
	private static final long serialVersionUID = 6410127608267365958L;
	
	// Static, so every instance of this controller reads and writes the same model objects,
	// fetched once when the class loads.
	private static final SBFactory sb = Services.get(SBFactory.class);
	private static final ValuesSB values = sb.getValues();
	private static final AttackBoard valuesAB = sb.getValuesAB();
	// A property rather than a value: get() is called at each send, so the BoardActions current at
	// that moment is used.
	private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();


	private Setter<Decorator> closeWindow;
	// Replaced on each load; save copies it into the storage first, so the keys survive even when
	// no widget exists to supply them.
	private HashMap<String, Object> loaded = new HashMap<>(); // прочитанное при загрузке
	
	@FXML private TextField 
		nameLeft,
		nameRight,
		minutsEnd,
		minutsStart,
		secondsStart,
		secondsEnd;
	
	@FXML private JFXCheckBox timeoutStopMainTimerCB;
	@FXML private JFXCheckBox resetAfterMainTimerCB;
	@FXML private JFXCheckBox timeoutInAttackBoardCB;
	@FXML private JFXCheckBox mainTimerUseTagCB;
	@FXML private JFXCheckBox keepingBallRunAttackBoardCB;
	
	
	@FXML private ComboBox<String> 
		colorLeft, 
		colorRight, 
		scoreLeftBG,
		scoreRightBG,
		scoreLeftText,
		scoreRightText;
		
	@FXML private ComboBox<UDPFont> font, 
		scoreFont;
	
	@Init
	private void init() {
			
		JavaFX.numListenerTextField(
						minutsStart, 
						minutsEnd, 
						secondsStart, 
						secondsEnd);
		
		// Colour and font lists are filled and set to index 0 before initScoreComboBoxes adds its
		// listeners, so this first selection is not pushed into the team models.
		initColorComboBoxes(
				colorLeft, 
				colorRight,
				scoreLeftBG,
				scoreRightBG,
				scoreLeftText,
				scoreRightText);
		
		initFontComboBoxes(
				font, 
				scoreFont);
		
		initScoreComboBoxes();
		initCheckBoxes();
		
	}
	
	private void initCheckBoxes() {

		// Each listener mirrors one check box into one model flag, so setSelected calls in def and
		// load also write their value back to the model; the null check guards the unboxing.
		timeoutStopMainTimerCB.selectedProperty().addListener( (obs, oldV, newV) -> {
			if (newV != null) 
				values.timeoutStopMainTimer.set(newV);
		});

		resetAfterMainTimerCB.selectedProperty().addListener( (obs, oldV, newV) -> {
			if (newV != null) 
				valuesAB.resetAfterMainTimer.set(newV);
		});

		timeoutInAttackBoardCB.selectedProperty().addListener( (obs, oldV, newV) -> {
			if (newV != null) 
				valuesAB.timeoutInAttackBoard.set(newV);
		});

		mainTimerUseTagCB.selectedProperty().addListener( (obs, oldV, newV) -> {
			if (newV != null) 
				sb.getTimerMain().useTimerTag.set(newV);
		});

		keepingBallRunAttackBoardCB.selectedProperty().addListener( (obs, oldV, newV) -> {
			if (newV != null) 
				values.keepingBallRunAttackBoard.set(newV);
		});
	}

	private void initScoreComboBoxes() {		
		// The selected index is forwarded, not the colour string; a cleared selection arrives as
		// -1 and is passed on unchanged.
		scoreLeftBG.getSelectionModel().selectedIndexProperty().addListener( (obs, oldV, newV) -> {
			sb.getTeamLeft().pointBgColor.set(newV.intValue());
		});
		scoreRightBG.getSelectionModel().selectedIndexProperty().addListener( (obs, oldV, newV) -> {
			sb.getTeamRight().pointBgColor.set(newV.intValue());
		});
		scoreLeftText.getSelectionModel().selectedIndexProperty().addListener( (obs, oldV, newV) -> {
			sb.getTeamLeft().pointTextColor.set(newV.intValue());
		});
		scoreRightText.getSelectionModel().selectedIndexProperty().addListener( (obs, oldV, newV) -> {
			sb.getTeamRight().pointTextColor.set(newV.intValue());
		});		
		// Only the score font is listened to; the name font is read when sendNames runs.
		scoreFont.getSelectionModel().selectedIndexProperty().addListener( (obs, oldV, newV) -> {
			values.pointTeamsFont.set(newV.intValue());
		});

	}
	
	private void initFontComboBoxes(ComboBox<UDPFont>... cbs) {
	
			for (int i = 0; i < cbs.length; i++) {
				// Index 0 becomes the starting choice, matching what def restores.
				cbs[i].setItems(UDPFont.getObsList());
				cbs[i].getSelectionModel().selectFirst();
			}
	
	}
	
	private void initColorComboBoxes(ComboBox<String>... cbs) {

			for (int i = 0; i < cbs.length; i++) {
				cbs[i].setItems(UDPColor.getObsList());
				cbs[i].getSelectionModel().selectFirst();
			}

	}
	
	@FXML
	void sendNames() {
		// The chosen font's convert runs on the bare name before the colour prefix is added, so
		// the prefix itself is not converted.
		String strLeft = font.getSelectionModel().getSelectedItem().convert(nameLeft.getText());
		String strRight = font.getSelectionModel().getSelectedItem().convert(nameRight.getText());		
		strLeft = textToTextWithColor(strLeft, colorLeft);
		strRight = textToTextWithColor(strRight, colorRight);
		actions.get().setTeamNames(strLeft, strRight);
		actions.get().updateColorPointsTeam();
	}
	
	@FXML
	void sendTimer() {
		boolean siren = sirenaOnTimer.isSelected();
		
		// Empty fields become "0" through getTime; other text is passed as typed.
		String minusStart = getTime(minutsStart),
				 secondsStart = getTime(this.secondsStart),
				 minutsEnd = getTime(this.minutsEnd),
				 secondsEnd = getTime(this.secondsEnd);
		
		// Each time is a three-part array whose first element is fixed at "0", followed by minutes
		// and seconds. from is the same array as current, so the timer starts at the start time.
		// Example: start "20" and empty seconds, both end fields empty, gives current = from =
		// {"0","20","0"} and to = {"0","0","0"}.
		String[] current = {"0", minusStart, secondsStart};
		String[] from = current;
		String[] to = {"0", minutsEnd, secondsEnd};
		
		Timer timer = new Timer(current, from, to);
		timer.setFlags(false, siren, false, false, false, TimerShortState.PAUSE.getState());
		timer.setFields(true);
		// The timer is always sent paused, so mainTimerStartStop is cleared below to match.
		timer.setState(TimerState.PAUSE);
		
		values.sirenMainTimer.set(siren);
		values.mainTimerStartStop.set(false);
		
		// The model flags are set before the timer is handed to the main timer.
		sb.getTimerMain().setTimer(timer);
	}

	@FXML
	private JFXButton sendTimerBut;
	@FXML
	private JFXToggleButton sirenaOnTimer;
	
	private static String getTime(TextField tf) {
		String t = tf.getText();
		// Null or empty text yields "0"; any other text, numeric or not, is returned as is.
		return t == null || t.isEmpty() ? "0" : t; 
	}

	// Index 0 means the default colour; other indices are written as a "#<n>c" prefix
	private String textToTextWithColor(String text, ComboBox<String> color) {
		int colorInt = color.getSelectionModel().getSelectedIndex();
		// Example: index 3 with text "Home" gives "#2cHome"; index 1 gives "#0cHome".
		return (colorInt == 0 ? text : "#" + (colorInt - 1) + "c" + text);
	}

	@Def
	@SuppressWarnings("unused")
	private void def() {
		// Queued to the FX thread. The five check boxes are not cleared but set from the current
		// model values, and their listeners write the same values back.
		Platform.runLater(() -> {
			if (nameLeft == null)
				return;

			nameLeft.setText("");
			nameRight.setText("");
			colorLeft.getSelectionModel().selectFirst();
			colorRight.getSelectionModel().selectFirst();
			font.getSelectionModel().selectFirst();
	
			scoreLeftBG.getSelectionModel().selectFirst();
			scoreRightBG.getSelectionModel().selectFirst();
			scoreLeftText.getSelectionModel().selectFirst();
			scoreRightText.getSelectionModel().selectFirst();
			scoreFont.getSelectionModel().selectFirst();
	
			minutsStart.setText("");
			secondsStart.setText("");
			minutsEnd.setText("");
			secondsEnd.setText("");
	
			timeoutStopMainTimerCB.setSelected(values.timeoutStopMainTimer.get());
			resetAfterMainTimerCB.setSelected(valuesAB.resetAfterMainTimer.get());
			timeoutInAttackBoardCB.setSelected(valuesAB.timeoutInAttackBoard.get());
			mainTimerUseTagCB.setSelected(sb.getTimerMain().useTimerTag.get());
			keepingBallRunAttackBoardCB.setSelected(values.keepingBallRunAttackBoard.get());
				});
		}

	@Save
	@SuppressWarnings("unused")
	private void save(FileStorage fs) throws IOException {
		// Starts from everything last loaded; when widgets exist, the store calls below overwrite
		// those keys with the current form state.
		fs.getAll().putAll(loaded); // без окна (GameBlock) сохраняется прочитанное
		if (nameLeft == null)
			return;

		fs.store("nameLeft", nameLeft.getText());
		fs.store("nameRight", nameRight.getText());
		// Colour and font choices are saved as list positions, so load re-selects them by index.
		fs.store("colorLeft", colorLeft.getSelectionModel().getSelectedIndex());
		fs.store("colorRight", colorRight.getSelectionModel().getSelectedIndex());
		fs.store("font", font.getSelectionModel().getSelectedIndex());

	
		fs.store("scoreLeftBG", scoreLeftBG.getSelectionModel().getSelectedIndex());
		fs.store("scoreRightBG", scoreRightBG.getSelectionModel().getSelectedIndex());
		fs.store("scoreLeftText", scoreLeftText.getSelectionModel().getSelectedIndex());
		fs.store("scoreRightText", scoreRightText.getSelectionModel().getSelectedIndex());
		fs.store("scoreFont", scoreFont.getSelectionModel().getSelectedIndex());

		fs.store("sirenaOnTimer", sirenaOnTimer.isSelected());
		fs.store("minutsStart", minutsStart.getText());
		fs.store("secondsStart", secondsStart.getText());
		fs.store("minutsEnd", minutsEnd.getText());
		fs.store("secondsEnd", secondsEnd.getText());
		
		fs.store("timeoutStopMainTimer", timeoutStopMainTimerCB.isSelected());
		fs.store("resetAfterMainTimer", resetAfterMainTimerCB.isSelected());
		fs.store("timeoutInAttackBoard", timeoutInAttackBoardCB.isSelected());
		fs.store("mainTimerUseTag", mainTimerUseTagCB.isSelected());
		fs.store("keepingBallRunAttackBoard", keepingBallRunAttackBoardCB.isSelected());
	}

	@Load
	@SuppressWarnings("unused")
	private void load(FileStorage fs) {
		// The copy is taken before anything is read, so save can later write the same keys back.
		loaded = new HashMap<>(fs.getAll());
		String 
			nameLeft = fs.get("nameLeft"),
			nameRight = fs.get("nameRight");
		int 
			colorLeft = fs.get("colorLeft"),
			colorRight = fs.get("colorRight"),
			font = fs.get("font");

		int
			scoreLeftBG = fs.get("scoreLeftBG"),
			scoreRightBG = fs.get("scoreRightBG"),
			scoreLeftText = fs.get("scoreLeftText"),
			scoreRightText = fs.get("scoreRightText"),
			scoreFont = fs.get("scoreFont");

		boolean sirenaOnTimer = fs.get("sirenaOnTimer");
		String 
			minutsStart = fs.get("minutsStart"),
			secondsStart = fs.get("secondsStart"),
			minutsEnd = fs.get("minutsEnd"), 
			secondsEnd = fs.get("secondsEnd");
		
		// Each switch read is given the model's current value as its default argument.
		boolean
			timeoutStopMainTimer 		= fs.getDef("timeoutStopMainTimer", values.timeoutStopMainTimer.get()),
			resetAfterMainTimer 			= fs.getDef("resetAfterMainTimer", valuesAB.resetAfterMainTimer.get()),
			timeoutInAttackBoard 		= fs.getDef("timeoutInAttackBoard", valuesAB.timeoutInAttackBoard.get()),
			mainTimerUseTag 					= fs.getDef("mainTimerUseTag", sb.getTimerMain().useTimerTag.get()),
			keepingBallRunAttackBoard	 = fs.getDef("keepingBallRunAttackBoard", values.keepingBallRunAttackBoard.get());

		// The model flags are set at once, outside runLater, so they apply even when no window
		// exists.
		values.timeoutStopMainTimer.set(timeoutStopMainTimer);
		valuesAB.resetAfterMainTimer.set(resetAfterMainTimer);
		valuesAB.timeoutInAttackBoard.set(timeoutInAttackBoard);
		sb.getTimerMain().useTimerTag.set(mainTimerUseTag);
		values.keepingBallRunAttackBoard.set(keepingBallRunAttackBoard);

		// The captured locals share names with the fields, so the fields are reached through this.
		Platform.runLater(() -> {
			if (this.nameLeft == null)
				return;

				this.nameLeft.setText(nameLeft);
				this.nameRight.setText(nameRight);
				this.colorLeft.getSelectionModel().select(colorLeft);
				this.colorRight.getSelectionModel().select(colorRight);
				this.font.getSelectionModel().select(font);
		
				this.scoreLeftBG.getSelectionModel().select(scoreLeftBG);
				this.scoreRightBG.getSelectionModel().select(scoreRightBG);
				this.scoreLeftText.getSelectionModel().select(scoreLeftText);
				this.scoreRightText.getSelectionModel().select(scoreRightText);
				this.scoreFont.getSelectionModel().select(scoreFont);

				this.sirenaOnTimer.setSelected(sirenaOnTimer);
				this.minutsStart.setText(minutsStart);
				this.secondsStart.setText(secondsStart);
				this.minutsEnd.setText(minutsEnd);
				this.secondsEnd.setText(secondsEnd);
				// The check boxes are set from the model, which already holds the values loaded
				// above.
				timeoutStopMainTimerCB.setSelected(values.timeoutStopMainTimer.get());
				resetAfterMainTimerCB.setSelected(valuesAB.resetAfterMainTimer.get());
				timeoutInAttackBoardCB.setSelected(valuesAB.timeoutInAttackBoard.get());
				mainTimerUseTagCB.setSelected(sb.getTimerMain().useTimerTag.get());
				keepingBallRunAttackBoardCB.setSelected(values.keepingBallRunAttackBoard.get());
		});
	}

	@KeyCombinations( {
		@KeyCombination("CTRL+Q"),
		@KeyCombination("CTRL+W")
	})
	private void closeWindow() {
		// Does nothing until setOnClose has supplied a handler; the handler is called with null as
		// its Decorator.
		if (closeWindow == null) 
			return;
		closeWindow.run(null);
	}
	
	public void setOnClose(Setter<Decorator> closeWindow) {
		this.closeWindow = closeWindow;
	}

}
