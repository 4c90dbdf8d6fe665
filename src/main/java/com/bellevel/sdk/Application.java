package com.bellevel.sdk;

/**
 * 应用入口（清单中的 android:name），OppoSDK 以它初始化 OPPO 统计
 */
public class Application extends android.app.Application {
}
