package com.jalralor.netservice.tcp.roadboard;

import com.jalralor.netservice.tcp.roadboard.types.TypeContent;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP запросы к RoadBoard
 */
public final class TCP {
    /**
     * One shared client for all calls, so its connection pool and threads are reused instead of
     * being created per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private TCP() {
    }

    /**
     * GET запрос
     *
     * @param url полный адрес запроса
     * @return ответ сервера
     * @throws IOException ошибка соединения
     */
    public static Response get(String url) throws IOException {
        // This call blocks until the response headers arrive. An HTTP error status is returned as
        // a Response, not thrown. The caller must close the returned Response.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    /**
     * Загрузка файла (POST, тело - содержимое файла)
     *
     * @param url  адрес загрузки
     * @param file файл
     * @param type тип содержимого
     * @return ответ сервера
     * @throws IOException ошибка соединения
     */
    public static Response setFile(String url, File file, TypeContent type) throws IOException {
        // The file is read when the request is sent, not here.
        RequestBody body = RequestBody.create(file, MediaType.parse(type.toMediaType()));
        return client.newCall(new Request.Builder().url(url).post(body).build()).execute();
    }
}
