/*
 * Замена библиотеки производителя com.jalralor.windowsprogress (её нет в исходниках): состояние
 * индикатора на панели задач Windows. Вне Windows панели задач нет, замена ничего не показывает.
 */
package com.jalralor.windowsprogress;

public enum Type {
	NORMAL
}
