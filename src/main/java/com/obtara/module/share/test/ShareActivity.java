/*
 * Test screen whose click handlers each drive a different share path. Loading the class resolves
 * one ShareService through ARouter into a static field. shareDynamic hands that service a DYNAMIC
 * ShareModel with a fixed channel list and no work info. showDialog opens a CenterShareDialog over
 * the H5 channels from ChannelFactory. testH5 bypasses the service: it builds a web-type
 * ShareParams and runs a ShareController on it directly. The lifecycle overrides only supply the
 * layout.
 */
package com.obtara.module.share.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.share.R;
import com.obtara.module.share.flow.ShareController;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.display.CenterShareDialog;

import java.util.Arrays;

public class ShareActivity extends BaseActivity {


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_share;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Shared by every instance. The cast assumes the route at that path returns a ShareService;
     * any other type fails class initialization with a ClassCastException.
     */
    private static ShareService sShareService;

    static {
        sShareService = (ShareService) ARouter.getInstance()
                .build("/share/service/ShareService")
                .navigation();
    }

    public void shareDynamic(View view) {
        ShareModel shareModel;
        // Channel ids are passed in exactly this order. Arrays.asList gives a fixed-size list
        // backed by this array.
        Integer[] integers = new Integer[]{4, 0, 1, 2, 3, 5, 6};
        shareModel = new ShareModel(this, ShareModel.DYNAMIC)
                .setViewTitle("分享动态链接至")
                .setChannel(Arrays.asList(integers))
                .setWorkInfo(null);
        sShareService.share(shareModel);
    }

    public void showDialog(View view) {
        CenterShareDialog centerShareDialog = new CenterShareDialog(this);

        centerShareDialog.setData(new ChannelFactory().createH5Channels(), "分享作品至", null);

        centerShareDialog.show();
    }

    public void testH5(View view) {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(ShareParams.SHARE_WEB);
        shareParams.setUrl("http://www.baidu.com");
        shareParams.setTitle("标题");
        ShareModel shareModel = new ShareModel(this, 100);
        shareModel.setShareParams(shareParams);
        ShareController shareController = new ShareController(shareModel);
        shareController.share();
    }

    public void work(View view) {
        WorkInfo workInfo = new WorkInfo();
    }
}
