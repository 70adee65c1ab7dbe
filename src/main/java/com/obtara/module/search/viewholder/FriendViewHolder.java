/*
 * Binds one friend search result row: create inflates the row layout and the constructor caches
 * its four views, then bindData fills them from a FriendsInfo. Every occurrence of START_MARK and
 * END_MARK is removed from the nickname and id before display. An empty value clears its view, and
 * the title row is shown only when the item carries a non-empty title.
 */
package com.obtara.module.search.viewholder;


import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.core.R;
import com.obtara.module.search.bean.FriendsInfo;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both markers are used as replaceAll patterns; they hold no regex metacharacters, so they
     * match literally.
     */
    public static final String START_MARK = "\u0414\u0398\u03a0";
    public static final String END_MARK = "\u0398\u03a0\u0414";


    private TextView titleTv;
    private ImageView avatorIv;
    private TextView idTv;
    private TextView nameTv;

    public FriendViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        idTv = itemView.findViewById(R.id.idTv);
    }

    public static FriendViewHolder create(ViewGroup parent) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_search_friends, parent, false);
        return new FriendViewHolder(itemView);
    }

    public void bindData(FriendsInfo friendsInfo) {
        UserBase userBase = friendsInfo.getUserInfo();
        ImageManager.loadCircleImage(avatorIv.getContext(), userBase.getHeadphoto(), avatorIv, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        // TextUtils.isEmpty covers both null and "", and the explicit empty text matters because
        // recycled holders would otherwise keep the previous row's name.
        if (TextUtils.isEmpty(userBase.getNickname())) {
            nameTv.setText("");
        } else {
            String nickName = userBase.getNickname().replaceAll(START_MARK, "");
            nickName = nickName.replaceAll(END_MARK, "");
            nameTv.setText(nickName);
        }
        if (TextUtils.isEmpty(userBase.getUniqid())) {
            idTv.setText("");
        } else {
            String uniqid = userBase.getUniqid().replaceAll(START_MARK, "");
            uniqid = uniqid.replaceAll(END_MARK, "");
            // For example, a uniqid of "1234" with no markers is displayed as "id: 1234".
            idTv.setText("id: " + uniqid);
        }

        if (!TextUtils.isEmpty(friendsInfo.getTitle())) {
            titleTv.setText(friendsInfo.getTitle());
            titleTv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a row without a title takes no space for it.
            titleTv.setVisibility(View.GONE);
        }

    }
}
