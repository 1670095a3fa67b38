/*
 * Lists, uploads and saves big-screen videos, taking each request URL from the Screen's path
 * builders and sending it through TCP.
 */
package com.jalralor.netservice.tcp.roadboard.big;

import com.jalralor.netservice.tcp.roadboard.TCP;
import com.jalralor.netservice.tcp.roadboard.path.Screen;
import com.jalralor.netservice.tcp.roadboard.types.TypeVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigVideo {
    private final Screen screen;

    public BigVideo(Screen screen) {
        this.screen = screen;
    }

    public JSONArray list() throws IOException {
        // The body is decoded with the platform default charset and must be a JSON object holding
        // a "videos" array, or org.json throws.
        String json = new String(TCP
                .get(screen.big().video().getList())
                .body().byteString().toByteArray());
        JSONObject obj = new JSONObject(json);
        return obj.getJSONArray("videos");
    }

    public final Response upload(String nameVideo, File videoUpload, TypeVideo type) throws IOException {
        return TCP.setFile(screen.big().video().getUpload(nameVideo), videoUpload, type);
    }

    public final void show() {

    }

    /**
     * Сохранить видео
     *
     * @param nameFile исходное имя
     * @param folder   папка для сохранения
     * @throws IOException ошибка
     */
    public void save(String nameFile, File folder) throws IOException {
        // nameFile is resolved against the folder and rejected if its canonical path leaves that
        // folder, for example through a name containing "../".
        File targetFile = new File(folder.getAbsoluteFile(), nameFile);
        checkInside(folder.getAbsoluteFile(), targetFile);
        Response response = TCP.get(screen.all().getVideo(nameFile));
        // The whole body is read before the file is opened, so a failed download leaves no empty
        // file behind.
        byte[] data = response.body().bytes();
        OutputStream outStream = new FileOutputStream(targetFile);
        outStream.write(data);
        outStream.close();
    }

    private static void checkInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // Without the trailing separator, a sibling folder whose name extends the base name would
        // pass the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid file name: " + target.getName());
        }
    }

}
