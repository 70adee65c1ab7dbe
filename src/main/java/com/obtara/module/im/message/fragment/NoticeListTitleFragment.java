/*
 * Shows a notice screen: a simple title bar reading 通知 above a container that holds a child list
 * fragment whose class comes from the ClawService found through ARouter. initView inflates the
 * layout, onViewCreated caches the title bar and container views, and initData sets the title and
 * adds the child. initData dereferences myTitleBar, so it needs onViewCreated to have run first.
 * Each method first asks PatchProxy whether a redirect handles the call; if so, it returns that
 * result and skips its own body.
 */
package com.obtara.module.im.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.im.R;

/**
 * 通知消息页面
 */
public class NoticeListTitleFragment extends BaseFragment {
    /**
     * Redirect passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onViewCreated and null before then.
     */
    MyTitleBar myTitleBar;
    FrameLayout containerFl;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17696, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initData(savedInstanceState);
        myTitleBar.setSimpleMode("通知");
        // A list restored with this fragment stays; a new one would be stacked on it.
        if (getChildFragmentManager().findFragmentById(R.id.containerFl) != null) {
            return;
        }
        // The service supplies a class, not an instance; Fragment.instantiate creates it by name
        // through its public no-argument constructor, so that class must have one.
        ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        Fragment fragment = Fragment.instantiate(getContext(), clawService.getFragmentClass().getName());
        // This commit still goes ahead after state has been saved, but the add may then be lost on
        // restore.
        getChildFragmentManager().beginTransaction().add(R.id.containerFl, fragment).commitAllowingStateLoss();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17694, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The fragment manager attaches the returned view to container itself, so attachToRoot is
        // false.
        return inflater.inflate(R.layout.im_chat_notice_title_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 17695, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.myTitleBar = view.findViewById(R.id.myTitleBar);
        this.containerFl = view.findViewById(R.id.containerFl);
    }

}
