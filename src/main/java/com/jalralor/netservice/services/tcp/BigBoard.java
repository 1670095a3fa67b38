/*
 * Talks to a board's large-screen HTTP endpoints through a shared TCPCService: it fetches JSON
 * lists of stored images and videos, uploads files under a server-side name, and downloads files
 * by name. Uploads and downloads first check the file name's extension against AcceptImages or
 * AcceptVideos and throw a format exception before any request when it is not recognised.
 * saveAllImages and saveAllVideos fetch a list and then download each named entry into a local
 * folder, resolving every name inside that folder first.
 */
package com.jalralor.netservice.services.tcp;

import com.jalralor.netservice.services.tcp.exceptions.FormatException;
import com.jalralor.netservice.services.tcp.exceptions.ImageFormatException;
import com.jalralor.netservice.services.tcp.exceptions.VideoFormatException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigBoard {

    private final TCPCService s;

    BigBoard(TCPCService s) {
        this.s = s;
    }

    public JSONArray getVideosList(TDevice d) throws IOException {
        return new JSONObject(s.getString(d, RBInfo.BIG_GET_VID_LIST)).getJSONArray("videos");
    }

    /**
     * The extension of the local file, not newNameFileServer, picks the media type; the server
     * name is appended as is after "upload?name=" in the URL.
     */
    public final Response setVideo(TDevice d, String newNameFileServer, File file) throws IOException, VideoFormatException {
        AcceptVideos type = AcceptVideos.accept(file);
        if (type == null) throw new VideoFormatException();
        String url = d.getUrl() + RBInfo.BIG_SET_VID + newNameFileServer;
        return s.setFile(url, file, type);
    }

    public JSONArray getImageList(TDevice d) throws IOException {
        return new JSONObject(s.getString(d, RBInfo.BIG_GET_IMG_LIST)).getJSONArray("images");
    }

    public final Response setImage(TDevice d, String newNameFileServer, File file) throws IOException, ImageFormatException {
        AcceptImages type = AcceptImages.accept(file);
        if (type == null) throw new ImageFormatException();
        String url = d.getUrl() + RBInfo.BIG_SET_IMG + newNameFileServer;
        return s.setFile(url, file, type);
    }

    /**
     * Throws ImageFormatException before any request if the name lacks a recognised image
     * extension; the whole response body is read into memory.
     */
    public final byte[] getImage(TDevice d, String name) throws ImageFormatException, IOException {
        AcceptImages ai = AcceptImages.accept(name);
        if (ai == null) throw new ImageFormatException();
        return s.get(d, RBInfo.ALL_GET_IMG + name).body().bytes();
    }

    public final byte[] getVideo(TDevice d, String name) throws VideoFormatException, IOException {
        AcceptVideos av = AcceptVideos.accept(name);
        if (av == null) throw new VideoFormatException();
        return s.get(d, RBInfo.ALL_GET_VID + name).body().bytes();
    }

    /**
     * Reads the "images" array from the small-screen status endpoint rather than from a
     * large-screen path.
     */
    public final JSONArray smallListAccess(TDevice d) throws IOException {
        return new JSONObject(s.getString(d, RBInfo.SMALL_GET_IMG_STATUS)).getJSONArray("images");
    }

    public final void saveAllImages(TDevice d, File folder) throws IOException, FormatException {
        saveFiles(getImageList(d), folder, name -> getImage(d, name));
    }

    public final void saveAllVideos(TDevice d, File folder) throws IOException, FormatException {
        saveFiles(getVideosList(d), folder, name -> getVideo(d, name));
    }

    /**
     * Handles entries in list order; an exception on any entry ends the loop, and files already
     * written stay in the folder.
     */
    private void saveFiles(JSONArray list, File folder, GetFile getFile) throws IOException, FormatException {
        for (int i = 0; i < list.length(); i++) {
            String name = list.getString(i);
            OutputStream os = new FileOutputStream(resolveInFolder(folder, name));
            os.write(getFile.get(name));
            os.close();
        }
    }

    /**
     * Canonicalises both paths so ".." segments and symbolic links are resolved before the check;
     * for folder /data, "a.png" maps to /data/a.png, while "../a.png" or "." (resolving to /data
     * itself) throw IOException.
     */
    private static File resolveInFolder(File folder, String name) throws IOException {
        File base = folder.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (target.equals(base) || !target.toPath().startsWith(base.toPath()))
            throw new IOException("Invalid file name: " + name);
        return target;
    }

    /**
     * Download callback that lets saveFiles serve both images and videos; it may throw a format
     * exception when the name's extension is not accepted.
     */
    private interface GetFile {
        byte[] get(String name) throws IOException, FormatException;
    }
}
