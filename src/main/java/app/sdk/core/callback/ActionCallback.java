/*
 * Four no-argument hooks that a listener implements to follow an action.
 */
package app.sdk.core.callback;

public interface ActionCallback {

    void onStart();

    void onShow();

    void onSuccess();

    void onFinish();
}
