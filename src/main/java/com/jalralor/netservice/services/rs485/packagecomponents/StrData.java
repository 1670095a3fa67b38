/*
 * Builds a text message frame for a device from a string slot's id, profile, optional background
 * and text colors, and the text itself. getMsg joins ':', the device's address string, the type
 * code, the id, '=', the profile and ',' with either the escaped text alone or color codes
 * followed by the escaped text. It then appends the device's current control sum value. The
 * device's address and control sum are read at call time, so later changes to the Device show up
 * in the next frame.
 */
package com.jalralor.netservice.services.rs485.packagecomponents;

import com.jalralor.netservice.services.rs485.utils.Device;
import com.jalralor.netservice.services.rs485.utils.StringTypes;

public class StrData {
    protected final int id;
    protected final int profile;
    protected int bgColor;
    protected int textColor;
    protected boolean customData = false;
    protected final String text;
    protected final StringTypes type;

    /**
     * Leaves bgColor and textColor at their default 0 and sets customData, so getMsg omits the
     * color codes for objects built here.
     */
    public StrData(int id, int profile, String text, StringTypes type) {
        this.customData = true;
        this.id = id;
        this.profile = profile;
        this.text = text;
        this.type = type;
    }

    public StrData(int id, int profile, int bgColor, int textColor, String text, StringTypes type) {
        this.id = id;
        this.profile = profile;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.text = text;
        this.type = type;
    }


    /**
     * Example with type RSTR, id 3, profile 1, bgColor 2, textColor 5 and text "a:b": the colored
     * branch yields ':' + address + "rs3=1,#2n#5ca#.b" followed by the control sum value.
     */
    public String getMsg(Device d) {
        if (customData)
            return ":" + d.getAddressString() + type.getType() + id + "=" + profile + "," + parseText(text) + d.getCS().getValue();
        else
            return ":" + d.getAddressString() + type.getType() + id + "=" + profile + "," + convertBgColor() + convertTextColor() + parseText(text) + d.getCS().getValue();
    }

    /**
     * Escapes every '*' as "#+" and every ':' as "#."; other characters, including '#', pass
     * through unchanged.
     */
    private String parseText(String text) {
        String result = text;
        if (result.contains("*"))
            result = result.replace("*", "#+");
        if (result.contains(":"))
            result = result.replace(":", "#.");
        return result;
    }

    private String convertBgColor() {
        return convertColor(this.bgColor, "n");
    }

    private String convertTextColor() {
        return convertColor(this.textColor, "c");
    }

    /**
     * Only ids 0 to 7 produce a code, e.g. 3 with "n" gives "#3n"; any value outside that range
     * yields an empty string, dropping that color from the frame.
     */
    private static String convertColor(int id, String param) {
        if (id < 0 || id > 7)
            return "";
        return "#" + id + param;
    }
}
