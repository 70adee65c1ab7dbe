/*
 * Shows a chat group's settings and sends each edit to the server through ImApi. initData
 * refetches the group by the id passed to show(), and refresh stores it in groupDetailBean and
 * mGroupBase, binds the views and wires listeners by role. Edits come back through
 * onActivityResult from editor screens (codes 101, 103, 110) or the pick-and-crop flow (100, 104,
 * 113), then go to updateGroupInfo with the edited field's name and out as a SessionState on
 * FlowableEventBus. A new avatar is uploaded by uploadAvatar before the group is updated. The
 * audio-room switch is run by OpenAudioRoomCheckListener and CreateRoomDialogPresenter, which
 * answers through controlRoomCheck.
 */
package com.obtara.module.im.group.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.UISwitchButton;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.widget.ActionSheetDialog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.config.ServiceConfig;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.view.RoomCheckView;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.UploadAvatorWrapperBean;
import com.obtara.module.im.group.fragment.GroupApplyListFragment;
import com.obtara.module.im.group.fragment.GroupMemberWrapperFragment;
import com.obtara.module.im.group.fragment.GroupProfileEditFragment;
import com.obtara.module.im.group.fragment.InputGroupNameFragment;
import com.obtara.module.im.group.fragment.InputGroupTagFragment;
import com.obtara.module.im.group.presenter.CreateRoomDialogPresenter;
import com.obtara.module.im.group.presenter.GroupManagerPresenter;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.session.SessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import upload.qiniu.QiniuUploader;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群管理
 */
public class GroupManagerActivity extends BaseActivity<GroupManagerPresenter> implements RoomCheckView {
    /**
     * Patch hook handed to every PatchProxy.proxy guard in this class and its anonymous listeners;
     * whenever a guard reports isSupported, the guarded body is skipped and any proxied result is
     * returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView arrowIv3;

    MyTitleBar myTitleBar;
    ImageView avatorIv;
    TextView avatorDesTv;
    TextView nameTv;
    View nameDesTv;
    private View tagCl;
    TagFlowLayout groupTagTf;
    TextView veryNumTv;
    TextView verifyTv;
    TextView replyVerifyTv;
    TextView groupProfileTv;
    ImageView groupProfileEditTip;
    View groupProfileLayout;
    UISwitchButton verifyButton;
    TextView exitBtnTv;
    View rootCl;
    TextView privateTv;
    UISwitchButton privateTvBtn;
    TextView openAudioRoomTv;
    UISwitchButton openAudioRoomButton;

    /**
     * Display tags built by refresh from the group's labels with '#' removed: "#music" becomes
     * "music", and "#a#b" becomes "ab" because replace drops every '#', while a label without a
     * leading '#' such as "a#b" is kept whole. It is handed to InputGroupTagFragment when
     * non-empty and replaced by that screen's result under code 110.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    /**
     * Camera output path returned by ImagePickUtils.takePhoto; onActivityResult reuses it as the
     * crop source for code 104 and to look up the cropped image for code 113.
     */
    private String mPhotoPath;
    /**
     * Image path that uploadAvatar sends, set from the crop result of code 100 or 113 just before
     * uploadAvatar is called; after the upload it is also shown in avatorIv and posted as the
     * SessionState last message.
     */
    String cropPath;

    /**
     * GroupBase from the latest refresh; onActivityResult and uploadAvatar take the group id and
     * the unedited fields of each update from it, so they rely on refresh having run.
     */
    GroupBase mGroupBase;

    /**
     * Created in initView with this activity as its RoomCheckView; RecordAudioPermissionListener
     * calls createRoom on it and onDestroy releases it.
     */
    CreateRoomDialogPresenter createRoomDialogPresenter;

    /**
     * Detail from the latest refresh, null until the first load succeeds; the ServiceConfig
     * handler checks it for null, while refresh's listeners use the bean passed to refresh
     * directly.
     */
    GroupDetailBean groupDetailBean;

