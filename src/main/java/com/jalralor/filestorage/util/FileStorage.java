package com.jalralor.filestorage.util;

import com.jalralor.filestorage.crypt.CryptedObject;
import com.jalralor.filestorage.crypt.Crypter;
import com.jalralor.logger.RLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Класс позволяет хранить собранные данные в Map.
 * Позволяет сохранять данные при помощи java.io.Serializable в GZip
 * формате в заданный файл.
 */
public class FileStorage implements Serializable {

	private static final long serialVersionUID = 6410127608267365958L;

	protected File storageFile;
	protected HashMap<String, Object> storageMap;

	protected final List<ClassMethods> classesMethods = new ArrayList<>();

	public FileStorage() {
	}

	/**
	 * Создает FileStorage по пути к файлу {@code filepath}.
	 * Автоматически создает файл если необходимо.
	 */
	public FileStorage(String filepath) throws IOException, IllegalArgumentException {
		this(new File(filepath));
	}

	/**
	 * Создает экземпляр FileStorage для файла{@code file}
	 * <p>
	 * Если файл пустой (не содержит ни одного байта) - добавляет пустой
	 * HashMap, инициализируя таким образом FileStorage
	 */
	public FileStorage(File file) throws IOException, IllegalArgumentException {
		storageFile = file;
		if (storageFile.isDirectory()) {
			throw new IllegalArgumentException("FileStorage file must not be a directory");
		}

		/*
		 * если файл не пустой и уже существовал - хранилище загружается из файла,
		 * иначе файл и хранилище создаются
		 */
		if (storageFile.length() == 0 || storageFile.createNewFile()) {
			// No classes are registered yet, so a new file gets an empty map and an existing one
			// is read without Load methods.
			save();
		} else {
			load();
		}
	}

	/**
	 * Позволяет принудительно инициализировать HashMap необходимостью
	 */
	public void forcedInitialization() {
		// Needed after the no-arg constructor: until this runs, or a save or load does, storageMap
		// is null and the accessors throw NullPointerException.
		storageMap = new HashMap<>();
	}

	/**
	 * Зарегистрировать хранилище по путу
	 * если файл существует - подгрузить карту(map) хранилища
	 * если не сущетсвует - создать
	 */
	public FileStorage setStorageFile(File file) throws IOException {
		storageFile = file;
		if (storageFile.isDirectory()) {
			throw new IllegalArgumentException("FileStorage file must not be a directory");
		}
		// A missing file has length 0, so createNewFile is reached only for a non-empty existing
		// file, where it returns false. Missing or empty files are saved (FileOutputStream creates
		// them), and all others are loaded.
		return storageFile.length() == 0 || storageFile.createNewFile() ? save() : load();
	}

	/**
	 * Сериализовать(в GZip формате) хранилище в предварительно установленный файл
	 *
	 * @return себя chain method
	 */
	public FileStorage save() throws IOException {
		return save(new FileOutputStream(storageFile));
	}

	/**
	 * Вызывает методы с аннотацией Save и сериализует хранилище в поток fos
	 *
	 * @return себя chain method
	 */
	public FileStorage save(FileOutputStream fos) throws IOException {
		if (storageMap == null) {
			storageMap = new HashMap<>();
		}
		for (int i = 0; i < classesMethods.size(); i++) {
			classesMethods.get(i).save();
		}

		// Closing oos finishes the GZIP trailer and closes fos as well.
		ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(new BufferedOutputStream(fos)));
		oos.writeObject(storageMap);
		oos.flush();
		oos.close();

