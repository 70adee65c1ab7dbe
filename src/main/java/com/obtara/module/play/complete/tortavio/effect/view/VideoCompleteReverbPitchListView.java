/*
 * A horizontally scrolling strip of effect items built from a list of ReverbPitchItem. bindItems
 * copies the list, works out the selected index, and rebuilds one child per item in a
 * LinearLayout. The more button becomes a FrameLayout wrapping an AudioEffectCircleView, and every
 * other item becomes an AudioEffectView. Each AudioEffectView carries its index as its tag, and
 * since each item adds exactly one child, that index is also its child index, which selectItem and
 * getItemView rely on. Taps pass through EffectItemHelper back to onItemClick, and long presses
 * ask the ReverbPitchListener before selecting.
 */
package com.obtara.module.play.complete.tortavio.effect.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.widget.ReverbPitchListener;
import com.obtara.module.play.common.helper.config.effect.PlayConfigManager;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;
import com.obtara.module.play.mvp.playsing.record.view.SmoothHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 混响和升降调列表
 *
 */
public class VideoCompleteReverbPitchListView extends SmoothHorizontalScrollView implements EffectItemHelper.OnItemClickListener {

    /**
     * Holds one child per item, in list order.
     */
    private LinearLayout container;
    /**
     * item的尺寸
     */
    private int itemSize, rightMargin, leftMargin;
    /**
     * 选中项的位置
     */
    private int position = 0;
    /**
     * 是否只读
     */
    private boolean locked;
    private boolean surroundDisabled;
    /**
     * Holds the same item objects as the list passed to bindItems, so selection flags set here
     * also show in the caller's items.
     */
    private List<ReverbPitchItem> items;
    private boolean harmonicAvailable;
    /**
     * 当前选中效果ID
     */
    private int selectedEffectId;
    /**
     * 点击回调
     */
    private ReverbPitchListener clickListener;

    public VideoCompleteReverbPitchListView(Context context) {
        this(context, null);
    }

    public VideoCompleteReverbPitchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer(context);
    }

    public VideoCompleteReverbPitchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer(context);
    }

    /**
     * 选定一个item，高亮显示
     *
     * @param selectedPos 当前位置
     */
    private void selectItem(int selectedPos) {
        // No items or an out-of-range position leaves the selection unchanged. All other children
        // and items are cleared first. For the more button, getCurrentItem may return the matching
        // PlayConfigManager item, in which case that item is flagged instead of the list entry.
        if (items != null && (selectedPos >= 0 && selectedPos <= items.size() - 1)) {
            position = selectedPos;
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (count != selectedPos) {
                    View itemView = getItemView(count);
                    itemView.setSelected(false);
                    items.get(i).setSelected(false);
                }
                count++;
            }
            getItemView(selectedPos).setSelected(true);
            getCurrentItem().setSelected(true);
        }
    }

    private void initContainer(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setClipChildren(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void bindItems(Activity activity, List<ReverbPitchItem> effectBeans, int selectedId,
                          boolean hasHarmonic, boolean singingMode,
                          boolean locked, String btnName, boolean surroundDisabled) {
        itemSize = UiUtils.dpToPx(activity.getApplicationContext(), 66);
        rightMargin = UiUtils.dpToPx(activity.getApplicationContext(), 5);
        leftMargin = UiUtils.dpToPx(activity.getApplicationContext(), 10);
        // init items list
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(effectBeans);
        harmonicAvailable = hasHarmonic;
        this.selectedEffectId = selectedId;
        this.locked = locked;
        this.surroundDisabled = surroundDisabled;

        //循环处理item数据
        position = -1;
        for (int i = 0; i < items.size(); i++) {
            ReverbPitchItem item = items.get(i);
            item.setSelected(false);
            if (item.getSongStyleEnum().getId() == selectedId) {
                position = i;
            }
            // 和声不可用时改选默认项
            if (selectedId == AudioEffectStyleEnum.HARMONIC.getId() && !hasHarmonic) {
                position = findDefaultPosition(surroundDisabled, hasHarmonic);
                this.selectedEffectId = position;
            }
        }
        if (position >= 0) {
            items.get(position).setSelected(true);
        }

        // Old children are removed so that child indexes line up with item indexes again.
        if (null != container) {
            container.removeAllViews();//先移除所有view
        }
        //添加点击回调
        for (int i = 0; i < items.size(); i++) {
            final ReverbPitchItem item = items.get(i);
            final View innerView;
            // The more button is a FrameLayout of itemSize with the circle view and an empty
            // ImageView centered inside. The wrapper has no tag, and a tap on it goes straight to
            // onPanelClick without changing the selection.
            if (item.getSongStyleEnum() == AudioEffectStyleEnum.MORE_BTN) {
                AudioEffectCircleView audioEffectCircleView = new AudioEffectCircleView(activity);
                audioEffectCircleView.setId(R.id.more_effect_circle_view);

                FrameLayout bgLayout = new FrameLayout(activity);
                innerView = bgLayout;
                FrameLayout.LayoutParams bgLayoutLayoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
                bgLayoutLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                bgLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                bgLayout.setLayoutParams(bgLayoutLayoutParams);

                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(itemSize, itemSize);
                flParams.gravity = Gravity.CENTER;
                audioEffectCircleView.setLayoutParams(flParams);
                audioEffectCircleView.setBgColor(R.color.audio_effect_more_btn);
                audioEffectCircleView.setText("更多混响");

                bgLayout.addView(audioEffectCircleView);
                ImageView iv = new ImageView(activity);
                FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                ivParams.gravity = Gravity.CENTER;
                iv.setLayoutParams(ivParams);
                bgLayout.addView(iv);

                innerView.setId(R.id.more_effect_btn);
                innerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPanelClick(v);
                        }
                    }
                });
                audioEffectCircleView.setSelected(item.isSelected());
                //锁定状态，关闭更多按钮
                if (locked) {
                    audioEffectCircleView.setSelected(false);
                    innerView.setEnabled(false);
                }
            } else {
                innerView = createItemView(activity, item.getSongStyleEnum(), hasHarmonic, singingMode, btnName, item, i);
            }
            container.addView(innerView);
        }
        replaceScroller();
    }


    @Override
    public void onItemClick(View view, int position) {
        selectItem(position);
        if (null != clickListener) {
            clickListener.onPanelClick(view);
        }
    }

    /**
     * 创建当前Item
     *
     * @param activity     Activity
     * @param item         数据
     * @param itemPosition 位置
     * @return 返回创建的View
     */
    private View createItemView(final Activity activity, final AudioEffectStyleEnum styleEnum,
                                final boolean canEnableMore, final boolean singingMode, final String clickBtnName, final ReverbPitchItem item, final int itemPosition) {
        // applyItemState runs after setSelected so that a locked list can clear the selection; the
        // tag set here is the position that the click and long-click handlers use.
        AudioEffectView effectView = new AudioEffectView(activity);
        effectView.setEffectImgRes(item.getDrawablwResourceId());
        effectView.getEffectTextView().setText(ResourceUtils.getString3(item.getTipResourceId()));
        effectView.setSelected(item.isSelected());
        effectView.setTag(itemPosition);
        applyItemState(effectView, item, itemPosition);
        effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectItemHelper.onEffectClick(
                        (Activity) getContext(), effectView, item, canEnableMore, VideoCompleteReverbPitchListView.this);
            }
        });
        effectView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looks up the item by the view's tag and passes null when the tag is out of
                // range; the item is selected only when the listener returns true. Returning true
                // consumes the long press whether or not a listener is set.
                if (clickListener != null) {
                    int tag = (int) v.getTag();
                    ReverbPitchItem tempItem = null;
                    if (items != null && items.size() > tag && tag > -1) {
                        tempItem = items.get(tag);
                    }
                    boolean selectOk = clickListener.onReverbPitchSelected(v, tempItem);
                    if (selectOk) {
                        selectItem(tag);
                    }
                }
                return true;
            }
        });

        // The content description takes the effect name when the item has a style.
        if (item.getSongStyleEnum() != null) {
            effectView.setContentDescription(item.getSongStyleEnum().getName());
        }

        return effectView;
    }

    /**
     * Returns the index of the first item available under the given flags. If none is available,
     * the loop leaves i at items.size(), which is clamped to the last index; e.g. three
     * unavailable items give 2, and an empty list gives -1.
     */
    private int findDefaultPosition(boolean surroundIsDisabled, boolean mHarmonicEnable) {
        int i = 0;
        for (ReverbPitchItem item : items) {
            if (isItemAvailable(item, surroundIsDisabled, mHarmonicEnable)) {
                return i;
            }
            i++;
        }
        i = Math.min(i, items.size() - 1);
        return i;
    }

    /**
     * Harmonic items need harmonic enabled; with surround disabled, both dynamic effects and
     * SURROUND are unavailable.
     */
    private boolean isItemAvailable(ReverbPitchItem item, boolean surroundIsDisabled, boolean mHarmonicEnable) {
        if (item.getSongStyleEnum() == AudioEffectStyleEnum.HARMONIC && !mHarmonicEnable) {
            return false;
        }

        if (surroundIsDisabled && (AudioEffectStyleEnum.isDynamicEffect(item.getSongStyleEnum()) ||
                item.getSongStyleEnum() == AudioEffectStyleEnum.SURROUND)) {
            return false;
        }
        return true;
    }

    /**
     * 遍历view，设置显示状态
     *
     * @param effectView
     * @param item
     * @param itemPosition
     */
    private void applyItemState(View effectView, ReverbPitchItem item, int itemPosition) {
        //锁定且未选中，disable
        if (locked && position != itemPosition) {
            effectView.setEnabled(false);
        } else if (item.getSongStyleEnum() == AudioEffectStyleEnum.HARMONIC && !harmonicAvailable) {
            effectView.setEnabled(false);
        }

        //锁定
        if (locked) {
            // A locked list also clears the selection and disables the current item, so every item
            // is disabled while locked.
            effectView.setSelected(false);
            effectView.setEnabled(false);
        }

        // SURROUND is disabled whenever surround is off, independent of the rules above.
        if (surroundDisabled && item.getSongStyleEnum() == AudioEffectStyleEnum.SURROUND) {
            effectView.setEnabled(false);
        }
    }

    /**
     * For a more-button position, returns the PlayConfigManager item whose id equals
     * selectedEffectId, skipping dynamic config items when the selected id is itself dynamic. With
     * no match, or for any other position, returns the list item at position, or null when
     * position is out of range.
     */
    public ReverbPitchItem getCurrentItem() {
        ReverbPitchItem reverbPitchItem = null;
        if ((items != null && (position >= 0 && position < items.size()))) {
            reverbPitchItem = items.get(position);
        }
        if (reverbPitchItem != null && reverbPitchItem.getSongStyleEnum() == AudioEffectStyleEnum.MORE_BTN) {
            List<ReverbPitchItem> tobeChanged = PlayConfigManager.getInstance().getReverbPitchItems();
            for (ReverbPitchItem temp : tobeChanged) {
                if (AudioEffectStyleEnum.isDynamicEffect(AudioEffectStyleEnum.getEnum(selectedEffectId))
                        && AudioEffectStyleEnum.isDynamicEffect(temp.getSongStyleEnum())) {
                    continue;
                }

                if (temp.getSongStyleEnum().getId() == selectedEffectId) {
                    return temp;
                }
            }
        }
        return reverbPitchItem;
    }

    /**
     * The child index equals the item index because bindItems adds one child per item.
     */
    private View getItemView(int position) {
        return container.getChildAt(position);
    }

    public int getPosition() {
        return position;
    }

    public void setItemReverbPitchClickListener(ReverbPitchListener listener) {
        this.clickListener = listener;
    }

    /**
     * When the child is a wrapper, the circle view is looked up inside it by id; if none is found,
     * or position is -1 so there is no child, nothing changes. setTextSize queues a redraw, and
     * since postInvalidate only schedules it, the background set afterwards by applyCustomStyle
     * appears in that draw.
     */
    public void setCurrentItemName(String name) {
        View child = getItemView(position);
        if (child != null && !(child instanceof AudioEffectCircleView)) {
            child = child.findViewById(R.id.more_effect_circle_view);
        }
        if (!(child instanceof AudioEffectCircleView)) {
            return;
        }
        AudioEffectCircleView itemView = (AudioEffectCircleView) child;
        itemView.setText(name);
        itemView.setTextSize(ArmsUtils.sp2px(ArmsUtils.getContext(), 15f));
        applyCustomStyle(itemView, position, name);
    }

    public void setPosition(AudioEffectStyleEnum audioEffectStyleEnum) {
    }

    private void replaceScroller() {
    }

    /**
     * Only a CUSTOM item with a non-empty name gets the settled background color, which is stored
     * on both the item and the view.
     */
    private void applyCustomStyle(AudioEffectCircleView view, int position, String name) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }

        ReverbPitchItem reverbPitchItem = items.get(position);
        if (reverbPitchItem.getSongStyleEnum() != AudioEffectStyleEnum.CUSTOM) {
            return;
        }

        reverbPitchItem.setBgResourceId(R.color.audio_effect_custom_settled);
        view.setBgColor(R.color.audio_effect_custom_settled);
    }
}
