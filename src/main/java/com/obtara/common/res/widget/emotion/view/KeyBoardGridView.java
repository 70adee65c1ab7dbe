/*
 * Lays out one page of an emotion package as a grid of EmotionGridItemView cells. setData must be
 * called before showPage or renderItems, because both read the package's tab type for the row and
 * column counts. showPage slices the item list down to one page, and renderItems rebuilds all rows
 * from scratch. Each filled cell carries its EmotionItem as a tag and sends clicks through the
 * shared clickListener to the OnItemClickListener set from outside.
 */
package com.obtara.common.res.widget.emotion.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jess.arms.utils.os.Screen;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.utils.AccessibilityHelper;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.UiUtils;

import java.util.List;

public class KeyBoardGridView extends LinearLayout {

    // package used to resolve the emoji drawables by name
    private static  final String packageName = GlobalConfig.getDeviceId();

    private List<EmotionItem> emotionItems;
    private EmotionPackage emotionPackage;
    private OnItemClickListener itemClickListener;

    public KeyBoardGridView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Falls back to TAB_CUSTOM while no package has been set.
     */
    public EmotionPackage.TabType getPackageType() {
        return null == this.emotionPackage?EmotionPackage.TabType.TAB_CUSTOM:this.emotionPackage.getTabType();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shared by every cell; the clicked view's tag holds its EmotionItem, so the receiver reads
     * the item from the view rather than from a position.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(view);
            }

        }
    };

    public void setData(EmotionPackage emotionPackage, List<EmotionItem> items) {
        this.emotionPackage = emotionPackage;
        this.emotionItems = items;
    }

    public void init() {
        if(!this.isInEditMode()) {
            this.setPadding(0, 5, 0, 0);
            this.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Page size is rows times columns, and the end is clamped to the list size: with 3 rows, 7
     * columns and 30 items, page 1 takes items 21 to 29. A start index beyond the list size makes
     * subList throw.
     */
    public void showPage(int index) {
        int per_page = this.emotionPackage.getTabType().rows * this.emotionPackage.getTabType().columns;
        int endIndex = per_page * (index + 1) > this.emotionItems.size()?this.emotionItems.size():per_page * (index + 1);
        List innerItems = this.emotionItems.subList(index * per_page, endIndex);
        this.renderItems(innerItems);
    }

    public void renderItems(List<EmotionItem> items) {
        int padding = UiUtils.dpToPx(this.getContext(), 10.0F);
        int rows = this.emotionPackage.getTabType().rows;
        int columns = this.emotionPackage.getTabType().columns;
        // Clears the previous page so repeated calls replace the grid instead of appending to it.
        removeAllViews();
        // Cell width is the screen width split evenly among the columns, row height is fixed at
        // 45dp, and k is the drawable area left after the 10dp padding.
        int i = (int)Math.floor((double) (Screen.mScreenWidth / columns));
        int j = (int)Math.floor((double)UiUtils.dpToPx(45));
        int k = j - padding;

        for(int itemPar = 0; itemPar < rows; ++itemPar) {
            LinearLayout rowLayout = new LinearLayout(this.getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams cellParams = new LayoutParams(i, j);

            for(int itemView = 0; itemView < columns; ++itemView) {
                EmotionGridItemView gridItem = new EmotionGridItemView(this.getContext());
                int position = itemPar * columns + itemView;

                // Positions past the end of the page get no view, so a short page leaves its last
                // rows partly or fully empty, but every row is still added at full height.
                if(position < items.size()) {

                    EmotionItem item = items.get(position);
                    // A null item adds no view, so the later items in the same row slide left into
                    // its slot.
                    if (item == null) {
                        continue;
                    }

                    if (item.getType() == EmotionItem.EmotionType.TYPE_EMOJI) {
                        // getIdentifier returns 0 when no drawable named emoji_ plus the index
                        // exists.
                        int resId = this.getContext().getResources().getIdentifier("emoji_" + item.getIndex(), "drawable", packageName);
                        int emojiSize = k * 4 / 5;
                        // The recently-used tab scales k by the ratio of its row count to the
                        // emoji tab's row count and then subtracts the padding again, instead of
                        // using the default four fifths.
                        if(this.emotionPackage.getTabType() == EmotionPackage.TabType.TAB_RECENTLY) {
                            emojiSize = (int)Math.floor((double)(k * EmotionPackage.TabType.TAB_RECENTLY.rows / EmotionPackage.TabType.TAB_EMOJI.rows)) - padding;
                        }
                        gridItem.setText(EmojiUtils.createEmojiSpan(resId, emojiSize));
                        gridItem.setTag(item);
                        gridItem.setOnClickListener(clickListener);
                    } else if (item.getType() == EmotionItem.EmotionType.TYPE_SYMBOL) {

                        gridItem.setText(item.getContent());
                        if (this.emotionPackage.getTabType() == EmotionPackage.TabType.TAB_SYMBOL) {
                            gridItem.getTextView().setBackgroundResource(R.drawable.public_keybord_symbol);
                        } else {
                            gridItem.getTextView().setBackgroundResource(0);
                        }
                        gridItem.getTextView().setTextColor(this.getResources().getColor(R.color.public_base_color_yellow1));
                        gridItem.setTag(item);
                        gridItem.setOnClickListener(clickListener);
                    } else if (item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) {

                        // Custom icons fill 90% of k, reduced to 70% when a description caption
                        // takes room below them.
                        float emojiSize1 = 0.9F;

                        if(this.emotionPackage.isIconDescEmpty()) {
                            gridItem.getSubTextView().setVisibility(GONE);
                        } else {
                            emojiSize1 = 0.7F;
                            gridItem.getSubTextView().setVisibility(VISIBLE);
                            gridItem.getSubTextView().setText(this.emotionPackage.getIconDescByIndex(item.getID()));
                        }

                        // The pixel size is stored as a tag on the text view rather than drawn
                        // here; nothing in this class sets the main text for custom items.
                        gridItem.getTextView().setTag(R.id.emotion_custom_size, Integer.valueOf((int)((float)k* emojiSize1)));
                        // With accessibility active, only the caption is clickable; otherwise the
                        // whole cell is.
                        if(AccessibilityHelper.getInstance().isAccessibilityActive()) {
                            gridItem.getSubTextView().setTag(item);
                            gridItem.getSubTextView().setOnClickListener(clickListener);
                        } else {
                            gridItem.setTag(item);
                            gridItem.setOnClickListener(clickListener);
                        }
                    }
                    rowLayout.addView(gridItem, cellParams);

                }
            }

            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, j);
            this.addView(rowLayout, rowParams);
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

}
