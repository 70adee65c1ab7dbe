/*
 * Shows a bottom-sheet dialog for a work with two child fragments, a list view and a teamwork
 * view, switched by index. Switching also updates the header. initData reads the work and source
 * from the arguments, builds the presenter and child fragments, shows the list and asks the
 * presenter for the count and flags. The presenter's results arrive through setIsBlocked,
 * setIsDeleteWork and setTextDerivativesNum. Record buttons dismiss the dialog, request recording
 * and storage permissions, and route to a record page only when every permission is granted.
 */
package com.obtara.module.claw.audiofeed.dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.fragment.PlayBondListFragment;
import com.obtara.module.claw.audiofeed.fragment.PlayBondTeamworkFragment;
import com.obtara.module.claw.audiofeed.presenter.PlayBondDialogPresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the record buttons, the count label, back and playback are all handled in onClick.
 */
public class PlayBondDialogFragment extends BaseDialogFragment implements View.OnClickListener{


    private View mRootView;
    private ImageView mImgBack;

    private ViewGroup mLayoutTeamworkNum;
    private ViewGroup mLayoutTeamworkMode;

    private ViewGroup teamwork_group;


    private TextView mTextTitle;
    private TextView mTextDerivativesNum;

    private TextView mTextTeamworkWork;
    private Fragment currFragment;

    private TextView playBack;



    private List<Fragment> mFragments;
    private WorkInfo mWorkInfo;
    private String mOriginSource;

    private PlayBondDialogPresenter mPresenter;

    /**
     * Indices into mFragments: 0 is PlayBondListFragment and 1 is PlayBondTeamworkFragment,
     * matching the order in initData.
     */
    private static final int SWITCH_BOND_FRAGMENT = 0;
    private static final int SWITCH_BOND_TEAMWORK_FRAGMENT = 1;

    /**
     * Called with an empty string after the dialog is dismissed.
     */
    private Action1 dissAction;
    /**
     * Set through setIsBlocked; when true, openPlayRecord refuses to start.
     */
    private boolean isBlocked = false;//是否能合作
    /**
     * Set through setIsDeleteWork; when true, openPlayRecord refuses to start.
     */
    private boolean isDeleteWork = false;//作品是否被删除
    /**
     * Count last passed to setTextDerivativesNum; it is used in the teamwork header title.
     */
    private int teamworkNum;

