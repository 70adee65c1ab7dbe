/*
 * Binds a local recording player screen's views to a LocalRecordViewModel and a
 * LocalRecordClickHandlers object: song name, play and total time, seek progress and listener,
 * play mode, play/pause state, last/next buttons and which of the preview, single and duet layouts
 * and the duet wave are visible. Each input owns a bit in mDirtyFlags. The two setters and the
 * nine observable fields of the view model set their bit and a rebind is then requested.
 * executeBindings takes and clears those bits under the lock, reads only the inputs whose bits are
 * involved, keeps listeners on the observables by local id 0 to 8, and writes only the views whose
 * inputs changed. The four nested listener classes forward clicks to the current handlers and are
 * reused across passes.
 */
package com.obtara.module.ktv.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.tortavio.record.model.LocalRecordViewModel;
import com.obtara.module.ktv.DataBindingIds;
import com.obtara.module.ktv.R;

public class ActivityLocalRecordPlayerBindingImpl extends ActivityLocalRecordPlayerBinding {

    /**
     * No other layouts are included in this one, so mapBindings gets no include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression. Each id gets a fixed slot from 13 to 41 in
     * the array mapBindings fills, so the constructor can cast that slot to the matching field.
     * Slots 0 to 12 hold the views found through binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.parent, 13);
        sViewsWithIds.put(R.id.blurBg, 14);
        sViewsWithIds.put(R.id.video_preview, 15);
        sViewsWithIds.put(R.id.movie_capture, 16);
        sViewsWithIds.put(R.id.movie_player_cover_up, 17);
        sViewsWithIds.put(R.id.movie_player_cover_down, 18);
        sViewsWithIds.put(R.id.header_layout, 19);
        sViewsWithIds.put(R.id.title_ly, 20);
        sViewsWithIds.put(R.id.close, 21);
        sViewsWithIds.put(R.id.ring, 22);
        sViewsWithIds.put(R.id.server_tip_layout, 23);
        sViewsWithIds.put(R.id.tip_line_1, 24);
        sViewsWithIds.put(R.id.tip_line_2, 25);
        sViewsWithIds.put(R.id.bottom_layout, 26);
        sViewsWithIds.put(R.id.local_player, 27);
        sViewsWithIds.put(R.id.upload_record, 28);
        sViewsWithIds.put(R.id.btn_layout, 29);
        sViewsWithIds.put(R.id.lrcLy, 30);
        sViewsWithIds.put(R.id.lrcview, 31);
        sViewsWithIds.put(R.id.nolrcview, 32);
        sViewsWithIds.put(R.id.player_layout, 33);
        sViewsWithIds.put(R.id.audio_record_layout, 34);
        sViewsWithIds.put(R.id.album_default, 35);
        sViewsWithIds.put(R.id.album_disk, 36);
        sViewsWithIds.put(R.id.album_picture, 37);
        sViewsWithIds.put(R.id.duet_photo_invite, 38);
        sViewsWithIds.put(R.id.duet_photo_join, 39);
        sViewsWithIds.put(R.id.duet_invitor_name, 40);
        sViewsWithIds.put(R.id.duet_my_name, 41);
    }
    /**
     * The click listeners are cached across passes, so a view keeps one listener object and only
     * its target handler is swapped. Each is created lazily on the first pass that sees non-null
     * click handlers.
     */
    private PlayLastClickListener mClickHandlersPlayLastAndroidViewViewOnClickListener;
    private PlayModelClickListener mClickHandlersPlayModelAndroidViewViewOnClickListener;
    private PlayNextClickListener mClickHandlersPlayNextAndroidViewViewOnClickListener;
    private PlayPauseClickListener mClickHandlersPlayPauseAndroidViewViewOnClickListener;
    /**
     * Bits 0x1 to 0x100 follow the nine observables by local id, 0x200 is the click handlers,
     * 0x400 the view model and 0x800 a full refresh. Every mask over the low twelve bits includes
     * 0x800. Guarded by this instance's lock. Higher bits are set only in the local copy during a
     * pass.
     */
    private  long mDirtyFlags = -1L;

