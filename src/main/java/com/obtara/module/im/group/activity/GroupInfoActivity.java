/*
 * Shows a group's profile page: avatar, name, introduction, tags, member count and a horizontal
 * member list, plus a join or invite button, a member-management entry and a mute switch. initData
 * resolves groupId from the intent and hands it to GroupInfoPresenter, whose results come back
 * through the GroupDetailView callbacks, chiefly bindData, which fills the views looked up in
 * initView. A SessionState stream from FlowableEventBus updates parts of the page while the
 * activity is alive and can ask the presenter to reload. Member management is opened for a result,
 * and a RESULT_OK from it closes this page with RESULT_OK as well.
 */
package com.obtara.module.im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewUtils;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.StringUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.UISwitchButton;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.loading.LoadingDialog;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.adapter.GroupInfoListMemberAdapter;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.dialog.GroupInfoPopup;
import com.obtara.module.im.group.dialog.ReportDialog;
import com.obtara.module.im.group.fragment.GroupInvitationFragment;
import com.obtara.module.im.group.fragment.GroupMemberWrapperFragment;
import com.obtara.module.im.group.presenter.GroupInfoPresenter;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.view.GroupDetailView;
import com.obtara.module.im.session.SessionState;

import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;

@Route(path = "/im/groupinfo")
public class GroupInfoActivity extends BaseActivity<GroupInfoPresenter> implements GroupDetailView {
    private MyTitleBar MyTitleBar;
    private ImageView avatorIv;
    private TextView groupNameTv;
    private TextView groupInfoTv;
    private TextView groupMemberNumTv;
    private TagFlowLayout groupTagTf;
    private View root;
    private RecyclerView memberRc;
    private TextView joinTv;
    private TextView memberManagerTv;
    UISwitchButton messageFreeTvBtn;
    private TextView groupMemberTv;
    private TextView groupInfoEmptyDesTv;
    private TextView groupTagEmptyDesTv;
    private LoadingDialog mLoadingDialog;
    private TextView messageFreeTv;

    /**
     * ARouter injection fills this from the "groupid" extra, and initData then overwrites it
     * whenever a "group_id" extra is present, so both launch paths end up here.
     */
    @Autowired(name = "groupid")
    String groupId;

