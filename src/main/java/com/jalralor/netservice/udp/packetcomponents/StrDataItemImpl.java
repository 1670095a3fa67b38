/*
 * Lets any object supply its own StrDataItem, so it can be passed straight to the StrData
 * constructor.
 */
package com.jalralor.netservice.udp.packetcomponents;

public interface StrDataItemImpl {

    StrDataItem getStrDataItem();

}