		// The map only holds data during a save. Save methods fill it through store(), and it is
		// emptied after writing. Entries stored before save() are written too, since the map is
		// not cleared first.
		storageMap = new HashMap<>();
		return this;
	}

	/**
	 * Загрузить данные по файлу(путь к файлу задан в конструкторе) в хранилище.
	 * <p>
	 * Verification of file format are made by calling isGZipped(File).
	 * If file is not in GZip format - script deserializes bytes in default Java format
	 *
	 * @return себя chain method
	 */
	public FileStorage load() {
		try {
			return load(new FileInputStream(storageFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			loadDef();
			return this;
		}
	}

	/**
	 * Вызвать метод def для всех зарегистрированных классов  FileStorage.addListenClass
	 *
	 * @return себя chain method
	 */
	public FileStorage loadDef() {
		for (ClassMethods classesMethod : classesMethods) {
			classesMethod.def();
		}
		return this;
	}

	/**
	 * Закрывает FileInputStream
	 *
	 * @return себя chain method
	 */
	public FileStorage load(FileInputStream fis) {
		try {

			// The format is detected from storageFile, not from fis, so fis is expected to read
			// that same file.
			ObjectInputStream ois = isGZipped(storageFile) ?
					new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(fis))) :
					new ObjectInputStream(new BufferedInputStream(fis));

			storageMap = (HashMap<String, Object>) ois.readObject();
			ois.close();

			for (ClassMethods classesMethod : classesMethods) {
				classesMethod.load();
			}

		} catch (Exception e) {
			RLogger.printStackTrace(e);
			// Any failure here, such as a bad cast or unknown class, runs the Def methods of every
			// registered class. A failing Load method is handled inside ClassMethods instead.
			loadDef();
		}
		// после передачи данных методам Load карта хранилища сбрасывается
		storageMap = new HashMap<>();
		return this;
	}

	/**
	 * Определяет формат файла. Если возвращается true - формат GZip
	 */
	private static boolean isGZipped(File f) {
		int magic = 0;
		try {
			RandomAccessFile raf = new RandomAccessFile(f, "r");
			// GZIP data starts with bytes 0x1f, 0x8b; read low byte first they give 0x8b1f, the
			// GZIP_MAGIC value. If the file cannot be read, magic stays 0 and plain Java
			// serialization is assumed.
			magic = raf.read() & 0xff | (raf.read() << 8) & 0xff00;
			raf.close();
		} catch (Exception e) {
			RLogger.printStackTrace(e);
		}
		return magic == GZIPInputStream.GZIP_MAGIC;
	}

	/**
	 * Выполнить десериализацию byte[] хранилища
	 *
	 * @return себя chain method
	 */
	public FileStorage loadAndGet(byte[] bytes) {

		try {

			// Unlike load(FileInputStream), the bytes are read without GZIP and the map is kept,
			// so values stay readable through get(). No Def methods run on failure.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(byteIn);

			storageMap = (HashMap<String, Object>) ois.readObject();

			ois.close();
			for (int i = 0; i < classesMethods.size(); i++) {
				classesMethods.get(i).load();
			}
		} catch (Exception e) {
			RLogger.printStackTrace(e);
		}
		return this;
	}

	/**
	 * Выполнить десериализацию byte[] хранилища
	 * после этого данные в сториджесте не сохраняются
	 *
	 * @return себя chain method
	 */
	public FileStorage load(byte[] bytes) {
		loadAndGet(bytes);
		storageMap = new HashMap<>();
		return this;
	}

	/**
	 * Сериализовать данные в byte[]
	 *
	 * @return byte[]
	 */
	public byte[] saveToBytes(boolean isSaveClasses) throws IOException {
		if (storageMap == null) {
			storageMap = new HashMap<>();
		}
		// With isSaveClasses the map is emptied first, so only what Save methods store is written.
		// The output is plain Java serialization without GZIP, the format loadAndGet reads.
		if (isSaveClasses) {
			if (!storageMap.isEmpty()) {
				storageMap.clear();
			}
			for (int i = 0; i < classesMethods.size(); i++) {
				classesMethods.get(i).save();
			}
		}

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(storageMap);
		storageMap = new HashMap<>();
		return byteOut.toByteArray();
	}

	/**
	 * Добавляет объект по ключу в memory storage
	 */
	public void store(String key, Object o) throws IOException {
		storageMap.put(key, o);
	}

	public void store(String key, Object o, String password) throws IOException {
		store(key, Crypter.encrypt(o, password));
	}

	/**
	 * Get object from storage by key
	 *
	 * @param key - ключ объекта для получения
	 */
	public <T> T get(String key) {
		return (T) storageMap.get(key);
	}


	/**
	 * Get object from storage by key
	 *
	 * @param key - ключ объекта для получения
	 * @param def - значение по умолчанию в случае, если ключ не найден
	 */
	public <T> T getDef(String key, T def) {
		if (storageMap.containsKey(key)) {
			T result = (T) storageMap.get(key);
			return result != null ? result : def;
		}
		return def;
	}

	/**
	 * return object from storage by key
	 *
	 * @param key      - ключ для получения
	 * @param password - пароль для декрипции
	 */
	public <T> T get(String key, String password) throws Crypter.DecryptionFailedException {
		if (storageMap.get(key) instanceof CryptedObject) {
			return (T) Crypter.decrypt((CryptedObject) get(key), password);
		} else {
			return get(key);
		}
	}


	/**
	 * return object from storage by key
	 *
	 * @param key      - ключ для получения
	 * @param password - пароль для декрипции
	 * @return - object from storage by key
	 */
	public <T> T getDef(String key, String password, T def) throws Crypter.DecryptionFailedException {
		// Unlike getDef(key, def), a key present with a null value returns null, not def.
		if (storageMap.containsKey(key)) {
			if (storageMap.get(key) instanceof CryptedObject) {
				return (T) Crypter.decrypt((CryptedObject) get(key), password);
			} else {
				return get(key);
			}
		} else {
			return def;
		}
	}

	/**
	 * return all values from HashMap Storage copy of list in ArrayList
	 */
	public ArrayList<Object> getAllAsArrayList() {
		ArrayList<Object> result = new ArrayList<>();
		for (Iterator<Object> iterator = storageMap.values().iterator(); iterator.hasNext(); )
			result.add(iterator.next());
		return result;
	}

	/**
	 * return all values from HashMap Storage, ref on a HashMap
	 */
	public HashMap<String, Object> getAll() {
		// The live map is returned. Save and load replace it, so a held reference stops reflecting
		// the storage.
		return storageMap;
	}

	/**
	 * Печатает все данные в хранилище
	 */
	public void printAll() {
		RLogger.msg(this);
	}

	/**
	 * remove object from Storage by key
	 */
	public void remove(String key) throws IOException {
		storageMap.remove(key);
	}

	/**
	 * return data presence according to key
	 */
	public boolean hasKey(String key) {
		return storageMap.containsKey(key);
	}

	/**
	 * return information about presence object in stored data
	 */
	public boolean hasObject(Object o) {
		return storageMap.containsValue(o);
	}

	/**
	 * return the number of data in the Storage
	 */
	public int getSize() {
		return storageMap.size();
	}

	/**
	 * return МЕТАинфо о хранилище.
	 * Используется исключительно для отладки.
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		String result = "FileStorage @ " + storageFile.getAbsolutePath() + "\n";
		for (String cKey : storageMap.keySet()) {
			if (storageMap.get(cKey) instanceof CryptedObject) {
				result += cKey + " :: " + "(Encrypted)\n";
			} else {
				result += cKey + " :: " + storageMap.get(cKey) + "\n";
			}
		}
		return result.trim(); // cut \n in end of String
	}

	/**
	 * Метод позволяет FileStorage задействовать аннотации
	 *
	 * @param classes - чьи аннотации задействовать
	 * @return себя, chain method
	 */
	public FileStorage addListenClass(Object... classes) {
		for (int i = 0; i < classes.length; i++) {
			// Registering the same object twice makes its methods run twice.
			addListenClass(classes[i]);
		}
		return this;
	}

	/**
	 * Метод позволяет FileStorage задействовать аннотации
	 *
	 * @param clazz - чьи аннотации задействовать
	 * @return себя, chain method
	 */
	public FileStorage addListenClass(Object clazz) {
		try {
			addClassMethods(clazz);
		} catch (Exception e) {
			// Any failure, such as a null object or setAccessible being refused, is logged and the
			// object is not registered at all.
			String nameClass = clazz == null ? "null" : clazz.getClass().getName();
			String msg = String.format("INFO:Требуется разрешение(%s) для com.jalralor.filestorage", nameClass);
			RLogger.printStackTrace(msg, e);
		}
		return this;
	}

	/**
	 * Собирает методы с аннотациями Save, Load и Def из класса и его суперклассов
	 *
	 * @param controller - анализируемый класс
	 * @return в цепочке всегда возвращается себя, для вызовов цепочкой
	 */
	private FileStorage addClassMethods(Object controller) throws Exception {
		List<Method> methodsList = new ArrayList<>();

		// Methods come from the runtime class and every superclass, private ones included.
		for (Class<?> clazz = controller.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			Collections.addAll(methodsList, clazz.getDeclaredMethods());
		}
		Method[] methods = methodsList.toArray(new Method[0]);

		List<Method> saveMethods = new ArrayList<>();
		List<Method> loadMethods = new ArrayList<>();
		List<Method> defMethods = new ArrayList<>();

		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			if (Modifier.isStatic(m.getModifiers())) {
				continue;
			}

			// Each method gets one role: Save wins over Load, and Load over Def. Methods without
			// the required parameters are ignored without a log.
			if (m.isAnnotationPresent(Save.class)) {
				if (isAnnotationMethodParamFileStorage(m)) {
					m.setAccessible(true);
					saveMethods.add(m);
				}
			} else if (m.isAnnotationPresent(Load.class)) {
				if (isAnnotationMethodParamFileStorage(m)) {
					m.setAccessible(true);
					loadMethods.add(m);
				}
			} else if (m.isAnnotationPresent(Def.class)) {
				if (m.getParameterTypes().length == 0) {
					m.setAccessible(true);
					defMethods.add(m);
				}
			}

		}

		// Registration order decides the call order in save, load and loadDef.
		classesMethods.add(new ClassMethods(this, controller, defMethods.toArray(new Method[defMethods.size()]),
				loadMethods.toArray(new Method[loadMethods.size()]),
				saveMethods.toArray(new Method[saveMethods.size()])));
		return this;
	}

	/**
	 * Отменить все задействованные для данного FileStorage аннотации
	 */
	public void clearListenClasses() {
		if (!classesMethods.isEmpty()) {
			classesMethods.clear();
		}
	}

	/**
	 * Проверяет, является ли параметр метода FileStorage
	 *
	 * @param method - проверяемый метод
	 * @return true если параметр FileStorage
	 */
	private static boolean isAnnotationMethodParamFileStorage(Method method) {
		Class<?>[] parameters = method.getParameterTypes();
		// Only an exact match passes; a subclass or supertype of FileStorage is rejected.
		return (parameters.length == 1 && parameters[0] == FileStorage.class);
	}


}
