/*
 * Caches the small-screen image view, list and status URLs; update rebuilds all three from the
 * current host and is called by URLPath on each ip or port change.
 */
package com.jalralor.netservice.tcp.roadboard.path;

public final class SmallImage implements UpdatePath {
    private final URLPath url;
    private static final String imgPath = "v1/smallScreen/image/";

    private String view;
    private String list;
    private String status;

    protected SmallImage(URLPath url) {
        this.url = url;
        // Populates the fields at once, so status is ready before any request uses it.
        update();
    }

    public final String getView() {
        return view;
    }

    public final String getList() {
        return list;
    }

    public final String getStatus() {
        return status;
    }

    private final String toType(String string) {
        return String.format("%s%s%s", url.getHost(), imgPath, string);
    }

    @Override
    public final void update() {
        this.view = toType("view");
        this.list = toType("list");
        this.status = toType("status");
    }
}
