package com.jalralor.core.files;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.util.ITUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Служит для подсчёта размера файла или папки в зависимости это или нет.
 */
public final class FileSizeHandler {

    public final static String B_STRING = " B";
    public final static String KiB_STRING = " KB";
    public final static String MiB_STRING = " MB";
    public final static String GiB_STRING = " GB";


    private final static DecimalFormat format = new DecimalFormat("#.##");
    private final static long KiB = 1024;
    private final static long MiB = 1024 * 1024;
    private final static long GiB = 1024 * 1024 * 1024;
    private final File file;
    private final RArr<ValueListener<String>> listeners = new RArr<>();
    private String size = "";

    /**
     * Создаёт FileSizeHandler
     *
     * @param file файл для которого нужно обработать размер
     */
    public FileSizeHandler(File file) {
        this.file = file;
    }

    /**
     * Добавляет слушателя для размера файла. Если размер файла изменился то он оповестит об этом слушателя.
     *
     * @param listener слушатель изменения размера
     */
    public void addListener(ValueListener<String> listener) {
        listeners.add(listener);
    }

    /**
     * Подсчитывает размер файла.
     * <p>
     * После того как отработает метод, если размер поменялся, оповестит всех слушателей.
     *
     * @see #getSize(long)
     */
    public void handle() {
        // Listeners are notified only when the formatted text changes, not when the byte count
        // changes. For example, 1500 and 1510 bytes both read "1.47 KB".
        String newSize = getSize(file.length());
        if (!ITUtils.equals(size, newSize)) {
            size = newSize;
            Object[] items = listeners.getArray();
            for (int i = 0; i < items.length; i++) {
                ((ValueListener) items[i]).change(newSize);
            }
        }
    }

    /**
     * Возвращает размер файла, в переданном размере файла переводит в килобайты мегабайты или гигабайты в зависимости от информации о размере файла
     * <p>
     *
     * @param lengthFile размер файла
     * @return размер файла в удобном виде
     * @see #handle()
     */
    public static String getSize(final long lengthFile) {
        String size;
        final double length = (double) lengthFile;
        // The comparisons are strict, so exactly 1024 bytes shows "1024 B" and 1025 bytes shows "1
        // KB". 1536 bytes gives "1.5 KB". At most two decimals are shown, and trailing zeros are
        // dropped.
        if (length > GiB) {
            size = format.format(length / GiB) + GiB_STRING;
        } else if (length > MiB) {
            size = format.format(length / MiB) + MiB_STRING;
        } else if (length > KiB) {
            size = format.format(length / KiB) + KiB_STRING;
        } else {
            size = format.format(length) + B_STRING;
        }
        return size;
    }

    /**
     * Возвращает размер файла в удобном виде.
     * <p>
     * Отличается от {@link #getSize(long)} тем, что принимает файл; папку указать нельзя.
     *
     * @param file файл
     * @return размер файла в удобном формате
     */
    public static String getFileSize(File file) {
        // Directories are rejected here because File.length does not give a directory's total
        // size. Use getDirSize for those.
        if (!file.isFile())
            throw new IllegalArgumentException("Expected a file");
        return getSize(file.length());
    }

    /**
     * Возвращает размер папки с файлами
     *
     * @param dir папка
     * @return размер папки в удобном формате
     */
    public static String getDirSize(File dir) {
        if (!dir.isDirectory())
            throw new IllegalArgumentException("Expected a dir");
        // AtomicLong serves only as a mutable total that is shared across the recursive calls.
        AtomicLong length = new AtomicLong(0);
        getDirSize(dir, length);
        return getSize(length.get());
    }

    /**
     * Sums file lengths depth-first through every nested folder. Unreadable folders add nothing,
     * and an empty folder totals 0 B.
     */
    private static void getDirSize(File dir, AtomicLong length) {
        File[] files = dir.listFiles();
        // папка может быть недоступна для чтения
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                getDirSize(files[i], length);
            } else {
                length.addAndGet(files[i].length());
            }
        }
    }
}
