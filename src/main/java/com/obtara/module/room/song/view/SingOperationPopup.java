/*
 * Builds and shows a bottom popup mixer for a karaoke room singer, with voice and accompaniment
 * volume sliders, a tone stepper, a reverb list, ear-monitor and original-vocal toggles and a
 * song-switch button. show() inflates the window once and wires every control to this object or to
 * inner listeners. On each call it restores slider values from preferences and refreshes toggle
 * states from the flags set beforehand through the setters. Volume and tone changes go to the
 * single listeners set by setVoiceListener, setAccompanyListener and setToneListener, while song,
 * reverb, ear-monitor and original choices go to every registered SingOperationListener. Callers
 * set the flags and setLifecycle before show; the song passed in is compared by reference with the
 * previous one to decide what state survives.
 */
package com.obtara.module.room.song.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.utils.DeviceInfo;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.room.R;
import com.obtara.module.room.agora.BaseAgoraController;
import com.obtara.module.room.downloader.RoomSongDownloadFacade;
import com.obtara.module.room.mvp.ui.view.SingleLineSeekBar;
import com.obtara.module.room.placeholder.EmptyRoomHolder;
import com.obtara.module.room.session.state.RoomSession;
import com.obtara.module.room.song.adapter.RoomAudioEffectAdapter;
import com.obtara.module.room.song.model.RoomReverbPitchItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, item-click and dismiss listener for its own views; one instance can be shown
 * repeatedly, keeping the inflated window and its widget state between showings.
 */
