/*
 * Замена библиотеки производителя com.jalralor.windowsprogress (её нет в исходниках): индикатор
 * выполнения на кнопке окна в панели задач Windows. Вне Windows его нет, методы ничего не делают.
 */
package com.jalralor.windowsprogress;

import javafx.stage.Stage;

public final class TaskbarProgressbar {

	private TaskbarProgressbar() {
	}

	public static void showIndeterminateProgress(Stage stage) {
	}

	public static void showCustomProgress(Stage stage, double progress, Type type) {
	}
}
