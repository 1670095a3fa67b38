package com.jalralor.netservice.services.tcp;

import com.jalralor.core.services.ServiceStrategy;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Сервис HTTP запросов к RoadBoard
 */
public final class TCPCService implements ServiceStrategy {
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Initialised after client, as fields run in order, so BigBoard receives this service with its
     * client already set.
     */
    public final BigBoard bigBoard = new BigBoard(this);

    private TCPCService() {
    }

    /**
     * Тело ответа на GET запрос в виде строки
     *
     * @param d       устройство
     * @param request запрос (RBInfo)
     * @return тело ответа
     * @throws IOException ошибка соединения
     */
    public String getString(TDevice d, String request) throws IOException {
        return get(d, request).body().string();
    }

    public Response get(TDevice d, String request) throws IOException {
        // The request is appended to the device URL as is, with no separator added.
        return client.newCall(new Request.Builder().url(d.getUrl() + request).build()).execute();
    }

    /**
     * Загрузка файла (POST, тело - содержимое файла)
     */
    public Response setFile(String url, File file, ToMediaType type) throws IOException {
        // An unparsable media type string gives a null MediaType, and the body is then sent
        // without one.
        RequestBody body = RequestBody.create(file, MediaType.parse(type.toMediaType()));
        return client.newCall(new Request.Builder().url(url).post(body).build()).execute();
    }

    @Override
    public void resetService() {
        // Closes idle pooled connections. Calls in progress are not cancelled.
        client.connectionPool().evictAll();
    }
}
