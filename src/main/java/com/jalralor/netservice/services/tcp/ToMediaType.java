package com.jalralor.netservice.services.tcp;

/**
 * The value is a full MIME type such as "image/png", used for uploads.
 */
public interface ToMediaType {
    /**
     * Возвращает MIME видео или изображения
     *
     * @return тип медиа
     */
    String toMediaType();
}
