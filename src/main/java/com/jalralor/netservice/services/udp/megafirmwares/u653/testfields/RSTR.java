/*
 * Runtime-retained marker that DeviceAdapter.createController finds by reflection.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653.testfields;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RSTR {
    int value() default 0;

}
