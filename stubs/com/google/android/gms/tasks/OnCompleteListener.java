// Stand-in for the Play services OnCompleteListener: called once its Task has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
