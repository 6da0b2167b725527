// Stand-in for the Play services Task (a result that arrives later): complete(), called by the
// stand-ins on the main looper, stores the outcome and calls the listeners; later listeners are
// called too, posted to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean successful;
    private T result;

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.add(listener);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    public synchronized T getResult() {
        return result;
    }

    public void complete(boolean success, T value) {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            toCall = listeners;
            listeners = null;
            successful = success;
            result = value;
        }
        for (OnCompleteListener<T> listener : toCall) {
            listener.onComplete(this);
        }
    }
}
