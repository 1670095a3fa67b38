/*
 * Packs a directory tree into an in-memory zip, wraps the bytes in a one-element Object[] and
 * writes it with Java serialization; loading reverses that and unpacks the zip under a target
 * directory. The saveFile overloads store the bytes and target path in the static fields file and
 * dir_save, which save then reads, so those fields carry state between calls. Reading deserializes
 * through a filter that accepts only the Object[] and byte[] classes, and extraction rejects
 * entries that resolve outside the target directory. compressFolder, appendToArchive and
 * writeFileIntoArchive build the archive, extractFolder, makeDirectoryTree and
 * extractFileFromArchive unpack it, and copyData moves the bytes for both.
 */
package com.jalralor.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@Deprecated
public class Exporter implements Serializable {

	private static String dir_save;
	private static byte[] file;

	public static byte[] getFile(File file) {
		Object[] objects = (Object[]) load(file.getAbsolutePath());
		Exporter.file = (byte[]) objects[0];
		return Exporter.file;
	}
	/**
	 * Any failure, including load yielding null for a missing or filtered file, gives false
	 * instead of an exception.
	 */
	public static boolean loadFile(File loadFile, String extractLocation) {
		try {
			Exporter.extractFolder(getFile(loadFile), extractLocation);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Exceptions from compressing or writing are swallowed here; the two-argument form instead
	 * wraps IOException as UncheckedIOException.
	 */
	public static void saveFile(String dir, String nameFile, String compressFolder) {
		try {
			saveFile(dir, nameFile, Exporter.compressFolder(compressFolder));
		} catch (Exception e) {
		}
	}
	public static void saveFile(String dir, String nameFile, byte[] file) {
		Exporter.file = file;
		dir_save = dir + File.separator + nameFile;
		save();
	}

	public static void saveFile(String pathFile, String compressFolder){
		try {
			saveFile(pathFile, Exporter.compressFolder(compressFolder));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	public static void saveFile(String pathFile, byte[] file) {
		Exporter.file = file;
		dir_save = pathFile;
		save();
	}

	private static void save() {
		if (dir_save == null) return;
		save(
				getObjects(),
				dir_save
		);
	}

	private static Object[] getObjects() {
		Object[] objects;
		objects = new Object[1];
		objects[0] = file;
		return objects;
	}

	private static void save(Object[] objects, String name) {
		FileOutputStream fos;
		ObjectOutputStream oos;
		try {
			fos = new FileOutputStream(name);
			oos = new ObjectOutputStream(fos);
			// The file holds one serialized Object[] whose only element is the zip bytes; closing
			// oos also closes fos.
			oos.writeObject(objects);
			oos.close();
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns null for a missing file, an I/O error, an unknown class or a class the filter
	 * rejects; fis is closed in finally either way.
	 */
	private static Object load(String name) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(name);
			ObjectInputStream ois = new ObjectInputStream(fis);
			ois.setObjectInputFilter(Exporter::checkSerialClass);
			return ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (IOException | ClassNotFoundException e) {
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * serialClass is null when the filter is consulted only for limits such as depth or array
	 * length, so UNDECIDED leaves those checks to other filters. Any named class other than
	 * Object[] or byte[] is rejected, which makes readObject throw and load return null.
	 */
	private static ObjectInputFilter.Status checkSerialClass(ObjectInputFilter.FilterInfo info) {
		Class<?> c = info.serialClass();
		if (c == null) return ObjectInputFilter.Status.UNDECIDED;
		return c == Object[].class || c == byte[].class
				? ObjectInputFilter.Status.ALLOWED
				: ObjectInputFilter.Status.REJECTED;
	}

	/**
	 * Распаковывает zip-папку в заданном месте.
	 * Папка с одноимённым именем внутри архива создана не будет, что приведёт к наложению содержимого с уже существующей
	 * директории
	 *
	 * @param bytes   Сжатая папка.
	 * @param outputPath Путь, куда будет распакована папка (указывать полный путь, включая имя директории выгрузки)
	 */
	private static void extractFolder(byte[] bytes, String outputPath) throws IOException {
		ZipInputStream zipInputStream = null;
		try {
			File outputDir = new File(outputPath);
			makeDirectoryTree(outputDir);
			// The trailing separator makes the prefix test exact: with output /tmp/out, an entry
			// resolving to /tmp/out2/x, or to /tmp/x via ../, fails startsWith, while /tmp/out/a/b
			// passes.
			String outputDirPath = outputDir.getCanonicalPath() + File.separator;
			zipInputStream = new ZipInputStream(new ByteArrayInputStream(bytes));
			ZipEntry zipEntry;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				File file = new File(outputDir, zipEntry.getName());

				// Не даём записи архива выйти за пределы директории выгрузки
				if (!file.getCanonicalPath().startsWith(outputDirPath))
					throw new IOException(String.format("Запись архива вне директории выгрузки: %s", zipEntry.getName()));

				if (zipEntry.isDirectory()) makeDirectoryTree(file);
				else {
					// Entries need not follow their directory entries, so each file's parent is
					// created first.
					makeDirectoryTree(file.getParentFile());
					extractFileFromArchive(file, zipInputStream);
				}
			}
		} finally {
			if (zipInputStream != null) zipInputStream.close();
		}
	}

	private static void makeDirectoryTree(File outputDirectory) throws IOException {

		// Выбрасываем исключение, если outputDirectory указывает на существующий обычный файл
		if (outputDirectory.exists() && outputDirectory.isDirectory()) return;

		if (!outputDirectory.mkdirs()) {
			String errorMessage =
					String.format("Не удалось создать директорию %s", outputDirectory.getCanonicalPath());
			throw new IOException(errorMessage);
		}
	}

	private static void extractFileFromArchive(File outputPath, ZipInputStream inputStream) throws IOException {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(outputPath);
			copyData(inputStream, outputStream);
		}

		finally {
			if (outputStream != null) outputStream.close();
		}
	}

	/**
	 * Сжимает папку и возвращает её в byte
	 * @param inputPath Путь к папке, которую нужно сжать
	 * @throws IOException
	 */
	private static byte[] compressFolder(String inputPath) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = null;
		ZipOutputStream zipOutputStream = null;
		byte[] result = null;

		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
			File inputFile = new File(inputPath);

			// Включаем исходную папку в архив, чтобы после разворачивания создалась директория.
			// Если этого не сделать часть путей окажется не соответствующими реальным.
			String root = "";
			// With an empty root, a folder data holding a.txt and an empty directory e yields the
			// entries data/a.txt and data/e/.
			appendToArchive(root, inputFile, zipOutputStream);
			// finish writes the zip's central directory into the buffer; taking toByteArray before
			// it would give an incomplete archive.
			zipOutputStream.finish();
			result = byteArrayOutputStream.toByteArray();
		}

		finally {
			if (zipOutputStream != null) zipOutputStream.close();
		}

		return result;
	}

	private static void appendToArchive(String root, File inputFile, ZipOutputStream outputStream)
			throws IOException {
		if (inputFile.isFile()) {
			ZipEntry zipEntry = new ZipEntry(root + inputFile.getName());
			outputStream.putNextEntry(zipEntry);
			writeFileIntoArchive(inputFile, outputStream);
			// По идее outputStream.closeEntry() закрывает уже открытый ZipEntry
			outputStream.closeEntry();

		} else if (inputFile.isDirectory()) {
			String nextRoot = root + inputFile.getName() + "/";
			File[] childs = inputFile.listFiles();

			// An empty directory gets its own entry ending in /, which ZipEntry.isDirectory
			// recognizes, so extraction recreates it.
			if (childs.length != 0)
				for (File f : inputFile.listFiles())
					appendToArchive(nextRoot, f, outputStream);

			else {
				ZipEntry emptyFolderEntry = new ZipEntry(nextRoot);
				outputStream.putNextEntry(emptyFolderEntry);
				outputStream.closeEntry();
			}

		} else {
			String errorMessage =
					String.format("%s не является ни файлом ни директорией", inputFile.getCanonicalPath());
			throw new IOException(errorMessage);
		}
	}

	private static void writeFileIntoArchive(File f, ZipOutputStream out) throws IOException {
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			copyData(in, out);
		}

		finally {
			if (in != null) in.close();
		}
	}

	/**
	 * Only bytesRead bytes are written, so a short final read such as 300 of 1024 is not padded.
	 * Reading a ZipInputStream stops at the current entry's end, and neither stream is closed
	 * here.
	 */
	private static void copyData(InputStream in, OutputStream out) throws IOException {
		final int bufSize = 1024;

		byte[] buf = new byte[bufSize];
		int bytesRead;
		while((bytesRead = in.read(buf)) != -1) {
			out.write(buf, 0, bytesRead);
		}
	}
}
