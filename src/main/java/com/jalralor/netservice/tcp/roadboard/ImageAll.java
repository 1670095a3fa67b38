/*
 * Fetches and saves board images over HTTP, using the screen's host as the base of each request to
 * the image endpoint. Bulk saves go through the single-file save, which splits a file name into a
 * name and an extension. Each file is written only after a check that its path stays inside the
 * target folder.
 */
package com.jalralor.netservice.tcp.roadboard;

import com.jalralor.logger.RLogger;
import com.jalralor.netservice.tcp.roadboard.path.Screen;
import com.jalralor.netservice.tcp.roadboard.types.TypeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import okhttp3.Response;

import org.json.JSONArray;

public class ImageAll {
    private final Screen screen;

    ImageAll(Screen screen) {
        this.screen = screen;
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
        String query = String.format("%s%s%s%s", screen.getHost(), "v1/image?image=", name, type.get());
        Response response = TCP.get(query);
        BufferedImage img = null;
        // If the bytes can't be decoded, the error is logged and null is returned; ImageIO.read
        // also returns null when no reader fits, while a failed request throws.
        try {
            img = ImageIO.read(new ByteArrayInputStream(response.body().bytes()));
        } catch (IOException e) {
            RLogger.printStackTrace(e);
        }
        return img;
    }

    public final void saveAll(JSONArray value, String folder) throws IOException {
        String[] data = new String[value.length()];
        for (int i = 0; i < value.length(); i++) {
            data[i] = value.getString(i);
        }
        saveAll(data, folder);
    }

    public final void saveAll(String[] value, String folder) throws IOException {
        // Keeps going after a failed file so the rest are still saved, then reports all failures
        // as one exception.
        boolean error = false;
        for (String string : value) {
            try {
                if (string != null) {
                    save(string, folder);
                }
            } catch (IOException ex) {
                RLogger.printStackTrace(ex);
                error = true;
            }
        }
        if (error) {
            throw new IOException("save all images error");
        }
    }

    public final void save(String file, String pathSave) throws IOException {
        // The last dot-separated part becomes the extension and the rest, rejoined with dots,
        // becomes the name: "logo.big.png" gives "logo.big" and ".png", while "logo" gives an
        // empty name and ".logo".
        String[] data = file.split("\\.");
        file = "";
        int id = 0;
        int fin = data.length - 1;
        for (String string : data) {
            if (id == fin) {
                break;
            }
            if (!file.isEmpty()) {
                file += ".";
            }
            file += string;
            id++;
        }
        save(file, "." + data[fin], pathSave);
    }

    public final void save(String name, String type, String pathSave) throws IOException {
        // pathSave is joined as plain text, so it needs a trailing separator: "out/" with "logo"
        // and ".png" gives out/logo.png, checked against the base folder out.
        File targetFile = new File(pathSave + name + type);
        File baseFolder = new File(pathSave + ".").getAbsoluteFile().getParentFile();
        checkInside(baseFolder, targetFile);
        String query = String.format("%s%s%s%s", screen.getHost(), "v1/image?image=", name, type);
        Response response = TCP.get(query);
        OutputStream outStream = new FileOutputStream(targetFile);
        outStream.write(response.body().bytes());
        outStream.close();
    }

    private static void checkInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The added separator stops a sibling such as /data/imgs from passing as inside /data/img.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid file name: " + target.getName());
        }
    }
}
