/*
 * Group member search screen opened through the "/im/findgroupmember" route, whose own content is
 * only an empty Space. initData injects the launch extras and hands them to a
 * SearchGroupMemberResultFragment as arguments. It then builds a SearchBar whose state machine
 * combines that fragment with a GROUPMEMBER search record fragment. Dismissing the bar's dialog,
 * or firing its dismiss callback, finishes the activity, and the injected keyword is searched once
 * setup is done.
 */
package com.obtara.module.im.group.search;

import android.os.Bundle;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.di.component.AppComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.im.group.search.result.SearchGroupMemberResultFragment;

/***
 * 群成员搜索入口
 */
@Route(path = "/im/findgroupmember")
public class GroupMemberSearchActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Autowired(name = "groupId")
    String groupId;
    @Autowired(name = "keyword")
    String mKeyword;
    @Autowired(name = "type")
    int type;
    @Autowired(name = "enterSource")
    String enterSource;
    @Autowired(name = "ownerRole")
    int ownerRole;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // No layout resource is supplied; onCreate sets an empty Space as the content view
        // instead.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16298, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(new Space(this));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16299, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        // Injection has to come first because the Bundle below and the posted search read groupId,
        // enterSource, type, ownerRole and mKeyword.
        ARouter.getInstance().inject(this);
        final SearchBar searchBar = new SearchBar(this);
        searchBar.setDrawableLeftInCenter(false);
        searchBar.setHint("搜索群成员");
        final SearchGroupMemberResultFragment searchResult = new SearchGroupMemberResultFragment();
        // The fragment receives the extras under its own keys: groupId as "group_id", enterSource
        // as "enter_group_member_source", type as "search_group_member_type" and ownerRole as
        // "enter_group_member_role".
        Bundle extra = new Bundle();
        extra.putString("enter_group_member_source",enterSource);
        extra.putString("group_id",groupId);
        extra.putInt("search_group_member_type",type);
        extra.putInt("enter_group_member_role",ownerRole);
        searchResult.setArguments(extra);
        // Each call of this lambda creates a new record fragment but reuses the one result
        // fragment built above; the middle argument to createMachine is null.
        searchBar.setStateMachine(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{searchResult}, null, changeQuickRedirect, true, 16302, new Class[]{SearchGroupMemberResultFragment.class}, StateMachine.class);
            if (result.isSupported) {
                return (StateMachine) result.result;
            }
            return MachineFactory.createMachine(SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.GROUPMEMBER), null, searchResult);
        });

        searchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onDialogViewCreated() {
            }

            @Override
            public void onDialogDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16304, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Closing the search dialog ends the activity, since the activity shows nothing of
                // its own.
                finish();
            }
        });

        searchBar.setDismissCallback(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16301, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            finish();
            return true;
        });

        // The search is posted through ThreadUtils instead of running inline, and only after the
        // bar's state machine and listeners are in place.
        ThreadUtils.post(() -> {
            if (PatchProxy.proxy(new Object[]{searchBar}, this, changeQuickRedirect, false, 16300, new Class[]{SearchBar.class}, Void.TYPE).isSupported) {
                return;
            }
            searchBar.search(mKeyword);
        });
    }
}
