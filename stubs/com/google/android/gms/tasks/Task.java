// Stand-in for the Play services Task (work that ends later): complete(), called by the
// stand-ins on the main looper, calls the listeners; later listeners are called too, posted to
// the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private List<OnCompleteListener<T>> listeners = new ArrayList<>();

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

    public void complete() {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            toCall = listeners;
            listeners = null;
        }
        for (OnCompleteListener<T> listener : toCall) {
            listener.onComplete(this);
        }
    }
}
