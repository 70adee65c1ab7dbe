package com.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** The activity-scoped ViewModel of a class (shared by the activity's fragments). */
public final class ViewModelUtils {
    private ViewModelUtils() {
    }

    public static <T extends ViewModel> T getViewModel(FragmentActivity activity, Class<T> type) {
        return new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(type);
    }
}
