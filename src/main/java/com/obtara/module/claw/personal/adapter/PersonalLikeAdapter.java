/*
 * Lists works the viewed user has liked, one PersonalWorksItemHolder per FeedWorkInfo from the
 * presenter. Tapping a row opens PersonalPlayListFragment in a CommonFragmentActivity. It passes
 * the tapped position and the presenter's user id so the play list can start at that work.
 */
package com.obtara.module.claw.personal.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.personal.fragment.PersonalPlayListFragment;
import com.obtara.module.claw.personal.holder.PersonalWorksItemHolder;
import com.obtara.module.claw.personal.presenter.UserLikedWorksPresenter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.components.CommonFragmentActivity;

/**
 * 个人主页赞过Adapter
 */
public class PersonalLikeAdapter extends BaseClickableRecyclerAdapter<FeedWorkInfo> {
    /**
     * Same object as the paging presenter, kept with its concrete type so getUserId can be read
     * when a row is clicked.
     */
    private UserLikedWorksPresenter mPresenter;

    public PersonalLikeAdapter(PagingPresenter<FeedWorkInfo> presenter) {
        super(presenter);
        // The cast requires a UserLikedWorksPresenter; any other PagingPresenter fails here with
        // ClassCastException.
        mPresenter = (UserLikedWorksPresenter) presenter;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PersonalWorksItemHolder itemHolder = (PersonalWorksItemHolder) holder;
            itemHolder.setpName("个人主页_赞过tab");
            itemHolder.bindData(holder, getItemAt(position));
            addOnItemClickListener(holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The adapter position is passed unchanged because this list has no leading
                    // draft row; from_where 0 tells this source apart from the works tab, which
                    // passes 1.
                    bundle.putInt("customer_position", position);
                    bundle.putInt("from_where", 0);
                    bundle.putString("key_user_id", mPresenter.getUserId());
                    CommonFragmentActivity.show(holder.itemView.getContext(), PersonalPlayListFragment.class.getName(), bundle);
                }
            });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonalWorksItemHolder.create(parent);
    }
}
