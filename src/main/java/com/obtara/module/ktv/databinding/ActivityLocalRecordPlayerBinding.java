/*
 * Abstract binding for the local record player layout. It holds final references to every view
 * with an id and keeps the bindable view model and click handlers, which the concrete subclass
 * sets. Callers get an instance through the static inflate overloads, which inflate
 * R.layout.activity_local_record_player, or through bind, which wraps a view that is already
 * inflated. Both routes go through DataBinderMapperImpl, which checks the root tag before it
 * builds ActivityLocalRecordPlayerBindingImpl.
 */
package com.obtara.module.ktv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortavio.playrecord.view.LocalRecordPlayerVerbatimLrcView;
import com.tortavio.record.model.LocalRecordViewModel;
import com.tortavio.record.recording.view.view.RecordBlurAnimBgView;
import com.tortavio.record.view.LightWave;
import com.obtara.common.res.widget.AlwaysMarqueeTextView;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.module.ktv.R;

/**
 * Each view field is final and set once in the constructor, so a binding stays tied to the views
 * it was created with.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityLocalRecordPlayerBinding extends ViewDataBinding {
  /**
   * Marked NonNull because the subclass passes each view found in the inflated layout into the
   * constructor.
   */
  @NonNull
  public final ImageView albumDefault;

  @NonNull
  public final ImageView albumDisk;

  @NonNull
  public final ImageView albumPicture;

  @NonNull
  public final FrameLayout audioRecordLayout;

  @NonNull
  public final RecordBlurAnimBgView blurBg;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout btnLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView duetInvitorName;

  @NonNull
  public final LinearLayout duetLayout;

  @NonNull
  public final TextView duetMyName;

  @NonNull
  public final ImageView duetPhotoInvite;

  @NonNull
  public final ImageView duetPhotoJoin;

  @NonNull
  public final LightWave duetWave;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout localPlayer;

  @NonNull
  public final FrameLayout lrcLy;

  @NonNull
  public final LocalRecordPlayerVerbatimLrcView lrcview;

  @NonNull
  public final ImageView movieCapture;

  @NonNull
  public final ImageView moviePlayerCoverDown;

  @NonNull
  public final ImageView moviePlayerCoverUp;

  @NonNull
  public final SeekBar musicSeekBar;

  @NonNull
  public final TextView nolrcview;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView playLast;

  @NonNull
  public final ImageView playModel;

  @NonNull
  public final ImageView playNext;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final TextView ring;

  @NonNull
  public final LinearLayout serverTipLayout;

  @NonNull
  public final RelativeLayout singleLayout;

  @NonNull
  public final FrameLayout slidingFinishLayout;

  @NonNull
  public final AlwaysMarqueeTextView songname;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final TextView tipLine1;

  @NonNull
  public final TextView tipLine2;

  @NonNull
  public final RelativeLayout titleLy;

  @NonNull
  public final ImageView uploadRecord;

  @NonNull
  public final VideoTextureView videoPreview;

  /**
   * Current model. Only the subclass's setViewModel writes it, and the getter below just returns
   * it.
   */
  @Bindable
  protected LocalRecordViewModel mViewModel;

  /**
   * Click handlers that the layout's expressions can call. They are kept apart from the view model
   * so each can be swapped on its own.
   */
  @Bindable
  protected LocalRecordViewModel.LocalRecordClickHandlers mClickHandlers;

  /**
   * The view arguments come in the same order as the fields. _localFieldCount is passed to
   * ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected ActivityLocalRecordPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView albumDefault, ImageView albumDisk, ImageView albumPicture,
      FrameLayout audioRecordLayout, RecordBlurAnimBgView blurBg, LinearLayout bottomLayout,
      RelativeLayout btnLayout, ImageView close, TextView duetInvitorName,
      LinearLayout duetLayout, TextView duetMyName, ImageView duetPhotoInvite,
      ImageView duetPhotoJoin, LightWave duetWave, TextView endTimeLabel,
      LinearLayout headerLayout, RelativeLayout localPlayer, FrameLayout lrcLy,
      LocalRecordPlayerVerbatimLrcView lrcview, ImageView movieCapture, ImageView moviePlayerCoverDown,
      ImageView moviePlayerCoverUp, SeekBar musicSeekBar, TextView nolrcview,
      RelativeLayout parent, ImageView playLast, ImageView playModel,
      ImageView playNext, ImageView playPause, FrameLayout playerLayout,
      FrameLayout previewLayout, TextView ring, LinearLayout serverTipLayout,
      RelativeLayout singleLayout, FrameLayout slidingFinishLayout, AlwaysMarqueeTextView songname,
      TextView startTimeLabel, TextView tipLine1, TextView tipLine2, RelativeLayout titleLy,
      ImageView uploadRecord, VideoTextureView videoPreview) {
    // The superclass has to be set up before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.albumDefault = albumDefault;
    this.albumDisk = albumDisk;
    this.albumPicture = albumPicture;
    this.audioRecordLayout = audioRecordLayout;
    this.blurBg = blurBg;
    this.bottomLayout = bottomLayout;
    this.btnLayout = btnLayout;
    this.close = close;
    this.duetInvitorName = duetInvitorName;
    this.duetLayout = duetLayout;
    this.duetMyName = duetMyName;
    this.duetPhotoInvite = duetPhotoInvite;
    this.duetPhotoJoin = duetPhotoJoin;
    this.duetWave = duetWave;
    this.endTimeLabel = endTimeLabel;
    this.headerLayout = headerLayout;
    this.localPlayer = localPlayer;
    this.lrcLy = lrcLy;
    this.lrcview = lrcview;
    this.movieCapture = movieCapture;
    this.moviePlayerCoverDown = moviePlayerCoverDown;
    this.moviePlayerCoverUp = moviePlayerCoverUp;
    this.musicSeekBar = musicSeekBar;
    this.nolrcview = nolrcview;
    this.parent = parent;
    this.playLast = playLast;
    this.playModel = playModel;
    this.playNext = playNext;
    this.playPause = playPause;
    this.playerLayout = playerLayout;
    this.previewLayout = previewLayout;
    this.ring = ring;
    this.serverTipLayout = serverTipLayout;
    this.singleLayout = singleLayout;
    this.slidingFinishLayout = slidingFinishLayout;
    this.songname = songname;
    this.startTimeLabel = startTimeLabel;
    this.tipLine1 = tipLine1;
    this.tipLine2 = tipLine2;
    this.titleLy = titleLy;
    this.uploadRecord = uploadRecord;
    this.videoPreview = videoPreview;
  }

  /**
   * Abstract because the subclass stores the value and schedules the rebinding of the views.
   */
  public abstract void setViewModel(@Nullable LocalRecordViewModel viewModel);

  /**
   * May be null until setViewModel is called.
   */
  @Nullable
  public LocalRecordViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClickHandlers(@Nullable LocalRecordViewModel.LocalRecordClickHandlers clickHandlers);

  @Nullable
  public LocalRecordViewModel.LocalRecordClickHandlers getClickHandlers() {
    return mClickHandlers;
  }

  /**
   * Uses the default DataBindingComponent. If attachToRoot is true the inflated view is added to
   * root, and if it is false root only supplies layout params.
   */
  @NonNull
  public static ActivityLocalRecordPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does the real inflation. The cast holds because this layout id resolves to
   * ActivityLocalRecordPlayerBindingImpl in DataBinderMapperImpl.
   */
  @NonNull
  @Deprecated
  public static ActivityLocalRecordPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLocalRecordPlayerBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_local_record_player, root, attachToRoot, component);
  }

  /**
   * For use without a parent, for example as an activity's content view.
   */
  @NonNull
  public static ActivityLocalRecordPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null root with attachToRoot false means the result is not attached and has no parent layout
   * params.
   */
  @NonNull
  @Deprecated
  public static ActivityLocalRecordPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLocalRecordPlayerBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_local_record_player, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. Its root must carry the tag
   * "layout/activity_local_record_player_0" or the mapper throws.
   */
  public static ActivityLocalRecordPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocalRecordPlayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // A missing tag raises RuntimeException and a tag for another layout raises
    // IllegalArgumentException in DataBinderMapperImpl.
    return (ActivityLocalRecordPlayerBinding)ViewDataBinding.bind(component, view, R.layout.activity_local_record_player);
  }
}
