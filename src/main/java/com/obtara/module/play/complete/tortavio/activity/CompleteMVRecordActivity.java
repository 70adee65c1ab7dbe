/*
 * Shows the completion page for a recorded piece. It reads a Record and its entry flags from the
 * launching intent, builds an MvRecordPresenter around that record, and hosts a prompt-panel
 * fragment that carries the page's UI. Static launchers prepare and persist the Record for each
 * entry path (draft, fresh recording, add-track) and start the activity with matching extras; the
 * recording and add-track launchers also finish the caller. Messages posted to the activity's
 * handler drive merge progress, completion, re-recording and leaving the page. The handler holds
 * the activity weakly and drops messages once the activity is finishing.
 */
package com.obtara.module.play.complete.tortavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.common.service.publish.bean.type.RecordState;
import com.obtara.module.play.R;
import com.obtara.module.play.assets.AudioEffectAssets;
import com.obtara.module.play.assets.SoundWaveAssets;
import com.obtara.module.play.assets.TanchangAssets;
import com.obtara.module.play.assets.VideoEffectAssets;
import com.obtara.module.play.common.helper.panel.CompletePromptPanelFactory;
import com.obtara.module.play.audio.processor.ChorusMergeProcessor;
import com.obtara.module.play.complete.tortavio.activity.presenter.MvRecordPresenter;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.publish.VideoPromptPanelPresenter;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.record.model.RecordingParams;
import com.obtara.module.play.mvp.playsing.record.recording.view.view.RecordBlurAnimBgView;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompleteMVRecordActivity extends CompleteRecordActivityParent
{
    /**
     * Intent key for the initial tab. Launchers put it only when the index is not -1, so an absent
     * key leaves selectTabIndex at -1.
     */
    public static final String DEFAULT_TAB_INDEX = "default_tab_index";

    public static final int PLAY_BAND_INDEX = 2;

    /**
     * When a result comes back with this request code, onActivityResult calls forwardActivity
     * whatever the result code is.
     */
    public static final int REQUEST_CODE_EDIT = 202;
    /**
     * Message codes that ActivityHandler.handleMessage switches on. RE_RECORD and COMPLETE_SUCCESS
     * are also handed to the presenter through onIndexChanged.
     */
    public static final int RE_RECORD = 2099087;
    private static final int UPDATE_MERGE_RATE = 2099085;
    private static final int COMPLETE_SUCCESS = 2099086;
    private static final int UN_SAVE_RECORD = 2099088;

    private MvRecordPresenter completeRecordPresenter;

    /**
     * Read from the intent extras in initData. If it is null there, the activity leaves before the
     * presenter or views are built.
     */
    protected Record record;

    /**
     * -1 means no tab was requested. The value is passed unchanged to the prompt panel.
     */
    private int selectTabIndex = -1;
    private boolean mFromStandardRecord = false;
    private boolean mFromDraft = false;
    private boolean mFromAddTrackRecord = false;
    /**
     * Both add-track source flags default to true when their extras are missing, unlike the other
     * flags, which default to false.
     */
    private boolean addTrackFromLocal = true;
    private boolean addTrackOriFromLocal = true;
    /**
     * Origin-source code from the intent. It is used to build the PageNode and is null when the
     * extra is absent.
     */
    String mRecordOriginSource;
    private Bundle mSourceBundle = null;

    public Handler getMusicPlaybackHandler()
    {
        return musicPlaybackHandler;
    }

    /**
     * The Handler is built with the no-argument constructor, so it binds to the looper of the
     * thread that constructs the activity. ActivityHandler keeps only a weak reference back to the
     * activity.
     */
    protected Handler musicPlaybackHandler = new ActivityHandler(this);

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Extras come from the intent, not from savedInstanceState. A recreated activity therefore
        // reloads the record from the original intent, and savedInstanceState is used only to
        // restore the fragment in findView.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        super.initData(bundle);
        if (bundle != null)
        {
            if (bundle.containsKey("playsing_record_extra"))
            {
                record = (Record) bundle.getSerializable("playsing_record_extra");
            }
            if (bundle.containsKey(DEFAULT_TAB_INDEX))
            {
                selectTabIndex = bundle.getInt(DEFAULT_TAB_INDEX, -1);
            }
            if (bundle.containsKey("page_from_draft"))
            {
                mFromDraft = bundle.getBoolean("page_from_draft", false);
            }
            if (bundle.containsKey("page_from_add_track"))
            {
                mFromAddTrackRecord = bundle.getBoolean("page_from_add_track", false);
            }
            if (bundle.containsKey("page_add_track_from_local"))
            {
                addTrackFromLocal = bundle.getBoolean("page_add_track_from_local", true);
            }
            if (bundle.containsKey("page_add_track_ori_from_local"))
            {
                addTrackOriFromLocal = bundle.getBoolean("page_add_track_ori_from_local", true);
            }
            if (bundle.containsKey("page_from_standard_record"))
            {
                mFromStandardRecord = bundle.getBoolean("page_from_standard_record", false);
            }
            if (bundle.containsKey("playsing_source_bundle"))
            {
                mSourceBundle = bundle.getBundle("playsing_source_bundle");
            }
            if (bundle.containsKey("extra_statistic_record_origin_source"))
            {
                mRecordOriginSource = bundle.getString("extra_statistic_record_origin_source");
            }
            // The PageNode is set whenever extras exist, even when no origin source was passed and
            // the value is null.
            setPageNode(new com.jess.arms.base.page.PageNode(mRecordOriginSource));
        }
        // Covers both a missing extras bundle and a bundle without the record key. A failure
        // snackbar is shown and the method returns before the presenter exists.
        if (record == null)
        {
            SnackbarUtils.showFailure("参数错误");
            leaveCompleteActivity(true);
            return;
        }

        // The presenter must exist before findView, because the prompt panel is initialised with
        // it and with the record.
        completeRecordPresenter = new MvRecordPresenter(this);
        completeRecordPresenter.setRecord(record);

        findView(savedInstanceState);
        AudioEffectAssets.install();
        TanchangAssets.install();
        SoundWaveAssets.install();
        VideoEffectAssets.install();
    }
    @Override
    protected boolean darkStatusBar() {
        return false;
    }
    @Override
    protected int getStatusBarColor() {
        return ArmsUtils.getColor(this,R.color.claw_complete_bg);
    }
    @Override
    public int getLayoutId(@Nullable Bundle bundle)
    {
        return R.layout.complete_record_layout;
    }

    /**
     * Requires record.getPlaySingDraft() to be non-null. For MV or magic drafts the blur
     * background is hidden and the plain background is shown; otherwise the layout's defaults
     * stay.
     */
    private void findView(Bundle savedInstanceState)
    {

        RecordBlurAnimBgView blurBg = (RecordBlurAnimBgView) findViewById(R.id.blurBg);
        View playsingBg = findViewById(R.id.playsingBg);

        if (record.getPlaySingDraft().ismIsPlaySingMV() || record.getPlaySingDraft().ismIsPlaySingMagic())
        {
            blurBg.setVisibility(View.GONE);
            playsingBg.setVisibility(View.VISIBLE);
        }

        // On recreation the fragment comes back from the key written in onSaveInstanceState. It is
        // initialised again because the presenter is a new object. If nothing is restored, the
        // factory builds a fresh panel and adds it to the prompt_panel_layout container.
        if (savedInstanceState != null)
        {
            promptPanelFragment = (CompletePromptPanelFragment) getSupportFragmentManager().getFragment(savedInstanceState, "PromptPanelFragment");
            if (promptPanelFragment != null)
            {
                promptPanelFragment.init(completeRecordPresenter, record, savedInstanceState, selectTabIndex, mFromDraft, mFromAddTrackRecord,addTrackFromLocal,addTrackOriFromLocal);
            }
        }
        if (promptPanelFragment == null)
        {
            promptPanelFragment = CompletePromptPanelFactory.createPromptPanel(completeRecordPresenter, record, savedInstanceState, selectTabIndex, mFromDraft, mFromAddTrackRecord,addTrackFromLocal,addTrackOriFromLocal);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.prompt_panel_layout, promptPanelFragment, "promptPanelFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The window flags are applied after super.onCreate returns.
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //Android 10 的 oppo、小米设备不开启硬件加速
        boolean needTurnHardware = false;
        // Hardware acceleration is skipped only on API 29 devices that match one of the two
        // DeviceUtils checks. For example, API 29 with a match makes needTurnHardware true and the
        // flag is not set; on API 30 the value stays false and the flag is set.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
        {
            needTurnHardware = DeviceUtils.isOppoDevice() || DeviceUtils.isXiaomiDevice();
        }
        if (!needTurnHardware)
        {
            CLog.d(TAG, "非oppo29打开硬件加速！");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // forwardActivity runs before the superclass sees the result. Every request code,
        // including this one, is then passed on to the prompt panel.
        if (requestCode == REQUEST_CODE_EDIT)
        {
            forwardActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
        getPromptPanelFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The panel gets the back press first. Default back handling runs only when there is no
        // panel or the panel returns false.
        if (promptPanelFragment == null || !promptPanelFragment.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    /**
     * Clicks are debounced against lastEnterTime with a 1800 ms window. For example, with
     * lastEnterTime at 1000, a click at 2500 differs by 1500 and is rejected, leaving
     * lastEnterTime at 1000; a click at 2900 passes. The runnable runs synchronously, and the
     * method returns true on both paths.
     */
    public boolean alertRerecordAcitvity(boolean checkDuration)
    {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastEnterTime < 1800)
        {
            SnackbarUtils.showFailure("操作过于频繁,请稍候再试");
            return true;
        }
        lastEnterTime = clickTime;
        String msg = getResources().getString(R.string.alert_rerecorder);
        final Runnable toastRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                onEvent("完成_重新录制按钮", true);
                // Passes the current RecordStorage.pendingCount and marks the log as coming from a
                // re-record.
                uploadPCLog(RecordStorage.pendingCount, true);
                reRecord();
            }
        };
        toastRunnable.run();
        return true;
    }


    /**
     * Runs after the merge reaches 100 percent and reports COMPLETE_SUCCESS to the presenter.
     */
    private void renderRemoveTmpFile()
    {
        completeRecordPresenter.onIndexChanged(COMPLETE_SUCCESS);
    }

    private void renderRemoveTmpFileForSingDoneService()
    {
        completeRecordPresenter.onIndexChanged(SING_DONE_SERVICE_COMPLETE);
    }

    /**
     * Playback is stopped and audio focus released before the presenter is told to re-record.
     */
    private void reRecord()
    {
        stopPalyRecordAsync();
        completeRecordPresenter.onIndexChanged(RE_RECORD);
    }

    /**
     * Requires promptPanelFragment to be non-null. It is dereferenced without a check.
     */
    public void stopPalyRecordAsync()
    {
        // Order is: render the stop state, stop playback only if the presenter is a
        // VideoPromptPanelPresenter, then release audio focus.
        promptPanelFragment.renderStopState();
        if (promptPanelFragment.getFragmentPresenter() instanceof VideoPromptPanelPresenter)
        {
            ((VideoPromptPanelPresenter) promptPanelFragment.getFragmentPresenter()).pausePlayback();
        }
        abandonAudioFocus();
    }


    /**
     * 从草稿页点击进入
     */
    public static void showActivityFromDraft(Activity activity, Record record, String recordOriginSource)
    {
        // CLEAR_TOP clears any activities above an existing instance in the task, and NO_ANIMATION
        // suppresses the transition. The caller is not finished on this path. The record's draft
        // must be non-null.
        Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("playsing_record_extra", record);
        int tabIndex = record.getPlaySingDraft().getmCompleteSelectTabIndex();
        if (tabIndex != -1)
        {
            intent.putExtra(DEFAULT_TAB_INDEX, tabIndex);
        }
        intent.putExtra("page_from_draft", true);
        intent.putExtra("extra_statistic_record_origin_source", recordOriginSource);
        activity.startActivity(intent);
    }

    /**
     * 按草稿id进入，草稿缺失时删除记录与工程目录
     */
    public static void showActivityFromDraft(Activity activity, int recordId, String recordOriginSource)
    {
        // A record that cannot be loaded is only logged, and nothing starts. A record without a
        // draft is deleted from the database and its project directory is removed before
        // returning.
        Record record = RecordOpenHelper.getInstance(activity).loadRecord(recordId, Record.class);
        if (ValidationUtils.isNull(record))
        {
            CLog.e("CompleteMVRecordActivity", "PlaySing record is null");
            return;
        }
        if (ValidationUtils.isNull(record.getPlaySingDraft()))
        {
            RecordOpenHelper.getInstance(activity).deleteRecord(record);
            AppFileUtil.deleteFile(AppFileUtils.getProjectDir(record.getProjectId()));
            CLog.e("CompleteMVRecordActivity", "PlaySing record's draft is null");
            return;
        }
        Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("playsing_record_extra", record);
        int tabIndex = record.getPlaySingDraft().getmCompleteSelectTabIndex();
        if (tabIndex != -1)
        {
            intent.putExtra(DEFAULT_TAB_INDEX, tabIndex);
        }
        intent.putExtra("page_from_draft", true);
        intent.putExtra("extra_statistic_record_origin_source", recordOriginSource);
        activity.startActivity(intent);
    }

    /**
     * 普通录音入口
     */
    public static void showActivityFromRecording(final Activity activity, RecordingParams recordingParams, AudioInfo audioInfo, final int defaultTabIndex)
    {
        // The caller's page name serves both as the record's origin source and as the intent's
        // origin-source extra.
        String pageName = com.jess.arms.base.page.PageNames.getPageName(activity);
        String projectID = recordingParams.getProjectId();
        Record newRecord = new Record();
        // The object returned by saveRecord, not newRecord, is the one filled in below and later
        // written with updateRecord.
        final Record record = RecordOpenHelper.getInstance(activity.getApplicationContext()).saveRecord(newRecord, Record.class);
        record.setProjectId(projectID);
        record.setSong(recordingParams.getPlaySingSongInfo());
        //保存草稿参数
        final PlaySingDraft draft = new PlaySingDraft();
        record.setRecordOriginSource(pageName);
        //setting草稿类型
        draft.setDraftCreateSourceType(PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL);
        draft.setmEarphoneType(recordingParams.getEarphoneType());

        //存入伴奏等文件路径
        draft.setmOriAccomWavPath(RecordStorage.getInstance().getAccompanyWavPath(projectID));
        draft.setmOriVocalWavPath(RecordStorage.getInstance().getVideoRecordingWavPath(projectID));
        draft.setmOriMp4Path(RecordStorage.getInstance().getVideoRecordingMp4Path(projectID));

        draft.setmIsPlaySingMagic(recordingParams.isPlaySingMagic());
        draft.setmIsPlaySingMV(recordingParams.isPlaySingMV());

        draft.setmCompleteSelectTabIndex(defaultTabIndex);
        draft.setmMagicSavingLyricChordInfo(recordingParams.getSavingLyricChordInfo());
        draft.setmPlaysingRecordStr(recordingParams.getPlaySingRecordOperation());

        draft.setmMagicPlaysingExpression(recordingParams.getMagicPlaysingExpression());
        draft.setmPlaysingConfigStr(recordingParams.getPlaySingConfig());
        draft.setmAccomVol(audioInfo.getAccompanyAGCVolume());
        draft.setmPlaysingChorusTrackList(recordingParams.getPlaySingChorusTrackInfo().toList());
        draft.setmKeyScales(recordingParams.getKeyScales());
        //基于采集到的音视频生成的音视频文件PATH
        String aviPaht = RecordStorage.getInstance().getVideoRecordingAviPath(projectID);
        draft.setRecordingMergeVideoPath(aviPaht);
        draft.setmPlaysingRecordStrConfigPath(recordingParams.getConfigModulePath());
        draft.setInsetHeadset(recordingParams.isInsertHeadSet());
        draft.setAutoPlay(recordingParams.isAutoPlay());
        draft.setSongName(recordingParams.getPlaySingSongInfo().getName());
        draft.setSoundScore(recordingParams.getSoundScore());
        draft.setPlayScore(recordingParams.getPlayScore());
        draft.setRecordScore(recordingParams.getRecordScore());
        draft.setOriPlaySingChordStr(recordingParams.getOriPlaySingChordStr());
        draft.setStandardOffset(recordingParams.getStandardOffset());
        // The vocal wave is serialised into the project directory only when present. Otherwise the
        // draft's wave path stays unset.
        if (recordingParams.getVocalWave() != null)
        {
            File vocalWaveFile = AppFileUtils.getVocalWaveDir(AppFileUtils.getProjectDir(projectID));
            CommonUtils.writeObjectToFile(recordingParams.getVocalWave(), vocalWaveFile);
            draft.setmVocalWaveSerializablePath(vocalWaveFile.getAbsolutePath());
        }
        record.setPlaySingDraft(draft);
        record.setDuration(audioInfo.getRecordedTimeMills());
        // Stored in whole seconds, while the duration above comes from the recorded time in
        // milliseconds.
        record.setRecordtime(System.currentTimeMillis() / 1000);
        record.setPlaySingMode(recordingParams.getPlaySingMode());

        // Modes 6 and 0 go to the else branch, which attaches a default video before launching.
        // For example, mode 3 is saved and launched straight away, while mode 0 first gets a
        // resource attached.
        if (recordingParams.getPlaySingMode() != 6 && recordingParams.getPlaySingMode() != 0)
        {
            RecordOpenHelper.getInstance(activity).updateRecord(record);

            Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("playsing_record_extra", record);
            intent.putExtra("page_from_standard_record", true);
            intent.putExtra("extra_statistic_record_origin_source", pageName);
            if (defaultTabIndex != -1)
            {
                intent.putExtra(DEFAULT_TAB_INDEX, defaultTabIndex);
            }
            activity.startActivity(intent);
            activity.finish();
        } else
        {
            // With an official source, the mode becomes 202 for partner types and 102 otherwise.
            // Its path and duration are written to both the record and the draft.
            OfficialSrcModel officialSrcModel = recordingParams.getOfficialSrcModel();
            if (officialSrcModel != null)
            {
                String officialPath = officialSrcModel.getPath();
                int officialDuration = officialSrcModel.getDuration();
                String gifZipPath = WorkGifPlayer.getInstance().buildVideoPath(officialPath);
                if (PlayTypeChecks.isPartnerType(recordingParams.getPlaySingMode()))
                {
                    record.setPlaySingMode(202);
                }
                else
                {
                    record.setPlaySingMode(102);
                }
                record.setGifMp4ResourcePath(gifZipPath,officialDuration);
                record.getPlaySingDraft().setPlaySingDefaultGifPath(gifZipPath);
                record.getPlaySingDraft().setPlaySingDefaultGifDuration(officialDuration);
                RecordOpenHelper.getInstance(activity).updateRecord(record);

                Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("playsing_record_extra", record);
                if (defaultTabIndex != -1)
                {
                    intent.putExtra(DEFAULT_TAB_INDEX, defaultTabIndex);
                }
                intent.putExtra("page_from_standard_record", true);
                intent.putExtra("extra_statistic_record_origin_source", pageName);
                activity.startActivity(intent);
                activity.finish();
            } else
            {
                // Without an official source, a bundled asset is copied into the project's default
                // path. With no scheduler set, RxJava runs subscribe on the calling thread. If the
                // copy throws, onNext never runs, the error goes to the observer's onError, and
                // nothing is launched.
                Observable.create(new ObservableOnSubscribe<String>()
                {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception
                    {
                        String defaultGifPath = AppFileUtils.getDefaultGifPath(record.getProjectId());
                        String assetFileName = "playsing_default_official_resource.mp4";
                        AppFileUtil.copyAsset(ArmsUtils.getContext(), defaultGifPath, assetFileName);
                        emitter.onNext(defaultGifPath);
                    }
                }).safeSubscribe(new ToastErrorObserver<String>()
                {
                    @Override
                    public void onNext(String value)
                    {
                        super.onNext(value);
                        // A fixed duration of 6 is stored on both the record and the draft, and
                        // the mode becomes 202.
                        int duration = 6;
                        record.setPlaySingMode(202);
                        record.setGifMp4ResourcePath(value, duration);
                        record.getPlaySingDraft().setPlaySingDefaultGifPath(value);
                        record.getPlaySingDraft().setPlaySingDefaultGifDuration(duration);
                        RecordOpenHelper.getInstance(activity).updateRecord(record);


                        Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("playsing_record_extra", record);
                        if (defaultTabIndex != -1)
                        {
                            intent.putExtra(DEFAULT_TAB_INDEX, defaultTabIndex);
                        }
                        intent.putExtra("page_from_standard_record", true);
                        intent.putExtra("extra_statistic_record_origin_source", pageName);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        }
    }

    /**
     * @param activity           当前页面
     * @param record             演唱作品
     * @param selectTabIndex     默认选中的tab
     * @param sourceBundle       来源页面bundle
     * @param mFromDraft         是否来源于草稿
     * @param officialSrcModel   官方视频地址
     * @param recordOriginSource 来源页面code
     */
    public static void showActivity(Activity activity, Record record, final int selectTabIndex, Bundle sourceBundle, boolean mFromDraft,
                                    boolean addTrackFromLocal, boolean addTrackOriFromLocal, OfficialSrcModel officialSrcModel, String recordOriginSource)
    {
        // Always flags the add-track entry and passes both local-source flags. Only for-TA records
        // that come with an official source get the resource path set and persisted before launch.
        // The caller is always finished.
        Intent intent = new Intent(activity, CompleteMVRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("playsing_record_extra", record);
        if (selectTabIndex != -1)
        {
            intent.putExtra(DEFAULT_TAB_INDEX, selectTabIndex);
        }
        intent.putExtra("page_from_add_track", true);
        intent.putExtra("page_add_track_from_local", addTrackFromLocal);
        intent.putExtra("page_add_track_ori_from_local", addTrackOriFromLocal);
        if (sourceBundle != null)
        {
            intent.putExtra("playsing_source_bundle", sourceBundle);
        }
        intent.putExtra("page_from_draft", mFromDraft);
        intent.putExtra("extra_statistic_record_origin_source", recordOriginSource);
        // record.getExtra() must be non-null here.
        if (record.getExtra().isPlaySingForTA() && officialSrcModel != null)
        {
            String officialPath = officialSrcModel.getPath();
            int officialDuration = officialSrcModel.getDuration();
            String gifZipPath = WorkGifPlayer.getInstance().buildVideoPath(officialPath);
            record.setGifMp4ResourcePath(gifZipPath, officialDuration);
            record.getPlaySingDraft().setPlaySingDefaultGifPath(gifZipPath);
            record.getPlaySingDraft().setPlaySingDefaultGifDuration(officialDuration);

            RecordOpenHelper.getInstance(activity).updateRecord(record);

        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The fragment is saved only when it is added, because FragmentManager.putFragment throws
        // for a fragment it does not manage.
        outState.putSerializable("playsing_record_extra", record);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (promptPanelFragment != null && promptPanelFragment.isAdded())
        {
            fragmentManager.putFragment(outState, "PromptPanelFragment", promptPanelFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        ChorusMergeProcessor.setCancelled(false);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        ChorusMergeProcessor.setCancelled(true);
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // A null token removes every pending message and callback, so queued codes are not handled
        // after destruction.
        musicPlaybackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a destroyed activity in memory.
     */
    static class ActivityHandler extends Handler
    {
        WeakReference<CompleteMVRecordActivity> activityRef;

        ActivityHandler(CompleteMVRecordActivity activity)
        {
            super();
            activityRef = new WeakReference<CompleteMVRecordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final CompleteMVRecordActivity activity = activityRef.get();
            // Messages are dropped when the activity has been collected or is already finishing.
            if (activity == null || activity.isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case UPDATE_MERGE_RATE:
                    // msg.obj must be an Integer; a null value throws when unboxed. Rates of 100
                    // or more mark the record SAVE, close the dialog and report success; 1 to 99
                    // update the progress display; 0 and below are ignored. For example, 45 shows
                    // 45, and 100 saves.
                    int rate = (Integer) msg.obj;
                    if (rate >= 100)
                    {
                        RecordStorage.getInstance().updateRecordState(RecordState.SAVE, activity.completeRecordPresenter.getRecordId());
                        activity.dismissMergeProgressDailog();
                        activity.renderRemoveTmpFile();
                    } else if (rate > 0)
                    {
                        activity.displayMergeProgress(rate);
                    }
                    break;
                case COMPLETE_SUCCESS:
                    activity.forwardActivity();
                    break;
                case RE_RECORD:
                    // Applies only when the record has a song. Taps within 550 ms are dropped;
                    // otherwise the record route opens with mode -1 and the song id as a string,
                    // and this page finishes.
                    if (activity.record.getSong() != null)
                    {
                        if (DeviceInfo.isFastClickWithin(550L))
                        {
                            return;
                        }
                        ARouter.getInstance().build("/play/record")
                                .withInt("extra_playsing_mode", -1)
                                .withBoolean("extra_playsing_use_config", true)
                                .withString("songid", String.valueOf(activity.record.getSong().getSongid()))
                                .withString("extra_playsing_config_url", null)
                                .withSerializable("extra_playsing_config", null)
                                .withSerializable("key_from_home", "key_from_home")
                                .navigation();
                        activity.finish();
                    }
                    break;
                case UN_SAVE_RECORD:
                    // Leaves the page with the same argument that initData uses when the record is
                    // missing.
                    activity.leaveCompleteActivity(true);
                    break;
                default:
                    break;
            }
        }
    }

    public void forwardActivity()
    {
    }

    public void setRecordExtra(Record record)
    {
    }

    private void showPlaySingEditActivity(Record record, ArrayList<Float> centsBuffer)
    {
    }

    private void uploadPCLog(int pendingCount, boolean from_rerecord)
    {
    }


    public void dismissMergeProgressDailog()
    {

    }

    public void displayMergeProgress(int i)
    {

    }
}
