/*
 * Fills a RecyclerView with the cells of one emotion package and picks each cell's content by item
 * type. setDatas stores the package, loads its item list by tab type and redraws. It must run
 * before any view holder is created, because onCreateViewHolder reads the package's row and column
 * counts. Each holder adds one EmotionGridItemView sized to a share of the screen width and of a
 * 135dp grid height. onBindViewHolder draws an emoji drawable, symbol text or custom image into
 * that view. All item clicks go through inneritemClickListener to the ItemClickListener, with the
 * EmotionItem on the clicked view's tag.
 */
package com.obtara.common.res.widget.emotion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.os.Screen;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.res.emoji.display.EmojiDisplay;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.utils.AccessibilityHelper;
import com.obtara.common.res.widget.MessagePopupMenu;
import com.obtara.common.res.widget.emotion.EmotionGridSize;
import com.obtara.common.res.widget.emotion.listener.ItemClickListener;
import com.obtara.common.res.widget.emotion.view.EmotionGridItemView;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;

import java.util.ArrayList;
import java.util.List;

public class EmotionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EmotionPackage pack;

    private List<EmotionItem> mEmotionItems = new ArrayList<>();

    /**
     * Read once when the class loads, and used as the package name when emoji drawables are looked
     * up by name.
     */
    private static final String packageName = GlobalConfig.getDeviceId();

    private ItemClickListener itemClickListener;

    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;

    private void initPackageEmotions() {
        mEmotionItems.clear();
        // pack must be set. Tab types without a case leave the list empty after the clear above.
        switch (pack.getTabType()) {
            case TAB_CLAW_ALL_EMOJI:
                mEmotionItems = EmotionManager.getEmojiItems();
                break;
            case TAB_CLAW_RECENT_EMOJI:
                mEmotionItems = EmotionHistory.getInstance().getRecent(true, 7);
                break;
            case TAB_CUSTOM:
                mEmotionItems = EmotionManager.buildPackageItems(pack);
                break;
            case TAB_CLAW_CAT:
                mEmotionItems = EmotionManager.buildDefaultItems(pack);
                break;
            case TAB_CLAW_COLLECT:
                mEmotionItems = EmotionManager.getLikeEmotionItems();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mEmotionItems == null ? 0 : mEmotionItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final EmotionItem item = mEmotionItems.get(position);
        final EmotionViewHolder vh = (EmotionViewHolder) holder;
        int scale = 4;
        // A null item returns before anything is set, so the holder keeps whatever it showed from
        // its last bind.
        if (item == null) {
            return;
        }
        int space = UiUtils.dpToPx(ArmsUtils.getContext(), 10.0F);
        // The cell's usable edge is the 135dp grid height split by rows, less 10dp. At density 2
        // with 3 rows this is 270 / 3 - 20 = 70 px; the division is on ints, so floor changes
        // nothing.
        int minValue = (int) Math.floor(UiUtils.dpToPx(ArmsUtils.getContext(), 135.0F) / vh.gridSize.rows) - space;
        // Hidden first on every bind so a recycled cell does not keep an earlier caption; the
        // custom branch shows it again when needed.
        vh.gridItemView.getSubTextView().setVisibility(View.GONE);
        if (item.getType() == EmotionItem.EmotionType.TYPE_EMOJI) {
            int emojiRes = ArmsUtils.getContext().getResources().getIdentifier("emoji_" + item.getIndex(), "drawable", packageName);
            // Emoji are drawn at four fifths of that edge, so 70 px gives 56 px.
            int emojiEdge = (minValue * scale) / 5;
            if (pack.getTabType() == EmotionPackage.TabType.TAB_RECENTLY) {
                emojiEdge = (int) (Math.floor((minValue * EmotionPackage.TabType.TAB_RECENTLY.rows) / EmotionPackage.TabType.TAB_EMOJI.rows) - space);
            }
            vh.gridItemView.setText(EmojiUtils.createEmojiSpan(emojiRes, emojiEdge));
            vh.gridItemView.setTag(item);
            vh.gridItemView.setOnClickListener(inneritemClickListener);
        } else if (item.getType() == EmotionItem.EmotionType.TYPE_SYMBOL) {
            vh.gridItemView.setText(item.getContent());
            if (pack.getTabType() == EmotionPackage.TabType.TAB_SYMBOL) {
                vh.gridItemView.getTextView().setBackgroundResource(R.drawable.public_keybord_symbol);
            } else {
                // Resource 0 clears the symbol background, which a recycled cell may still carry.
                vh.gridItemView.getTextView().setBackgroundResource(0);
            }
            vh.gridItemView.getTextView().setTextColor(ResourceUtils.getColor(R.color.public_base_color_yellow1));
            vh.gridItemView.setTag(item);
            vh.gridItemView.setOnClickListener(inneritemClickListener);
        } else if (item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) {
            // Custom images take 90% of the edge, or 70% when a caption needs room: 70 px gives 63
            // or 49 px.
            float ratio = 0.9f;
            if (pack.isIconDescEmpty() == true) {
                vh.gridItemView.getSubTextView().setVisibility(View.GONE);
            } else {
                ratio = 0.7f;
                vh.gridItemView.getSubTextView().setVisibility(View.VISIBLE);
                vh.gridItemView.getSubTextView().setText(pack.getIconDescByIndex(item.getID()));
            }
            // The target size goes on the text view under a keyed tag before EmojiDisplay fills
            // that view.
            vh.gridItemView.getTextView().setTag(R.id.emotion_custom_size, (int) (minValue * ratio));
            EmojiDisplay.showEmojiInto(item.getIndex(), vh.gridItemView.getTextView());
            // With accessibility active and a caption shown, the click target and item tag go on
            // the caption view instead of the whole cell.
            if (AccessibilityHelper.getInstance().isAccessibilityActive() == true && pack.isIconDescEmpty() != true) {
                vh.gridItemView.getSubTextView().setTag(item);
                vh.gridItemView.getSubTextView().setOnClickListener(inneritemClickListener);
            } else {
                vh.gridItemView.setTag(item);
                vh.gridItemView.setOnClickListener(inneritemClickListener);
            }
            // A long press opens a menu only in the collected tab and only for items that are not
            // built in. The menu's delete entry removes the item from the liked list, and any menu
            // click dismisses the menu.
            vh.gridItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (pack.getTabType() == EmotionPackage.TabType.TAB_CLAW_COLLECT) {
                        if (!item.isBuildIn()) {
                            final MessagePopupMenu menu = new MessagePopupMenu(ArmsUtils.getContext(), false, false);
                            menu.setMenuListener(new MessagePopupMenu.OnMenuClickListener() {
                                @Override
                                public void onClick(View v1) {
                                    if (v1.getId() == R.id.item_del) {
                                        EmotionManager.getInstance().removeLikeEmotion(item);
                                    }
                                    menu.dismiss();
                                }
                            });
                            menu.showAboveCenter(vh.gridItemView);
                        }
                    }
                    // Returning false leaves the long press unconsumed, so the view's click
                    // listener can still fire on release.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with no parent; each holder gets its own grid size, taken from the current
        // package's tab type.
        return new EmotionSingleAdapter.EmotionViewHolder(inflater.inflate(R.layout.public_single_emotion_layout, null),
                new EmotionGridSize(pack.getTabType().rows, pack.getTabType().columns));
    }

    private class EmotionViewHolder extends RecyclerView.ViewHolder {

        EmotionGridItemView gridItemView;
        EmotionGridSize gridSize;

        public EmotionViewHolder(@NonNull View view, EmotionGridSize size) {
            super(view);
            // The inflated root must be a LinearLayout, or this cast throws.
            LinearLayout layout = (LinearLayout) view;
            this.gridSize = size;
            // Cells split the screen width evenly by columns and the 135dp height by rows: 1080 px
            // across 7 columns gives 154 px, and 270 px over 3 rows gives 90 px.
            int width = (int) Math.floor(Screen.mScreenWidth / size.columns);
            float minHeight = 135.0F;
            int height = (int) Math.floor(UiUtils.dpToPx(ArmsUtils.getContext(), minHeight) / size.rows);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            gridItemView = new EmotionGridItemView(ArmsUtils.getContext());
            layout.addView(gridItemView, params);
        }
    }

    public void setDatas(EmotionPackage data) {
        this.pack = data;
        // Items are reloaded before notifying, so the new item count is in place when the list
        // redraws.
        initPackageEmotions();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Reads itemClickListener at click time, so it follows later calls to setOnItemClickListener.
     */
    public View.OnClickListener inneritemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

    };
}
