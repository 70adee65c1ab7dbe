package com.tencent.tauth;

/** Stand-in (QQ Connect SDK): the result of a sign-in or share call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
