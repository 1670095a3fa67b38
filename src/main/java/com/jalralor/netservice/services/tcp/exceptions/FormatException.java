package com.jalralor.netservice.services.tcp.exceptions;

/**
 * Неправильный формат видеопотока либо фотографий
 *
 */
public class FormatException extends Exception {
}