    public ActivityLocalRecordPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 42 slots: 13 bound views plus the 29 id-only views from sViewsWithIds.
        // mapBindings walks the root's hierarchy once to fill it, then the private constructor
        // hands the slots on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ActivityLocalRecordPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 tells the base class how many local observable registrations to keep. This matches
        // ids 0 to 8 in onFieldChange and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.FrameLayout) bindings[34]
            , (com.tortavio.record.recording.view.view.RecordBlurAnimBgView) bindings[14]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[41]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[39]
            , (com.tortavio.record.view.LightWave) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[30]
            , (com.tortavio.playrecord.view.LocalRecordPlayerVerbatimLrcView) bindings[31]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (com.obtara.common.res.widget.AlwaysMarqueeTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[28]
            , (com.obtara.common.sdk.player.VideoTextureView) bindings[15]
            );
        // These thirteen views were located by their binding tags. Clearing the tags after mapping
        // leaves each view's tag free for other use.
        this.duetLayout.setTag(null);
        this.duetWave.setTag(null);
        this.endTimeLabel.setTag(null);
        this.musicSeekBar.setTag(null);
        this.playLast.setTag(null);
        this.playModel.setTag(null);
        this.playNext.setTag(null);
        this.playPause.setTag(null);
        this.previewLayout.setTag(null);
        this.singleLayout.setTag(null);
        this.slidingFinishLayout.setTag(null);
        this.songname.setTag(null);
        this.startTimeLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // Starts with the full-refresh mark so the first executeBindings writes every bound view.
        // It replaces the -1 field initializer.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the bits. 0x800 alone is enough because every input mask contains
     * it, so any per-field bits still pending are covered.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is, between a setter or observable change and the
     * next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a generic variable id to the typed setter. It returns false for ids this layout does
     * not declare, so the caller can tell nothing was set. A value of the wrong type fails the
     * cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (DataBindingIds.clickHandlers == variableId) {
            setClickHandlers((com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers) variable);
        }
        else if (DataBindingIds.viewModel == variableId) {
            setViewModel((com.tortavio.record.model.LocalRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x200, which the 0xe04 and 0xa00 masks test, so the next pass re-targets all four
     * click listeners. notifyPropertyChanged lets observers of this binding see the change.
     */
    @Override
    public void setClickHandlers(@Nullable com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers ClickHandlers) {
        this.mClickHandlers = ClickHandlers;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(DataBindingIds.clickHandlers);
        super.requestRebind();
    }
    /**
     * Marks bit 0x400, which every input mask except 0xa00 contains. The next pass therefore
     * re-reads each observable of the new model, and updateRegistration moves the listeners off
     * the old model's observables.
     */
    @Override
    public void setViewModel(@Nullable com.tortavio.record.model.LocalRecordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered observable fires. localFieldId is the id given to
     * updateRegistration, from 0 for isRecyle to 8 for totalTime. A true result makes the base
     * class request a rebind, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRecyle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelShowModel((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelIsHasNextSong((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelPlayTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSongName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelPlayingProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelChorusModel((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelTotalTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value notification, fieldId _all, marks the bit; ObservableBoolean,
     * ObservableInt and ObservableField send it on set. Any other property id is ignored and
     * returns false. The eight methods below follow the same rule, each with its own bit.
     */
    private boolean onChangeViewModelIsRecyle(androidx.databinding.ObservableBoolean ViewModelIsRecyle, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the three layout visibilities (mask 0xc82) and the duet wave (mask 0xc02).
     */
    private boolean onChangeViewModelShowModel(androidx.databinding.ObservableInt ViewModelShowModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsHasNextSong(androidx.databinding.ObservableBoolean ViewModelIsHasNextSong, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayTime(androidx.databinding.ObservableField<java.lang.String> ViewModelPlayTime, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSongName(androidx.databinding.ObservableField<java.lang.String> ViewModelSongName, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlaying(androidx.databinding.ObservableBoolean ViewModelIsPlaying, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayingProgress(androidx.databinding.ObservableInt ViewModelPlayingProgress, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is only in the 0xc82 mask, so a chorus change refreshes the three layouts but not
     * the duet wave.
     */
    private boolean onChangeViewModelChorusModel(androidx.databinding.ObservableInt ViewModelChorusModel, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalTime(androidx.databinding.ObservableField<java.lang.String> ViewModelTotalTime, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and then zeroing mDirtyFlags under the lock means a change arriving mid-pass sets
     * fresh bits and schedules another pass instead of being lost. Values are first gathered into
     * locals. Every view write comes at the end, guarded by the mask of the inputs that write
     * depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocalRecordViewModel.LocalRecordClickHandlers clickHandlers = mClickHandlers;
        LocalRecordViewModel viewModel = mViewModel;
        PlayLastClickListener clickHandlersPlayLastAndroidViewViewOnClickListener = null;
        PlayModelClickListener clickHandlersPlayModelAndroidViewViewOnClickListener = null;
        PlayNextClickListener clickHandlersPlayNextAndroidViewViewOnClickListener = null;
        PlayPauseClickListener clickHandlersPlayPauseAndroidViewViewOnClickListener = null;

        // The mask 0xe04 covers the handlers, the view model, the next-song flag and a full
        // refresh. The next-song flag is included because playLast and playNext receive their
        // listener and their clickable state in one call at the end, so both values must be ready
        // whenever either changes.
        if ((dirtyFlags & 0xe04L) != 0) {
            // The play mode and play/pause listeners depend only on the handlers, so they are
            // re-targeted only for 0x200 or 0x800. When clickHandlers is null, all four locals
            // stay null and the views receive a null listener.
            if ((dirtyFlags & 0xa00L) != 0 && clickHandlers != null) {
                if (mClickHandlersPlayModelAndroidViewViewOnClickListener == null) {
                    mClickHandlersPlayModelAndroidViewViewOnClickListener = new PlayModelClickListener();
                }
                clickHandlersPlayModelAndroidViewViewOnClickListener = mClickHandlersPlayModelAndroidViewViewOnClickListener.setValue(clickHandlers);
                if (mClickHandlersPlayPauseAndroidViewViewOnClickListener == null) {
                    mClickHandlersPlayPauseAndroidViewViewOnClickListener = new PlayPauseClickListener();
                }
                clickHandlersPlayPauseAndroidViewViewOnClickListener = mClickHandlersPlayPauseAndroidViewViewOnClickListener.setValue(clickHandlers);
            }
            // The last/next listeners are re-targeted on every pass that enters the outer block,
            // matching the 0xe04 mask of their write below.
            if (clickHandlers != null) {
                if (mClickHandlersPlayLastAndroidViewViewOnClickListener == null) {
                    mClickHandlersPlayLastAndroidViewViewOnClickListener = new PlayLastClickListener();
                }
                clickHandlersPlayLastAndroidViewViewOnClickListener = mClickHandlersPlayLastAndroidViewViewOnClickListener.setValue(clickHandlers);
                if (mClickHandlersPlayNextAndroidViewViewOnClickListener == null) {
                    mClickHandlersPlayNextAndroidViewViewOnClickListener = new PlayNextClickListener();
                }
                clickHandlersPlayNextAndroidViewViewOnClickListener = mClickHandlersPlayNextAndroidViewViewOnClickListener.setValue(clickHandlers);
            }
        }

        // These defaults apply when the view model or an observable is null. Strings stay null,
        // numbers 0 and flags false. A null view model therefore shows showModel 0, progress 0 and
        // last/next buttons that are not clickable.
        java.lang.String viewModelTotalTimeGet = null;
        int viewModelPlayingProgressGet = 0;
        java.lang.String viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidContentDescriptionSinglePlayViewModelPlayModelPlayModelAndroidContentDescriptionCirclePlay = null;
        boolean viewModelIsHasNextSongGet = false;
        int viewModelShowModelGet = 0;
        Drawable viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidDrawableUserworkplayerOnePlayViewModelPlayModelPlayModelAndroidDrawableUserworkplayerAllPlay = null;
        SeekBar.OnSeekBarChangeListener viewModelOnSeekBarChangeListener = null;
        Drawable viewModelIsHasNextSongGetViewModelPlayLastPlayLastAndroidDrawableButtonPlayLastViewModelPlayLastPlayLastAndroidDrawableButtonPlayLast = null;
        Drawable viewModelIsHasNextSongGetViewModelPlayNextPlayNextAndroidDrawableButtonPlayNextViewModelPlayNextPlayNextAndroidDrawableButtonPlayNext = null;
        boolean viewModelShowModelEqualsModelInt0 = false;
        java.lang.String viewModelPlayTimeGet = null;
        boolean viewModelShowModelEqualsModelInt2 = false;
        java.lang.String viewModelSongNameGet = null;
        boolean viewModelShowModelEqualsModelInt1 = false;
        Drawable viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidDrawableButtonPauseFlagViewModelPlayPausePlayPauseAndroidDrawableButtonPlayFlag = null;
        java.lang.String viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidContentDescriptionPauseViewModelPlayPausePlayPauseAndroidContentDescriptionPlay = null;

        // 0xfff spans every input bit, so the whole read phase is skipped only when no input bit
        // is set.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableBoolean viewModelIsRecyle = null;
                if (viewModel != null) {
                    viewModelIsRecyle = viewModel.isRecyle;
                }
                // Registers the listener on the current isRecyle under id 0 and drops any
                // registration left from a previous model. Passing null only unregisters.
                updateRegistration(0, viewModelIsRecyle);
                boolean viewModelIsRecyleGet = false;
                if (viewModelIsRecyle != null) {
                    viewModelIsRecyleGet = viewModelIsRecyle.get();
                }
                if ((dirtyFlags & 0xc01L) != 0) {
                    if(viewModelIsRecyleGet) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x2000000L;
                    } else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // True selects the one-play drawable and the single_play description. False
                // selects the all-play drawable and circle_play. Both come from the playModel
                // view's resources.
                viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidDrawableUserworkplayerOnePlayViewModelPlayModelPlayModelAndroidDrawableUserworkplayerAllPlay = ((viewModelIsRecyleGet) ? (getDrawableFromResource(playModel, R.drawable.userworkplayer_one_play)) : (getDrawableFromResource(playModel, R.drawable.userworkplayer_all_play)));
                viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidContentDescriptionSinglePlayViewModelPlayModelPlayModelAndroidContentDescriptionCirclePlay = playModel.getResources().getString((viewModelIsRecyleGet) ? (R.string.single_play) : (R.string.circle_play));
            }

            // 0xc82 includes chorusModel's bit 0x80 because the layout visibilities depend on both
            // values. The branch bits set here let the later code tell when the show model alone
            // does not decide a layout.
            if ((dirtyFlags & 0xc82L) != 0) {
                ObservableInt viewModelShowModel = null;
                if (viewModel != null) {
                    viewModelShowModel = viewModel.showModel;
                }
                updateRegistration(1, viewModelShowModel);
                if (viewModelShowModel != null) {
                    viewModelShowModelGet = viewModelShowModel.get();
                }
                // Example: showModel 1 gives eq1 true and eq0 and eq2 false. Values outside 0 to 2
                // make all three false.
                viewModelShowModelEqualsModelInt0 = viewModelShowModelGet == 0;
                viewModelShowModelEqualsModelInt2 = viewModelShowModelGet == 2;
                viewModelShowModelEqualsModelInt1 = viewModelShowModelGet == 1;
                if((dirtyFlags & 0xc82L) != 0) {
                    // The false branch sets 0x1000, meaning showModel is not 0. It is read later
                    // to decide the preview layout from chorusModel instead.
                    if(viewModelShowModelEqualsModelInt0) {
                            dirtyFlags |= 0x2000L;
                    } else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Under the duet wave mask 0xc02, 0x4000000000 marks showModel as not 2. It is
                // read later to test for showModel 5.
                if((dirtyFlags & 0xc02L) != 0) {
                    if(viewModelShowModelEqualsModelInt2) {
                            dirtyFlags |= 0x8000000000L;
                    } else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                // 0x10000000000 marks showModel as not 2 for the duet layout. It is read later to
                // test chorusModel for 3.
                if((dirtyFlags & 0xc82L) != 0) {
                    if(viewModelShowModelEqualsModelInt2) {
                            dirtyFlags |= 0x20000000000L;
                    } else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }
                // 0x400000000 marks showModel as not 1. It is read later to test chorusModel for 2
                // for the single layout.
                if((dirtyFlags & 0xc82L) != 0) {
                    if(viewModelShowModelEqualsModelInt1) {
                            dirtyFlags |= 0x800000000L;
                    } else {
                            dirtyFlags |= 0x400000000L;
                    }
                }
            }

            // The seek listener is not observable, so it is fetched only when the view model
            // itself or a full refresh is marked.
            if ((dirtyFlags & 0xc00L) != 0 && viewModel != null) {
                viewModelOnSeekBarChangeListener = viewModel.getOnSeekBarChangeListener();
            }

            // Registered under id 2. The flag feeds the button images and, at the end, whether
            // last and next accept clicks.
            if ((dirtyFlags & 0xe04L) != 0) {
                ObservableBoolean viewModelIsHasNextSong = null;
                if (viewModel != null) {
                    viewModelIsHasNextSong = viewModel.isHasNextSong;
                }
                updateRegistration(2, viewModelIsHasNextSong);
                if (viewModelIsHasNextSong != null) {
                    viewModelIsHasNextSongGet = viewModelIsHasNextSong.get();
                }
                if((dirtyFlags & 0xc04L) != 0) {
                    if(viewModelIsHasNextSongGet) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x80000000L;
                    } else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0xe04L) != 0) {
                    if(viewModelIsHasNextSongGet) {
                            dirtyFlags |= 0x800000L;
                    } else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // Both outcomes yield the same play-last drawable, and play-next uses a fixed one.
                // Only the clickable state set at the end reflects the flag.
                if ((dirtyFlags & 0xc04L) != 0) {
                    viewModelIsHasNextSongGetViewModelPlayLastPlayLastAndroidDrawableButtonPlayLastViewModelPlayLastPlayLastAndroidDrawableButtonPlayLast = ((viewModelIsHasNextSongGet) ? (getDrawableFromResource(playLast, R.drawable.button_play_last)) : (getDrawableFromResource(playLast, R.drawable.button_play_last)));
                    viewModelIsHasNextSongGetViewModelPlayNextPlayNextAndroidDrawableButtonPlayNextViewModelPlayNextPlayNextAndroidDrawableButtonPlayNext = getDrawableFromResource(playNext, R.drawable.button_play_next);
                }
            }

            // playTime is registered under id 3 and ends up in startTimeLabel.
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> viewModelPlayTime = null;
                if (viewModel != null) {
                    viewModelPlayTime = viewModel.playTime;
                }
                updateRegistration(3, viewModelPlayTime);
                if (viewModelPlayTime != null) {
                    viewModelPlayTimeGet = viewModelPlayTime.get();
                }
            }

            // songName is registered under id 4 and ends up in songname.
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableField<String> viewModelSongName = null;
                if (viewModel != null) {
                    viewModelSongName = viewModel.songName;
                }
                updateRegistration(4, viewModelSongName);
                if (viewModelSongName != null) {
                    viewModelSongNameGet = viewModelSongName.get();
                }
            }

            // isPlaying is registered under id 5. True shows the pause drawable with the pause
            // description. False shows the play drawable with the play description.
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableBoolean viewModelIsPlaying = null;
                if (viewModel != null) {
                    viewModelIsPlaying = viewModel.isPlaying;
                }
                updateRegistration(5, viewModelIsPlaying);
                boolean viewModelIsPlayingGet = false;
                if (viewModelIsPlaying != null) {
                    viewModelIsPlayingGet = viewModelIsPlaying.get();
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                    if(viewModelIsPlayingGet) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    } else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidContentDescriptionPauseViewModelPlayPausePlayPauseAndroidContentDescriptionPlay = playPause.getResources().getString((viewModelIsPlayingGet) ? (R.string.pause) : (R.string.play));
                viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidDrawableButtonPauseFlagViewModelPlayPausePlayPauseAndroidDrawableButtonPlayFlag = ((viewModelIsPlayingGet) ? (getDrawableFromResource(playPause, R.drawable.button_pause_flag)) : (getDrawableFromResource(playPause, R.drawable.button_play_flag)));
            }

            // playingProgress is registered under id 6 and goes to the seek bar as its progress
            // value.
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableInt viewModelPlayingProgress = null;
                if (viewModel != null) {
                    viewModelPlayingProgress = viewModel.playingProgress;
                }
                updateRegistration(6, viewModelPlayingProgress);
                if (viewModelPlayingProgress != null) {
                    viewModelPlayingProgressGet = viewModelPlayingProgress.get();
                }
            }

            // totalTime is registered under id 8; the 0xd00 mask carries its bit 0x100. The value
            // ends up in endTimeLabel.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> viewModelTotalTime = null;
                if (viewModel != null) {
                    viewModelTotalTime = viewModel.totalTime;
                }
                updateRegistration(8, viewModelTotalTime);
                if (viewModelTotalTime != null) {
                    viewModelTotalTimeGet = viewModelTotalTime.get();
                }
            }
        }

        // the chorus model is only read when the show model alone does not decide a layout's visibility
        boolean showPreviewLayout = false;
        boolean showDuetLayout = false;
        boolean showSingleLayout = false;
        // The mask is the union of the three "not equal" bits from the show model block.
        // chorusModel is registered under id 7, and with no view model it reads as 0, which
        // matches none of the tested values.
        if ((dirtyFlags & 0x10400001000L) != 0) {
            ObservableInt viewModelChorusModel = null;
            if (viewModel != null) {
                viewModelChorusModel = viewModel.chorusModel;
            }
            updateRegistration(7, viewModelChorusModel);
            int viewModelChorusModelGet = 0;
            if (viewModelChorusModel != null) {
                viewModelChorusModelGet = viewModelChorusModel.get();
            }
            // The overall rules: duet if showModel is 2 or chorusModel is 3, preview if showModel
            // is 0 or chorusModel is 1, single if showModel is 1 or chorusModel is 2. These lines
            // supply the chorus half. More than one layout can end up visible.
            showDuetLayout = (dirtyFlags & 0x10000000000L) != 0 && viewModelChorusModelGet == 3;
            showPreviewLayout = (dirtyFlags & 0x1000L) != 0 && viewModelChorusModelGet == 1;
            showSingleLayout = (dirtyFlags & 0x400000000L) != 0 && viewModelChorusModelGet == 2;
        }

        // The duet wave shows for showModel 5 here, or 2 below, and never depends on chorusModel.
        boolean showDuetWave = (dirtyFlags & 0x4000000000L) != 0 && viewModelShowModelGet == 5;

        int previewLayoutVisibility = 0;
        int duetLayoutVisibility = 0;
        int singleLayoutVisibility = 0;
        // Trace for showModel 1 and chorusModel 3. Preview: 0x1000 is set because showModel is not
        // 0, chorus is not 1, so it stays false. Single: 0x400000000 is unset, so it is made true
        // by eq1 below. Duet: 0x10000000000 is set and chorus is 3, so true. Result: single and
        // duet VISIBLE, preview GONE.
        if ((dirtyFlags & 0xc82L) != 0) {
            if (viewModelShowModelEqualsModelInt0) {
                showPreviewLayout = true;
            }
            if (viewModelShowModelEqualsModelInt1) {
                showSingleLayout = true;
            }
            if (viewModelShowModelEqualsModelInt2) {
                showDuetLayout = true;
            }
            if((dirtyFlags & 0xc82L) != 0) {
                if(showPreviewLayout) {
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xc82L) != 0) {
                if(showSingleLayout) {
                        dirtyFlags |= 0x2000000000L;
                } else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
            if((dirtyFlags & 0xc82L) != 0) {
                if(showDuetLayout) {
                        dirtyFlags |= 0x80000L;
                } else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // Hidden layouts use GONE, so they give up their space in the parent.
            previewLayoutVisibility = ((showPreviewLayout) ? (View.VISIBLE) : (View.GONE));
            duetLayoutVisibility = ((showDuetLayout) ? (View.VISIBLE) : (View.GONE));
            singleLayoutVisibility = ((showSingleLayout) ? (View.VISIBLE) : (View.GONE));
        }

        int duetWaveVisibility = 0;
        // The mask 0xc02 lacks chorusModel's bit, so a chorus change alone leaves the wave
        // untouched.
        if ((dirtyFlags & 0xc02L) != 0) {
            if (viewModelShowModelEqualsModelInt2) {
                showDuetWave = true;
            }
            if((dirtyFlags & 0xc02L) != 0) {
                if(showDuetWave) {
                        dirtyFlags |= 0x8000000L;
                } else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            duetWaveVisibility = ((showDuetWave) ? (View.VISIBLE) : (View.GONE));
        }

        // From here on, each view is written only when its mask is set. Views whose inputs did not
        // change keep their earlier values.
        if ((dirtyFlags & 0xc82L) != 0) {
            this.duetLayout.setVisibility(duetLayoutVisibility);
            this.previewLayout.setVisibility(previewLayoutVisibility);
            this.singleLayout.setVisibility(singleLayoutVisibility);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            this.duetWave.setVisibility(duetWaveVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeLabel, viewModelTotalTimeGet);
        }
        // In a pass that sets both, progress is applied before the view model's listener is
        // attached, so that listener does not receive this pass's progress. SeekBarBindingAdapter
        // skips the call when the value equals the current progress.
        if ((dirtyFlags & 0xc40L) != 0) {
            SeekBarBindingAdapter.setProgress(this.musicSeekBar, viewModelPlayingProgressGet);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            this.musicSeekBar.setOnSeekBarChangeListener(viewModelOnSeekBarChangeListener);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playLast, viewModelIsHasNextSongGetViewModelPlayLastPlayLastAndroidDrawableButtonPlayLastViewModelPlayLastPlayLastAndroidDrawableButtonPlayLast);
            ImageViewBindingAdapter.setImageDrawable(this.playNext, viewModelIsHasNextSongGetViewModelPlayNextPlayNextAndroidDrawableButtonPlayNextViewModelPlayNextPlayNextAndroidDrawableButtonPlayNext);
        }
        if ((dirtyFlags & 0xe04L) != 0) {
            // ViewBindingAdapter.setOnClick installs the listener and then sets clickable from the
            // flag. With isHasNextSong false, the buttons hold their listener but do not take
            // clicks.
            ViewBindingAdapter.setOnClick(this.playLast, clickHandlersPlayLastAndroidViewViewOnClickListener, viewModelIsHasNextSongGet);
            ViewBindingAdapter.setOnClick(this.playNext, clickHandlersPlayNextAndroidViewViewOnClickListener, viewModelIsHasNextSongGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // The description is set only when the base class reports a build level of at least 4.
            // The drawable below is set in every case.
            if (getBuildSdkInt() >= 4) {
                this.playModel.setContentDescription(viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidContentDescriptionSinglePlayViewModelPlayModelPlayModelAndroidContentDescriptionCirclePlay);
            }
            ImageViewBindingAdapter.setImageDrawable(this.playModel, viewModelIsRecyleGetViewModelPlayModelPlayModelAndroidDrawableUserworkplayerOnePlayViewModelPlayModelPlayModelAndroidDrawableUserworkplayerAllPlay);
        }
        // Only the handlers or a full refresh re-set these two listeners. With null handlers, both
        // views get a null listener.
        if ((dirtyFlags & 0xa00L) != 0) {
            this.playModel.setOnClickListener(clickHandlersPlayModelAndroidViewViewOnClickListener);
            this.playPause.setOnClickListener(clickHandlersPlayPauseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.playPause.setContentDescription(viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidContentDescriptionPauseViewModelPlayPausePlayPauseAndroidContentDescriptionPlay);
            }
            ImageViewBindingAdapter.setImageDrawable(this.playPause, viewModelIsPlayingGetViewModelPlayPausePlayPauseAndroidDrawableButtonPauseFlagViewModelPlayPausePlayPauseAndroidDrawableButtonPlayFlag);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            TextViewBindingAdapter.setText(this.songname, viewModelSongNameGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.startTimeLabel, viewModelPlayTimeGet);
        }
    }
    // Listeners
    public static class PlayModelClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value;
        /**
         * Stores the handler and returns this only when it is non-null. A caller using the return
         * value therefore installs a null listener once the handlers are gone.
         */
        public PlayModelClickListener setValue(com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's playModel. It relies on setValue having
            // stored a non-null handler before the listener was installed.
            this.value.playModel(arg0);
        }
    }
    /**
     * Same pattern as the play-mode listener, forwarding clicks to the handler's playLast. It is
     * installed with the next-song flag as its clickable state.
     */
    public static class PlayLastClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value;
        public PlayLastClickListener setValue(com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.playLast(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to the handler's playPause. It is re-targeted only when the
     * handlers or a full refresh are marked.
     */
    public static class PlayPauseClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value;
        public PlayPauseClickListener setValue(com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.playPause(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to the handler's playNext. Like playLast, it is clickable
     * only while isHasNextSong is true.
     */
    public static class PlayNextClickListener implements android.view.View.OnClickListener{
        private com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value;
        public PlayNextClickListener setValue(com.tortavio.record.model.LocalRecordViewModel.LocalRecordClickHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.playNext(arg0);
        }
    }
}
