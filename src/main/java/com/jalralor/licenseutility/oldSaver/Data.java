/*
 * Writes an Object array to a file with Java serialization and reads it back from a file or a
 * classpath resource. I/O and class-lookup failures are logged through RLogger and swallowed, so
 * the load methods return null instead of throwing. When a Window is given, outcome and size
 * messages go to PopupPush, whose showPopup discards them.
 */
package com.jalralor.licenseutility.oldSaver;

import com.jalralor.logger.RLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javafx.stage.Window;

class Data {
		
	protected static void save(Object[] objects, String path) {
		
		save(objects, path, null);
	}

	protected static void save(Object[] objects, String path, Window w) {
		try {
			FileOutputStream fos;
			fos = new FileOutputStream(path);

			ObjectOutputStream oos = new ObjectOutputStream(fos);

			// Every object reachable from the array must be Serializable, or writeObject throws an
			// IOException that is logged below.
			oos.writeObject(objects);
			
			if(w != null) {				
				show_size(fos.getChannel().size(), w);
			}
			
			oos.close();
		} catch (FileNotFoundException e) {
			RLogger.printStackTrace(e);
		} catch (IOException e) {
			RLogger.printStackTrace(e);
		}

	}

	protected static Object load(String path) {
		return load(path, null);
	}
	
	protected static Object loadResourse(String path, Window w) {
		
		InputStream is = null;
		try {
			is = Data.class.getResourceAsStream(path);
			if(is == null) {
				throw new FileNotFoundException(path);
			}
			
			ObjectInputStream ois = new ObjectInputStream(is);
			if(w != null) {				
				show_load(true, w);
			}
			// The success popup is requested before readObject, so a read that then fails also
			// requests the failure popup below.
			return ois.readObject();
		} catch (FileNotFoundException e) {
			RLogger.printStackTrace(e);
		} catch (IOException | ClassNotFoundException e) {
			RLogger.printStackTrace(e);
		}
		finally {
			try {
				if(is != null)  is.close();
			} catch (IOException e) {
				RLogger.printStackTrace(e);
			}
		}

		if(w != null) {				
			show_load(false, w);
		}
		// Reached only after a caught exception.
		return null;
	}

	protected static Object load(String path, Window w) {
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);

			ObjectInputStream ois = new ObjectInputStream(fis);
			if(w != null) {				
				show_load(true, w);
			}
			return ois.readObject();
		} catch (FileNotFoundException e) {
			RLogger.printStackTrace(e);
		} catch (IOException e) {
			RLogger.printStackTrace(e);
		} catch (ClassNotFoundException e) {
			RLogger.printStackTrace(e);
		}
		finally {
			try {
				if(fis != null)  fis.close();
			} catch (IOException e) {
				RLogger.printStackTrace(e);
			}
		}

		if(w != null) {				
			show_load(false, w);
		}
		return null;
	}
	
	private static void show_load(boolean isSucces, Window w) {
		
		if(isSucces) {			
			PopupPush.showPopup("Успешное открытие файла", w);
		}
		else {			
			PopupPush.showPopup("Ошибка при открытии файла", w);
		}
	}
	
	private static void show_size(long size, Window w) {
		
		PopupPush.showPopup(String.format("%s%d%s", "Размер файла ", size, " байт"), w);
	}
	
	static class PopupPush {
		// Popups are disabled; messages are discarded.
		private static void showPopup(String mess, Window w) {
		}
	}
}
