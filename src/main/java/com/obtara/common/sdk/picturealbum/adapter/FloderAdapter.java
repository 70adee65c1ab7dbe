/*
 * Shows the image model's folder list as rows, one per folder, each with the folder's first image,
 * its name and its image count. FloderAdapter hands ImageDataModel's folder list to
 * DelegateAdapter and registers one FloderItemDelegate. That delegate accepts every item and binds
 * it through convert and then bindItem. Each delegate method first calls PatchProxy; when the call
 * is reported as supported, the method returns that result or returns early instead of running its
 * own body.
 */
package com.obtara.common.sdk.picturealbum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.adapter.DelegateAdapter;
import com.obtara.common.sdk.adapter.ItemDelegate;
import com.obtara.common.sdk.adapter.ViewHolder;

/**
 * 图片文件夹列表数据适配 {@link ImageFloderBean}
 */
public class FloderAdapter extends DelegateAdapter<ImageFloderBean> {

    public FloderAdapter(Context context, int itemHeight) {
        // The rows come from the ImageDataModel singleton's folder list, which is passed to
        // DelegateAdapter as its items; the third argument is null.
        super(context, ImageDataModel.getInstance().getFloderList(), null);
        addDelegate(new FloderItemDelegate());
    }

    /**
     * The constructor is private, so this delegate can only be created inside this file, here by
     * FloderAdapter.
     */
    public static class FloderItemDelegate implements ItemDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FloderItemDelegate() {
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // When PatchProxy reports the call as supported, its boolean result is returned in
            // place of isSelectable.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 9790, new Class[]{Object.class, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // isSelectable always returns true, so this delegate claims every folder item in the
            // list.
            return isSelectable((ImageFloderBean) item, position);
        }

        // 重写convert()方法绑定数据
        @Override
        public void convert(ViewHolder holder, Object item, int position, ViewGroup parent) {
            if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position), parent}, this, changeQuickRedirect, false, 9789, new Class[]{ViewHolder.class, Object.class, Integer.TYPE, ViewGroup.class}, Void.TYPE).isSupported) {
                return;
            }
            // The item is cast to ImageFloderBean, so the list must hold only folder beans or the
            // cast throws ClassCastException.
            bindItem(holder, (ImageFloderBean) item, position, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_image_floder_listitem;
        }


        public void bindItem(ViewHolder holder, ImageFloderBean floderBean, int position, ViewGroup parent) {
            if (PatchProxy.proxy(new Object[]{holder, floderBean, new Integer(position), parent}, this, changeQuickRedirect, false, 9788, new Class[]{ViewHolder.class, ImageFloderBean.class, Integer.TYPE, ViewGroup.class}, Void.TYPE).isSupported) {
                return;
            }
            ImageView img = (ImageView) holder.findView(R.id.img_floder_listitem_firstImg);
            // A null bean or an empty first-image path ends binding here, so neither the image nor
            // the name and count texts are set for that row.
            if (floderBean == null || TextUtils.isEmpty(floderBean.getFirstImgPath())) {
                return;
            }
            // Loads the folder's first image at 300 by 300, with imagepicker_default_bg passed for
            // both drawable arguments.
            ImageDataModel.getInstance().getImageDisplayer().loadWithPlaceholder(holder.getContext(), floderBean.getFirstImgPath(), img, R.drawable.imagepicker_default_bg, R.drawable.imagepicker_default_bg, 300, 300);
            holder.setText(R.id.tv_floder_pop_listitem_name, floderBean.getFloderName());
            // The count is turned into a String and formatted into imagepicker_floder_image_num;
            // for example, a folder with 12 images passes "12" to that string resource.
            holder.setText(R.id.tv_floder_pop_listitem_num, holder.getContext().getResources().getString(R.string.imagepicker_floder_image_num, String.valueOf(floderBean.getNum())));
        }

        public boolean isSelectable(ImageFloderBean bean, int position) {
            return true;
        }
    }
}
