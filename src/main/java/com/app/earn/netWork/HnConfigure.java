/*
 * Compile-time constants for the API and static-content base addresses, plus a switch that turns
 * emulator checks off.
 */
package com.app.earn.netWork;

public class HnConfigure {
    public static final String ADMIN_DOMAIN = "https://api.app.example/";
    public static final String WEB_DOMAIN = "http://static.app.example/";
    // 是否打开模拟器检测
    public static final boolean isOpenEmulator = false;
}
