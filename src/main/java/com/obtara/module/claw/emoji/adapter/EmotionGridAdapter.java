/*
 * Feeds a grid with the emoji, symbol or custom items of one emotion package. setEmotionPackage
 * picks the item list from the package's tab type. getView then draws each item into a fixed-size
 * EmotionGridItemView, with an optional caption taken from the package's icon descriptions.
 */
package com.obtara.module.claw.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obtara.common.res.emoji.display.EmojiDisplay;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.widget.emotion.view.EmotionGridItemView;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionGridAdapter extends BaseAdapter{
    public List<View> itemViews = new ArrayList<View>();
    private EmotionPackage emotionPackage;
    private Context context;
    private List<EmotionItem> emotionItems;


    public EmotionGridAdapter(Context ctx) {
        context = ctx;
    }

    /**
     * Items are reloaded before notifying, so the grid reads the new list. getView also reads this
     * package, so it must be set before the grid draws any items.
     */
    public void setEmotionPackage(EmotionPackage emotionPackage) {
        this.emotionPackage = emotionPackage;
        reloadItems();
        notifyDataSetChanged();
    }

    /**
     * Returns a size only when the item list is non-empty and 0 otherwise.
     */
    @Override
    public int getCount() {
        if(!ValidationUtils.isEmptyCollection(emotionItems)){
            return emotionItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(!ValidationUtils.isEmptyCollection(emotionItems)){
            return emotionItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionGridItemView gridItem = null;
        View view;
        // A new cell is 60dp square, and its text view gets a 52dp tag under emotion_custom_size.
        // A recycled cell is reused as it is, so it keeps the size and tag it was created with.
        if(convertView == null) {
            gridItem = new EmotionGridItemView(context);
            int emosize = UiUtils.dpToPx(context, 60f);
            gridItem.setLayoutParams(new AbsListView.LayoutParams( emosize, emosize));
            view = gridItem;
            gridItem.getTextView().setTag(R.id.emotion_custom_size, UiUtils.dpToPx(context, 52f));
        }
        else {
            view = convertView;
            gridItem = (EmotionGridItemView)view;
        }
        if(emotionItems != null) {
            EmotionItem item = emotionItems.get(position);
            // The caption is looked up by the item's ID, while the emoji is drawn by the item's
            // index.
            if(emotionPackage.isIconDescEmpty()) {
                gridItem.getSubTextView().setVisibility(View.GONE);
            }
            else {
                gridItem.getSubTextView().setVisibility(View.VISIBLE);
                gridItem.getSubTextView().setText(emotionPackage.getIconDescByIndex(item.getID()));
            }
            EmojiDisplay.showEmojiInto(item.getIndex(), gridItem.getTextView());
        }
        return view;
    }

    private void reloadItems() {
        itemViews.clear();
        // Only the custom tab builds items from the package. The emoji and symbol tabs take
        // EmotionManager's shared lists. Any other tab type leaves the previous list in place.
        switch (emotionPackage.getTabType()) {
            case TAB_EMOJI:
                emotionItems = EmotionManager.getEmojiItems();
                break;
            case TAB_SYMBOL:
                emotionItems = EmotionManager.getSymbolItems();
                break;
            case TAB_CUSTOM:
                emotionItems = EmotionManager.buildPackageItems(emotionPackage);
                break;
        }
    }

}
