/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks). Not the real library:
 * a task that has already finished with its result (made by Tasks); listeners added to it are
 * called at once, and a failure listener never, as nothing here fails.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
