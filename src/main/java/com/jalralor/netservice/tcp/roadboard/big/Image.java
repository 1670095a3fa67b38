/*
 * Big-screen image operations. list and set use big-screen URLs, while getImage and every save
 * method hand off to the ImageAll shared with Board, so they use its generic image endpoint and
 * its folder checks.
 */
package com.jalralor.netservice.tcp.roadboard.big;

import com.jalralor.netservice.tcp.roadboard.ImageAll;
import com.jalralor.netservice.tcp.roadboard.TCP;
import com.jalralor.netservice.tcp.roadboard.path.Screen;
import com.jalralor.netservice.tcp.roadboard.types.TypeImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Image {
    private final Screen screen;
    private final ImageAll imageAll;

    public Image(Screen screen, ImageAll imageAll) {
        this.screen = screen;
        this.imageAll = imageAll;
    }

    public void show() {
    }

    public JSONArray list() throws IOException {
        // Same shape as the video list: the body, decoded with the default charset, is parsed as a
        // JSON object whose "images" array is returned.
        String json = new String(TCP
                .get(screen.big().image().getList())
                .body().byteString().toByteArray());
        JSONObject obj = new JSONObject(json);
        return obj.getJSONArray("images");
    }

    public final Response set(String nameFileServer, File file, TypeImage type) throws IOException {
        // The server-side name is appended to the upload URL as given, and the file goes to
        // TCP.setFile along with the given type.
        String url = String.format("%s%s%s", screen.getHost(), "v1/bigScreen/image/upload?name=", nameFileServer);
        return TCP.setFile(url, file, type);
    }

    /**
     * Получение картинки
     *
     * @param name - имя
     * @param type - тип
     * @return BufferedImage(!) or null
     * @throws IOException error
     */
    public final BufferedImage getImage(String name, TypeImage type) throws IOException {
        return imageAll.getImage(name, type);
    }

    public final void saveAll(JSONArray value, String folder) throws IOException {
        imageAll.saveAll(value, folder);
    }

    public final void saveAll(String[] value, String folder) throws IOException {
        imageAll.saveAll(value, folder);
    }

    public final void save(String file, String pathSave) throws IOException {
        // A file name such as "logo.png" is split by ImageAll into a name and an extension before
        // the download.
        imageAll.save(file, pathSave);
    }

    public final void save(String name, String type, String pathSave) throws IOException {
        imageAll.save(name, type, pathSave);
    }
}
