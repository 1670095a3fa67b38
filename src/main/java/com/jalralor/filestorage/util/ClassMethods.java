/*
 * Holds one controller object with its reflected def, load and save methods, and invokes them with
 * the owning FileStorage as the argument. def and save call each method in turn and log each
 * failure separately, so one failing method does not stop the rest. load stops at its first
 * failure and then runs every def method instead.
 */
package com.jalralor.filestorage.util;

import com.jalralor.logger.RLogger;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Используется исключительно в FileStorage
 */
@SuppressWarnings("unused")
public class ClassMethods implements Serializable {

	private static final long serialVersionUID = 6410127608267365958L;

	final FileStorage fileStorage;
	final Object controller;
	final Method[] def, load, save;

	private ClassMethods() {
		fileStorage = null;
		controller = null;
		def = load = save = null;
	}

	ClassMethods(FileStorage fileStorage, Object controller,
			Method[] def, Method[] load, Method[] save) {
		this.fileStorage = fileStorage;
		this.controller = controller;
		this.def = def;
		this.load = load;
		this.save = save;
	}

	protected void def() {
		for (int i = 0; i < def.length; i++) {
			try {
				def[i].invoke(controller);
			} catch (Exception ex) {
				RLogger.printStackTrace(ex);
			}
		}
	}

	protected void load() {
		try {
			for (int i = 0; i < load.length; i++) {
				// A failure here skips the remaining load methods, while those already invoked
				// keep their effects before def runs.
				load[i].invoke(controller, fileStorage);
			}
		} catch (Exception ex) {
			RLogger.printStackTrace(ex);
			// при ошибке загрузки задаются значения по умолчанию
			def();
		}
	}

	protected void save() {
		for (int i = 0; i < save.length; i++) {
			try {
				save[i].invoke(controller, fileStorage);
			} catch (Exception e) {
				RLogger.printStackTrace(e);
			}
		}
	}

}
