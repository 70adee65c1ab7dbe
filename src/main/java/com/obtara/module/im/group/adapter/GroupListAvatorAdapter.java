/*
 * Renders a strip of small avatars from a List<UserBase>, with every avatar after the first pulled
 * back by a negative start margin so that neighbours overlap. setList replaces the list and
 * refreshes all rows, and getItemCount reports zero for a null or empty list. AvatorViewHolder
 * works out its margin from its adapter position on each bind, then loads the image.
 */
package com.obtara.module.im.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.im.R;

import java.util.List;

public class GroupListAvatorAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setList is called, and kept by reference.
     */
    private List<UserBase> list;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16061, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_avator_list, parent, false);
        return new AvatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16062, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        AvatorViewHolder viewHolder = (AvatorViewHolder) holder;
        // Only reached for positions below getItemCount, so list is non-null here.
        viewHolder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16064, new Class[]{}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }    
        
        // A null or empty list gives zero rows, so binding never touches an unset list.
        return CommonUtils.isNotEmpty(list) ? list.size() : 0;
    }

    public void setList(List<UserBase> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 16063, new Class[]{List.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        this.list = list;
        // Full refresh: every avatar is bound again and its margin recomputed.
        notifyDataSetChanged();
    }

    public class AvatorViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView avatorIv;

        public AvatorViewHolder(@NonNull View itemView) {
            super(itemView);
            avatorIv = itemView.findViewById(R.id.avatorIv);
        }

        public void bind(UserBase userBase) {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userBase}, this, changeQuickRedirect, false, 16065, new Class[]{UserBase.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
            // The margin is set on every bind rather than in the constructor, because a recycled
            // holder can move between position 0 and later positions; without the reset, the first
            // avatar could keep a negative margin.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Avatars after the first one overlap their predecessor slightly
            if (getAdapterPosition() == 0) {
                // The first avatar gets no offset, so the strip starts flush with its container.
                layoutParams.setMarginStart(DeviceUtils2.dpIntToPx(0));
            } else {
                // Each later avatar gets a -4 dp start margin and overlaps the one before it.
                layoutParams.setMarginStart(DeviceUtils2.dpIntToPx(-4));
            }
            // The image is loaded at SMALL size into avatorIv, using the item view's context.
            ImageManager.loadImage(itemView.getContext(), userBase.getHeadphoto(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        }
    }
}
