/*
 * Plain holder for the position data needed to open a web page: the screen orientation, the game's
 * own screen orientation, and the floating ball's position and visibility. All four are ints whose
 * setters store values as given, without range checks, so callers decide what each number means.
 */
package com.torrevan.baselib.data;

/*****
 * 打开网页需要的位置信息
 */
public class WebViewPositionBean {
    public int screenOrientation; //屏幕方向
    public int gameScreenOrientation; //游戏屏幕方向
    public int webUtilsBarPosition; //小圆球位置
    public int webUtilsBarVisible; // 显示状态


    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public void setGameScreenOrientation(int gameScreenOrientation) {
        this.gameScreenOrientation = gameScreenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setWebUtilsBarPosition(int webUtilsBarPosition) {
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public void setWebUtilsBarVisible(int webUtilsBarVisible) {
        this.webUtilsBarVisible = webUtilsBarVisible;
    }
}
