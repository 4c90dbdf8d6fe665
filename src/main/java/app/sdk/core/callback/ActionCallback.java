package app.sdk.core.callback;

public interface ActionCallback {

    void onStart();

    void onSuccess();

    void onFinish();
}
