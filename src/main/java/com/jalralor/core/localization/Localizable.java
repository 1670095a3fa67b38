/*
 * Callback a Localizer invokes, passing itself, to refresh texts.
 */
package com.jalralor.core.localization;

public interface Localizable {
    void updateLocalize(Localizer localizationSystem);
}
