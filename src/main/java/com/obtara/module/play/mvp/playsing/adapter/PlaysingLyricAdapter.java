/*
 * Shows a list of lyric lines, one text row per string, and forwards a tap on any row to one
 * optional listener without saying which row. setPlaysingLyricList swaps in a new list and redraws
 * every row.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.play.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 歌词Adapter
 */
public class PlaysingLyricAdapter extends RecyclerView.Adapter {

    private static final String TAG = PlaysingLyricAdapter.class.getName();

    public interface OnLyricItemClickListener {
        void onItemClick();
    }

    public static final int ITEM_PLAYSIG_LYRIC_INFO = 0x0001;

    private Context mContext;
    private List<String> mPlaysingLyricList = new ArrayList<>();

    private OnLyricItemClickListener mLyricItemClickListeners;

    public void setmLyricItemClickListeners(OnLyricItemClickListener mLyricItemClickListeners) {
        this.mLyricItemClickListeners = mLyricItemClickListeners;
    }

    public PlaysingLyricAdapter(Context context) {
        this.mContext = context;
    }

    public void setPlaysingLyricList(List<String> mPlayLyricList) {
        // The list is held by reference, so later changes by the caller show up on the next bind;
        // null is allowed and gives zero rows.
        this.mPlaysingLyricList = mPlayLyricList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_PLAYSIG_LYRIC_INFO) {
            // Inflated with no parent, so the layout params are set by hand to full width and
            // wrap-content height.
            View itemView = View.inflate(parent.getContext(), R.layout.playsing_card_lyric_item_view, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LyricViewHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 1, which equals ITEM_PLAYSIG_LYRIC_INFO, so onCreateViewHolder always takes the
        // inflate branch; if the two values ever differ it returns null.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mPlaysingLyricList == null ? 0 : mPlaysingLyricList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // The iterator walks to the position only to check that the entry is non-null, and bind
        // then reads the same entry again by index; for position 2, next runs three times and the
        // third value is checked.
        Iterator<String> it1 = mPlaysingLyricList.iterator();

        // Positions past the end of the list are ignored.
        if (mPlaysingLyricList.size() > position) {
            for (int i = 0; i < position; i++)
                it1.next();
            String plid = it1.next();
            if (plid != null) {
                if (holder instanceof LyricViewHolder)
                    ((LyricViewHolder) holder).bind(position);
            }
        }
    }

    private class LyricViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        public LyricViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.playsing_lyric_content_tv);

            // Set once per holder, but the listener field is read at tap time, so a listener set
            // after the holder was created still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mLyricItemClickListeners != null) {
                        mLyricItemClickListeners.onItemClick();
                    }
                }
            });
        }

        void bind(int position) {
            contentText.setText(mPlaysingLyricList.get(position));
        }
    }
}
