package com.jalralor.netservice.services.tcp.exceptions;

/**
 *
 * Неправильный формат фотографии
 */
public class ImageFormatException extends FormatException {
}
