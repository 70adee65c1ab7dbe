/*
 * Binds play configuration entries into singer rows of a BaseQuickAdapter list, with each row
 * showing the entry's user avatar and a label that reads as the master, a chorus, or the
 * instrument name. One entry at a time can be selected: setCurrentSelect records it, turns on the
 * focus flag and refreshes only the old and new rows, and convert then paints the selected row's
 * background and name colour. setMaster triggers no redraw, so rows bound before it is called keep
 * their old label until they are bound again.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.R;

import java.util.List;

public class SingerAdapter extends BaseQuickAdapter<ConfigModel.PlayInfo, BaseViewHolder> {

    /**
     * Entry whose row is highlighted, null until the first selection; convert tests rows against
     * it with ValidationUtils.isEqual for the background and with equals for the text colour.
     */
    private ConfigModel.PlayInfo currentSelect;
    /**
     * Starts false and is set true the first time setCurrentSelect changes the selection, and
     * nothing here clears it again, so no row is highlighted before a selection is made.
     */
    private boolean isShowFocus;
    /**
     * Entry labelled as master, matched by reference in convert, so an equal but distinct instance
     * gets the chorus or instrument label instead.
     */
    private ConfigModel.PlayInfo master;

    public SingerAdapter(List<ConfigModel.PlayInfo> data) {
        super(R.layout.play_singer_layout, data);
    }

    public ConfigModel.PlayInfo getCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(ConfigModel.PlayInfo currentSelect) {
        if (this.currentSelect == currentSelect) {
            return;
        }
        this.isShowFocus = true;
        // The old entry is kept so its row can be redrawn, and the field is assigned before
        // notifying so convert sees the new selection; moving from index 2 to index 5 rebinds rows
        // 2 and 5, and only row 5 keeps the highlight.
        ConfigModel.PlayInfo old = this.currentSelect;
        this.currentSelect = currentSelect;
        notifyItemChanged(getData().indexOf(old));
        notifyItemChanged(getData().indexOf(this.currentSelect));
    }

    /**
     * The index must be from zero to size minus one, since List.get throws
     * IndexOutOfBoundsException outside that range.
     */
    public void setCurrentSelect(int currentSelectIndex) {
        setCurrentSelect(getData().get(currentSelectIndex));
    }

    public void setMaster(ConfigModel.PlayInfo master) {
        this.master = master;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ConfigModel.PlayInfo item) {
        if (item == null) return;
        //设置背景 - 选中表示
        if (ValidationUtils.isEqual(item, currentSelect) && isShowFocus) {
            // Non-selected rows are reset to transparent explicitly because recycled views would
            // otherwise keep an earlier highlight.
            holder.setBackgroundResource(R.id.viewBackground, R.drawable.play_circle_user_select_bg);
        } else {
            holder.setBackgroundResource(R.id.viewBackground, R.color.public_color_transparent);
        }
        if (item.getUser() != null) {
            // The avatar is cropped to 23dp converted to pixels for the device density, and this
            // load is skipped when the entry has no user.
            ImageManager.loadCroppedPlaceholder(ArmsUtils.getContext(), item.getUser().getHeadphoto(),
                    holder.getView(R.id.imageViewSingerHead),
                    ArmsUtils.dip2px(ArmsUtils.getContext(), 23),
                    ImageManager.ImageType.SMALL, 0
            );
        }
        if (this.master == item) {
            holder.setText(R.id.textViewSingerName, ArmsUtils.getString(getContext(),
                    R.string.play_trace_master));
        } else {
            // An instrument id equal to "0" shows the chorus string; TextUtils.equals returns
            // false for a null id, so a null id falls through to the instrument name.
            if (TextUtils.equals(item.getPlaySingConfig().getInstrumentId(), "0")) {
                holder.setText(R.id.textViewSingerName, ArmsUtils.getString(getContext(),
                        R.string.play_chorus_name));
            } else {
                holder.setText(R.id.textViewSingerName, item.getPlaySingConfig().getInstrumentName());
            }
        }

        if (item.equals(currentSelect) && isShowFocus) {
            // The name colour mirrors the background test, here with equals, so the text and
            // background change together.
            holder.setTextColorRes(R.id.textViewSingerName, R.color.public_color_26D3D3);
        } else {
            holder.setTextColorRes(R.id.textViewSingerName, R.color.public_white);
        }

    }
}