    /**
     * Puts the id under "group_id", the key that initData checks after injection, not the
     * "groupid" key that ARouter fills.
     */
    public static void show(Context context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * Works like show but waits for a result; this page reports RESULT_OK only when member
     * management returned RESULT_OK, as handled in onActivityResult.
     */
    public static void showForResult(Activity activity, String groupId, int code) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("group_id", groupId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_group_info;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection runs first so that the "group_id" check below can override the routed value;
        // if neither key is present, getStringExtra yields null and the presenter receives a null
        // id.
        ARouter.getInstance().inject(this);
        if (getIntent().getExtras().containsKey("group_id")) {
            groupId = getIntent().getStringExtra("group_id");
        }
        // The presenter is built here by hand because setupActivityComponent is empty; its
        // initData is called again from the session stream, so it also serves as the reload entry
        // point.
        mPresenter = new GroupInfoPresenter(this, groupId);
        mPresenter.initData();
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setPageNode(new com.jess.arms.base.page.PageNode("群组主页"));
        MyTitleBar = findViewById(R.id.myTitleBar);
        // The right-side title action opens GroupInfoPopup anchored to the title bar's right view;
        // a click inside the popup opens ReportDialog, and confirming that dialog closes this
        // page.
        MyTitleBar.setSimpleModeWith("群资料", new TitleAction(R.drawable.im_group_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GroupInfoPopup popup = new GroupInfoPopup(GroupInfoActivity.this);
                popup.show(MyTitleBar.getRightView());
                popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        {
                            ReportDialog reportDialog = new ReportDialog(GroupInfoActivity.this, R.style.mydialog_style);
                            reportDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    GroupInfoActivity.this.finish();
                                }
                            });
                            reportDialog.show();

                        }
                    }
                });
            }
        }));


        avatorIv = findViewById(R.id.avatorIv);
        groupNameTv = findViewById(R.id.groupNameTv);
        groupInfoTv = findViewById(R.id.groupInfoTv);
        groupMemberNumTv = findViewById(R.id.groupMemberNumTv);
        groupTagTf = findViewById(R.id.groupTagTf);
        root = findViewById(R.id.root);
        memberManagerTv = findViewById(R.id.memberManagerTv);
        memberManagerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 10000 must match the check in onActivityResult; the presenter's
                // cached group detail is passed on as it is.
                GroupManagerActivity.show(GroupInfoActivity.this, mPresenter.getCacheGroupDetailBean(), 10000);
            }
        });
        memberRc = findViewById(R.id.memberRc);
        joinTv = findViewById(R.id.joinTv);
        memberManagerTv = findViewById(R.id.memberManagerTv);
        groupMemberTv = findViewById(R.id.groupMemberTv);
        groupMemberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member list screen is hosted by CommonFragmentActivity and receives the
                // cached group detail as a Serializable under "group_bean_id".
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_bean_id", mPresenter.getCacheGroupDetailBean());

                CommonFragmentActivity.show(GroupInfoActivity.this, GroupMemberWrapperFragment.class.getName(), bundle);
            }
        });
        groupInfoEmptyDesTv = findViewById(R.id.groupInfoEmptyDesTv);
        groupTagEmptyDesTv = findViewById(R.id.groupTagEmptyDesTv);
        messageFreeTv = findViewById(R.id.messageFreeTv);
        messageFreeTvBtn = findViewById(R.id.messageFreeTvBtn);
        // The subscription is bound to the activity lifecycle and also held in
        // mCompositeDisposable. Each event updates only the parts it carries: an empty user id
        // list, a null draft, or an empty title or last message leaves the current view untouched.
        mCompositeDisposable.add(FlowableEventBus.getInstance().observe(SessionState.class).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(sessionState -> {
            if (!CommonUtils.isEmptyCollection(sessionState.getUserIds())) {
                // A non-empty user id list replaces the tag adapter with a GroupTagAdapter built
                // from those ids.
                groupTagTf.setAdapter(new GroupTagAdapter(this, sessionState.getUserIds()));
            }
            // A null draft means no change, while an empty draft swaps the introduction text for
            // the empty-introduction hint.
            if (sessionState.getDraft() != null) {
                if (StringUtil.isEmpty(sessionState.getDraft())) {
                    groupInfoEmptyDesTv.setVisibility(View.VISIBLE);
                    groupInfoTv.setVisibility(View.GONE);
                } else {
                    groupInfoEmptyDesTv.setVisibility(View.GONE);
                    groupInfoTv.setVisibility(View.VISIBLE);
                    groupInfoTv.setText(sessionState.getDraft());
                }
            }
            if (!StringUtil.isEmpty(sessionState.getTitle())) {
                groupNameTv.setText(sessionState.getTitle());
            }
            if (!StringUtil.isEmpty(sessionState.getLastMessage())) {

                // The lastMessage string is passed to ImageManager as the avatar image source,
                // with the gray oval as placeholder.
                ImageManager.loadImage(avatorIv.getContext(), sessionState.getLastMessage(), avatorIv,
                    ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            }
            // A muted state triggers a fresh presenter load rather than updating any views
            // directly.
            if (sessionState.isMuted()) {
                mPresenter.initData();
            }

        }));
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showLoading() {
        // The dialog is built once, on first use, and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void bindData(GroupDetailBean groupDetail) {
        // Without a group object nothing is bound and root keeps its previous visibility, so the
        // content is only revealed once a detail with a group arrives.
        GroupBase groupBase = groupDetail.getGroup();
        if (groupBase == null) {
            return;
        }
        root.setVisibility(View.VISIBLE);
        ImageManager.loadImage(avatorIv.getContext(), groupBase.getAvatar(), avatorIv,
            ImageManager.ImageType.SMALL,
            R.drawable.public_oval_gray_eee);
        if (CommonUtils.isNotEmpty(groupBase.getLabels())) {
            groupTagEmptyDesTv.setVisibility(View.GONE);
            // Each label string becomes an inflated im_group_tag TextView with a rounded stroke
            // background; the inflater is created once per adapter.
            groupTagTf.setAdapter(new TagAdapter(groupBase.getLabels()) {
                LayoutInflater inflater = LayoutInflater.from(GroupInfoActivity.this);

                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    return createTagView(parent, position, (String) o);
                }

                private View createTagView(FlowLayout parent, int position, String content) {
                    TextView tv = (TextView) inflater.inflate(R.layout.im_group_tag, parent, false);
                    tv.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                    tv.setText(content);
                    return tv;
                }
            });
        } else {
            groupTagTf.setVisibility(View.GONE);
            groupTagEmptyDesTv.setVisibility(View.VISIBLE);
        }

        groupNameTv.setText(groupBase.getName());
        // An empty introduction only hides the text view; the empty hint keeps whatever visibility
        // the layout or a session event gave it.
        if (TextUtils.isEmpty(groupBase.getIntroduction())) {
            groupInfoTv.setVisibility(View.GONE);
        } else {
            groupInfoTv.setText(groupBase.getIntroduction());
            groupInfoEmptyDesTv.setVisibility(View.GONE);
        }
        // For example, a count of 12 is shown as "12人".
        groupMemberNumTv.setText(groupBase.getMembersCount() + "人");
        GroupInfoListMemberAdapter adapter;
        // Reusing an existing adapter means that repeat bindData calls only replace its list
        // instead of creating a new adapter.
        if (memberRc.getAdapter() == null) {
            adapter = new GroupInfoListMemberAdapter();
        } else {
            adapter = (GroupInfoListMemberAdapter) memberRc.getAdapter();
        }
        RecyclerViewUtils.setHorizontalLayout(memberRc);
        adapter.setList(groupDetail.getMembers());
        memberRc.setAdapter(adapter);


        // joined() picks the button action: members get the invite flow, others a join request. A
        // tap is ignored while isFastClick reports a repeat, and each handled tap first reports a
        // click event with the group id under "familyid".
        if (groupDetail.joined()) {
            joinTv.setText("邀请好友");
            joinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DeviceInfo.isFastClick()) {
                        return;
                    }
                    ActionNodeReport.reportClick(GroupInfoActivity.this.getPageNode().getPageName(), "邀请好友", MapUtil.toMap("familyid", groupBase.getGroupId()));
                    // The invitation screen receives the group's id, name and avatar under keys
                    // that begin with "group_id".
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", groupBase.getGroupId());
                    bundle.putString("group_id_name", groupBase.getName());
                    bundle.putString("group_id_avator", groupBase.getAvatar());
                    CommonFragmentActivity.show(GroupInfoActivity.this, GroupInvitationFragment.class.getName(), bundle);
                }
            });
        } else {
            joinTv.setText("申请加入");
            joinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DeviceInfo.isFastClick()) {
                        return;
                    }
                    ActionNodeReport.reportClick(GroupInfoActivity.this.getPageNode().getPageName(), "申请加入", MapUtil.toMap("familyid", groupBase.getGroupId()));
                    mPresenter.joinGroup(groupDetail.getGroup().getGroupId());
                }
            });
        }

        // Only the visitor role hides the member-management entry; every other role value shows
        // it.
        if (groupDetail.getRole() == GroupRole.visitor.getValue()) {
            memberManagerTv.setVisibility(View.GONE);
        } else {
            memberManagerTv.setVisibility(View.VISIBLE);
        }

        // The mute switch appears only when join_status equals the joined value; an
        // is_close_message of 1 starts it checked, and any other value leaves it unchecked.
        if (groupDetail.getJoin_status() == GroupJoinState.joined.getValue()) {
            messageFreeTv.setVisibility(View.VISIBLE);
            messageFreeTvBtn.setVisibility(View.VISIBLE);
            boolean closeMessage = groupDetail.getIs_close_message() == 1;
            // On the first bind the listener is attached after setChecked, so this initial value
            // sends no request.
            messageFreeTvBtn.setChecked(closeMessage);
            messageFreeTvBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A toggle sends 1 when checked and 0 when unchecked to setGroupMessageTip;
                    // the local record changes only after the server call emits.
                    mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).
                        setGroupMessageTip(groupDetail.getGroup().getGroupId(), b ? 1 : 0)
                        .subscribe(new ToastingSubscriber<Object>() {
                            @Override
                            public void onNext(Object o) { //要子线程操作
                                super.onNext(o);
                                // The database write runs on the io scheduler, off the main
                                // thread. It sets isclosemessage to the same 1 or 0 on the
                                // FamilyInfo rows whose familyid equals this group id, and an
                                // SQLException is only printed.
                                mCompositeDisposable.add(Schedulers.io().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            UpdateBuilder<FamilyInfo, Integer> updateBuilder = UserMessageOpenHelper.getInstance(GroupInfoActivity.this).getFamilyInfoDao().updateBuilder();
                                            updateBuilder.updateColumnValue("isclosemessage", b ? 1 : 0).where().eq("familyid", groupDetail.getGroup().getGroupId());
                                            updateBuilder.update();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }));

                            }
                        }));
                }
            });

        } else {
            messageFreeTv.setVisibility(View.GONE);
            messageFreeTvBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 returning RESULT_OK passes the result up and closes this page;
        // any other result gets nothing beyond the superclass handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
