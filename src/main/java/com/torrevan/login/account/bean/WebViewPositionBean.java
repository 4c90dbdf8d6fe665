/*
 * Mutable holder of four int layout values with getters and setters. Each stays 0 until set.
 * Nothing here checks the values or ties them to Android's orientation constants, so their meaning
 * rests on the callers.
 */
package com.torrevan.login.account.bean;

/**
 * 这个类主要用来记录游戏屏幕方向和控制栏位置的类
 */

public class WebViewPositionBean {
    //屏幕方向
    private int screenOrientation;
    //控制栏可见状态
    private int webUtilsBarVisible;
    //控制栏位置
    private int webUtilsBarPosition;

    /**
     * Kept apart from screenOrientation; setting one never changes the other.
     */
    private int gameScreenOrientation;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public void setWebUtilsBarVisible(int webUtilsBarVisible) {
        this.webUtilsBarVisible = webUtilsBarVisible;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }

    public void setWebUtilsBarPosition(int webUtilsBarPosition) {
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public void setGameScreenOrientation(int gameScreenOrientation) {
        this.gameScreenOrientation = gameScreenOrientation;
    }
}
