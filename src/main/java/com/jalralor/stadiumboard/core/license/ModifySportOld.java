package com.jalralor.stadiumboard.core.license;

import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.core.SBFactory;

/**
 * When instantiated, only fetches the shared SBFactory service into a private field.
 */
final class ModifySportOld  {

	@SuppressWarnings("unused")
	private final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);

}
