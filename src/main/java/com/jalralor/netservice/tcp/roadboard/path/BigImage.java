/*
 * Caches the big-screen image view and list URLs; update rebuilds them from the current host
 * whenever URLPath changes its address.
 */
package com.jalralor.netservice.tcp.roadboard.path;

public final class BigImage implements UpdatePath {
    private final URLPath url;
    private static final String imgPath = "v1/bigScreen/image/";

    private String view;
    private String list;

    protected BigImage(URLPath url) {
        this.url = url;
        // Fills the fields at once, so the getters return a built URL from construction on.
        update();
    }

    public final String getView() {
        return view;
    }

    public final String getList() {
        return list;
    }

    private final String toType(String string) {
        return String.format("%s%s%s", url.getHost(), imgPath, string);
    }

    @Override
    public final void update() {
        this.view = toType("view");
        this.list = toType("list");
    }
}
