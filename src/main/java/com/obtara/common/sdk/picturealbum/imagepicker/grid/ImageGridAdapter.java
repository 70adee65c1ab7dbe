/*
 * Grid adapter for the image picker that gives every cell the same height and reserves the first
 * cell for a camera entry when the options ask for one. The constructor registers a
 * CameraItemDelegate ahead of the delegates a subclass adds in initDelegates. setItems then
 * inserts a null placeholder at index 0 to match. Both view callbacks apply itemHeight after the
 * superclass has handled the view.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.adapter.CameraItemDelegate;
import com.obtara.common.sdk.adapter.DelegateAdapter;
import com.obtara.common.sdk.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageGridAdapter extends DelegateAdapter<ImageBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImagePickerOptions options;
    private int itemHeight;

    public ImageGridAdapter(Context context, int itemHeight, ImageGridView gridView) {
        // The item list starts as null; data arrives later through setItems.
        super(context, null, gridView);
        options = gridView.getOptions();
        this.itemHeight = itemHeight;
        // Adding the camera delegate before initDelegates registers it first; options must be
        // non-null at this point.
        if (options.isShowCamera()) {
            addDelegate(new CameraItemDelegate(gridView));
        }
        // initDelegates runs inside this constructor, before any field declared in a subclass has
        // been assigned.
        initDelegates();
    }

    public abstract void initDelegates();

    @Override
    public void onViewCreated(int position, View convertView, ViewHolder holder, ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), convertView, holder, parent}, this, changeQuickRedirect, false, 9796, new Class[]{Integer.TYPE, View.class, ViewHolder.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(position, convertView, holder, parent);
        // Sets AbsListView.LayoutParams here, with full width and itemHeight as the height; the
        // cast in onViewReused relies on this.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
    }

    @Override
    public void onViewReused(int position, View convertView, ViewHolder holder, ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), convertView, holder, parent}, this, changeQuickRedirect, false, 9797, new Class[]{Integer.TYPE, View.class, ViewHolder.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewReused(position, convertView, holder, parent);
        // Reassigning the params makes a changed itemHeight take effect on reused cells as well as
        // new ones.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        lp.height = itemHeight;
        convertView.setLayoutParams(lp);
    }

    @Override
    public void setItems(List<ImageBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9798, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is copied, so the null placeholder is never inserted into it; list
        // must be non-null.
        List<ImageBean> imageBeans = new ArrayList<>();
        imageBeans.addAll(list);
        if (options.isShowCamera()) {
            // For example, three images with the camera shown become four items: null at position
            // 0 and the images at positions 1 to 3.
            imageBeans.add(0, null);
        }
        super.setItems(imageBeans);
    }

    public void setItemHeight(int itemHeight) {
        // Only the stored height changes; each cell picks it up the next time onViewCreated or
        // onViewReused runs for it.
        this.itemHeight = itemHeight;
    }
}
