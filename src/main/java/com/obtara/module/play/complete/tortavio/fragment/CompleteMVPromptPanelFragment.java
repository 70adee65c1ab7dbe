/*
 * Drives the edit panel shown after a song is sung. There the user picks visual material for the
 * recording (album pictures, an official clip, a newly shot video or the bundled default clip), an
 * effect, a cover and a title, then saves a draft or publishes. initData starts the effect-list
 * requests and prepares cover files in the project directory in the background, and findView
 * builds the six-page tab strip and wires the clicks. Each source choice launches another screen;
 * onActivityResult then switches the Record's play-sing mode to a source-specific value, stores
 * paths in the draft, reattaches the live window and calls updateUI, which shows or locks controls
 * per mode. The inherited record and its draft are the shared state, persisted through
 * RecordOpenHelper, while playback changes reach the UI as messages on RenderStateHandler.
 */
package com.obtara.module.play.complete.tortavio.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.video.ShortVideo;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.meicam.sdk.NvsLiveWindow;
import com.stats.DataStats;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.mention.ClawTopicBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActionObservable;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.TopicBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.album.mvp.ui.activity.ImageResultDataActivity;
import com.obtara.module.album.util.DurationHolder;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.R;
import com.obtara.module.play.common.helper.config.effect.PlayConfigManager;
import com.obtara.module.play.common.helper.download.PlaySingDownloader;
import com.obtara.module.play.effect.SoundWaveConfig;
import com.obtara.module.play.api.CompleteAPI;
import com.obtara.module.play.bean.SoundWaveBean;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.bean.VideoEffectItem;
import com.obtara.module.play.complete.tortavio.adapter.EffectWaveAdapter;
import com.obtara.module.play.complete.tortavio.adapter.ViewAdapter;
import com.obtara.module.play.complete.tortavio.effect.view.VideoCompleteReverbPitchListView;
import com.obtara.module.play.complete.tortavio.fragment.publish.MvPublisher;
import com.obtara.module.play.complete.tortavio.fragment.publish.VideoPromptPanelPresenter;
import com.obtara.module.play.mode.PlaySingModeUtil;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishWorkActivity;
import com.obtara.module.play.mvp.playsing.fragment.ChooseOfficialSrcFragment;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.shootvideo.PlaySingRecordInfo;
import com.obtara.module.play.mvp.playsing.shootvideo.ShortVideoRecordingActivity;
import com.obtara.module.play.mvp.playsing.shootvideo.ShortVideoRecordingFragment;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;
import com.obtara.module.play.widget.VideoCoverPicker;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicChildrenInfo;
import com.obtara.module.search.bean.TopicInfoWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;

/**
 * 编辑多张图片或gif/mp4演唱完成编辑fragment
 */
