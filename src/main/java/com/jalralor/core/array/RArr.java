/*
 * Wraps an ArrayList so that every access goes through the monitor of the RArr instance. Each
 * instance method is synchronized, and the static pull locks the target explicitly on that same
 * object. getArray and toArray copy the contents while holding the lock, so callers can iterate
 * the copy while other threads add or remove.
 */
package com.jalralor.core.array;

import java.util.ArrayList;
import java.util.List;

/**
 * Потокобезопасный список (слушатели, очереди): все операции под одной блокировкой,
 * getArray() отдаёт снимок для обхода без блокировки.
 */
public class RArr<T> {

    private final List<T> list = new ArrayList<>();

    public synchronized void add(T value) {
        list.add(value);
    }

    public synchronized boolean remove(Object value) {
        return list.remove(value);
    }

    public synchronized T remove(int index) {
        return list.remove(index);
    }

    public synchronized T get(int index) {
        return list.get(index);
    }

    public synchronized int size() {
        return list.size();
    }

    public int length() {
        return size();
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    public synchronized Object[] getArray() {
        return list.toArray();
    }

    public synchronized T[] toArray(T[] array) {
        return list.toArray(array);
    }

    public synchronized void removeAll() {
        list.clear();
    }

    /** Заменяет содержимое dst элементами src в их порядке. */
    public static <T> void pull(List<? extends T> src, RArr<T> dst) {
        // Locking dst itself makes the clear-and-refill atomic against its synchronized methods,
        // so a reader never sees the emptied list in between.
        synchronized (dst) {
            dst.list.clear();
            dst.list.addAll(src);
        }
    }
}
