/*
 * Grid of reverb and pitch effect choices, laid out as rows of five item views, where slot 14 is a
 * "more" button. A user click arrives through onItemClick, which marks the item and its view as
 * selected and then notifies the registered ReverbPitchClickListener. setPosition instead finds
 * the slot matching a given effect style and either selects it or clicks its view
 * programmatically. getCurrentItem resolves the selected item, and when that item is the "more"
 * button it looks up the real effect in ReverbPitchRepository. The items list, itemRows array and
 * position field are shared across these methods, and items and itemRows must be populated before
 * any selection call.
 */
package com.tortavio.record.complete.effect.view;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tortavio.record.helper.effect.repository.ReverbPitchRepository;
import com.tortavio.record.audioeffect.resource.helper.AudioEffectResourceHelper;
import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.record.complete.widget.ReverbPitchClickListener;
import com.tortavio.record.model.AudioEffectHelper;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.utils.DisplayUtils;
import com.obtara.module.ktv.R;

import java.util.List;

/**
 * 混响音高选择列表
 */
@SuppressWarnings("ALL")
public class ReverbPitchGridView extends LinearLayout implements EffectClickHelper.OnItemClickListener {
    /**
     * One LinearLayout per row of five item views; getItemView indexes into it.
     */
    private LinearLayout[] itemRows;
    private ReverbPitchClickListener clickListener;
    /**
     * Effect models parallel to the item views: list index i corresponds to grid slot i.
     */
    private List<ReverbPitchItem> items;
    /**
     * Index of the selected slot; it starts at 0 and is changed only by selectItem.
     */
    private int position;
    private boolean childClickable;
    /**
     * Effect style id that getCurrentItem matches against repository items when the "more" slot is
     * selected.
     */
    private int styleId;

    // 第15个位置为“更多”按钮
    private boolean isMoreButton(int position) {
        return position == 14;
    }

    protected ReverbPitchGridView() {
        super(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While children are not clickable, every touch is intercepted, so item views never
        // receive it.
        return !childClickable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // 每行5个
    private View getItemView(int position) {
        // Example: position 7 maps to row 1, child 2, and position 14 maps to row 2, child 4.
        int row = position / 5;
        // Positions past the last row yield null, which setPosition uses to stop early.
        if (row >= itemRows.length) {
            return null;
        }
        int childPosition = position - (row * 5);
        View itemView = itemRows[row].getChildAt(childPosition);
        if (isMoreButton(position)) {
            // The "more" slot is a container, so its inner circle view is returned instead.
            itemView = itemView.findViewById(R.id.more_effect_circle_view);
        }
        return itemView;
    }

    /**
     * 设置当前音效列表选中效果
     */
    private void selectItem(int position) {
        if (items == null || position < 0 || position > items.size() - 1) {
            return;
        }
        this.position = position;
        int index = 0;
        // Clears the flag on every other item and its view; index always equals i, so a view must
        // exist for every list index.
        for (int i = 0; i < items.size(); i++) {
            if (index != position) {
                getItemView(index).setSelected(false);
                items.get(i).setSelected(false);
            }
            index++;
        }
        // Selection is applied after the loop so the chosen slot ends up the only selected one.
        getItemView(position).setSelected(true);
        // For the "more" slot getCurrentItem returns the resolved repository item, so that item,
        // not the list entry, gets flagged.
        getCurrentItem().setSelected(true);

    }

    public ReverbPitchItem getCurrentItem() {
        ReverbPitchItem item = items != null && position >= 0 && position < items.size() ? items.get(position) : null;

        if (item != null) {
            // The "more" slot stands for an effect chosen elsewhere, so the real item is looked
            // up.
            if (item.getSongStyleEnum() == AudioEffectStyleEnum.MORE_BTN) {
                List<ReverbPitchItem> reverbPitchItems = ReverbPitchRepository.getInstance().getItems();

                for (ReverbPitchItem pitchItem : reverbPitchItems) {
                    // When both the stored style and the candidate are dynamic effects, the match
                    // is made by the current VIP effect id rather than by style id, and the
                    // matched item's style is rewritten from its VIP effect type.
                    if (AudioEffectStyleEnum.isDynamicEffect(AudioEffectStyleEnum.getEnum(styleId)) && AudioEffectStyleEnum.isDynamicEffect(pitchItem.getSongStyleEnum())) {
                        if (!String.valueOf(pitchItem.getVipEffect().getId()).equals(AudioEffectResourceHelper.getVipAudioEffect())) {
                            continue;
                        }
                        pitchItem.setSongStyleEnum(AudioEffectHelper.parseStyle(pitchItem.getVipEffect().getType()));
                    } else {
                        if (pitchItem.getSongStyleEnum().getId() != styleId) {
                            continue;
                        }
                    }
                    // The first match wins; if none matches, the "more" slot's own item is
                    // returned.
                    item = pitchItem;
                    break;
                }
            }
        }
        return item;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Selection is updated before the listener runs, so the listener sees the new current
        // item.
        selectItem(position);
        if (clickListener != null) {
            clickListener.onViewClick(v);
        }
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    public void setCurrentItemName(String name) {
        // Relabels the selected slot, which for the "more" slot is its inner circle view.
        final AudioEffectCircleView tempWidget = (AudioEffectCircleView) getItemView(position);
        tempWidget.setText(name);
        tempWidget.setTextSize(DisplayUtils.spToPx(getResources(), 15));
        // Only custom-style items with a non-empty name get the settled background.
        applyCustomStyle(tempWidget, position, name);
    }

    public void setItemReverbPitchClickListener(ReverbPitchClickListener listener) {
        clickListener = listener;
    }

    /**
     * 根据音效类型触发点击
     */
    public void setPosition(AudioEffectStyleEnum styleEnum) {
        // Walks the items in order and stops at the first hit; with no hit, position ends at
        // items.size().
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            ReverbPitchItem pitchItem = items.get(i);

            boolean hit;

            if (AudioEffectStyleEnum.isDynamicEffect(styleEnum) && AudioEffectStyleEnum.isDynamicEffect(pitchItem.getSongStyleEnum())) {
                hit = pitchItem.getVipEffect() != null && String.valueOf(pitchItem.getVipEffect().getId()).equals(AudioEffectResourceHelper.getVipAudioEffect());
            } else {
                // Because && binds tighter than ||, reaching slot 14 counts as a hit whatever its
                // style, so a style not found in the first 14 items lands on the "more" slot.
                hit = pitchItem != null && pitchItem.getSongStyleEnum() == styleEnum || isMoreButton(position);
            }

            if (hit) {
                break;
            }

            position++;
        }

        // A custom style is never selected here, and a position beyond the grid rows stops here as
        // well.
        if (styleEnum == AudioEffectStyleEnum.CUSTOM || getItemView(position) == null) {
            return;
        }
        // The "more" slot is only marked selected, with no click, so the click listener is not
        // notified; other slots are clicked programmatically so their click handling runs.
        if (isMoreButton(position)) {
            selectItem(position);
        } else {
            getItemView(position).performClick();
        }
    }

    private void applyCustomStyle(AudioEffectCircleView tempWidget, int position, String name) {
        // Nothing changes for out-of-range positions, empty names or non-custom items.
        if (position >= 0 && position < items.size()) {
            if (TextUtils.isEmpty(name)) return;
            ReverbPitchItem item = items.get(position);
            if (item.getSongStyleEnum() != AudioEffectStyleEnum.CUSTOM) {
                return;
            }
            item.setBgResourceId(R.color.audio_effect_custom_settled);
            tempWidget.setBgColor(R.color.audio_effect_custom_settled);
        }
    }
}
