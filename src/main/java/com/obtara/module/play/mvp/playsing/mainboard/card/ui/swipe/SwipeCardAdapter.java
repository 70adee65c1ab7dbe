/*
 * Feeds DataListBean cards into a swipe view. Each card is built from the play_sing_item_card
 * layout, with a holder from LoveCardHolder. The holder gets both click listeners, is stored as
 * the view tag and as currentHolder, and is bound to its item when the item type is one of those
 * the switch handles. A tap on a card calls the voice player. The adapter shares the list object
 * it is given, so a change the caller makes to that list shows up here after notifyDataSetChanged.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.ui.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.holder.LoveCardHolder;
import com.obtara.module.play.mvp.playsing.mainboard.card.view.PlaySingCardViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.LeftClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.RightClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.VoiceToggleListener;

import java.util.ArrayList;

/**
 * Adapter that builds the swipeable song cards.
 */
public class SwipeCardAdapter extends BaseAdapter {

    private ArrayList<DataListBean> items;
    private LayoutInflater inflater;
    private LeftClickListener cardListener;
    private RightClickListener dataListener;
    private PlaySingCardViewHolder currentHolder = null;
    private VoiceToggleListener voicePlayer;


    /**
     * This is where data will be stored to build the cards; the given list is cleared.
     */
    public SwipeCardAdapter(Context context, ArrayList<DataListBean> items) {
        this.items = items;
        // The list is kept by reference and emptied at once, so the caller's list starts empty and
        // any cards in it before are lost.
        this.items.clear();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the size of the list
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the bean's hashCode, so two beans with equal hashes share an id.
        return items.get(i).hashCode();
    }

    @Override
    public int getViewTypeCount() {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // An empty list or an out-of-range position falls back to BaseAdapter's type, and so
            // does any exception thrown while reading the item.
            if (ValidationUtils.isEmptyCollection(items) || position >= items.size()) {
                return super.getItemViewType(position);
            }
            DataListBean item = items.get(position);
            return item.getItemType();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        View v;
        PlaySingCardViewHolder holder;
        // A new view and holder are made on every call, and convertView is never used, so no card
        // view is reused.
        v = inflater.inflate(R.layout.play_sing_item_card, parent, false);
        holder = LoveCardHolder.create(v);
        //record the current activate holder
        holder.setCardListener(cardListener);
        holder.setStateListener(dataListener);
        // currentHolder points to the holder built by the latest getView call, whatever its
        // position.
        currentHolder = holder;

        //we've just built the holder and set the holder as the view tag!
        v.setTag(holder);

        // Only types 1, 2, 3, 5 and 6 bind data. Any other type, such as 0 or 4, returns the
        // inflated card with nothing bound.
        switch (type) {
            case 1:
            case 2:
                try {
                    if (currentHolder != null) {
                        currentHolder.bindData(items.get(position), position);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 3:
            case 5:
            case 6:

                try {

                    // The tag was set just above, so this check always passes and the card is
                    // bound.
                    if (v.getTag() != null) {
                        currentHolder.bindData(items.get(position), position);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;
        }

        // A tap anywhere on the card toggles playback only when a voice player has been set, and
        // an error thrown while toggling is printed rather than passed on.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CLog.d("lh", "点击事件!!!");
                if (voicePlayer!=null){
                    try {
                        voicePlayer.playOrStopVoice();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        return v;

    }

    public void setCardListener(LeftClickListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setDataListener(RightClickListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Returns the holder from the most recent getView call, or null before the first one.
     */
    public PlaySingCardViewHolder getCurrentHolder() {
        return currentHolder;
    }

    public void setVoicePlayer(VoiceToggleListener voicePlayer) {
        this.voicePlayer = voicePlayer;
    }
}
