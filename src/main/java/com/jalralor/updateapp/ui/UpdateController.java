/*
 * Controller for the update download window. A format button's text is passed to the setter; after
 * startDownloading the download panel replaces the format buttons and shows the size text pushed
 * through change.
 */
package com.jalralor.updateapp.ui;

import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.util.Setter;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * окно загрузки обновления: выбор формата файла, затем размер загруженного
 *
 */
@WinButtons(WinButtonsEnum.MIN)
public final class UpdateController implements ValueListener<String>
{
	/**
	 * Null until setSetFormatFile is called, so clicks before that do nothing.
	 */
	private Setter<String> setFormatFile;

	@FXML
	private VBox formatContainer, downloadContainer;
	@FXML
	private Label sizeLab;

	/**
	 * расширение файла - текст нажатой кнопки
	 */
	@FXML
	private void selectFormat(ActionEvent event)
	{
		if (setFormatFile != null)
			setFormatFile.run(((Button) event.getSource()).getText());
	}

	public void setSetFormatFile(Setter<String> setFormatFile)
	{
		this.setFormatFile = setFormatFile;
	}

	public void startDownloading()
	{
		formatContainer.setVisible(false);
		downloadContainer.setVisible(true);
	}

	/**
	 * размер загруженной части файла
	 */
	@Override
	public void change(String size)
	{
		// runLater posts the label update to the FX thread, so change can be called from any
		// thread.
		Platform.runLater(() -> sizeLab.setText(size));
	}
}
