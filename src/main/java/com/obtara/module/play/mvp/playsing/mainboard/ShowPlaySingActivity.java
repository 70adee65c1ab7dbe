/*
 * Activity at route "/play/playsing" that hosts the board fragment found under the tag
 * "play_sing_board_fragment". In initData it sets the fragment's tab_tag from the "tab_tag" intent
 * extra, and when the extra is absent it uses "弹唱". The fragment must therefore exist under that
 * tag before initData runs, and tab_tag must be set before the fragment's onActivityCreated.
 * setupActivityComponent names the page "点歌台首页" for reporting.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.page.PageNode;
import com.obtara.module.play.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p>描述：点歌页面，弹唱TAB容器</p>
 */
@Route(path = "/play/playsing")
public class ShowPlaySingActivity extends BaseActivity {

    private PlaySingOrKSongBoardFragment getPlaySingOrKSongBoardFragment() {
        // findFragmentByTag returns null when no fragment carries this tag, and initData
        // dereferences the result without a check.
        return (PlaySingOrKSongBoardFragment) getSupportFragmentManager().findFragmentByTag("play_sing_board_fragment");
    }

    public static final String TAB_TAG = "tab_tag";

    @Override public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.show_play_sing_or_k_song;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {

        // "K歌" and "弹唱" are copied as they are and a missing extra gives "弹唱". Any other non-null
        // value leaves tab_tag as it was.
        if(getIntent()!=null&&getIntent().getStringExtra(TAB_TAG)!=null){
            if(getIntent().getStringExtra(TAB_TAG).equals("K歌")){
                getPlaySingOrKSongBoardFragment().setTab_tag("K歌");
            }else if(getIntent().getStringExtra(TAB_TAG).equals("弹唱")){
                getPlaySingOrKSongBoardFragment().setTab_tag("弹唱");
            }
        }else{
            getPlaySingOrKSongBoardFragment().setTab_tag("弹唱");
        }

    }

    @Override public void initView(@Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Assigns this activity's page node name, which none of the other activities do.
        setPageNode(new PageNode("点歌台首页"));



    }

}
