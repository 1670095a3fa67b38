/*
 * SettingsSB.load calls this with the newly loaded Configuration.
 */
package com.jalralor.stadiumboard.core.settings;

public interface UpdateCfg {
	public void updateConfiguration(final Configuration cfg);
}
