/*
 * Wires a layout of four tappable text labels, a title bar, a bottom bar, an image and a
 * TrimLrcView to a SegmentClickHandler. Setting the handler marks a dirty bit and asks for a
 * rebind. executeBindings then copies and clears the bits under the object lock. It wraps the
 * handler in four small listener objects and installs them on the labels, each label forwarding
 * its clicks to a different handler method. The view model variable is only stored, and none of
 * the binding logic here reads it.
 */
package com.obtara.module.ktv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityTrimLrcLayoutBindingImpl extends ActivityTrimLrcLayoutBinding  {

    /**
     * No included layouts exist in this layout, so null is handed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found by id. Slot 0 is the root,
        // and slots 1 to 4 are the four labels, found through the binding tags that the
        // constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obtara.module.ktv.R.id.titlebar, 5);
        sViewsWithIds.put(com.obtara.module.ktv.R.id.bottom_layout, 6);
        sViewsWithIds.put(com.obtara.module.ktv.R.id.hot_iv, 7);
        sViewsWithIds.put(com.obtara.module.ktv.R.id.trim_lrc_view, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * There is one reusable listener per handler method. Each is created on first use and pointed
     * at the current handler again on every later bind.
     */
    private com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingAllClickListener mClickHandlersSingAllAndroidViewViewOnClickListener;
    private com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingChorusClickListener mClickHandlersSingChorusAndroidViewViewOnClickListener;
    private com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingSegmentClickListener mClickHandlersSingSegmentAndroidViewViewOnClickListener;
    private com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingVerseClickListener mClickHandlersSingVerseAndroidViewViewOnClickListener;

    public ActivityTrimLrcLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 covers slots 0 through 8, the highest index used by sViewsWithIds and
        // by the constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTrimLrcLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Nothing in this layout is watched for
        // changes, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.obtara.common.res.titlebar.MyTitleBar) bindings[5]
            , (com.tortavio.playrecord.view.TrimLrcView) bindings[8]
            );
        // The tags only served to locate these views while the bindings array was built, so they
        // are cleared. setRootTag then links this binding to its root view.
        this.fansNum.setTag(null);
        this.followNum.setTag(null);
        this.listenNum.setTag(null);
        this.mainNum.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full bind. The 0x4 bit it sets falls inside the 0x5 mask in
        // executeBindings, so the listener step runs even before any handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending bits are replaced by the single
                // invalidate-all bit, which the 0x5 mask includes.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so a caller setting variables
        // generically can tell whether the variable applied.
        if (com.obtara.module.ktv.DataBindingIds.clickHandlers == variableId) {
            setClickHandlers((com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler) variable);
        }
        else if (com.obtara.module.ktv.DataBindingIds.viewModel == variableId) {
            setViewModel((com.tortavio.record.recording.model.TrimSegmentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandlers(@Nullable com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler ClickHandlers) {
        this.mClickHandlers = ClickHandlers;
        synchronized(this) {
            // Bit 0x1 marks the handler as changed. Together with the 0x4 invalidate bit it forms
            // the 0x5 mask that gates the listener work in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.obtara.module.ktv.DataBindingIds.clickHandlers);
        // Unlike setViewModel, this setter asks for a rebind, so a new handler reaches the labels
        // on the next executeBindings pass.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.tortavio.record.recording.model.TrimSegmentPresenter ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so a change
        // here alone refreshes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a setter that runs during this pass
        // leaves its bit for a new pass, rather than having it wiped afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler clickHandlers = mClickHandlers;
        android.view.View.OnClickListener clickHandlersSingSegmentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickHandlersSingAllAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickHandlersSingVerseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickHandlersSingChorusAndroidViewViewOnClickListener = null;

        // Example: right after construction the flags are 0x4, and 0x4 & 0x5 is nonzero, so this
        // block runs. With clickHandlers still null, the four locals stay null.
        if ((dirtyFlags & 0x5L) != 0) {
                // setValue returns null for a null handler and the listener itself otherwise, so a
                // listener is handed out only when it has a handler to call.
                if (clickHandlers != null) {
                    // read ClickHandlers::onSegmentClick
                    clickHandlersSingSegmentAndroidViewViewOnClickListener = (((mClickHandlersSingSegmentAndroidViewViewOnClickListener == null) ? (mClickHandlersSingSegmentAndroidViewViewOnClickListener = new com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingSegmentClickListener()) : mClickHandlersSingSegmentAndroidViewViewOnClickListener).setValue(clickHandlers));
                    // read ClickHandlers::onAllClick
                    clickHandlersSingAllAndroidViewViewOnClickListener = (((mClickHandlersSingAllAndroidViewViewOnClickListener == null) ? (mClickHandlersSingAllAndroidViewViewOnClickListener = new com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingAllClickListener()) : mClickHandlersSingAllAndroidViewViewOnClickListener).setValue(clickHandlers));
                    // read ClickHandlers::onVerseClick
                    clickHandlersSingVerseAndroidViewViewOnClickListener = (((mClickHandlersSingVerseAndroidViewViewOnClickListener == null) ? (mClickHandlersSingVerseAndroidViewViewOnClickListener = new com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingVerseClickListener()) : mClickHandlersSingVerseAndroidViewViewOnClickListener).setValue(clickHandlers));
                    // read ClickHandlers::onChorusClick
                    clickHandlersSingChorusAndroidViewViewOnClickListener = (((mClickHandlersSingChorusAndroidViewViewOnClickListener == null) ? (mClickHandlersSingChorusAndroidViewViewOnClickListener = new com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBindingImpl.SingChorusClickListener()) : mClickHandlersSingChorusAndroidViewViewOnClickListener).setValue(clickHandlers));
                }
        }

        // Passing null here removes a label's listener, so a null handler leaves all four labels
        // without clicks. The pairing is fixed: fansNum calls onChorusClick, followNum
        // onSegmentClick, listenNum onAllClick and mainNum onVerseClick.
        if ((dirtyFlags & 0x5L) != 0) {
            this.fansNum.setOnClickListener(clickHandlersSingChorusAndroidViewViewOnClickListener);
            this.followNum.setOnClickListener(clickHandlersSingSegmentAndroidViewViewOnClickListener);
            this.listenNum.setOnClickListener(clickHandlersSingAllAndroidViewViewOnClickListener);
            this.mainNum.setOnClickListener(clickHandlersSingVerseAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class SingSegmentClickListener implements android.view.View.OnClickListener{
        /**
         * The handler this listener forwards to; executeBindings replaces it through setValue on
         * each pass that has a non-null handler.
         */
        private com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value;
        public SingSegmentClickListener setValue(com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because setValue hands back
            // null instead of the listener for a null handler.
            this.value.onSegmentClick(arg0); 
        }
    }
    /**
     * Same pattern as SingSegmentClickListener, forwarding clicks to onAllClick.
     */
    public static class SingAllClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value;
        public SingAllClickListener setValue(com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAllClick(arg0); 
        }
    }
    /**
     * Same pattern as SingSegmentClickListener, forwarding clicks to onChorusClick.
     */
    public static class SingChorusClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value;
        public SingChorusClickListener setValue(com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChorusClick(arg0); 
        }
    }
    /**
     * Same pattern as SingSegmentClickListener, forwarding clicks to onVerseClick.
     */
    public static class SingVerseClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value;
        public SingVerseClickListener setValue(com.tortavio.record.recording.model.TrimSegmentPresenter.SegmentClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onVerseClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
