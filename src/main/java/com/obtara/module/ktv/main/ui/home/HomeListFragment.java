/*
 * Shows the song list from HomeListPresenter through HomeListAdapter and opens ScoreTestActivity
 * when a row is tapped. Both objects come from ObjectProvider under fixed keys, and the adapter is
 * built from whatever getPresenter returns.
 */
package com.obtara.module.ktv.main.ui.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.models.Song;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

public class HomeListFragment extends BasePageListFragment<Song> {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tapped position is ignored: every row opens the same screen, and the Intent carries
        // no song.
        getAdapter().setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getContext(),ScoreTestActivity.class));
        });
    }

    @Override
    @NonNull
    protected BasePageListPresenter<Song> getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new HomeListPresenter());
    }

    @Override
    protected HomeListAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> {
            return new HomeListAdapter(getPresenter());
        });
    }
}
