/*
 * Common view of a media type: extension, lowercase name, MIME type.
 */
package com.jalralor.netservice.tcp.roadboard.types;

public interface TypeContent {
    String get();
    String getName();
    String toMediaType();
}