    private void initView(View view){
        mRootView = view;

        mLayoutTeamworkNum = view.findViewById(R.id.layout_teamwork_num);
        mLayoutTeamworkMode = view.findViewById(R.id.layout_teamwork_mode);
        teamwork_group = view.findViewById(R.id.teamwork_group);


        mTextTeamworkWork = view.findViewById(R.id.text_teamwork_work);

        playBack = view.findViewById(R.id.textViewPlayback);

        playBack.setOnClickListener(this);
        mImgBack = view.findViewById(R.id.img_back);
        mImgBack.setOnClickListener(this);


        mTextDerivativesNum = view.findViewById(R.id.text_derivatives_num);
        mTextDerivativesNum.setOnClickListener(this);

        mTextTitle = view.findViewById(R.id.text_title);

        mRootView.findViewById(R.id.text_piano).setOnClickListener(this);
        mRootView.findViewById(R.id.text_draft).setOnClickListener(this);
        mRootView.findViewById(R.id.text_harmony).setOnClickListener(this);
        mRootView.findViewById(R.id.text_myself_sing).setOnClickListener(this);

        // Back is consumed only while the teamwork fragment is current, returning to the list.
        // Otherwise it returns false and the dialog handles back itself.
        getDialog().setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isBack = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (currFragment instanceof PlayBondTeamworkFragment){
                        switchChildFragment(SWITCH_BOND_FRAGMENT);
                        isBack = true;
                    }


                }
                return isBack;
            }
        });



    }

    /**
     * Checks run in order: blocked, deleted, missing work info, then cooperation disabled
     * (getIsAllowCooperate 0). Each failure shows a message and returns without dismissing.
     */
    private void openPlayRecord(int type,String originSource){
        if (isBlocked) {
            SnackbarUtils.showFailure(getContext(), "由于作者设置，您不能合作");
            return;
        }

        if (isDeleteWork) {
            SnackbarUtils.showFailure(getContext(), "由于作品被删除，您不能合作");
            return;
        }

        if(mWorkInfo == null) return;
        if(mWorkInfo.getIsAllowCooperate() ==0){
            SnackbarUtils.showMessage(getContext(),"作品已被设置为不可合作");
            return;
        }

        // The dialog is dismissed before permissions are requested, so any later denial happens
        // with the dialog already closed.
        dismiss();

        final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionUtil.makeSurePermissions(getActivity(), 7, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // Request code 7 matches the code passed above. flag stays true only if each of
                // the three requested permissions is in the granted list; for example, when only
                // RECORD_AUDIO is granted, nothing opens.
                if (requestCode == 7) {
                    boolean flag = true;
                    for (String perm : permissions) {
                        if (!perms.contains(perm)) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        // The record page gets the track type from onClick (1 for text_piano, 2
                        // for text_draft, 0 for text_harmony) along with the song, config, media,
                        // cover and the whole WorkInfo.
                        ARouter.getInstance()
                                .build("/play/addTrackRecord")
                                .withInt("type", type)
                                .withBoolean("extra_playsing_add_track_from_native_bool", false)
                                .withBoolean("extra_playsing_add_track_from_ori_source", false)
                                .withString("songid", mWorkInfo.getSong().getSongId())
                                .withString("extra_playsing_config_url", mWorkInfo.getConfig())
                                .withString("extra_playsing_add_track_work_url_string", mWorkInfo.getMedia())
                                .withString("extra_playsing_add_track_work_cover_url_string", mWorkInfo.getCover())
                                .withSerializable("extra_playsing_work_info", mWorkInfo)
                                .withString("extra_statistic_record_origin_source", originSource)
                                .navigation();

                    }
                }
            }

            // Denial is ignored; the dialog is already gone, so nothing further happens.
            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedAlwaysPerms) {

            }
        });


    }


    /**
     * Header for the list view: the mode, count and group sections are shown, back is hidden and
     * the title is fixed.
     */
    private void showPlayBondFragment(){
        mLayoutTeamworkMode.setVisibility(View.VISIBLE);
        mLayoutTeamworkNum.setVisibility(View.VISIBLE);
        teamwork_group.setVisibility(View.VISIBLE);
        mImgBack.setVisibility(View.GONE);
        mTextTitle.setText("一起玩乐队");

    }

    /**
     * Header for the teamwork view: those sections are hidden, back is shown and the title shows
     * the formatted teamworkNum.
     */
    private void  showPlayBondTeamworkFragment(){
        mLayoutTeamworkMode.setVisibility(View.GONE);
        mLayoutTeamworkNum.setVisibility(View.GONE);
        teamwork_group.setVisibility(View.GONE);
        mImgBack.setVisibility(View.VISIBLE);
        mTextTitle.setText(UiUtils.formatCount(teamworkNum) + "人合作过");
    }


    /**
     * The header is updated first. Then only the fragment at position is touched: if it is added
     * and hidden, the current one is hidden and it is shown; if it is not added, the current one
     * is hidden and it is added to fragment_content. If it is already visible, no transaction
     * runs.
     */
    private void switchChildFragment(int position){
        if(position ==SWITCH_BOND_FRAGMENT){
            showPlayBondFragment();

        }else if(position ==SWITCH_BOND_TEAMWORK_FRAGMENT){
            showPlayBondTeamworkFragment();
        }

        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                Fragment    to = mFragments.get(i);
                if (to.isAdded()) {
                    if (to.isHidden()) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        if (currFragment != null) {
                            transaction.hide(currFragment);
                        }
                        // commitAllowingStateLoss lets the commit go through even after state is
                        // saved, at the cost of losing this change if state is restored.
                        transaction.show(to)
                                .commitAllowingStateLoss();
                    }
                } else {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (currFragment != null) {
                        transaction.hide(currFragment);
                    }
                    transaction.add(R.id.fragment_content, to)
                            .commitAllowingStateLoss();
                }
                // Set even when no transaction ran, so currFragment always names the last
                // requested fragment.
                currFragment = to;
            }
        }

    }

    public WorkInfo getWorkInfo() {
        return mWorkInfo;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Without arguments, mWorkInfo and mOriginSource stay null, and the presenter gets a null
        // work.
        if(getArguments() != null){
            mWorkInfo = (WorkInfo) getArguments().getSerializable("work_info_key");
            mOriginSource = getArguments().getString("work_page_source");
        }

        mPresenter = new PlayBondDialogPresenter(this,mWorkInfo);

        // Order matters, because the SWITCH_ constants index into this list. The first switch adds
        // the list fragment with nothing to hide, since currFragment is still null. The header
        // views must already exist from initView.
        mFragments = new ArrayList<>();
        mFragments.add(PlayBondListFragment.instanceOf(mOriginSource));
        mFragments.add(new PlayBondTeamworkFragment());
        switchChildFragment(SWITCH_BOND_FRAGMENT);

        // The count and flag requests go out after the list is shown, and their results come back
        // through the public setters.
        mPresenter.getDerivativeListNum();

        //判断是否可合作
        mPresenter.getIsBlocked();
        //判断作品是否被删除
        mPresenter.getIsDeleteWork();

    }

    @Override
    public void onClick(View view) {
            // Each record button builds its source as mOriginSource, a fixed infix and the button
            // label, and reports the click whether or not recording opens.
            if(view.getId() == R.id.text_piano){
                openPlayRecord(1,mOriginSource + "_玩乐队浮层_" +"弹琴");
                ActionNodeReport.reportClick("一起玩乐队浮层","弹琴", MapUtil.toMap("clksrc","播放卡片"));
            }else if(view.getId() == R.id.text_draft){
                openPlayRecord(2,mOriginSource + "_玩乐队浮层_" +"打鼓");
                ActionNodeReport.reportClick("一起玩乐队浮层","打鼓", MapUtil.toMap("clksrc","播放卡片"));
            }else if(view.getId() == R.id.text_harmony){
                openPlayRecord(0,mOriginSource + "_玩乐队浮层_" +"和声");
                ActionNodeReport.reportClick("一起玩乐队浮层","和声", MapUtil.toMap("clksrc","播放卡片"));
            }else if (view.getId() == R.id.text_myself_sing) {
                // This path skips the blocked, deleted and cooperation checks that openPlayRecord
                // applies.
                dismiss();
                final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request uses AppManager's top activity with request code 100, after dismiss
                // has already run.
                PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == 100) {
                            boolean flag = true;
                            for (String perm : permissions) {
                                if (!perms.contains(perm)) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {

                                // Opens the record page in the work's own play type with
                                // use_config true. The click is reported only after navigation, so
                                // only when all permissions are granted.
                                ARouter.getInstance()
                                        .build("/play/record")
                                        .withInt("extra_playsing_mode", mWorkInfo.getPlayType())
                                        .withBoolean("extra_playsing_use_config", true)
                                        .withString("songid", mWorkInfo.getSong().getSongId())
                                        .withString("extra_playsing_config_url", mWorkInfo.getConfig())
                                        .withSerializable("extra_playsing_config", null)
                                        .withString("extra_statistic_record_origin_source", mOriginSource + "_玩乐队浮层_自己唱").navigation();
                                ActionNodeReport.reportClick("一起玩乐队浮层","自己唱", MapUtil.toMap("clksrc","播放卡片"));

                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> deniedAlwaysPerms) {

                    }
                });
            }else if(view.getId() == R.id.text_derivatives_num){
                // Opens the teamwork view; this label is hidden when the count is 0.
                switchChildFragment(SWITCH_BOND_TEAMWORK_FRAGMENT);
                ActionNodeReport.reportClick("一起玩乐队浮层","合作过", MapUtil.toMap("clksrc","播放卡片"));
            }else if(view.getId() == R.id.img_back){
                switchChildFragment(SWITCH_BOND_FRAGMENT);
            }
            else if (view.getId() == R.id.textViewPlayback) {
                // Dismisses, then hands the work, its config and its song id to
                // PlayService.shareWork.
                dismiss();
                PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
                playService.shareWork(getContext(), mWorkInfo, mWorkInfo.getConfig(), mWorkInfo.getSong().getSongId());
            }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the Claw_Comment_DataSheet theme before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.claw_fragment_play_bond, container,true);
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only the first show.
        ActionNodeReport.reportShow("一起玩乐队浮层", MapUtil.toMap("clksrc","播放卡片"));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent status bar is set only on API 21 and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }

            Window window  = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and 450 dp tall, anchored at the bottom with x 0 and y -1000; tapping
            // outside cancels.
            params.x =0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(), 450f));
            dialog.setCanceledOnTouchOutside(true);
            // Setting this listener replaces the one DialogFragment installs on its dialog, so
            // onDismiss is forwarded by hand before dissAction runs.
            dialog.setOnDismissListener(dialogInterface -> {
                PlayBondDialogFragment.this.onDismiss(dialogInterface);
                if (dissAction != null) {
                    dissAction.call("");
                }
            });
        }
    }

    public void setDissAction(Action1 dissAction) {
        this.dissAction = dissAction;
    }

    public void setIsBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setIsDeleteWork(boolean deleteWork) {
        isDeleteWork = deleteWork;
    }

    /**
     * Stores the count for the teamwork title. 0 hides the entry to the teamwork view, and any
     * other count shows it, for example "1.2万人合作过" style text formatted by UiUtils.formatCount.
     */
    public void setTextDerivativesNum(int derivativesNum) {
        teamworkNum = derivativesNum;
        if (derivativesNum == 0) {
            mTextDerivativesNum.setVisibility(View.GONE);
        } else {
            mTextDerivativesNum.setVisibility(View.VISIBLE);
            mTextDerivativesNum.setText(UiUtils.formatCount(derivativesNum) + "人合作过");
        }

    }
}
