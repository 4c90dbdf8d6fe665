/*
 * These static fields are shared process-wide and hold null until they are assigned.
 */
package com.bellevel.sdk;

/**
 * 游戏页面地址与包名，MainActivity 启动时写入
 */
public class Config {
    public static String URL;
    public static String packageName;
}
