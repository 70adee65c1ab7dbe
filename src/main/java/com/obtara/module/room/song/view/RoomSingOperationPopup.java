/*
 * A bottom popup that works as a singing mixer for a karaoke room: sliders for voice and
 * accompaniment level, a key (tone) control, a row of reverb effects, ear-monitor and
 * original-vocal toggles, and a song-switch entry. The owner sets the enable flags, listeners and
 * lifecycle transformer, then calls show, which builds the popup once and, on every call,
 * refreshes its state from preferences, the audio controller and the song passed in. User actions
 * fan out to the registered SingOperationListeners and the separate voice, accompaniment and tone
 * listeners. Most actions also send a click report tagged with room data from RoomDataHolder.
 */
package com.obtara.module.room.song.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.room.event.RoomExitEvent;
import com.obtara.module.room.agora.controller.ClawAgoraController;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.ui.view.SingleLineSeekBar;
import com.obtara.module.room.song.adapter.RoomAudioEffectAdapter;
import com.obtara.module.room.song.model.RoomReverbPitchItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *调音台
 */
public class RoomSingOperationPopup implements android.widget.PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = RoomSingOperationPopup.class.getSimpleName();

    /**
     * Held weakly so the popup does not keep the activity reachable; it is set on each show, and
     * getActivity returns null until then.
     */
    private WeakReference<Activity> activityRef;

    private RelativeLayout audioLayout;
    /**
     * The widgets below are looked up once, when show first builds the popup, and stay null until
     * then.
     */
    private android.widget.RadioButton earMonitorButton;
    private android.widget.RadioButton originButton;
    private RecyclerView audioEffectRecycler;
    private RecyclerView agoraAudioEffectRecycler;
    private android.widget.PopupWindow popupWindow;
    private PopSeekBar voiceSeekBar;
    private PopSeekBar typeSeekBar;
    private SingleLineSeekBar toneSeekBar;
    private android.widget.RelativeLayout accompanyLayout;

    /**
     * Displays reverbItems; the item click handler changes the selected flags on those same item
     * objects and then refreshes the adapter.
     */
    private com.obtara.module.room.song.adapter.RoomAudioEffectAdapter audioEffectAdapter;
    private android.widget.LinearLayout songSelectLayout;

    /**
     * Both flags are set from outside before show; they gate song switching, the ear and origin
     * toggles, and the alpha and clickable state that show applies.
     */
    boolean songSelectEnabled = false;
    boolean singEnabled = false;
    /**
     * Mirrors the ear-monitor button, and is reloaded from ClawAgoraController on each show;
     * onClick flips it after notifying listeners.
     */
    private boolean earMonitorEnabled;
    /**
     * Original-vocal state; show keeps it only when the same song object is shown again, and
     * otherwise clears it to false.
     */
    private boolean originEnabled;

    /**
     * Deduplicated by addListener; null entries are skipped on every dispatch.
     */
    private List<SingOperationListener> listeners = new ArrayList<>();

    /**
     * The song from the previous show; it is assigned at the end of show so the checks there can
     * compare it with the new song.
     */
    private RoomSongBean song;
    private com.obtara.module.core.component.widget.PopSeekBar.OnPopSeekBarChangeListener voiceListener;
    private com.obtara.module.core.component.widget.PopSeekBar.OnPopSeekBarChangeListener typeListener;
    private com.obtara.module.room.mvp.ui.view.SingleLineSeekBar.OnLevelChangeListener toneListener;
    /**
     * Set by resetTone, and consumed only in initToneControls, which runs when the popup is first
     * built.
     */
    private boolean pendingToneReset = false;

    /**
     * Loaded from RoomReverbManager by selectCurrentReverb; the same list is passed to the
     * adapter.
     */
    private List<com.obtara.module.room.song.model.RoomReverbPitchItem> reverbItems = new ArrayList<>();

    /**
     * Required together with singEnabled for the ear-monitor and origin toggles.
     */
    private boolean hasMicPermission;
    /**
     * Applied to the room-exit subscription in show; it must be set before show because RxJava's
     * compose does not accept null.
     */
    private LifecycleTransformer<RoomExitEvent> lifecycleTransformer;

    public RoomSingOperationPopup() {
        new ArrayList<>();
    }

    /**
     * Dispatches clicks by view id; each id that is not handled falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Song switch: allowed when either singing or song selection is enabled. It notifies
        // listeners, closes the popup and reports the click with the song id, or with an empty id
        // when no song is set.
        if (id == com.obtara.module.room.R.id.room_play_sing_select_song_select_ll) {
            if (!singEnabled && !songSelectEnabled) {
                return;
            }
            for (SingOperationListener sl : listeners) {
                if (sl == null) continue;
                sl.onSongSelected();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (song != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "切歌",  MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", song.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "切歌", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        } else if (id == com.obtara.module.room.R.id.room_play_sing_ear_monitor_rb) {
            // Ear monitor needs singing to be enabled and the microphone permission; otherwise the
            // click is ignored.
            if (!singEnabled || !hasMicPermission) {
                return;
            }
            // Without a wired headset the tip is shown, the popup closes, and the checked state is
            // flipped back to undo the state change the click itself made.
            if (!DeviceInfo.isWiredHeadsetOn()) {
                com.obtara.common.res.snackbar.SnackbarHelper.showRes(getActivity(), com.obtara.module.room.R.string.room_ear_monitor_tip);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                earMonitorButton.setChecked(!earMonitorButton.isChecked());
                return;
            }

            // 耳返
            earMonitorButton.setChecked(!earMonitorEnabled);
            // The new state is persisted under room_ear_monitor and sent to listeners before the
            // field is flipped, so the button and the field agree again when this branch ends.
            AppPrefs.getPrefs().putBoolean("room_ear_monitor", earMonitorButton.isChecked());
            for (SingOperationListener sl : listeners) {
                if (sl == null) continue;
                sl.onEarMonitorChanged(earMonitorButton.isChecked());
            }
            earMonitorEnabled = !earMonitorEnabled;
            ActionNodeReport.reportClick("演唱设置", earMonitorButton.isChecked() ? "耳返_ON" : "耳返_OFF");
        } else if (id == com.obtara.module.room.R.id.room_play_sing_origin_rb) {
            if (!singEnabled || !hasMicPermission) {
                return;
            }
            // Original vocals need a current song whose mp3 field is not empty and whose file is
            // already downloaded; in every other case the button is forced unchecked and a message
            // is shown.
            if (song == null) {
                return;
            }
            if (TextUtils.isEmpty(song.getMp3())) {
                com.obtara.common.res.snackbar.SnackbarHelper.show(activityRef.get(), com.obtara.common.sdk.utils.ColorUtils.getString(com.obtara.module.room.R.string.room_song_mp3_exist));
                originButton.setChecked(false);
                return;
            }
            // 原唱
            if (SongDownloader.getInstance().isDownloaded(song)) {
                // The field, not the button, is the source of truth: it is toggled first, the
                // button follows it, and listeners receive the new value.
                originEnabled = !originEnabled;
                originButton.setChecked(originEnabled);
                for (SingOperationListener sl : listeners) {
                    if (sl == null) continue;
                    sl.onOriginChanged(originEnabled);
                }
                ActionNodeReport.reportClick("演唱设置", originButton.isChecked() ? "原唱_ON" : "原唱_OFF");
            } else {
                com.obtara.common.res.snackbar.SnackbarHelper.show(activityRef.get(), com.obtara.common.sdk.utils.ColorUtils.getString(com.obtara.module.room.R.string.room_song_mp3_downloading));
                originButton.setChecked(false);
            }
        } else if (id == com.obtara.module.room.R.id.tone_down) {
            // Steps the tone bar down one level; the bar's level listener, set in
            // initToneControls, passes the converted value on to toneListener.
            toneSeekBar.changeLevel(false);
            if (song != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调减号",  MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", song.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调减号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        } else if (id == com.obtara.module.room.R.id.tone_up) {
            // Steps the tone bar up one level and reports the click, as the tone-down branch does.
            toneSeekBar.changeLevel(true);
            if (song != null) {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调加号",  MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", song.getSongid())
                ));
            } else {
                ActionNodeReport.reportClick("ktv房间_调音台", "变调加号", MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                        MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                        MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                        MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                        MapUtil.KV.of("songid", "")
                ));
            }
        }
    }

    /**
     * Wires the tone buttons and bar. The bar's level is mapped to a tone offset as level minus 5,
     * so level 5 gives 0, level 7 gives +2 and level 2 gives -3. toneListener must be set before
     * the bar reports a change, because it is called without a null check.
     */
    private void initToneControls(android.view.View pop) {
        pop.findViewById(com.obtara.module.room.R.id.tone_down).setOnClickListener(this);
        pop.findViewById(com.obtara.module.room.R.id.tone_up).setOnClickListener(this);

        toneSeekBar = (SingleLineSeekBar) pop.findViewById(com.obtara.module.room.R.id.tone_seekbar);
        if (toneSeekBar != null) {
            toneSeekBar.setOnSeekBarChangeListener(new SingleLineSeekBar.OnLevelChangeListener() {
                @Override
                public void onLevelChanged(int level) {
                    // 档位换算为变调值
                    toneListener.onLevelChanged(level * 1 - 5);
                }
            });
            // Starts at the bar's default level, then applies a reset requested by resetTone
            // before the popup was built.
            toneSeekBar.setLevel(SingleLineSeekBar.DEFAULT_LEVEL);
            if (pendingToneReset) {
                pendingToneReset = false;
                toneSeekBar.restoreLevel();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Callbacks for the toggle, song and reverb actions; every registered listener receives each
     * event.
     */
    public interface SingOperationListener {
        void onSongSelected();

        void onReverbSelected(RoomReverbPitchItem reverbPitchItem);

        void onEarMonitorChanged(boolean openEarMonitor);

        void onOriginChanged(boolean origin);
    }

    /**
     * Resets the bar right away if it exists, and also leaves a flag so that initToneControls
     * restores the level if the popup is built later.
     */
    public void resetTone() {
        if (toneSeekBar != null) {
            toneSeekBar.reset();
        }
        pendingToneReset = true;
    }

    public void setToneListener(SingleLineSeekBar.OnLevelChangeListener listener) {
        toneListener = listener;
    }

    private void resetReverb(){
        RoomReverbManager.getInstance().reset();
    }

    /**
     * Marks the manager's current reverb as selected in its item list. The manager's selected
     * position must index that list, or get throws.
     */
    private void selectCurrentReverb(){
        reverbItems = RoomReverbManager.getInstance().getReverbItems();
        int currentReverbPosition = RoomReverbManager.getInstance().getSelectedPosition();
        RoomReverbPitchItem reverbItem = reverbItems.get(currentReverbPosition);
        reverbItem.setSelected(true);
    }

    /**
     * Builds the popup on the first call only; later calls reuse it and just refresh the toggles,
     * sliders, reverb list, enable state and the room-exit subscription for the song passed in.
     */
    public void show(Activity activity, final android.view.View anchor, final RoomSongBean knowing) {
        activityRef = new WeakReference<Activity>(activity);
        if (popupWindow == null) {
            RelativeLayout pop = (RelativeLayout) LayoutInflater.from(activity).inflate(com.obtara.module.room.R.layout.room_play_sing_operation_pop, null);
            popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with setOutsideTouchable lets touches outside the
            // window dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(com.obtara.module.room.R.style.play_mypopwindow_anim_style);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(this);
            audioLayout = (RelativeLayout) pop.findViewById(com.obtara.module.room.R.id.rl_audio);
            accompanyLayout = (RelativeLayout) pop.findViewById(com.obtara.module.room.R.id.room_play_rl_accompany);
            voiceSeekBar = (PopSeekBar) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_select_voice_bar);
            typeSeekBar = (PopSeekBar) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_select_type_bar);
            songSelectLayout = (LinearLayout) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_select_song_select_ll);
            audioEffectRecycler = (RecyclerView) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_audio_effect_rv);
            agoraAudioEffectRecycler = (RecyclerView) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_agora_audio_effect_rv);
            earMonitorButton = (RadioButton) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_ear_monitor_rb);
            originButton = (RadioButton) pop.findViewById(com.obtara.module.room.R.id.room_play_sing_origin_rb);

            // Tone controls are initialised here, inside the build-once block, so a pending tone
            // reset is applied only once.
            initToneControls(pop);
            bindClickListener(earMonitorButton);
            voiceSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                // Tracks the latest progress so that onStopTrackingTouch can persist it; the
                // setProgress calls later in show update it as well but save nothing.
                int lastProgress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lastProgress = progress;
                    if (voiceListener != null) {
                        voiceListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (song != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "人声",  MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", song.getSongid())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "人声", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", "")
                        ));
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The voice level is saved only when a drag ends, not on every progress step.
                    AppPrefs.getPrefs().putInt("room_sp_voice", lastProgress);
                }
            });
            typeSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                // Same pattern as the voice bar, but for accompaniment, saved under
                // room_sp_accompany.
                int lastProgress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lastProgress = progress;
                    if (typeListener != null) {
                        typeListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (song != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "伴奏",  MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", song.getSongid())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "伴奏", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", "")
                        ));
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AppPrefs.getPrefs().putInt("room_sp_accompany", lastProgress);
                }
            });
            // Registered once per popup, because this runs only while the popup is being built.
            registerActivityCallbacks();
            // Fills reverbItems and marks the current effect before the adapter receives the list.
            selectCurrentReverb();

            audioEffectAdapter = new com.obtara.module.room.song.adapter.RoomAudioEffectAdapter(activity);
            audioEffectRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            audioEffectRecycler.setAdapter(audioEffectAdapter);
            audioEffectAdapter.setmAudioEffectItemClickListener(new RoomAudioEffectAdapter.OnAudioEffectItemClickListener() {
                @Override
                public void onItemClick(RoomReverbPitchItem reverbPitchItem) {
                    // The reselection runs inside the listener loop, so with no registered
                    // listeners the selection stays unchanged, although the click is still
                    // reported. Each pass clears the first selected item, selects the clicked one,
                    // tells the manager its id, refreshes the list and notifies that listener.
                    for (SingOperationListener sl : listeners) {
                        if (sl == null) continue;
                        //取消之前选中的效果
                        for (RoomReverbPitchItem pitchItem : reverbItems) {
                            if (pitchItem.isSelected()) {
                                pitchItem.setSelected(false);
                                break;
                            }
                        }
                        reverbPitchItem.setSelected(true);
                        //设置新的音效
                        RoomReverbManager.getInstance().selectReverb(reverbPitchItem.getSongStyleEnum().getId());
                        audioEffectAdapter.notifyDataSetChanged();
                        sl.onReverbSelected(reverbPitchItem);
                    }
                    if (song != null) {
                        ActionNodeReport.reportClick("ktv房间_调音台", "混响",  MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", song.getSongid()),
                                MapUtil.KV.of("soundeffect", reverbPitchItem.getSongStyleEnum().getId())
                        ));
                    } else {
                        ActionNodeReport.reportClick("ktv房间_调音台", "混响", MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                MapUtil.KV.of("clksrc", RoomDataHolder.getInstance().getClickSource()),
                                MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                MapUtil.KV.of("songid", ""),
                                MapUtil.KV.of("soundeffect", reverbPitchItem.getSongStyleEnum().getId())
                        ));
                    }
                }
            });
            // The adapter is handed the same item objects whose selected flags the click handler
            // changes.
            audioEffectAdapter.addData(reverbItems);
        }

        // The comparison uses reference equality. Example: if song A was shown before, showing A
        // again keeps the origin state, while showing song B, or showing a song for the first
        // time, sets it to false.
        originEnabled = song != null && song == knowing && originEnabled;


        // For a first show or a different song object, the current reverb is marked again, the
        // manager is reset, and the list is added to the adapter once more.
        if (null == song || song != knowing) {
            selectCurrentReverb();
            resetReverb();
            audioEffectAdapter.addData(reverbItems);
        }

        // Saved slider levels are read back, with defaults of 100 for voice and 65 for
        // accompaniment when nothing has been saved.
        int voice = com.obtara.common.sdk.preference.AppPrefs.getPrefs().getInt("room_sp_voice", 100);
        int accompany = com.obtara.common.sdk.preference.AppPrefs.getPrefs().getInt("room_sp_accompany", 65);
        voiceSeekBar.setProgress(voice);
        typeSeekBar.setProgress(accompany);

        // The ear-monitor state comes from the audio controller on each show, so an earlier toggle
        // is not carried over if the controller reports otherwise.
        earMonitorEnabled = ClawAgoraController.isEarMonitorOn();
        earMonitorButton.setChecked(earMonitorEnabled);
        originButton.setChecked(originEnabled);
        voiceSeekBar.setIsHidePop(true);
        typeSeekBar.setIsHidePop(true);
        bindClickListener(originButton);
        bindClickListener(songSelectLayout);

        // Disabled controls are dimmed to 0.2 alpha. The two toggles are also made unclickable,
        // while the song-switch row stays clickable and is stopped by the guard in onClick
        // instead.
        songSelectLayout.setAlpha(!singEnabled && !songSelectEnabled ? 0.2f : 1f);
        originButton.setAlpha(singEnabled && hasMicPermission ? 1f : 0.2f);
        originButton.setClickable(singEnabled && hasMicPermission);

        earMonitorButton.setAlpha(singEnabled && hasMicPermission ? 1f : 0.2f);
        earMonitorButton.setClickable(singEnabled && hasMicPermission);

        // Anchored at the bottom centre of the window that contains anchor, with no offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // A new room-exit subscription is made on each show; the event closes the popup on the
        // main thread.
        final Disposable disposable = FlowableEventBus.getInstance().observe(RoomExitEvent.class)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RoomExitEvent>() {
                    @Override
                    public void accept(RoomExitEvent roomExitEvent) throws Exception {
                        dismiss();
                    }

                });
        //dissmiss进行解绑
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                disposable.dispose();
            }
        });
        // Assigned last, so the song comparisons earlier in this method see the song from the
        // previous show.
        this.song = knowing;
    }

    /**
     * Safe to call before the popup exists; it is also called by the room-exit subscription.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    void setLifecycleTransformer(LifecycleTransformer<RoomExitEvent> lifecycleTransformer) {
        this.lifecycleTransformer = lifecycleTransformer;
    }



    /**
     * Registers a callback set that logs lifecycle steps and removes itself once the shown activity
     * is destroyed. Any failure, such as a context that is not an Application, is logged and ignored.
     */
    public void registerActivityCallbacks() {
        // The cast throws if the context is not an Application; the catch below then only logs the
        // message.
        try {
            final Application app = (Application) ArmsUtils.getContext();
            Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    CLog.d(TAG, "----onActivityCreated-----");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    CLog.d(TAG, "----onActivityStarted-----");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    CLog.d(TAG, "----onActivityResumed-----");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    CLog.d(TAG, "----onActivityPaused-----");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    CLog.d(TAG, "----onActivityStopped-----");
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    CLog.d(TAG, "----onActivitySaveInstanceState-----");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    CLog.d(TAG, "----onActivityDestroyed-----");
                    // The callbacks stay registered until the activity passed to the latest show
                    // is destroyed; if that activity has been collected, getActivity returns null
                    // and nothing matches.
                    if (activity == getActivity()) {
                        app.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            };
            app.registerActivityLifecycleCallbacks(callbacks);
        } catch (Exception e) {
            CLog.d(TAG, "registerAppCallBack" + e.getMessage());
        }
    }

    public void setSingEnabled(boolean singEnabled) {
        this.singEnabled = singEnabled;
    }

    public void setSongSelectEnabled(boolean songSelectEnabled) {
        this.songSelectEnabled = songSelectEnabled;
    }

    public void setVoiceListener(com.obtara.module.core.component.widget.PopSeekBar.OnPopSeekBarChangeListener listener) {
        voiceListener = listener;
    }

    /**
     * 给子控件绑定点击事件
     */
    protected void bindClickListener(View view) {
        // Null views are skipped, so a layout without one of these ids does not throw here.
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Listeners are deduplicated with equals, and nothing in this class removes them.
     */
    public void addListener(SingOperationListener sl) {
        if (!listeners.contains(sl)) {
            listeners.add(sl);
        }
    }

    public void setHasMicPermission(boolean hasMicPermission) {
        this.hasMicPermission = hasMicPermission;
    }

    /**
     * Receives accompaniment progress forwarded from typeSeekBar; when it is null the progress is
     * only recorded for saving.
     */
    public void setTypeListener(com.obtara.module.core.component.widget.PopSeekBar.OnPopSeekBarChangeListener listener) {
        typeListener = listener;
    }
}
