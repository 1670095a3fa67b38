/*
 * Holds relative request paths for the board's HTTP API, each appended to TDevice.getUrl(); for
 * example BIG_SET_IMG is "v1/bigScreen/image/upload?name=" and expects the server file name
 * appended.
 */
package com.jalralor.netservice.services.tcp;

class RBInfo {
    // ROOT REQUESTS
    private final static String ROOT = "v1/";
    private final static String BIG = ROOT + "bigScreen/";
    private final static String BIG_IMG = BIG + "image/";
    private final static String BIG_VID = BIG + "video/";
    private final static String SMALL = ROOT + "smallScreen/";
    private final static String SMALL_IMG = SMALL + "image/";
    private final static String VIEW = "view";
    private final static String LIST = "list";
    private final static String STATUS = "status";
    private final static String CLEAR = "clear";
    private final static String UPLOAD = "upload?name=";

    // REQUESTS
    static final String ALL_GET_IMG = ROOT + "image?image=";
    static final String ALL_GET_VID = ROOT + "video?video=";
    static final String BIG_GET_IMG_VIEW = BIG_IMG + VIEW;
    static final String BIG_GET_IMG_LIST = BIG_IMG + LIST;
    static final String BIG_SET_IMG = BIG_IMG + UPLOAD;
    static final String BIG_GET_VID_VIEW = BIG_VID + VIEW;
    static final String BIG_GET_VID_LIST = BIG_VID + LIST;
    static final String BIG_SET_VID = BIG_VID + UPLOAD;
    static final String SMALL_CLEAR = SMALL + CLEAR;
    static final String SMALL_GET_IMG_VIEW = SMALL_IMG + VIEW;
    static final String SMALL_GET_IMG_LIST = SMALL_IMG + LIST;
    /**
     * Resolves to "v1/smallScreen/image/status", whose JSON carries an "images" array.
     */
    static final String SMALL_GET_IMG_STATUS = SMALL_IMG + STATUS;


    private RBInfo() {
    }
}
