/*
 * Client operations for the small screen that fetch data through the shared path tree.
 */
package com.jalralor.netservice.tcp.roadboard.small;

import com.jalralor.netservice.tcp.roadboard.TCP;
import com.jalralor.netservice.tcp.roadboard.path.Screen;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Small {
    private final Screen screen;

    public Small(Screen screen) {
        this.screen = screen;
    }

    public JSONObject clear() throws IOException {
        return null;
    }

    void list() {

    }

    public JSONArray listAccess() throws IOException {
        // GETs the small-screen status URL, decodes the body with the platform default charset,
        // parses it as a JSON object and returns its "images" array; org.json throws if that key
        // is absent or not an array.
        String json = new String(TCP.get(screen.small().image().getStatus()).body().byteString().toByteArray());

        JSONObject obj = new JSONObject(json);

        return obj.getJSONArray("images");
    }

    void showImage() {

    }
}
