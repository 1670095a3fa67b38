package com.jalralor.netservice.services.tcp.exceptions;

/**
 *
 * Неправильный формат видеопотока
 */
public class VideoFormatException extends FormatException {
}
