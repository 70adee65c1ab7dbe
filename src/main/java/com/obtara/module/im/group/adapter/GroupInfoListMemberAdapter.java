/*
 * Lays out group members as avatar-and-nickname cells, each one fifth of the screen wide. setList
 * swaps in a new List<UserBase> and redraws every row, getItemCount reports zero rows for a null
 * or empty list, and onBindViewHolder reads the list by position. MemberViewHolder fixes its width
 * once at construction and fills the avatar and name on each bind.
 */
package com.obtara.module.im.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.im.R;

import java.util.List;

public class GroupInfoListMemberAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference from setList and null until then, which getItemCount reports as no rows.
     */
    private List<UserBase> list;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16052, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Inflated against parent with attachToRoot false, so the item gets the
        // RecyclerView.LayoutParams that MemberViewHolder casts and resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_detail_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16053, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;

        // Only positions below getItemCount are bound, so list is non-null and the index is in
        // range here.
        memberViewHolder.bindData(list.get(position));

    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16055, new Class[]{}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return CommonUtils.isNotEmpty(list) ? list.size() : 0;
    }

    public void setList(List<UserBase> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 16054, new Class[]{List.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        this.list = list;
        // Full refresh with no diffing: every visible row is bound again.
        notifyDataSetChanged();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView avatorIv;
        TextView avatortv;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            avatorIv = itemView.findViewById(R.id.avatorIv);
            avatortv = itemView.findViewById(R.id.avatortv);

            // Example: on a screen 1080 px wide each cell gets 1080 / 5 = 216 px; integer division
            // drops any remainder, so five cells can fall a few pixels short of the full width.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int width = ArmsUtils.getScreenWidth(itemView.getContext());
            int size = 5;
            params.width = width / size;

        }
        public void bindData(UserBase userBase){

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userBase}, this, changeQuickRedirect, false, 16056, new Class[]{UserBase.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
            // The avatar is loaded at SMALL size, with the gray oval drawable passed as the last
            // argument; the nickname is set directly from the same UserBase.
            ImageManager.loadImage(avatorIv.getContext(),userBase.getHeadphoto(),avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            avatortv.setText(userBase.getNickname());
        }
    }
}
