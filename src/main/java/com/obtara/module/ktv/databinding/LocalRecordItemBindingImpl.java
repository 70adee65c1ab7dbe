/*
 * Fills a recorded-song list row from a LocalRecordItemViewModel and wires its click handlers.
 * Setters and change callbacks set bits in mDirtyFlags: 0x1 for the item, 0x2 for the item's
 * recordTime field, 0x4 for the handlers and 0x8 for a full invalidate. executeBindings updates
 * only the views whose mask matches those bits. The item is observed as local field 0 and its
 * recordTime as local field 1; the second is registered again on each pass so it follows whichever
 * item is current.
 */
package com.obtara.module.ktv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LocalRecordItemBindingImpl extends LocalRecordItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toggle container and the song name row are found by id. The root and the tagged
        // views fill the other slots.
        sViewsWithIds.put(com.obtara.module.ktv.R.id.expandable_toggle_view, 6);
        sViewsWithIds.put(com.obtara.module.ktv.R.id.songnameLy, 7);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    private com.obtara.module.ktv.databinding.LocalRecordItemBindingImpl.ItemClickListener mHandlersOnClickItemAndroidViewViewOnClickListener;

    public LocalRecordItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root LinearLayout, and 1 to 7 are the views passed on to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocalRecordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 is the item and slot 1 is its recordTime.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.duration.setTag(null);
        this.isThisPlaying.setTag(null);
        this.localRecordItemView.setTag(null);
        this.recordItem.setTag(null);
        this.recordtime.setTag(null);
        this.songname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask in executeBindings (0x9, 0xb and 0xc), so one
                // invalidate refreshes all views.
                mDirtyFlags = 0x8L;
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
        // Unknown ids return false, so generic callers can tell the variable is not part of this
        // layout.
        if (com.obtara.module.ktv.DataBindingIds.item == variableId) {
            setItem((com.tortavio.recordlist.LocalRecordItemViewModel) variable);
        }
        else if (com.obtara.module.ktv.DataBindingIds.handlers == variableId) {
            setHandlers((com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // 0x4 alone matches only the 0xc mask, so a handler change rebinds the click listeners
            // and leaves the texts and visibility untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.obtara.module.ktv.DataBindingIds.handlers);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.tortavio.recordlist.LocalRecordItemViewModel Item) {
        // Registration comes before the field write, so listening moves from the old item to the
        // new one. A null item drops the listener.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 enters masks 0x9 and 0xb. It refreshes the texts and the playing indicator, and
            // through a fresh read of recordTime it moves that field's observation too.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.obtara.module.ktv.DataBindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch key is the slot number given to updateRegistration. Unknown slots report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.tortavio.recordlist.LocalRecordItemViewModel) object, fieldId);
            case 1 :
                return onChangeItemRecordTime((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.tortavio.recordlist.LocalRecordItemViewModel Item, int fieldId) {
        // Only a notification carrying the DataBindingIds._all id counts. A change reported under
        // any other property id returns false and leaves the row as it is.
        if (fieldId == com.obtara.module.ktv.DataBindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRecordTime(ObservableField<java.lang.String> ItemRecordTime, int fieldId) {
        if (fieldId == com.obtara.module.ktv.DataBindingIds._all) {
            synchronized(this) {
                // When the recordTime field reports the _all id, bit 0x2 is set. It matches only
                // the 0xb mask, so the next pass rewrites just the recordtime text.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear the bits under the lock, so a setter or change callback racing with
            // this pass keeps its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSongName = null;
        com.tortavio.recordlist.LocalRecordItemViewModel item = mItem;
        com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers handlers = mHandlers;
        java.lang.String itemTotalTime = null;
        boolean itemIsPlaying = false;
        int itemIsPlayingViewVISIBLEViewINVISIBLE = 0;
        ObservableField<java.lang.String> itemRecordTime = null;
        java.lang.String itemRecordTimeString = null;
        android.view.View.OnClickListener handlersOnClickItemAndroidViewViewOnClickListener = null;
        android.view.View.OnLongClickListener handlersLongClickListener = null;

        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                // With a null item the defaults stand: the texts are null and isPlaying is false,
                // which hides the indicator.
                if (item != null) {
                    // read item.isPlaying
                    itemIsPlaying = item.isPlaying;
                    // read item.songName
                    itemSongName = item.getSongName();
                    // read item.totalTime
                    itemTotalTime = item.getTotalTime();
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    if(itemIsPlaying) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read item.isPlaying ? View.VISIBLE : View.INVISIBLE
                itemIsPlayingViewVISIBLEViewINVISIBLE = ((itemIsPlaying) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }

            if (item != null) {
                // read item.recordTime
                itemRecordTime = item.recordTime;
            }
            // This runs on item changes as well as recordTime changes, so swapping items moves the
            // observer to the new item's field. Passing null removes it.
            updateRegistration(1, itemRecordTime);

            if (itemRecordTime != null) {
                // read item.recordTime.get()
                itemRecordTimeString = itemRecordTime.get();
            }
        }
        // Example: right after setHandlers the flags are 0x4, and 0x4 & 0xc is nonzero, so both
        // listeners are rebuilt while the 0x9 text and visibility block is skipped.
        if ((dirtyFlags & 0xcL) != 0) {
            if (handlers != null) {
                handlersOnClickItemAndroidViewViewOnClickListener = (((mHandlersOnClickItemAndroidViewViewOnClickListener == null) ? (mHandlersOnClickItemAndroidViewViewOnClickListener = new com.obtara.module.ktv.databinding.LocalRecordItemBindingImpl.ItemClickListener()) : mHandlersOnClickItemAndroidViewViewOnClickListener).setValue(handlers));
                // The long-click listener is read once per bind, so a later change inside handlers
                // shows up only after another setHandlers call or an invalidate.
                handlersLongClickListener = handlers.getLongClickListener();
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.duration, itemTotalTime);
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when playback starts or stops.
            this.isThisPlaying.setVisibility(itemIsPlayingViewVISIBLEViewINVISIBLE);
            TextViewBindingAdapter.setText(this.songname, itemSongName);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null handlers object leaves both listeners null, which clears the click listener.
            // The long-click value is still passed to bindLongClick, as null.
            this.recordItem.setOnClickListener(handlersOnClickItemAndroidViewViewOnClickListener);
            com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers.bindLongClick(this.recordItem, handlersLongClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // This uses the 0xb mask, so the text follows changes to the item as well as changes
            // to its recordTime field alone.
            TextViewBindingAdapter.setText(this.recordtime, itemRecordTimeString);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers value;
        public ItemClickListener setValue(com.tortavio.recordlist.LocalRecordItemViewModel.LocalRecordItemHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here because setValue returns null for a null handler, and then no
            // listener is installed.
            this.value.onClickItem(arg0); 
        }
    }
}
