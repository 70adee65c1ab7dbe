/*
 * Shows a two-tab screen opened through the router path /im/commentandzan. initView finds the
 * pager and tab strip, links them, and fills the pager with a CommonPagerAdapter built from
 * getPagerInfos. Both pages use one fragment class supplied by the ClawService that ARouter looks
 * up, and each page gets its own Bundle. The back icon closes the activity. Before doing anything
 * else, the methods that call PatchProxy return at once if it reports the call as supported.
 */
package com.obtara.module.im.message.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.im.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/im/commentandzan")
public class CommentAndLikeActivity extends BaseActivity {
    /**
     * Passed to each PatchProxy.proxy call in this class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initView, so it is null until that method has run.
     */
    TabLayout tab_layout_title;
    ViewPager viewPager;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_comment_and_like_activity;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        if (PatchProxy.proxy(new Object[]{appComponent}, this, changeQuickRedirect, false, 16905, new Class[]{AppComponent.class}, void.class).isSupported) {
            return;
        }

        // Fills this activity's router-annotated fields from the launching request.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16906, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tab_layout_title = (TabLayout) findViewById(R.id.tab_layout_title);
        tab_layout_title.setupWithViewPager(viewPager);
        // The adapter receives the fragment manager, this activity as context, and the page list
        // from getPagerInfos.
        CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), this, getPagerInfos());
        viewPager.setAdapter(mPagerAdapter);

        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16908, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is recorded on both paths, so analytics counts every tap, whether
                    // it was handled by the patch or here.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                CommentAndLikeActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16907, new Class[0], List.class);
        if (proxy.isSupported) {
            // Here the patch supplies the page list and the local construction below is skipped.
            return (List) proxy.result;
        }
        // ARouter resolves the service by its path and returns an instance, which is cast to
        // ClawService.
        ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        List<PagerInfo<Class<? extends Fragment>>> list = new ArrayList<>();
        // Each page gets a separate Bundle. The two pages share a fragment class and differ only
        // by typeKey: 1 for the first tab and 2 for the second.
        Bundle bundle = new Bundle();
        bundle.putInt("typeKey", 1);
        list.add(new PagerInfo(clawService.getFragmentClass(), "评论", bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putInt("typeKey", 2);
        list.add(new PagerInfo(clawService.getFragmentClass(), "赞", bundle1));
        return list;
    }
}
