/*
 * Builds and drives the controls of the finish screen for a recorded work. These are a play
 * button, a seek panel, vocal and accompaniment volume bars, a vocal-shift slider, sound-wave and
 * video-effect pickers, and three add-track rows for drum, piano and chorus. A caller must first
 * run init, which stores the Record and flags, loads the vocal waveform and lets the subclass
 * create the presenter. onActivityCreated then checks the record and runs findView, initView and
 * bindListener in that order. User edits go to the PromptPlayerContract presenter for playback and
 * are written into the record's draft, and playback updates come back through the render methods.
 * Subclasses supply the sound-wave list, the reverb item, and the close, pause and save behavior.
 */
package com.obtara.module.play.complete.tortavio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionDataCollection;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.widget.AlwaysMarqueeTextView;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectItem;
import com.obtara.module.play.complete.tortavio.activity.presenter.RecordView;
import com.obtara.module.play.complete.tortavio.adapter.EffectWaveAdapter;
import com.obtara.module.play.complete.tortavio.adapter.SoundWaveAdapter;
import com.obtara.module.play.complete.tortavio.dialog.BottomDialog;
import com.obtara.module.play.complete.tortavio.fragment.publish.PromptPlayerContract;
import com.obtara.module.play.complete.tortavio.widget.ChorusTrackControl;
import com.obtara.module.play.complete.tortavio.widget.CompleteAddTrackView;
import com.obtara.module.play.complete.tortavio.widget.PlayerControl;
import com.obtara.module.play.complete.tortavio.widget.PlayerControlPanel;
import com.obtara.module.play.complete.tortavio.widget.ReverbPitchListener;
import com.obtara.module.play.common.helper.config.effect.PlayConfigManager;
import com.obtara.module.play.common.helper.download.PlaySingDownloader;
import com.obtara.module.play.effect.SoundWaveConfig;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.widget.AdjustVoiceMidSeekBar;
import com.obtara.module.play.widget.VideoChartView;
import com.obtara.module.record.db.RecordOpenHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 完成界面纯布局帮助类
 */
public abstract class CompletePromptPanelFragment extends BaseFragment {
    private static final String TAG = "CompletePromptPanelFragment";

    /**
     * Root view searched by this class's findViewById helper. It must be set before
     * onActivityCreated runs findView, because every top-level lookup there goes through it.
     */
    protected View contentView;

    /**
     * Page name passed as the first argument of each ActionNodeReport.reportShow call made when an
     * add-track button is tapped.
     */
    private static final String P_NAME = "创作流程_完成页";

    protected RelativeLayout mToneLayout, mAudioLayout, mAccompanyLayout, mMoveAudioLayout;
    private ImageView mAudioMoveLeftBtn, mAudioMoveRightBtn;
    protected ImageView mPlayerProcessBtn;
    protected AdjustVoiceMidSeekBar mAudioMoveSeekBar;
    public PopSeekBar mAudioVolumSeekBar, mAccompanyVolumSeekBar;
    private TextView mAudioMoveResetTxt;
    private View mAudioMoveResetLayout;
    public PlayerControl mPlayerView;

    protected AlwaysMarqueeTextView songname;
    protected VideoChartView video_chart;
    protected View volumnParent;
    protected ImageView mCompleteClose;
    private CompleteAddTrackView addTrackView1;
    private CompleteAddTrackView addTrackView2;
    private CompleteAddTrackView addTrackView3;
    protected FrameLayout soundWaveRecyclerView;
    protected FrameLayout effectWaveRecyclerview;
    protected SoundWaveAdapter soundWaveAdapter;
    protected EffectWaveAdapter effectWaveAdapter;

    protected HorizontalScrollView horizontalScrollView;
    protected LinearLayout mEditChorusLayout;
    /**
     * Created in the field initializer with this fragment as its target. It is public so another
     * panel can forward reverb clicks; the handler reaches the fragment only through a weak
     * reference.
     */
    public ReverbPitchClickHandler reverbPitchItemClickListener = new ReverbPitchClickHandler(this);
    /**
     * Playback position in milliseconds that renderPlayTime compares against mPlayTimeLable. This
     * class only reads it, so whatever assigns it is what moves the start-time label.
     */
    protected volatile long mPlayTimeMills;
    /**
     * Last position, in milliseconds, written to the start-time label. It lets renderPlayTime skip
     * redraws until the position has moved by a full second in either direction.
     */
    protected long mPlayTimeLable;
    /**
     * Last total time shown in the end-time label. renderPlayTime compares it with the presenter's
     * playback position and redraws only when they differ.
     */
    protected int mTotalTimeLable;
    protected RecordView mActivityPresenter;
    protected PromptPlayerContract mFragmentPresenter;
    protected RelativeLayout complete_title_bar_layout;
    protected TextView mSelectPlayPhotos, mSelectVideoCover;
    /**
     * Vocal volume baseline, read from preferences with 1.0 as the fallback. The vocal bar's
     * release handler compares the live value against it and saves to the draft only when they
     * differ.
     */
    public float audioVolume = AppPrefs.getPrefs().getFloat("sound_filter_audio_volume_new", 1.0F);
    // 记录选中标签位置
    protected int selectTabIndex;
    protected TabLayout tabLayoutActions;
    /**
     * Fallback used only when the accompaniment volume preference has never been stored.
     */
    private final float DEFAULT_ACCOMPANY_VOLUME = 0.70794576F;
    /**
     * Accompaniment volume baseline. The accompaniment bar's release handler compares it with
     * currentAccompanyVolume to decide whether the draft needs updating.
     */
    private float accompanyVolume = AppPrefs.getPrefs().getFloat("sound_filter_accompany_volume_complete_new", DEFAULT_ACCOMPANY_VOLUME);

    /**
     * Live values start equal to the baselines, so a press and release that doesn't move a bar
     * writes nothing. This line must stay below both baseline declarations, because Java runs
     * field initializers in textual order and rejects forward references by simple name.
     */
    protected float currentAudioVolume = audioVolume, currentAccompanyVolume = accompanyVolume;
    protected Record record;
    protected ViewPager viewPager;
    protected String mRecordOriginSource;

    protected boolean mFromDraft = false;
    protected boolean mFromAddTrackRecord = false;
    protected boolean addTrackFromLocal = false;
    protected boolean addTrackOriFromLocal = false; // 伴唱原始录音来源是否是本地
    protected LoadingDialog mBlockProgressDialog;
    /**
     * Vocal waveform samples loaded by initData from the draft's serialized file. They stay null
     * when that file does not exist, and initView hands them to video_chart either way.
     */
    protected List<Float> vocalWave;
    /**
     * Shared scratch map. onAddClick clears it and sets a single "type" entry each time the chorus
     * button is pressed.
     */
    protected Map<String, String> map = new HashMap<>();


