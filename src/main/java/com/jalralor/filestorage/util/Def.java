package com.jalralor.filestorage.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Данный метод вызовется при неудачной загрузке FileStorage или при вызове loadDef
 * и позволит задать значения по умолчанию для ключа
 * Также его можно использовать для иной служебной инициализации
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Def {
}
