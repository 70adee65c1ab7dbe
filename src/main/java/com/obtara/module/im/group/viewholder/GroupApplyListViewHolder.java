/*
 * Shows one row of a group's join-request list: the user's avatar, nickname and, when available, a
 * gender icon appended after the name. The static create method inflates im_group_apply_list into
 * a view, and the constructor caches that view's children. bindData then fills them from a
 * UserWrapper's user. Each method first offers its call to PatchProxy through the shared
 * changeQuickRedirect field.
 */
package com.obtara.module.im.group.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.group.bean.UserWrapper;

public class GroupApplyListViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView avatorIv;
    TextView nameTv;
    TextView rejectIv;
    TextView agreeIv;

    public GroupApplyListViewHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        rejectIv = itemView.findViewById(R.id.rejectIv);
        agreeIv = itemView.findViewById(R.id.agreeIv);
    }


    public static GroupApplyListViewHolder create(@NonNull ViewGroup parent) {
        // PatchProxy is asked first; when it reports isSupported, its result is returned and no
        // layout is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 16341, new Class[]{ViewGroup.class}, GroupApplyListViewHolder.class);
        if (result.isSupported) {
            return (GroupApplyListViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_apply_list, parent, false);
        return new GroupApplyListViewHolder(view);
    }

    public void bindData(UserWrapper userWrapper) {
        if (PatchProxy.proxy(new Object[]{userWrapper}, this, changeQuickRedirect, false, 16340, new Class[]{UserWrapper.class}, Void.TYPE).isSupported) {
            return;
        }
        UserBase user = userWrapper.getUser();
        ImageManager.loadImage(avatorIv.getContext(), user.getHeadphoto(), avatorIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        nameTv.setText(user.getNickname());
        // The gender icon is added only when ARouter resolves the login service path; when
        // navigation returns null, the row shows the name alone.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            // Any gender other than 0 ends on the male icon, so a gender of 2 also shows man_icon.
            int iconRes = R.drawable.man_icon;
            int gender = user.getGender();
            //0代表女，1代表男
            if (gender == 0) {
                iconRes = R.drawable.woman_icon;
            } else {
                iconRes = R.drawable.man_icon;
            }
            // These appends run after setText, so the space and then the image text follow the
            // nickname; the icon builder gets the name's text size in pixels, truncated to int.
            nameTv.append(" ");
            nameTv.append(DeviceUtils2.buildImageText(iconRes, (int) nameTv.getTextSize(), true));
        }
    }
}
