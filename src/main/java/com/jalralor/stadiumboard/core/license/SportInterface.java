/*
 * Bundles the callbacks an install reports through: a status text property, a progress callback, a
 * runnable run before work starts, and a setter told whether the install succeeded.
 */
package com.jalralor.stadiumboard.core.license;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.Setter;
import com.jalralor.netservice.services.udpinstall.ProgressCallback;

public final class SportInterface {

	protected final ValueProperty<String> log;
	protected final ProgressCallback progress;
	protected final Runnable start;
	protected final Setter<Boolean> end;

	public SportInterface(
			final ValueProperty<String> log, 
			final ProgressCallback progress, 
			final Runnable start, 
			final Setter<Boolean> end) {
		this.log = log;
		this.progress = progress;
		this.start = start;
		this.end = end;
	}
}
