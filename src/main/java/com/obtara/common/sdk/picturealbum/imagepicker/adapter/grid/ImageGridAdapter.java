/*
 * A grid adapter for the photo list, built on the delegate-based list adapter. When the options
 * show a camera, it adds a camera delegate and puts a null placeholder at position 0 of every list
 * passed to setItems. This makes the photos start at position 1, matching GridImageItem's position
 * check. Every cell's height is forced to itemHeight, both on first bind and on each refresh.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obtara.common.sdk.imagepicker.adapter.ItemDelegateAdapter;
import com.obtara.common.sdk.imagepicker.adapter.ViewHolder;
import com.obtara.common.sdk.imagepicker.grid.item.CameraItemDelegate;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageGridAdapter extends ItemDelegateAdapter<ImageBean> {

    /**
     * Called from this class's constructor, so a subclass's own fields are not yet assigned when
     * its override runs.
     */
    protected abstract void getLayoutId();

    private ImagePickerOptions options;

    private int itemHeight;

    public ImageGridAdapter(Context context, int itemHeight, ImageGridView gridView) {

        // Starts with no items; data arrives later through setItems.
        super(context, null, gridView);

        this.options = gridView.getOptions();

        this.itemHeight = itemHeight;

        // The camera delegate is registered only when the camera is shown, and in that case
        // setItems always reserves index 0 for it.
        if (options.isShowCamera()) {
            this.addItemDelegate(new CameraItemDelegate(gridView));
        }
        getLayoutId();
    }

    @Override
    protected void bindItemView(int position, View convertView, ViewHolder holder, ViewGroup parent) {

        super.bindItemView(position, convertView, holder, parent);

        // New cells get full width and the current itemHeight.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
    }

    @Override
    protected void refreshItemView(int position, View convertView, ViewHolder holder, ViewGroup parent) {

        super.refreshItemView(position, convertView, holder, parent);

        // The cast relies on bindItemView having set AbsListView.LayoutParams on this view.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();

        // Reapplying the height here lets a value changed through setItemHeight reach recycled
        // cells.
        layoutParams.height = itemHeight;

        convertView.setLayoutParams(layoutParams);
    }

    @Override
    public void setItems(List<ImageBean> beanList) {

        // Copying leaves the caller's list untouched when the null placeholder is inserted; a null
        // beanList throws here.
        List<ImageBean> beans = new ArrayList<>();

        beans.addAll(beanList);

        // 显示相机时首位留给相机项
        if (options.isShowCamera()) {
            // For example, three photos become a four-entry list: null, then photos at positions 1
            // to 3.
            beans.add(0, null);
        }

        super.setItems(beans);
    }

    /**
     * Only stores the value; cells pick it up the next time they are bound or refreshed.
     */
    public void setItemHeight(int itemHeight) {

        this.itemHeight = itemHeight;
    }
}