    /**
     * Play-button handler. It asks the presenter isReady; a true result requests audio focus and
     * labels the button "pause" for accessibility, otherwise it abandons focus and labels it
     * "play". The returned value is a separate isPlaying query made after that branch.
     */
    protected Func1<View, Boolean> playBtnListener = new Func1<View, Boolean>() {
        @Override
        public Boolean call(View view) {
            if (mFragmentPresenter.isReady()) {
                mActivityPresenter.requestAudioFocus();
                mPlayerProcessBtn.setContentDescription("暂停");
            } else {
                mActivityPresenter.abandonAudioFocus();
                mPlayerProcessBtn.setContentDescription("播放");
            }
            return mFragmentPresenter.isPlaying();
        }
    };

    /**
     * Puts the vocal-shift slider back to its centre and applies a shift of 0 to both the
     * presenter and the draft. It then disables the reset control, since there is nothing left to
     * reset.
     */
    private View.OnClickListener resetAudioMoveBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAudioMoveSeekBar.resetPosition();
            saveMovieAudioTrack(0);
            setAudioMoveResetBtnEnable(false);
        }
    };
    /**
     * True from the moment the user touches the music seek bar until 800 ms after release. While
     * it is set, renderPlayProgressAndLrc skips the time labels and the progress bar, so playback
     * updates don't pull the thumb away from the finger.
     */
    private volatile boolean isDraggingMusicSeek = false;

    /**
     * Asks for confirmation, then removes a track by type. Type 1 removes from the chorus list and
     * refreshes addTrackView3, type 3 from the piano list (addTrackView2) and type 2 from the drum
     * list (addTrackView1); any other type does nothing. In each branch the model list is changed
     * first, so the view refresh that follows reads the shortened list. The bottom dialog passed
     * in is dismissed only after a confirmed removal.
     */
    private void removeTrack(final PlaySingChorusTrack playSingChorusTrack, final int type, final DialogFragment dialogFragment) {
        if (type == 1) {
            DialogHelper.showConfirmDialog(getContext(), ResourceUtils.getString(R.string.play_remove_chorus_track), "", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 从模型中移除
                            record.getPlaySingDraft().getmPlaysingChorusTrackList().remove(playSingChorusTrack);
                            removePlaysingConfig(record, playSingChorusTrack);
                            // 从界面中移除
                            addTrackView3.refreshTracks(record);
                            onRemoveChorusTrack(playSingChorusTrack);
                            dialogFragment.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (type == 3) {
            DialogHelper.showConfirmDialog(getContext(), ResourceUtils.getString(R.string.play_remove_track), "", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 从模型中移除
                            record.getPlaySingDraft().getPlaysingPianoTrackList().remove(playSingChorusTrack);
                            removePlaysingConfig(record, playSingChorusTrack);
                            // 从界面中移除
                            addTrackView2.refreshTracks(record);
                            onRemoveTrack(playSingChorusTrack);
                            dialogFragment.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (type == 2) {
            DialogHelper.showConfirmDialog(getContext(), ResourceUtils.getString(R.string.play_remove_track), "", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 从模型中移除
                            record.getPlaySingDraft().getPlaysingDrumTrackList().remove(playSingChorusTrack);
                            removePlaysingConfig(record, playSingChorusTrack);
                            // 从界面中移除
                            addTrackView1.refreshTracks(record);
                            onRemoveTrack(playSingChorusTrack);
                            // Only the drum branch also saves the record to RecordOpenHelper. The
                            // chorus and piano branches change just the in-memory draft and the
                            // config file.
                            RecordOpenHelper.getInstance(getContext()).updateRecord(record);
                            dialogFragment.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Removes a track's entry from the draft's playback config file. The match is found by
     * comparing the track's createTimeStamp with each PlayInfo's createId. It returns without
     * writing when the path is empty, the file can't be read into a ConfigModel, or there is no
     * PlayInfo list.
     */
    private void removePlaysingConfig(Record record, PlaySingChorusTrack playSingChorusTrack) {
        String createTimeStamp = playSingChorusTrack.getCreateTimeStamp();
        String mPlaysingRecordStrConfigPath = record.getPlaySingDraft().getmPlaysingRecordStrConfigPath();
        if (TextUtils.isEmpty(mPlaysingRecordStrConfigPath)) {
            return;
        }
        ConfigModel configModel = PlaySingFileUtils.readConfigModel(mPlaysingRecordStrConfigPath);
        if (configModel == null) {
            return;
        }
        List<ConfigModel.PlayInfo> playInfos = configModel.getPlayInfos();
        if (playInfos == null) {
            return;
        }
        Iterator<ConfigModel.PlayInfo> iterator = playInfos.iterator();
        while (iterator.hasNext()) {
            ConfigModel.PlayInfo next = iterator.next();
            String createId = next.getPlaySingConfig().getCreateId();
            // Only the first PlayInfo with a matching id is removed, and the loop stops there. A
            // second entry with the same id would stay in the file.
            if (TextUtils.equals(createTimeStamp, createId)) {
                iterator.remove();
                break;
            }
        }
        // The file is written back even when no entry matched, in which case its contents are the
        // same model that was read.
        File mPlaysingRecordStrConfigFile = new File(mPlaysingRecordStrConfigPath);
        PlaySingFileUtils.writeConfigFile(mPlaysingRecordStrConfigFile, configModel);
    }

    /**
     * Creates the three add-track rows and appends them in the order drum (type 2), piano (type
     * 3), chorus (type 1), so that is their order on screen. All three share one listener that
     * branches on the type the row reports.
     */
    private void addChildView() {
        // 音轨类型: 1 和声, 2 打鼓, 3 弹琴
        CompleteAddTrackView.OnTrackClickListener<PlaySingChorusTrack> onTrackClickListener = new CompleteAddTrackView.OnTrackClickListener<PlaySingChorusTrack>() {
            @Override
            public void onAddClick(int type) {
                // For chorus, the "type" entry in map records first or repeat use. The choice
                // rests on the config_playsing_first_chorus preference, which counts as first use
                // when it has never been stored.
                if (type == 1) {
                    map.clear();
                    boolean isFirstChorus = AppPrefs.getPrefs().getBoolean(
                            "config_playsing_first_chorus", true);
                    if (isFirstChorus) {
                        map.put("type", "首次");
                    } else {
                        map.put("type", "二次");
                    }

                    startPlaySingChorusRecordFragment();
                    ActionNodeReport.reportShow(P_NAME, "和声", MapUtil.toMap("procid", record.getProjectId()), MapUtil.toMap("clksrc", mRecordOriginSource));
                } else if (type == 2) {
                    startPlaySingDrumRecordFragment();
                    ActionNodeReport.reportShow(P_NAME, "打鼓", MapUtil.toMap("procid", record.getProjectId()), MapUtil.toMap("clksrc", mRecordOriginSource));
                } else if (type == 3) {
                    startPlaySingPianoRecordFragment();
                    ActionNodeReport.reportShow(P_NAME, "弹琴", MapUtil.toMap("procid", record.getProjectId()), MapUtil.toMap("clksrc", mRecordOriginSource));

                }
                // Runs as soon as the start method returns. Each start method only launches a
                // background thread, so the subclass saves its state while the player is still
                // being reset.
                saveCurrentData();
            }

            @Override
            public void onTrackSelected(int type, PlaySingChorusTrack playSingChorusTrack, int
                    number) {
                // Ignores rapid repeat taps, so a double tap cannot stack two bottom dialogs.
                if (DeviceInfo.isFastClick()) {
                    return;
                }
                ChorusTrackControl chorusTrackControl = new ChorusTrackControl();
                BottomDialog dialog = BottomDialog.create(getActivity().getSupportFragmentManager());
                // The delete button passes the bottom dialog into removeTrack, so a confirmed
                // delete closes the edit card as well as the confirmation dialog.
                View.OnClickListener deleteClickListener = v -> {
                    removeTrack(playSingChorusTrack, type, dialog);
                };
                if (type == 1) {
                    dialog.setViewListener(view -> {
                        String title = String.format("和声%d", number);
                        chorusTrackControl.bind(getFragmentPresenter(), (ViewGroup) view, playSingChorusTrack, title,
                                deleteClickListener, true);
                    });
                } else if (type == 2 || type == 3) {
                    dialog.setViewListener(view -> {
                        String title = playSingChorusTrack.getInstrumentName() + number;
                        chorusTrackControl.bind(getFragmentPresenter(), (ViewGroup) view,
                                playSingChorusTrack, title, deleteClickListener, false);
                    });
                }
                // Layout, tag and view listener are all set before show. The view listener binds
                // the ChorusTrackControl to the inflated card, with a fixed "和声N" title and the
                // last flag true for chorus tracks, and the instrument name plus number with false
                // for drum and piano.
                dialog.setLayoutRes(R.layout.playsing_chorus_edit_card_layout).setTag("BottomDialog").show();
                // When the edit card is destroyed, solo is turned off for this track's wav.
                // Closing the card in any way therefore leaves no track soloed, even after a
                // deletion.
                dialog.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        List<String> wavPathList = new ArrayList<>();
                        wavPathList.add(playSingChorusTrack.getWavPath());
                        getFragmentPresenter().setStreamSoloStatus(wavPathList, false);
                    }
                });

            }
        };
        // Each row gets its type before updateTrackType(record) runs, so it reads the matching
        // track list from the record.
        addTrackView1 = new CompleteAddTrackView(getContext());
        addTrackView1.setTrackType(2);
        mEditChorusLayout.addView(addTrackView1);
        addTrackView1.updateTrackType(record);
        addTrackView1.setOnTrackClickListener(onTrackClickListener);

        addTrackView2 = new CompleteAddTrackView(getContext());
        addTrackView2.setTrackType(3);
        mEditChorusLayout.addView(addTrackView2);
        addTrackView2.updateTrackType(record);
        addTrackView2.setOnTrackClickListener(onTrackClickListener);


        addTrackView3 = new CompleteAddTrackView(getContext());
        addTrackView3.setTrackType(1);
        mEditChorusLayout.addView(addTrackView3);
        addTrackView3.updateTrackType(record);
        addTrackView3.setOnTrackClickListener(onTrackClickListener);

    }

    /**
     * Syncs the sound-wave picker after a drum or piano track is removed. If the record no longer
     * has local drum work, every wave with id 9 is disabled, so tapping it shows the "drum first"
     * message.
     */
    private void flushWaveInfo() {
        // 移除或者添加鼓点生效,需要刷新音浪界面信息.
        boolean hasLocalDrumWork = record.hasLocalDrumWork();
        if (!hasLocalDrumWork) {
            for (SoundWaveBean soundWaveBean : soundWaveAdapter.getData()) {
                // 移除打鼓的时候才会进行如下操作
                if (soundWaveBean.id == 9) {
                    soundWaveBean.enable = false;
                }
            }
        }
        // If the selected wave is the one just disabled, the selection falls back to the first
        // item in the adapter, both on screen and in the draft. This assumes the adapter holds at
        // least one item.
        if (soundWaveAdapter.getCurrentSelect().id == 9 && !hasLocalDrumWork) {
            // 如果选中的是鼓点音浪,但是移除鼓点音轨了,需要把音浪选中回到第一个,并且刷新音浪状态
            updateSoundWave(soundWaveAdapter.getItem(0));
            record.getPlaySingDraft().setSoundWaveBean(soundWaveAdapter.getItem(0));
            // isReady is called only for its effect on the presenter when playback is stopped. Its
            // return value is ignored, as in the other picker handlers.
            if (!getFragmentPresenter().isPlaying()) {
                getFragmentPresenter().isReady();
            }
        }
        soundWaveAdapter.notifyDataSetChanged();
    }

    /**
     * Presenter side of removing a drum or piano track. It clears solo on the track's wav, drops
     * it from the accompaniment mix, and then refreshes the wave picker, because removing a drum
     * can disable the drum-linked wave.
     */
    private void onRemoveTrack(PlaySingChorusTrack playSingChorusTrack) {
        // 移除音轨
        List<String> wavPathList = new ArrayList<>();
        wavPathList.add(playSingChorusTrack.getWavPath());
        // 修改单音轨播放配置
        getFragmentPresenter().setStreamSoloStatus(wavPathList, false);
        // 移除和声配置
        mFragmentPresenter.removePlaySingAccompanyTrack(playSingChorusTrack);
        flushWaveInfo();
    }

    /**
     * Presenter side of removing a chorus track. The chart is redrawn from the draft's list, which
     * removeTrack has already shortened, and then solo is cleared and the track is dropped from
     * the chorus mix. The wave picker is left alone here.
     */
    private void onRemoveChorusTrack(PlaySingChorusTrack playSingChorusTrack) {
        // 移除和声图形
        video_chart.setPlaySingTrackList(record.getPlaySingDraft().getmPlaysingChorusTrackList());

        // 移除和声音轨
        List<String> wavPathList = new ArrayList<>();
        wavPathList.add(playSingChorusTrack.getWavPath());
        // 修改单音轨播放配置
        getFragmentPresenter().setStreamSoloStatus(wavPathList, false);
        // 移除和声配置
        mFragmentPresenter.removePlaySingChorusTrack(playSingChorusTrack);
    }

    /**
     * Applies a vocal shift to the presenter and stores it in the draft, so the two always hold
     * the same value. The reset button passes 0, the slider and the step buttons pass the slider's
     * current position.
     */
    private void saveMovieAudioTrack(int currentTimePostion) {
        // 移动伴唱
        mFragmentPresenter.moveAudioTrack(currentTimePostion);
        record.getPlaySingDraft().setAudioMoveTimeMills(currentTimePostion);
    }

    /**
     * Enables or disables the reset container and its label together, so the label's enabled look
     * follows the touch target.
     */
    private void setAudioMoveResetBtnEnable(boolean enabled) {
        mAudioMoveResetLayout.setEnabled(enabled);
        mAudioMoveResetTxt.setEnabled(enabled);
    }

    /**
     * Accompaniment bar. Each change recomputes the mix from both bars, so the presenter never
     * receives half of the pair.
     */
    private PopSeekBar.ProgressListener accompanyVolumeSeekbarChangeListener = new PopSeekBar
            .ProgressListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bar position becomes a 0–1 gain. For example, progress 70 on a max of 100 gives 0.7,
            // and the vocal gain is read fresh from the other bar.
            currentAccompanyVolume = 1.0f * progress / seekBar.getMax();
            mFragmentPresenter.setMixVolumes(currentAccompanyVolume, 1.0F * mAudioVolumSeekBar.getProgress() / mAudioVolumSeekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The draft is written only on release and only when the value differs from the
            // baseline. The baseline then moves, so the next release compares against what was
            // just saved.
            if (currentAccompanyVolume != accompanyVolume) {
                accompanyVolume = currentAccompanyVolume;
                record.getPlaySingDraft().setmAccomVol(accompanyVolume);
            }
        }
    };
    /**
     * Vocal bar, the mirror of the accompaniment bar. Its ratio also sets the vertical scale of
     * video_chart, so the drawn waveform grows and shrinks with the vocal level.
     */
    private PopSeekBar.ProgressListener audioVolumSeekBarChangeListener = new PopSeekBar.ProgressListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            currentAudioVolume = 1.0f * progress / seekBar.getMax();
            video_chart.setScale(1.0f * seekBar.getProgress() / seekBar.getMax());
            mFragmentPresenter.setMixVolumes(1.0F * mAccompanyVolumSeekBar.getProgress() / mAccompanyVolumSeekBar.getMax(), currentAudioVolume);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (currentAudioVolume != audioVolume) {
                audioVolume = currentAudioVolume;
                record.getPlaySingDraft().setmVocalVolPercent(audioVolume);
            }
        }
    };

    /**
     * Vocal-shift slider. Every position change is applied to the presenter and draft straight
     * away, not only on release.
     */
    private AdjustVoiceMidSeekBar.OnVoiceChangeListener audioMoveChangeListener = new AdjustVoiceMidSeekBar.OnVoiceChangeListener() {

        @Override
        public void onPositionChanged(int currentPosition) {
            saveMovieAudioTrack(currentPosition);
        }

        @Override
        public void onPositionReleased(int currentPosition) {
            // On release the reset control is enabled only when the slider has been left off the
            // centre position 0.
            if (currentPosition == 0) {
                setAudioMoveResetBtnEnable(false);
            } else {
                setAudioMoveResetBtnEnable(true);
            }
        }
    };

    /**
     * Applies a reverb or pitch item to the draft and the presenter. The chart scale is then taken
     * again from the vocal bar, keeping the chart consistent after the effect change.
     */
    private void selectAudioEffect(ReverbPitchItem reverbPitchItem) {
        record.getPlaySingDraft().setAudioEffect(reverbPitchItem);
        getFragmentPresenter().setReverbPitchItem(reverbPitchItem);
        video_chart.setScale(1.0f * mAudioVolumSeekBar.getProgress() / mAudioVolumSeekBar.getMax());
        // Items without a song style enum stop after the presenter update. Only items that have
        // one record its id with PlayConfigManager and PitchCorrectionDataCollection.
        if (reverbPitchItem.getSongStyleEnum() != null) {
            PlayConfigManager.getInstance().saveSelectedEffectId(reverbPitchItem.getSongStyleEnum().getId());
            PitchCorrectionDataCollection.getInstance().setChangeEffectType(reverbPitchItem
                    .getSongStyleEnum().getId());
        }
    }

    /**
     * Always returns false, so this class never consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs after initView, since mPlayerView is only created there. The mix is pushed to the
     * presenter from the draft first, and only then are the bars positioned and their listeners
     * attached.
     */
    protected void bindListener() {
        if (mPlayerView != null) {
            mPlayerView.setSeekListener(new MusicSeekListener());
        }
        mPlayerProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBtnListener.call(v);
            }
        });
        addCompleteListener();
        mFragmentPresenter.setMixVolumes(record.getPlaySingDraft().getmAccomVol(), record.getPlaySingDraft().getmVocalVolPercent());
        // Draft volumes are turned into bar positions with a truncating int cast. For example,
        // 0.857 on a max of 100 becomes 85. The progress is set before the listener is attached,
        // so this restore does not go through the listener or write to the draft.
        mAudioVolumSeekBar.setProgress((int) (record.getPlaySingDraft().getmVocalVolPercent() * mAudioVolumSeekBar.getMax()));
        mAudioVolumSeekBar.setOnPopSeekBarChangeListener(audioVolumSeekBarChangeListener);
        mAccompanyVolumSeekBar.setProgress((int) (record.getPlaySingDraft().getmAccomVol() * mAccompanyVolumSeekBar.getMax()));
        mAccompanyVolumSeekBar.setOnPopSeekBarChangeListener(accompanyVolumeSeekbarChangeListener);
        if (mAudioMoveResetLayout != null) {
            mAudioMoveResetLayout.setOnClickListener(resetAudioMoveBtnListener);
        }
        if (mAudioMoveLeftBtn != null) {
            mAudioMoveLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAudioMoveSeekBar.stepThumb(false);
                    int currentPosition = mAudioMoveSeekBar.getCurrentPosition();
                    saveMovieAudioTrack(currentPosition);
                }
            });
        }
        if (mAudioMoveRightBtn != null) {
            mAudioMoveRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAudioMoveSeekBar.stepThumb(true);
                    int currentPosition = mAudioMoveSeekBar.getCurrentPosition();
                    saveMovieAudioTrack(currentPosition);
                }
            });
        }
        // A stored shift is restored only when it is non-zero. Zero already matches the slider's
        // centre position, and initView has already sent the same value to the presenter.
        if (mAudioMoveSeekBar != null) {
            if (record.getPlaySingDraft().getAudioMoveTimeMills() != 0) {
                mAudioMoveSeekBar.setPosition(record.getPlaySingDraft().getAudioMoveTimeMills());
            }
            mAudioMoveSeekBar.setOnMidSeekBarChangeListener(audioMoveChangeListener);
        }
    }

    /**
     * Looks up and inflates every view of the panel, and needs both contentView and record to be
     * set. The volume, vocal-shift, wave and add-track panels are inflated without a parent, so
     * they are not attached to contentView here.
     */
    protected void findView() {
        songname = (AlwaysMarqueeTextView) findViewById(R.id.songname);
        songname.setText(record.getSong().getName());
        mPlayerProcessBtn = (ImageView) findViewById(R.id.player_process_btn);
        mToneLayout = (RelativeLayout) findViewById(R.id.rl_tone);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        mCompleteClose = (ImageView) findViewById(R.id.complete_close);
        mCompleteClose.setContentDescription("关闭");
        mCompleteClose.setOnClickListener(v -> completeClose());

        // The wave picker's list comes from the subclass. The draft's stored wave is applied once
        // after the click listener is set, so both the picker and the presenter start from the
        // saved choice.
        soundWaveRecyclerView = (FrameLayout) layoutInflater.inflate(R.layout.fragment_recyclerview, null);
        soundWaveAdapter = new SoundWaveAdapter(getSoundWaveList());
        RecyclerView viewById = soundWaveRecyclerView.findViewById(R.id.waveRecyclerView);
        viewById.setAdapter(soundWaveAdapter);
        soundWaveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                // Disabled waves only show a message and return, so the selection and the draft
                // stay as they were.
                if (!soundWaveAdapter.getItem(position).enable) {
                    SnackbarUtils.showMessage("要先去打鼓才可以用哦~");
                    return;
                }
                updateSoundWave(soundWaveAdapter.getItem(position));
                record.getPlaySingDraft().setSoundWaveBean(soundWaveAdapter.getItem(position));
                if (!getFragmentPresenter().isPlaying()) {
                    getFragmentPresenter().isReady();
                }
            }
        });
        updateSoundWave(record.getPlaySingDraft().getSoundWaveBean());


        effectWaveRecyclerview = (FrameLayout) layoutInflater.inflate(R.layout.fragment_recyclerview, null);
        // The effect picker starts with a single NO_EFFECT item whose index is 100, so tapping it
        // takes the apply branch below.
        effectWaveAdapter = new EffectWaveAdapter(Arrays.asList(new VideoEffectItem(SoundWaveConfig.NO_EFFECT, 100)));
        RecyclerView recyclerView = effectWaveRecyclerview.findViewById(R.id.waveRecyclerView);
        recyclerView.setAdapter(effectWaveAdapter);
        effectWaveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
                // Items with an index below 100 are not applied on tap. Their row is refreshed,
                // the index is set to 1, and a download of the effect starts. Items with an index
                // of 100 or more are applied to the presenter and saved in the draft.
                int index = effectWaveAdapter.getItem(position).index;
                if (index < 100) {
                    effectWaveAdapter.notifyItemChanged(position, 0);
                    VideoEffectItem item = effectWaveAdapter.getItem(position);
                    item.index = 1;
                    playSingDownloader.downloadEffect(item.effect);
                } else {
                    updateVideoEffect(effectWaveAdapter.getItem(position));
                    record.getPlaySingDraft().setPlaysingVideoEffect(effectWaveAdapter.getItem(position).effect);
                    if (!getFragmentPresenter().isPlaying()) {
                        getFragmentPresenter().isReady();
                    }
                }
            }
        });

        volumnParent = layoutInflater.inflate(R.layout.fragment_audio_volumn, null);
        mAudioLayout = (RelativeLayout) volumnParent.findViewById(R.id.rl_audio);
        mAudioVolumSeekBar = (PopSeekBar) volumnParent.findViewById(R.id.audio_seekbar);
        mAccompanyLayout = (RelativeLayout) volumnParent.findViewById(R.id.rl_accompany);
        mAccompanyVolumSeekBar = (PopSeekBar) volumnParent.findViewById(R.id.accompany_seekbar);

        mMoveAudioLayout = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_audio_move, null);
        mAudioMoveResetTxt = (TextView) mMoveAudioLayout.findViewById(R.id.audio_move_reset_btn);
        mAudioMoveResetLayout = mMoveAudioLayout.findViewById(R.id.audio_move_reset_layout);
        mAudioMoveLeftBtn = (ImageView) mMoveAudioLayout.findViewById(R.id.audio_move_to_left);
        mAudioMoveRightBtn = (ImageView) mMoveAudioLayout.findViewById(R.id.audio_move_to_right);
        mAudioMoveSeekBar = (AdjustVoiceMidSeekBar) mMoveAudioLayout.findViewById(R.id.audio_last_move_seek_bar);

        horizontalScrollView = (HorizontalScrollView) layoutInflater.inflate(R.layout.fragment_edit_chorus, null);
        mEditChorusLayout = (LinearLayout) horizontalScrollView.findViewById(R.id.linearLayoutEditChorus);
        // Must run after mEditChorusLayout is found, since addChildView appends the three track
        // rows to it.
        addChildView();

        complete_title_bar_layout = (RelativeLayout) findViewById(R.id.complete_title_bar_layout);
    }

    /**
     * Generic lookup within contentView, so callers can assign to any View subtype without casting
     * at the call site.
     */
    protected <T extends View> T findViewById(int resid) {
        return contentView.findViewById(resid);
    }

    public int getAudioMoveTimeMills() {
        return record.getPlaySingDraft().getAudioMoveTimeMills();
    }

    public PromptPlayerContract getFragmentPresenter() {
        return mFragmentPresenter;
    }


    /**
     * Supplies the wave items for the picker. Each item's id and enable flag decide whether a tap
     * is allowed and whether flushWaveInfo disables it.
     */
    protected abstract List<SoundWaveBean> getSoundWaveList();

    /**
     * Position of the reverb or pitch item currently chosen, as defined by the subclass.
     */
    public abstract int getReverbPitchPosition();

    /**
     * Item that onPanelClick applies. A null return makes the panel click only reveal the volume
     * layouts.
     */
    public abstract ReverbPitchItem getCurrentReverbPitchItem();

    /**
     * Bails out before any view work when the record, its song or its draft is missing. In that
     * case it shows a message and closes the activity through the presenter that init stored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (record == null || record.getSong() == null || record.getPlaySingDraft() == null) {
            SnackbarUtils.showMessage(getActivity(), R.string.complete_params_mis);
            mActivityPresenter.closeActivity();
            return;
        }

        // Order matters: findView creates the views, initView creates mPlayerView and the chart
        // and restores the shift, and bindListener attaches handlers that rely on both.
        findView();
        initView();
        bindListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before onActivityCreated, since it supplies the record and activity presenter
     * that the lifecycle methods read. It ends with initData and then initFragmentPresenter, so
     * the vocal wave is already loaded when the subclass builds the presenter.
     */
    public void init(RecordView activity, Record record, Bundle savedInstanceState, int
            selectTabIndex, boolean mFromDraft, boolean mFromAddTrackRecord, boolean
                             addTrackFromLocal, boolean addTrackOriFromLocal) {

        this.mActivityPresenter = activity;
        this.record = record;
        this.selectTabIndex = selectTabIndex;
        this.mFromDraft = mFromDraft;
        this.mFromAddTrackRecord = mFromAddTrackRecord;
        this.addTrackFromLocal = addTrackFromLocal;
        this.addTrackOriFromLocal = addTrackOriFromLocal;
        // If the first chorus track's wav path ends with "v_recording.wav" and its volume is 0 or
        // below, the volume is raised to 1.0. That track is therefore never loaded muted.
        if (ValidationUtils.getSize(record.getPlaySingDraft().getmPlaysingChorusTrackList()) >= 1) {
            if (record.getPlaySingDraft().getmPlaysingChorusTrackList().get(0).getWavPath().endsWith("v_recording.wav")) {
                if (record.getPlaySingDraft().getmPlaysingChorusTrackList().get(0).getVolume() <= 0) {
                    record.getPlaySingDraft().getmPlaysingChorusTrackList().get(0).setVolume(1.0f);
                }
            }
        }
        initData();
        initFragmentPresenter(record);
    }


    public abstract void initFragmentPresenter(Record record);

    /**
     * Reads the serialized vocal waveform only when the file exists, otherwise vocalWave keeps its
     * current value. It re-selects the remembered tab only when tabLayoutActions is set and the
     * index is not -1.
     */
    public void initData() {
        String voiceWavePath = record.getPlaySingDraft().getmVocalWaveSerializablePath();
        if (AppFileUtil.fileExists(voiceWavePath)) {
            vocalWave = (List<Float>) CommonUtils.readObjectFromFile(new File(voiceWavePath));
        }
        if (tabLayoutActions != null && selectTabIndex != -1) {
            tabLayoutActions.getTabAt(selectTabIndex).select();
        }
    }


    protected abstract void completeClose();

    public List<Float> getVocalWave() {
        return vocalWave;
    }

    /**
     * Restores the stored vocal shift on both the slider and the presenter, then builds the player
     * panel inside the local_player container. The end label first shows the record's formatted
     * duration until renderPlayTime replaces it.
     */
    protected void initView() {
        mPlayerProcessBtn.setImageDrawable(getResources().getDrawable(R.drawable.performace_finished_btn_play));
        int audioMoveTimeMills = record.getPlaySingDraft().getAudioMoveTimeMills();
        if (audioMoveTimeMills != 0) {
            mAudioMoveSeekBar.setPosition(audioMoveTimeMills);
            mFragmentPresenter.moveAudioTrack(record.getPlaySingDraft().getAudioMoveTimeMills());
        }
        final ViewGroup parent = (ViewGroup) findViewById(R.id.local_player);
        mPlayerView = new PlayerControlPanel(parent);
        mPlayerView.setStartTimeText("00:00");
        mPlayerView.setEndTimeText(record.getFormatDurationTime());
        // The headset tip shows only when the work is not for TA and the draft says no headset was
        // inserted.
        boolean headsetTipsVisible = !record.getExtra().isPlaySingForTA() && !record.getPlaySingDraft().isInsetHeadset();
        mPlayerView.setHeadsetTipsVisible(headsetTipsVisible);
        video_chart = (VideoChartView) findViewById(R.id.video_chart);
        video_chart.setBackground(null);
        CLog.d(TAG, "mFragmentPresenter.getTotalTimeTip():" + record.getFormatDurationTime());
        if (!record.getPlaySingDraft().ismIsPlaySingMagic()) {
            mPlayerView.setChartIfNotEmpty(record.getPlaySingDraft().getmPlaysingChorusTrackList());
        }
        if (!record.getPlaySingDraft().ismIsPlaySingMagic()) {
            mPlayerView.setChart(record.getPlaySingDraft().getmPlaysingChorusTrackList());
        }

        video_chart.setPaintColor(R.color.public_white_alpha_89);
        video_chart.setData(vocalWave);
    }

    public boolean isDraggingMusicSeek() {
        return isDraggingMusicSeek;
    }

    /**
     * Maps the seek bar's position onto the presenter's getProgress value. It sends the result
     * during a drag with isDragEnd false, and once more on release with true.
     */
    public class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // For example, progress 50 on a max of 100 with getProgress 200000 gives 100000.
                float newProgress = (float) progress / seekBar.getMax() * getFragmentPresenter().getProgress();
                seekMusic(newProgress, false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isDraggingMusicSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            float newProgress = (float) seekBar.getProgress() / seekBar.getMax() * getFragmentPresenter().getProgress();
            seekMusic(newProgress, true);
            // The drag flag is cleared 800 ms after release, not at once. Progress updates that
            // arrive during that time do not move the bar or the labels.
            CommonUtils.postToMainThreadDelayed(new Runnable() {

                @Override
                public void run() {
                    isDraggingMusicSeek = false;
                }
            }, 800);
        }
    }

    /**
     * Sends the computed seek value to the presenter's setTrackVolume together with whether the
     * drag has ended. Subclasses may override it.
     */
    protected void seekMusic(float progress, boolean isDragEnd) {
        mFragmentPresenter.setTrackVolume(progress, isDragEnd);
    }

    protected void addCompleteListener() {
    }


    /**
     * Updates the time labels and the player panel. It does nothing once the fragment is detached,
     * because the views may be gone.
     */
    public void renderPlayTime(long duration, long len) {
        if (!isAdded()) {
            return;
        }
        // The start label changes only after a jump of at least one second either way. For
        // example, with the label at 3000, a position of 3999 is skipped and 4000 redraws it as
        // the new label.
        if (mPlayTimeMills - mPlayTimeLable >= 1000 || mPlayTimeMills - mPlayTimeLable <= -1000) {
            mPlayTimeLable = mPlayTimeMills;
            if (mPlayerView != null) {
                String time = StringUtils.formatDuration(mPlayTimeMills);
                mPlayerView.setStartTimeText(time);
            }
        }
        // The end label follows the presenter's playback position. It is cast to int and redrawn
        // only when it changes, so repeated equal values cost nothing.
        long totalTime = mFragmentPresenter.getPlaybackPosition();
        if (mTotalTimeLable != totalTime) {
            mTotalTimeLable = (int) totalTime;
            String totalTimeTip = StringUtils.formatDuration(mTotalTimeLable);
            CLog.d(TAG, "mPlayTotalTimeLabel:" + record.getFormatDurationTime());
            if (mPlayerView != null) {

                mPlayerView.setEndTimeText(totalTimeTip);
            }
        }
        if (mPlayerView != null) {
            mPlayerView.updateTimes(duration, len);
        }
    }

    public void doneDraggingMusicSeek() {
        isDraggingMusicSeek = false;
    }

    /**
     * Last percentage sent to the player panel. It starts at -1 so the first valid value is always
     * drawn.
     */
    private int playProgress = -1;

    /**
     * Called with playback progress. During a drag and for 800 ms after it, both the time labels
     * and the bar are left alone, so only the user moves them.
     */
    public void renderPlayProgressAndLrc(long duration, long len, long totalTime) {
        if (!isAdded()) {
            return;
        }
        if (!isDraggingMusicSeek) {
            renderPlayTime(duration, totalTime);
        }
        // A zero or negative totalTime is skipped, which avoids dividing by zero. For example,
        // 45000 of 180000 gives 25, which is sent only when it differs from playProgress.
        if (duration >= 0 && totalTime > 0) {
            int progress = (int) ((duration * 100) / totalTime);
            if (playProgress != progress) {
                if (!isDraggingMusicSeek) {
                    playProgress = progress;
                    if (mPlayerView != null) {
                        mPlayerView.setProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * Shows the pause controls because playback is running. It does nothing when the fragment is
     * detached.
     */
    public void renderPlayState() {
        if (!isAdded()) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.showPauseState();
        }
        mPlayerProcessBtn.setImageDrawable(getResources().getDrawable(R.drawable.performace_finished_btn_pause));
    }


    /**
     * Shows the play controls because playback is paused. It does nothing when the fragment is
     * detached.
     */
    public void renderPauseState() {
        if (!isAdded()) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.showPlayState();
        }
        mPlayerProcessBtn.setImageDrawable(getResources().getDrawable(R.drawable.performace_finished_btn_play));
    }

    /**
     * Puts the panel back to its idle state: progress 0, start label 00:00, end label the record's
     * duration, and the play icon.
     */
    public void renderStopState() {
        if (!isAdded()) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.reset();
            mPlayerView.setProgress(0);
            mPlayerView.setStartTimeText("00:00");
            CLog.d(TAG, "mFragmentPresenter.getTotalTimeTip() 2:" + record.getFormatDurationTime());
            mPlayerView.setEndTimeText(record.getFormatDurationTime());
        }
        if (mPlayerProcessBtn != null) {
            mPlayerProcessBtn.setImageDrawable(getResources().getDrawable(R.drawable.performace_finished_btn_play));
        }
    }

    /**
     * Creates the loading dialog on first use, as non-cancelable, and reuses it after that.
     * Without an activity and without an earlier dialog, nothing is shown.
     */
    protected void showBlockProgressDialog(String msg) {
        if (mBlockProgressDialog == null && getActivity() != null) {
            mBlockProgressDialog = new LoadingDialog(getActivity());
            mBlockProgressDialog.initView();
            mBlockProgressDialog.setCancelable(false);
        }
        if (mBlockProgressDialog != null) {
            mBlockProgressDialog.setMessage(msg);
            mBlockProgressDialog.show();
        }
    }

    /**
     * Any exception from dismissing is caught and printed, so hiding it late cannot crash the
     * caller.
     */
    protected void hideBlockProgressDialog() {
        try {
            if (mBlockProgressDialog != null && mBlockProgressDialog.isShowing()) {
                mBlockProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the listeners from the player panel, play button, close button and both volume
     * bars, and destroys the panel. The presenter is torn down before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            mPlayerView.setSeekListener(null);
            mPlayerView.destroy();
        }
        if (mPlayerProcessBtn != null) {
            mPlayerProcessBtn.setOnClickListener(null);
        }
        if (mCompleteClose != null) {
            mCompleteClose.setOnClickListener(null);
        }
        if (mAudioVolumSeekBar != null) {
            mAudioVolumSeekBar.setOnPopSeekBarChangeListener(null);
        }
        if (mAccompanyVolumSeekBar != null) {
            mAccompanyVolumSeekBar.setOnPopSeekBarChangeListener(null);
        }
        if (mFragmentPresenter != null) {
            mFragmentPresenter.onDestroy();
        }
        super.onDestroy();
    }

    public abstract void pauseMusic();

    protected abstract void saveCurrentData();

    /**
     * Shows the pause icon when playback starts. It does nothing when the fragment is detached.
     */
    public void startPlayMusic() {
        if (!isAdded()) {
            return;
        }
        mPlayerProcessBtn.setImageDrawable(getResources().getDrawable(R.drawable.performace_finished_btn_pause));
    }

    /**
     * Starts the chorus recording flow. The presenter's reset and release run on a background
     * thread behind a blocking dialog, then the rest continues on the main thread with a
     * permission request.
     */
    private void startPlaySingChorusRecordFragment() {
        showBlockProgressDialog("请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFragmentPresenter.reset();
                mFragmentPresenter.release();
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBlockProgressDialog();
                        String[] permissions = new String[]
                                {Manifest.permission.RECORD_AUDIO, Manifest.permission
                                        .READ_EXTERNAL_STORAGE, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE};
                        // Request code 7 and the three permissions, audio recording and storage
                        // read and write, are the same in all three start methods.
                        PermissionUtil.makeSurePermissions((Activity) mContext, 7, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new
                                        PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                                if (requestCode == 7) {
                                                    boolean granted = true;
                                                    // Navigation happens only when every requested
                                                    // permission appears in the granted list. A partial
                                                    // grant, or a denial, leaves the user on this screen
                                                    // with the player already released.
                                                    for (String permission : permissions) {
                                                        if (!perms.contains(permission)) {
                                                            granted = false;
                                                            break;
                                                        }
                                                    }
                                                    // The chorus route sends type 0 and the song id,
                                                    // which the drum and piano routes do not send.
                                                    if (granted) {
                                                        // 启动新建合唱录制界面
                                                        ARouter.getInstance()
                                                                .build("/play/addTrackRecord")
                                                                .with(getActivity().getIntent().getBundleExtra("playsing_source_bundle"))
                                                                .withInt("type", 0)
                                                                .withBoolean("extra_playsing_add_track_from_native_bool", true)
                                                                .withBoolean("extra_playsing_add_track_from_ori_source", addTrackOriFromLocal)
                                                                .withBoolean("extra_from_draft_bool", mFromDraft)
                                                                .withSerializable("extra_playsing_add_track_record_string", record)
                                                                .withString("songid", String.valueOf(record.getSong().getSongid()))
                                                                .withString("extra_statistic_record_origin_source", mRecordOriginSource)
                                                                .navigation();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                            }
                                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Same sequence as the chorus flow, but the route gets type 2 and no song id.
     */
    private void startPlaySingDrumRecordFragment() {
        showBlockProgressDialog("请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFragmentPresenter.reset();
                mFragmentPresenter.release();
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBlockProgressDialog();
                        String[] permissions = new String[]
                                {Manifest.permission.RECORD_AUDIO, Manifest.permission
                                        .READ_EXTERNAL_STORAGE, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE};
                        PermissionUtil.makeSurePermissions((Activity) mContext, 7, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new
                                        PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                                if (requestCode == 7) {
                                                    boolean granted = true;
                                                    for (String permission : permissions) {
                                                        if (!perms.contains(permission)) {
                                                            granted = false;
                                                            break;
                                                        }
                                                    }
                                                    if (granted) {
                                                        // 启动新建打鼓录制界面
                                                        ARouter.getInstance()
                                                                .build("/play/addTrackRecord")
                                                                .with(getActivity().getIntent().getBundleExtra("playsing_source_bundle"))
                                                                .withInt("type", 2)
                                                                .withBoolean("extra_playsing_add_track_from_native_bool", true)
                                                                .withBoolean("extra_playsing_add_track_from_ori_source", addTrackOriFromLocal)
                                                                .withBoolean("extra_from_draft_bool", mFromDraft)
                                                                .withSerializable("extra_playsing_add_track_record_string", record)
                                                                .withString("extra_statistic_record_origin_source", mRecordOriginSource)
                                                                .navigation();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                            }
                                        });
                    }
                });
            }
        }).start();


    }

    /**
     * Same sequence again for piano, sending type 1 on the route.
     */
    private void startPlaySingPianoRecordFragment() {
        showBlockProgressDialog("请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mFragmentPresenter.reset();
                mFragmentPresenter.release();
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBlockProgressDialog();
                        String[] permissions = new String[]
                                {Manifest.permission.RECORD_AUDIO, Manifest.permission
                                        .READ_EXTERNAL_STORAGE, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE};
                        PermissionUtil.makeSurePermissions((Activity) mContext, 7, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new
                                        PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                                if (requestCode == 7) {
                                                    boolean granted = true;
                                                    for (String permission : permissions) {
                                                        if (!perms.contains(permission)) {
                                                            granted = false;
                                                            break;
                                                        }
                                                    }
                                                    if (granted) {
                                                        // When the work is for TA, an extra tag with the
                                                        // value 2 is added. Apart from that, both branches
                                                        // build the same route.
                                                        if (record.getExtra().isPlaySingForTA()) {
                                                            // 启动新建钢琴录制界面
                                                            ARouter.getInstance()
                                                                    .build("/play/addTrackRecord")
                                                                    .with(getActivity().getIntent().getBundleExtra("playsing_source_bundle"))
                                                                    .withInt("extra_add_track_for_ta_tag", 2)
                                                                    .withInt("type", 1)
                                                                    .withBoolean("extra_playsing_add_track_from_native_bool", true)
                                                                    .withBoolean("extra_playsing_add_track_from_ori_source", addTrackOriFromLocal)
                                                                    .withBoolean("extra_from_draft_bool", mFromDraft)
                                                                    .withSerializable("extra_playsing_add_track_record_string", record)
                                                                    .withString("extra_statistic_record_origin_source", mRecordOriginSource)
                                                                    .navigation();
                                                        } else {
                                                            // 启动新建钢琴录制界面
                                                            ARouter.getInstance()
                                                                    .build("/play/addTrackRecord")
                                                                    .with(getActivity().getIntent().getBundleExtra("playsing_source_bundle"))
                                                                    .withInt("type", 1)
                                                                    .withBoolean("extra_playsing_add_track_from_native_bool", true)
                                                                    .withBoolean("extra_playsing_add_track_from_ori_source", addTrackOriFromLocal)
                                                                    .withBoolean("extra_from_draft_bool", mFromDraft)
                                                                    .withSerializable("extra_playsing_add_track_record_string", record)
                                                                    .withString("extra_statistic_record_origin_source", mRecordOriginSource)
                                                                    .navigation();
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                                            }
                                        });
                    }
                });
            }
        }).start();


    }


    /**
     * Keeps the picker's highlight and the presenter's wave in step. Callers save the draft
     * themselves where they need to.
     */
    private void updateSoundWave(SoundWaveBean soundWaveBean) {
        soundWaveAdapter.setCurrentSelect(soundWaveBean);
        getFragmentPresenter().setSoundWave(soundWaveBean);
    }


    // 切换视频效果
    public void updateVideoEffect(VideoEffectItem effectBean) {
        // Highlights the chosen effect and sends it to the presenter. The draft is not written
        // here; the click handler does that.
        effectWaveAdapter.setCurrentSelect(effectBean);
        getFragmentPresenter().setVideoEffect(effectBean.effect);
    }

    PlaySingDownloader playSingDownloader;

    /**
     * Static nested class, so it holds no hidden reference to the outer fragment.
     */
    public static final class ReverbPitchClickHandler implements ReverbPitchListener {

        /**
         * The fragment is held only through a WeakReference, so this handler alone does not keep
         * it reachable.
         */
        private WeakReference<CompletePromptPanelFragment> fragmentRef;

        public ReverbPitchClickHandler(CompletePromptPanelFragment completePromptPanelFragment) {
            this.fragmentRef = new WeakReference<>
                    (completePromptPanelFragment);
        }

        /**
         * The volume layouts are shown before the item check, so they become visible even when
         * there is no current item to apply.
         */
        @Override
        public void onPanelClick(View view) {
            CompletePromptPanelFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                showAudioLayouts(fragment);
                ReverbPitchItem item = fragment.getCurrentReverbPitchItem();
                if (item == null) {
                    return;
                }
                fragment.selectAudioEffect(item);
            }
        }

        /**
         * Returns false in every case, whether the fragment is attached, detached or already
         * collected.
         */
        @Override
        public boolean onReverbPitchSelected(View view, ReverbPitchItem item) {
            CompletePromptPanelFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.isAdded()) {
                return false;
            }
            return false;
        }

        /**
         * Only changes visibility; it assumes findView has already set both layouts.
         */
        private void showAudioLayouts(CompletePromptPanelFragment fragment) {
            fragment.mAudioLayout.setVisibility(View.VISIBLE);
            fragment.mAccompanyLayout.setVisibility(View.VISIBLE);
        }
    }


}
