/*
 * Hosts one of three add-track fragments, chosen by the injected type. Extras are injected into
 * fields before the screen is made full screen. When the data is not local and a work id is
 * present, the work info is fetched on an IO thread. Its song id, config, media, cover and the
 * WorkInfo object itself are written back into the activity's own intent. The fragment is then
 * built through ARouter from the intent's extras and placed in the container, with a loading
 * dialog shown while the fetch runs.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.play.R;
import com.obtara.module.play.contract2.PlaySingAuxView;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.presenter.AddTrackRecordPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/play/addTrackRecord")
public class AddTrackRecordActivity extends BaseActivity<AddTrackRecordPresenter> implements PlaySingAuxView, CancelAdapt {
    private static final String TAG = AddTrackRecordActivity.class.getSimpleName();
    /**
     * Selects the fragment route in getPathFromType: 0 gives chorus, 1 gives piano, 2 gives drum,
     * and any other value gives null.
     */
    @Autowired(name = "type")
    int type;
    @Autowired(name = "workid")
    String workId;
    /**
     * When true, no network fetch happens, even if workId is set.
     */
    @Autowired(name = "extra_playsing_add_track_from_native_bool")
    boolean mFromLocalData;
    @Autowired(name = "extra_playsing_add_track_from_ori_source")
    boolean mOriFromLocalData;
    @Autowired(name = "songid")
    String mSongId;
    @Autowired(name = "extra_playsing_add_track_record_string")
    Record mRecord;
    @Autowired(name = "extra_playsing_config_url")
    String mUsePlaySingConfigUrl;
    String mRecordId;
    /**
     * Resolved once, when the activity is constructed, and used only to fetch work info in
     * dispatchPlayFragment.
     */
    PlaySingAPI mPlaySingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);

    /**
     * Created by showLoading and dismissed and cleared by hideLoading.
     */
    private LoadingDialog mLoadingDialog;
    public AddTrackRecordActivity() {
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.play_activity_add_track_record;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        dispatchPlayFragment();
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    /**
     * Lets each BaseFragment consume the back press in list order. The first one that returns true
     * stops the default behaviour.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment frag : fragmentList) {
            if (frag instanceof BaseFragment) {
                if (((BaseFragment) frag).onBackPressed()) {
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injection must run before dispatchPlayFragment reads type, workId and mFromLocalData.
        ARouter.getInstance().inject(this);
        configFullScreen();
    }

    @Override
    public void showLoading() {
        // Posted to the main thread because showLoading is called from inside flatMap, which runs
        // on the IO scheduler. The isFinishing check avoids building a dialog for an activity that
        // is closing.
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    LoadingDialog.Builder builder = LoadingDialog.builder(AddTrackRecordActivity.this);
                    builder.setMessage("请稍后");
                    mLoadingDialog = builder.create();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists. Clearing the field lets a later showLoading create a
        // fresh dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void configFullScreen() {
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 28 on, lets the window draw into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void dispatchPlayFragment() {
        // Example: mFromLocalData false and workId "123" give true, so the work info is fetched.
        // mFromLocalData true, or an empty workId, gives false.
        boolean downLoad = !this.mFromLocalData && !TextUtils.isEmpty(workId);
        rx.Observable.just(downLoad).flatMap(new Func1<Boolean, rx.Observable<WorkInfo>>() {
            @Override
            public rx.Observable<WorkInfo> call(Boolean aBoolean) {
                if (aBoolean) {
                    showLoading();
                    return mPlaySingAPI.getWorkInfo(workId);
                }

                // A null value is emitted rather than an empty stream so that onNext still runs
                // and the fragment is still created from the original extras.
                return rx.Observable.just((WorkInfo) null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<WorkInfo>() {
            @Override
            public void onNext(WorkInfo workInfo) {
                super.onNext(workInfo);
                if (workInfo != null) {
                    // The activity's own intent is updated so that getIntent().getExtras() in the
                    // next step passes the fetched values to the fragment. Fields that were
                    // already injected keep their old values.
                    Intent intent = getIntent();
                    intent.putExtra("songid", workInfo.getSong().getSongId());
                    intent.putExtra("extra_playsing_config_url", workInfo.getConfig());
                    intent.putExtra("extra_playsing_add_track_work_url_string", workInfo.getMedia());
                    intent.putExtra("extra_playsing_add_track_work_cover_url_string", workInfo.getCover());
                    intent.putExtra("extra_playsing_work_info", workInfo);
                }
                Fragment f = (Fragment) ARouter.getInstance().build(getPathFromType(type)).
                        with(getIntent().getExtras()).navigation();
                // When navigation yields no fragment, the dialog is hidden and the container is
                // left unchanged.
                if (f == null) {
                    hideLoading();
                    return;
                }
                // replace removes any fragment already in the container before adding the new one.
                AddTrackRecordActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Hides the dialog after the base subscriber has handled the error, so a failed
                // fetch does not leave it on screen.
                super.onError(e);
                hideLoading();
            }
        });
    }

    private String getPathFromType(int itemType) {
        switch (itemType) {
            case 0:
                return "/play/addTrackRecord/chorus";
            case 1:
                return "/play/addTrackRecord/play_piano";
            case 2:
                return "/play/addTrackRecord/beat_drum";
            default:
                return null;
        }
    }
}
