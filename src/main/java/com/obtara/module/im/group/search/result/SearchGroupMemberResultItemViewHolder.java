/*
 * Row view for one group member in the search results. It inflates the im_group_member layout,
 * looks up its views once, and binds a member's avatar and nickname. Rows are created through the
 * static factory, and the Object overload of onBindViewHolder casts and delegates to the
 * GroupMember version.
 */
package com.obtara.module.im.group.search.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.GroupMember;

public class SearchGroupMemberResultItemViewHolder extends BaseViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView avatorIv;
    private TextView nameTv;
    private ImageView moreIv;
    private TextView timeTag;

    public SearchGroupMemberResultItemViewHolder(View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        moreIv = itemView.findViewById(R.id.moreIv);
        timeTag = itemView.findViewById(R.id.timeTag);
        // The layout's time tag is hidden once here and is never shown again by binding.
        timeTag.setVisibility(View.GONE);
    }

    public static SearchGroupMemberResultItemViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {parent}, null, changeQuickRedirect, true, 16335, new Class[]{ViewGroup.class}, SearchGroupMemberResultItemViewHolder.class);
        if (result.isSupported) {
            return (SearchGroupMemberResultItemViewHolder) result.result;
        }
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member, parent, false);
        return new SearchGroupMemberResultItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object item, int pos) {
        if (PatchProxy.proxy(new Object[] {item, pos}, this, changeQuickRedirect, false, 16336, new Class[]{Object.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any non-null item that is not a GroupMember throws ClassCastException here.
        onBindViewHolder((GroupMember) item, pos);
    }

    public void onBindViewHolder(GroupMember item, int pos) {
        if (PatchProxy.proxy(new Object[] {item, pos}, this, changeQuickRedirect, false, 16334, new Class[]{GroupMember.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null item returns early without clearing anything, so a recycled row keeps the
        // previous member's avatar and name.
        if (CommonUtils.isNull(item)) return;
        ImageManager.loadImage(avatorIv.getContext(), item.getUser().getHeadphoto(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        nameTv.setText(item.getUser().getNickname());


    }
}
