/*
 * Declares the views of the local_record_item layout as final fields, plus two bindable variables,
 * an item view model and its handlers, that a concrete subclass binds into those views. The static
 * inflate and bind factories all end in ViewDataBinding.inflateInternal or bind with this layout
 * id. They use the default binding component from DataBindingUtil unless one is passed in.
 */
package com.obtara.module.ktv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortavio.recordlist.LocalRecordItemViewModel;

/**
 * Subclasses must implement both setters. The getters here only return the stored fields.
 */
public abstract class LocalRecordItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView duration;
    @NonNull
    public final RelativeLayout expandableToggleView;
    @NonNull
    public final View isThisPlaying;
    @NonNull
    public final LinearLayout localRecordItemView;
    @NonNull
    public final RelativeLayout recordItem;
    @NonNull
    public final TextView recordtime;
    @NonNull
    public final TextView songname;
    @NonNull
    public final LinearLayout songnameLy;
    @Bindable
    protected LocalRecordItemViewModel.LocalRecordItemHandlers mHandlers;
    @Bindable
    protected LocalRecordItemViewModel mItem;

    /**
     * Receives views the subclass has already located in the inflated layout. _localFieldCount
     * tells the base class how many observed objects it must track.
     */
    protected LocalRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView duration, RelativeLayout expandableToggleView, View isThisPlaying
        , LinearLayout localRecordItemView, RelativeLayout recordItem, TextView recordtime
        , TextView songname, LinearLayout songnameLy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.duration = duration;
        this.expandableToggleView = expandableToggleView;
        this.isThisPlaying = isThisPlaying;
        this.localRecordItemView = localRecordItemView;
        this.recordItem = recordItem;
        this.recordtime = recordtime;
        this.songname = songname;
        this.songnameLy = songnameLy;
    }
    public abstract void setHandlers(@Nullable LocalRecordItemViewModel.LocalRecordItemHandlers Handlers);
    @Nullable
    public LocalRecordItemViewModel.LocalRecordItemHandlers getHandlers() {
        return mHandlers;
    }

    public abstract void setItem(@Nullable LocalRecordItemViewModel Item);
    @Nullable
    public LocalRecordItemViewModel getItem() {
        return mItem;
    }

    @NonNull
    public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view in a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated root is added to root at once. With false, root
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        return (LocalRecordItemBinding)inflateInternal(inflater, com.obtara.module.ktv.R.layout.local_record_item, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LocalRecordItemBinding)inflateInternal(inflater, com.obtara.module.ktv.R.layout.local_record_item, root, attachToRoot, bindingComponent);
    }
    /**
     * The view must be the root of a local_record_item layout, because the result is cast straight
     * to this type.
     */
    public static LocalRecordItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LocalRecordItemBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (LocalRecordItemBinding)bind(bindingComponent, view, com.obtara.module.ktv.R.layout.local_record_item);
    }
}