    /**
     * Starts the screen for a result under requestCode, with the bean as a Serializable extra
     * under "group_bean_id"; initData reads only the group id from it and loads the rest anew.
     */
    public static void show(Activity activity, GroupDetailBean groupDetailBean, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, groupDetailBean, new Integer(requestCode)}, null, changeQuickRedirect, true, 15993, new Class[]{Activity.class, GroupDetailBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, GroupManagerActivity.class);
        intent.putExtra("group_bean_id", groupDetailBean);
        activity.startActivityForResult(intent, requestCode);

    }

    public void bindData(GroupDetailBean data) {

    }

    /**
     * Binds the views, creates the room presenter and subscribes to ServiceConfig events; group
     * data arrives later through initData and refresh.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15988, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        myTitleBar = findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("");
        avatorIv = findViewById(R.id.avatorIv);
        tagCl = findViewById(R.id.tagCl);
        groupTagTf = findViewById(R.id.groupTagTf);
        arrowIv3 = findViewById(R.id.arrowIv3);
        nameTv = findViewById(R.id.nameTv);
        verifyButton = findViewById(R.id.verifyButton);
        privateTvBtn = findViewById(R.id.privateTvBtn);
        groupProfileTv = findViewById(R.id.groupProfileTv);
        veryNumTv = findViewById(R.id.veryNumTv);
        exitBtnTv = findViewById(R.id.exitBtnTv);
        verifyTv = findViewById(R.id.verifyTv);
        replyVerifyTv = findViewById(R.id.replyVerifyTv);
        privateTv = findViewById(R.id.privateTv);
        nameDesTv = findViewById(R.id.nameDesTv);
        // This listener works before any data is loaded and has no role check; refresh replaces it
        // with one that lets only the leader edit, and not while "name" is among the auditing
        // fields.
        nameDesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16004, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("edit_name_key", nameTv.getText().toString());
                CommonFragmentActivity.showForResult(GroupManagerActivity.this, InputGroupNameFragment.class.getName(), bundle, 101);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        groupProfileEditTip = findViewById(R.id.groupProfileEditTip);
        groupProfileLayout = findViewById(R.id.groupProfileLayout);
        avatorDesTv = findViewById(R.id.avatorDesTv);
        rootCl = findViewById(R.id.rootCl);
        openAudioRoomTv = findViewById(R.id.openAudioRoomTv);
        openAudioRoomButton = findViewById(R.id.openAudioRoomButton);
        createRoomDialogPresenter = new CreateRoomDialogPresenter(this);

        // While the activity lives, each ServiceConfig posted on the bus marks the room status as
        // 2 and unchecks the room switch; bindToLifecycle ends the subscription with the activity
        // and observeOn puts the view call on the main thread.
        FlowableEventBus.getInstance().observe(ServiceConfig.class)
            .compose(provideLifecycleProvider().bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ServiceConfig>() {
                @Override
                public void accept(ServiceConfig config) throws Exception {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 16024, new Class[]{ServiceConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (groupDetailBean != null) {
                        // The status is written before setChecked so that
                        // OpenAudioRoomCheckListener, which setChecked fires when the state
                        // changes, reads the updated RoomInfo.
                        groupDetailBean.getRoomInfo().setStatus(2);
                        openAudioRoomButton.setChecked(false);
                    }
                }
            });
    }

    /**
     * Loads the group detail for the id in the intent extra and hands it to refresh; with no extra
     * nothing loads. controlRoomCheck calls it again when told isCheck is true, and the bundle
     * argument is not read.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15989, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // This local shadows the groupDetailBean field, which only refresh assigns; here only its
        // group id is used.
        GroupDetailBean groupDetailBean = (GroupDetailBean) getIntent().getSerializableExtra("group_bean_id");
        if (groupDetailBean == null) {
            return;
        }
        // The loading indicator shows on subscribe and hides on terminate, after success and error
        // alike; the subscription is kept in mSubscriptions.
        mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class)
            .getGroupDetail(groupDetailBean.getGroup().getGroupId())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16038, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showLoading();
                }
            })
            .doOnTerminate(new Action0() {
                @Override
                public void call() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16037, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hideLoading();
                }
            })
            .subscribe(new ToastingSubscriber<GroupDetailBean>() {
                @Override
                public void onNext(GroupDetailBean groupDetailBean) {
                    if (PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 16036, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onGroupLoaded(groupDetailBean);
                }

                public void onGroupLoaded(GroupDetailBean groupDetailBean) {
                    if (PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 16035, new Class[]{GroupDetailBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Makes the root layout visible, then binds the loaded detail.
                    rootCl.setVisibility(View.VISIBLE);
                    refresh(groupDetailBean);
                }
            }));
    }

    /**
     * Stores the bean and its group, then binds every view and attaches listeners by role: the
     * leader gets the privacy switch and avatar, name and tag editing; roles whose value is at or
     * above manager get the audit switch, join requests, room switch and profile editing; for
     * other roles those controls are hidden or inert.
     */
    public void refresh(GroupDetailBean groupDetailBean) {
        if (PatchProxy.proxy(new Object[]{groupDetailBean}, this, changeQuickRedirect, false, 15990, new Class[]{GroupDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.groupDetailBean = groupDetailBean;
        final GroupBase groupBase = groupDetailBean.getGroup();
        mGroupBase = groupBase;
        // Fills tagList from the labels, dropping '#' as described on the field; a null or empty
        // label list adds nothing.
        if (!CommonUtils.isEmpty(groupBase.getLabels())) {
            for (String label : groupBase.getLabels()) {
                if (label.startsWith("#")) {
                    tagList.add(label.replace("#", ""));
                } else {
                    tagList.add(label);
                }
            }
        }
        // Loads the avatar into avatorIv at small size with a grey oval placeholder.
        ImageManager.loadImage(avatorIv.getContext(),
            groupBase.getAvatar(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        // This adapter shows the raw labels with '#' included, unlike the adapter built for code
        // 110, which strips '#' from tags that start with it.
        groupTagTf.setAdapter(new TagAdapter<String>(groupBase.getLabels()) {
            LayoutInflater inflater = LayoutInflater.from(GroupManagerActivity.this);

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), tag}, this, changeQuickRedirect, false, 16040, new Class[]{FlowLayout.class, Integer.TYPE, Object.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                return createTagView(parent, position, tag);
            }

            private View createTagView(FlowLayout parent, int position, String tag) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), tag}, this, changeQuickRedirect, false, 16039, new Class[]{FlowLayout.class, Integer.TYPE, String.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                TextView tagTv = (TextView) inflater.inflate(R.layout.im_group_tag, parent, false);
                tagTv.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                tagTv.setText(tag);
                return tagTv;
            }
        });
        nameTv.setText(groupBase.getName());
        // The introduction row is hidden when the group name is empty and otherwise shows the
        // introduction text.
        if (TextUtils.isEmpty(groupBase.getName())) {
            groupProfileTv.setVisibility(View.GONE);
        } else {
            groupProfileTv.setVisibility(View.VISIBLE);
            groupProfileTv.setText(groupBase.getIntroduction());
        }

        // Only the leader sees the privacy switch; its state is set from the group before this
        // call's listener is attached, so binding sends no update.
        if (groupDetailBean.getRole() == GroupRole.leader.getValue()) {
            privateTv.setVisibility(View.VISIBLE);
            privateTvBtn.setVisibility(View.VISIBLE);
            privateTvBtn.setChecked(groupBase.isPrivate());
            // A toggle sends updateGroup with is_private 1 or 0, the other current fields and
            // "is_private" as the field name. Going private also checks verifyButton, which fires
            // the audit listener when that listener is installed and the state changes, and then
            // locks it; going public only unlocks it.
            privateTvBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (PatchProxy.proxy(new Object[]{groupBase, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16000, new Class[]{GroupBase.class, CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                updateGroupInfo(groupBase.getGroupId(), groupBase.getName(), groupBase.getAvatar(),
                    groupBase.getIntroduction(), GroupBase.getLabelsString(groupBase.getLabels()),
                    isChecked ? 1 : 0, "is_private");
                if (isChecked) {
                    verifyButton.setChecked(true);
                }
                updateVerifyBtnState(verifyButton, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
        } else {
            // Non-leaders lose the privacy switch and all compound drawables on the avatar and
            // name rows, and the avatar's margins are zeroed.
            privateTv.setVisibility(View.GONE);
            privateTvBtn.setVisibility(View.GONE);
            avatorDesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((ConstraintLayout.LayoutParams) avatorIv.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // Roles whose value is at least GroupRole.manager's get the audit switch, the join-request
        // list and the audio-room switch.
        if (groupDetailBean.getRole() >= GroupRole.manager.getValue()) {
            verifyButton.setVisibility(View.VISIBLE);
            verifyButton.setChecked(groupBase.needAudit());
            updateVerifyBtnState(verifyButton, groupBase.isPrivate());
            verifyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16041, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                        return;
                    }
                    // Each toggle sends switchGroupAudit with 1 for on and 0 for off; the request
                    // is not kept in mSubscriptions and relies on ToastingSubscriber's default
                    // handling.
                    ServiceLocator.getInstance().getService(ImApi.class)
                        .switchGroupAudit(groupBase.getGroupId(), isChecked ? 1 : 0)
                        .subscribe(new ToastingSubscriber<Object>() {
                        });
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });

            // Pending-request badge: zero hides it, 1 to 99 show the number, and larger counts
            // show "99+", so 7 shows "7" and 150 shows "99+".
            if (groupBase.getAuditUserCount() == 0) {
                veryNumTv.setVisibility(View.GONE);
            } else {
                veryNumTv.setVisibility(View.VISIBLE);
                veryNumTv.setText(groupBase.getAuditUserCount() > 99 ? "99+" : groupBase.getAuditUserCount() + "");
            }

            verifyTv.setVisibility(View.VISIBLE);
            // Opens the join-request list for this group id; no result is expected back.
            replyVerifyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16042, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("groupid", groupBase.getGroupId());
                    CommonFragmentActivity.show(GroupManagerActivity.this,
                        GroupApplyListFragment.class.getName(), bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            openAudioRoomTv.setVisibility(View.VISIBLE);
            openAudioRoomButton.setVisibility(View.VISIBLE);
            // The room switch starts checked only when room info exists and roomOpen() is true,
            // and this is set before the listener is attached so binding neither opens nor closes
            // a room.
            openAudioRoomButton.setChecked(groupDetailBean.getRoomInfo() != null && groupDetailBean.getRoomInfo().roomOpen());
            // A new listener per refresh holds this activity, the bean and the group, so it acts
            // on the detail from this load.
            openAudioRoomButton.setOnCheckedChangeListener(new OpenAudioRoomCheckListener(this, groupDetailBean, groupBase));
        } else {
            // Lower roles get every audit and room control hidden.
            verifyTv.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
            replyVerifyTv.setVisibility(View.GONE);
            veryNumTv.setVisibility(View.GONE);
            openAudioRoomTv.setVisibility(View.GONE);
            openAudioRoomButton.setVisibility(View.GONE);
        }
        // Leaving depends on role: the leader gets a dialog saying the leader can't leave without
        // dissolving the group for good and may hand the group over first; other members are asked
        // to confirm leaving.
        exitBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16005, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (groupDetailBean.getRole() == GroupRole.leader.getValue()) {
                    DialogHelper.showConfirmDialog(GroupManagerActivity.this,
                        "群主不可退出群组，若推出群组该群组将解散并不可找回，" +
                            "您可以将群组移交给其他用户后再退出群组。", "", "", "", new DialogInterface.OnClickListener() {
                        // The first choice opens the member screen with this bean.
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16006, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("group_bean_id", groupDetailBean);
                            CommonFragmentActivity.show(GroupManagerActivity.this,
                                GroupMemberWrapperFragment.class.getName(), bundle);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        // The second choice disbands the group; on success the screen returns
                        // RESULT_OK and closes, and the request is kept in mSubscriptions.
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16007, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class)
                                .disbandGroup(groupDetailBean.getGroup().getGroupId())
                                .subscribe(new ToastingSubscriber<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16008, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        super.onNext(o);
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }));
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                } else {
                    DialogHelper.showConfirmDialog(GroupManagerActivity.this, "是否退出群组", "", "", "",
                        new DialogInterface.OnClickListener() {
                            // Confirming quits the group. observeOn(Schedulers.io()) delivers
                            // onNext on an IO thread, so the deletion of stored messages and the
                            // session removal below run off the main thread.
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16009, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class)
                                    .quitGroup(groupDetailBean.getGroup().getGroupId())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new ToastingSubscriber<Object>(true) {
                                        @Override
                                        public void onNext(Object o) {
                                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16010, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // The group id is the session key: stored
                                            // FamilyMessage rows for it are deleted and the chat
                                            // session with that id is removed before the screen
                                            // ends.
                                            String sessionId = "" + groupDetailBean.getGroup().getGroupId();
                                            new TopicMessageDao<>(FamilyMessage.class).deleteFamilyByTargetId(sessionId);
                                            ChatManager.getInstance().removeSessions(new String[]{sessionId});
                                            if (groupDetailBean.getRole() == GroupRole.leader.getValue()) {
                                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/claw/main").navigation();
                                            } else {
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }
                                    }));
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            // The other choice only dismisses the dialog.
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16011, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Avatar change is open to the leader only and is refused with a notice while "avatar" is
        // among the auditing fields. Every return path calls trackViewOnClick, so the click is
        // tracked once whichever branch ends the handler.
        avatorDesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16012, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (groupDetailBean.getRole() != GroupRole.leader.getValue()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (CommonUtils.isNotEmpty(groupDetailBean.getAuditing_fields())
                    && groupDetailBean.getAuditing_fields().contains("avatar")) {
                    ToastUtils.showNotice("");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The sheet offers taking a photo (index 0, openCamera) or choosing from the album
                // (index 1, showAlbum); other indexes do nothing.
                ActionSheetDialog.createBuilder(GroupManagerActivity.this).setItems(new String[]{"拍照", "从相册选择"}).setListener(new ActionSheetDialog.ActionSheetListenerAdapter() {
                        @Override
                        public void onItemClick(ActionSheetDialog dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 16013, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            switch (which) {
                                case 0:
                                    openCamera();
                                    break;
                                case 1:
                                    showAlbum();
                                    break;
                                default:
                            }
                        }
                    }).setTitle("").setCancelText("").show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Replaces the listener set in initView: only the leader may edit the name, and not while
        // "name" is among the auditing fields; the current name goes to InputGroupNameFragment and
        // the result returns under code 101.
        nameDesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16014, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (groupDetailBean.getRole() != GroupRole.leader.getValue()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (CommonUtils.isNotEmpty(groupDetailBean.getAuditing_fields())
                    && groupDetailBean.getAuditing_fields().contains("name")) {
                    ToastUtils.showNotice("");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("edit_name_key", nameTv.getText().toString());
                CommonFragmentActivity.showForResult(GroupManagerActivity.this,
                    InputGroupNameFragment.class.getName(), bundle, 101);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Profile editing is for roles at or above manager and returns under code 103; for others
        // the click listener is removed.
        if (groupDetailBean.getRole() >= GroupRole.manager.getValue()) {
            groupProfileEditTip.setVisibility(View.VISIBLE);
            groupProfileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16015, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("edit_profile_key", groupProfileTv.getText().toString());
                    CommonFragmentActivity.showForResult(GroupManagerActivity.this,
                        GroupProfileEditFragment.class.getName(), bundle, 103);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            groupProfileEditTip.setVisibility(View.GONE);
            groupProfileLayout.setOnClickListener(null);
        }
        // The current tagList goes to InputGroupTagFragment only when non-empty, otherwise a null
        // bundle is sent; the result returns under code 110.
        tagCl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16016, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Bundle bundle = null;
                if (!CommonUtils.isEmpty(tagList)) {
                    bundle = new Bundle();
                    bundle.putStringArrayList("edit_group_tag_key", tagList);
                }
                CommonFragmentActivity.showForResult(GroupManagerActivity.this, InputGroupTagFragment.class.getName(), bundle, 110);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setClickable must follow setOnClickListener, because attaching a listener makes the view
        // clickable again; in the other order non-leaders could still open the tag editor.
        if (groupDetailBean.getRole() == GroupRole.leader.getValue()) {
            arrowIv3.setVisibility(View.VISIBLE);
            tagCl.setClickable(true);
        } else {
            arrowIv3.setVisibility(View.GONE);
            tagCl.setClickable(false);
        }
    }

    /**
     * Locks verifyButton when isChecked, which callers pass as the group's private flag, and
     * unlocks it otherwise; the lock is a touch listener, so setChecked from code still changes
     * the switch while user touches are blocked.
     */
    private void updateVerifyBtnState(UISwitchButton verifyButton, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{verifyButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15991, new Class[]{UISwitchButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isChecked) {
            // a private group always requires verification, so the switch is locked
            verifyButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 16017, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // The tip shows on ACTION_DOWN only, so one press shows it once, while
                    // returning true for every event keeps the switch from toggling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ToastUtils.showTip(ResourceUtils.getString(R.string.im_group_private_tip));
                    }
                    return true;
                }
            });
        } else {
            // Returning false hands every touch back to the switch's own handling, which undoes
            // the lock.
            verifyButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    /**
     * Sends one updateGroup with the full set of group fields, the last argument naming the
     * changed field: "is_private", "name", "introduction", "labels" or "avatar" from the callers
     * here. Callers fill unchanged fields from mGroupBase, which nothing here updates after an
     * edit, so those values are from the last refresh; the tags call passes null for name, avatar
     * and introduction. The request is not kept in mSubscriptions.
     */
    private void updateGroupInfo(String groupId, String name, String avatar, String introduction,
                                 String labels, int isPrivate, String auditing_fields) {
        if (PatchProxy.proxy(new Object[]{groupId, name, avatar, introduction, labels, new Integer(isPrivate), auditing_fields}, this, changeQuickRedirect, false, 15992, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceLocator.getInstance().getService(ImApi.class)
            .updateGroup(groupId, name, avatar, introduction, labels, isPrivate, auditing_fields)
            .subscribe(new ToastingSubscriber<Object>(true) {
                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16019, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(e);
                }

                @Override
                public void onNext(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16018, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNext(o);
                }
            });
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_group_manager_activity;
    }

    /**
     * Only RESULT_OK results are handled; each case either continues the avatar flow or applies an
     * edit on screen, sends it with updateGroupInfo and posts the shared SessionState on
     * FlowableEventBus. Other request codes do nothing beyond super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15994, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        SessionState sessionState = new SessionState();
        switch (requestCode) {
            // Album pick and crop: the cropped image arrives as an ImageBean extra under
            // "cropPath"; a missing intent or bean ends here, otherwise its path is uploaded.
            case 100:
                if (data == null) {
                    return;
                }
                ImageBean imageBean = data.getParcelableExtra("cropPath");
                if (imageBean == null) {
                    return;
                }
                cropPath = imageBean.getImagePath();
                uploadAvatar();
                break;
            // Camera photo taken: mPhotoPath goes to the crop screen with a 1:1 crop, whose result
            // comes back as code 113.
            case 104:
                new ImagePickerBuilder()
                    .setPickType(ImagePickType.MULTI)
                    .setMultiMode(true)
                    .setMaxFileSize(10L)
                    .setMaxCount(1)
                    .setCropSize(1, 1, 0, 0)
                    .startCropPathActivity(this, 113, mPhotoPath, true, ImageCropActivity.class);
                break;
            // Crop of the camera photo finished: the image is looked up again by mPhotoPath, and a
            // null result stops before any upload.
            case 113:
                ImageBean dgImageBean = ImagePickUtils.getImageBean(mPhotoPath);
                if (dgImageBean == null) {
                    return;
                }
                cropPath = dgImageBean.getImagePath();
                uploadAvatar();
                break;
            // New name from InputGroupNameFragment: shown in nameTv, sent with "name" as the
            // changed field, and posted as the SessionState title.
            case 101:
                String name = data.getExtras().getString("edit_name_key");
                if (nameTv != null) {
                    nameTv.setText(name);
                }
                updateGroupInfo(mGroupBase.getGroupId(), name, mGroupBase.getAvatar(),
                    mGroupBase.getIntroduction(), GroupBase.getLabelsString(mGroupBase.getLabels()),
                    mGroupBase.getIsPrivate(), "name");
                sessionState.setTitle(name);
                FlowableEventBus.getInstance().post(sessionState);
                break;
            // New introduction from GroupProfileEditFragment: shown in groupProfileTv, sent with
            // "introduction" as the changed field, and posted as the SessionState draft.
            case 103:
                String introduction = data.getExtras().getString("edit_profile_key");
                if (groupProfileTv != null) {
                    groupProfileTv.setText(introduction);
                }
                updateGroupInfo(mGroupBase.getGroupId(), mGroupBase.getName(), mGroupBase.getAvatar(),
                    introduction, GroupBase.getLabelsString(mGroupBase.getLabels()),
                    mGroupBase.getIsPrivate(), "introduction");
                sessionState.setDraft(introduction);
                FlowableEventBus.getInstance().post(sessionState);
                break;
            // New tags from InputGroupTagFragment replace tagList, and a null or empty list stops
            // here with no update. Otherwise the new adapter strips '#' from tags that start with
            // it, the labels are sent with "labels" as the changed field, and the list is posted
            // through setUserIds.
            case 110:
                tagList = data.getStringArrayListExtra("edit_group_tag_key");
                if (CommonUtils.isEmpty(tagList)) {
                    return;
                }
                groupTagTf.setAdapter(new TagAdapter<String>(tagList) {
                    LayoutInflater inflater = LayoutInflater.from(GroupManagerActivity.this);

                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), tag}, this, changeQuickRedirect, false, 16021, new Class[]{FlowLayout.class, Integer.TYPE, Object.class}, View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        return createTagView(parent, position, tag);
                    }

                    private View createTagView(FlowLayout parent, int position, String tag) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), tag}, this, changeQuickRedirect, false, 16020, new Class[]{FlowLayout.class, Integer.TYPE, String.class}, View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        TextView tagTv = (TextView) inflater.inflate(R.layout.im_group_tag, parent, false);
                        tagTv.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                        if (tag.startsWith("#")) {
                            tagTv.setText(tag.replace("#", ""));
                        } else {
                            tagTv.setText(tag);
                        }
                        return tagTv;
                    }
                });
                updateGroupInfo(mGroupBase.getGroupId(), null, null,
                    null, GroupBase.getLabelsString(tagList), mGroupBase.getIsPrivate(), "labels");
                sessionState.setUserIds(tagList);
                FlowableEventBus.getInstance().post(sessionState);
                break;
        }
    }

    /**
     * Takes a photo for the avatar: without an SD card or a camera it returns silently, otherwise
     * it asks for camera and storage permissions under request code 5.
     */
    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!ImagePickUtils.isSdcardAvailable() || !ImagePickUtils.isCameraAvailable()) {
            return;
        }
        String[] perms = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionUtil.makeSurePermissions(this, 5, perms, "", "",
            new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> grantedPerms) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), grantedPerms}, this, changeQuickRedirect, false, 16031, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (requestCode != 5) {
                        return;
                    }
                    // The grant callback may list only part of perms, so the photo is taken only
                    // when all three are in grantedPerms.
                    boolean isAllow = true;
                    for (String permission : perms) {
                        if (!grantedPerms.contains(permission)) {
                            isAllow = false;
                            break;
                        }
                    }
                    if (isAllow) {
                        // takePhoto gets request code 104 and the external storage path; the path
                        // it returns is kept in mPhotoPath for the 104 and 113 results.
                        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                        mPhotoPath = ImagePickUtils.takePhoto(GroupManagerActivity.this, 104, sdcardPath);
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPerms}, this, changeQuickRedirect, false, 16032, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A denial shows the camera-permission alert and no photo is taken.
                    DialogHelper.showAlert(
                        GroupManagerActivity.this, ResourceUtils.getString(R.string.claw_permission_camera_denied), "");
                }
            });

    }

    /**
     * Picks an avatar from the album once both storage permissions are granted, with a rationale
     * about storage use; it uses request code 5 like openCamera.
     */
    private void showAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionUtil.makeSurePermissions(
            this, 5, perms, "", "乐乐需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
            new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 16033, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Starts a single-image picker with a camera entry and a 1:1 crop; the cropped
                    // image returns under code 100.
                    if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ImagePickerBuilder builder = new ImagePickerBuilder();
                        builder.setPickType(ImagePickType.SINGLE)
                            .setMultiMode(false)
                            .setCropSize(1, 1, 0, 0)
                            .setShowCamera(true)
                            .startCropActivity(GroupManagerActivity.this, 100, true, ImageDataCustomeActivity.class);
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 16034, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    DialogHelper.showAlert(
                        GroupManagerActivity.this,
                        ResourceUtils.getString(R.string.im_login_permission_storage_denied), "");
                }
            });
    }

    /**
     * Uploads the image at cropPath, then sets it as the group avatar. getAvatarUploadInfo
     * supplies an upload key, token and photoid; flatMap swaps that for an Observable that uploads
     * the file with QiniuUploader and emits the photoid once the upload succeeds. The photoid, not
     * the file path, goes to updateGroupInfo as the avatar.
     */
    private void uploadAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ServiceLocator.getInstance().getService(ImApi.class).getAvatarUploadInfo()
            .flatMap(new Func1<UploadAvatorWrapperBean, Observable<String>>() {
                @Override
                public Observable<String> call(final UploadAvatorWrapperBean wrapper) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 16026, new Class[]{UploadAvatorWrapperBean.class}, Observable.class);
                    if (result.isSupported) {
                        return (Observable) result.result;
                    }
                    // cropPath is read when this Observable is subscribed, after the upload info
                    // has arrived, not when uploadAvatar is called.
                    return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> emitter) {
                            if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 16028, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            File file = new File(cropPath);
                            QiniuUploader.getInstance()
                                .uploadFile(file, wrapper.getUpinfo().getKey(), wrapper.getUpinfo().getToken(),
                                    (Action1<Boolean>) success -> {
                                        if (PatchProxy.proxy(new Object[]{emitter, wrapper, success}, null, changeQuickRedirect, true, 16030, new Class[]{Subscriber.class, UploadAvatorWrapperBean.class, Boolean.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // Success emits the photoid and completes; failure ends
                                        // the stream with an error whose message says the image
                                        // upload failed.
                                        if (success) {
                                            emitter.onNext(wrapper.getPhotoid());
                                            emitter.onCompleted();
                                        } else {
                                            emitter.onError(new Throwable("上传图片失败"));
                                        }
                                    }, new Action1() {
                                        @Override
                                        public void call(Object o) {

                                        }
                                    });
                        }
                    });
                }
            })
            .subscribe(new ToastingSubscriber<String>(true) {
                @Override
                public void onNext(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16023, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onAvatarUploaded(s);
                }

                // After a successful upload the local file is shown in avatorIv, its path is
                // posted as the SessionState last message, and the group is updated with the
                // photoid under "avatar".
                public void onAvatarUploaded(String photoid) {
                    if (PatchProxy.proxy(new Object[]{photoid}, this, changeQuickRedirect, false, 16022, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNext(photoid);
                    if (avatorIv != null) {
                        ImageManager.loadImage(avatorIv.getContext(),
                            cropPath, avatorIv, ImageManager.ImageType.SMALL);
                    }
                    SessionState sessionState1 = new SessionState();
                    sessionState1.setLastMessage(cropPath);
                    FlowableEventBus.getInstance().post(sessionState1);
                    updateGroupInfo(mGroupBase.getGroupId(), mGroupBase.getName(), photoid,
                        mGroupBase.getIntroduction(), GroupBase.getLabelsString(mGroupBase.getLabels()),
                        mGroupBase.getIsPrivate(), "avatar");
                }
            });
    }

    /**
     * super.onDestroy runs first, then the room presenter is released if initView created it.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (createRoomDialogPresenter != null) {
            createRoomDialogPresenter.onDestroy();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    /**
     * RoomCheckView callback that sets the room switch; a true value also reloads the group detail
     * through initData, so the room info comes from the server again.
     */
    @Override
    public void controlRoomCheck(boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15998, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        openAudioRoomButton.setChecked(isCheck);
        if (isCheck) {
            initData(getIntent().getExtras());
        }
    }
}
