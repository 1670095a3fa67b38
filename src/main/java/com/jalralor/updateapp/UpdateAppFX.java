package com.jalralor.updateapp;

/**
 * интерфейс взаимодействия класса {@link UpdateApp} и JavaFX файла настроек
 *
 */
public interface UpdateAppFX
{
	/**
	 * Receives the message text and the caption for the button.
	 */
	void updateText(String newText, String btntext);

	void showPopup(String notification);
}
