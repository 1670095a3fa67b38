/*
 * Checked exception with no fields, caught around DecoratorBuilder.loadAlert in DecoratorAlert.
 */
package com.jalralor.core.fx.ui.alert;

public class DecoratorAlertInitialized extends Exception {
}
