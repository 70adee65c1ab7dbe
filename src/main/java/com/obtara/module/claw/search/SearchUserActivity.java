/*
 * Opens a people search reached through the route /claw/findperson. The activity's own content is
 * only an empty Space. initData reads the keyword extra and builds a SearchBar whose state machine
 * is made from a people search history fragment, a suggestion fragment and a result fragment. The
 * activity closes whenever the search bar is dismissed. The first search, with the passed keyword,
 * is posted to run on the main thread after setup.
 */
package com.obtara.module.claw.search;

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
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.search.match.SearchUserMatchFragment;
import com.obtara.module.claw.search.result.SearchUserResultFragment;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;

@Route(path = "/claw/findperson")
public class SearchUserActivity extends BaseActivity {
    @Autowired(name = "keyword")
    String mKeyword;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        // No layout id is returned because onCreate sets an empty Space as the content view.
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(new Space(this));
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Must run before the posted search so that mKeyword already holds the intent's keyword.
        ARouter.getInstance().inject(this);
        SearchBar searchBar = new SearchBar(this);
        searchBar.setDrawableLeftInCenter(false);
        searchBar.setHint("\u641c\u7d22\u6635\u79f0\u3001ID");
        // The supplier builds a fresh machine with new fragment instances each time it is called.
        searchBar.setStateMachine(() -> MachineFactory.createMachine(SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PEOPLE), new SearchUserMatchFragment(), new SearchUserResultFragment()));
        searchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {
            }

            @Override
            public void onDialogDismiss() {
                SearchUserActivity.this.finish();
            }
        });
        searchBar.setDismissCallback(() -> {
            finish();
            return true;
        });
        // mKeyword is read when the runnable runs, not when it is posted.
        CommonUtils.postToMainThread((Runnable) () -> searchBar.search(mKeyword));
    }
}
