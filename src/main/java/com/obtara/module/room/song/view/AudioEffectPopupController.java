/*
 * Drives a bottom popup of singing settings: voice and accompaniment volume bars, an ear-monitor
 * switch, an original-vocal switch, a tone stepper, a song-select button and a horizontal list of
 * reverb presets. show builds the popup views once, then on every call reloads saved volumes and
 * switch states, reloads the preset selection when the song is a different one, and displays the
 * popup. User actions go to the registered OperationListeners and to the single volume and tone
 * listeners set by the caller, and several are also saved in AppPrefs. The enable flags
 * (controlsEnabled, selectEnabled, sessionReady) should be set before show, which applies them to
 * alpha and clickability, and onClick checks them again on every tap. setLifecycleTransformer must
 * also be called before show, because its transformer is composed into the event subscription.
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
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.room.R;
import com.obtara.module.room.audiomixing.BaseAgoraPlayer;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.common.res.room.RoomEvent;
import com.obtara.module.room.mvp.ui.view.SingleLineSeekBar;
import com.obtara.module.room.song.adapter.RoomAudioEffectAdapter;
import com.obtara.module.room.song.model.RoomReverbPitchItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the switches, the tone buttons and the song-select layout.
 */
public class AudioEffectPopupController implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = AudioEffectPopupController.class.getSimpleName();
    private PopupWindow popupWindow;
    private PopSeekBar.OnPopSeekBarChangeListener voiceProgressListener;
    private PopSeekBar.OnPopSeekBarChangeListener accompanyProgressListener;
    private RadioButton earMonitorRadio;
    private RadioButton originRadio;
    private PopSeekBar voiceSeekBar;
    private PopSeekBar typeSeekBar;
    private LinearLayout songSelectLayout;
    private RelativeLayout audioLayout;
    private RelativeLayout accompanyLayout;
    private RoomSongBean currentSong;
    /**
     * Ear-monitor state as last read from BaseAgoraPlayer in show, flipped after each accepted
     * toggle; the radio is set from this flag rather than from its own checked state.
     */
    private boolean earMonitorOn;
    /**
     * Original-vocal switch state; it is kept across show calls only for the same song object,
     * otherwise it is reset to false.
     */
    private boolean originOn;
    private RecyclerView effectRecyclerView;
    private RecyclerView agoraEffectRecyclerView;
    private RoomAudioEffectAdapter effectAdapter;
    private LifecycleTransformer<RoomEvent> lifecycleTransformer;
    /**
     * Either selectEnabled or controlsEnabled lets the song-select layout confirm, while the two
     * switches need controlsEnabled together with sessionReady.
     */
    boolean selectEnabled = false;
    boolean controlsEnabled = false;
    private boolean sessionReady;
    /**
     * Listeners are notified in insertion order, and every notify loop skips null entries.
     */
    private List<OperationListener> operationListeners = new ArrayList<>();
    /**
     * Held weakly so the controller does not keep the activity alive; getActivity returns null
     * once it has been collected.
     */
    private WeakReference<Activity> activityRef;
    private SingleLineSeekBar toneSeekBar;
    /**
     * Set by resetToneLevel so that the next bindPopupViews resets the tone bar again.
     */
    private boolean tonePending = false;
    private SingleLineSeekBar.OnLevelChangeListener toneListener;
    /**
     * After selectCurrentEffect this is the same list object that the config singleton holds, so
     * selected flags set through it stay set in that shared list.
     */
    private List<RoomReverbPitchItem> selectedEffectItems = new ArrayList<>();

    public AudioEffectPopupController() {
        new ArrayList<>();
    }

    /**
     * Marks the item at the saved index as selected without clearing the others. Example: if the
     * saved id matches the third item, index 2 is flagged; if it matches none, index 0 is flagged.
     */
    private void selectCurrentEffect() {
        List<RoomReverbPitchItem> reverbPitchItems = RoomAudioEffectConfig.getInstance().getReverbPitchItems();
        this.selectedEffectItems = reverbPitchItems;
        reverbPitchItems.get(RoomAudioEffectConfig.getInstance().getSelectedIndex()).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; any other id falls through with no effect.
        int viewId = v.getId();
        // Song select needs only one of the two enable flags; it then notifies every listener and
        // closes the popup.
        if (viewId == R.id.room_play_sing_select_song_select_ll) {
            if (!controlsEnabled && !selectEnabled) {
                return;
            }

            for (OperationListener operationListener : operationListeners) {
                if (operationListener == null) {
                    continue;
                }
                operationListener.onConfirm();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (viewId == R.id.room_play_sing_ear_monitor_rb) {
            if (!controlsEnabled || !sessionReady) {
                return;
            }

            // Without a wired headset the tap is undone: a hint is shown, the popup closes and the
            // radio's checked state is reversed, so no listener is notified and nothing is saved.
            if (!DeviceInfo.isWiredHeadsetOn()) {
                SnackbarUtils.showMessage(getActivity(), R.string.room_ear_monitor_tip);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                earMonitorRadio.setChecked(!earMonitorRadio.isChecked());
                return;
            }

            // The new state comes from earMonitorOn, not from the radio. It is saved under
            // room_ear_monitor and sent to listeners before earMonitorOn itself is flipped.
            earMonitorRadio.setChecked(!earMonitorOn);

            AppPrefs.getPrefs().putBoolean("room_ear_monitor", earMonitorRadio.isChecked());

            for (OperationListener operationListener : operationListeners) {
                if (operationListener == null) {
                    continue;
                }

                operationListener.onEarMonitorChanged(earMonitorRadio.isChecked());
            }
            earMonitorOn = !earMonitorOn;

            ActionNodeReport.reportClick("演唱设置", earMonitorRadio.isChecked() ? "耳返_ON" : "耳返_OFF");

        } else if (viewId == R.id.room_play_sing_origin_rb) {
            if (!controlsEnabled || !sessionReady || currentSong == null) {
                return;
            }

            // Three outcomes: with no mp3 url a message is shown and the radio unchecked; with the
            // mp3 already downloaded originOn toggles and listeners are told; otherwise a
            // downloading message is shown and the radio unchecked while originOn keeps its value.
            if (TextUtils.isEmpty(currentSong.getMp3())) {
                SnackbarUtils.showMessage(activityRef.get(), ResourceUtils.getString(R.string.room_song_mp3_exist));
                originRadio.setChecked(false);
            } else if (SongDownloader.getInstance().isMp3Ready(currentSong)) {
                originOn = !originOn;
                originRadio.setChecked(originOn);

                for (OperationListener operationListener : operationListeners) {
                    if (operationListener == null) {
                        continue;
                    }

                    operationListener.onOriginChanged(originOn);
                }

                ActionNodeReport.reportClick("演唱设置", originRadio.isChecked() ? "原唱_ON" : "原唱_OFF");
            } else {
                SnackbarUtils.showMessage(activityRef.get(), ResourceUtils.getString(R.string.room_song_mp3_downloading));
                originRadio.setChecked(false);
            }
        } else if (viewId == R.id.tone_down) {
            // Each tone button moves the bar by one level, and the bar's own listener then reports
            // the new level.
            toneSeekBar.stepLevel(false);
        } else if (viewId == R.id.tone_up) {
            toneSeekBar.stepLevel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on any adapter item just closes the popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hooks up the tone buttons and the tone bar; show calls it once, while the popup is first
     * built.
     */
    private void bindPopupViews(View popupView) {
        popupView.findViewById(R.id.tone_down).setOnClickListener(this);
        popupView.findViewById(R.id.tone_up).setOnClickListener(this);
        toneSeekBar = popupView.findViewById(R.id.tone_seekbar);
        if (toneSeekBar != null) {
            // A level maps to a tone offset by subtracting 5: level 0 gives -5, level 5 gives 0
            // and level 8 gives 3. toneListener is called without a null check, so setToneListener
            // must have run before the bar reports a level.
            toneSeekBar.setOnSeekBarChangeListener(new SingleLineSeekBar.OnLevelChangeListener() {
                @Override
                public void onLevelChanged(int level) {
                    // shift the seek bar level into a signed tone offset
                    toneListener.onLevelChanged((level * 1) - 5);
                }
            });
            toneSeekBar.resetLevel();
            // A reset requested earlier through resetToneLevel is used up here, and the flag is
            // cleared.
            if (tonePending) {
                tonePending = false;
                toneSeekBar.resetLevel();
            }
        }
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    private void resetSongStyle() {
        RoomAudioEffectConfig.getInstance().getAgoraReverbPitchItems();
    }

    /**
     * Builds the popup on first use, refreshes its state for song and shows it at the bottom of
     * the anchor's window.
     */
    public void show(Activity activity, View anchor, RoomSongBean song) {
        this.activityRef = new WeakReference<>(activity);
        RelativeLayout popupView;
        // Everything in this block runs once per controller; later calls reuse the same views,
        // adapter and listeners.
        if (popupWindow == null) {
            popupView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.room_play_sing_operation_pop, null);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // close it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.play_mypopwindow_anim_style);
            popupWindow.setOutsideTouchable(true);
            // This dismiss listener is replaced at the end of every show by one that disposes the
            // event subscription.
            popupWindow.setOnDismissListener(this);

            audioLayout = (RelativeLayout) popupView.findViewById(R.id.rl_audio);
            accompanyLayout = (RelativeLayout) popupView.findViewById(R.id.room_play_rl_accompany);

            voiceSeekBar = (PopSeekBar) popupView.findViewById(R.id.room_play_sing_select_voice_bar);
            typeSeekBar = (PopSeekBar) popupView.findViewById(R.id.room_play_sing_select_type_bar);

            songSelectLayout = (LinearLayout) popupView.findViewById(R.id.room_play_sing_select_song_select_ll);

            effectRecyclerView = (RecyclerView) popupView.findViewById(R.id.room_play_sing_audio_effect_rv);
            agoraEffectRecyclerView = (RecyclerView) popupView.findViewById(R.id.room_play_sing_agora_audio_effect_rv);
            earMonitorRadio = (RadioButton) popupView.findViewById(R.id.room_play_sing_ear_monitor_rb);
            originRadio = (RadioButton) popupView.findViewById(R.id.room_play_sing_origin_rb);
            bindPopupViews(popupView);

            bindClickListener(earMonitorRadio);

            // Each bar keeps its latest progress in its own field and passes every change to the
            // caller's listener if one is set; the value is saved to AppPrefs only when the drag
            // ends.
            voiceSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    this.progress = progress;

                    if (voiceProgressListener != null) {
                        voiceProgressListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AppPrefs.getPrefs().putInt("room_sp_voice", progress);
                }
            });

            typeSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    this.progress = progress;
                    if (accompanyProgressListener != null) {
                        accompanyProgressListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    AppPrefs.getPrefs().putInt("room_sp_accompany", progress);
                }
            });
            // Runs only while the popup is first built, so callbacks are registered once per
            // controller. They only log, and remove themselves once the shown activity is destroyed.
            registerActivityCallbacks();

            // Flags the saved preset before the adapter receives the items.
            selectCurrentEffect();
            effectAdapter = new RoomAudioEffectAdapter(activity);
            effectRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            effectRecyclerView.setAdapter(effectAdapter);
            // For each non-null listener, the first flagged item is cleared, the tapped item is
            // flagged, its style id is saved, the list is redrawn and that listener is told. With
            // no listeners the selection stays unchanged.
            effectAdapter.setmAudioEffectItemClickListener(new RoomAudioEffectAdapter.AudioEffectItemClickListener() {
                @Override
                public void onItemClick(RoomReverbPitchItem item) {
                    for (OperationListener operationListener : operationListeners) {
                        if (operationListener == null) {
                            continue;
                        }
                        for (RoomReverbPitchItem pitchItem : selectedEffectItems) {
                            if (pitchItem.isSelected()) {
                                pitchItem.setSelected(false);
                                break;
                            }
                        }
                        item.setSelected(true);
                        RoomAudioEffectConfig.getInstance().saveSelectedStyleId(item.getSongStyleEnum().getId());
                        effectAdapter.notifyDataSetChanged();
                        operationListener.onEffectSelected(item);
                    }
                }
            });
            // The adapter receives the shared list object itself.
            effectAdapter.addData(selectedEffectItems);
        }

        // the original-vocal state only survives when the same song is shown again
        this.originOn = currentSong != null && currentSong == song ? originOn : false;

        // A different song object, compared by reference, reloads the preset selection and passes
        // the list to the adapter again.
        if (this.currentSong == null || currentSong != song) {
            selectCurrentEffect();
            resetSongStyle();
            effectAdapter.addData(selectedEffectItems);
        }
        // Saved volumes, defaulting to 100 for voice and 65 for accompaniment when nothing has
        // been stored.
        int voice = AppPrefs.getPrefs().getInt("room_sp_voice", 100);
        int accompany = AppPrefs.getPrefs().getInt("room_sp_accompany", 65);
        voiceSeekBar.setProgress(voice);
        typeSeekBar.setProgress(accompany);

        // Ear monitor follows the player's current state rather than the saved preference.
        earMonitorOn = BaseAgoraPlayer.isEarMonitorEnabled();
        earMonitorRadio.setChecked(earMonitorOn);
        originRadio.setChecked(originOn);

        voiceSeekBar.setIsHidePop(true);
        typeSeekBar.setIsHidePop(true);
        bindClickListener(originRadio);
        bindClickListener(songSelectLayout);
        // Disabled controls are drawn at 0.2 alpha and the switches stop taking clicks; onClick
        // repeats the same checks.
        songSelectLayout.setAlpha(!controlsEnabled && !selectEnabled ? 0.2F : 1.0F);
        originRadio.setAlpha(controlsEnabled && sessionReady ? 1.0F : 0.2F);
        originRadio.setClickable(controlsEnabled && sessionReady);
        earMonitorRadio.setAlpha(controlsEnabled && sessionReady ? 1.0F : 0.2F);
        earMonitorRadio.setClickable(controlsEnabled && sessionReady);

        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Any RoomEvent posted while the popup is up closes it. The caller's lifecycle transformer
        // bounds the subscription, and events are handled on the main thread.
        Disposable disposable = FlowableEventBus.getInstance().observe(RoomEvent.class).
                compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> dismiss());

        // Disposing on dismiss ends the subscription made by this show, so each display owns one
        // subscription.
        popupWindow.setOnDismissListener(disposable::dispose);
        // Stored last, so the comparisons above were made against the previous song.
        this.currentSong = song;

    }

    /**
     * Resets the bar now if it exists, and always marks a reset as pending for the next view
     * binding.
     */
    public void resetToneLevel() {
        if (null != toneSeekBar) {
            toneSeekBar.resetLevel();
        }
        tonePending = true;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    @Override
    public void onDismiss() {
    }

    public void registerActivityCallbacks() {
        // A failed cast of the context to Application is caught and only logged.
        try {
            Application app = (Application) ArmsUtils.getContext();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    CLog.d(TAG, "----onActivitySaveInstanceState-----");

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    CLog.d(TAG, "----onActivityDestroyed-----");
                    // Unregisters only when the destroyed activity is the one passed to the latest
                    // show.
                    if (activity == getActivity()) {
                        app.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        } catch (Exception e) {
            CLog.d(TAG, "registerAppCallBack" + e.getMessage());
        }
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
    }

    public void setVoiceProgressListener(PopSeekBar.OnPopSeekBarChangeListener listener) {
        this.voiceProgressListener = listener;
    }

    protected void bindClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice is notified once.
     */
    public void addOperationListener(OperationListener listener) {
        if (!operationListeners.contains(listener)) {
            operationListeners.add(listener);
        }
    }

    public void setSessionReady(boolean ready) {
        sessionReady = ready;
    }

    public void setAccompanyProgressListener(PopSeekBar.OnPopSeekBarChangeListener listener) {
        this.accompanyProgressListener = listener;
    }

    public void setToneListener(SingleLineSeekBar.OnLevelChangeListener listener) {
        this.toneListener = listener;
    }


    /**
     * Closing also disposes the event subscription, through the dismiss listener that show
     * installs.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Must be set before show, which composes it into the RoomEvent subscription.
     */
    void setLifecycleTransformer(LifecycleTransformer<RoomEvent> lifecycleTransformer) {
        this.lifecycleTransformer = lifecycleTransformer;
    }

    /**
     * Callbacks for user actions; each one is called once per registered non-null listener.
     */
    public interface OperationListener {
        void onOriginChanged(boolean originOn);

        void onEffectSelected(RoomReverbPitchItem item);

        void onConfirm();

        void onEarMonitorChanged(boolean enabled);
    }

}
