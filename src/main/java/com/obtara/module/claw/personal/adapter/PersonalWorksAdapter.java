/*
 * Lists a user's works, where the first item may be a draft entry, and each PersonalWorkItem's
 * type selects both the view type and the holder. Draft rows open the draft screen through
 * RouterUtils. Work rows report a click event and then open PersonalPlayListFragment at the tapped
 * work. The presenter supplies both the items and the viewed user id. LoginService decides whether
 * that id belongs to the signed-in user, which changes the reported entertype and the position
 * passed on.
 */
package com.obtara.module.claw.personal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.personal.fragment.PersonalPlayListFragment;
import com.obtara.module.claw.personal.holder.PersonalDraftHolder;
import com.obtara.module.claw.personal.holder.PersonalWorksItemHolder;
import com.obtara.module.claw.personal.model.PersonalWorkItem;
import com.obtara.module.claw.personal.presenter.PersonalWorksPresenter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页作品Adapter
 */
public class PersonalWorksAdapter extends BaseClickableRecyclerAdapter<PersonalWorkItem> {
    /**
     * Same object as the paging presenter, cast in the constructor, so it must be a
     * PersonalWorksPresenter.
     */
    private PersonalWorksPresenter mPresenter;
    private Context mContext;
    /**
     * Obtained through ARouter when the adapter is built; the work-row click handler looks up its
     * own instance instead of using this one.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public PersonalWorksAdapter(PagingPresenter<PersonalWorkItem> presenter, Context context) {
        super(presenter);
        mContext = context;
        mPresenter = (PersonalWorksPresenter) presenter;
    }

    // type 0 is a draft item
    private boolean hasDraft() {
        // Checks only the first item, so a draft counts only when it sits at position 0; reading
        // item 0 needs a non-empty list.
        return getItemAt(0).getType() == PersonalWorkItem.DRAFT_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type is the view type, so onCreateViewHolder receives DRAFT_TYPE or
        // NORMAL_TYPE and builds the matching holder.
        return getItemAt(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case PersonalWorkItem.DRAFT_TYPE:
                PersonalDraftHolder personalDraftHolder = (PersonalDraftHolder) holder;
                personalDraftHolder.bindData(personalDraftHolder, getItemAt(position).getRecordDraftBean());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterUtils.navigate(mContext, "/claw/draft");
                    }
                });
                break;
            case PersonalWorkItem.NORMAL_TYPE:
                PersonalWorksItemHolder itemHolder = (PersonalWorksItemHolder) holder;
                itemHolder.setpName("个人主页_作品tab");
                itemHolder.bindData(holder, getItemAt(position).getWorkInfo());
                addOnItemClickListener(holder);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("puserid", mPresenter.getUserId());

                        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                        // entertype is wo when LoginService matches the viewed user id to the
                        // signed-in user, and other otherwise.
                        if (loginService.checkUserId(mPresenter.getUserId())) {
                            stringStringMap.put("entertype", "wo");
                        } else {
                            stringStringMap.put("entertype", "other");
                        }
                        ActionNodeReport.reportClick("个人主页_作品tab", "作品", stringStringMap);
                        Bundle bundle = new Bundle();
                        // When the owner views their own page and a draft row leads the list,
                        // play-list indices are one lower than adapter positions. For example, a
                        // tap on adapter position 3 sends customer_position 2. Other viewers get
                        // the position unchanged.
                        if (loginService.checkUserId(mPresenter.getUserId()) && hasDraft()) {
                            bundle.putInt("customer_position", position - 1);
                        } else {
                            bundle.putInt("customer_position", position);
                        }
                        // from_where 1 marks the works tab as the source; the liked list sends 0.
                        bundle.putInt("from_where", 1);
                        bundle.putString("key_user_id", mPresenter.getUserId());
                        CommonFragmentActivity.show(holder.itemView.getContext(), PersonalPlayListFragment.class.getName(), bundle);
                    }
                });
                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case PersonalWorkItem.DRAFT_TYPE:
                return PersonalDraftHolder.create(parent);
            case PersonalWorkItem.NORMAL_TYPE:
                return PersonalWorksItemHolder.create(parent);
            default:
        }
        // Unknown view types fall back to a work-item holder.
        return PersonalWorksItemHolder.create(parent);
    }
}
