/*
 * Shows one group in a group list: avatar, name, label tags, a horizontal strip of member avatars,
 * a join button styled by join status, and the member count. The static create method inflates
 * im_group_item, the constructor caches the child views, and bindData fills them from a
 * GroupDetailBean and its GroupBase. The tag adapter is rebuilt on each bind. The avatar adapter
 * is created on the first bind and reused on later binds of the same holder. Every method,
 * including the two in the tag adapter, first offers its call to PatchProxy.
 */
package com.obtara.module.im.group.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.module.im.R;
import com.obtara.module.im.group.adapter.GroupListAvatorAdapter;
import com.obtara.module.im.group.bean.GroupDetailBean;

public class GroupListViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView groupIv;
    TextView groupNameTv;
    TagFlowLayout tagFlowLayout;
    RecyclerView avatorRv;
    TextView joinBtn;
    TextView groupMemberNumTv;

    public GroupListViewHolder(@NonNull View itemView) {
        super(itemView);
        groupIv = itemView.findViewById(R.id.groupIv);
        groupNameTv = itemView.findViewById(R.id.groupNameTv);
        tagFlowLayout = itemView.findViewById(R.id.tagFlowLayout);
        avatorRv = itemView.findViewById(R.id.avatorRv);
        joinBtn = itemView.findViewById(R.id.joinBtn);
        groupMemberNumTv = itemView.findViewById(R.id.groupMemberNumTv);
    }


    public static GroupListViewHolder create(@NonNull ViewGroup parent) {
        // When PatchProxy reports isSupported, its holder is returned and no view is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16345, new Class[]{ViewGroup.class}, GroupListViewHolder.class);
        if (result.isSupported) {
            return (GroupListViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_item, parent, false);
        return new GroupListViewHolder(view);
    }


    public void bindData(GroupDetailBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 16344, new Class[]{GroupDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        GroupBase group = bean.getGroup();
        ImageManager.loadImage(groupIv.getContext(), group.getAvatar(), groupIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        // A new TagAdapter is built over the group's labels on every bind. Its inflater comes from
        // itemView's context once per adapter and serves every tag view it creates.
        tagFlowLayout.setAdapter(new TagAdapter<String>(group.getLabels()) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // getView only hands the call on to createTagView, unless PatchProxy answers
                // first.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), s}, this, changeQuickRedirect, false, 16347, new Class[]{FlowLayout.class, Integer.TYPE, Object.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                return createTagView(parent, position, s);
            }

            public View createTagView(FlowLayout parent, int position, String s) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), s}, this, changeQuickRedirect, false, 16346, new Class[]{FlowLayout.class, Integer.TYPE, String.class}, View.class);
                if (result.isSupported) {
                    return (View) result.result;
                }
                // Each label becomes its own TextView from im_group_tag, with a grey rounded
                // background and the label as its text.
                TextView tv = (TextView) inflater.inflate(R.layout.im_group_tag, parent, false);
                tv.setBackgroundResource(R.drawable.im_bg_solid_eeeeee_corner);
                tv.setText(s);
                return tv;
            }
        });
        groupNameTv.setText(group.getName());
        GroupListAvatorAdapter adapter;
        // The avatar adapter is created once per holder. Later binds cast and reuse it, so
        // avatorRv must hold only a GroupListAvatorAdapter.
        if (avatorRv.getAdapter() == null) {
            adapter = new GroupListAvatorAdapter();
            avatorRv.setAdapter(adapter);
        } else {
            adapter = (GroupListAvatorAdapter) avatorRv.getAdapter();
        }
        // The horizontal layout is applied on every bind, including binds that reuse the existing
        // adapter.
        RecyclerViewUtils.setHorizontalLayout(avatorRv);

        // setList hands the adapter this group's members, which are shown in place of the previous
        // group's.
        adapter.setList(bean.getMembers());
        // Joined shows "已加入" (joined), not-joined shows "加入" (join), and verify shows "已申请"
        // (applied). Joined and verify also turn clickability off, while not-joined leaves
        // clickability as it was. A status matching none of the three leaves the button unchanged.
        if (bean.getJoin_status() == GroupJoinState.joined.getValue()) {
            joinBtn.setText("已加入");
            joinBtn.setTextColor(ResourceUtils.getColor(R.color.public_color_AAAAAA));
            joinBtn.setBackgroundResource(R.drawable.im_bg_solid_eeeeee_corner);
            joinBtn.setClickable(false);
        } else if (bean.getJoin_status() == GroupJoinState.notjoined.getValue()) {
            joinBtn.setText("加入");
            joinBtn.setTextColor(ResourceUtils.getColor(R.color.public_white));
            joinBtn.setBackgroundResource(R.drawable.im_bg_26d3d3_corner15);
        } else if (bean.getJoin_status() == GroupJoinState.verify.getValue()) {
            joinBtn.setText("已申请");
            joinBtn.setTextColor(ResourceUtils.getColor(R.color.public_color_AAAAAA));
            joinBtn.setClickable(false);
            joinBtn.setBackgroundResource(R.drawable.im_bg_solid_eeeeee_corner);
        }
        // The count is joined with "人" (people), so 12 members shows "12人".
        groupMemberNumTv.setText(bean.getGroup().getMembersCount() + "人");
    }
}