public class SingOperationPopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Static hook read by every PatchProxy.proxy call below; when that call reports isSupported,
     * the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SingOperationPopup.class.getSimpleName();
    /**
     * Held weakly so the popup does not keep the activity reachable; get() can return null once
     * the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private PopupWindow popupWindow;
    private PopSeekBar voiceSeekBar;
    private PopSeekBar accompanySeekBar;
    private SingleLineSeekBar toneSeekBar;
    private RadioButton earMonitorRadio;
    private RadioButton originRadio;
    private LinearLayout selectSongLayout;
    private RoomAudioEffectAdapter audioEffectAdapter;
    private RecyclerView audioEffectList;

    private RelativeLayout audioLayout;
    private RecyclerView agoraAudioEffectList;
    private RelativeLayout accompanyLayout;
    /**
     * Together with singEnabled it gates both the ear-monitor and the original toggles; both must
     * be true for either to respond.
     */
    private boolean monitorEnabled;
    /**
     * If any one of songSelectable, singEnabled or operable is true, the song-switch button is
     * enabled; singEnabled also gates the two toggles.
     */
    boolean songSelectable = false;
    boolean singEnabled = false;
    boolean operable = false;
    private PopSeekBar.OnPopSeekBarChangeListener accompanyListener;
    private PopSeekBar.OnPopSeekBarChangeListener voiceListener;

    /**
     * Applied to the empty-room event stream in show(); it must be set before show, since RxJava's
     * compose rejects a null transformer.
     */
    private LifecycleTransformer<EmptyRoomHolder> lifecycle;
    /**
     * Mirrors the ear-monitor state; re-read from BaseAgoraController on every show and flipped on
     * each accepted click.
     */
    private boolean earMonitorOn;
    /**
     * Survives a re-show only when the same song object is passed again; otherwise show() clears
     * it.
     */
    private boolean originOn;
    /**
     * Holds the song from the previous show until the last step of show() replaces it, so
     * comparisons inside show() see the old song.
     */
    private RoomSongBean currentSong;
    /**
     * Every entry is notified in order; null entries are skipped by each loop.
     */
    private List<SingOperationListener> listeners = new ArrayList<>();
    private SingleLineSeekBar.OnSeekBarChangeListener toneListener;
    /**
     * Records a tone reset requested before the views exist, so bindViews can apply it once.
     */
    private boolean toneResetPending = false;

    public SingOperationPopup() {
        new ArrayList<>();
    }

    /**
     * 重置音调
     */
    public void resetTone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Before the first show the seek bar is still null, so only the pending flag takes effect.
        if (toneSeekBar != null) {
            toneSeekBar.resetLevel();
        }
        // The flag is also set when the bar exists; bindViews only consumes it if it runs again.
        toneResetPending = true;
    }

    public void setOperable(boolean operable) {
        this.operable = operable;
    }

    public void setSingEnabled(boolean singEnabled) {
        this.singEnabled = singEnabled;
    }

    public void setSongSelectable(boolean songSelectable) {
        this.songSelectable = songSelectable;
    }

    public boolean isOperable() {
        return operable;
    }

    public void setVoiceListener(PopSeekBar.OnPopSeekBarChangeListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click tracker is called on this early return as on every other exit, so each click
        // is recorded exactly once.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27766, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int viewId = view.getId();
        // One handler serves all five controls, chosen by view id.
        if (viewId == R.id.room_play_sing_select_song_select_ll) {//选歌切歌
            // Song switching is refused only when all three flags are false.
            if (!singEnabled && !songSelectable && !isOperable()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Every non-null listener is told before the window closes.
            for (SingOperationListener listener : listeners) {
                if (listener == null) continue;

                listener.onSongSelected();
            }

            if (popupWindow != null)
                popupWindow.dismiss();
            // The switch click is reported with room fields from RoomSession; songid is empty when
            // no song is known.
            if (currentSong != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "切歌", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", currentSong.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "切歌", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        } else if (viewId == R.id.room_play_sing_ear_monitor_rb) {//耳返设置
            // The toggle does nothing unless singing is enabled and monitoring is allowed.
            if (!singEnabled || !this.monitorEnabled) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Ear monitoring needs a wired headset; without one, a tip is shown, the popup closes
            // and nothing is saved or broadcast.
            if (!DeviceInfo.isWiredHeadsetOn()) {
                ToastUtils.show(getActivity(), R.string.room_ear_monitor_tip);
                if (popupWindow != null)
                    popupWindow.dismiss();
                // Inverts the radio's checked state as it stands after the click, while
                // earMonitorOn keeps its value.
                earMonitorRadio.setChecked(!earMonitorRadio.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The radio is set from the stored flag, not its own state, then the value is
            // persisted, broadcast and only then mirrored in earMonitorOn. Example: earMonitorOn
            // false gives radio checked, prefs true, listeners true, then earMonitorOn true.
            earMonitorRadio.setChecked(!earMonitorOn);
            PrefsHelper.getDefault().putBoolean("room_ear_monitor", earMonitorRadio.isChecked());

            for (SingOperationListener listener : listeners) {
                if (listener == null) continue;

                listener.onEarMonitorChanged(earMonitorRadio.isChecked());
            }

            earMonitorOn = !earMonitorOn;

            // The on or off event name is read from the radio after it has been updated.
            ActionNodeReport.reportClick("演唱设置", earMonitorRadio.isChecked() ? "耳返_ON" : "耳返_OFF");
        } else if (viewId == R.id.room_play_sing_origin_rb) {//原唱
            // Original vocals need singing and monitoring enabled and a current song.
            if (!singEnabled || !this.monitorEnabled || currentSong == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Without an mp3 address there is no original track; the radio is forced off and
            // listeners are not told.
            if (TextUtils.isEmpty(currentSong.getMp3())) {
                ToastUtils.show(activityRef.get(), ResourceUtils.getString(R.string.room_song_mp3_exist));
                originRadio.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The original track is usable only after the download facade reports the song
            // downloaded; until then the radio is forced off.
            if (!RoomSongDownloadFacade.getInstance().isSongDownloaded(currentSong)) {
                ToastUtils.show(activityRef.get(), ResourceUtils.getString(R.string.room_song_mp3_downloading));
                originRadio.setChecked(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Flips the stored flag first and sets the radio from it, so radio and flag cannot
            // drift apart.
            originOn = !originOn;
            originRadio.setChecked(originOn);

            for (SingOperationListener listener : listeners) {
                if (listener == null) continue;

                listener.onOriginChanged(originOn);
            }

            ActionNodeReport.reportClick("演唱设置", originRadio.isChecked() ? "原唱_ON" : "原唱_OFF");
        } else if (viewId == R.id.tone_down) {//音调减
            // moveLevel steps the bar one level down; the bar's change callback set in bindViews
            // forwards the new tone.
            toneSeekBar.moveLevel(false);
            if (currentSong != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调减号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", currentSong.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调减号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        } else if (viewId == R.id.tone_up) {//音调加
            // One level up; the value reaches toneListener through the same bar callback.
            toneSeekBar.moveLevel(true);
            if (currentSong != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调加号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", currentSong.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调加号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        }
        // Reached by every branch that does not return early, including clicks on ids not handled
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 27762, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Any list item click simply closes the popup.
        if (popupWindow != null)
            popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27760, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tone buttons come from the same layout as the bar, so onClick can use toneSeekBar
        // for these ids.
        view.findViewById(R.id.tone_down).setOnClickListener(this);
        view.findViewById(R.id.tone_up).setOnClickListener(this);
        toneSeekBar = view.findViewById(R.id.tone_seekbar);
        if (toneSeekBar != null) {
            // Forwards each bar level to toneListener, which must be set before the first level
            // change or the call fails.
            toneSeekBar.setOnSeekBarChangeListener(new SingleLineSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onLevelChanged(int level) {
                    if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 27784, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Shifts the bar level so that level 5 maps to tone 0. Example: level 7 gives
                    // +2 and level 0 gives -5.
                    toneListener.onLevelChanged((level * 1) - 5);
                }
            });
            // The bar starts at its base level each time the views are bound.
            toneSeekBar.setLevel(SingleLineSeekBar.BASE_LEVEL);
            // A resetTone made before binding is applied once here; clearing the flag first keeps
            // it from repeating on a later bind.
            if (toneResetPending) {
                toneResetPending = false;
                toneSeekBar.skipNextRestore();
            }
        }
    }

    private Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27758, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Returns null if show has never run or the activity has been collected.
        return this.activityRef == null ? null : activityRef.get();
    }


    /**
     * Shared between the adapter and the reverb click handler; selection flags live on these item
     * objects.
     */
    private List<RoomReverbPitchItem> reverbItems = new ArrayList<>();

    /**
     * 重置混响
     */
    private void resetReverb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReverbPitchConfig.getInstance().getAgoraPitchItems();
    }

    /**
     * 选中当前混响
     */
    private void selectCurrentReverb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the item at the saved selected index; the index must be inside the list or get
        // throws. Other items' flags are left untouched.
        reverbItems = ReverbPitchConfig.getInstance().getPitchItems();
        reverbItems.get(ReverbPitchConfig.getInstance().getSelectedIndex()).setSelected(true);
    }

    public void show(Activity activity, View v, final RoomSongBean currentSong) {
        if (PatchProxy.proxy(new Object[]{activity, v, currentSong}, this, changeQuickRedirect, false, 27759, new Class[]{Activity.class, View.class, RoomSongBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaced on every show, so toasts target the latest activity.
        this.activityRef = new WeakReference<>(activity);
        // The window and all its wiring are built only on the first show; later calls reuse them.
        if (popupWindow == null) {
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.room_play_sing_operation_pop, null);

            // Full width, content height and focusable; a background drawable plus
            // outside-touchable lets a tap outside close it.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.play_mypopwindow_anim_style);
            popupWindow.setOutsideTouchable(true);


            // Replaced at the end of show() by a listener that disposes the event subscription.
            popupWindow.setOnDismissListener(this);

            audioLayout = contentView.findViewById(R.id.rl_audio);
            accompanyLayout = contentView.findViewById(R.id.room_play_rl_accompany);
            voiceSeekBar = contentView.findViewById(R.id.room_play_sing_select_voice_bar);
            accompanySeekBar = contentView.findViewById(R.id.room_play_sing_select_type_bar);
            selectSongLayout = contentView.findViewById(R.id.room_play_sing_select_song_select_ll);
            audioEffectList = contentView.findViewById(R.id.room_play_sing_audio_effect_rv);
            agoraAudioEffectList = contentView.findViewById(R.id.room_play_sing_agora_audio_effect_rv);
            earMonitorRadio = contentView.findViewById(R.id.room_play_sing_ear_monitor_rb);
            originRadio = contentView.findViewById(R.id.room_play_sing_origin_rb);
            // Wires the tone controls and applies any pending tone reset.
            bindViews(contentView);

            // Ear-monitor clicks are bound once here, while original and song-switch clicks are
            // rebound on every show.
            bindClickListener(earMonitorRadio);

            //人声
            voiceSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                // Last progress seen by this slider, so onStopTrackingTouch can save the value
                // where the drag ended.
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.proxy(new Object[]{seekBar, progress, Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27777, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Kept before forwarding, so the value saved on release matches what listeners
                    // last saw.
                    this.progress = progress;

                    // Volume changes go to a single optional listener, not to the
                    // SingOperationListener list.
                    if (voiceListener != null)
                        voiceListener.onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 27778, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Reports the start of a voice drag; songid is empty when there is no song.
                    if (SingOperationPopup.this.currentSong != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "人声", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", SingOperationPopup.this.currentSong.getSongid())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "人声", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", "")
                        ));
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 27779, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Saved under room_sp_voice; show() reads it back with 100 as the default.
                    PrefsHelper.getDefault().putInt("room_sp_voice", progress);
                }
            });
            //伴奏
            accompanySeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.proxy(new Object[]{seekBar, progress, Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27780, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Same pattern as the voice slider, recording the latest accompaniment value
                    // for the save on release.
                    this.progress = progress;
                    if (accompanyListener != null)
                        accompanyListener.onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 27781, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Reports the start of an accompaniment drag with the current song id, or an
                    // empty one.
                    if (SingOperationPopup.this.currentSong != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "伴奏", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", SingOperationPopup.this.currentSong.getSongid())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "伴奏", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", "")
                        ));
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 27782, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Saved under room_sp_accompany; show() reads it back with 65 as the default.
                    PrefsHelper.getDefault().putInt("room_sp_accompany", progress);
                }
            });
            //混响
            selectCurrentReverb();
            // Reverb choices appear as a horizontal list backed by reverbItems, marked by
            // selectCurrentReverb just before.
            audioEffectAdapter = new RoomAudioEffectAdapter(activity);
            audioEffectList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            audioEffectList.setAdapter(audioEffectAdapter);

            audioEffectAdapter.setmAudioEffectItemClickListener(new RoomAudioEffectAdapter.RoomAudioEffectItemClickListener() {
                @Override
                public void onAudioEffectItemClick(RoomReverbPitchItem item) {
                    if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 27783, new Class[]{RoomReverbPitchItem.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Selection is updated inside the listener loop, so with no non-null listeners
                    // the highlight and saved style stay unchanged, though the click is still
                    // reported.
                    for (SingOperationListener listener : listeners) {
                        if (listener == null) continue;

                        // Clears only the first selected item found, relying on at most one being
                        // selected.
                        for (RoomReverbPitchItem item1 : reverbItems) {
                            //上一个混响取消选中
                            if (item1.isSelected()) {
                                item1.setSelected(false);
                                break;
                            }
                        }
                        item.setSelected(true);
                        // The style id is persisted so the next selectCurrentReverb marks this
                        // item.
                        ReverbPitchConfig.getInstance().saveSelectedStyleId(item.getSongStyleEnum().getId());
                        audioEffectAdapter.notifyDataSetChanged();

                        // Each listener receives the clicked item after the list has been redrawn
                        // with the new selection.
                        listener.onReverbSelected(item);
                    }

                    // The report carries the chosen style id as soundeffect, with an empty songid
                    // when no song is known.
                    if (SingOperationPopup.this.currentSong != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "混响", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", SingOperationPopup.this.currentSong.getSongid()),
                                MapUtil.KV.of("soundeffect", item.getSongStyleEnum().getId())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "混响", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomSession.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomSession.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomSession.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomSession.getInstance().getOwner()),
                                MapUtil.KV.of("songid", ""),
                                MapUtil.KV.of("soundeffect", item.getSongStyleEnum().getId())
                        ));
                    }
                }
            });

            // Fills the adapter with the freshly marked items on the first build.
            audioEffectAdapter.addData(reverbItems);
        }

        // Keeps original vocals on only when the same song object is shown again. Example: first
        // show has no previous song, so it is false; showing another song also gives false.
        this.originOn = this.currentSong != null && this.currentSong == currentSong && this.originOn;

        // True on the first show too, since currentSong is still null then, so the reverb list is
        // reselected and added again on that call.
        if (this.currentSong == null || this.currentSong != currentSong) {
            //选中当前混响
            selectCurrentReverb();
            //重置混响
            resetReverb();
            // Pushes the reselected items to the adapter after a song change.
            audioEffectAdapter.addData(reverbItems);
        }

        //人声伴奏的状态
        int voice = PrefsHelper.getDefault().getInt("room_sp_voice", 100);
        // Defaults of 100 for voice and 65 for accompaniment apply until the user first releases a
        // slider.
        int accompany = PrefsHelper.getDefault().getInt("room_sp_accompany", 65);

        // Setting progress here can fire onProgressChanged and so reach the volume listeners with
        // restored values.
        voiceSeekBar.setProgress(voice);
        accompanySeekBar.setProgress(accompany);

        //设置耳返和原唱的状态
        this.earMonitorOn = BaseAgoraController.isEarMonitorEnabled();
        // The toggle's displayed state always follows the controller, not the saved preference.
        earMonitorRadio.setChecked(this.earMonitorOn);
        originRadio.setChecked(this.originOn);

        // The slider value bubbles are kept hidden.
        voiceSeekBar.setIsHidePop(true);
        accompanySeekBar.setIsHidePop(true);
        //原唱
        bindClickListener(originRadio);
        //选歌切歌
        bindClickListener(selectSongLayout);

        // The song-switch button is dimmed to 0.2 alpha when all three flags are false; onClick
        // applies the same rule.
        this.selectSongLayout.setAlpha((singEnabled || songSelectable || isOperable()) ? 1.0f : 0.2f);
        this.originRadio.setAlpha(singEnabled && monitorEnabled ? 1.0f : 0.2f);
        // Original and ear-monitor toggles share one rule: usable only with singing and monitoring
        // both enabled.
        this.originRadio.setClickable(singEnabled && monitorEnabled);

        this.earMonitorRadio.setAlpha(singEnabled && monitorEnabled ? 1.0f : 0.2f);
        this.earMonitorRadio.setClickable(singEnabled && monitorEnabled);


        // Anchored at the bottom centre of the window holding v.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Closes the popup when an EmptyRoomHolder event arrives; it observes on the main thread
        // and is bounded by the lifecycle transformer.
        final Disposable disposable = FlowableEventBus.getInstance()
                .observe(EmptyRoomHolder.class)
                .compose(this.lifecycle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 27775, new Class[]{EmptyRoomHolder.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Goes through dismiss(), which tolerates a missing window.
                    dismiss();
                });
        // Each showing disposes its own subscription when it closes, so repeated shows do not pile
        // up listeners.
        popupWindow.setOnDismissListener(disposable::dispose);
        // Stored last, so every comparison above used the song from the previous show.
        this.currentSong = currentSong;
    }

    public void setAccompanyListener(PopSeekBar.OnPopSeekBarChangeListener accompanyListener) {
        this.accompanyListener = accompanyListener;
    }


    public void setToneListener(SingleLineSeekBar.OnSeekBarChangeListener toneListener) {
        this.toneListener = toneListener;
    }

    /**
     * Binds a view's clicks to onClick; a null view is ignored.
     */
    public void bindClickListener(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27767, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null)
            view.setOnClickListener(this);
    }

    public void addListener(SingOperationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 27769, new Class[]{SingOperationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates, checked with equals, are ignored, so each listener is notified once per
        // event.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Safe before the first show, when the window is still null.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Must be called before show, which composes the event stream with this transformer.
     */
    void setLifecycle(LifecycleTransformer<EmptyRoomHolder> lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Receives the choices that can have several observers: song switch, reverb, ear monitor and
     * original vocals.
     */
    public interface SingOperationListener {
        void onSongSelected();

        void onReverbSelected(RoomReverbPitchItem item);

        void onEarMonitorChanged(boolean enabled);

        void onOriginChanged(boolean enabled);
    }
}
