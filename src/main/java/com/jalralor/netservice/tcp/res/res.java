/*
 * Holds one public, mutable static path string, PATH.
 */
package com.jalralor.netservice.tcp.res;

public class res {
    public static String PATH = "C:\\Users\\user1.WORKSTATION-1\\Desktop\\tcp_temp";
}
