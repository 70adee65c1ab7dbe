package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's OnDismissListener (the library is not served): told when a
 * picker closes.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