public class CompleteMVPromptPanelFragment extends CompletePromptPanelFragment implements VideoPromptPanelPresenter.ProgressListener,
        View.OnClickListener {

    public static final String TAG = "CompleteMV";
    /**
     * Request code for the multi-picture album picker opened by intoAlbum. onActivityResult
     * dispatches on it, so it must stay distinct from REQUEST_COVER_CODE (2), the official-source
     * code 100 and the other request codes handled in the same switch.
     */
    private static final int REQUEST_ALBUM_CODE = 1;
    /**
     * Request code for the cover picker opened by selectVideoCover; its result copies the first
     * returned picture to the project's custom cover path.
     */
    public static final int REQUEST_COVER_CODE = 2;

    /**
     * Built during construction by getUpdateVideoEffectListener. The listener reads
     * effectWaveAdapter and the presenter only when an effect is selected, so it can exist before
     * the views do. onDownloadProgress hands it to the adapter with every progress update.
     */
    private EffectWaveAdapter.OnEffectSelectedListener listener = getUpdateVideoEffectListener();
    /**
     * Render surface bound in findView. It is handed to the presenter through attachLiveWindow at
     * start-up and again after every source change, and reset hides it.
     */
    private NvsLiveWindow liveWindow;
    /**
     * Marks each effect as already downloaded (progress 100) when RecordStorage's directory for
     * its path lists at least one entry, otherwise as not downloaded (-1). The output keeps the
     * input's order and size: three beans where only the second's directory has files give
     * progresses -1, 100, -1.
     */
    private List<VideoEffectItem> checkWaveDownloaded(List<VideoEffectBean> result) {
        List<VideoEffectItem> videoEffectBeans = new ArrayList<>(result.size());
        for (int i = 0; i < result.size(); i++) {
            videoEffectBeans.add(!ValidationUtils.isEmptyArray(RecordStorage.getRecordDir(result.get(i).path).list()) ? new VideoEffectItem(result.get(i), 100) : new VideoEffectItem(result.get(i), -1));

        }
        return videoEffectBeans;
    }

    /**
     * The three render-state codes are the message what-values RenderStateHandler switches on, so
     * they must stay distinct from each other.
     */
    private static final int UPDATE_RENDER_PAUSE_STATE = 2099097; //暂停后更新界面状态

    public static final int UPDATE_RENDER_PLAY_STATE = 2099094; //播放更新界面状态
    public static final int UPDATE_RENDER_STOP_STATE = 2099095; //停止后更新界面状态


    /**
     * Moves playback-state UI updates onto the Looper of the thread that built the fragment, since
     * the Handler is created by the no-argument constructor in a field initializer. The weak
     * reference keeps queued messages from holding a finished fragment in memory.
     */
    private static class RenderStateHandler extends Handler {
        WeakReference<CompleteMVPromptPanelFragment> fragmentRef;

        RenderStateHandler(CompleteMVPromptPanelFragment completeMVSaveFragment) {
            fragmentRef = new WeakReference<>(completeMVSaveFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CompleteMVPromptPanelFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment was collected or detached are dropped, as
            // are what-values other than the three render-state codes.
            if (fragment != null && fragment.isAdded()) {
                switch (msg.what) {
                    case UPDATE_RENDER_PLAY_STATE:
                        fragment.renderPlayState();
                        break;
                    case UPDATE_RENDER_STOP_STATE:
                        fragment.renderStopState();
                        break;
                    case UPDATE_RENDER_PAUSE_STATE:
                        fragment.renderPauseState();
                        break;
                }
            }
        }
    }

    /**
     * Both reverb getters read reverbPitchListView, which exists only once findView has inflated
     * reverbPitchView; calling them earlier throws a NullPointerException.
     */
    @Override
    public ReverbPitchItem getCurrentReverbPitchItem() {
        return reverbPitchListView.getCurrentItem();
    }

    @Override
    public int getReverbPitchPosition() {
        return reverbPitchListView.getPosition();
    }

    /**
     * Forwards per-item download progress from PlaySingDownloader to onDownloadProgress through a
     * weak reference, so the downloader does not keep the fragment alive; once the fragment is
     * collected, updates are ignored.
     */
    private static class DownloadProgressListener extends PlaySingDownloader.DownloadListenerAdapter {
        private WeakReference<CompleteMVPromptPanelFragment> fragmentRef;

        public DownloadProgressListener(CompleteMVPromptPanelFragment soundWaveFragment) {
            fragmentRef = new WeakReference<>(soundWaveFragment);
        }

        @Override
        public void onItemProgress(int state, int progress) {
            CompleteMVPromptPanelFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onDownloadProgress(state, progress);
            }
        }
    }

    /**
     * Performs save-draft and publish for the two bottom buttons; onDestroy cancels it.
     */
    private MvPublisher mPresenter = new MvPublisher();

    private TextView textViewSaveDraft;
    private TextView textViewPublish;
    private MyLinkTextView textViewWorkTitle;
    private LinearLayout teenagerModelUi;
    private TextView teenagerModelRePlay;
    private TextView teenagerModelPlayAgain;

    /**
     * viewList, titles and icons are parallel lists. Entry i of each describes tab page i, so they
     * must be appended together in the same order; an icon of 0 marks a tab without an icon.
     */
    private ArrayList<View> viewList;
    private List<String> titles;
    private List<Integer> icons;//tab图标
    private View reverbPitchView;
    private VideoCompleteReverbPitchListView reverbPitchListView;

    private ViewAdapter viewAdapter;

    //发布工作描述
    private String workTitle;
    //拍摄视频文件的路径
    private String filePath;


    /**
     * Service handle fetched in initData; loadVideoEffectList and loadSoundWaveList use it, so
     * they must run after it is assigned.
     */
    private CompleteAPI completeAPI;

    /**
     * Receives the pause, play and stop render-state messages sent by pauseMusic,
     * continuePlayMusic and startPlayMusic.
     */
    private Handler completeMVRecordFragmentHandler = new RenderStateHandler(this);

    public CompleteMVPromptPanelFragment() {
    }

    /**
     * Gives a fresh draft a cover. When the draft's cover file is missing or empty it copies the
     * bundled cover asset to the project's default cover path, then stores getDefaultPicParam's
     * result. That result is the user's head-photo file when it exists and the copied asset
     * otherwise. A draft whose cover file already has content is left alone.
     */
    private void copyDefaultCover() {
        if (AppFileUtil.isNonEmptyFile(record.getPlaySingDraft().getCover())) {
            return;
        }
        // The chain is bound to ON_DESTROY, so the cover is not written into the draft after the
        // fragment is destroyed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                AppFileUtil.copyAsset(ArmsUtils.getContext(), AppFileUtils.getDefaultCoverPath(record.getProjectId()), "claw_bg_default_cover.png");
                e.onNext("ok");
            }
        }).compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .safeSubscribe(new ToastErrorObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        record.getPlaySingDraft().setCover(getDefaultPicParam());
                    }
                });
    }

    /**
     * Hides the wake-up overlay on both effect lists so they can be used; each list is
     * null-checked first.
     */
    private void enableVideoSoundEffect() {
        if (soundWaveRecyclerView != null) {
            soundWaveRecyclerView.findViewById(R.id.textViewWakeUp).setVisibility(View.GONE);
        }
        if (effectWaveRecyclerview != null) {
            effectWaveRecyclerview.findViewById(R.id.textViewWakeUp).setVisibility(View.GONE);
        }
    }

    /**
     * Only blocks taps on the tab strip. updateUI calls it after forcing tab 2 for mode 104 and
     * for for-TA records, so the user stays on that tab.
     */
    private void disableEffectOperate() {
        tabLayoutActions.setClickable(false);
    }

    /**
     * Shows the wake-up overlay on both effect lists and makes a tap on it open the add-source
     * dialog, so effects stay locked until visual material is chosen. Each call replaces the
     * previous click listener.
     */
    private void disableVideoSoundEffect() {
        if (soundWaveRecyclerView != null) {
            soundWaveRecyclerView.findViewById(R.id.textViewWakeUp).setVisibility(View.VISIBLE);
            soundWaveRecyclerView.findViewById(R.id.textViewWakeUp).setOnClickListener(view -> showAddSourceDialog());
        }
        if (effectWaveRecyclerview != null) {
            effectWaveRecyclerview.findViewById(R.id.textViewWakeUp).setVisibility(View.VISIBLE);
            effectWaveRecyclerview.findViewById(R.id.textViewWakeUp).setOnClickListener(view -> showAddSourceDialog());
        }

    }

    /**
     * Opens the official-source chooser for result with request code 100, passing the current
     * play-sing mode. onActivityResult case 100 reads the selected path and duration it returns.
     */
    private void entryChooseOfficialSrcActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_play_sing_mode", record.getPlaySingMode());
        CommonFragmentActivity.showForResult(getActivity(), ChooseOfficialSrcFragment.class.getName(), bundle, 100);
    }

    /**
     * Starts with super.findView() and then reads inherited views such as mCompleteClose,
     * mPlayerProcessBtn and the two effect lists. It also builds the tab pager and wires every
     * click handler of the panel.
     */
    @Override
    protected void findView() {
        super.findView();
        liveWindow = findViewById(R.id.livewindow);//绑定SurfaceView 画面显示在livewindow
        textViewWorkTitle = findViewById(R.id.edit_desc);
        textViewWorkTitle.disableLinkClick();
        textViewSaveDraft = findViewById(R.id.save_draft);
        textViewPublish = findViewById(R.id.publish);
        teenagerModelUi = findViewById(R.id.teenager_model_ui);
        teenagerModelRePlay = findViewById(R.id.teenager_model_rePlay);
        teenagerModelPlayAgain = findViewById(R.id.teenager_model_play_again);
        // With the teenagers-model preference on, only the two replay buttons are shown and the
        // draft, title, publish and close controls are hidden. The preference defaults to false.
        if (AppPrefs.getPrefs().getBoolean("config_teenagers_model", false)) {
            teenagerModelUi.setVisibility(View.VISIBLE);
            teenagerModelRePlay.setOnClickListener(this);
            teenagerModelPlayAgain.setOnClickListener(this);
            textViewSaveDraft.setVisibility(View.GONE);
            textViewWorkTitle.setVisibility(View.GONE);
            textViewPublish.setVisibility(View.GONE);
            mCompleteClose.setVisibility(View.GONE);
        } else {
            teenagerModelUi.setVisibility(View.GONE);
            textViewSaveDraft.setVisibility(View.VISIBLE);
            textViewWorkTitle.setVisibility(View.VISIBLE);
            textViewPublish.setVisibility(View.VISIBLE);
        }
        mPlayerProcessBtn.setBackground(null);
        tabLayoutActions = findViewById(R.id.tabLayoutActions);
        viewPager = findViewById(R.id.view_pager);

        viewList = new ArrayList<>();
        titles = new ArrayList<>();
        icons = new ArrayList<>();
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the pager
        // adds the view as a page later.
        reverbPitchView = LayoutInflater.from(getContext()).inflate(R.layout.reverb_pitch_list_view, null);
        reverbPitchListView = reverbPitchView.findViewById(R.id.reverb_pitch_list);
        //初始化ViewPager
        viewList.add(soundWaveRecyclerView);
        // Pages are added in this order: sound wave, effects, the instrument page
        // (horizontalScrollView, empty title, animated icon), reverb, volume and alignment.
        // updateUI selects tab 2 by number, so inserting a page before the instrument page changes
        // which tab it selects.
        titles.add("声波");
        icons.add(0);

        viewList.add(effectWaveRecyclerview);
        titles.add("特效");
        icons.add(0);
        viewList.add(horizontalScrollView);
        titles.add("");
        // The for-TA flag picks one of two animated icons for the instrument page; the lookup
        // after setupWithViewPager finds the same icon again.
        if (record.getExtra().isPlaySingForTA()) {
            icons.add(R.drawable.play_for_ta_animation);
        } else {
            icons.add(R.drawable.play_band_animation);
        }
        viewList.add(reverbPitchView);
        titles.add("音效");
        icons.add(0);
        viewList.add(volumnParent);
        titles.add("音量");
        icons.add(0);
        viewList.add(mMoveAudioLayout);
        titles.add("对齐");
        icons.add(0);
        // The limit equals the page count (6), so every page view stays attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(viewList.size());
        viewAdapter = new ViewAdapter(viewList, titles);
        viewAdapter.setIcons(icons);
        viewPager.setAdapter(viewAdapter);
        tabLayoutActions.setupWithViewPager(viewPager);
        TabLayout.Tab tab;
        // icons.indexOf finds the instrument page's icon at index 2, because every other entry is
        // 0 and indexOf returns the first match.
        if (record.getExtra().isPlaySingForTA()) {
            tab = tabLayoutActions.getTabAt(icons.indexOf(R.drawable.play_for_ta_animation));
        } else {
            tab = tabLayoutActions.getTabAt(icons.indexOf(R.drawable.play_band_animation));
        }
        // Takes the last ImageView child of the tab view as its icon. The cast below requires that
        // icon's drawable to be an AnimationDrawable; any other drawable throws a
        // ClassCastException.
        if (tab != null && tab.view != null) {
            // The tab view holds the icon in its ImageView child.
            ImageView iconView = null;
            for (int i = 0; i < tab.view.getChildCount(); i++) {
                if (tab.view.getChildAt(i) instanceof ImageView) {
                    iconView = (ImageView) tab.view.getChildAt(i);
                }
            }
            if (iconView != null) {
                AnimationDrawable anim = (AnimationDrawable) iconView.getDrawable();
                // One-shot playback runs the animation once. It starts 2000 ms later through
                // postDelayed on the icon view, so it runs on the UI thread.
                anim.setOneShot(true);//设置是否循环播放
                iconView.postDelayed(new Runnable() {
                    public void run() {
                        anim.start();
                    }
                }, 2000);
            }
        }

        mSelectVideoCover = findViewById(R.id.player_select_video_cover_tv);
        mSelectPlayPhotos = findViewById(R.id.player_select_image_cover_tv);
        mSelectVideoCover.setOnClickListener((View v) -> selectVideoCover());
        mSelectPlayPhotos.setOnClickListener((View v) -> selectPictureCover());

        //选中哪一项显示哪一个fragment
        if (tabLayoutActions != null && selectTabIndex != -1) {
            // A selectTabIndex of -1 leaves the default tab selected.
            tabLayoutActions.getTabAt(selectTabIndex).select();
        }

        findViewById(R.id.textViewAddVideo).setOnClickListener(view -> showAddSourceDialog());
        textViewSaveDraft.setOnClickListener(this);
        textViewPublish.setOnClickListener(this);
        // The stored title decides the pencil icon. Text present puts the icon at the end with
        // full width; empty leaves it at the start with wrapped width.
        workTitle = record.getPlaySingDraft().getWorkTitle();
        textViewWorkTitle.applyLinkColor();
        if (!TextUtils.isEmpty(workTitle)) {
            textViewWorkTitle.setText(workTitle);
            setWorkTitleIconEnd();
        } else {
            setWorkTitleIconStart();
        }
        // Tapping the title opens the publish page. After the instrument check it stamps the
        // record time and fills in a missing cover. For modes 6 and 0 it also fills in visual
        // material. It then persists the record and starts PublishWorkActivity, whose result is
        // handled under PUBLISH_FINISH_COMPLETE_REQUEST.
        textViewWorkTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkMultiTrackPublish()) {
                    return;
                }

                // Record time is kept in whole seconds, so 1234567 ms becomes 1234.
                record.setRecordtime(System.currentTimeMillis() / 1000L);
                if (TextUtils.isEmpty(record.getPlaySingDraft().getCover())) {
                    record.getPlaySingDraft().setCover(getDefaultPicParam());
                }
                record.getPlaySingDraft().setNeedShowUnCompleteToast(false);
                // For modes 6 and 0 the branch runs when the picture list is empty or the GIF path
                // is blank. It uses the default clip only when its path and a positive duration
                // are stored and the file exists. Otherwise the draft gets one placeholder image
                // with ID "INVALID_ID" pointing at getDefaultPicParam's path.
                if ((record.getPlaySingMode() == 6
                        || record.getPlaySingMode() == 0)
                        && (ValidationUtils.isEmptyCollection(record.getPlaySingDraft().getPicResourceList())
                        || ValidationUtils.isBlank(record.getPlaySingDraft().getGifPath()))) {
                    String defaultPicPath = record.getPlaySingDraft().getPlaySingDefaultGifPath();
                    int defaultGifDuration = record.getPlaySingDraft().getPlaySingDefaultGifDuration();
                    if (!TextUtils.isEmpty(defaultPicPath) && defaultGifDuration > 0) {
                        if (new File(defaultPicPath).exists()) {
                            record.setGifMp4ResourcePath(defaultPicPath, defaultGifDuration);
                        } else {
                            record.setImageResourcePaths(Arrays.asList(new ImageBean().setImageId
                                    ("INVALID_ID").setImagePath(getDefaultPicParam())));
                        }
                    } else {
                        record.setImageResourcePaths(Arrays.asList(new ImageBean().setImageId
                                ("INVALID_ID").setImagePath(getDefaultPicParam())));
                    }
                }
                record.getPlaySingDraft().setWorkTitle(workTitle);
                // Persists the draft, title included, before the publish page opens.
                RecordOpenHelper.getInstance(getContext()).updateRecord(record);
                getFragmentPresenter().reset();

                PublishWorkActivity.showForResult(CompleteMVPromptPanelFragment.this, record, mRecordOriginSource);

                // Reports the click with record ID, song ID, both mode codes and auto-play as 1 or
                // 0, and with the page path as click source.
                ActionNodeReport.reportClick(getPname(), "下一步",
                        MapUtil.toMultiMap(
                                MapUtil.KV.of("procid", record.getRecordId()),
                                MapUtil.KV.of("songid", record.getSong().getSongid()),
                                MapUtil.KV.of("guitarmode", PlaySingModeUtil.toSingMode(record.getPlaySingMode())),
                                MapUtil.KV.of("materialtype", PlaySingModeUtil.toRoleCode(record.getPlaySingMode())),
                                MapUtil.KV.of("autoplay", record.getPlaySingDraft().isAutoPlay() ? 1 : 0)
                        ),
                        MapUtil.toMap("clksrc", mRecordOriginSource));
                //完成页 下一步
                DataStats.onEvent("singcomplete_next");
            }
        });
    }

    /**
     * 多轨模式至少需要一个有效乐器或和声才能发布；
     * 为TA弹唱模式至少需要一个有效乐器才能发布
     */
    private boolean checkMultiTrackPublish() {
        // Mode 104 counts piano tracks, drum tracks and the chorus tracks whose WAV path does not
        // end in "accompany.wav"; a sum of 0 blocks with a toast. No piano or drum tracks with
        // chorus tracks ".../accompany.wav" and ".../voice.wav" count 1 and pass, while the
        // accompany track alone counts 0 and fails. In any other mode, a for-TA record with no
        // piano tracks fails and everything else passes.
        if (record.getPlaySingMode() == 104) {
            int copy_peanoSize = ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingPianoTrackList());
            int copy_drumSize = ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingDrumTrackList());
            int copy_chorussize = 0;
            int copy_mergeSize = 0;
            if (ValidationUtils.getSize(record.getPlaySingDraft().getmPlaysingChorusTrackList()) > 0) {
                for (PlaySingChorusTrack t : record.getPlaySingDraft().getmPlaysingChorusTrackList()) {
                    if (!t.getWavPath().endsWith("accompany.wav")) {
                        copy_chorussize++;
                    }
                }
            }
            copy_mergeSize = copy_chorussize + copy_drumSize + copy_peanoSize;
            if (copy_mergeSize == 0) {
                Toast.makeText(getActivity(), "至少添加一个有效乐器或和声才能发布", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (record.getExtra().isPlaySingForTA() && ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingPianoTrackList()) == 0) {
            Toast.makeText(getActivity(), "至少添加一个有效乐器才能发布", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Order matters here. completeAPI must be set before the two list loads, and
     * playSingDownloader before loadSoundWaveList and any progress callback that reads it. The
     * cover helpers each start background work that writes into the project directory and the
     * draft.
     */
    @Override
    public void initData() {
        super.initData();
        completeAPI = ServiceLocator.getInstance().getService(CompleteAPI.class);
        playSingDownloader = new PlaySingDownloader(mSubscriptions, new DownloadProgressListener(this));
        copyDefaultCover();
        loadVideoEffectList();
        loadSoundWaveList();
        getUserHeadPhotoPic();
        getAddVideoDefaultCover();//演唱后编辑页添加视频作为发布动态封面
        getOfficialDefaultCover();//精选素材用视频首帧作为发布动态封面
        getSongTopic(record);
    }

    /**
     * initReverbPitchListView runs first because it needs reverbPitchListView from findView and
     * the presenter. After super.initView() the mode-dependent UI is applied and the live window
     * is attached with the current mode.
     */
    @Override
    protected void initView() {
        initReverbPitchListView();
        super.initView();
        updateUI();
        getFragmentPresenter().attachLiveWindow(record.getPlaySingMode(), liveWindow, this);
    }

    /**
     * Creates the presenter once; later calls only hand it the new record.
     */
    @Override
    public void initFragmentPresenter(Record record) {
        if (mFragmentPresenter == null) {
            mFragmentPresenter = new VideoPromptPanelPresenter(this);
        }
        mFragmentPresenter.setRecord(record);
    }

    /**
     * Inflates the panel layout and stores the fragment's page path in mRecordOriginSource, which
     * every click report sends as its source.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.play_complete_video_record_prompt_panel_new, container, false);
        addPageNodeToParent();
        mRecordOriginSource = com.jess.arms.base.page.PageNames.getFragmentPagePath(this);
        return contentView;
    }

    /**
     * Allows one picture per 4 s of song, at most 9, truncated. A 30000 ms song gives 7.5, so 7; a
     * 50000 ms song gives 9; a song under 4000 ms gives 0. The size limit is the duration in whole
     * seconds (30000 ms gives 30), and pictures are cropped 4:3.
     */
    private void intoAlbum() {

        //最多9张，每张4s
        int maxNum = (int) Math.min(record.getDuration() / 4.0f / 1000.0f, 9.0f);
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setPickType(ImagePickType.MULTI);
        builder.setCameraEnabled(false);
        builder.setMaxSize((long) record.getDuration() / 1000L);
        builder.setMaxNum(maxNum);
        builder.setMultiSelect(false);
        builder.setCropRect(4, 3, 0, 0);
        builder.startPickerForType(getActivity(), REQUEST_ALBUM_CODE, ImageDataCustomeActivity.class, 3);
    }


    /**
     * Consumes every back press; leaving is decided by the sheet in completeClose.
     */
    @Override
    public boolean onBackPressed() {
        completeClose();
        return true;
    }

    /**
     * Shows one of two close sheets. For a draft, or an add-track re-record whose origin is not
     * local, item 0 finishes the activity, deleting the record only for such a re-record not
     * opened from a draft. Otherwise item 0 starts a fresh recording of the same song and item 1
     * resets the material. After either, and for any other index the sheet delivers, the record is
     * deleted and the activity finished.
     */
    @Override
    protected void completeClose() {
        if (mFromDraft || (mFromAddTrackRecord && !addTrackOriFromLocal)) {//从草稿或合拍重录进入
            String[] items = getResources().getStringArray(R.array.play_close_prmot_from_draft);
            DialogHelper.showListDialog(getContext(), items, new ActionSheet.ActionSheetAdapter() {

                @Override
                public void onItemClick(ActionSheet actionSheet, int indexInAdapter) {
                    switch (indexInAdapter) {
                        case 0:
                            // Any exception here, including a missing activity when finish() is
                            // called, is only logged.
                            try {
                                if (mFromAddTrackRecord && !addTrackOriFromLocal) {//是合拍重录进来，则删除重录的draft
                                    if (!mFromDraft && record != null && record.getPlaySingDraft() != null) {
                                        AppFileUtil.fileExists(AppFileUtils.getProjectDir(record.getProjectId()));
                                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                                    }
                                }
                                getActivity().finish();
                            } catch (Exception e) {
                                CLog.d(TAG, e.getMessage());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, "", "取消");
        } else {
            String[] items = getResources().getStringArray(R.array.play_close_prmot);
            DialogHelper.showListDialog(getContext(), items, new ActionSheet.ActionSheetAdapter() {

                @Override
                public void onItemClick(ActionSheet actionSheet, int indexInAdapter) {
                    try {
                        switch (indexInAdapter) {
                            case 0:

                                // The new recording starts in mode 6 for partner types and 0
                                // otherwise, reusing this draft's config and auto-sing flag.
                                ARouter.getInstance()
                                        .build("/play/record")
                                        .withInt("extra_playsing_mode",
                                                PlayTypeChecks.isPartnerType(record.getPlaySingMode()) ? 6 : 0)
                                        .withBoolean("extra_playsing_use_config", true)
                                        .withString("songid", String.valueOf(record.getSong().getSongid()))
                                        .withSerializable("extra_playsing_config", record.getPlaySingDraft().getPlaySingConfig())
                                        .withBoolean("extra_playsing_need_auto_sing", record.getPlaySingDraft().isAutoPlay())
                                        .navigation();

                                // Clears the picked-image and duration singletons so the next
                                // recording does not inherit this one's pictures.
                                ImageDataModel.getInstance().clearAll();
                                DurationHolder.getInstance().reset();
                                ActionNodeReport.reportClick(getPname(), "重录",
                                        MapUtil.toMultiMap(
                                                MapUtil.KV.of("procid", record.getRecordId()),
                                                MapUtil.KV.of("songid", record.getSong().getSongid()),
                                                MapUtil.KV.of("guitarmode", PlaySingModeUtil.toSingMode(record.getPlaySingMode())),
                                                MapUtil.KV.of("autoplay", record.getPlaySingDraft().isAutoPlay() ? 1 : 0)
                                        ),
                                        MapUtil.toMap("clksrc", mRecordOriginSource));
                                break;
                            case 1:
                                reset();
                                break;
                        }

                        if (record != null && record.getPlaySingDraft() != null) {
                            AppFileUtil.fileExists(AppFileUtils.getProjectDir(record.getProjectId()));
                            RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                        }
                        getActivity().finish();
                    } catch (Exception e) {
                        CLog.d(TAG, e.getMessage());
                    }
                }
            }, "", "取消");
        }
    }

    /**
     * Returns the record to default material. It hides the live window, locks effects, clears the
     * image and duration singletons, and releases the presenter and deletes the shot video when
     * filePath names an existing file. It then clears the original MP4 path, starts copying the
     * bundled clip and sets mode 6 for partner types or 0 otherwise before refreshing the UI. When
     * no shot video exists, the presenter is not released.
     */
    private void reset() {
        if (liveWindow != null) {
            liveWindow.setVisibility(View.GONE);
        }
        disableVideoSoundEffect();
        ImageDataModel.getInstance().clearAll();//清空绑定的图片
        DurationHolder.getInstance().reset();
        if (AppFileUtil.fileExists(filePath)) {
            mFragmentPresenter.release();
            AppFileUtil.deleteFileByPath(filePath);
        }
        record.getPlaySingDraft().setmOriMp4Path(null);
        setDefaultGif();
        record.setPlaySingMode(PlayTypeChecks.isPartnerType(record.getPlaySingMode()) ? 6 : 0);
        updateUI();
    }

    /**
     * Asks for confirmation; only the confirm button calls reset, and both buttons dismiss the
     * dialog.
     */
    private void clearSource() {
        DialogHelper.showConfirmDialog(getActivity(),
                "是否放弃当前素材", "",
                ResourceUtils.getString3(R.string.public_app_ok),
                ResourceUtils.getString3(R.string.public_app_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CLog.d(TAG, "---confirm---");
                        reset();
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CLog.d(TAG, "---cancle---");
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * 清空之前选择过的所有图片
     */

    private void cleanSpace() {
        // Deletes every entry of the project's image source directory, then clears the images held
        // by ImageDataModel. File.delete removes only files and empty folders, so non-empty
        // subfolders remain.
        File file = AppFileUtils.getImageSourceDir(record.getProjectId());
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        ImageDataModel.getInstance().clearImages();
    }

    /**
     * 处理从专辑选取的图片，设置图片，更新缩略图
     */
    private void processImage(final List<ImageBean> originList) {
        try {
            Observable.create(new ObservableOnSubscribe<List<ImageItem>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ImageItem>> emitter) throws Exception {
                    ArrayList<ImageItem> imageItems = new ArrayList<>();
                    // Clearing runs on the io thread before any new picture is saved, so files
                    // from earlier picks do not pile up.
                    cleanSpace();

                    // 将图片缩放裁剪为960*720后缓存在项目目录下
                    for (ImageBean bean : originList) {//拖入的所有图片
                        if(bean!=null&&!TextUtils.isEmpty(bean.getImagePath())){
                            //比例宽高
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;// 设置只获取图片的宽高,不生成对象
                            BitmapFactory.decodeFile(bean.getImagePath(), options);
                            double originHeight = options.outHeight;
                            double originWidth = options.outWidth;
                            // Height over width: a landscape 4000 wide and 3000 high gives 0.75, a
                            // portrait 3000 wide and 4000 high gives 1.333.
                            double hwRatio = originHeight / originWidth;
                            CLog.d(TAG, "裁剪之前的高宽比例originHeight / originWidth == " + hwRatio);
                            // Exact double comparison: only sizes whose ratio is exactly 0.75 can
                            // skip cropping. 4000×3000 without 90° rotation keeps its original
                            // file, while 4000×2999 goes through the crop branch.
                            if (hwRatio == 0.75) {//原始就是4:3比例
                                CLog.d(TAG, "原始图片角度==" + BitmapUtils.readExifRotation(bean.getImagePath()));
                                Bitmap bmp = BitmapUtils.decodeScaledFile(bean.getImagePath());
                                if (BitmapUtils.readExifRotation(bean.getImagePath()) == 90) {//竖图
                                    bmp = BitmapUtils.rotateBitmap(bmp, 90);
                                    // extractThumbnail center-crops to 960×720, and
                                    // scaleCropToAspect then forces 4:3 at that size before the
                                    // JPEG is saved.
                                    Bitmap newBmp = BitmapUtils.scaleCropToAspect(ThumbnailUtils.extractThumbnail(bmp, 960, 720), 960f / 720.0f, 960, 720, true);
                                    final String imagePath = AppFileUtils.getImagePath(record.getProjectId(), System.currentTimeMillis() + "drag");
                                    CLog.d(TAG, "高宽比0.75裁剪之后path=" + imagePath + "   imageBean=" + bean.toString());
                                    BitmapUtils.saveBitmap(newBmp, imagePath, Bitmap.CompressFormat.JPEG);
                                    imageItems.add(new ImageItem(imagePath, bean.getImageId()));
                                } else {//横图
                                    imageItems.add(new ImageItem(bean.getImagePath(), bean.getImageId()));
                                }
                            }else{
                                // Every ratio other than 0.75 goes through decode, optional 90°
                                // rotation, 960×720 crop and save, so its item points at the new
                                // file.
                                Bitmap bmp = BitmapUtils.decodeScaledFile(bean.getImagePath());
                                if (BitmapUtils.readExifRotation(bean.getImagePath()) == 90) {//竖图
                                    bmp = BitmapUtils.rotateBitmap(bmp, 90);
                                }//旋转了
                                Bitmap newBmp = BitmapUtils.scaleCropToAspect(ThumbnailUtils.extractThumbnail(bmp, 960, 720), 960f / 720.0f, 960, 720, true);
                                final String imagePath = AppFileUtils.getImagePath(record.getProjectId(), System.currentTimeMillis() + "drag");
                                CLog.d(TAG, "裁剪之后path=" + imagePath + "   imageBean=" + bean.toString());
                                BitmapUtils.saveBitmap(newBmp, imagePath, Bitmap.CompressFormat.JPEG);
                                imageItems.add(new ImageItem(imagePath, bean.getImageId()));
                            }
                        }

                    }
                    emitter.onNext(imageItems);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<List<ImageItem>>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .safeSubscribe(new ToastErrorObserver<List<ImageItem>>() {
                        @Override
                        public void onNext(List<ImageItem> returnItems) {
                            super.onNext(returnItems);
                            // An empty list, such as when no bean had a path, leaves the draft and
                            // cover unchanged.
                            if (returnItems == null || returnItems.isEmpty()) {
                                return;
                            }
                            //设置缩略图
                            final String thumbPath = returnItems.get(0).imagePath;
                            // The cover becomes the first processed picture.
                            record.getPlaySingDraft().setCover(thumbPath);

                            List<ImageBean> copy_beans = new ArrayList<>();
                            for (ImageItem item : returnItems) {
                                ImageBean bean = new ImageBean();
                                bean.setImageId(item.imageId);
                                bean.setImagePath(item.imagePath);
                                copy_beans.add(bean);
                            }
                            // The mode is picked again from the current mode, which
                            // onActivityResult has already switched for the album result.
                            if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                                record.setPlaySingMode(201);
                            } else {
                                record.setPlaySingMode(101);
                            }
                            record.setImageResourcePaths(copy_beans);

                            getFragmentPresenter().attachLiveWindow(record.getPlaySingMode(), liveWindow, CompleteMVPromptPanelFragment.this);
                            enableVideoSoundEffect();
                            updateUI();
                        }
                    });
        } catch (Exception e) {
            CLog.d(TAG, e.getMessage());
        }
    }


    /**
     * Maps mode to controls. Modes 0 and 6 hide both cover buttons and lock effects; 104 hides
     * them, selects tab 2 and blocks tab taps; 101–103 and 201–203 show both buttons and unlock
     * effects. Any other mode leaves them as they are. A for-TA record then always gets tab 2
     * selected and taps blocked; tab 2 is the instrument page only because of the order in
     * findView.
     */
    private void updateUI() {
        switch (record.getPlaySingMode()) {
            case 0:
            case 6:
                mSelectVideoCover.setVisibility(View.GONE);
                mSelectPlayPhotos.setVisibility(View.GONE);
                disableVideoSoundEffect();
                break;
            case 104:
                mSelectVideoCover.setVisibility(View.GONE);
                mSelectPlayPhotos.setVisibility(View.GONE);
                TabLayout.Tab tabAt = tabLayoutActions.getTabAt(2);//调音tab
                tabAt.select();
                disableEffectOperate();
                break;
            case 101:
            case 102:
            case 103:
            case 201:
            case 202:
            case 203:
                mSelectVideoCover.setVisibility(View.VISIBLE);//视频封面：录制模式没有
                mSelectPlayPhotos.setVisibility(View.VISIBLE);
                enableVideoSoundEffect();

                break;
        }
        if (record.getExtra().isPlaySingForTA()) {
            TabLayout.Tab tabAt = tabLayoutActions.getTabAt(2);//调音tab
            tabAt.select();
            disableEffectOperate();
        }
    }


    /**
     * Selects the draft's stored reverb item, or the config manager's selected item when the draft
     * has none, writing that default back into the draft so saves carry it. The presenter and the
     * list then get the same item, matched in the list by its song-style ID.
     */
    private void initReverbPitchListView() {
        List<ReverbPitchItem> reverbPitchItems = mFragmentPresenter.getReverbPitchItems();

        ReverbPitchItem draftReverbPitchItem = record.getPlaySingDraft().getAudioEffect();
        if (draftReverbPitchItem == null) {
            draftReverbPitchItem = PlayConfigManager.getInstance().getSelectedItem();
            record.getPlaySingDraft().setAudioEffect(draftReverbPitchItem);
        }
        getFragmentPresenter().setReverbPitchItem(draftReverbPitchItem);

        reverbPitchListView.setItemReverbPitchClickListener(reverbPitchItemClickListener);
        reverbPitchListView.bindItems(getActivity(), reverbPitchItems, draftReverbPitchItem.getSongStyleEnum().getId(), true, false, false, "", false);
    }

    /**
     * The sheet's four items, in order album, shoot video, official source and clear, must match
     * the string array's order.
     */
    private void selectPictureCover() {
        String[] items = getResources().getStringArray(R.array.play_readd_source_source);
        DialogHelper.showListDialog(getContext(), items, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int indexInAdapter) {
                switch (indexInAdapter) {
                    case 0:
                        intoAlbum();
                        break;
                    case 1:
                        selectVideo();
                        break;
                    case 2:
                        entryChooseOfficialSrcActivity();
                        break;
                    case 3:
                        clearSource();
                        break;
                    default:
                        break;
                }
            }
        }, "", "取消");
    }

    //从合成制作好的歌曲里面录制
    private void selectVideo() {
        // Mixes the original vocal and accompaniment WAVs into an AAC file at the project's
        // recording path on the io scheduler, with accompaniment first for for-TA records, then
        // opens the video shooting screen with it. Operations and key scales come from the
        // original record string for for-TA records, and from the original chord string for
        // partner types. Otherwise they come from the current record string and stored scales. If
        // the AAC file does not exist, nothing opens.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String wavPath = record.getPlaySingDraft().getmOriVocalWavPath();
                String accompanyPath = record.getPlaySingDraft().getmOriAccomWavPath();
                String recordingPath = AppFileUtils.getRecordingPath(record.getProjectId());
                if (!record.getExtra().isPlaySingForTA()) {
                    ShortVideo.mergeWav2Aac(wavPath, accompanyPath, recordingPath);
                } else {
                    ShortVideo.mergeMultiWav2Aac(new String[]{accompanyPath, wavPath}, recordingPath);
                }
                e.onNext(recordingPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .safeSubscribe(new ToastErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        File file = new File(s);
                        if (file.exists()) {
                            PlaySingSongInfo song = record.getSong();
                            PlaySingRecordInfo info = new PlaySingRecordInfo();
                            info.setProjectId(record.getProjectId());
                            info.setSongName(song.getName());
                            info.setRecordFilePath(s);
                            info.setPlaySingLyric(song.getLyric());
                            if (record.getExtra().isPlaySingForTA()) {
                                info.setPlaySingOperations(record.getPlaySingDraft().getmOriPlaysingRecordStr());
                                info.setKeyScales(InstrumentConfigUtils.parseKeyScales(record.getPlaySingDraft().getmOriPlaysingRecordStr()));
                            }else if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                                info.setPlaySingOperations(record.getPlaySingDraft().getOriPlaySingChordStr());
                                info.setKeyScales(InstrumentConfigUtils.parseKeyScales(record.getPlaySingDraft().getOriPlaySingChordStr()));

                            }else {
                                info.setPlaySingOperations(record.getPlaySingDraft().getmPlaysingRecordStr());
                                info.setKeyScales(record.getPlaySingDraft().getmKeyScales());
                            }
                            ShortVideoRecordingActivity.showShootVideoActivityFromResult(getActivity(), info, ShortVideoRecordingFragment.REQUEST_CODE_FROM_SING_EDIT);
                        }
                    }
                });
    }

    /**
     * Fetches the effect list, marks which entries are on disk and shows them. A failure still
     * shows the list, holding only the no-effect entry. The subscription is kept in
     * mSubscriptions.
     */
    private void loadVideoEffectList() {
        mSubscriptions.add(completeAPI.getSpecialEffectList().subscribe(new Observer<List<VideoEffectBean>>() {
            @Override
            public void onNext(List<VideoEffectBean> result) {

                updateWaveList(checkWaveDownloaded(result));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                updateWaveList(null);
            }
        }));
    }


    /**
     * 加载声波列表
     */
    private void loadSoundWaveList() {
        // Passes the fetched list to the downloader, whose progress returns through
        // DownloadProgressListener and onDownloadProgress to effectWaveAdapter; errors are
        // ignored.
        mSubscriptions.add(completeAPI.getCorrugationList().subscribe(new Observer<List<VideoEffectBean>>() {
            @Override
            public void onNext(List<VideoEffectBean> result) {
                playSingDownloader.downloadEffects(result);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }

    /**
     * Index 1 of the list is enabled only when the record has local drum work, so the list must
     * hold at least two entries.
     */
    @Override
    protected List<SoundWaveBean> getSoundWaveList() {
        List<SoundWaveBean> soundWaveList = SoundWaveConfig.getSoundWaveList(true);
        if (record.hasLocalDrumWork()) {
            soundWaveList.get(1).enable = true;
        } else {
            soundWaveList.get(1).enable = false;
        }
        return soundWaveList;
    }

    /**
     * 下载状态和具体进度
     */
    public void onDownloadProgress(int effect, int progress) {
        // Does nothing until effectWaveAdapter exists; the adapter also receives the downloader's
        // current effect ID and the selection listener.
        if (effectWaveAdapter != null) {
            effectWaveAdapter.updateDownloadProgress(effect, progress, playSingDownloader.getCurrentEffectId(), listener);
        }
    }

    /**
     * The returned listener applies the chosen effect to the presenter and the draft. When
     * playback is not running it calls isReady() instead of starting playback, so a paused panel
     * stays paused.
     */
    private EffectWaveAdapter.OnEffectSelectedListener getUpdateVideoEffectListener() {

        return new EffectWaveAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(int position) {
                getFragmentPresenter().setVideoEffect(effectWaveAdapter.getItem(position).effect);
                record.getPlaySingDraft().setPlaysingVideoEffect(effectWaveAdapter.getItem(position).effect);
                if (!getFragmentPresenter().isPlaying()) { //控制播放暂停时，不调用start
                    getFragmentPresenter().isReady();
                }
            }
        };
    }

    /**
     * A null list from a failed request becomes an empty one, and the no-effect entry is always
     * inserted at index 0 with progress 100. The draft's effect is reselected if set; otherwise
     * entry 0 is selected and stored. [A, B] becomes [no effect, A, B] with no effect selected on
     * a new draft. Without an adapter nothing is shown or stored.
     */
    private void updateWaveList(List<VideoEffectItem> result) {
        if (effectWaveAdapter == null)
            return;
        List<VideoEffectItem> effectWaveList = null;
        if (result == null) {
            effectWaveList = new ArrayList<>();
        } else {
            effectWaveList = result;
        }
        effectWaveList.add(0, new VideoEffectItem(SoundWaveConfig.NO_EFFECT, 100));
        effectWaveAdapter.setNewInstance(effectWaveList);
        VideoEffectBean effect = record.getPlaySingDraft().getPlaysingVideoEffect();
        if (effect != null) {
            //特效是否选中
            updateVideoEffect(new VideoEffectItem(effect, 100));
        } else {
            updateVideoEffect(effectWaveAdapter.getItem(0));
            record.getPlaySingDraft().setPlaysingVideoEffect(effectWaveAdapter.getItem(0).effect);
        }
    }

    /**
     * Modes 6, 0 and partner-play types open the picture cover picker, prefilled with the draft's
     * pictures, only when there are pictures. Other modes open VideoCoverPicker on the GIF path
     * for isKtvType modes and for-TA records, or on the original MP4 otherwise. Its callbacks
     * pause the music while it is open and restart it on dismissal.
     */
    private void selectVideoCover() {
        if (record == null) {
            return;
        }
        if (record.getPlaySingMode() == 6
                || record.getPlaySingMode() == 0
                || PlayTypeChecks.isPlayPartnerType(record.getPlaySingMode())) {
            if (!ValidationUtils.isEmptyCollection(record.getPlaySingDraft().getPicResourceList())) {
                int maxNum = (int) Math.min(record.getDuration() / 4.0f / 1000.0f, 9.0f);
                ImagePickerBuilder builder = new ImagePickerBuilder();
                builder.setPickType(ImagePickType.SINGLE);
                builder.setCameraEnabled(false);
                builder.setMaxSize((long) record.getDuration() / 1000L);
                builder.setPickType(ImagePickType.MULTI);
                builder.setMaxNum(maxNum);
                List<ImageBean> resultList = record.getPlaySingDraft().getPicResourceList();
                builder.addCoverResults(resultList);
                builder.setCropRect(4, 3, 0, 0);
                builder.startPicker(getActivity(), REQUEST_COVER_CODE, ImageResultDataActivity.class);
                CLog.d(TAG, "record.getPlaySingDraft().getPicResourceList().size()==" + record.getPlaySingDraft().getPicResourceList().size());
            } else {
                CLog.d(TAG, "resultList is empty");
            }

        } else {
            String mediaPath;
            if (PlayTypeChecks.isKtvType(record.getPlaySingMode()) || record.getExtra().isPlaySingForTA()) {
                mediaPath = record.getPlaySingDraft().getGifPath();
            } else {
                mediaPath = record.getPlaySingDraft().getmOriMp4Path();
            }
            VideoCoverPicker videoCoverPicker = new VideoCoverPicker();
            videoCoverPicker.show(
                    getActivity(),
                    contentView,
                    mediaPath,
                    record.getPlaySingDraft(),
                    record,
                    new VideoCoverPicker.CoverPickerCallback() {
                        @Override
                        public void onDismissed() {
                            CompleteMVPromptPanelFragment
                                    .this.startPlayMusic();
                        }

                        @Override
                        public void pause() {

                            CompleteMVPromptPanelFragment.this.pauseMusic();
                        }
                    });
        }
    }

    /**
     * Empty-title look: the width wraps the hint and the pencil sits before the text.
     */
    private void setWorkTitleIconStart() {
        ViewGroup.LayoutParams layoutParams = textViewWorkTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textViewWorkTitle.setLayoutParams(layoutParams);
        textViewWorkTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_ic_edit_desc_alpha60, 0, 0, 0);
    }

    /**
     * Title-present look: full width with the pencil at the end.
     */
    private void setWorkTitleIconEnd() {
        ViewGroup.LayoutParams layoutParams = textViewWorkTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        textViewWorkTitle.setLayoutParams(layoutParams);
        textViewWorkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play_ic_edit_desc, 0);
    }

    /**
     * Page name sent with every click report; for-TA records report under their own page.
     */
    public String getPname() {
        return record.getExtra().isPlaySingForTA() ? "弹唱_弹琴完成页" : "创作流程_完成页";
    }

    /**
     * Album picks switch the mode to 201 or 101 and go to processImage; a cover pick is copied to
     * the custom cover path in the background. The publish page's result finishes the activity on
     * OK and takes back the title and cooperation flag. Code 100 takes an official clip and its
     * duration (mode 202 or 102), and a shot video sets the MP4 path (mode 203 or 103). Every case
     * except the album pick ends with updateUI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final List<ImageBean> resultList = data.getParcelableArrayListExtra("ImageBeans");
                    if (resultList == null || resultList.isEmpty()) {
                        return;
                    }

                    if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                        record.setPlaySingMode(201);
                    } else {
                        record.setPlaySingMode(101);
                    }

                    processImage(resultList);
                }
                break;
            case REQUEST_COVER_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final List<ImageBean> resultList = data.getParcelableArrayListExtra("ImageBeans");
                    if (resultList == null || resultList.isEmpty()) {
                        return;
                    }
                    // Only the first returned picture becomes the cover.
                    final ImageBean bean = resultList.get(0);
                    if (bean != null) {
                        CLog.d(TAG, "resultList.size()=" + resultList.size() + " bean==" + bean.toString());
                        Observable.create(new ActionObservable<>(new Action() {
                            @Override
                            public void run() {
                                try {
                                    // When the copy throws IOException the error is logged and the
                                    // cover keeps its old path.
                                    if (!TextUtils.isEmpty(bean.getImagePath())) { //用现有的封面了
                                        File pathFile = new File(bean.getImagePath());
                                        File coverFile = new File(AppFileUtils.getCustomCoverPath(record.getProjectId()));
                                        AppFileUtil.copyFile(pathFile, coverFile);
                                        record.getPlaySingDraft().setCover(coverFile.getAbsolutePath());
                                    }
                                } catch (IOException e) {
                                    CLog.d(TAG, e.getMessage());
                                }
                            }
                        })).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                                .safeSubscribe(new ToastErrorObserver<>());
                    }
                }
                // Runs even when the picker was cancelled.
                updateUI();
                break;
            case PublishWorkActivity.PUBLISH_FINISH_COMPLETE_REQUEST:
                // An OK result finishes the hosting activity; the returned title and flags are
                // still copied into the record below.
                if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                    getActivity().finish();
                }
                if (data != null) {
                    workTitle = data.getStringExtra("work_title");
                    record.getPlaySingDraft().setWorkTitle(workTitle);
                    // Cooperation defaults to allowed when the extra is absent. The random-lyric
                    // flag is set, which the publish click checks before appending a lyric word.
                    boolean isAllowCooperate = data.getBooleanExtra("key_is_allow_cooperate", true);
                    record.getExtra().setAllowCooperate(isAllowCooperate);
                    record.getExtra().setRandomLyric(true);
                    if (!TextUtils.isEmpty(workTitle)) {
                        textViewWorkTitle.setText(workTitle);
                        setWorkTitleIconEnd();
                        ActionNodeReport.reportClick(getPname(), "编辑描述完成", MapUtil.toMap("procid", record.getRecordId()), MapUtil.toMap("clksrc", mRecordOriginSource));
                    }
                }
                updateUI();
                break;
            case 100://获取精选素材
                if (resultCode == Activity.RESULT_OK) {
                    // Both extras must be present, and a missing duration value defaults to 0.
                    if (data != null && data.hasExtra("selected_source_path") && data.hasExtra("selected_source_duration")) {
                        String gifPath = data.getStringExtra("selected_source_path");
                        int gifDuration = data.getIntExtra("selected_source_duration", 0);

                        if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                            record.setPlaySingMode(202);
                        } else {
                            record.setPlaySingMode(102);
                        }
                        record.setGifMp4ResourcePath(gifPath, gifDuration);
                        OfficialSrcModel gifModel = (OfficialSrcModel) data.getSerializableExtra("key_current_selected_photo");
                        record.getPlaySingDraft().setGifModel(gifModel);
                        getFragmentPresenter().attachLiveWindow(record.getPlaySingMode(), liveWindow, CompleteMVPromptPanelFragment.this);
                        enableVideoSoundEffect();
                        getOfficialDefaultCover();
                    }
                } else {
                    // A cancelled result carrying selected_source_error shows a download-error
                    // toast.
                    if (data != null && data.hasExtra("selected_source_error")) {
                        Toast.makeText(getContext(), R.string.play_gif_download_error, Toast.LENGTH_SHORT).show();
                    }
                }
                updateUI();
                break;
            case ShortVideoRecordingFragment.REQUEST_CODE_FROM_SING_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    // The shot video's path is kept in filePath, which reset later deletes.
                    filePath = data.getStringExtra(ShortVideoRecordingFragment.RESULT_DATA_FOR_VIDEO_PATH);
                    if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                        record.setPlaySingMode(203);
                    } else {
                        record.setPlaySingMode(103);
                    }
                    record.getPlaySingDraft().setmOriMp4Path(filePath);
                    getFragmentPresenter().attachLiveWindow(record.getPlaySingMode(), liveWindow, CompleteMVPromptPanelFragment.this);
                    getAddVideoDefaultCover();
                    enableVideoSoundEffect();
                }
                updateUI();
                break;
        }
    }

    /**
     * Pauses before the superclass so playback and audio focus stop first; onResume restarts only
     * after the superclass has resumed.
     */
    @Override
    public void onPause() {
        pauseMusic();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPlayMusic();
    }

    /**
     * Stores the current title and persists the whole record.
     */
    @Override
    protected void saveCurrentData() {
        record.getPlaySingDraft().setWorkTitle(workTitle);
        RecordOpenHelper.getInstance(getContext()).updateRecord(record);
    }

    /**
     * Stops downloads and playback, applies the stop state directly rather than through the
     * handler, then cancels the publisher before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        if (playSingDownloader != null){
            playSingDownloader.cancelDownloads();
        }
        if (mFragmentPresenter != null) {
            mFragmentPresenter.pausePlayback();
        }
        renderStopState();
        mPresenter.cancel();
        super.onDestroy();
    }

    /**
     * For shot videos (modes 203 and 103) saves the first frame, cropped to 720×900 and
     * compressed, as the project's default cover in the background, then points the draft's cover
     * at it. Drafts without an original MP4 path are skipped.
     */
    private void getAddVideoDefaultCover() {
        if (record == null || record.getPlaySingDraft() == null || TextUtils.isEmpty(record.getPlaySingDraft().getmOriMp4Path())) {
            return;
        }
        if (record.getPlaySingMode() == 203 || record.getPlaySingMode() == 103) {
            String path = record.getPlaySingDraft().getmOriMp4Path();
            try {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String imagePath = String.valueOf(System.currentTimeMillis());
                        Bitmap newBmp = getVideoFirstFrame(path, 720, 900);
                        BitmapUtils.saveJpeg(newBmp, AppFileUtils.getDefaultCoverPath(record.getProjectId()));
                        e.onNext(imagePath);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .safeSubscribe(new ToastErrorObserver<String>() {
                            @Override
                            public void onNext(String imagePath) {
                                super.onNext(imagePath);
                                record.getPlaySingDraft().setCover(AppFileUtils.getDefaultCoverPath(record.getProjectId()));

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //有头像时优先用头像截图作为默认封面
    private String getDefaultPicParam() {
        // Returns the head-photo file saved by getUserHeadPhotoPic when the user is logged in, has
        // a head-photo URL and that file exists; every other case returns the default cover path.
        // A logged-in user whose photo has not finished saving still gets the default cover.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null && loginService.getLoginResult() != null) {
            if (TextUtils.isEmpty(loginService.getLoginResult().getUser().getHeadphoto())) {
                return AppFileUtils.getDefaultCoverPath(record.getProjectId());
            }
            File headPhotoFile = new File(AppFileUtils.getHeadPhotoPath(record.getProjectId()));
            if (headPhotoFile.exists()) {
                return headPhotoFile.getAbsolutePath();
            }
            return AppFileUtils.getDefaultCoverPath(record.getProjectId());
        }
        return AppFileUtils.getDefaultCoverPath(record.getProjectId());
    }

    /**
     * 根据视频路径获取首帧截图
     */
    private Bitmap getVideoFirstFrame(String path, int width, int height) {
        // The thumbnail can be null; extractThumbnail then center-crops to exactly width×height
        // and recycles the source. Only sizes of at least 720×900 are compressed under 100 KB. The
        // 720×900 shot-video cover is compressed, while 960×720 covers are not, since 720 < 900.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bmp != null) {
            bmp = ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        if (width >= 720 && height >= 900) {
            bmp = BitmapUtils.compressBitmapUnder100Kb(bmp);
        }
        return bmp;
    }

    /**
     * Skips records without extra data or already marked as topic. Otherwise it asks for
     * recommended topics with play mode 5 for for-TA records or the mapped mode. A non-empty
     * answer replaces the title with the joined topic texts and marks the record, so later calls
     * skip it.
     */
    private void getSongTopic(Record record) {
        if (record == null || record.getExtra() == null) {
            return;
        }
        if (!record.getExtra().isTopic() && record.getSong() != null) {
            int playMode = record.getExtra().isPlaySingForTA() ? 5 : PlayModeMapper.toPlayMode(record.getPlaySingMode(), 0);
            ServiceLocator
                    .getInstance()
                    .getService(SearchApi.class)
                    .getRecommendedTopics(record.getSong().getSongid() + "", playMode)
                    .subscribe(new ErrorToastSubscriber<TopicInfoWrapper>() {
                        @Override
                        public void onNext(TopicInfoWrapper value) {
                            super.onNext(value);
                            // Answers arriving while the fragment is not resumed are discarded
                            // without marking the record.
                            if (!isResumed()) {
                                return;
                            }
                            if (ValidationUtils.isNotEmptyCollection(value.getTopics())) {
                                StringBuilder desc = new StringBuilder();
                                for (TopicChildrenInfo info : value.getTopics()) {
                                    TopicBase entry = info;
                                    desc.append(new ClawTopicBean(entry.getTopic()).toTopicText());
                                }
                                textViewWorkTitle.setText(desc.toString());
                                workTitle = desc.toString();
                                record.getExtra().setTopic(true);
                            }
                        }
                    });
        }
    }

    /**
     * 精选素材或为TA弹唱时用视频首帧作为发布动态封面
     */
    private void getOfficialDefaultCover() {
        // Only official clips (modes 202 and 102) and for-TA records with a GIF path get a cover
        // here: the first frame at 960×720, uncompressed, saved as the default cover. On success
        // DurationHolder's progress is reset to 0 and the draft points at that cover.
        if (record == null || record.getPlaySingDraft() == null || TextUtils.isEmpty(record.getPlaySingDraft().getGifPath())) {
            return;
        }
        if (record.getPlaySingMode() == 202 || record.getPlaySingMode() == 102 || record.getExtra().isPlaySingForTA()) {
            String path = record.getPlaySingDraft().getGifPath();
            try {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        Bitmap newBmp = getVideoFirstFrame(path, 960, 720);
                        BitmapUtils.saveJpeg(newBmp, AppFileUtils.getDefaultCoverPath(record.getProjectId()));
                        e.onNext("");
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .safeSubscribe(new ToastErrorObserver<String>() {
                            @Override
                            public void onNext(String imagePath) {
                                super.onNext(imagePath);
                                DurationHolder.getInstance().progress = 0.0f;
                                record.getPlaySingDraft().setCover(AppFileUtils.getDefaultCoverPath(record.getProjectId()));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the user's head photo, crops it to 4:3 at 960×720 and saves it as JPEG at the
     * project's head-photo path, where getDefaultPicParam looks for it. The save happens in the
     * load callback, so until then getDefaultPicParam falls back to the default cover; a failed
     * load saves nothing.
     */
    private void getUserHeadPhotoPic() {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService == null || loginService.getLoginResult() == null) {
            return;
        }
        String copy_urlStr = loginService.getLoginResult().getUser().getHeadphoto();
        if (TextUtils.isEmpty(copy_urlStr)) {
            return;
        }
        final ImageCallback target = new ImageCallback<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
            }

            @Override
            public void onLoaded(Bitmap resource) {
                Bitmap copy_newBmp = BitmapUtils.scaleCropToAspect(resource, 4f / 3.0f, 960, 720, false);
                try {
                    BitmapUtils.saveJpeg(copy_newBmp, AppFileUtils.getHeadPhotoPath(record.getProjectId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ImageManager.loadBitmap2(ArmsUtils.getContext(), copy_urlStr, target, ImageManager.ImageType.LARGE);
    }

    //设置默认视频素材，并截取首帧作为封面
    private void setDefaultGif() {
        // Copies the bundled clip into the project and saves its first frame at 960×720 as the
        // default cover. On success it stores the clip path, a duration of 6 and that cover in the
        // draft. The title click in findView falls back to this clip for modes 6 and 0.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String path = AppFileUtils.getDefaultGifPath(record.getProjectId());
                AppFileUtil.copyAsset(ArmsUtils.getContext(), path, "playsing_default_official_resource.mp4");
                Bitmap newBmp = getVideoFirstFrame(path, 960, 720);
                BitmapUtils.saveJpeg(newBmp, AppFileUtils.getDefaultCoverPath(record.getProjectId()));
                e.onNext(path);
            }
        })
                .compose(this.<String>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .safeSubscribe(new ToastErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        record.getPlaySingDraft().setPlaySingDefaultGifPath(s);
                        record.getPlaySingDraft().setPlaySingDefaultGifDuration(6);
                        record.getPlaySingDraft().setCover(AppFileUtils.getDefaultCoverPath(record.getProjectId()));
                    }
                });

    }

    /**
     * Offers the same choices as selectPictureCover without the clear item: 0 album, 1 shoot
     * video, 2 official source. Exceptions from them are logged.
     */
    private void showAddSourceDialog() {
        String[] items = getResources().getStringArray(R.array.play_add_video_source);
        DialogHelper.showListDialog(getContext(), items, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int indexInAdapter) {
                try {
                    switch (indexInAdapter) {
                        case 0:
                            intoAlbum();
                            break;
                        case 1:
                            selectVideo();
                            break;
                        case 2:
                            entryChooseOfficialSrcActivity();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    CLog.d(TAG, e.getMessage());
                }
            }
        }, "添加精美视觉素材，让作品更生动", "取消");
    }

    @Override
    public void onClick(View v) {
        // Save draft and publish both run the instrument check first.
        if (v.getId() == R.id.save_draft) {
            if (!checkMultiTrackPublish()) {
                return;
            }
            mPresenter.saveDraft(v.getContext(), record, workTitle);
            ActionNodeReport.reportClick(getPname(), "存草稿", MapUtil.toMultiMap(
                    MapUtil.KV.of("procid", record.getRecordId()),
                    MapUtil.KV.of("guitarmode", PlaySingModeUtil.toSingMode(record.getPlaySingMode())),
                    MapUtil.KV.of("materialtype", PlaySingModeUtil.toRoleCode(record.getPlaySingMode())),
                    MapUtil.KV.of("autoplay", record.getPlaySingDraft().isAutoPlay() ? 1 : 0),
                    MapUtil.KV.of("clksrc", mRecordOriginSource)
            ));

        } else if (v.getId() == R.id.publish) {
            if (!checkMultiTrackPublish()) {
                return;
            }
            // Publishing appends one random word of the simple lyric when the title is empty or no
            // random lyric was added yet. For "a b c" and Math.random() 0.5 the index is (int) 1.5
            // = 1, so "Hi" becomes "Hi b" and an empty title becomes "b". An empty lyric splits
            // into one empty word, so "Hi" becomes "Hi ".
            String descPublish = workTitle;
            if (TextUtils.isEmpty(descPublish) || !record.getExtra().hasRandomLyric()) {
                String[] lyricWords = record.getSong().getSimpleLyric().split(" ");
                if (lyricWords.length > 0) {
                    descPublish = (TextUtils.isEmpty(descPublish) ? "" : descPublish + " ") + lyricWords[(int) (Math.random() * lyricWords.length)];
                    record.getExtra().setRandomLyric(true);
                }
            }
            record.getPlaySingDraft().setWorkTitle(descPublish);
            mPresenter.publish(v.getContext(), record, mRecordOriginSource);
        } else if (v.getId() == R.id.teenager_model_rePlay) {
            // Replay starts a new recording in teenagers model, then clears the singletons,
            // deletes this record and finishes. Play-again resets the material first and then
            // deletes and finishes the same way.
            ARouter.getInstance()
                    .build("/play/record")
                    .withInt("extra_playsing_mode",
                            PlayTypeChecks.isPartnerType(record.getPlaySingMode()) ? 6 : 0)
                    .withBoolean("extra_playsing_use_config", true)
                    .withString("songid", String.valueOf(record.getSong().getSongid()))
                    .withSerializable("extra_playsing_config", record.getPlaySingDraft().getPlaySingConfig())
                    .withBoolean("extra_playsing_need_auto_sing", record.getPlaySingDraft().isAutoPlay())
                    .withBoolean("extra_playsing_is_teenager_model", true)
                    .navigation();

            ImageDataModel.getInstance().clearAll();
            DurationHolder.getInstance().reset();
            if (record != null && record.getPlaySingDraft() != null) {
                AppFileUtil.fileExists(AppFileUtils.getProjectDir(record.getProjectId()));
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
            }
            getActivity().finish();
        } else if (v.getId() == R.id.teenager_model_play_again) {
            reset();
            if (record != null && record.getPlaySingDraft() != null) {
                AppFileUtil.fileExists(AppFileUtils.getProjectDir(record.getProjectId()));
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
            }
            getActivity().finish();
        }
    }

    /**
     * Stops playback, queues the pause render state and gives up audio focus.
     */
    @Override
    public void pauseMusic() {
        mFragmentPresenter.pausePlayback();
        completeMVRecordFragmentHandler.sendEmptyMessage(UPDATE_RENDER_PAUSE_STATE);
        mActivityPresenter.abandonAudioFocus();

    }

    /**
     * Only queues the play render state and requests focus; unlike startPlayMusic, it does not
     * resume the presenter.
     */
    public void continuePlayMusic() {
        completeMVRecordFragmentHandler.sendEmptyMessage(UPDATE_RENDER_PLAY_STATE);
        mActivityPresenter.requestAudioFocus();
    }

    @Override
    public void startPlayMusic() {
        super.startPlayMusic();
        mFragmentPresenter.resumePlayback();
        completeMVRecordFragmentHandler.sendEmptyMessage(UPDATE_RENDER_PLAY_STATE);
        mActivityPresenter.requestAudioFocus();
    }

    /**
     * Progress arrives in seconds, possibly off the main thread, and is ignored while the seek bar
     * is dragged. Otherwise it is rendered on the main thread in milliseconds (12.3456 s gives
     * 12345 ms), with the GIF frame position floored, so 3.9 gives 3.
     */
    @Override
    public void onProgress(float time) {
        if (isDraggingMusicSeek()) {
            return;
        }
        CommonUtils.postToMainThread(() -> {
            long playProgress = (long) (time * 1000); //毫秒单位
            int gifPosition = (int) Math.floor(mFragmentPresenter.getPlaybackPosition());
            renderPlayProgressAndLrc(playProgress, mPlayTimeMills, gifPosition);
        });
    }
}
