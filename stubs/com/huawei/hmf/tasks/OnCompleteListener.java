package com.huawei.hmf.tasks;

/** Stand-in for the HMS task framework's completion listener. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
