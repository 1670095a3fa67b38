package com.jalralor.netservice.udp.exceptions;

/**
 * Данные пакета не соответствуют ожидаемому ответу
 */
public class IncompatibleDataException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A checked exception with no message; the exception type alone carries the meaning.
     */
    public IncompatibleDataException() {
    }
}
