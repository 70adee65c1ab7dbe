/*
 * Hosts a search bar for the play-sing section and has no content layout of its own. onCreate sets
 * an empty Space as its content, and initData injects the routed keyword, configures the search
 * bar with history, match and result pages, then searches that keyword. Both closing the bar's
 * dialog and its dismiss callback finish the activity, so the activity lasts only as long as the
 * search UI.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search;

import android.os.Bundle;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.search.match.PlaySearchMatchFragment;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.PlaySingSearchResultFragment;

@Route(path = "/play/PlaySingSearch")
public class PlaySingSearchActivity extends BaseActivity {

    @Autowired(name = "keyword")
    String mKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only content view is an empty Space; what the user sees comes from the search bar.
        setContentView(new Space(this));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection fills mKeyword and must run before the posted search below reads it.
        ARouter.getInstance().inject(this);
        SearchBar searchBar = new SearchBar(this);
        searchBar.setDrawableLeftInCenter(false);
        searchBar.setHint(getResources().getString(R.string.playsing_search_bar_hint));
        searchBar.setSourceBundle(BundleUtils.buildBundle("argument_search_clksrc","创作首页"));
        // The factory receives the three pages in order: search history of the PLAYSING type,
        // suggestions, and results.
        searchBar.setStateMachine(() -> {
            return MachineFactory.createMachine(
                    SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PLAYSING),
                    new PlaySearchMatchFragment(),
                    new PlaySingSearchResultFragment());
        });
        searchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {

            }

            @Override
            public void onDialogDismiss() {
                // Dismissing the dialog ends the activity, so no empty screen is left behind.
                PlaySingSearchActivity.this.finish();
            }
        });
        searchBar.setDismissCallback(() -> {
            PlaySingSearchActivity.this.finish();
            return true;
        });
        // The search is posted to the main thread instead of being run inline here; a null keyword
        // is passed through as is.
        CommonUtils.postToMainThread(() -> {
            searchBar.search(PlaySingSearchActivity.this.mKeyword);
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
