/*
 * Замена библиотеки производителя com.jalralor.windowsprogress (её нет в исходниках): мигание
 * кнопки окна в панели задач Windows. Вне Windows его нет, методы ничего не делают.
 */
package com.jalralor.windowsprogress;

import javafx.stage.Stage;

public final class TaskbarShower {

	private TaskbarShower() {
	}

	public static void closeBlinking() {
	}

	public static void showStandardBlinking(Stage stage, boolean success) {
	}
}
