/*
 * Builds the gallery's card views from the presenter's items, picking a holder class by the view
 * type each item reports. Each created holder is a PlaySingBaseViewHolder. Binding passes the
 * card's inner payload and its position straight to that holder, so every holder decides how to
 * show its own payload type.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingCardItem;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingBaseViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingCardActivityViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingCardMagicPlaybackViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingSongViewHolder;

public class PlaySingCardAdapter extends BaseClickableRecyclerAdapter<PlaySingCardItem> {
    private FragmentManager mFragmentManager;

    /**
     * The presenter is passed to the base adapter, which reads the items through getItemAt. The
     * fragment manager is stored alongside it.
     */
    PlaySingCardAdapter(PlaySingCardPresenter presenter, FragmentManager fragmentManager) {
        super(presenter);
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Binds the payload wrapped by the card, not the card itself. The cast holds because
     * onCreateViewHolder only returns PlaySingBaseViewHolder subclasses.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((PlaySingBaseViewHolder) viewHolder).onBindViewHolder(getItemAt(position).getItem(), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the values PlaySingCardItem.getItemType returns, which the presenter
        // hands out as view types.
        switch (viewType) {
            case PlaySingCardItem.PLAY_SING_SONG_CARD:
                return PlaySingSongViewHolder.create(parent);
            case PlaySingCardItem.PLAY_SING_MAGIC_PLAY:
                return PlaySingCardMagicPlaybackViewHolder.create(parent);
            case PlaySingCardItem.PLAY_SING_ACTIVITY_CARD:
                return PlaySingCardActivityViewHolder.create(parent);
        }

        // Any other view type gets an empty holder over a bare View, so such a card takes up no
        // visible content instead of failing creation.
        return new PlaySingBaseViewHolder<Void>(new View(parent.getContext())) {
        };
    }

}
